/*
 * Shows the gesture-password setup layout; onCreate only inflates it, with no views bound and no
 * listeners.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.beldator.R;

/**
 * 设置手势密码界面
 */

public class SetGesturesActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gestures);
    }
}
