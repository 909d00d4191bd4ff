package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Subclasses set their content and bind their views in onCreate. initView, initListener and
 * initData then run once, in that order, from onPostCreate, which comes after onCreate and
 * onStart and before the first onResume.
 */
public abstract class BaseActivity extends Activity {

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
