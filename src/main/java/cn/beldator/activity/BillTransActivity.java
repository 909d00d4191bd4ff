/*
 * Lets the user transfer ticket balance to another phone number after proving a code sent by SMS.
 * At start it shows the stored balances and the user's own phone, masked. The get-code button
 * opens a dialog that loads an image code. Confirming that dialog chains three OkHttp calls: fetch
 * the image (which captures a session cookie), compare the typed image code, then request the SMS
 * code with the AES-encrypted phone and image code. Network callbacks run off the main thread, so
 * the image bytes and the signal that starts the 60-second resend countdown reach the views
 * through handler2. The transfer itself is a separate xUtils post, sent from the confirm button
 * once its inputs pass the checks.
 */
package cn.beldator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import cn.beldator.encoder.AesEncode;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.StringUtil;
import cn.beldator.utils.ToastUtil;

import java.io.IOException;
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

/**
 * function:年票转帐界面
 */

public class BillTransActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.edit_account)
    EditText editAccount;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_getcode)
    Button btnGetcode;
    @BindView(R.id.edit_desc)
    EditText editDesc;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.s_ticket)
    TextView sTicket;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.edit_amount)
    EditText editAmount;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.b_ticket)
    TextView bTicket;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.text_leixing)
    TextView textLeixing;
    @BindView(R.id.view6)
    View view6;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.text6)
    TextView text6;
    @BindView(R.id.text_phone)
    TextView textPhone;
    /**
     * Starts at 0; once the type label is tapped it only moves between 1 and 2, so the confirm
     * check for 0 only fires before the first tap.
     */
    private int type = 0;// 0 代表选择状态， 1 大年票 2 小年票
    private String b_ticket;
    private String s_ticket;
    /**
     * Created in initView and cancelled in onDestroy; handler2 starts it when the SMS code request
     * succeeds.
     */
    private TimeCount time;
    private String phoneNumber;
    private String phoneNumber2;
    private StringUtil stringUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_trans);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick from touching the button after the screen is gone, and
        // clearing handler2 drops any image or countdown message still queued by a network
        // callback.
        time.cancel();
        handler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        textTitle.setText("年票转帐");
        // aesEncode has to exist before getVCode runs; getVCode is only reached through the dialog
        // this screen opens, so creating it here is early enough.
        aesEncode = new AesEncode();
        time = new TimeCount(this,60000, 1000);// 构造CountDownTimer对象
        // Balances and the phone are read through SpUtil under these keys and shown exactly as
        // stored.
        b_ticket = SpUtil.getString(getApplicationContext(), "cmBticketBalance");
        s_ticket = SpUtil.getString(getApplicationContext(), "cmSticketBalance");
        phoneNumber = SpUtil.getString(getApplicationContext(), "cmPhone");
        Log.e("wu电话哈", phoneNumber);
        // Masks the middle four digits; the stored phone needs at least 11 characters, so
        // 12345678901 becomes 123****8901.
        phoneNumber2 = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7,11);
        Log.e("wu电话哈", phoneNumber2);
        textPhone.setText(phoneNumber2);
        stringUtils = new StringUtil();
        Log.e("bbb", b_ticket + "---" + s_ticket);
        bTicket.setText(b_ticket);
        sTicket.setText(s_ticket);
    }

    @OnClick({R.id.text_leixing, R.id.btn_getcode, R.id.btn_sure, R.id.img_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_leixing:
                // The first tap picks 大年票 (type 1); after that, each tap toggles between 小年票 (2)
                // and 大年票 (1).
                if (type == 0) {
                    textLeixing.setText("大年票");
                    type = 1;
                } else if (type == 1) {
                    textLeixing.setText("小年票");
                    type = 2;
                } else if (type == 2) {
                    textLeixing.setText("大年票");
                    type = 1;
                }
                Log.e("bbb", "type:" + type);
                break;
            case R.id.btn_getcode:
                // Opens the image-code dialog; the SMS code is only requested once the server
                // accepts the typed image code.
                getView();
                break;
            case R.id.btn_sure:
                String phone = editAccount.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                String desc = editDesc.getText().toString();
                String money = editAmount.getText().toString().trim();
                // The checks below run in order and only the first failing one is shown; the
                // format result is computed here but only consulted after the empty check passes.
                boolean isPhoneNumber = stringUtils.checkPhone(phone);
                if (type == 0){
                    ToastUtil.showToast(this,"请选择年票类型");
                }else if (TextUtils.isEmpty(phone)){
                    ToastUtil.showToast(this,"请输入年友手机号");
                }else if (!isPhoneNumber){
                    ToastUtil.showToast(this,"手机号码不正确");
                }else if (TextUtils.isEmpty(money)){
                    ToastUtil.showToast(this,"请输入转账金额");
                }else if (TextUtils.isEmpty(code)){
                    ToastUtil.showToast(this,"请输入验证码");
                }else {
                    // An empty remark is replaced by "." so the remark parameter always carries at
                    // least one character.
                    if (desc.equals("") || desc == null) {
                        desc = ".";
                    }
                    transBill(money,type,phone,desc,code);
                }
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * Posts the transfer with the type sent as 1 or 2. The server's "message" is shown whatever
     * the result, and a network error or unreadable reply shows a toast that the result is unknown.
     */
    private void transBill(String money, int i, String phone, String desc,String code ) {
        RequestParams params = new RequestParams("https://www.shop-api.example/api/customTransferRecord/doTransfer");
        params.addBodyParameter("money",money);
        params.addBodyParameter("type",i + "");
        params.addBodyParameter("receivePhone",phone);
        params.addBodyParameter("payRecourse","1");
        params.addBodyParameter("remark",desc);
        params.addBodyParameter("code",code);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb","result:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String message = object.getString("message");
                    ToastUtil.showToast(BillTransActivity.this,message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that parses but has no "message" key also lands here, because
                    // getString throws JSONException for a missing key.
                    ToastUtil.showToast(BillTransActivity.this,"转账结果未知，请稍后查看记录");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbb","error");
                ToastUtil.showToast(BillTransActivity.this,"转账结果未知，请稍后查看记录");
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
     * Kept as a field so the gCode and getVCode callbacks can dismiss the dialog.
     */
    AlertDialog dialog;
    /**
     * Reassigned each time getView inflates a dialog; handler2's SUCCESS case draws into whichever
     * image view is current.
     */
    private ImageView img_code;
    /**
     * One client shared by the image, compare and SMS-code requests.
     */
    OkHttpClient okHttpClient = new OkHttpClient();
    String stt;
    /**
     * @function 获取图片验证码等操作
     */
    private void getView() {
        // Each tap builds and shows a new dialog and fetches a fresh image; the dialog's button
        // hands the typed text to gCode.
        View outerView = View.inflate(this, R.layout.layout_code, null);
        dialog = new AlertDialog.Builder(this).setView(outerView).show();
        final EditText et_code = (EditText) outerView.findViewById(R.id.et_code);
        img_code = (ImageView) outerView.findViewById(R.id.img_code);
        Button btn_sure = (Button) outerView.findViewById(R.id.btn_sure);
        get_imagCode();
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stt = et_code.getText().toString();
                Log.e("bbb", stt);
                gCode(stt);
                Log.e("bbb", "我是验证图片");
            }
        });
    }

    /**
     * @funciton 获取图片验证码
     */

    private void get_imagCode() {
        Request request;
        // Without a stored session the first image request goes out with no cookie, and its
        // reply's Set-Cookie becomes the session; later images send that cookie back, so the
        // server ties each image to the same session that gCode and getVCode present.
        if (sessionId == null || sessionId.equals("")) {
            request = new Request.Builder().
                    url("https://www.shop-api.example/api/vcode/getGcode/115/40/20").build();
        } else {
            request = new Request.Builder().
                    addHeader("cookie", sessionId)
                    .url("https://www.shop-api.example/api/vcode/getGcode/115/40/20").build();
        }

        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            //请求失败执行的方法
            public void onFailure(Call call, IOException e) {
                Log.i("info_callFailure", e.toString());
            }

            //请求成功执行的方法
            public void onResponse(Call call, Response response) throws IOException {
                //服务器成功响应请求的时候调用 , byte[]数据
                final byte[] byte_image = response.body().bytes();

                // onResponse runs on an OkHttp worker thread, so the bytes go to handler2 (what
                // SUCCESS) to be decoded and shown on the main thread.
                Message message = handler2.obtainMessage();
                message.obj = byte_image;
                message.what = SUCCESS;
                Log.i("info_handler", "handler");
                handler2.sendMessage(message);

                Headers headers = response.headers();
                Log.d("info_headers", "header " + headers);
                List cookies = headers.values("Set-Cookie");
                Log.d("info_cookies", "onResponse-size: " + cookies.size());
                String session = "";
                // The session is taken only once. It is the first Set-Cookie value up to its first
                // ';', so "JSESSIONID=abc; Path=/" gives "JSESSIONID=abc". A reply with no
                // Set-Cookie header leaves it unset.
                if ((sessionId == null || sessionId.equals("")) && !cookies.isEmpty()) {
                    session = (String) cookies.get(0);
                    int end = session.indexOf(";");
                    sessionId = end >= 0 ? session.substring(0, end) : session;
                }
                Log.i("info_s", "session is set");
            }
        });

    }

    /**
     * Posts the typed image code with the session cookie when one is set, so the server checks it
     * against the image it issued for that session. The dialog closes on any HTTP success, even
     * when the code is rejected. Only a JSON code of "100" moves on to getVCode with the same
     * text. Any other code, or an unreadable body, just logs and stops, and an HTTP failure closes
     * the response.
     */
    public void gCode(String gcode) {
        Log.i("info_Login", "知道了session");
        FormBody body = new FormBody.Builder()
                .add("gCode", gcode).build();
        Request.Builder builder = new Request.Builder();
        if (sessionId != null) {
            builder.addHeader("cookie", sessionId);
        }
        Request request = builder
                .url("https://www.shop-api.example/api/vcode/compareGcode")
                .post(body).build();
        Call call2 = okHttpClient.newCall(request);
        call2.enqueue(new okhttp3.Callback() {
            //请求失败执行的方法
            public void onFailure(Call call, IOException e) {
                Log.i("info_call2fail", e.toString());
            }

            //请求成功执行的方法
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {

                    dialog.dismiss();
                    final String res = response.body().string();// 不可以执行两次，只能得到一次结果
                    Log.e("info_call2success", res);
                    JSONObject jsStr = null;
                    try {
                        jsStr = new JSONObject(res);
                        Log.e("bbb",jsStr.getString("code"));
                        if (jsStr.getString("code").equals("100")) {
                            Message message = handler2.obtainMessage();
                            message.obj = gcode;
                            getVCode(gcode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    response.close();
                }

                Headers headers = response.headers();
                Log.i("info_respons.headers", headers + "");
            }
        });
    }
    private AesEncode aesEncode;
    private String str_number;
    /**
     * Requests the SMS code for the user's own stored phone, not the recipient typed in the form.
     * Phone and image code are both encrypted through AesEncode and posted with regType 2 and the
     * session cookie. A "100" reply sends message 10, so the countdown starts on the main thread,
     * because the timer updates views.
     */
    public void getVCode(String gcode) {
        str_number = SpUtil.getString(getApplicationContext(), "cmPhone");
        String enNumber = aesEncode.encrypt(str_number);
        String encryptResult = aesEncode.encrypt(gcode);
        Log.i("info_Login", "知道了session");
        // 获取注册手机验证码的地址
        FormBody body = new FormBody.Builder()
                .add("mobile", enNumber)
                .add("regType", "2")
                .add("gCode", encryptResult)
                .build();
        Request request = new Request.Builder().
                addHeader("cookie", sessionId)
                .url("https://www.shop-api.example/api/vcode/getregvcode")
                .post(body).build();
        Call call2 = okHttpClient.newCall(request);
        call2.enqueue(new okhttp3.Callback() {
            //请求失败执行的方法
            public void onFailure(Call call, IOException e) {
                Log.i("info_call2fail", e.toString());
            }

            //请求成功执行的方法
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {

                    dialog.dismiss();
                    final String res = response.body().string();// 不可以执行两次，只能得到一次结果
                    Log.e("info_call2success", res);
                    JSONObject jsStr = null;
                    try {
                        jsStr = new JSONObject(res);
                        Log.e("bbb",jsStr.getString("code"));
                        if (jsStr.getString("code").equals("100")) {
                            handler2.sendEmptyMessage(10);
                            Log.e("bbb","success");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    response.close();
                }

                Headers headers = response.headers();
                Log.i("info_respons.headers", headers + "");
            }
        });
    }
    private String sessionId;
    private static final int SUCCESS = 112;

    /**
     * Bound to the main looper when the activity is constructed. What 10 starts the resend
     * countdown; SUCCESS decodes the image bytes into a Bitmap for the dialog.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    time.start();
                    break;
                case SUCCESS:
                    byte[] Picture = (byte[]) msg.obj;
                    // decodeByteArray returns null for bytes that are not an image, which leaves
                    // the image view empty.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(Picture, 0, Picture.length);
                    img_code.setImageBitmap(bitmap);
                    break;
            }
        }
    };

    /**
     * Countdown for the get-code button, built in initView as 60000 ms total with a 1000 ms tick.
     */
    private class TimeCount extends CountDownTimer {//定义一个类，继承CountDownTimer
        Activity activity;

        public TimeCount(Activity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            this.activity = activity;
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the button becomes clickable again with its normal label
            // and colour.
            btnGetcode.setText(R.string.register_get_code);
            btnGetcode.setClickable(true);
            btnGetcode.setTextColor(getResources().getColor(R.color.bg_button_normal));
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick keeps the button disabled and shows whole seconds left: 59000 ms left
            // gives 59000/1000 = 59, shown as "59S后重发".
            btnGetcode.setClickable(false);
            btnGetcode.setTextColor(getResources().getColor(R.color.transparent_black));
            btnGetcode.setText(millisUntilFinished / 1000 + "S后重发");
        }
    }
}
