/*
 * Handles a withdrawal. The caller passes the allowed maximum as the value extra; the user types
 * an amount, picks a card, writes a reason, then enters a payment password in a dialog. A
 * TextWatcher on the amount field corrects the input as it is typed and enables OK only when both
 * an amount and a card are present. Finishing the password input posts the withdrawal through
 * xUtils with the password AES-encrypted, and the screen closes only when the server answers code
 * "100".
 */
package cn.beldator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.encoder.AesEncode;
import cn.beldator.utils.ToastUtil;
import cn.beldator.view.paypopview.OnPasswordInputFinish;
import cn.beldator.view.paypopview.PasswordView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提现，提交前进行判断
 */

public class GetMoneyActivity extends Activity implements TextWatcher{

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tvv)
    TextView tvv;
    @BindView(R.id.tvvv)
    TextView tvvv;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.rl_select_bank)
    RelativeLayout rlSelectBank;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.et_reson)
    EditText etReson;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private double haveMoney, money, frozen_balabce;
    PasswordView password;
    Dialog dialog;
    /**
     * Raw maximum from the caller; it fills the hint and is parsed again on each keystroke as the
     * upper clamp.
     */
    String maxMoney;
    Double dou_maxMoney ;
    private String bankName, reson;
    /**
     * Card id from SelectBankActivity, sent as bankCard; it is null until a card is chosen.
     */
    String tbId;
    private AesEncode aesEncode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        aesEncode = new AesEncode();

        textTitle.setText("提现");

        maxMoney = getIntent().getStringExtra("value");
        etMoney.setHint("本次最多提现"+maxMoney+"元");

        // Double.parseDouble throws if the value extra is missing or not numeric, so callers must
        // supply a numeric string.
        dou_maxMoney = Double.parseDouble(maxMoney);
        etMoney.addTextChangedListener(this);
    }

    @OnClick({R.id.img_title, R.id.rl_select_bank, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.rl_select_bank:
                Intent intent = new Intent(GetMoneyActivity.this, SelectBankActivity.class);
                intent.putExtra("type","1");
                startActivityForResult(intent,2999);
                break;
            case R.id.btn_ok:
                //显示密码输入框
                bankName = tvBankName.getText().toString().trim();
                reson = etReson.getText().toString();
                // tvBankName is filled only in onActivityResult, so this check catches an unchosen
                // card. The reason must also be non-empty before the password dialog opens.
                if(bankName.equals("")||bankName==null){
                    ToastUtil.showToast(this, "请选择银行卡");
                    return;
                }
                if(reson.equals("")||reson==null){
                    ToastUtil.showToast(this, "请提交本次提现说明");
                    return;
                }
                getPasswordView();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each setText below fires this watcher again, so the rules re-run on the corrected text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(etMoney.getText().toString().equals("") || etMoney.getText().toString().length() == 0){
            return;
        }
        // More than two decimals are cut. For 12.345 the dot is at index 2 and 6 - 1 - 2 = 3 > 2,
        // so the text becomes its first 5 characters, 12.34, with the cursor at the end.
        if (etMoney.getText().toString().contains(".") && (etMoney.getText().toString().length() - 1 - etMoney.getText().toString().indexOf(".") > 2)) {
            CharSequence    cuts =  etMoney.getText().toString().subSequence(0,etMoney.getText().toString().indexOf(".")+3);
            etMoney.setText(cuts);
            etMoney.setSelection(etMoney.getText().toString().length());
        }
        // A lone dot becomes 0., with the cursor placed after the dot.
        if (etMoney.getText().toString().trim().substring(0).equals(".")) {
            String cytxt = "0"+ etMoney.getText().toString() ;
            etMoney.setText(cytxt);
            etMoney.setSelection(2);
        }
        // An amount above the maximum is replaced by the maximum text, so 600 with a maximum of
        // 500 becomes 500.
        if(Double.parseDouble(etMoney.getText().toString()) > Double.parseDouble(maxMoney)){
            etMoney.setText(maxMoney + "");
        }

        // A leading zero not followed by a dot is kept alone: 05 becomes 0, while 0.5 is left as
        // is.
        if (etMoney.getText().toString().startsWith("0") &&
                etMoney.getText().toString().trim().length() > 1) {
            if (!etMoney.getText().toString().substring(1, 2).equals(".")) {
                etMoney.setText(etMoney.getText().subSequence(0, 1));
                etMoney.setSelection(1);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher covers only the amount field, so onActivityResult calls this method again
        // after a card is picked.
        if (etMoney.getText().toString().length() == 0 || tvBankName.getText().toString().length() == 0) {
            btnOk.setAlpha(0.5f);
            btnOk.setEnabled(false);
        } else {
            btnOk.setAlpha(1.0f);
            btnOk.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 2999){
            if(resultCode == 3000){
                String number = data.getStringExtra("tmb_number");
                // The card name is shown with only the last four characters of the card number,
                // e.g. a number ending 4321 shows 4321 in parentheses.
                String bankNume = number.substring(number.length()-4);
                tvBankName.setText(data.getStringExtra("tmb_name") + "(尾号" + bankNume + ")");
                tbId = data.getStringExtra("tmb_id");
                // With an empty amount the button stays disabled anyway, so the check is repeated
                // only when an amount is present.
                if (etMoney.getText().toString().length() > 0) {
                    afterTextChanged(etMoney.getText());
                }
            }
        }
    }

    /**
     * Each OK tap builds a new dialog and PasswordView and stores them in the fields, so getMoney
     * and the callbacks use the latest ones. Completing the input calls getMoney directly; the
     * cancel icon only closes the dialog.
     */
    public void getPasswordView() {
        View view = getLayoutInflater().inflate(R.layout.password_layout, null);
        password = (PasswordView) view.findViewById(R.id.password);
        password.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        password.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                getMoney();
            }
        });
        dialog = new Dialog(this, R.style.transprentFrameWindowStyle);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置window属性
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 提现的网络请求
     */
    private void getMoney() {
        // The password is read once PasswordView reports the input finished, then AES-encrypted;
        // the amount and reason are sent as typed.
        String pay_password = password.getStrPassword();

        pay_password = aesEncode.encrypt(pay_password);

        String reason = etReson.getText().toString();
		
		RequestParams params = new RequestParams("https://www.app-server.example/api/takeMoney");
        params.addBodyParameter("money", etMoney.getText().toString());
        params.addBodyParameter("bankCard",tbId);
        params.addBodyParameter("message",etReson.getText().toString());
        params.addBodyParameter("payPassword",pay_password);

       x.http().post(params, new Callback.CommonCallback<String>() {
           @Override
           public void onSuccess(String result) {
               Log.e("bbb","请求成功");
               try {
                   // If the body is not JSON or lacks code or msg, the exception is printed and
                   // the dialog stays open.
                   JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                   String msg = obj.getString("msg");

                   ToastUtil.showToast(GetMoneyActivity.this,msg);
                   dialog.dismiss();
                   // The server message is shown and the dialog closed for any code; only 100 also
                   // closes this screen, so other codes let the user retry.
                   if (code.equals("100")) {
                       finish();
                   }

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }

           @Override
           public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbb","请求为通过");
                // A transport or server error keeps the screen open and closes the dialog if one
                // exists.
                ToastUtil.showToast(GetMoneyActivity.this, "提现失败，请稍后重试");
                if (dialog != null) {
                    dialog.dismiss();
                }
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
