/*
 * Shows the order-confirmation screen for goods passed in by the caller, lets the buyer deduct an
 * amount from a stored ticket balance, and posts the order. initView reads the stored balances and
 * sums price times quantity into zhifu_price. It also builds three comma-joined strings of cart
 * ids, quantities and SKUs, all in the same item order. A TextWatcher on the deduction field
 * checks each edit against the balance and the total, then redraws the payable sum. The submit
 * click sends those strings plus the field's text to the server, and a reply with code "100" opens
 * SelectPayActivity with the shown sum and the returned order id.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.ConfirmOrderAdapter2;
import cn.beldator.bean.GoodsBean;
import cn.beldator.utils.SpUtil;
import cn.beldator.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ConfirmOrderActivity2 extends Activity {

    @BindView(R.id.head_exit)
    ImageView headExit;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.confirm_list)
    NoScrollListView confirmList;
    @BindView(R.id.tv_jifendikou)
    TextView tvJifendikou;
    @BindView(R.id.use_integral_iv)
    ImageView useIntegralIv;
    @BindView(R.id.use_integral_rl)
    RelativeLayout useIntegralRl;
    @BindView(R.id.integral_value_et)
    EditText integralValueEt;
    @BindView(R.id.money_value_tv)
    TextView moneyValueTv;
    @BindView(R.id.integral_value_ll)
    LinearLayout integralValueLl;
    @BindView(R.id.activity_confirm_order_scrollView)
    ScrollView activityConfirmOrderScrollView;
    @BindView(R.id.confirm_sum)
    TextView confirmSum;
    @BindView(R.id.confirm_operation)
    TextView confirmOperation;
    @BindView(R.id.confirm_bottom)
    LinearLayout confirmBottom;
    /**
     * Items handed over through the "transList" extra; their order fixes the order of cartIds,
     * counts and skuIds.
     */
    private List<GoodsBean.GoodsDetailsBean> list;
    private ConfirmOrderAdapter2 mAdapter;
    /**
     * Tracks whether the deduction row is open; it is flipped after each click on use_integral_rl.
     */
    private boolean isUseIntegral;
    /**
     * Order total before any deduction, set once in initView and reused by every text change.
     */
    private Double zhifu_price;
    /**
     * Last deduction text seen by the watcher, kept so the toggle click can redraw the label with
     * it.
     */
    private String value = "0.00";
    private String sticket = "";
    private String bticket = "";
    /**
     * The three buffers are filled side by side, so position n in each refers to the same item.
     */
    private StringBuffer cartIds;
    private StringBuffer counts;
    private StringBuffer skuIds;
    private String My_sticket;
    private String My_bticket;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // Both balances are stored as strings; My_bticket is parsed with Double.parseDouble on
        // every edit, so it must hold a number.
        My_sticket = SpUtil.getString(this,"cmSticketBalance");
        My_bticket = SpUtil.getString(this,"cmBticketBalance");
        integralValueEt.setHint(My_bticket);


        Intent intent=getIntent();
        String type = getIntent().getStringExtra("type");
        list = (List<GoodsBean.GoodsDetailsBean>) intent.getSerializableExtra("transList");



        mAdapter=new ConfirmOrderAdapter2(this,list);
        confirmList.setAdapter(mAdapter);
        zhifu_price = 0.00;
        cartIds = new StringBuffer();
        counts = new StringBuffer();
        skuIds = new StringBuffer();

        // The list must be non-empty: with no items the buffers stay empty and deleteCharAt(-1)
        // below throws. Example: items 12.50 x 2 and 3.00 x 1 give zhifu_price 28.00 and buffers
        // such as "a,b," before trimming.
        for (int i = 0; i < list.size(); i++) {
            zhifu_price += list.get(i).getGoodPrice() * list.get(i).getGoodQuantity();

            cartIds.append(list.get(i).getCartId()).append(",");
            counts.append(list.get(i).getGoodQuantity()).append(",");
            skuIds.append(list.get(i).getGoodSku()).append(",");

        }
        DecimalFormat df = new DecimalFormat("0.00");
        // DecimalFormat("0.00") shows the example total as "28.00".
        confirmSum.setText(df.format(zhifu_price));
        // drop the trailing separators
        cartIds.deleteCharAt(cartIds.length() - 1);
        counts.deleteCharAt(counts.length() - 1);
        skuIds.deleteCharAt(skuIds.length() - 1);
        Log.e("bbb", "cartIds:" + cartIds + "-----" + "counts:" + counts + "-----" + "skuIds:" + skuIds);

        integralValueEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("value", "s:" + s);

                value = s.toString();
                Log.e("value", "value1:" + value);
                // An empty field or a lone "." counts as a zero deduction, so parseDouble always
                // gets a number.
                if (TextUtils.isEmpty(value) || value.equals(".")) {
                    value = "0.0";
                }

                // Example: balance "50" and typed "60" clear the field and show a toast. Clearing
                // fires afterTextChanged again with empty text, which turns value into "0.0" and
                // redraws the full total.
                if ((Double.parseDouble(My_bticket)) < (Double.parseDouble(value))) {
                    integralValueEt.setText("");
                    Toast.makeText(ConfirmOrderActivity2.this, "大年票余额不足", Toast.LENGTH_SHORT).show();
                }else {

                    sticket = value;
                    bticket = "";
                }
                // Both checks run in turn. Example: total 28.00 and typed 30 within a balance of
                // 50 pass the first check and are cleared here.
                if (zhifu_price < (Double.parseDouble(value))) {
                    integralValueEt.setText("");
                    Toast.makeText(ConfirmOrderActivity2.this, "输入年票超过最大年票抵用", Toast.LENGTH_SHORT).show();

                }
                // After the empty-to-"0.0" replacement above, a cleared field shows a label with
                // "0.0".
                if (value != null && !"".equals(value)) {
                    moneyValueTv.setText("大年票，抵" + value + "元");
                }

                // Rereads the field instead of using value because the checks above may have just
                // cleared it.
                String bill = integralValueEt.getText().toString().trim();
                if (bill == null || bill.equals("") || bill.equals(".")) {
                    bill = "0.0";
                }
                // The result is shown through Double's toString, not the 0.00 format, so 28.00
                // minus 5 appears as "23.0". That text is later passed on as the payable amount.
                Double sum = zhifu_price - Double.parseDouble(bill);
                confirmSum.setText(sum + "");
            }

        });


    }

    /**
     * confirm_sum is bound here but has no case below, so tapping it does nothing.
     */
    @OnClick({R.id.head_exit, R.id.use_integral_rl, R.id.confirm_operation, R.id.confirm_sum})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_exit:
                finish();

                break;
            case R.id.use_integral_rl:
                Log.e("value", "value:" + value);
                moneyValueTv.setText("大年票，抵" + value + "元");
                // Closing the row clears the field, which through the watcher resets value to
                // "0.0" and the sum to the full total.
                if (isUseIntegral) {
                    integralValueEt.setText("");
                    integralValueLl.setVisibility(View.GONE);
                    useIntegralIv.setImageResource(R.mipmap.unselect_icon);
                } else {
                    integralValueLl.setVisibility(View.VISIBLE);
                    useIntegralIv.setImageResource(R.mipmap.select_icon);

                }
                isUseIntegral = !isUseIntegral;

                break;

            case R.id.confirm_operation:
                //提交订单
                String bticket = String.valueOf(integralValueEt.getText());
                if (bticket == null || bticket.equals("")) {
                    bticket = "0.00";
                }
                // Appending "" turns each buffer into its comma-joined string; "." is sent as
                // toDesp.
                commit_order(cartIds + "", counts + "", skuIds + "", bticket, ".");
                break;

        }
    }

    /**
     * Posts the order as form body parameters through xUtils and reacts only to a parsed success
     * reply.
     */
    private void commit_order(String cartIds, String counts, String skuIds, String bticket, String s) {
        String url = "https://shop.example/api/offlineOrder/orderAdd";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("tscId", cartIds);
        params.addBodyParameter("goodsCounts", counts);
        params.addBodyParameter("skuIds", skuIds);
        params.addBodyParameter("bTicket", bticket);
        params.addBodyParameter("toDesp", s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", "result:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Both keys must be present. getString throws JSONException when either is
                    // missing, and the catch only prints the trace, so the screen stays open.
                    String code = obj.getString("code");
                    String orderId = obj.getString("orderId");
                    // Only code "100" moves on; any other code leaves the screen unchanged.
                    if (code.equals("100")) {
                        Toast.makeText(ConfirmOrderActivity2.this, code, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ConfirmOrderActivity2.this, SelectPayActivity.class);
                        intent.putExtra("type", "2");
                        // Passes the displayed sum text, so the amount after deduction reaches the
                        // payment screen.
                        intent.putExtra("value", confirmSum.getText().toString().trim());
                        intent.putExtra("ogoId", orderId);
                        startActivity(intent);
                        // Closes this screen once the payment screen has been started.
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the user sees no message.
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
