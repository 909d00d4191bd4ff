/*
 * Shows a payment success screen. After binding, it hides the title bar's back image and title and
 * shows only the menu text "完成".
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;

public class PaySuccessActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.consume_money)
    TextView consumeMoney;
    @BindView(R.id.shopName)
    TextView shopName;
    @BindView(R.id.order_code)
    TextView orderCode;
    @BindView(R.id.pay_time)
    TextView payTime;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.phone_number)
    TextView phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        initView();

    }


    /**
     * Runs after ButterKnife.bind, since it changes the bound views.
     */
    private void initView() {
        imgTitle.setVisibility(View.GONE);
        textTitle.setVisibility(View.GONE);
        textMenu.setText("完成");
        textMenu.setVisibility(View.VISIBLE);
    }



    /**
     * Taps on the menu text and the order code both arrive here, and are told apart by view id.
     */
    @OnClick({R.id.text_menu, R.id.order_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_menu:

                break;
            case R.id.order_code:

                break;
        }
    }
}
