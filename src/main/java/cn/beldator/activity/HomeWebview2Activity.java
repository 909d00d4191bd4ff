/*
 * Shows, in a WebView with JavaScript on, the page whose URL arrives in the "tacLink" extra, and
 * exposes an object to its scripts as "Phoenix_Android". Any navigation to a URL containing
 * "?goodId=" is taken away from the WebView and opens OnLineGoodsDetailsActivity with the
 * extracted id. Other links get the default WebView handling.
 */
package cn.beldator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;

public class HomeWebview2Activity extends Activity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_webview2);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        String tp_desp = getIntent().getStringExtra("tacLink");
        Log.e("tacLink", "tacLink:" + tp_desp);
        // Registered before loadUrl so the object is present from the first page load.
        webView.addJavascriptInterface(new JavascriptInterface(this), "Phoenix_Android");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(tp_desp);
        webView.setWebViewClient(new MyWebViewClient());

    }

    /**
     * tv_login is bound here as well, but only back has its own case and other ids fall to
     * default.
     */
    @OnClick({R.id.back, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links to a goods page open the native goods detail screen
            if (url != null && url.contains("?goodId=")) {
                // Cuts from "?goodId=" and splits on "=", "&" or "#", so "page?goodId=42&x=1"
                // gives "?goodId","42","x","1", and split[1] is the id "42".
                String[] split = url.substring(url.indexOf("?goodId=")).split("[=&#]");
                Log.e("wu", split[1]);
                Intent intent1 = new Intent(HomeWebview2Activity.this, OnLineGoodsDetailsActivity.class);
                intent1.putExtra("ongId", split[1]);
                startActivity(intent1);
                // Returning true stops the WebView from loading the intercepted URL itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }
    }
}
