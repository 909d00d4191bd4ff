/*
 * Second step of a password reset: the screen takes a new password twice, checks the two entries,
 * and posts the password with a verification code to one of two server endpoints. initView reads
 * the stored phone and the type and code extras once. The type value, "1" or anything else,
 * decides both the hint texts and which request onViewClicked sends. Either request shows the
 * server's msg field as a toast whatever its code, and the screen stays open afterwards.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ResetLoginPassword2 extends Activity {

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
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Phone number read from shared preferences under the cmPhone key; only the login-password
     * request sends it.
     */
    private String phone;
    /**
     * Mode selector from the launching intent: "1" means the login password and any other value
     * the payment password. It must not be null, since equals is called on it in initView and on
     * each submit.
     */
    private String type;
    /**
     * Verification code handed over by the launching intent and sent unchanged with either
     * request.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_password2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        phone = SpUtil.getString(getApplicationContext(), "cmPhone");
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        code = intent.getStringExtra("code");
        // A type of "1" asks for a new login password; every other value gets hints for a
        // six-digit numeric payment password.
        if (type.equals("1")) {
            edtPassWord1.setHint("请输入新密码");
            edtPassWord2.setHint("请再次输入新密码");
        } else {
            edtPassWord1.setHint("请输入6位纯数字支付密码");
            edtPassWord2.setHint("请再次输入6位纯数字支付密码");
        }
    }


    @OnClick({R.id.img_title, R.id.btn_next})
    public void onViewClicked(View view) {
        String pwd1;
        String pwd2;
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.btn_next:
                // Both entries are trimmed, so leading and trailing spaces are dropped and a field
                // of only spaces counts as empty.
                pwd1 = edtPassWord1.getText().toString().trim();
                pwd2 = edtPassWord2.getText().toString().trim();
                // Checks run in order and stop at the first failure: first field empty, then
                // second field empty, then mismatch. For example, "1234" and "1243" pass both
                // empty checks and stop at the mismatch toast.
                if (pwd1 == null || pwd1.equals("")) {
                    ToastUtil.showToast(ResetLoginPassword2.this, "请输入新密码");
                    return;

                } else if (pwd2 == null || pwd2.equals("")) {
                    ToastUtil.showToast(ResetLoginPassword2.this, "请确认新密码");
                    return;
                } else if (pwd2 == null || !pwd2.equals(pwd1)) {
                    ToastUtil.showToast(ResetLoginPassword2.this, "2次密码不一致");
                    return;
                }
                // Same type test as initView, so the request sent matches the hints the user saw.
                if (type.equals("1")) {
                    resetLogin_PWD(phone, code, pwd1);
                } else {
                    // The argument order here is password first, then code, the reverse of
                    // resetLogin_PWD.
                    resetPay_pwd(pwd1,code);

                }
                break;
        }
    }

    /**
     * 重置登录密码
     */
    private void resetLogin_PWD(String phone, String vcode, String pwd) {
        String url = "https://www.shop-api.example/api/member/forgetpassword";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("vcode", vcode);
        params.addBodyParameter("newPassword", pwd);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", "result:" + result);
                try {
                    // Both code and msg must be present in the reply. If either is missing,
                    // getString throws, the exception is only printed, and the user sees no toast.
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    String msg = jsb.getString("msg");
                    ToastUtil.showToast(ResetLoginPassword2.this, msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbb", "result:" + "---error");
                ToastUtil.showToast(ResetLoginPassword2.this, "网络错误，请重试");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Sends only the new payment password and the code, with no phone number, unlike the login
     * reset.
     */
    private void resetPay_pwd(String pwd, String code) {
        String url = "https://www.shop-api.example/api/member/resetpaypassword";
        RequestParams params = new RequestParams(url);
        
        params.addBodyParameter("payPassword", pwd);
        params.addBodyParameter("vcode", code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", "result:" + result);
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    String msg = jsb.getString("msg");
                    ToastUtil.showToast(ResetLoginPassword2.this, msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbb", "error");
                ToastUtil.showToast(ResetLoginPassword2.this, "网络错误，请重试");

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
