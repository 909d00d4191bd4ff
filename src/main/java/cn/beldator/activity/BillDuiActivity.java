/*
 * Redeems an annual-ticket voucher. The button checks that the voucher number and then the
 * password are non-empty, and posts them as cteSerialNumber and cteCardPasswrod. Any reply that
 * parses shows the server's message field as a toast, while a failed request shows a generic retry
 * message.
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
import cn.beldator.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BillDuiActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.et_dui_account)
    EditText etDuiAccount;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.et_dui_psd)
    EditText etDuiPsd;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.btn_dui)
    Button btnDui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_dui);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitle.setText("年票兑换");
    }


    @OnClick({R.id.img_title, R.id.btn_dui})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.btn_dui:
                // The fields are not trimmed, so input made only of spaces passes both emptiness
                // checks and is sent.
                String number = etDuiAccount.getText().toString();
                String pwd = etDuiPsd.getText().toString();
                if (number == null || number.equals("")) {
                    ToastUtil.showToast(BillDuiActivity.this, "请输入兑换券号码");
                } else if (pwd == null || pwd.equals("")) {
                    ToastUtil.showToast(BillDuiActivity.this, "请输入兑换密码");
                } else {
                    postExchange(number, pwd);
                }
                break;
        }
    }

    private void postExchange(String cardNumber, String cardpwd) {

        RequestParams params = new RequestParams("https://www.shop.example/api/exchage");

        params.addBodyParameter("cteSerialNumber", cardNumber);
        params.addBodyParameter("cteCardPasswrod", cardpwd);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("app", "result:" + result);
                try {
                    // The server text is shown whether the exchange succeeded or not, and the
                    // activity stays open either way; a reply without message is only printed.
                    ToastUtil.showToast(BillDuiActivity.this, new JSONObject(result).getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception is logged with its stack trace, and the user gets a toast asking
                // them to try again later.
                Log.e("app", "error", ex);
                ToastUtil.showToast(BillDuiActivity.this, "兑换失败，请稍后重试");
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
