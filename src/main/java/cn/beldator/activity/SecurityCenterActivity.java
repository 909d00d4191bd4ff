/*
 * Security settings menu: each row in the layout opens a separate screen, and the title image
 * closes this one. The two reset rows both open ResetLoginPassword and differ only in the type
 * extra they pass, "1" or "2".
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;

public class SecurityCenterActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.rl_reset_login_pwd)
    RelativeLayout rlResetLoginPwd;
    @BindView(R.id.rl_reset_pwd)
    RelativeLayout rlResetPwd;
    @BindView(R.id.rl_change_login_pwd)
    RelativeLayout rlChangeLoginPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitle.setText("安全中心");
    }

    /**
     * rl_gesture has no bound field and is reached only through this click binding.
     */
    @OnClick({R.id.img_title, R.id.rl_change_login_pwd,R.id.rl_reset_login_pwd, R.id.rl_reset_pwd, R.id.rl_gesture})
    public void onViewClicked(View view) {
        Intent intent2;
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.rl_change_login_pwd:
                startActivity(new Intent(this, ChangeLoginPasswordActivity.class));
                break;

            case R.id.rl_reset_login_pwd:
                // The login-password reset row passes type "1".
                intent2 = new Intent(this, ResetLoginPassword.class);
                intent2.putExtra("type","1");
                startActivity(intent2);
                break;
            case R.id.rl_reset_pwd:
                // Same target screen as above, with type "2" instead.
                intent2 = new Intent(this, ResetLoginPassword.class);
                intent2.putExtra("type","2");
                startActivity(intent2);
                break;
            case R.id.rl_gesture:
                startActivity(new Intent(this, GestureActivity.class));
                break;
        }
    }
}
