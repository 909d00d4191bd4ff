/*
 * Runs the forgotten-password flow, which collects a phone number and an SMS code and hands both
 * to ResetPasswordActivity. Getting the SMS code takes three chained OkHttp calls. The get-code
 * button opens a dialog that fetches a captcha image, the confirm button posts the typed captcha
 * for comparison, and on success the phone number and captcha are AES-encrypted and posted to
 * request the SMS code. Background callbacks pass their results to the main thread through
 * handler2, and the last step starts a 60-second TimeCount that locks the button. The session
 * cookie captured from the captcha response is shared by the later requests.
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
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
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
import cn.beldator.encoder.AesEncode;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.StringUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.edt_login_number)
    EditText edtLoginNumber;
    @BindView(R.id.edt_login_pwd)
    EditText edtLoginPwd;
    @BindView(R.id.btn_getcode)
    Button btnGetcode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    TimeCount time;
    private LoadingDialog loadingDialog;

    private String str_number;
    private AesEncode aesEncode;
    /**
     * Cookie name=value taken from the captcha response on an OkHttp thread. It is null until that
     * response arrives and is never replaced afterwards, because it is only set while empty.
     */
    private String sessionId, vCode;
    OkHttpClient okHttpClient = new OkHttpClient();
    private static final int SUCCESS = 112;
    private ImageView img_code;
    /**
     * Holds the captcha dialog from the latest getView call; the gCode and getVCode callbacks both
     * dismiss it.
     */
    AlertDialog dialog;
    String stt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the button is not updated after the activity is gone; time is
        // created in onCreate, so it is never null here.
        time.cancel();
        super.onDestroy();
    }

    private void initView() {
        // 60,000 ms in 1,000 ms ticks gives a one-minute countdown shown in whole seconds.
        time = new TimeCount(this, 60000, 1000);
        aesEncode = new AesEncode();

        textTitle.setText("忘记密码");

    }


    /**
     * Each call inflates and shows a fresh captcha dialog and requests a new image for it.
     * img_code is looked up before get_imagCode runs, so the field is set by the time handler2
     * receives the image bytes.
     */
    private void getView() {
        View outerView = View.inflate(ForgetPasswordActivity.this, R.layout.layout_code, null);
        dialog = new AlertDialog.Builder(ForgetPasswordActivity.this).setView(outerView).show();
        final EditText et_code = (EditText) outerView.findViewById(R.id.et_code);
        img_code = (ImageView) outerView.findViewById(R.id.img_code);
        Button btn_sure = (Button) outerView.findViewById(R.id.btn_sure);
        get_imagCode();

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed captcha is sent as is, including an empty string; nothing is checked
                // locally before gCode posts it.
                stt = et_code.getText().toString();
                Log.e("bbb", stt);
                gCode(stt);
                Log.e("bbb", "我是验证图片");
            }
        });
    }


    private void get_imagCode() {
        // 发送网络请求,请求图片验证码
        Request request;
        // A stored session is sent back so the new captcha belongs to it; with no session the
        // request goes out without a cookie, and the Set-Cookie of its response is captured below.
        if (sessionId != null && !sessionId.equals("")) {
            request = new Request.Builder().addHeader("cookie", sessionId).url("https://www.app-server.example/api/vcode/getGcode/115/40/20").build();
        } else {
            request = new Request.Builder().url("https://www.app-server.example/api/vcode/getGcode/115/40/20").build();
        }
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info_callFailure", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status, and the bytes go to the main thread
                // through handler2 because only that thread may touch the ImageView.
                byte[] byte_image = response.body().bytes();
                Message message = handler2.obtainMessage();
                message.obj = byte_image;
                message.what = SUCCESS;
                Log.i("info_handler", "handler");
                handler2.sendMessage(message);
                Headers headers = response.headers();
                List<String> cookies = headers.values("Set-Cookie");
                // 此处是session 如果session 为空，赋值为cookies，获得session

                if ((sessionId == null || sessionId.equals("")) && !cookies.isEmpty()) {
                    // Uses the first Set-Cookie header. Only the name=value
                    // part is kept, e.g. "name=value; Path=/" becomes "name=value".
                    String session = cookies.get(0);
                    int end = session.indexOf(";");
                    sessionId = end >= 0 ? session.substring(0, end) : session;
                }
            }
        });
    }


    /**
     * Created on the main thread, so every case runs there. SUCCESS (112) carries captcha image
     * bytes for img_code. 10 means the SMS code request succeeded and starts the countdown. 11
     * carries the accepted captcha text on to getVCode, which reads the phone field and toasts.
     */
    public Handler handler2 = new Handler() {


        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SUCCESS:
                    // BitmapFactory.decodeByteArray returns null when the bytes are not a
                    // decodable image, and setImageBitmap(null) then simply clears the view.
                    byte[] Picture = (byte[]) msg.obj;

                    Bitmap bitmap = BitmapFactory.decodeByteArray(Picture, 0, Picture.length);//使用这个方法，而不使用byte数组直接创建的
                    img_code.setImageBitmap(bitmap);
                    break;

                case 10:
                    time.start();
                    break;

                case 11:
                    getVCode((String) msg.obj);
                    break;
            }


        }
    };

    /**
     * Posts the typed captcha as the plain form field gCode, adding the session cookie when one
     * exists. The callback runs on an OkHttp thread. Only a 2xx response whose JSON code is "100"
     * moves the flow on, by posting the captcha text to handler2 as what 11.
     */
    public void gCode(final String str) {


        FormBody body = new FormBody.Builder().add("gCode", str).build();
        Request.Builder builder = new Request.Builder().url("https://www.app-server.example/api/vcode/compareGcode").post(body);
        if (sessionId != null) {
            builder.addHeader("cookie", sessionId);
        }
        Request request = builder.build();
        Call call2 = okHttpClient.newCall(request);
        call2.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info_call2fail", e.toString());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {

                if (response.isSuccessful()) {
                    // The dialog closes on any 2xx response before the code is checked, so after a
                    // rejected captcha the user taps get-code again for a new image.
                    dialog.dismiss();
                    String res = response.body().string();
                    Log.e("info_call2success", res);
                    try {
                        JSONObject jsStr = new JSONObject(res);
                        Log.e("bbb", jsStr.getString("code"));
                        // Any other code, or a body that is not JSON, ends the flow here with only
                        // a log entry.
                        if (jsStr.getString("code").equals("100")) {
                            Message message = handler2.obtainMessage();
                            message.obj = str;
                            message.what = 11;
                            handler2.sendMessage(message);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
                Headers headers = response.headers();
                Log.i("info_respons.headers", "" + headers);
                response.close();
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * This is an inner, non-static class, so its callbacks reach btnGetcode and getResources of
     * the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        Activity activity;

        public TimeCount(Activity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            this.activity = activity;
        }

        @Override
        @SuppressLint("NewApi")
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 42,700 ms left shows 42. The button stays unclickable
            // until onFinish restores it.
            btnGetcode.setClickable(false);
            btnGetcode.setTextColor(getResources().getColor(R.color.transparent_black));
            btnGetcode.setText(millisUntilFinished / 1000 + "S后重发");

        }

        @Override
        @SuppressLint("NewApi")
        public void onFinish() {//计时完毕时触发
            btnGetcode.setText(R.string.register_get_code);
            btnGetcode.setClickable(true);
            btnGetcode.setTextColor(getResources().getColor(R.color.bg_button_normal));
        }

    }

    @OnClick({R.id.btn_getcode, R.id.btn_login, R.id.img_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                getView();
                break;
            case R.id.btn_login:
                toNext();
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * Checks only that the phone has at least 11 characters and that a code was typed. The code is
     * not verified here; it goes with the phone to ResetPasswordActivity as the extras phone and
     * code.
     */
    private void toNext() {
        String phone = edtLoginNumber.getText().toString();
        String code = edtLoginPwd.getText().toString();
        if (!StringUtil.isEmpty(phone)) {
            // This is only a lower bound: a 10-character entry is rejected, while 11 or more
            // characters pass.
            if (phone.length() < 11) {
                Toast.makeText(ForgetPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(ForgetPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(code)) {
            Toast.makeText(ForgetPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        startActivity(intent);
    }


    /**
     * Runs on the main thread through handler2. It validates the phone number, AES-encrypts it
     * together with the accepted captcha, and posts both with regType 2 and the session cookie.
     * Its callback sends what 10, which starts the countdown, only on a 2xx response with code
     * "100".
     */
    public void getVCode(String gcode) {
        /**
         * 判断手机号
         */

        edtLoginNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        str_number = edtLoginNumber.getText().toString().trim();
        String enNumber1 = aesEncode.encrypt(str_number);
        // An empty or malformed number stops here with a toast. The captcha dialog was already
        // closed in gCode, so a retry starts again from the get-code button.
        if (TextUtils.isEmpty(str_number)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else {
            if (!StringUtil.checkPhone(str_number)) {
                Toast.makeText(this, "您输入的手机号码格式有误", Toast.LENGTH_SHORT).show();
            } else {
                String enNumber = aesEncode.encrypt(str_number);
                String encryptResult = aesEncode.encrypt(gcode);


                FormBody body = new FormBody.Builder().add("mobile", enNumber).add("regType", "2").add("gCode", encryptResult).build();
                Request request = new Request.Builder().addHeader("cookie", sessionId).url("https://www.app-server.example/api/vcode/getregvcode").post(body).build();
                Call call2 = okHttpClient.newCall(request);
                call2.enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("info_call2fail", e.toString());
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {

                        if (response.isSuccessful()) {
                            dialog.dismiss();
                            String res = response.body().string();
                            Log.e("info_call2success", res);
                            try {
                                JSONObject jsStr = new JSONObject(res);
                                Log.e("bbb", jsStr.getString("code"));
                                if (jsStr.getString("code").equals("100")) {
                                    // This is the only path that starts TimeCount; a failed
                                    // request or any other code leaves the button clickable.
                                    handler2.sendEmptyMessage(10);
                                    Log.e("bbb", "success");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Headers headers = response.headers();
                        Log.i("info_respons.headers", "" + headers);
                        response.close();
                    }
                });


            }
        }


    }
}
