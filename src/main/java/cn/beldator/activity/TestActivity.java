/*
 * Checks a graphic verification code. onCreate loads the code image with Picasso and skips the
 * memory cache, so each time the activity is created the image is fetched again. The sure button
 * sends the typed text to the compare endpoint, and the server's msg is shown as a toast. Request
 * failures are logged, with HTTP details when there are any, and their message is toasted.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TestActivity extends Activity {

    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_sure)
    Button btnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);

        // NO_CACHE means the image is neither read from nor written to Picasso's memory cache; the
        // image is loaded only here, so a new code needs the activity to be recreated.
        Picasso.with(this).load("http://192.168.1.160/api/vcode/getGcode/151/62/34")
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imgCode);

    }

    public void gCode(String str) {

        Log.e("BBB", "str:" + str);
        RequestParams params = new RequestParams("https://www.service-host.example/api/vcode/compareGcode");
        // The text is sent untrimmed, and an empty field is sent as an empty value.
        params.addBodyParameter("gCode", str);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("BBB", "success+success");
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    String msg = jsb.getString("msg");
                    Log.e("BBB","code:"+code+"  msg:"+msg);
                    // The toast shows the server's msg whatever the code is; a response without
                    // code or msg throws and shows nothing.
                    Toast.makeText(TestActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HttpException carries the HTTP status, message and error body; any other
                // throwable is only logged generically.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.e("BBB",responseCode + responseMsg + errorResult);
                } else { // 其他错误
                    Log.e("BBB","其他错误");
                }
                // Uses the application context from x.app(), and runs for both kinds of error.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @OnClick({R.id.btn_sure, R.id.et_code, R.id.img_code})
    public void onViewClicked(View view) {
        // Clicks on the image and the text field are bound too, but only the sure button has a
        // case, so those clicks do nothing.
        switch (view.getId()) {
            case R.id.btn_sure:
                String stt = etCode.getText().toString();
                Log.e("bbb", stt);
                gCode(stt);
                break;

        }
    }
}
