/*
 * Lets the user add a bank card. On creation it fetches the list of banks from the server; tapping
 * the bank row opens a NumberPicker dialog built from that list, and the commit button validates
 * the form and posts it. The bank list is held twice, as names in name_list for the picker and as
 * BankModel objects in bankModelList for the ids. Both lists are filled in the same loop and the
 * same order, so a picker index selects the matching id. The index being picked and its name live
 * in posion and now_name until the dialog's confirm tap copies them into the label and tbId.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.bean.BankModel;
import cn.beldator.utils.StringUtil;
import cn.beldator.utils.ToastUtil;
import cn.beldator.view.wheel.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddBankActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.text_bank_name)
    TextView textBankName;
    @BindView(R.id.edit_card_number)
    EditText editCardNumber;
    @BindView(R.id.edit_user_name)
    EditText editUserName;
    @BindView(R.id.edit_IDcard_number)
    EditText editIDcardNumber;
    @BindView(R.id.edit_phone_number)
    EditText editPhoneNumber;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.relay_bank_name)
    RelativeLayout relayBankName;
    @BindView(R.id.edit_bank_name2)
    EditText editBankName2;

    /**
     * Bank names in server order; index i matches index i of bankModelList.
     */
    private List<String> name_list;
    private ArrayWheelAdapter mAdapter;
    /**
     * Bank id and name pairs, in the same order as name_list.
     */
    private List<BankModel> bankModelList;

    String[] names;
    String currentName;
    AlertDialog dialog;

    /**
     * Set to true once the picker has been scrolled.
     */
    boolean isChage;
    String now_name;
    /**
     * Picker index of the bank being chosen. It is set when the dialog opens and on each scroll,
     * and onClick reads it on confirm to look up the bank id.
     */
    private int posion;
    /**
     * Id of the confirmed bank, sent as tbBankId. It stays 0 until a bank is confirmed in the
     * dialog.
     */
    private int tbId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        ButterKnife.bind(this);
        textTitle.setText("添加银行卡");
        // The bank list loads in the background, and getView opens no dialog until it has arrived.
        getBanklist();
    }

    @OnClick({2131624831, 2131624103, 2131624107, 2131624108, 2131624109, 2131624110, 2131624111})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relay_bank_name:
                getView();

                break;
            case R.id.btn_commit:
                addBankCard();
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * Validates in order and stops at the first failure: bank label, branch name, card number
     * length 16 to 19, holder name, ID number length 15 to 18, then phone length exactly 11. For
     * example, a 15-digit card number fails because 15 < 16, while an 18-character ID passes. The
     * bank label is only checked for text; the id posted is tbId from the last confirmed pick.
     */
    private void addBankCard() {
        String tbBankId = textBankName.getText().toString().trim();
        String bankNumer = editCardNumber.getText().toString().trim();
        String userName = editUserName.getText().toString().trim();
        String idCard = editIDcardNumber.getText().toString().trim();
        // The phone is not trimmed, so surrounding spaces count toward the 11-character check.
        String phoneNumber = editPhoneNumber.getText().toString();
        String zhiName = editBankName2.getText().toString().trim();

        if (StringUtil.isEmpty(tbBankId)) {
            Toast.makeText(AddBankActivity.this, "请选择银行名称", Toast.LENGTH_SHORT).show();
        }
        else if(StringUtil.isEmpty(zhiName)){
            ToastUtil.showToast(AddBankActivity.this,"请选择支行名称");

        }   else if (bankNumer.length() < 16 || bankNumer.length() > 19) {
            Toast.makeText(AddBankActivity.this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(userName)) {
            Toast.makeText(AddBankActivity.this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
        } else if (idCard.length() < 15 || idCard.length() > 18) {
            Toast.makeText(AddBankActivity.this, "身份证号码有误", Toast.LENGTH_SHORT).show();
        } else if (phoneNumber.length() != 11) {
            Toast.makeText(AddBankActivity.this, "手机号码有误", Toast.LENGTH_SHORT).show();
        } else {

            RequestParams params = new RequestParams("https://www.shop.example/api/customMemberBank/addBankCard");
            params.addBodyParameter("cmbNumber", bankNumer);
            // Appending an empty string sends the int id as text.
            params.addBodyParameter("tbBankId", tbId+"");
            params.addBodyParameter("cmbName", userName);
            params.addBodyParameter("cmbBankName",zhiName);
            params.addBodyParameter("cmbPhone", phoneNumber);
            params.addBodyParameter("cmbIdCard", idCard);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        String data = obj.getString("data");

                        // On code "100" the server's data text is shown. The screen stays open
                        // whichever branch runs.
                        if (code.equals("100")) {
                            Toast.makeText(AddBankActivity.this, data, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddBankActivity.this, "添加银行卡信息失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    Toast.makeText(AddBankActivity.this, "网络出问题了", Toast.LENGTH_SHORT).show();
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

    /**
     * Creates both lists anew, then fills them from the reply's data array only when the code is
     * "100". Until a successful reply arrives both lists stay empty.
     */
    private void getBanklist() {
        bankModelList = new ArrayList<>();
        name_list = new ArrayList<>();
        RequestParams params = new RequestParams("https://www.shop.example/api/customMemberBank/showBankInfo");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            int tbBankId = obj2.getInt("tbBankId");
                            String tbBankName = obj2.getString("tbBankName");

                            BankModel bank = new BankModel();
                            bank.setBankId(tbBankId);
                            bank.setBankName(tbBankName);
                            bankModelList.add(bank);
                            name_list.add(tbBankName);
                        }
                        mAdapter = new ArrayWheelAdapter(AddBankActivity.this, bankModelList);
                        synchronized (mAdapter) {
                            mAdapter.notify();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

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

    /**
     * Builds a new picker dialog each time the bank row is tapped, and does nothing while the list
     * is still empty. The picker's range is 0 to names.length - 1. For example, with 5 banks the
     * values run from 0 to 4 and the initial value 1 selects the second bank.
     */
    public void getView() {
        View v = View.inflate(this, R.layout.bank_list, null);
        NumberPicker np_bank = (NumberPicker) v.findViewById(R.id.np_bank);
        TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        if (name_list.size() != 0) {
            names = name_list.toArray(new String[name_list.size()]);
            np_bank.setDisplayedValues(names);
            np_bank.setMinValue(0);
            np_bank.setMaxValue(names.length - 1);
            np_bank.setValue(1);

            dialog = new AlertDialog.Builder(AddBankActivity.this).setView(v).show();

            currentName = names[np_bank.getValue()];
            // start from the value shown, so confirming without scrolling picks it
            posion = np_bank.getValue();
            now_name = currentName;
            np_bank.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    isChage = true;
                    posion = newVal;
                    // names is rebuilt each time the dialog opens, so newVal indexes the array of
                    // the dialog currently shown.
                    now_name = names[newVal];
                }
            });
            // Both taps go to this activity's onClick, which dismisses the dialog held in the
            // field.
            tv_sure.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
        }
    }

    /**
     * Confirm copies the picked name to the label and looks up its id at the same index in
     * bankModelList, which relies on both lists sharing one order. Cancel closes the dialog and
     * keeps the previous choice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                textBankName.setText(now_name);
                tbId = bankModelList.get(posion).getBankId();

                dialog.dismiss();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
        }
    }
}
