/*
 * Shows the usage-help page. It sets the title, then posts to the usage endpoint. When the code is
 * "100", it renders the HTML string in data.contentweb into tvContentA. Network and parse failures
 * leave the text empty. Tapping the title image closes the screen.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UseHelpActivity extends Activity {
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.tv_content_a)
    TextView tvContentA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_help2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitle.setText("使用帮助");
        getData();
    }

    private void getData() {

        // The request is asynchronous, so the content view stays empty until onSuccess runs on the
        // main thread.
        RequestParams params = new RequestParams("https://www.service-host.example/api/usage");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    if (code.equals("100")) {
                        JSONObject json_data = jsb.getJSONObject("data");
                        String contentweb = json_data.getString("contentweb");
                        // Html.fromHtml turns the markup into styled text; links and images inside
                        // it are not loaded by a plain TextView.
                        tvContentA.setText(Html.fromHtml(contentweb));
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

    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        // text_menu is bound for clicks but has no case, so only the title image reacts.
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;

        }
    }
}
