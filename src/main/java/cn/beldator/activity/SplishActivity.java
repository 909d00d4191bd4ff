/*
 * Shows the splash layout, then after a two-second delay routes the user. On first launch it opens
 * GuidActivity. Otherwise it reads the saved account and password through SpUtil and either logs
 * in automatically or goes straight to MainActivity. A successful login starts two more requests
 * that cache profile data and the pay-password state in SpUtil, but navigation to MainActivity
 * does not wait for them. The handler and preferences are set up in onCreate before the delayed
 * runnable reads them, and onDestroy removes that runnable.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.beldator.R;
import cn.beldator.bean.CustomInfo;
import cn.beldator.encoder.AesEncode;
import cn.beldator.utils.SpUtil;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplishActivity extends Activity {

    /**
     * Filled only by getInformation when its response code is 100; the profile values in it are
     * copied into SpUtil.
     */
    private CustomInfo.DataBean cusData;
    private CustomInfo custominfo;
    /**
     * Created in onCreate before the delayed runnable is posted, so it already exists when
     * loginByPassword encrypts the credentials.
     */
    private AesEncode aesEncode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splish);
        aesEncode = new AesEncode();

        // These fields are declared further down but must be assigned here, because the runnable
        // below reads sp when it fires.
        handler = new Handler();
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // The runnable runs on the main thread 2000 ms after onCreate, unless onDestroy removes it
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing key counts as a first launch, so a fresh install always goes to the
                // guide; no code here sets the flag.
                boolean isFirst = sp.getBoolean("isFirst", true);
                if (isFirst) {
                    Intent intent = new Intent(SplishActivity.this, GuidActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A stored value of "-1" or an empty string is treated as having no saved
                    // account.
                    String admin = SpUtil.getString(getApplicationContext(), "user");
                    String pwd = SpUtil.getString(getApplicationContext(), "pwd");
                    // Only a stored account that is neither "-1" nor empty triggers automatic
                    // login; every other case opens MainActivity without logging in.
                    if (!admin.equals("-1")&&!admin.equals("")&&admin!=null){
                        loginByPassword(admin, pwd);
                    }else{
                        Intent intent = new Intent(SplishActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, 2000);
    }

    private SharedPreferences sp;
    private Handler handler;

    @Override
    protected void onDestroy() {
        // Removing every pending callback stops the splash runnable from starting another screen
        // if the user leaves within the two seconds.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    //登陆

    private void autoLogin() {
        String admin = SpUtil.getString(getApplicationContext(), "user");
        String pwd = SpUtil.getString(getApplicationContext(), "pwd");
        if (!admin.equals("-1")&&admin.equals("")&&admin!=null){
        }
    }

    private void loginByPassword(String admin, String passWord) {
        Log.e("bbbb", "SplishActivity执行力aaaaa");
        RequestParams params = new RequestParams("https://www.service-host.example/api/member/loginbyaccountormobile");
        // The account and the password are both encrypted with the same AesEncode instance before
        // being sent as form fields.
        String encryptResult = aesEncode.encrypt(admin);
        String encryptPassWord = aesEncode.encrypt(passWord);
        params.addBodyParameter("accountOrMobile", encryptResult);
        params.addBodyParameter("password", encryptPassWord);
        params.addBodyParameter("loginType", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // If either key is missing, getString throws, the catch below logs it, and no
                    // follow-up request is made.
                    String code = obj.getString("code");
                    String msg = obj.getString("msg");

                    // The server reports success as the string "100"; any other code leaves the
                    // cached login state untouched.
                    if (code.equals("100")) {

                        // Both requests are started without waiting for each other or for
                        // MainActivity, so their results reach SpUtil through the application
                        // context, possibly after this activity has finished.
                        getInformation();
                        hasPaywords();
                        SpUtil.put(getApplicationContext(), "isLogin", "true");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("wu", "自动登录失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so MainActivity
                // opens whatever the login result was.
                Intent intent = new Intent(SplishActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }




    private void getInformation() {
        RequestParams params = new RequestParams("https://www.service-host.example/api/member/getcommoninfo");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbbb", "MeFragment Success");
                Gson gson = new Gson();
                // Here the code is read as a number through Gson and compared with 100, while the
                // other responses compare it as the string "100".
                custominfo = gson.fromJson(result, CustomInfo.class);
                if (custominfo.getCode() == 100) {
                    cusData = custominfo.getData();
                    SpUtil.put(getApplicationContext(),"isLogin","true");
                    SpUtil.put(getApplicationContext(), "cmName", cusData.getCmName());
                    // The three balances are stored as strings via String.valueOf, so readers must
                    // parse them back.
                    SpUtil.put(getApplicationContext(), "cmSticketBalance", String.valueOf(cusData.getCmSticketBalance()));
                    SpUtil.put(getApplicationContext(), "cmBticketBalance", String.valueOf(cusData.getCmBticketBalance()));
                    SpUtil.put(getApplicationContext(), "cmAccountBalance", String.valueOf(cusData.getCmAccountBalance()));
                    SpUtil.put(getApplicationContext(), "isvip", cusData.getIsvip());
                    SpUtil.put(getApplicationContext(), "cmAvatar", cusData.getCmAvatar());
                    SpUtil.put(getApplicationContext(), "shareCode", cusData.getShareCode());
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




    private void hasPaywords() {
        RequestParams params = new RequestParams("https://www.service-host.example/api/member/isemptypaypassword");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    // A code of "100" is stored as hasPay "no" and any other code as "true"; both
                    // are strings, not booleans.
                    if (code.equals("100")){
                        SpUtil.put(getApplicationContext(),"hasPay","no");
                    }else{
                        SpUtil.put(getApplicationContext(),"hasPay","true");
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
}
