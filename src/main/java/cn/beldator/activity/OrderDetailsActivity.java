/*
 * Shows a detail screen whose only setup at runtime is the title text, plus a click handler that
 * closes the screen from the title image. onCreate sets the layout, binds the views and calls
 * initView directly, while initListener and initData are empty.
 */
package cn.beldator.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;

public class OrderDetailsActivity extends BaseActivity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.cusBusiness)
    TextView cusBusiness;
    @BindView(R.id.transNumber)
    TextView transNumber;
    @BindView(R.id.bnessNumber)
    TextView bnessNumber;
    @BindView(R.id.yearBill)
    TextView yearBill;
    @BindView(R.id.payType)
    TextView payType;
    @BindView(R.id.payAmount)
    TextView payAmount;
    @BindView(R.id.payTime)
    TextView payTime;
    @BindView(R.id.cusGoods)
    TextView cusGoods;
    @BindView(R.id.consumer)
    TextView consumer;
    @BindView(R.id.cusType)
    TextView cusType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        textTitle.setText("详细信息");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.img_title, R.id.consumer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
        }
    }

}
