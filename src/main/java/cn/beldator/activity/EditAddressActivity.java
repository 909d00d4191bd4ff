/*
 * Edits one saved shipping address whose current values arrive as intent extras, filling the form
 * in onCreate and then letting the user change the region, toggle the default flag, save or
 * delete. Region changes go out to a selection screen through startActivityForResult and come back
 * through onActivityResult. onActivityResult sets isChange, so changeAddress sends the newly
 * chosen IDs held in Constant instead of the IDs from the intent. Saving and deleting both post
 * form parameters keyed by addressId with xUtils, and they close the screen only when the JSON
 * reply carries code "100". The delete confirmation dialog built by getCancelView routes its two
 * buttons back into the same onClick switch.
 */
package cn.beldator.activity;

import android.app.AlertDialog;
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

import cn.beldator.R;
import cn.beldator.constants.Constant;
import cn.beldator.utils.StringUtil;
import cn.beldator.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_select_provice)
    TextView tvSelectProvice;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.img_moreng)
    ImageView imgMoreng;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Mirrors the default-address toggle icon: true shows morendizhi2 and is sent as caDefault
     * "1", while false shows morendizhi and is sent as "0".
     */
    boolean isPress;
    /**
     * Server ID of the address being edited, sent as caId by both save and delete; it is -1 when
     * the intent lacks the extra.
     */
    private int addressId;
    /**
     * Region IDs received with the address; changeAddress sends them only while isChange is false.
     */
    private int taProvinceId;
    private int taCityId;
    private int taCountyId;
    /**
     * Incoming default flag; only 0 counts as not default, so any other value, including the -1
     * used when the extra is missing, starts the toggle as on.
     */
    private int taDefault;
    /**
     * Confirmation dialog built by getCancelView and dismissed from the tv_yes and tv_no branches
     * of onClick; those buttons exist only inside it, so those branches run only after it has been
     * shown.
     */
    private AlertDialog dialog;
    /**
     * Becomes true once a region is picked, so changeAddress sends the Constant IDs rather than
     * the original ones; nothing resets it afterward.
     */
    boolean  isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        String caName=intent.getStringExtra("caName");
        String caPhone=intent.getStringExtra("caPhone");
        String caPostcode=intent.getStringExtra("caPostcode");
        String province=intent.getStringExtra("province");
        String city=intent.getStringExtra("city");
        String country=intent.getStringExtra("country");
        String address=intent.getStringExtra("address");
        // Missing int extras fall back to -1, and these values are later sent to the server
        // unchanged when no new region is chosen.
        addressId=intent.getIntExtra("addressId",-1);
        taProvinceId=intent.getIntExtra("provinceId",-1);
        taCityId=intent.getIntExtra("ciyId",-1);
        taCountyId=intent.getIntExtra("countryId",-1);
        taDefault=intent.getIntExtra("taDefault",-1);
        if (taDefault==0){
            imgMoreng.setImageResource(R.mipmap.morendizhi);
            isPress=false;
        }else {
            imgMoreng.setImageResource(R.mipmap.morendizhi2);
            isPress=true;
        }
        etName.setText(caName);
        etPhoneNumber.setText(caPhone);
        etNumber.setText(caPostcode);
        etAddress.setText(address);
        // The region label is the three names joined by single spaces, the same format
        // onActivityResult writes after a new selection.
        tvSelectProvice.setText(province+" "+city+" "+country);
    }

    @Override
    public void initView() {
        textTitle.setText("编辑收货地址");
        // The menu slot is reused as the delete action and made visible here; tapping it opens the
        // confirmation dialog.
        textMenu.setText("删除");
        textMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // Every clickable view, including the dialog buttons wired later, shares this activity as
        // listener, so onClick dispatches purely on view ID.
        imgTitle.setOnClickListener(this);
        tvSelectProvice.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        textMenu.setOnClickListener(this);
        imgMoreng.setOnClickListener(this);
    }

    @Override
    public void initData() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_select_provice:
                Intent intent = new Intent(this,SelectProvinceActivity.class);
                // Request code 1007 is what onActivityResult checks for before reading the
                // selection.
                startActivityForResult(intent, 1007);
                break;
            case R.id.btn_ok:
                changeAddress();
                break;
            case R.id.img_moreng:
                // Flips the default flag and its icon together, so the image always matches what
                // changeAddress will send.
                if (!isPress){
                    imgMoreng.setImageResource(R.mipmap.morendizhi2);
                    isPress=true;
                }else {
                    imgMoreng.setImageResource(R.mipmap.morendizhi);
                    isPress=false;
                }
                break;

            case R.id.tv_yes:
                // The delete is posted before the dialog closes; the activity itself finishes only
                // if the server answers with code "100".
                toDelete();
                dialog.dismiss();
                break;
            case R.id.tv_no:
                dialog.dismiss();
                break;
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                getCancelView();
                break;
        }
    }



    //    通过startActivityForResult 获取 省市区的回传数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only result code 1008 from the selection screen counts as a choice; any other result
        // leaves the label and isChange unchanged. The names and IDs are read from static Constant
        // fields, not from the returned intent.
        if (requestCode == 1007 && resultCode == 1008){
            isChange=true;
            tvSelectProvice.setText(Constant.provinceName+" "+Constant.cityName+" "+Constant.countyName);
        }
    }

    private void toDelete() {
        String url = "https://www.shop.example/api/customAddress/delAdress";
        RequestParams params = new RequestParams(url);
        Log.e("bbb","addressId:"+addressId);
        // caId goes as a decimal string; for example, addressId 42 becomes "42".
        params.addBodyParameter("caId",addressId+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    Log.e("bbb",code);
                    // Any code other than "100", a parse failure or a network error leaves the
                    // screen open without feedback.
                    if (code.equals("100")){
                        // finish only schedules the teardown, so the toast after it still shows
                        // with the activity as context.
                        finish();
                        ToastUtil.showToast(EditAddressActivity.this,"删除地址成功");
                    }
                } catch (JSONException e) {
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
    public void  getCancelView(){
        // Inflated without a parent because AlertDialog.Builder takes it as the dialog's content
        // view.
        View outerView = View.inflate(this, R.layout.layout_cancel,null);
        dialog = new AlertDialog.Builder(this)
                .setView(outerView)
                .show();
        TextView tv_yes= (TextView) outerView.findViewById(R.id.tv_yes);
        TextView tv_no= (TextView) outerView.findViewById(R.id.tv_no);
        // The buttons are looked up in the inflated view after show and sent to onClick, which
        // dismisses through the stored dialog field.
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }

    private void changeAddress() {
        String taName = etName.getText().toString().trim();
        String taPhone = etPhoneNumber.getText().toString().trim();
        String taPostcode = etNumber.getText().toString().trim();
        String taAddress = etAddress.getText().toString().trim();
        // The region is validated through the label text, not through the stored IDs.
        final String pcc = tvSelectProvice.getText().toString();
        // Checks run in a fixed order and stop at the first failure, showing its message and
        // posting nothing: name, region, phone empty, phone format, postcode empty, detailed
        // address empty, then postcode length. For example, a form that is otherwise valid but has
        // postcode "10001" passes every emptiness check and stops at the length test with the
        // postcode format message.
        if (StringUtil.isEmpty(taName)) {
            showMsg("请输入姓名");
        } else {
            if (StringUtil.isEmpty(pcc)) {
                showMsg("请选择地址");
            } else {
                if (StringUtil.isEmpty(taPhone)) {
                    showMsg("请输入手机号码");
                } else {
                    if (!StringUtil.checkPhone(taPhone)) {
                        showMsg("手机号码格式错误");
                    } else {
                        if (StringUtil.isEmpty(taPostcode)) {
                            showMsg("请输入邮政编码");
                        } else {
                            if (StringUtil.isEmpty(taAddress)) {
                                showMsg("请输入详细地址");
                            } else {
                                // The postcode must be exactly six characters; its content is not
                                // checked for digits here.
                                if (taPostcode.length()!= 6){
                                    showMsg("邮政编码格式错误");
                                }else {
                                    String url = "https://www.shop.example/api/customAddress/editAddress";
                                    RequestParams params = new RequestParams(url);
                                    params.addBodyParameter("caId",""+addressId);
                                    params.addBodyParameter("caName", taName);
                                    params.addBodyParameter("caPhone", taPhone);
                                    // The same trimmed number fills both caPhone and caMobile.
                                    params.addBodyParameter("caMobile", taPhone);
                                    params.addBodyParameter("caPostcode", taPostcode);
                                    // After a region pick the new IDs come from Constant;
                                    // otherwise the IDs received with the address go back
                                    // unchanged, so a provinceId extra of 3 is sent as "3".
                                    if (isChange){
                                        params.addBodyParameter("caProvinceId",Constant.provinceId);
                                        params.addBodyParameter("caCityId",Constant.cityID);
                                        params.addBodyParameter("caCountyId",Constant.countyID);
                                        Log.e("bbb","provinceId:"+Constant.provinceId+"--cityID:"+Constant.cityID+"--countyID:"+Constant.countyID);
                                    }else {
                                        params.addBodyParameter("caProvinceId",taProvinceId+"");
                                        params.addBodyParameter("caCityId",taCityId+"");
                                        params.addBodyParameter("caCountyId",taCountyId+"");
                                        Log.e("bbb","taProvinceId:"+taProvinceId+"--taCityId:"+taCityId+"--taCountyId:"+taCountyId);

                                    }
                                    params.addBodyParameter("caAddress", taAddress);
                                    if (!isPress){
                                        params.addBodyParameter("caDefault","0");
                                    }else {
                                        params.addBodyParameter("caDefault", "1");
                                    }
                                    // A reply with code "100" shows a toast and closes the screen;
                                    // other codes and JSON errors keep the form open, and network
                                    // errors are only logged.
                                    x.http().post(params, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            Log.e("bbb", "success");
                                            Log.e("bbb", "result:" + result);
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                String code = json.getString("code");
                                                if (code.equals("100")) {
                                                    ToastUtil.showToast(EditAddressActivity.this,"修改成功");
                                                    finish();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            Log.e("bbb","error");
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
                        }
                    }
                }
            }
        }

    }
}
