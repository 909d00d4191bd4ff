/*
 * Opens a page in a WebView with JavaScript enabled and titles the screen from the type extra. An
 * unknown or missing type leaves the layout's default title. Back steps through the page history
 * before it leaves the screen.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.beldator.R;

/**
 * 加入我们里的网页：商家、加盟商的登录和注册页面
 * 传入 url 和 type（shang 商家登录，jia 加盟商登录，zhuS 商家注册，zhuB 加盟商注册）。
 */
public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String url = getIntent().getStringExtra("url");
        String type = getIntent().getStringExtra("type");

        TextView textTitle = (TextView) findViewById(R.id.text_title);
        if ("shang".equals(type)) {
            textTitle.setText("商家登录");
        } else if ("jia".equals(type)) {
            textTitle.setText("加盟商登录");
        } else if ("zhuS".equals(type)) {
            textTitle.setText("商家注册");
        } else if ("zhuB".equals(type)) {
            textTitle.setText("加盟商注册");
        }
        findViewById(R.id.img_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, so the screen only closes once the first loaded
        // page is showing.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
