/*
 * Shows one order passed in through the launching Intent and offers the actions its status allows.
 * onCreate binds the views, then initData copies the order's fields and item list out of the
 * bundled DataBean, fills the list adapter and calls initView. initView sets the status label, the
 * button text and visibility, the formatted amounts and the order date. onViewClicked routes taps:
 * the left button posts a cancel request, and the right button's action depends on the same status
 * string, which either opens payment, opens refund or posts a receipt confirmation. Both POST
 * requests report back only through toasts and logs, and the screen is not refreshed afterwards.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.OrderDetailAdapter;
import cn.beldator.bean.OrderBean1;
import cn.beldator.utils.ToastUtil;
import cn.beldator.view.MyListView;
import cn.beldator.view.MyScrollView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderDetailActivity extends Activity {

    @BindView(R.id.head_exit)
    ImageView headExit;
    @BindView(R.id.apply_sales)
    TextView applySales;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.text_details_prompt)
    TextView textDetailsPrompt;
    @BindView(R.id.confirm_location_img)
    ImageView confirmLocationImg;
    @BindView(R.id.confirm_consigneeName_txt)
    TextView confirmConsigneeNameTxt;
    @BindView(R.id.confirm_consigneePhone_txt)
    TextView confirmConsigneePhoneTxt;
    @BindView(R.id.confirm_receiver_address)
    TextView confirmReceiverAddress;
    @BindView(R.id.ll_confirm_order_head)
    RelativeLayout llConfirmOrderHead;
    @BindView(R.id.my_order_details_list)
    MyListView myOrderDetailsList;
    @BindView(R.id.tv_order_deduction)
    TextView tvOrderDeduction;
    @BindView(R.id.tv_order_freight)
    TextView tvOrderFreight;
    @BindView(R.id.tv_order_real)
    TextView tvOrderReal;
    @BindView(R.id.order_pay_money)
    TextView orderPayMoney;
    @BindView(R.id.tv_confirm_order_get_good_num)
    TextView tvConfirmOrderGetGoodNum;
    @BindView(R.id.ll_confirm_order_get_good_num)
    RelativeLayout llConfirmOrderGetGoodNum;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_remark)
    TextView tvOrderRemark;
    @BindView(R.id.ll_order_remark)
    LinearLayout llOrderRemark;
    @BindView(R.id.tv_confirm_order_date)
    TextView tvConfirmOrderDate;
    @BindView(R.id.tv_order_cancel_date)
    TextView tvOrderCancelDate;
    @BindView(R.id.ll_order_cancel_date)
    LinearLayout llOrderCancelDate;
    @BindView(R.id.tv_order_paytime)
    TextView tvOrderPaytime;
    @BindView(R.id.ll_order_paytime)
    LinearLayout llOrderPaytime;
    @BindView(R.id.tv_order_wuliu_com)
    TextView tvOrderWuliuCom;
    @BindView(R.id.ll_order_wuliu_com)
    LinearLayout llOrderWuliuCom;
    @BindView(R.id.tv_order_wuliu_number)
    TextView tvOrderWuliuNumber;
    @BindView(R.id.ll_order_wuliu_number)
    LinearLayout llOrderWuliuNumber;
    @BindView(R.id.ll_look_pingjia)
    LinearLayout llLookPingjia;
    @BindView(R.id.relative_order)
    LinearLayout relativeOrder;
    @BindView(R.id.sv_all)
    MyScrollView svAll;
    @BindView(R.id.order_bt_left)
    Button orderBtLeft;
    @BindView(R.id.order_bt_right)
    Button orderBtRight;
    @BindView(R.id.order_bottom_lin)
    LinearLayout orderBottomLin;
    /**
     * Holds the order's items for the adapter; initData refills it from dataBean, so it mirrors
     * getOrderItem() in the same order.
     */
    private List<OrderBean1.DataBean.OrderItemBean> list = new ArrayList<>();
    private OrderDetailAdapter adapter;
    private OrderBean1.DataBean dataBean;
    /**
     * Raw strings copied from the bean. fright, bill and totalPrice must parse as doubles and
     * orderAddTime as a long, or initView throws NumberFormatException when it formats them.
     */
    private String customName, customAddress, phoneNumber, desc,
            fright, totalPrice, bill, orderAddTime, orderNumber,status;

    private SimpleDateFormat format;
    private DecimalFormat df;
    private String orderId;
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail);
        // Views must be bound before initData runs, because initData sets the list adapter and
        // initView writes into the bound TextViews.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df = new DecimalFormat("0.00");
        // The launcher must put a Bundle under "bundle" that holds an OrderBean1.DataBean under
        // "bean"; without either, initData fails with a NullPointerException here or on the next
        // call to dataBean.
        bundle = getIntent().getBundleExtra("bundle");
        dataBean = (OrderBean1.DataBean) bundle.get("bean");

        orderId = dataBean.getOnoId();
        Log.e("wu", "orderId:"+orderId);
        // status drives both initView's label and the right button's action in onViewClicked, so
        // both read the same codes "1" to "10"; a null status throws at the first equals call.
        status = dataBean.getStatus();
        Log.e("wu", "statue:"+status);
        customName = dataBean.getOnoConsignee();
        customAddress = dataBean.getOnoAddress();
        phoneNumber = dataBean.getOnoPhone();
        fright = dataBean.getOnoFreight();//运费
        orderNumber = dataBean.getOnoNumber();
        orderAddTime = dataBean.getOnoAddtime();
        //应付款
        totalPrice = dataBean.getOnoTotalPrice();
        bill = dataBean.getOnoDeductionTicket();//抵扣券

        desc = dataBean.getOnoDesp();//备注
        if (desc == null || desc.equals("")) {
            desc = ".";
        }

        // Clearing first keeps the items from doubling if initData runs again on this instance.
        if (list.size() != 0) {
            list.clear();
        }
        for (int i = 0; i < dataBean.getOrderItem().size(); i++) {
            list.add(dataBean.getOrderItem().get(i));
        }
        // The adapter gets this activity's own list object, not the bean's list.
        adapter = new OrderDetailAdapter(this, list);
        myOrderDetailsList.setAdapter(adapter);
        initView();
    }

    private void initView() {

        // Only statuses "1", "2" and "3" change the buttons here; for every other status the
        // buttons keep the text and visibility the layout gives them. A status outside "1" to "10"
        // leaves the label unchanged.
        if (status.equals("1")) {
            //待付款
            textDetailsPrompt.setText("待付款");
            orderBtLeft.setVisibility(View.VISIBLE);
            orderBtRight.setVisibility(View.VISIBLE);
        } else if (status.equals("2")) {
            //待发货
            textDetailsPrompt.setText("待发货");
            orderBtRight.setText("退 款");
            orderBtRight.setVisibility(View.VISIBLE);
        } else if (status.equals("3")) {
            textDetailsPrompt.setText("待收货");
            orderBtRight.setVisibility(View.VISIBLE);
            orderBtRight.setText("确认收货");
        } else if (status.equals("4")) {
            textDetailsPrompt.setText("待评价");
        } else if (status.equals("5")) {
            textDetailsPrompt.setText("已完成");
        } else if (status.equals("6")) {
            textDetailsPrompt.setText("已取消");
        } else if (status.equals("7")) {
            textDetailsPrompt.setText("退款退货");
        } else if (status.equals("8")) {
            textDetailsPrompt.setText("退货待发货");
        } else if (status.equals("9")) {
            textDetailsPrompt.setText("卖家收货");
        } else if (status.equals("10")) {
            textDetailsPrompt.setText("已退款");
        }


        confirmConsigneeNameTxt.setText(customName);
        confirmConsigneePhoneTxt.setText(phoneNumber);
        confirmReceiverAddress.setText(customAddress);
        // df uses the pattern 0.00, so a freight string "12.5" is shown as 12.50 and "8" as 8.00.
        tvOrderFreight.setText(df.format(Double.parseDouble(fright)));
        tvOrderDeduction.setText(df.format(Double.parseDouble(bill)));
        tvOrderReal.setText(df.format(Double.parseDouble(totalPrice)));
        tvOrderNumber.setText(orderNumber);
        // orderAddTime is read as epoch milliseconds and printed in the device's default time zone
        // with the pattern yyyy-MM-dd HH:mm:ss; a value in seconds would show a time close to the
        // epoch start.
        tvConfirmOrderDate.setText(format.format(new Date(Long.parseLong(orderAddTime))));
    }

    @OnClick({R.id.head_exit, R.id.order_bt_left, R.id.order_bt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_exit:
                finish();
                break;
            case R.id.order_bt_left:
                // Posts a cancel request whatever the status; the outcome appears only as a toast.
                ordercancel(orderId);
                break;
            case R.id.order_bt_right:
                //付款
                if (status.equals("1")) {
                    // The amount passed on is the raw totalPrice string, not the formatted text.
                    // finish() takes this screen off the back stack, so Back from payment does not
                    // return to it.
                    Intent intent = new Intent(this, SelectPayActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("ogoId",orderId);
                    intent.putExtra("value", totalPrice);//支付金额
                    startActivity(intent);
                    finish();
                } else if (status.equals("2")) {
                    //退款
                    Intent intent = new Intent(this, BackMoneyActivity.class);
                    // Unlike the payment path, this screen stays open under the refund screen.
                    intent.putExtra("orderType", "1");
                    intent.putExtra("orderID", orderId);
                    intent.putExtra("totalPrice", totalPrice);
                    intent.putExtra("bill", bill);
                    startActivity(intent);
                } else if (status.equals("3")) {
                    //确认收货
                    getGoods(orderId);
                } else if (status.equals("4")) {
                }
                // Status "3" goes to getGoods; for "4" and every later status a right-button tap
                // does nothing.
                break;
        }
    }

    /**
     * synchronized covers only building and queueing the request. The POST runs asynchronously, so
     * the lock is released before any reply arrives.
     */
    synchronized void ordercancel(String orderId) {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineOrder/cancelOnlineOrder");
        // Concatenating with "" sends a null orderId as the text "null" instead of leaving the
        // parameter out.
        params.addBodyParameter("orderId", "" + orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", "result:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when "code" is missing, which leads to the
                    // failure toast in the catch block.
                    String code = object.getString("code");
                    // Only code "100" counts as success and shows a toast. Any other code only
                    // logs; network errors and unparsable replies show a failure toast. The screen
                    // keeps its current status either way.
                    if (code.equals("100")) {
                        Toast.makeText(OrderDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OrderDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("wu", "error");
                Toast.makeText(OrderDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //确定收货
    private void getGoods(final String orderID) {
        // Confirms receipt for the given order. Unlike the cancel request, only success code "100"
        // gives visible feedback; any other code, an unparsable reply or a network error is only
        // logged.
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineOrder/confirmReceiveGoods");
        params.addBodyParameter("orderId", orderID);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", "result:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    if (code.equals("100")) {
                        ToastUtil.showToast(OrderDetailActivity.this, "已确认");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("wu", "error");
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
