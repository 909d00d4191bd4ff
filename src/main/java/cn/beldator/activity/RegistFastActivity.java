/*
 * Runs a phone sign-up screen where a picture code must be passed before a verification code can
 * be requested for the entered number, and a second form then posts that number and code. The
 * get-code button opens a dialog and fetches the picture with OkHttp. The first fetch keeps the
 * session cookie in sessionId, and later requests reuse it. The dialog's confirm button sends the
 * typed picture code through gCode, and a "100" reply leads to getVCode. A "100" reply there makes
 * handler2 start a 60-second countdown on the button. OkHttp callbacks run off the main thread, so
 * image bytes and the countdown start reach the views through handler2. The title menu starts a QR
 * scan whose invite code is read in onActivityResult.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import cn.beldator.utils.ToastUtil;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegistFastActivity extends Activity {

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
    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Created in initView and cancelled in onDestroy. It is started only when handler2 receives
     * message 10.
     */
    private TimeCount time;
    private LoadingDialog loadingDialog;
    private String str_number,code;
    private String vCode;

    /**
     * Holds the part before the first ';' of the first Set-Cookie header from a picture fetch. It
     * is volatile because an OkHttp callback thread writes it and other threads read it.
     */
    private volatile String sessionId;
    /**
     * Reassigned each time getView inflates a new dialog, so handler2 always draws into the most
     * recent dialog.
     */
    private ImageView img_code;
    /**
     * Message code for picture bytes in handler2. Code 10 is the other handled code and starts the
     * countdown.
     */
    private static final int SUCCESS = 112;
    /**
     * The picture-code dialog most recently shown. The successful responses in gCode and getVCode
     * dismiss it.
     */
    AlertDialog dialog;

    String stt;
    private AesEncode aesEncode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_fast);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish callback updates the button after the activity
        // is destroyed.
        time.cancel();
        super.onDestroy();
    }

    private void initView() {


        textTitle.setText("注册");
        textMenu.setVisibility(View.VISIBLE);
        textMenu.setText("扫码注册");

        // 60000 ms in total with a 1000 ms interval, so the button label counts down about once a
        // second from roughly 60 to 1.
        time = new TimeCount(RegistFastActivity.this, 60000, 1000);
    }


    @OnClick({2131624831, 2131624138, 2131624474, 2131624475, 2131624227, 2131624833})
    public void onViewClicked(View view) {
        // Chooses the action by clicked view id. Scanning uses request code 101, which
        // onActivityResult checks before it reads the scan result.
        switch (view.getId()) {
            case R.id.btn_getcode:

                getView();

                break;
            case R.id.btn_login:

                postRegist();

                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(RegistFastActivity.this, XieYiActivity.class));
                break;
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                Intent intent_code = new Intent(RegistFastActivity.this, CaptureActivity.class);
                startActivityForResult(intent_code, 101);
                break;
        }
    }

    /**
     * Each call builds and shows a fresh dialog and starts a new picture fetch. The confirm button
     * passes whatever text was typed to gCode without any local check, so an empty string is sent
     * as is.
     */
    private void getView() {
        View outerView = View.inflate(this, R.layout.layout_code, null);
        dialog = new AlertDialog.Builder(this)
                .setView(outerView)
                .show();

        final EditText et_code = (EditText) outerView.findViewById(R.id.et_code);
        img_code = (ImageView) outerView.findViewById(R.id.img_code);
        final Button btn_sure = (Button) outerView.findViewById(R.id.btn_sure);
        // img_code is assigned above before the fetch starts, so handler2 has a view to draw the
        // picture into when the bytes arrive.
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

    //获取验证码图片

    OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Sends the stored cookie when there is one, so the server can tie a refreshed picture to the
     * same session. The first fetch goes without a cookie and adopts the one the server returns.
     */
    private void get_imagCode() {
        Request request = null;

        // A null or empty sessionId means no cookie has been stored yet.
        if (sessionId == null || sessionId.equals("")) {
            request = new Request.Builder().url("https://www.shop.example/api/vcode/getGcode/115/40/20").build();
        } else {
            request = new Request.Builder().addHeader("cookie", sessionId).url("https://www.shop.example/api/vcode/getGcode/115/40/20").build();
        }
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info_callFailure", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's thread. The bytes then go to handler2 as a message,
                // because Android views may only be changed on the main thread.
                byte[] byte_image = response.body().bytes();
                Message message = handler2.obtainMessage();
                message.obj = byte_image;
                message.what = SUCCESS;
                Log.i("info_handler", "handler");
                handler2.sendMessage(message);


                Headers headers = response.headers();
                Log.d("info_headers", "header " + headers);
                List<String> cookies = headers.values("Set-Cookie");
                Log.d("info_cookies", "onResponse-size: " + cookies);
                // Only the first Set-Cookie value is adopted, and only while none is stored. For
                // example, "SID=abc; Path=/" becomes "SID=abc", and a header without ';' is kept
                // whole.
                if ((sessionId == null || sessionId.equals("")) && !cookies.isEmpty()) {
                    String session = cookies.get(0);
                    int end = session.indexOf(";");
                    sessionId = end >= 0 ? session.substring(0, end) : session;
                }
                Log.i("info_s", "session is  :" + sessionId);
            }

        });
    }


    /**
     * Created on the main thread along with the activity, so handleMessage runs there.
     * BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which leaves the
     * image view empty.
     */
    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SUCCESS: {
                    byte[] Picture = (byte[]) msg.obj;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(Picture, 0, Picture.length);
                    img_code.setImageBitmap(bitmap);
                }
                break;
                case 10: {
                    // Reached from getVCode after a "100" reply, and it starts the timer again
                    // from the full 60 seconds.
                    time.start();
                }
                break;
            }
        }

    };

    //验证图片验证码
    public void gCode(final String gcode) {

        // Posts the typed picture code as form field gCode with the session cookie. A 2xx reply
        // dismisses the dialog and parses the body as JSON. Only code "100" goes on to getVCode
        // with the same picture code. A non-2xx reply leaves the dialog open.
        Log.i("info_Login", "知道了session：" + sessionId);
        new OkHttpClient();
        FormBody body = new FormBody.Builder().add("gCode", gcode).build();

        // This must go out with the same cookie as the picture fetch. Before a fetch has stored
        // sessionId it goes without one.
        Request.Builder builder = new Request.Builder();
        if (sessionId != null) {
            builder.addHeader("cookie", sessionId);
        }
        Request request=builder.url("https://www.shop.example/api/vcode/compareGcode").post(body).build();
        Call call2= okHttpClient.newCall(request);
        call2.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info_call2fail",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    dialog.dismiss();
                    String res= response.body().string();
                    Log.e("info_call2success",res);
                    try {
                        JSONObject jsStr = new JSONObject(res);
                        Log.e("bbb",jsStr.getString("code"));
                        // "100" is the success code checked by every server reply in this
                        // activity.
                        if (jsStr.getString("code").equals("100")){
                            Message message =handler2.obtainMessage();
                            message.obj=gcode;
                            getVCode(gcode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                Headers headers = response.headers();
                Log.i("info_respons.headers",""+headers);
                // Closed on both paths. On the success path, string() has already consumed the
                // body.
                response.close();

            }
        });

    }

    /**
     * Trims the phone field and does nothing at all when it is empty or StringUtil.checkPhone
     * rejects it. Otherwise it encrypts both the number and the picture code with aesEncode and
     * posts them with regType "2" and the session cookie. A "100" reply posts message 10 so
     * handler2 starts the countdown on the main thread.
     */
    public void getVCode(String gcode) {
        str_number = edtLoginNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(str_number)) {
            if (StringUtil.checkPhone(str_number)) {
                String enNumber = aesEncode.encrypt(str_number);
                String encryptResult = aesEncode.encrypt(gcode);

                Log.i("info_Login", "知道了session：" + sessionId);
                new OkHttpClient();

                FormBody body = new FormBody.Builder().add("mobile", enNumber).add("regType", "2").add("gCode", encryptResult).build();

                // The cookie ties this request to the session in which the picture code was
                // fetched and checked.
                Request request = new Request.Builder().addHeader("cookie", sessionId).url("https://www.shop.example/api/vcode/getregvcode").post(body).build();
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

    /**
     * The checks run in order, and the first failure shows a toast and stops. The phone must be
     * non-empty, the code must be exactly 6 characters (for example, "12345" fails with length 5),
     * and the agreement box must be ticked. The phone is sent as typed, without trimming or
     * encryption, together with registerType "2" and fixed province, city and county ids.
     */
    private void postRegist() {
        String phone = edtLoginNumber.getText().toString();
        String yanCode = edtLoginPwd.getText().toString();

        if (StringUtil.isEmpty(phone)) {
            Toast.makeText(RegistFastActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (yanCode.length() != 6) {
            Toast.makeText(RegistFastActivity.this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
        } else if (!cbProtocol.isChecked()) {
            Toast.makeText(RegistFastActivity.this, "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams("https://www.shop.example/api/member/registerbymobile");
            params.addBodyParameter("mobile", phone);
            params.addBodyParameter("vcode", yanCode);
            params.addBodyParameter("registerType", "2");

            params.addBodyParameter("provinceId", "11");
            params.addBodyParameter("cityId", "87");
            params.addBodyParameter("countyId", "929");

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        String data = obj.getString("msg");
                        Log.e("bbbb", "data:" + data);
                        // On "100" the activity shows the server's msg, opens MainActivity and
                        // finishes. Any other code only shows msg. A reply without "code" or "msg"
                        // throws JSONException, which is printed and shows nothing.
                        if (code.equals("100")) {
                            Toast.makeText(RegistFastActivity.this, data, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(RegistFastActivity.this, MainActivity.class));
                            finish();
                        } else {
                            Toast.makeText(RegistFastActivity.this, data, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any request failure gets the same generic toast.
                    Toast.makeText(RegistFastActivity.this, "网络出错了", Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("wu", "requestcode is :" + requestCode + ",resultcode is :" + resultCode);
        // A cancelled scan returns no data and is skipped.
        if (requestCode == 101 && data != null && resultCode == RESULT_OK) {

            // The scanner returns its decoded text in the "result_string" extra. Text without
            // "inviteCode=" gets a toast instead.
            String result = data.getExtras().getString("result_string");
            Log.e("wu", "result:" + result);
            if (result.contains("inviteCode=")) {
                // The value of the inviteCode parameter up to the next '&' is taken, for example
                // "inviteCode=AB12" gives "AB12". Registration then continues in RegistActivity
                // with from="code".
                String inviteCode = result.substring(result.indexOf("inviteCode=") + "inviteCode=".length());
                int end = inviteCode.indexOf("&");
                if (end >= 0) inviteCode = inviteCode.substring(0, end);
                // An empty value, as in "inviteCode=&a=1", opens nothing and shows no toast.
                if (!TextUtils.isEmpty(inviteCode)) {
                    Intent intent = new Intent(RegistFastActivity.this, RegistActivity.class);
                    intent.putExtra("from", "code");
                    intent.putExtra("inviteCode", inviteCode);
                    startActivity(intent);
                }

            } else {
                ToastUtil.showToast(this, "未知验证码！");
            }
        }
    }

    /**
     * As an inner class, it changes btnGetcode and reads colors through the enclosing activity.
     * onTick keeps the button unclickable and shows the seconds left. onFinish restores the label,
     * the color and clickability.
     */
    class TimeCount extends CountDownTimer {

        Activity activity;

        public TimeCount(Activity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            this.activity = activity;
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btnGetcode.setClickable(false);
            btnGetcode.setTextColor(getResources().getColor(R.color.transparent_black));
            // Integer division drops the remainder, for example 45800 ms shows as "45S后重发".
            btnGetcode.setText(millisUntilFinished / 1000 + "S后重发");
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetcode.setText(R.string.register_get_code);
            btnGetcode.setClickable(true);
            btnGetcode.setTextColor(getResources().getColor(R.color.bg_button_normal));
        }
    }
}
