/*
 * Shows the about screen: the title image closes it, and the version line is built from the
 * installed package's versionName with a Chinese label in front.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.beldator.R;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.img_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        try {
            // Flag 0 asks for no extra package details. If the lookup throws
            // NameNotFoundException, the catch only logs it and the version text keeps whatever
            // the layout set.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
