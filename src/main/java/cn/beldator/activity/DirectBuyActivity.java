/*
 * Builds a direct-purchase order for one shop: the shop id, name and address come from the
 * launching Intent, and the year-ticket balance comes from SpUtil. Two text watchers keep
 * paymoney, dimoeny and needpaymoney in step. The amount field sets paymoney, the ticket-count
 * field sets dimoeny, and each watcher recomputes the amount to pay shown on screen. The submit
 * click checks the fields and posts them through direct_Buy. On a "100" response code, the order
 * id and the shown pay amount go to SelectPayActivity and this screen closes. ButterKnife.bind
 * must run before initView, because initView uses the bound views.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 直接打折购买
 */
public class DirectBuyActivity extends Activity {

    @BindView(R.id.direct_buy_back)
    ImageView directBuyBack;
    @BindView(R.id.direct_shop_name)
    TextView directShopName;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.direct_buy_adress)
    TextView directBuyAdress;
    @BindView(R.id.txt_charge_money)
    TextView txtChargeMoney;
    @BindView(R.id.et_recharge_money)
    EditText etRechargeMoney;
    @BindView(R.id.directbuy_select_year)
    ImageView directbuySelectYear;
    @BindView(R.id.item_confirm_tip1)
    TextView itemConfirmTip1;
    @BindView(R.id.directbuy_confirm_usecount_et)
    EditText directbuyConfirmUsecountEt;
    @BindView(R.id.item_confirm_tip2)
    TextView itemConfirmTip2;
    @BindView(R.id.directbuy_dimoeny)
    TextView directbuyDimoeny;
    @BindView(R.id.item_confirm_tip4)
    TextView itemConfirmTip4;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.direct_relate_inputCount)
    RelativeLayout directRelateInputCount;
    @BindView(R.id.directbuy_pay_money)
    TextView directbuyPayMoney;
    @BindView(R.id.beizhu)
    TextView beizhu;
    @BindView(R.id.directbuy_remarks)
    EditText directbuyRemarks;
    @BindView(R.id.goto_direct)
    TextView gotoDirect;
    @BindView(R.id.txt_uncharge_money)
    TextView txtUnchargeMoney;
    @BindView(R.id.et_unrecharge_money)
    EditText etUnrechargeMoney;

    private double paymoney = 0.00;//消费金额
    /**
     * Written by both watchers, either as paymoney minus dimoeny or as paymoney when the deduction
     * is rejected or empty. It is only ever displayed, never sent.
     */
    private double needpaymoney = -1.00;//实际支付金额
    /**
     * Flipped on each directbuy_select_year click and kept equal to whether directRelateInputCount
     * is visible.
     */
    private boolean isDirectbuy_select_year;//是否使用年卡
    private String csId;//店铺的id
    private String tmPayFeeDate;
    private String shop_name;//店铺名称
    private String adress;//店铺地址
    /**
     * Replaced in initView by the stored balance, which the count watcher parses with
     * Double.parseDouble on every edit, so the stored text has to be numeric.
     */
    private String tm_bticket_balance = "0.00";//账户年票数
    private double dimoeny;//抵用金额
    /**
     * Filled at submit time from etUnrechargeMoney; an empty field becomes "0.00" before it is
     * sent.
     */
    private String unDiMoney;//不参与抵用金额
    private String rechargeMoney;//消费金额
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_buy);
        // Binding has to happen after setContentView, so that the views exist, and before
        // initView, which writes to them.
        ButterKnife.bind(this);
        initView();
    }
    private void initView() {
        Intent intent = getIntent();
        csId = intent.getStringExtra("csId");
        shop_name = intent.getStringExtra("name");
        adress = intent.getStringExtra("address");
        // The same balance string is shown in the count field's hint and used as the upper limit
        // in the count watcher.
        tm_bticket_balance = SpUtil.getString(getApplicationContext(),"cmBticketBalance");
        directShopName.setText(shop_name);
        directBuyAdress.setText(adress);
        directbuyConfirmUsecountEt.setHint("可使用"+tm_bticket_balance+"个");
        //账户完善金额变化事件
        directbuyConfirmUsecountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit. Dividing by 1.00 leaves the parsed value unchanged. Text
                // that is not a number, such as a lone ".", is treated as empty.
                String money = directbuyConfirmUsecountEt.getText().toString().trim();
                // Parses only to test validity; the result is thrown away and the text is parsed
                // again below.
                try {
                    Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    money = "";
                }
                if (!TextUtils.isEmpty(money)){
                    // Typing "3" gives dimoeny 3.0. The balance check runs before the amount
                    // check, so with a balance of "2" the toast is about the balance even when the
                    // amount is large.
                    dimoeny = Double.parseDouble(money)/Double.parseDouble("1.00");//账户完善金额
                    //对比输入费用是否大于要使用费用
                    if(dimoeny > Double.parseDouble(tm_bticket_balance)/Double.parseDouble("1.00")){
                        //如果大于账户内余额提示 余额不足
                        ToastUtil.showToast(DirectBuyActivity.this,"账户年票不足");
                        // Resets the shown and stored deduction to zero. The pay label shows the
                        // full consumption amount.
                        directbuyDimoeny.setText("0.00");
                        dimoeny = 0.00;
                        needpaymoney = paymoney;
                        directbuyPayMoney.setText(needpaymoney+"");

                    }else if(dimoeny > paymoney){
                        //年票不得超过消费金额
                        ToastUtil.showToast(DirectBuyActivity.this,"年票不得超过消费金额");
                        directbuyDimoeny.setText("0.00");
                        dimoeny = 0.00;
                        needpaymoney = paymoney;
                        directbuyPayMoney.setText(needpaymoney+"");
                    }else{
                        //计算所需支付金额 消费金额-抵用金额
                        directbuyDimoeny.setText(Double.parseDouble(money)/Double.parseDouble("1.00")+"");//账户完善金额
                        //实际支付金额
                        needpaymoney = paymoney - dimoeny;
                        // With paymoney 50 and a count of 3, needpaymoney is 47.0 and the label
                        // shows "47.0".
                        directbuyPayMoney.setText(needpaymoney+"");

                    }

                }else{
                    // An empty or non-numeric count means no deduction, so the full amount is
                    // owed.
                    directbuyDimoeny.setText("0.00");
                    dimoeny = 0.00;
                    needpaymoney = paymoney;//消费金额
                    directbuyPayMoney.setText(needpaymoney+"");

                }
            }
        });
        // Recomputes the amount to pay whenever the purchase amount changes.
        etRechargeMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                rechargeMoney = etRechargeMoney.getText().toString().trim();
                // Clearing the amount field changes nothing, so paymoney keeps its last value.
                if (!TextUtils.isEmpty(rechargeMoney)) {
                    try {
                        // Non-numeric text returns early and leaves both paymoney and the pay
                        // label as they were.
                        paymoney = Double.parseDouble(rechargeMoney) / Double.parseDouble("1.00");
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // The ticket count is checked again against the new amount, then that
                    // deduction is subtracted, e.g. 50 typed with dimoeny 0 shows "50.0".
                    directbuyConfirmUsecountEt.setText(directbuyConfirmUsecountEt.getText().toString());
                    // By this point the re-set count text has run the count watcher synchronously,
                    // which may have reset dimoeny to 0. The pay amount is therefore derived from
                    // the updated deduction.
                    needpaymoney = paymoney - dimoeny;//实际支付金额
                    directbuyPayMoney.setText("" + needpaymoney);
                }
            }
        });

    }

    /**
     * A click on the count field is routed here, but no case handles it, so it does nothing.
     */
    @OnClick({R.id.direct_buy_back, R.id.directbuy_select_year, R.id.directbuy_confirm_usecount_et, R.id.goto_direct})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.direct_buy_back:
                finish();
                break;
            // Turning the year card off clears the count field, so the watcher sets the deduction
            // back to 0 and restores the amount to pay.
            case R.id.directbuy_select_year:
                if (isDirectbuy_select_year) {//已选择
                    isDirectbuy_select_year = false;//是否使用年卡
                    directbuyConfirmUsecountEt.setText("");
                    directRelateInputCount.setVisibility(View.GONE);//状态控制
                    directbuySelectYear.setImageResource(R.mipmap.buxuan);
                } else {
                    isDirectbuy_select_year = true;//是否使用年卡
                    directRelateInputCount.setVisibility(View.VISIBLE);//状态控制
                    directbuySelectYear.setImageResource(R.mipmap.selectyear);

                }
                break;
            // Submits only when an amount is entered and the not-discounted part is empty or fits
            // within the rest.
            case R.id.goto_direct:
                unDiMoney = etUnrechargeMoney.getText().toString().trim();

                //账户完善金额
                String disMoney = directbuyConfirmUsecountEt.getText().toString();
                //当未填写账户完善时，
                if (disMoney == null | disMoney.equals("")) {
                    // A blank count counts as zero in the range check below.
                    disMoney = "0.00";
                }

                //当金额未填写时，
                if (etRechargeMoney.getText().toString().equals("") || etRechargeMoney.getText().toString() == null) {
                    // Nothing is sent without an amount.
                    Toast.makeText(this, "请输入您的消费金额", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if (unDiMoney.equals("")|| unDiMoney == null){
                        unDiMoney = "0.00";
                    }else {
                        try {
                            // For example, amount 100 and count 10 allow at most 90
                            // not-discounted; entering 95 is rejected.
                            if (Double.parseDouble(unDiMoney) > (Double.parseDouble(etRechargeMoney.getText().toString())-Double.parseDouble(disMoney) )){
                                ToastUtil.showToast(this,"不参与优惠金额输入不符");
                                return;
                            }
                        } catch (NumberFormatException e) {
                            // Text that cannot be parsed in the amount, count or not-discounted
                            // field also ends here.
                            ToastUtil.showToast(this,"不参与优惠金额输入不符");
                            return;
                        }
                    }
                }
                // The amount is sent as typed, not as the parsed paymoney. The ticket count is
                // sent only while the year-card panel is visible and the current deduction is
                // above zero; otherwise "0" is sent.
                direct_Buy(csId, etRechargeMoney.getText().toString(),unDiMoney,(directRelateInputCount.getVisibility() == View.VISIBLE && dimoeny > 0) ? directbuyConfirmUsecountEt.getText().toString() : "0",directbuyRemarks.getText().toString());
                break;
        }
    }

    /**
     * 直接消费打折
     * @param csId
     * @param totalPrice 消费金额
     * @param unreturnTicketPrice 不参与优惠金额
     * @param deductionTicket 抵用年票
     * @param desp 备注
     */
    private void direct_Buy(String csId, String totalPrice, String unreturnTicketPrice, String deductionTicket,String desp) {
        // Sends every value as a POST body parameter.
        RequestParams params = new RequestParams("https://www.shop.example/api/orderDirect/orderDirect");
        params.addBodyParameter("csId", csId);
        params.addBodyParameter("totalPrice", totalPrice);
        params.addBodyParameter("unreturnTicketPrice",unreturnTicketPrice);
        // An empty ticket count is sent as "0".
        if (!deductionTicket.equals("")&& deductionTicket != null){
            params.addBodyParameter("deductionTicket", deductionTicket);
        }else {
            params.addBodyParameter("deductionTicket", "0");
        }
        params.addBodyParameter("desp", desp);

        // xUtils runs the request in the background and calls these methods on completion.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    //成功后获取订单号
                    if (obj.getString("code").equals("100")) {
                        int ogoId = obj.getInt("ogoId");
                        Log.e("bbb","ogoId"+ogoId);
                        Toast.makeText(DirectBuyActivity.this,"提交订单成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DirectBuyActivity.this,SelectPayActivity.class);
                        intent.putExtra("ogoId",ogoId+"");
                        // Passes the label text, so the next screen receives whatever the watchers
                        // last displayed, not a value recomputed here.
                        intent.putExtra("value",directbuyPayMoney.getText().toString());
                        intent.putExtra("disCount",directbuyConfirmUsecountEt.getText().toString());

                        intent.putExtra("type","3");
                        startActivity(intent);
                        // Closing after navigation removes this form from the back stack.
                        finish();
                    }




                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks the "code" or "ogoId" keys, is only
                    // logged, with no message shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure shows the same generic network toast.
                Toast.makeText(DirectBuyActivity.this,"网络出错了",Toast.LENGTH_SHORT).show();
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
