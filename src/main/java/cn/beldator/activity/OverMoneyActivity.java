/*
 * Shows the balance received in the "money" intent extra, rounded to two decimals, and sends taps
 * on its buttons to the transfer, reconciliation, withdrawal and recharge screens.
 * ButterKnife.bind must run after setContentView and before initView, because initView writes to
 * the bound views. The formatted amount is kept in value2 so the withdrawal screen receives the
 * same text that is displayed.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;

import java.text.DecimalFormat;

public class OverMoneyActivity extends Activity {
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.bill_zhuan)
    TextView billZhuan;
    @BindView(R.id.bill_dui)
    TextView billDui;
    @BindView(R.id.get_money)
    Button getMoney;
    @BindView(R.id.opon_money)
    Button oponMoney;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Formatted balance, set in initView and read when withdrawal is tapped.
     */
    String value2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_money);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        textTitle.setText("我的余额");
        String money=getIntent().getStringExtra("money");
        // parseDouble throws if the extra is missing or not numeric, so callers must always supply
        // it.
        Double dou=Double.parseDouble(money);
        // The "0.00" pattern forces two decimals, for example 12.5 becomes "12.50" and 3.456
        // becomes "3.46".
        DecimalFormat df = new DecimalFormat("0.00");
        value2=df.format(dou);
        tvMoney.setText("¥"+value2);
    }

    @OnClick({R.id.bill_zhuan, R.id.bill_dui, R.id.get_money, R.id.opon_money, R.id.img_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bill_zhuan:
                Intent  intent2=new Intent(OverMoneyActivity.this,BillTransActivity.class);
                startActivity(intent2);
                break;
            case R.id.bill_dui:
                startActivity(new Intent(OverMoneyActivity.this,BillDuiActivity.class));

                break;
            case R.id.get_money:
                //提现

                Intent intent = new Intent(OverMoneyActivity.this,GetMoneyActivity.class);
               // Sends the formatted string, not the raw extra.
               intent.putExtra("value",value2);
                startActivity(intent);

                break;
            case R.id.opon_money:
                //充值
                Intent intent1 = new Intent(OverMoneyActivity.this, RechargeActivity.class);
                startActivity(intent1);
                break;
            case R.id.img_title:
               // The title image acts as a back button.
               finish();
                break;
        }
    }
}
