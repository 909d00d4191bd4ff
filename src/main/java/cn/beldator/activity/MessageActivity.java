/*
 * Shows a message screen with a title, two radio tabs and an empty-state panel. Tapping either tab
 * only swaps the panel's image and text, and tapping the title image closes the screen.
 * ButterKnife.bind must follow setContentView so the fields are set before initView uses them.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.pulltorefresh.PullToRefreshGridView;

public class MessageActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.order1_tv)
    RadioButton order1Tv;
    @BindView(R.id.order2_tv)
    RadioButton order2Tv;
    @BindView(R.id.rg_select)
    RadioGroup rgSelect;
    @BindView(R.id.refresh)
    PullToRefreshGridView refresh;
    @BindView(R.id.iv_no_orders)
    ImageView ivNoOrders;
    @BindView(R.id.tv_no_orders)
    TextView tvNoOrders;
    @BindView(R.id.no_message)
    LinearLayout noMessage;
    @BindView(R.id.message_fragmet)
    FrameLayout messageFragmet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        // From API 23 the status bar is white with dark icons, as on the main screen.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        textTitle.setText("消息列表");
        // Each tab rewrites the same two empty-state views; neither handler touches the grid or
        // loads any data.
        order1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivNoOrders.setImageResource(R.drawable.messagebeijing);
                tvNoOrders.setText("您没有消息哦！");
            }
        });
        order2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivNoOrders.setImageResource(R.mipmap.meiyousoudaoshangpin);
                tvNoOrders.setText("暂无数据！");
            }
        });
        // setChecked does not fire the click listeners, so the empty-state image and text keep
        // their layout values until a tab is tapped.
        order1Tv.setChecked(true);

    }

    @OnClick({R.id.img_title, R.id.text_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            // Tapping the title text is bound but does nothing.
            case R.id.text_title:
                break;
        }
    }
}
