/*
 * Lets the user set a payment password by typing it twice. onViewClicked checks that both trimmed
 * fields are filled and equal, and then setPayWord posts the second entry to the server. The
 * reply's message is always shown, and a code of "100" or "102" stores "hasPay" as "true" through
 * SpUtil; the screen stays open in either case.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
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
import cn.beldator.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改支付密码界面
 */

public class SetPayWord extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.payWord)
    EditText payWord;
    @BindView(R.id.sure_payWord)
    EditText surePayWord;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * The last trimmed entries from the two fields, overwritten on each submit tap.
     */
    private String pwd1, pwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_word);

        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitle.setText("设置支付密码");

    }


    @OnClick({R.id.img_title, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.btn_login:
                pwd1 = payWord.getText().toString().trim();
                pwd2 = surePayWord.getText().toString().trim();
                // The checks run in order, so only the first problem is reported: an empty first
                // field, then an empty second one, then a mismatch. A field holding only spaces
                // trims to "" and counts as empty.
                if (pwd1 == null || pwd1.equals("")) {
                    Toast.makeText(this, "请设置支付密码", Toast.LENGTH_SHORT).show();
                } else if (pwd2 == null || pwd2.equals("")) {
                    Toast.makeText(this, "请确认支付密码", Toast.LENGTH_SHORT).show();
                } else {
                    if (!pwd2.equals(pwd1)) {
                        Toast.makeText(this, "前后两次密码不一致!", Toast.LENGTH_SHORT).show();
                    } else {
                        setPayWord(pwd2);
                    }
                }
                break;
        }
    }

    /**
     * 设置支付密码
     */
    private void setPayWord(String pwd) {
        RequestParams params = new RequestParams("https://www.shop.example/api/member/setpaypassword");
        params.addBodyParameter("payPassword", pwd);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String msg = obj.getString("msg");
                    Toast.makeText(SetPayWord.this, msg, Toast.LENGTH_SHORT).show();
                    // Both codes set the flag, so either reply counts as a password being in
                    // place.
                    if (code.equals("100") || code.equals("102")) {
                        SpUtil.put(SetPayWord.this, "hasPay", "true");
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, with no toast, so the user sees no
                    // message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only network failures reach here; nothing clears the fields, so they keep their
                // text for another try.
                Toast.makeText(SetPayWord.this, "网络出错了，请稍后！", Toast.LENGTH_SHORT).show();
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
