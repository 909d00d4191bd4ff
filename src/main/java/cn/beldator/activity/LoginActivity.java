/*
 * Logs in with an account or phone number plus a password. loginByPassword encrypts both with
 * AesEncode and posts them. On code "100" it saves the account, the password and the isLogin flag,
 * then starts two independent requests: hasPaywords stores whether a pay password exists under
 * "hasPay", and getInformation stores the member's profile fields. getInformation's onFinished is
 * what closes the screen, so the screen stays open until that request ends, whether it succeeds or
 * fails. The other links open quick login, which replaces this screen, registration and password
 * reset.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldator.R;
import cn.beldator.app.AppManager;
import cn.beldator.bean.CustomInfo;
import cn.beldator.encoder.AesEncode;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 账号密码登录
 * 账号或手机号 + 登录密码。登录成功后保存账号、密码（启动页和个人中心用它们自动登录），
 * 再取是否设置过支付密码和个人信息，个人信息取回后回到进入登录前的界面。
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText edtAccount;
    private EditText edtPassword;
    private AesEncode aesEncode;
    /**
     * A new dialog is created for every attempt; the field holds only the latest one, which the
     * callbacks dismiss.
     */
    private LoadingDialog loadingDialog;
    private CustomInfo custominfo;
    /**
     * Hold the last profile reply and its data; they are set only in getInformation's success
     * callback.
     */
    private CustomInfo.DataBean cusData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        aesEncode = new AesEncode();
        edtAccount = (EditText) findViewById(R.id.edt_account);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        ((TextView) findViewById(R.id.text_title)).setText("登录");
        findViewById(R.id.img_title).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_fast_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.btn_login:
                // The account is trimmed but the password is not, so leading or trailing spaces in
                // a password are sent as typed.
                String admin = edtAccount.getText().toString().trim();
                String pwd = edtPassword.getText().toString();
                // An account made only of spaces counts as empty after the trim and is rejected
                // here without a request.
                if (TextUtils.isEmpty(admin)) {
                    ToastUtil.showToast(this, "请输入账号或手机号");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast(this, "请输入密码");
                } else {
                    loginByPassword(admin, pwd);
                }
                break;
            case R.id.tv_fast_login:
                // 快捷登录成功后自己打开首页，这里不再返回
                startActivity(new Intent(this, FastLoginActivity.class));
                finish();
                break;
            case R.id.tv_regist:
                Intent intent = new Intent(this, RegistActivity.class);
                intent.putExtra("from", "login");
                startActivity(intent);
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    private void loginByPassword(final String admin, final String passWord) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMsg("登录中...");
        loadingDialog.showDialog();
        RequestParams params = new RequestParams("https://www.service-host.example/api/member/loginbyaccountormobile");
        params.addBodyParameter("accountOrMobile", aesEncode.encrypt(admin));
        params.addBodyParameter("password", aesEncode.encrypt(passWord));
        params.addBodyParameter("loginType", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is closed before parsing, so it does not stay on screen when the
                // reply is not valid JSON.
                loadingDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String msg = obj.getString("msg");
                    // The server's msg is shown for every code, so the user sees the reason on
                    // failure as well as on success.
                    ToastUtil.showToast(LoginActivity.this, msg);
                    if (code.equals("100")) {
                        // 明文保存，自动登录时再加密
                        SpUtil.put(getApplicationContext(), "user", admin);
                        SpUtil.put(getApplicationContext(), "pwd", passWord);
                        SpUtil.put(getApplicationContext(), "isLogin", "true");
                        // hasPaywords and getInformation run at the same time and nothing orders
                        // their saves; only getInformation's completion closes the screen.
                        hasPaywords();
                        // 个人信息存好后再返回，个人中心回来时读到的是这个会员的信息
                        getInformation();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                // After a network error the screen stays open with its input, ready for another
                // try.
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 获取个人基础信息
    private void getInformation() {
        RequestParams params = new RequestParams("https://www.service-host.example/api/member/getcommoninfo");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                custominfo = gson.fromJson(result, CustomInfo.class);
                // Only code 100 updates the stored profile. With any other code nothing is saved
                // here, and the isLogin flag written after the login step stays set.
                if (custominfo.getCode() == 100) {
                    cusData = custominfo.getData();
                    SpUtil.put(getApplicationContext(), "isLogin", "true");
                    SpUtil.put(getApplicationContext(), "cmName", cusData.getCmName());
                    // The balances are stored as their String.valueOf text, alongside the other
                    // fields that are saved as strings.
                    SpUtil.put(getApplicationContext(), "cmSticketBalance", String.valueOf(cusData.getCmSticketBalance()));
                    SpUtil.put(getApplicationContext(), "cmBticketBalance", String.valueOf(cusData.getCmBticketBalance()));
                    SpUtil.put(getApplicationContext(), "cmAccountBalance", String.valueOf(cusData.getCmAccountBalance()));
                    SpUtil.put(getApplicationContext(), "isvip", cusData.getIsvip());
                    SpUtil.put(getApplicationContext(), "cmAvatar", cusData.getCmAvatar());
                    SpUtil.put(getApplicationContext(), "shareCode", cusData.getShareCode());
                    SpUtil.put(getApplicationContext(), "cmPhone", cusData.getCmPhone());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbbb", "LoginActivity getcommoninfo error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // 没有可返回的界面时（购物车页关掉了首页，或注销时退出了全部界面）打开首页
                Activity top = AppManager.getInstance().getTopActivity();
                if (top == null || top.isFinishing()) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                // This runs after both success and error, so the screen closes even when the
                // profile could not be loaded.
                finish();
            }
        });
    }

    // 判断是否设置过支付密码
    private void hasPaywords() {
        RequestParams params = new RequestParams("https://www.service-host.example/api/member/isemptypaypassword");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Code 100 means no pay password is set, so "hasPay" becomes "no"; every other
                    // code is stored as "true".
                    if (code.equals("100")) {
                        SpUtil.put(getApplicationContext(), "hasPay", "no");
                    } else {
                        SpUtil.put(getApplicationContext(), "hasPay", "true");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure leaves any earlier "hasPay" value as it was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
