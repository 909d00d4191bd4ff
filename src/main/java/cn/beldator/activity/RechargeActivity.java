/*
 * Reads the amount the user types in and, if it parses to a positive number, opens
 * SelectPayActivity with type "5" and the amount text. The three BaseActivity hooks are overridden
 * here: only initView does anything, setting the title, while the listener and data hooks are
 * empty.
 */
package cn.beldator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.utils.StringUtil;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.edit_Payvalue)
    EditText editPayvalue;
    @BindView(R.id.recharge)
    Button recharge;

    /**
     * Keeps the text from the most recent charge attempt.
     */
    private String rechargeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        textTitle.setText("充值");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Tapping the title image closes the screen, and tapping the recharge button runs charge.
     */
    @OnClick({R.id.img_title, R.id.recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.recharge:
                charge();
                break;
        }
    }

    private void charge() {
        rechargeMoney = editPayvalue.getText().toString();
        // When StringUtil.dealNulString accepts the text, the user is prompted for an amount and
        // nothing else happens.
        if (StringUtil.dealNulString(rechargeMoney)) {
            showMsg("请输入金额");
        } else {
            double amount;
            // Text that does not parse, such as "abc" or "1.2", shows the same prompt and returns.
            try {
                amount = Double.parseDouble(rechargeMoney);
            } catch (NumberFormatException e) {
                showMsg("请输入金额");
                return;
            }
            // Zero and negative values such as "0" or "-5" are rejected with their own message.
            if (amount <= 0.0) {
                showMsg("充值金额不能小于零");
            } else {
                Intent intent = new Intent();
                intent.putExtra("type", "5");
                // The text exactly as typed is sent, not the parsed double, so "10.50" arrives as
                // "10.50".
                intent.putExtra("value", rechargeMoney);
                intent.setClass(this, SelectPayActivity.class);
                startActivity(intent);
            }
        }
    }
}
