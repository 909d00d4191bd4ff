/*
 * Shows a goods description, passed as HTML in the "tp_desp" extra, inside a WebView; the title
 * image closes the screen.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.beldator.R;

/**
 * 线上商品的图文详情：显示商品描述（ongDesp，HTML 文本）
 */
public class GoodsDetialWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detial_web);
        findViewById(R.id.img_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String desp = getIntent().getStringExtra("tp_desp");
        // The HTML is loaded with a base URL so that relative image paths in it resolve against
        // that host; the final null leaves no history URL.
        WebView webView = (WebView) findViewById(R.id.webView);
        // 描述里的图片地址相对于商品图片服务器
        webView.loadDataWithBaseURL("http://img.shop.example/", desp, "text/html", "utf-8", null);
    }
}
