/*
 * Collects a feedback title and content and, when submit is pressed, posts them to the feedback
 * endpoint with xUtils. An outer reply code of "100" shows the nested data.msg as a toast. Network
 * errors show a fixed failure toast, and the title image closes the screen.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.tittle)
    EditText tittle;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitle.setText("意见反馈");
        // Submit goes through this activity's onClick, while the title image uses the ButterKnife
        // onViewClicked binding.
        submit.setOnClickListener(this);

    }

    //上传反馈数据
    private void upLoadData() {
        // The text is taken as typed, without trimming, and sent unchanged as the title and
        // content parameters.
        String title = tittle.getText().toString();
        String cont = content.getText().toString();

        // If either field is empty, nothing is sent; whitespace-only text is not empty and goes
        // through.
        if (title.equals("")||cont.equals("")){
            Toast.makeText(this, "请填写标题和内容", Toast.LENGTH_SHORT).show();

        }else {
            RequestParams params = new RequestParams("https://www.shop.example/api/feedback");
            params.addBodyParameter("title",title);
            params.addBodyParameter("content",cont);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("bbbb","success");
                    try {
                        JSONObject jsb = new JSONObject(result);
                        // Only an outer code "100" shows a message, taken from the nested data
                        // object's msg; any other code shows nothing to the user, and a missing
                        // field is caught as a JSONException.
                        if (jsb.getString("code").equals("100")){
                           JSONObject jsb2 = jsb.getJSONObject("data");
                            String code = jsb2.getString("code");
                            String msg = jsb2.getString("msg");
                            Toast.makeText(FeedBackActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Network errors are reported to the user with a short message.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("bbbb", "error", ex);
                    Toast.makeText(FeedBackActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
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


    @OnClick(R.id.img_title)
    public void onViewClicked(View view) {
        // Only the title image is bound here, and pressing it closes the screen.
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit id is handled; any other view registered with this listener does
        // nothing.
        switch (v.getId()) {
            case R.id.submit:
                Log.e("bbbb", "点击了submit");
                upLoadData();
                break;
        }

    }
}
