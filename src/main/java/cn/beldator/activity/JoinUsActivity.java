/*
 * Shows four buttons, each of which opens WebActivity with a fixed address and a type tag naming
 * the button. On Android 5.0 and later the layout draws under transparent status and navigation
 * bars.
 */
package cn.beldator.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;

public class JoinUsActivity extends AppCompatActivity {

    @BindView(R.id.btn_shang)
    Button btnShang;
    @BindView(R.id.btn_jia)
    Button btnJia;
    @BindView(R.id.btn_zhuB)
    Button btnZhuB;
    @BindView(R.id.btn_zhuS)
    Button btnZhuS;
    /**
     * The shang and jia addresses are equal, as are zhuB and zhuS; only the type extra differs
     * between the buttons of each pair.
     */
    private static final String shang = "http://store.shop.example/bms/";
    private static final String jia = "http://store.shop.example/bms/";
    private static final String zhuB = "http://manage.shop.example/bgm/reg.html";
    private static final String zhuS = "http://manage.shop.example/bgm/reg.html";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_us);
        ButterKnife.bind(this);
        //设置沉浸式状态栏
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @OnClick({R.id.btn_shang, R.id.btn_jia, R.id.btn_zhuB, R.id.btn_zhuS})
    public void onViewClicked(View view) {
        // The intent is built before the switch and started after it; each bound button sets both
        // extras, e.g. btn_zhuB sends url zhuB and type "zhuB".
        Intent intent =  new Intent(this, WebActivity.class);
        switch (view.getId()) {
            case R.id.btn_shang:
                intent.putExtra("url",shang);
                intent.putExtra("type","shang");
                break;
            case R.id.btn_jia:
                intent.putExtra("url",jia);
                intent.putExtra("type","jia");
                break;
            case R.id.btn_zhuB:
                intent.putExtra("url",zhuB);
                intent.putExtra("type","zhuB");
                break;
            case R.id.btn_zhuS:
                intent.putExtra("url",zhuS);
                intent.putExtra("type","zhuS");
                break;
        }
        startActivity(intent);
    }
}
