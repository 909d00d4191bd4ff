/*
 * Final password-reset screen: it takes the new password twice and posts it to the forget-password
 * endpoint, together with the phone number and verification code passed in by the launching
 * intent. Clicking the login button runs resetPWD, which reads the extras, validates the two
 * entries and sends the request. The reply code decides whether the screen closes or stays open.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.encoder.AesEncode;
import cn.beldator.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ResetPasswordActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.edt_passWord1)
    EditText edtPassWord1;
    @BindView(R.id.edt_passWord2)
    EditText edtPassWord2;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private AesEncode aesEncode;
    /**
     * Filled from the phone and code intent extras on each submit, not at creation.
     */
    String phone;
    String mCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        aesEncode = new AesEncode();
        textTitle.setText("修改密码");
    }

    @OnClick({R.id.img_title,R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;

            case R.id.btn_login:
                resetPWD();
                break;
        }
    }
    /**
     * 重置密码
     */
    private void resetPWD() {
        // The extras are read again on every click, so the launching intent must carry both phone
        // and code.
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        mCode = intent.getStringExtra("code");
        AesEncode.encrypt(phone);
        // The entries are not trimmed, so "abc" and "abc " count as different and fail the match
        // check.
        String passWord1 = edtPassWord1.getText().toString();
        String passWord2 = edtPassWord2.getText().toString();
        // Only the first entry is tested for emptiness. If the second is empty while the first is
        // not, the equality check below catches it.
        if (StringUtil.isEmpty(passWord1)) {
            Toast.makeText(ResetPasswordActivity.this, "请设置新密码", Toast
                    .LENGTH_SHORT).show();
            return;
        }
        if(!passWord2.equals(passWord1)){
            Toast.makeText(ResetPasswordActivity.this, "前后两次密码不一致，请核对后再提交", Toast
                    .LENGTH_SHORT).show();
            return;
        }
        String urlReset = "https://www.shop-api.example/api/member/forgetpassword";
        RequestParams params = new RequestParams(urlReset);
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("vcode", mCode);
        // passWord2 is sent; after the equality check it holds the same text as passWord1.
        params.addBodyParameter("newPassword", passWord2);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("wu", "result:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String msg = obj.getString("msg");
                    // Reply code "100" marks success: the server message is shown and the screen
                    // closes. Any other code shows the message and leaves the form open for
                    // another try.
                    if (code.equals("100")) {
                        Toast.makeText(ResetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                        ResetPasswordActivity.this.finish();
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply without code or msg lands here and is only printed, so the screen
                    // gives no feedback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }
}
