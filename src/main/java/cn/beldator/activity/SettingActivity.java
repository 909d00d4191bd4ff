/*
 * Settings menu whose rows open the about, help and feedback screens, clear cached data, or show a
 * contact dialog. ButterKnife routes row taps to onViewClicked, while the dialog's call and cancel
 * buttons use this Activity's own onClick. That handler relies on getView having set dialog first.
 * The cache and phone views are found twice, as bound fields and by findViewById on the same ids,
 * and the contact dialog copies its displayed number from tv_phone_show.
 */
package cn.beldator.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.utils.DataCleanManager;
import cn.beldator.utils.LoadingDialog;

/**
 * 设置主界面
 */


public class SettingActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.settingactivity_about_rl)
    RelativeLayout settingactivityAboutRl;
    @BindView(R.id.settingactivity_help_rl)
    RelativeLayout settingactivityHelpRl;
    @BindView(R.id.settingactivity_update_rl)
    RelativeLayout settingactivityUpdateRl;
    @BindView(R.id.settingactivity_customer_rl)
    RelativeLayout settingactivityCustomerRl;
    @BindView(R.id.settingactivity_cache_rl)
    RelativeLayout settingactivityCacheRl;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    /**
     * Same view as tvCache, looked up again in initView; this reference is the one updated after
     * clearing.
     */
    TextView tv_cache;
    RelativeLayout settingactivityPasswordRl;
    TextView text_title, tv_phone_number,tv_select;
    ImageView  img_title;



    @BindView(R.id.tv_phone_show)
    TextView tvPhoneShow;
    /**
     * Same view as tvPhoneShow; getView copies its text into the dialog.
     */
    TextView tv_phone_show;
    /**
     * Replaced on every contact tap, and read by onClick to dismiss the current one.
     */
    AlertDialog dialog;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // Looked up by the same ids that ButterKnife already bound, which gives second references
        // to those views.
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        tv_phone_show = (TextView) findViewById(R.id.tv_phone_show);

        textTitle.setText("系统设置");


    }

    @OnClick({R.id.img_title, R.id.settingactivity_about_rl, R.id.settingactivity_help_rl, R.id.settingactivity_update_rl, R.id.settingactivity_customer_rl, R.id.settingactivity_cache_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.settingactivity_about_rl:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.settingactivity_help_rl:
                startActivity(new Intent(this, UseHelpActivity.class));
                break;
            case R.id.settingactivity_update_rl:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;

            case R.id.settingactivity_customer_rl://联系客服

                getView();

                break;


            case R.id.settingactivity_cache_rl:
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setMsg("清除中...");
                loadingDialog.showDialog();

                // Clearing runs synchronously on the main thread before the delay is posted. The
                // 2000 ms wait only keeps the loading dialog visible; afterwards the label is set
                // to "0K" whatever the clear did.
                DataCleanManager.clearAllCache(this);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                        tv_cache.setText("0K");
                    }
                }, 2000);
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * Builds and shows a new dialog each time. Its number label only displays the page's text, and
     * this Activity handles its two buttons.
     */
    private void getView() {
         //实例化对象
        final View outerView =View.inflate(SettingActivity.this,R.layout.dialog_kefu,null);
        //创建联系客服对话框
        dialog = new AlertDialog.Builder(SettingActivity.this).setView(outerView).show();

        TextView tv_call= (TextView) outerView.findViewById(R.id.tv_call);
        TextView tv_cancel= (TextView) outerView.findViewById(R.id.tv_cancel);
        tv_phone_number= (TextView) outerView.findViewById(R.id.tv_phone_number);
        tv_phone_number.setText(tv_phone_show.getText().toString());

        tv_call.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_call:
                // ACTION_CALL needs the CALL_PHONE permission: until it is granted, the tap asks
                // for it and the dialog stays for the next tap.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                    break;
                }

                Intent intent = new Intent();
                // ACTION_CALL places the call without a confirm step. The number dialed is fixed
                // in the URI below, not taken from the dialog text.
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);

                // Dismissed only after a call has started; when the permission was missing, the
                // break above skips this.
                dialog.dismiss();
                break;


        }
    }


}
