/*
 * Runs a sign-up screen that collects an account name, password twice, phone number and SMS code,
 * then posts them along with province, city and county IDs. The IDs come from a chain of lookups:
 * getPId, getCityId and getCountryId each match a place name saved in preferences against a server
 * list, and handler2 messages 0 and 1 start the next step. Getting a code is gated by an image
 * captcha. The OkHttp calls keep the first session cookie in sessionId and resend it, so the
 * captcha image, its check and the SMS request share one server session. When the SMS request
 * succeeds, handler2 message 10 starts a 60-second countdown on the resend button.
 */
package cn.beldator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.bean.City;
import cn.beldator.bean.Country;
import cn.beldator.bean.Province;
import cn.beldator.encoder.AesEncode;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegistActivity extends BaseActivity implements TextWatcher {

    /**
     * Message code for captcha image bytes. It must differ from the other codes handler2 switches
     * on (0, 1 and 10).
     */
    private static final int SUCCESS = 112;

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.img_registFast)
    ImageView imgRegistFast;
    @BindView(R.id.edt_userName)
    EditText edtUserName;
    @BindView(R.id.edt_passWord1)
    EditText edtPassWord1;
    @BindView(R.id.edt_passWord2)
    EditText edtPassWord2;
    @BindView(R.id.edt_register_login_account)
    EditText edtRegisterLoginAccount;
    @BindView(R.id.btn_getcode)
    Button btnGetcode;
    @BindView(R.id.edt_register_code)
    EditText edtRegisterCode;
    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;

    /**
     * Created in initView and cancelled in onDestroy; started only by handler2 message 10.
     */
    private TimeCount time;
    private AesEncode aesEncode;
    private String str_number;
    String vCode = "验证码";
    private LoadingDialog loadingDialog;
    boolean isNext;
    boolean isPress;
    private List<Province> list_province;
    private List<City> list_city;
    private List<Country> list_country;
    private String pName;
    private String cityName;
    private String countryName;
    /**
     * Default IDs sent by postRegister when a lookup finds no matching name or never completes. A
     * match in getPId, getCityId or getCountryId overwrites the matching field.
     */
    private String pId = "11";
    private String cityId = "87";
    private String countryId = "929";
    private String inviteCode;
    boolean isAdd;
    private String from;
    /**
     * The first cookie's name=value pair from a captcha image response, without its attributes.
     * Later requests send it as a cookie header so the server links the image, the captcha check
     * and the SMS request.
     */
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // Must run after setContentView so the @BindView fields and @OnClick targets find their
        // views in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no later onTick or onFinish touches the button after the activity
        // is gone.
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // Only the "code" value of the from extra reads an invite code; postRegister checks the
        // same value before sending it as inviterShareCode.
        if(from.equals("code")){
            inviteCode = intent.getStringExtra("inviteCode");
            Log.e("loc", "inviteCode:" + inviteCode);
        }
        list_province = new ArrayList<>();
        list_city = new ArrayList<>();
        list_country = new ArrayList<>();
        // Names are matched against server lists with equals, so they must be spelled exactly as
        // the server returns them. The county name is stored under the key "countyName" but kept
        // in countryName.
        pName = SpUtil.getString(getApplicationContext(), "provinceName");
        cityName = SpUtil.getString(getApplicationContext(), "cityName");
        countryName = SpUtil.getString(getApplicationContext(), "countyName");
        // 60000 ms in total with a tick every 1000 ms, so the button label counts down one second
        // at a time.
        time = new TimeCount(this, 60000, 1000);
        aesEncode = new AesEncode();
        textTitle.setText("注册");
        // Starts the province → city → county chain. Each later step runs only if the step before
        // it found a match.
        getPId();
    }

    /**
     * Posts for the province list. In the response, the data object's keys are IDs and its values
     * are names. The first key whose name equals pName becomes pId, and message 0 asks handler2 to
     * run getCityId. For example, data {"11":"X"} with pName "X" gives pId "11". With no match, a
     * non-"100" code or bad JSON, the chain stops and the defaults stay.
     */
    private void getPId() {
        RequestParams params = new RequestParams("https://www.signup-portal.example/api/location/province/all");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("loc", "result:" + result);
                try {
                    JSONObject jsb = new JSONObject(result);
                    // Only the server code "100" counts as success; any other code is ignored
                    // without a message.
                    if (jsb.getString("code").equals("100")) {
                        JSONObject jsb2 = jsb.getJSONObject("data");
                        Iterator<String> it = jsb2.keys();
                        while (it.hasNext()) {
                            String str = it.next();
                            Log.e("loc", str);
                            String pname = jsb2.getString(str);
                            if (pname.equals(pName)) {
                                pId = str;
                                Log.e("loc", "pname:" + pname + "----pId:" + pId);
                                // Sending the next step through handler2 makes getCityId start
                                // from the handler's thread instead of inside this network
                                // callback.
                                handler2.sendEmptyMessage(0);
                                break;
                            }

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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same matching as getPId, but it asks for the cities of the current pId. A match stores
     * cityId and sends message 1, which runs getCountryId.
     */
    private void getCityId() {
        RequestParams params = new RequestParams("https://www.signup-portal.example/api/location/city/" + pId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("loc", "success");
                try {
                    JSONObject jsb = new JSONObject(result);
                    if (jsb.getString("code").equals("100")) {
                        JSONObject jsb2 = jsb.getJSONObject("data");
                        Iterator<String> it = jsb2.keys();
                        while (it.hasNext()) {
                            String str = it.next();
                            String cname = jsb2.getString(str);
                            if (cname.equals(cityName)) {
                                cityId = str;
                                Log.e("loc", "cname:" + cname + "cId-------" + cityId);
                                handler2.sendEmptyMessage(1);
                                break;
                            }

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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Last step of the chain. It uses cityId in the path, stores the matching county ID and sends
     * no further message.
     */
    private void getCountryId() {
        RequestParams params = new RequestParams("https://www.signup-portal.example/api/location/county/" + cityId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("loc", result);
                try {
                    JSONObject jsb = new JSONObject(result);
                    if (jsb.getString("code").equals("100")) {
                        JSONObject jsb2 = jsb.getJSONObject("data");
                        Iterator<String> it = jsb2.keys();
                        while (it.hasNext()) {
                            String str = it.next();
                            String countryname = jsb2.getString(str);
                            if (countryname.equals(countryName)) {
                                countryId = str;
                                Log.e("loc", "countryName:" + countryname + "countryid:-----" + countryId);
                                break;
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("loc", "error");

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * One client shared by the captcha image, captcha check and SMS code requests.
     */
    OkHttpClient okHttpClient = new OkHttpClient();


    private ImageView img_code;

    /**
     * Shows the captcha dialog and loads its image at once. The dialog is kept in a field so the
     * gCode and getVCode callbacks can close it.
     */
    private void getView() {
        View outerView = View.inflate(RegistActivity.this, R.layout.layout_code, null);
        dialog = new AlertDialog.Builder(this).setView(outerView).show();
        final EditText et_code = (EditText) outerView.findViewById(R.id.et_code);
        img_code = (ImageView) outerView.findViewById(R.id.img_code);
        Button btn_sure = (Button) outerView.findViewById(R.id.btn_sure);
        get_imagCode();
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is kept in stt and sent unchanged to gCode; if the check passes,
                // getVCode reuses it.
                stt = et_code.getText().toString();
                Log.e("bbb", stt);
                gCode(stt);
                Log.e("bbb", "我是验证图片");
            }
        });
    }


    /**
     * Asks for a captcha image. Before any session exists no cookie is sent; after that, sessionId
     * goes in the cookie header so a new image stays in the same session.
     */
    private void get_imagCode() {
        Request request;
        if (sessionId == null || sessionId.equals("")) {
            request = new Request.Builder().url("https://www.signup-portal.example/api/vcode/getGcode/115/40/20").build();
        } else {
            request = new Request.Builder().addHeader("cookie", sessionId).url("https://www.signup-portal.example/api/vcode/getGcode/115/40/20").build();
        }
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info_callFailure", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Runs on the OkHttp callback thread. The bytes are handed to handler2 as SUCCESS,
                // so the bitmap is decoded and shown in handleMessage rather than here.
                byte[] byte_image = response.body().bytes();
                Message message = handler2.obtainMessage();
                message.obj = byte_image;
                message.what = SUCCESS;
                Log.i("info_handler", "handler");
                handler2.sendMessage(message);
                Headers headers = response.headers();
                Log.d("info_headers", "header " + headers);
                List<String> cookies = headers.values("Set-Cookie");
                Log.d("info_cookies", "onResponse-size: " + cookies.size());
                // The cookie is captured only once, from the first Set-Cookie value, and only
                // while no session is stored.
                if ((sessionId == null || sessionId.equals("")) && !cookies.isEmpty()) {
                    // 查找session是否为空
                    String session = cookies.get(0);
                    // Cuts off the cookie attributes: "SID=abc; Path=/" becomes "SID=abc", and a
                    // value with no ';' is kept whole.
                    int end = session.indexOf(";");
                    sessionId = end >= 0 ? session.substring(0, end) : session;//这个就是session
                }
                Log.i("info_s", "session set: " + (sessionId != null && !sessionId.equals("")));
            }
        });
    }

    /**
     * Posts the typed captcha as the form field gCode, with the session cookie if one is stored.
     * When the HTTP call succeeds the dialog closes, and a server code "100" passes the same text
     * on to getVCode.
     */
    public void gCode(String str) {
        Log.i("info_Login", "知道了session：" + (sessionId != null));
        new OkHttpClient();
        FormBody body = new FormBody.Builder().add("gCode", str).build();
        Request.Builder builder = new Request.Builder();
        if (sessionId != null) {
            builder.addHeader("cookie", sessionId);
        }
        Request request = builder.url("https://www.signup-portal.example/api/vcode/compareGcode").post(body).build();
        Call call2 = okHttpClient.newCall(request);
        call2.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info_call2fail", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The dialog closes on any successful HTTP status, before the JSON code is
                    // checked.
                    dialog.dismiss();
                    String res = response.body().string();
                    Log.e("info_call2success", res);
                    try {
                        JSONObject jsStr = new JSONObject(res);
                        Log.e("bbb", jsStr.getString("code"));
                        if (jsStr.getString("code").equals("100")) {
                            final Message message = handler2.obtainMessage();
                            message.obj = str;
                            getVCode(str);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                Headers headers = response.headers();
                Log.i("info_respons.headers", "" + headers);
                // Closes the response after the body has been read, or after it was skipped on a
                // failed status.
                response.body().close();

            }
        });
    }

    /**
     * Does nothing unless the trimmed phone is non-empty and passes StringUtil.checkPhone. The
     * phone and captcha text are encrypted with AesEncode before posting, with regType "2". A code
     * "100" reply sends message 10, which starts the countdown.
     */
    public void getVCode(String gcode) {
        str_number = edtRegisterLoginAccount.getText().toString().trim();
        if (!TextUtils.isEmpty(str_number) && StringUtil.checkPhone(str_number)) {
            String enNumber = AesEncode.encrypt(str_number);
            String encryptResult = AesEncode.encrypt(gcode);
            Log.i("info_Login", "知道了session：" + (sessionId != null));
            new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("mobile", enNumber)
                    .add("regType", "2")
                    .add("gCode", encryptResult).build();
            Request request = new Request.Builder().addHeader("cookie", sessionId).url("https://www.signup-portal.example/api/vcode/getregvcode").post(body).build();
            Call call2 = okHttpClient.newCall(request);
            call2.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("info_call2fail", e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        dialog.dismiss();
                        String res = response.body().string();
                        Log.e("info_call2success", res);
                        try {
                            JSONObject jsStr = new JSONObject(res);
                            Log.e("bbb", jsStr.getString("code"));
                            if (jsStr.getString("code").equals("100")) {
                                // The countdown starts only after the server accepts the request,
                                // so the button stays clickable if it fails.
                                handler2.sendEmptyMessage(10);
                                Log.e("bbb", "success");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    Headers headers = response.headers();
                    Log.i("info_respons.headers", "" + headers);
                    response.body().close();
                }
            });
        }

    }

    AlertDialog dialog;
    String stt;
    String registerNum;

    // 0: load cities, 1: load counties, 10: start countdown, 112: show captcha image
    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getCityId();
                    break;
                case 1:
                    getCountryId();
                    break;
                case 10:
                    time.start();
                    break;
                case SUCCESS:
                    // decodeByteArray returns null for bytes it cannot decode, and
                    // setImageBitmap(null) then clears the image.
                    byte[] Picture = (byte[]) msg.obj;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(Picture, 0, Picture.length);
                    img_code.setImageBitmap(bitmap);
                    break;
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick({R.id.img_title, R.id.btn_getcode, R.id.tv_xieyi, R.id.img_registFast, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                // Asking for a code opens the captcha dialog first; the SMS request is sent only
                // after the captcha check passes.
                getView();
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(this, XieYiActivity.class));
                break;
            case R.id.img_registFast:
                startActivity(new Intent(this, RegistFastActivity.class));
                break;
            case R.id.btn_next:
                // Sends the location fields as they are now, which are still the defaults if the
                // lookups have not finished or found no match.
                postRegister(pId, cityId, countryId);
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows a message and returns. For example, password
     * "12345" stops at the length check before the two passwords are compared. The phone is sent
     * as typed, not trimmed or encrypted.
     */
    private void postRegister(String pId, String cityId, String counttyId) {
        Log.e("bbbb", "1");
        final String admin = edtUserName.getText().toString().trim();
        String passWord1 = edtPassWord1.getText().toString();
        String passWord2 = edtPassWord2.getText().toString();
        String phone = edtRegisterLoginAccount.getText().toString();
        String yan_code = edtRegisterCode.getText().toString();
        Log.e("bbbb", "2");
        if (StringUtil.isEmpty(admin)) {
            showMsg("请填写你想要申请的账号");
            return;
        } else if (passWord1.length() < 6) {
            showMsg("密码不能少于6位数");
            return;
        } else if (!passWord2.equals(passWord1)) {
            showMsg("前后2次输的的密码不一致");
            return;
        } else if (StringUtil.isEmpty(phone)) {
            showMsg("请输入手机号码");
            return;
        } else if (StringUtil.isEmpty(yan_code)) {
            showMsg("请输入验证码");
            return;
        } else if (!cbProtocol.isChecked()) {
            showMsg("请先阅读并同意用户协议");
            return;
        } else {
            RequestParams params = new RequestParams("https://www.signup-portal.example/api/member/registerbyaccount");
            params.addBodyParameter("account", admin);
            // Both passwords are equal by this point, so sending passWord2 sends the same value as
            // passWord1.
            params.addBodyParameter("password", passWord2);
            params.addBodyParameter("mobile", phone);
            params.addBodyParameter("vcode", yan_code);
            params.addBodyParameter("registerType", "2");
            params.addBodyParameter("provinceId", pId);
            params.addBodyParameter("cityId", cityId);
            params.addBodyParameter("countyId", counttyId);
            if(from.equals("code")){
                params.addBodyParameter("inviterShareCode",inviteCode);
            }

            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("bbb", result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        String data = obj.getString("msg");
                        // On "100" the server's msg is shown and LoginActivity opens; this
                        // activity is not finished. Any other code only shows the server's msg.
                        if (code.equals("100")) {
                            showMsg(data);
                            Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showMsg(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A transport or server error shows a generic network error message.
                    showMsg("网络出错了");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }

    }

    /**
     * An inner class, so its callbacks can reach btnGetcode and getResources on the activity.
     */
    class TimeCount extends CountDownTimer {
        Activity activity;

        public TimeCount(Activity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and shows the whole seconds left. With integer
            // division, 59400 ms shows "59S后重发".
            btnGetcode.setClickable(false);
            btnGetcode.setTextColor(getResources().getColor(
                    R.color.transparent_black));
            btnGetcode.setText((millisUntilFinished / 1000) + "S后重发");
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            // Restores the label from its resource, the normal colour and clickability so a new
            // code can be requested.
            btnGetcode.setText(R.string.register_get_code);
            btnGetcode.setClickable(true);
            btnGetcode.setTextColor(getResources().getColor(
                    R.color.bg_button_normal));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
