/*
 * Lets the user change the login password. The confirm handler checks the three fields in order
 * and posts the old and new password only when every check passes, while the back image simply
 * finishes the screen. A reply with code "100" shows the server's message, saves the new password
 * under the "pwd" key through SpUtil and closes the screen. Any other code, or a network error,
 * shows a failure toast and leaves the screen open.
 */
package cn.beldator.activity;

import android.app.Activity;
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

//修改登录密码
public class ChangeLoginPasswordActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.et_old)
    EditText etOld;
    @BindView(R.id.et_new_one)
    EditText etNewOne;
    @BindView(R.id.et_new_two)
    EditText etNewTwo;
    @BindView(R.id.btn_sure)
    Button btnSure;

    /**
     * Hold the trimmed field text from the latest confirm click.
     */
    private String pwd_old;
    private String pwd_new1;
    private String pwd_new2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitle.setText("修改密码");
    }

    @OnClick({R.id.img_title, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.btn_sure:
                //确定--旧密码不能为空，新密码不能为空，新密码前后2次不能为空
                //1.获取文本
                pwd_old = etOld.getText().toString().trim();
                pwd_new1 = etNewOne.getText().toString().trim();
                pwd_new2 = etNewTwo.getText().toString().trim();
                //2.判断
                if (pwd_old == null || pwd_old.equals("")) {
                    ToastUtil.showToast(this, "请输入旧密码");
                    return;
                }
                if (pwd_new1 == null || pwd_new1.equals("")) {
                    ToastUtil.showToast(this, "请输入新密码");
                    return;
                }
                // Length is counted after trimming: "12345" with spaces around it fails, while
                // "123456" passes.
                if (pwd_new1 != null && pwd_new1.length() < 6) {
                    ToastUtil.showToast(this, "密码长度不能小于6位");
                    return;
                }
                // The repeat must equal the first entry exactly, case included; an empty repeat
                // gets the same mismatch message.
                if (pwd_new2 == null || pwd_new2.equals("") || !pwd_new2.equals(pwd_new1)) {
                    ToastUtil.showToast(this, "前后2次密码不一致");
                    return;
                }
                //3.请求接口
                post_Modify(pwd_old, pwd_new1);
                break;
        }
    }

    //修改登录密码
    private void post_Modify(String pwd1, final String pwd2) {
        // pwd2 is final so the anonymous callback can store it after success; both passwords go as
        // form body fields.
        RequestParams requestParams = new RequestParams("https://www.mall.example/api/member/resetloginpassword");
        requestParams.addBodyParameter("oldPassword", pwd1);
        requestParams.addBodyParameter("newPassword", pwd2);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", "result" + result);
                try {
                    // The reply must carry "code" and "msg"; if either is missing, the
                    // JSONException is only printed and no toast appears.
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    String msg = jsb.getString("msg");
                    // Only code "100" counts as success; the stored "pwd" value is replaced so
                    // later reads of that key get the new password.
                    if (code.equals("100")) {
                        ToastUtil.showToast(ChangeLoginPasswordActivity.this, msg);
                        SpUtil.put(getApplicationContext(), "pwd", pwd2);
                        finish();
                    } else {
                        ToastUtil.showToast(ChangeLoginPasswordActivity.this, "修改登录密码失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server failure shows the same toast as a non-100 code, and the
                // screen stays open for another try.
                Log.e("bbb", "result:--error");
                ToastUtil.showToast(ChangeLoginPasswordActivity.this, "修改登录密码失败");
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
