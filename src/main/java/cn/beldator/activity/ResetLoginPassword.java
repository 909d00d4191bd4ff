/*
 * Requests a verification code for the phone number stored under "cmPhone" and passes the typed
 * code, with a type flag, to ResetLoginPassword2. The btn_validate button shows a picture-code
 * dialog, and get_imagCode fetches the picture and keeps the first session cookie in sessionId.
 * The dialog's confirm button sends the typed picture code through gCode, and a "100" reply leads
 * getVCode to request the code for the stored number. handler2 runs on the main thread, draws the
 * picture and starts a 60-second countdown on btn_validate. The "type" extra chooses the title,
 * and the next button forwards it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.encoder.AesEncode;
import cn.beldator.utils.SpUtil;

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

public class ResetLoginPassword extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.btn_validate)
    Button btnValidate;
    @BindView(R.id.edt_validate)
    EditText edtValidate;
    @BindView(R.id.btn_next)
    Button btnNext;


    /**
     * Read from the "type" intent extra. initView calls equals on it directly, so the activity
     * must be started with that extra.
     */
    private String type ;
    private TimeCount time;
    private String str_number;


    /**
     * Holds the part before the first ';' of the first Set-Cookie header from a picture fetch, and
     * it is sent as the cookie on later requests.
     */
    private String sessionId;
    OkHttpClient okHttpClient = new OkHttpClient();
    private ImageView img_code;
    private static final int SUCCESS = 112;
    AlertDialog dialog;

    String stt;
    private AesEncode aesEncode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_password);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        // time is set only in initView, so this check covers the case where it was never created.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void initView() {

        // Created here, before any click can lead to getVCode, which uses it to encrypt the number
        // and the picture code.
        aesEncode = new AesEncode();
        time = new TimeCount(ResetLoginPassword.this, 60000, 1000);
        type = getIntent().getStringExtra("type");
        // "1" selects one title, and any other value selects the other title and sets a different
        // hint.
        if (type.equals("1")){
            textTitle.setText("重置登录密码");
        }else {
            textTitle.setText("重置支付密码");
            edtPhone.setHint("请确认密码");
        }

        // Masks the stored number as its first 3 characters, then "****", then its last 4, for
        // example "13812345678" becomes "138****5678". The stored value must be non-null and at
        // least 4 characters long, or substring throws.
        str_number = SpUtil.getString(getApplicationContext(), "cmPhone");
        String str = str_number.substring(0,3)+"****"+str_number.substring(str_number.length()-4,str_number.length());
        Log.e("bbb","str:"+str);
        edtPhone.setHint(str);

    }

    /**
     * Each call shows a new dialog and starts a new picture fetch. The confirm button sends the
     * typed text to gCode unchecked.
     */
    private void getView() {
        View outerView = View.inflate(this, R.layout.layout_code, null);
        dialog = new AlertDialog.Builder(this)
                .setView(outerView)
                .show();

        final EditText et_code = (EditText) outerView.findViewById(R.id.et_code);
        img_code = (ImageView) outerView.findViewById(R.id.img_code);
        final Button btn_sure = (Button) outerView.findViewById(R.id.btn_sure);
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
     * Sends the stored cookie once one exists, so repeated fetches stay in the same session. The
     * first fetch adopts the cookie from the response.
     */
    private void get_imagCode() {
        Request request = null;

        if (sessionId == null || sessionId.equals("")) {
            request = new Request.Builder().url("https://www.shop.example/api/vcode/getGcode/115/40/20").build();
        } else {
            request = new Request.Builder().addHeader("cookie", sessionId).url("https://www.shop.example/api/vcode/getGcode/115/40/20").build();
        }
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info_callFailure", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Bytes are read on OkHttp's thread and handed to handler2, because image views
                // must be changed on the main thread.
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
                // example, "SID=abc; Path=/" becomes "SID=abc".
                if ((sessionId == null || sessionId.equals("")) && !cookies.isEmpty()) {
                    String session = cookies.get(0);
                    int end = session.indexOf(";");
                    sessionId = end < 0 ? session : session.substring(0, end);
                }
                Log.i("info_s", "session is  :" + sessionId);
            }

        });
    }


    /**
     * Created on the main thread with the activity, so both message kinds are handled there.
     * SUCCESS (112) draws the picture, and 10 starts the countdown.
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
                    time.start();
                }
                break;
            }
        }

    };

    //验证图片验证码
    public void gCode(final String gcode) {

        // Posts the typed picture code with the session cookie. A 2xx reply dismisses the dialog,
        // and only a JSON code of "100" goes on to getVCode. A non-2xx reply closes the body and
        // leaves the dialog open for another attempt.
        Log.i("info_Login", "知道了session：" + sessionId);
        new OkHttpClient();
        FormBody body = new FormBody.Builder().add("gCode", gcode).build();

        Request.Builder builder = new Request.Builder();
        if (sessionId != null) {
            builder.addHeader("cookie", sessionId);
        }
        Request request=builder.url("https://www.shop.example/api/vcode/compareGcode").post(body).build();
        Call call2= okHttpClient.newCall(request);
        call2.enqueue(new Callback() {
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
                        if (jsStr.getString("code").equals("100")){
                            Message message =handler2.obtainMessage();
                            message.obj=gcode;
                            getVCode(gcode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // The success path consumes the body through string(), so only this branch
                    // closes it explicitly.
                    response.body().close();
                }

                Headers headers = response.headers();
                Log.i("info_respons.headers",""+headers);

            }
        });

    }

    public void getVCode(String gcode) {
        //请求获取验证码
        str_number = SpUtil.getString(getApplicationContext(), "cmPhone");
        Log.e("bbb",str_number);
        if (!TextUtils.isEmpty(str_number)) {
            {
                String enNumber = aesEncode.encrypt(str_number);
                String encryptResult = aesEncode.encrypt(gcode);

                Log.i("info_Login", "知道了session：" + sessionId);
                new OkHttpClient();

                // Sends the same fields as the sign-up request, including regType "2", with the
                // number and picture code encrypted by aesEncode.
                FormBody body = new FormBody.Builder().add("mobile", enNumber).add("regType", "2").add("gCode", encryptResult).build();

                // The cookie ties this request to the session in which the picture code was
                // fetched and checked.
                Request request = new Request.Builder().addHeader("cookie", sessionId).url("https://www.shop.example/api/vcode/getregvcode").post(body).build();
                Call call2 = okHttpClient.newCall(request);
                call2.enqueue(new Callback() {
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
                                    // Message 10 makes handler2 start the 60-second countdown on
                                    // the main thread.
                                    handler2.sendEmptyMessage(10);
                                    Log.e("bbb", "success");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            response.body().close();
                        }

                        Headers headers = response.headers();
                        Log.i("info_respons.headers", "" + headers);

                    }
                });
            }
        }

    }

    @OnClick({R.id.img_title, R.id.btn_validate, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.btn_validate:
                getView();


                break;
            case R.id.btn_next:
                // The code is forwarded after trimming, with no check, so an empty field is passed
                // on too.
                String code = edtValidate.getText().toString().trim();

                Intent intent = new  Intent(ResetLoginPassword.this,ResetLoginPassword2.class);
                // Any type other than "1" is forwarded as "2".
                if (type.equals("1")){
                    intent.putExtra("type","1");
                }else {
                    intent.putExtra("type","2");
                }

                intent.putExtra("code",code);

                startActivity(intent);
                break;
        }
    }

    /**
     * As an inner class, it changes btnValidate through the enclosing activity. It disables the
     * button while counting and restores its label, color and clickability at the end.
     */
    private  class TimeCount extends CountDownTimer {
        Activity activity;
        public TimeCount(Activity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            this.activity = activity;
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btnValidate.setClickable(false);
            btnValidate.setTextColor(getResources().getColor(R.color.transparent_black));
            // Shows whole seconds left, for example 45800 ms shows as "45S后重发".
            btnValidate.setText(millisUntilFinished / 1000 + "S后重发");
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {// 计时完毕时触发
            btnValidate.setText(R.string.register_get_code);
            btnValidate.setClickable(true);
            btnValidate.setTextColor(getResources().getColor(R.color.bg_button_normal));
        }
    }
}
