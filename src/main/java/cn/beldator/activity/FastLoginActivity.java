/*
 * Runs a phone-number login that needs an SMS code, and the SMS code in turn needs an image
 * captcha. Pressing the get-code button opens a dialog whose captcha image is fetched with OkHttp.
 * The first captcha response's Set-Cookie value becomes sessionId, which is sent as a cookie on
 * the later captcha, compare and SMS requests so the server can match them. A confirmed captcha
 * goes to compareGcode, and on code "100" getVCode encrypts the phone and captcha, asks for the
 * SMS code, and then starts a 60-second countdown through handler2. The login button posts the
 * encrypted phone and typed code with xUtils; on code "100" it sends message 0 to handler, which
 * loads profile and pay-password state into SpUtil, and then opens MainActivity and finishes.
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
import cn.beldator.bean.CustomInfo;
import cn.beldator.encoder.AesEncode;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.StringUtil;
import cn.beldator.utils.ToastUtil;

import com.google.gson.Gson;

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
 * 快速登录的界面
 * 快速登录时需要填写手机号，验证码（需要先获取一次验证码）
 */
public class FastLoginActivity extends Activity {

    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.edt_login_number)
    EditText edtLoginNumber;
    @BindView(R.id.edt_login_pwd)
    EditText edtLoginPwd;
    @BindView(R.id.btn_getcode)
    Button btnGetcode;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    /**
     * Holds the SMS code as typed when loginFast runs; it is read from the password field, not
     * from any server reply.
     */
    private String code;//验证码！~
    private String vCode;
    /**
     * Phone number captured by getVCode; loginFast encrypts this value instead of rereading the
     * field, so it stays "" until a code request has passed the phone check, and later edits to
     * the field are not sent.
     */
    private String str_number = "";//手机号！！
    /**
     * Cookie pair from the first captcha response, such as "SESSION=abc"; it ties the captcha, its
     * check and the SMS request to one server session.
     */
    private String sessionId;

    private CustomInfo.DataBean cusData;

    private LoadingDialog loadingDialog;

    /**
     * Created in initView with a 60-second span; started only from handler2 after the SMS request
     * returns code "100".
     */
    private TimeCount time;//计时

    /**
     * Shared encoder for the phone and captcha values sent by getVCode and loginFast.
     */
    private AesEncode aesEncode;

    private CustomInfo custominfo;

    AlertDialog dialog;
    /**
     * Points at the image inside the current captcha dialog; it is reassigned each time getView
     * builds a dialog.
     */
    private ImageView img_code;

    /**
     * Message code for captcha image bytes on handler2; it must differ from 10, which starts the
     * countdown.
     */
    private static final int SUCCESS = 112;

    /**
     * One client serves the captcha, compare and SMS requests; their OkHttp callbacks run on
     * background threads, which is why UI work goes through handler2.
     */
    OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Created on the main thread, so handleMessage runs there and may touch views and start the
     * timer; the OkHttp callbacks post here instead of changing views directly.
     */
    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    time.start();//开启计时
                    break;
                case SUCCESS:
                    // msg.obj carries the raw response body from get_imagCode; if those bytes are
                    // not a decodable image, decodeByteArray returns null and the view is cleared.
                    byte[] picture = (byte[]) msg.obj;
                    //把文件转换成位图
                    Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                    img_code.setImageBitmap(bitmap);//显示图片
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles message 0, which loginFast sends after a successful login, and starts the profile
     * and pay-password requests that fill SpUtil.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getInformation();
                    hasPaywords();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // time is set in initView during onCreate, so it is present here; cancelling stops onTick
        // from touching the button after the screen is gone.
        time.cancel();
        super.onDestroy();
    }


    private void initView() {
        // 设置输入框为数字段
        edtLoginNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        aesEncode = new AesEncode();
        textTitle.setText("快捷登录");
        // Counts down 60000 ms in 1000 ms steps; with 45500 ms left, onTick shows 45500 / 1000 =
        // 45, i.e. "45S后重发".
        time = new TimeCount(this, 60000, 1000);
    }
    // 弹出一个验证码的页面
    private void getView() {
        View outerView = View.inflate(this, R.layout.layout_code, null);
        dialog = new AlertDialog.Builder(this).setView(outerView).show();
        final EditText et_code = (EditText) outerView.findViewById(R.id.et_code);
        // img_code must be set before get_imagCode runs, because the SUCCESS message that fills it
        // can arrive at any time after the request is queued.
        img_code = (ImageView) outerView.findViewById(R.id.img_code);
        Button btn_sure = (Button) outerView.findViewById(R.id.btn_sure);
        // Each time the dialog opens it fetches a new image; if the cookie is already known, the
        // new image stays in the same server session.
        get_imagCode();
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed captcha is kept in stt and checked by gCode; an empty entry is still
                // sent.
                stt = et_code.getText().toString();
                Log.e("bbb", stt);
                gCode(stt);
                Log.e("bbb", "我是验证图片");
            }
        });
    }

    private void get_imagCode() {
        Request request;
        // The cookie header is added only once a session is known, so the first request starts a
        // session and later ones reuse it.
        if (sessionId != null && !sessionId.equals("")) {
            request = new Request.Builder()
                    .addHeader("cookie", sessionId)
                    .url("https://www.shop.example/api/vcode/getGcode/115/40/20")
                    .build();
        } else {
            request = new Request.Builder()
                    .url("https://www.shop.example/api/vcode/getGcode/115/40/20")
                    .build();
        }
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info_callFailure", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on an OkHttp worker thread; the bytes are handed to handler2 because views
                // may only change on the main thread.
                byte[] byte_image = response.body().bytes();
                Message message = handler2.obtainMessage();
                message.obj = byte_image;
                message.what = SUCCESS;
                Log.i("info_handler", "handler");
                handler2.sendMessage(message);

                Headers headers = response.headers();
                Log.d("info_headers", "header " + headers.names());
                List<String> cookies = headers.values("Set-Cookie");
                Log.d("info_cookies", "onResponse-size: " + cookies.size());
                // Only the first response sets sessionId; later images reuse it. A
                // response without a Set-Cookie header leaves it unset.
                if ((sessionId == null || sessionId.equals("")) && !cookies.isEmpty()) {
                    String session = cookies.get(0);
                    int end = session.indexOf(";");
                    // Keeps only the name=value part before the first ';', so "SESSION=abc;
                    // Path=/; HttpOnly" becomes "SESSION=abc"; a value with no ';' is kept whole.
                    sessionId = end >= 0 ? session.substring(0, end) : session;
                }
                Log.i("info_s", "session is  :" + (sessionId != null));
            }
        });
    }

    /**
     * Posts the typed captcha to compareGcode under the stored session; only a JSON code of "100"
     * moves on to getVCode with the same text.
     */
    public void gCode(final String gcode) {
        Log.i("info_Login", "知道了session：" + (sessionId != null));
        new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("gCode", gcode)
                .build();
        Request.Builder builder = new Request.Builder();
        if (sessionId != null) {
            builder.addHeader("cookie", sessionId);
        }
        Request request = builder
                .url("https://www.shop.example/api/vcode/compareGcode")
                .post(body)
                .build();
        Call call2 = okHttpClient.newCall(request);
        call2.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info_call2fail", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply leaves the dialog open so the user can try again; any 2xx reply
                // closes it, even when the JSON code is not "100" and no SMS is requested.
                if (response.isSuccessful()) {
                    dialog.dismiss();
                    String res = response.body().string();
                    Log.e("info_call2success", res);
                    try {
                        JSONObject jsStr = new JSONObject(res);
                        Log.e("bbb", jsStr.getString("code"));
                        if (jsStr.getString("code").equals("100")) {
                            Message message = handler2.obtainMessage();
                            message.obj = gcode;
                            getVCode(gcode);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Headers headers = response.headers();
                Log.i("info_respons.headers", headers.names() + "");
                // Closing releases the connection; on a successful status the body was already
                // read with string().
                response.close();
            }
        });
    }

    public void getVCode(String gcode) {

        // The trimmed number is stored in str_number here, and loginFast later sends this same
        // value.
        str_number = edtLoginNumber.getText().toString().trim();
        // An empty or invalid number sends nothing and shows no message, so the countdown does not
        // start.
        if (!TextUtils.isEmpty(str_number)) {
            // 输入的不为空的情况下
            if (StringUtil.checkPhone(str_number)) {
                // 判断手机号是否合法，合法的情况下，取得验证码的接口

                String enNumber = aesEncode.encrypt(str_number);
                // The captcha text is encrypted for this request, while gCode sent it to
                // compareGcode in plain form.
                String encryptResult = aesEncode.encrypt(gcode);
                Log.i("info_Login", "知道了session：" + (sessionId != null));
                new OkHttpClient();
                FormBody body = new FormBody.Builder()
                        .add("mobile", enNumber)
                        .add("regType", "2")
                        .add("gCode", encryptResult)
                        .build();
                Request request = new Request.Builder()
                        .addHeader("cookie", sessionId)
                        .url("https://www.shop.example/api/vcode/getregvcode")
                        .post(body)
                        .build();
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
                                    // The countdown is started through handler2 because this
                                    // callback runs off the main thread; only code "100" starts
                                    // it, so after any other reply the button stays usable.
                                    handler2.sendEmptyMessage(10);
                                    Log.e("bbb", "success");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        Headers headers = response.headers();
                        Log.i("info_respons.headers", headers.names() + "");
                        response.close();
                    }
                });
            }
        }
    }

    /*
     * 获取点到控件的Id
     * */
    @OnClick({R.id.btn_login, R.id.btn_getcode, R.id.img_title})
    public void onViewClicked(View view) {
        // Login, get-code and the title image each map to one action; the title image simply
        // closes the screen.
        switch (view.getId()) {
            case R.id.btn_login:
                loginFast();
                break;
            case R.id.btn_getcode:
                getView();
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }

    private void hasPaywords() {

        // Asks the server whether the pay password is empty; the request carries no parameters
        // beyond the URL.
        RequestParams params = new RequestParams("https://www.shop.example/api/member/isemptypaypassword");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");

                    // 记录是否已设置支付密码
                    if (code.equals("100")) {
                        // Code "100" stores "no" and any other code stores "true"; a failed
                        // request or bad JSON leaves the earlier value in SpUtil.
                        SpUtil.put(getApplicationContext(), "hasPay", "no");
                    } else {
                        SpUtil.put(getApplicationContext(), "hasPay", "true");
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

    // 获取个人基础信息
    private void getInformation() {

        // Loads the profile summary after login; on failure only a log line is written and SpUtil
        // keeps its old values.
        RequestParams params = new RequestParams("https://www.shop.example/api/member/getcommoninfo");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbbb", "MeFragment Success");
                Gson gson = new Gson();
               /*
                * gson解析
                * */
                custominfo = gson.fromJson(result, CustomInfo.class);
                // Only code 100 copies the fields; the three balances are stored as strings
                // through String.valueOf, so readers must parse them back.
                if (custominfo.getCode() == 100) {
                    cusData = custominfo.getData();
                    SpUtil.put(getApplicationContext(), "isLogin", "true");
                    SpUtil.put(getApplicationContext(), "cmName", cusData.getCmName());
                    SpUtil.put(getApplicationContext(), "cmSticketBalance", String.valueOf(cusData.getCmSticketBalance()));
                    SpUtil.put(getApplicationContext(), "cmBticketBalance", String.valueOf(cusData.getCmBticketBalance()));
                    SpUtil.put(getApplicationContext(), "cmAccountBalance", String.valueOf(cusData.getCmAccountBalance()));
                    SpUtil.put(getApplicationContext(), "isvip", cusData.getIsvip());
                    SpUtil.put(getApplicationContext(), "cmAvatar", cusData.getCmAvatar());
                    SpUtil.put(getApplicationContext(), "shareCode", cusData.getShareCode());
                    SpUtil.put(getApplicationContext(), "cmPhone", cusData.getCmPhone());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbbb", "MeFragment error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    String stt;

    /**
     * 调用接口，判断登录是否成功
     */
    public void loginFast() {
        Log.e("bbbb", "执行了bbbbb");
        // A new loading dialog is built on every press and dismissed in onSuccess or onError.
        loadingDialog = new LoadingDialog(FastLoginActivity.this);
        loadingDialog.setMsg("登录中...");
        loadingDialog.showDialog();
        code = edtLoginPwd.getText().toString();
        RequestParams params = new RequestParams("https://www.shop.example/api/member/loginbymobile");
        // Uses str_number from the last getVCode call, not the current field text; if no code was
        // requested, the encrypted empty string is sent.
        String encryptResult = aesEncode.encrypt(str_number);
        params.addBodyParameter("mobile", encryptResult);
        // Unlike the phone number, the SMS code is sent unencrypted.
        params.addBodyParameter("vcode", code);
        params.addBodyParameter("loginType", "1");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String msg = obj.getString("msg");
                    Log.e("bbbb", "code:" + code + "msg:" + msg);
                    // The server's msg is shown for every code, so failures reach the user through
                    // the same toast.
                    ToastUtil.showToast(FastLoginActivity.this, msg);
                    if (code.equals("100")) {
                        Log.e("Result", result);
                        SpUtil.put(getApplicationContext(), "isLogin", "true");
                        // Profile loading is queued on handler just before finish(); its SpUtil
                        // writes go through getApplicationContext().
                        handler.sendEmptyMessage(0);
                        Intent intent = new Intent(FastLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // 登录成功后，结束该界面
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server error closes the loading dialog and shows a generic failure
                // toast.
                loadingDialog.dismiss();
                Log.e("Error", "登录失败");
                Toast.makeText(FastLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

      /*定义一个倒计时的内部类*/

    private class TimeCount extends CountDownTimer {
        Activity activity;

        /**
         * millisInFuture and countDownInterval are passed straight to CountDownTimer.
         */
        public TimeCount(Activity activit, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            this.activity = activit;
        }

        @Override
        @SuppressLint("NewApi")
        public void onTick(long millisUntilFinished) {
            // Called once per interval while counting; the button stays unclickable and greyed and
            // shows the whole seconds left.
            btnGetcode.setClickable(false);//设置不能点击
            btnGetcode.setTextColor(getResources().getColor(R.color.transparent_black));
            btnGetcode.setText(millisUntilFinished / 1000 + "S后重发");
        }

        @Override
        @SuppressLint("NewApi")
        public void onFinish() {
            // When the countdown ends, the original label, clickability and normal colour come
            // back so that a new code can be requested.
            btnGetcode.setText(R.string.register_get_code);
            btnGetcode.setClickable(true);//重新获得点击
            btnGetcode.setTextColor(getResources().getColor(R.color.bg_button_normal));
        }
    }
}
