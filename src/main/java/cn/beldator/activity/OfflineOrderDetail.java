/*
 * Shows one offline-store order that arrives through the launching intent. onCreate binds the
 * views, initData copies the order's fields into activity state and fills the item list, and
 * initView renders the amounts, order number, store name and time. The order status read in
 * initData decides how the bottom button looks. The click handler reads the same status to send
 * the user either to payment or to a refund request, passing the amounts along as strings.
 */
package cn.beldator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.OrderDetailAdapter2;
import cn.beldator.bean.OrderBean2;
import cn.beldator.view.MyListView;
import cn.beldator.view.MyScrollView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OfflineOrderDetail extends AppCompatActivity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.my_order_details_list)
    MyListView myOrderDetailsList;
    @BindView(R.id.text_discount)
    TextView textDiscount;
    @BindView(R.id.text_totalPrice)
    TextView textTotalPrice;
    @BindView(R.id.text_payPrice)
    TextView textPayPrice;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.text_code)
    TextView textCode;
    @BindView(R.id.sv_all)
    MyScrollView svAll;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.tv_code)
    TextView tvCOde;
    @BindView(R.id.pay_time)
    TextView payTime;
    @BindView(R.id.pay_time1)
    TextView payTime1;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.linear_code)
    LinearLayout linearCode;
    /**
     * Backing list handed to the adapter; it is refilled in place rather than replaced, so the
     * adapter keeps reading the same instance.
     */
    private List<OrderBean2.ListBean.OrderDetailBean> list = new ArrayList<>();
    Bundle bundle;
    private OrderBean2.ListBean listBean;
    private int orderId;
    private String orderNumber;
    private long orderAddTime;
    private long orderPaytime;
    private double totalPrice;
    private double bill;
    /**
     * Order status: 1 keeps the pay button, 2 shows the code block, payment time and a refund
     * button, and any other value hides the button.
     */
    private int statue;
    private double payPrice;
    private OrderDetailAdapter2 adapter2;
    private DecimalFormat df;
    private SimpleDateFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_order_detail);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df = new DecimalFormat("0.00");
        // Expects a Bundle extra named "bundle" holding the order under "bean"; the cast throws if
        // that entry has another type.
        bundle = getIntent().getBundleExtra("bundle");
        listBean = (OrderBean2.ListBean) bundle.get("bean");
        orderId = listBean.getOgoId();
        orderNumber = listBean.getNumber();
        orderAddTime = listBean.getAddTime();
        totalPrice = listBean.getTotalPrice();
        bill = listBean.getDeductionTicket();
        payPrice = listBean.getPayPrice();
        statue = listBean.getStatus();
        // Only status 2 reveals the code and payment time; for other statuses these views keep the
        // visibility set in the layout.
        if (statue == 2) {
            linearCode.setVisibility(View.VISIBLE);
            String code = listBean.getCode();
            long orderPtime = listBean.getPayTime();
            payTime.setVisibility(View.VISIBLE);
            payTime1.setVisibility(View.VISIBLE);
            // SimpleDateFormat accepts the epoch-millisecond long as a Number and renders it in
            // the device time zone with the yyyy-MM-dd HH:mm:ss pattern.
            payTime.setText(format.format(orderPtime));
            tvCOde.setText(code);
        }

        // Clearing first keeps the rows from doubling if initData runs again on the same instance.
        if (list.size() != 0) {
            list.clear();
        }
        for (int i = 0; i < listBean.getOrderDetail().size(); i++) {
            list.add(listBean.getOrderDetail().get(i));
        }
        adapter2 = new OrderDetailAdapter2(OfflineOrderDetail.this, list);
        myOrderDetailsList.setAdapter(adapter2);
        // initView must run after the fields above are set, because it formats bill, totalPrice
        // and payPrice with the df and format objects created here.
        initView();


    }

    private void initView() {

        textTitle.setText("订单详情");
        // The "0.00" pattern always prints two decimals, so a bill of 5 shows as "5.00" and 3.456
        // shows as "3.46".
        textDiscount.setText("抵扣 "+df.format(bill) + "元");
        textTotalPrice.setText("¥ "+df.format(totalPrice));
        textPayPrice.setText("¥ "+df.format(payPrice));

        textCode.setText(orderNumber);
        shopName.setText(listBean.getCsName());
        textTime.setText(format.format(orderAddTime));
        // Taken together, the two checks leave the button as laid out for status 1, show it with a
        // refund label for status 2, and hide it otherwise.
        if (statue != 1) {
            btnPay.setVisibility(View.GONE);
        }
        if (statue==2) {
            btnPay.setVisibility(View.VISIBLE);
            btnPay.setText("申请退款");
        }
    }

    @OnClick({R.id.img_title, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.btn_pay:
                // Extras here are built with "" + value instead of df, so a payPrice of 12.5 is
                // passed as "12.5", not "12.50".
                if(statue==1) {
                    Intent intent = new Intent(OfflineOrderDetail.this, SelectPayActivity.class);
                    //区分是否是线下店铺
                    intent.putExtra("type", "2");
                    intent.putExtra("ogoId", "" + orderId);
                    intent.putExtra("value", "" + payPrice);
                    startActivity(intent);
                }else if(statue==2) {
                    Log.e("wu", "orderId:"+orderId+"---totalPrice:"+totalPrice+"---bill:"+bill);
                    Intent intent = new Intent(this, BackMoneyActivity.class);
                    //区分是否是线下店铺
                    intent.putExtra("orderType", "2");
                    intent.putExtra("orderID", "" + orderId);
                    intent.putExtra("totalPrice", "" + totalPrice);
                    intent.putExtra("bill", "" + bill);
                    startActivity(intent);
                }
                break;
        }
    }
}
