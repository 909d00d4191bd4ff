/*
 * Collects a new delivery address from a form and posts it to the server. The region is picked in
 * a separate screen started with request code 1007. When that screen returns result 1008, the
 * province, city and county names are read from Constant into the region label, and the matching
 * ids are read from Constant again when the form is sent. Tapping the image flips the default
 * flag. The confirm button validates the fields in order and posts them, and the back image closes
 * the screen.
 */
package cn.beldator.activity;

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
import cn.beldator.constants.Constant;
import cn.beldator.utils.StringUtil;
import cn.beldator.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddAddressActivity extends BaseActivity {
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_select_provice)
    TextView tvSelectProvice;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.img_moren)
    ImageView imgMoren;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Default-address flag. It starts false, each tap on the image flips it, and it is sent as
     * caDefault "1" or "0".
     */
    private boolean isPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Views must be bound before initView runs, because initView writes to the bound title
        // view.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        textTitle.setText("添加地址");
    }

    @Override
    public void initListener() {

    }

    public void initData() {

    }

    /**
     * Request code 1007 used here must match the check in onActivityResult, or the chosen region
     * never reaches the label.
     */
    @OnClick({R.id.img_title, R.id.tv_select_provice, R.id.img_moren, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_provice:
                Intent intent_province = new Intent(this, SelectProvinceActivity.class);
                startActivityForResult(intent_province, 1007);
                break;
            case R.id.img_moren:
                // toggles the "default address" flag
                if (!isPress) {
                    imgMoren.setImageResource(R.mipmap.morendizhi2);
                    isPress = true;
                } else {
                    imgMoren.setImageResource(R.mipmap.morendizhi);
                    isPress = false;
                }
                break;
            case R.id.btn_ok:
                addAddress();
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the region picker stores its selection in Constant
        if (requestCode == 1007 && resultCode == 1008) {
            // The names are joined with single spaces. addAddress only tests this text for
            // emptiness; the ids it sends come from Constant, not from the label.
            tvSelectProvice.setText(Constant.provinceName+" "+Constant.cityName+" "+Constant.countyName);
        }
    }

    /**
     * Checks the fields one at a time and shows the message for the first failure only, in this
     * order: name, region label, phone present, phone format via StringUtil.checkPhone, postcode
     * present, address present, then postcode length. For example, a postcode of "10001" passes
     * the presence check but fails the length check, since 5 != 6. The request is built only when
     * every check passes.
     */
    public void addAddress() {
        String taName = etName.getText().toString().trim();
        String taPhone = etPhoneNumber.getText().toString().trim();
        String taPostcode = etNumber.getText().toString().trim();
        String taAddress = etAddress.getText().toString().trim();
        // The label text is not trimmed, unlike the typed fields.
        String pcc = tvSelectProvice.getText().toString();
        if (StringUtil.isEmpty(taName)) {
            showMsg("请输入姓名");
        } else if (StringUtil.isEmpty(pcc)) {
            showMsg("请选择地址");
        } else if (StringUtil.isEmpty(taPhone)) {
            showMsg("请输入手机号码");
        } else if (!StringUtil.checkPhone(taPhone)) {
            showMsg("手机号码格式错误");
        } else if (StringUtil.isEmpty(taPostcode)) {
            showMsg("请输入邮政编码");
        } else if (StringUtil.isEmpty(taAddress)) {
            showMsg("请输入详细地址");
        } else {
            if (taPostcode.length() != 6) {
                showMsg("邮政编码格式错误");
            } else {

                RequestParams params = new RequestParams("https://www.shop.example/api/customAddress/addAddress");
                params.addBodyParameter("caName", taName);
                params.addBodyParameter("caPhone", taPhone);
                // The same trimmed phone is sent under both caPhone and caMobile.
                params.addBodyParameter("caMobile", taPhone);
                params.addBodyParameter("caPostcode", taPostcode);
                // The region ids are read from Constant at send time.
                params.addBodyParameter("caProvinceId", Constant.provinceId);
                params.addBodyParameter("caCityId", Constant.cityID);
                params.addBodyParameter("caCountyId", Constant.countyID);

                params.addBodyParameter("caAddress", taAddress);
                if (!isPress) {
                    params.addBodyParameter("caDefault", "0");
                } else {
                    params.addBodyParameter("caDefault", "1");
                }
                // The post is asynchronous, so addAddress returns before any of the callbacks
                // below run.
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("bbb", "result:" + result);
                        try {
                            // Any reply that parses and has a message shows that message and
                            // closes the screen, whatever its code value. A reply without a
                            // message field throws JSONException, which is only logged, and the
                            // screen stays open.
                            JSONObject object = new JSONObject(result);
                            object.getString("code");
                            String message = object.getString("message");
                            ToastUtil.showToast(AddAddressActivity.this, message);
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On a network or HTTP failure a connection prompt is shown and the form keeps
                    // its input, so the user can tap confirm again.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showMsg("请检查网络连接");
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
    }


}
