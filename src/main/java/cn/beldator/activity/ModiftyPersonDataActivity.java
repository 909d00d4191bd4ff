/*
 * Edits one profile field chosen by the "modiftyType" intent extra: "nickName", "weChat" or "qq".
 * initView sets the label, hint and length limit for that field. Tapping save sends the trimmed
 * text as the single body parameter to the endpoint that lodaData picks, and a parsed reply is
 * shown as a toast before the screen closes. Any other extra value keeps the layout defaults and
 * makes save do nothing.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * 修改个人信息
 */
public class ModiftyPersonDataActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.relative_head_pic)
    RelativeLayout relativeHeadPic;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_type)
    EditText etType;

    /**
     * Holds the extra read in initView; lodaData compares it against the same three strings, so
     * the two lists must change together.
     */
    private String type;
    /**
     * Path appended to the API base in httpSend; it is set again on each save tap.
     */
    private String face;
    private String TAG = "Modifty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifty_person_data);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitle.setText("修改信息");
        textMenu.setText("保存");
        textMenu.setVisibility(View.VISIBLE);
        type = getIntent().getStringExtra("modiftyType");
        if (type.equals("nickName")){
            tvType.setText("昵称");
            etType.setHint("修改昵称");
            // Limits are 10 characters for the nickname, 20 for WeChat, and 12 digits for QQ,
            // which also gets a numeric keyboard.
            etType.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }else if (type.equals("weChat")){
            tvType.setText("微信号");
            etType.setHint("请输入您的微信号");
            etType.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }else if (type.equals("qq")){
            tvType.setText("QQ");
            etType.setHint("请输入您的QQ号");
            etType.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            etType.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        }

    }

    @OnClick({R.id.img_title,R.id.text_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                lodaData();
                break;
        }
    }

    private void lodaData() {
        // The three checks are separate ifs, but type can equal only one value, so a tap sends at
        // most one request. Each branch pairs a path with the form field name sent to the server.
        if (type.equals("nickName")){
            face = "/member/setnickname";
            String tmAddress = "nickname";
            httpSend(tmAddress,face);
        }
        if (type.equals("weChat")){
            face = "/member/setWechatNumber";
            String tmAddress = "wechatNumber";
            httpSend(tmAddress,face);
        }
        if (type.equals("qq")){
            face = "/member/setQQNumber";
            String tmAddress = "QQNumber";
            httpSend(tmAddress,face);
        }
    }

    private void httpSend(String tmAddress,String fa) {
        // This local shadows the field and holds the entered text; an empty entry is still sent as
        // an empty value.
        final String type = etType.getText().toString().trim();
        RequestParams requestParams = new RequestParams("https://www.shop-backend.example/api" + fa);
        requestParams.addBodyParameter(tmAddress,type);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A reply without "msg" throws JSONException, which is only printed, so the
                    // screen stays open with no toast.
                    String msg = object.getString("msg");
                    Toast.makeText(ModiftyPersonDataActivity.this,msg,Toast.LENGTH_SHORT).show();
                    // finish runs only after the toast; network failures reach the empty onError
                    // and leave the screen open with no message.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
