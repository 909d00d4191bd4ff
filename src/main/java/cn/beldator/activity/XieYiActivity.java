/*
 * Shows the fixed user registration agreement layout; tapping the title-bar image closes the
 * screen.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.beldator.R;

/**
 * 用户注册协议
 */
public class XieYiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xie_yi);
        findViewById(R.id.img_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
