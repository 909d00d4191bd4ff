/*
 * Builds an order-confirmation screen for buying one item directly, in one of two modes chosen by
 * the "type" extra: "offlineBuy" or "onlineBuy". onCreate binds the views, then initView reads the
 * intent extras and the stored ticket balances, shows the item and its total, and attaches a
 * watcher that turns the typed ticket amount into a deduction and a new total. In online mode the
 * default address is fetched, and either that address or one picked in AddressActivity posts a
 * handler message that requests the freight. The pay button sends an offline or online order
 * request, and on success it opens SelectPayActivity with the order id and the on-screen total.
 * The totals all come from the shared fields pce, con, fright and dimoeny, while isOverMax,
 * hasSelectAddress and mAddressId decide whether an order may be sent.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OffLineDirectBuyActivity extends Activity {


    /**
     * The view fields are filled by ButterKnife.bind in onCreate and stay null until then, so no
     * method that touches them may run earlier.
     */
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.guige)
    TextView guige;
    @BindView(R.id.liuyan)
    TextView liuyan;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.item_tx_freight_num)
    TextView itemTxFreightNum;
    @BindView(R.id.item_rel_freight)
    RelativeLayout itemRelFreight;
    @BindView(R.id.integral_value_et)
    EditText integralValueEt;
    @BindView(R.id.money_value_tv)
    TextView moneyValueTv;//年票抵扣金额
    @BindView(R.id.integral_value_ll)
    LinearLayout integralValueLl;//填价值值的布局
    @BindView(R.id.use_integral_iv)
    ImageView useIntegralIv;//是否使用年票图片
    @BindView(R.id.use_integral_rl)
    RelativeLayout useIntegralRl;//是否使用年票布局
    @BindView(R.id.confirm_location_img)
    ImageView confirmLocationImg;
    @BindView(R.id.confirm_location_no_address)
    LinearLayout confirmLocationNoAddress;
    @BindView(R.id.confirm_consigneeName_txt)
    TextView confirmConsigneeNameTxt;
    @BindView(R.id.confirm_consigneePhone_txt)
    TextView confirmConsigneePhoneTxt;
    @BindView(R.id.confirm_location_linear)
    LinearLayout confirmLocationLinear;
    @BindView(R.id.confirm_receiver_address)
    TextView confirmReceiverAddress;
    @BindView(R.id.confirm_arraw_img)
    ImageView confirmArrawImg;
    @BindView(R.id.ll_confirm_order_head)
    RelativeLayout llConfirmOrderHead;
    @BindView(R.id.confirm_bottom)
    LinearLayout confirmBottom;
    @BindView(R.id.confirm_sum)
    TextView confirmSum;
    @BindView(R.id.confirm_operation)
    TextView confirmOperation;
    @BindView(R.id.tv_jifendikou)
    TextView tvJifendikou;
    @BindView(R.id.tv_billMost)
    TextView tvBillMost;
    @BindView(R.id.tv_billDis)
    TextView tvBillDis;



    /**
     * This is the request code passed to startActivityForResult when AddressActivity is opened.
     */
    private static final int ADDRESS_MANAGE_REQUEST_CODE = 1001;
    /**
     * Despite its name, onActivityResult compares this value against resultCode, so
     * AddressActivity must finish with 1002 for the picked address to be used.
     */
    private static final int SETTLEMENT_ADDRESS_BACK_REQUEST_CODE = 1002;
    /**
     * onCreate sets this static reference and onDestroy clears it only while it still points at
     * this instance, so an older instance being destroyed cannot wipe a newer one.
     */
    public static OffLineDirectBuyActivity offLineDirectBuyActivity;
    private TextToSpeech tts;


    private String type;//界面类型
    /**
     * The balances are kept as strings and parsed with Double.parseDouble in the text watcher, so
     * a non-numeric stored value makes that parse throw.
     */
    private String bTicket;//年票余额
    private String sTicket;//小年票余额
    /**
     * counts is the raw "count" extra, sent as-is in the freight request, while con is its parsed
     * int and is used for totals and orders.
     */
    private String counts;
    /**
     * The discount is a percentage: the maximum deduction is price × count × disRate / 100, e.g.
     * 25.00 × 20 / 100 = 5.00.
     */
    private String disRate;
    /**
     * Freight stays 0 in offline mode; in online mode only getFreigh sets it.
     */
    private double fright; //运费
    private String ogId;
    private boolean isUseIntegral = false;//年票按钮是否被按过
    private String value = "0.00";//折的钱数
    /**
     * Holds the accepted deduction, and is set back to 0 whenever an entry is rejected or the
     * field is empty.
     */
    private double dimoeny; //折的钱数
    /**
     * Only the goods-total check or the discount-cap check sets this flag; a balance overrun does
     * not. Every edit of the field clears it first, and the pay button checks it.
     */
    private boolean isOverMax = false;//年票是否超过可抵金额
    private Double pce;//单个物品的钱
    private int con;
    /**
     * This is recomputed on each edit of the ticket field, and the same value is written into
     * confirmSum.
     */
    private double needpaymoney=-1;

    /**
     * Set either from the default address's caId or from the returned "addressId" extra, and sent
     * as customAddressId in both the freight and the order requests.
     */
    private int mAddressId;//收货地址ID
    /**
     * Online orders are refused until this is true.
     */
    private boolean hasSelectAddress = false;//是否已选择地址

    /**
     * Messages 0 (default address loaded) and 1 (address picked by hand) both lead to a freight
     * request. This Handler is created with the activity on the main thread, so getFreigh runs
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://默认地址
                    getFreigh();
                    break;
                case 1://手动选择地址
                    getFreigh();
                    break;
                default:
                    break;
            }
        }
    };
    //线上购买时获取运费
    private void getFreigh() {
        // Posts the sku, the raw count and the address id. Code 100 means "data" holds the freight
        // amount as a string, while any other code shows the out-of-range text and uses 0 freight.
        // Errors and cancellations leave the freight and the total as they were.
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineFreight/getFreight");
        Log.e("bbb","bbbb1");
        Log.e("bbb","mAddressId:"+mAddressId);
        params.addBodyParameter("skuid",ogId);
        params.addBodyParameter("count",counts);
        params.addBodyParameter("customAddressId",mAddressId+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb","result:"+result);
                JSONObject jsb = null;
                try {
                    jsb = new JSONObject(result);
                    // Here the code is read as an int, while the other callbacks compare it as the
                    // string "100".
                    if (jsb.getInt("code")==100) {
                        String data = jsb.getString("data");
                        // The amount is shown with two decimals, e.g. "8" shows as "¥8.00".
                        itemTxFreightNum.setText("¥"+new DecimalFormat("0.00").format(Double.parseDouble(data)));
                        fright = Double.parseDouble(data);
                    }else {
                        itemTxFreightNum.setText("该产品不在运输范围内");
                        fright = 0;
                    }
                    // This resets the shown total to price × count + freight − the current ticket
                    // deduction, e.g. 12.50 × 2 + 8 − 0 = 33.00.
                    Double money = pce*con+fright-dimoeny;
                    confirmSum.setText(new DecimalFormat("0.00").format(money));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must finish before initView
        // touches any view.
        setContentView(R.layout.activity_off_line_direct_buy);
        offLineDirectBuyActivity = this;
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (offLineDirectBuyActivity == this) {
            offLineDirectBuyActivity = null;
        }
        super.onDestroy();
    }

    private void initView() {
        // The "type" extra must be present, because equals is called on it directly below.
        textTitle.setText("商品下单");
        bTicket = SpUtil.getString(getApplicationContext(),"cmBticketBalance");
        sTicket = SpUtil.getString(getApplicationContext(),"cmSticketBalance");
        Intent intnet = getIntent();
        // The sku id comes from the "ongId" extra and is read again when the pay button is
        // pressed.
        ogId = getIntent().getStringExtra("ongId");
        Log.e("bbb","ogId:"+ogId);
        type = intnet.getStringExtra("type");
        // Offline mode has no delivery, so the freight is 0, the address header and freight row
        // are hidden, and the hint shows the big-ticket balance.
        if (type.equals("offlineBuy")){//线下购买
            fright=0;
            integralValueEt.setHint(bTicket);
            llConfirmOrderHead.setVisibility(View.GONE);
            itemRelFreight.setVisibility(View.GONE);
        }else if (type.equals("onlineBuy")){//线上购买
            integralValueEt.setHint(sTicket);
            itemRelFreight.setVisibility(View.VISIBLE);
            tvBillDis.setVisibility(View.VISIBLE);
            tvBillMost.setVisibility(View.VISIBLE);
            disRate = intnet.getStringExtra("discount");
            getDefaultAddress();//获取默认地址
        }
        String pic = intnet.getStringExtra("url");
        // The "url" extra may hold several comma-separated pictures, and only the first is loaded.
        // It is used as-is when it starts with "http"; otherwise it is prefixed with the upload
        // host.
        String[] split = pic.split(",");
        String prices = intnet.getStringExtra("price");
        Log.e("bbb","price:"+prices);
        String unit = intnet.getStringExtra("unit");
        counts = intnet.getStringExtra("count");
        String names = intnet.getStringExtra("name");
        if (pic.startsWith("http")) {
            Picasso.with(this).load(split[0]).into(img);
        }else {
            Picasso.with(this).load("http://upload.shop.example/"+split[0]).into(img);
        }
        name.setText(names);
        // The price is formatted to two decimals, e.g. "12.5" shows as "¥ 12.50".
        price.setText("¥ "+new DecimalFormat("0.00").format(Double.parseDouble(prices)));
        count.setText("x "+counts);
        guige.setText("规格 "+unit);
        pce = Double.valueOf(prices);
        con = Integer.valueOf(counts);
        // The first total has no freight and no deduction, e.g. 12.50 × 2 = 25.00.
        Double money = pce*con;
        confirmSum.setText(new DecimalFormat("0.00").format(money));
        if (type.equals("onlineBuy")){
            // Shows the largest deduction allowed, e.g. 25.00 × 20 / 100 = 5.00.
            tvBillMost.setText(new DecimalFormat("0.00").format(money*Double.parseDouble(disRate)/100));
        }
        // Every change to the ticket field recomputes the deduction and the total; only
        // afterTextChanged does any work.
        integralValueEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String money = integralValueEt.getText().toString().trim();
                // Text that is not a number, such as a lone ".", is treated as empty.
                try {
                    Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    money = "";
                }
                Log.e("value","value1:"+value);
                // Clearing the flag first means only the newest entry decides whether ordering is
                // blocked.
                isOverMax = false;
                if (type.equals("offlineBuy")){
                    if (!TextUtils.isEmpty(money)) {
                        // Dividing by 1.0 leaves the typed amount unchanged.
                        dimoeny = Double.parseDouble(money) / Double.parseDouble("1.0");
                        // Over the balance, the deduction is reset to 0 and the sum on screen shows
                        // the full total. The balance string must be numeric or parsing throws.
                        if (dimoeny>Double.parseDouble(bTicket)/Double.parseDouble("1.0")){
                            ToastUtil.showToast(OffLineDirectBuyActivity.this,"账户年票不足");
                            moneyValueTv.setText("大年票，抵0.00元");
                            dimoeny = 0.0;
                            needpaymoney=pce*con;
                            confirmSum.setText(needpaymoney+"");
                        }else if (dimoeny>pce*con){
                            ToastUtil.showToast(OffLineDirectBuyActivity.this,"年票不得超过消费金额");
                            moneyValueTv.setText("大年票，抵0.00元");
                            dimoeny = 0.0;
                            isOverMax = true;
                            needpaymoney=pce*con;
                            confirmSum.setText(needpaymoney+"");
                        }else {
                            // An accepted amount lowers the total, e.g. 25.00 − 10 = 15.0. Because
                            // needpaymoney+"" uses Double.toString, the sum shows "15.0" rather
                            // than two decimals.
                            moneyValueTv.setText("大年票，抵" + Double.parseDouble(money) / Double.parseDouble("1.0") + "元");
                            needpaymoney=pce*con-dimoeny;
                            confirmSum.setText(needpaymoney+"");
                        }

                    }else{
                        // An empty field means no deduction and the full goods total.
                        moneyValueTv.setText("大年票，抵0.00元");
                        needpaymoney=pce*con;
                        dimoeny=0;
                        confirmSum.setText(needpaymoney+"");
                    }
                }else if (type.equals("onlineBuy")){
                    if (!TextUtils.isEmpty(money)) {
                        dimoeny = Double.parseDouble(money) / Double.parseDouble("1.0");
                        if (dimoeny>Double.parseDouble(sTicket)/Double.parseDouble("1.0")){

                            ToastUtil.showToast(OffLineDirectBuyActivity.this,"账户年票不足");
                            moneyValueTv.setText("小年票，抵0.00元");
                            dimoeny = 0.0;
                            needpaymoney=pce*con+fright;
                            confirmSum.setText(needpaymoney+"");
                        }else if (dimoeny>pce*con*Double.parseDouble(disRate)/100){
                            ToastUtil.showToast(OffLineDirectBuyActivity.this,"年票不得超过消费金额");
                            moneyValueTv.setText("小年票，抵0.00元");
                            dimoeny = 0.0;
                            isOverMax = true;
                            needpaymoney=pce*con+fright;
                            confirmSum.setText(needpaymoney+"");
                        }else {

                            moneyValueTv.setText("小年票，抵" + Double.parseDouble(money) / Double.parseDouble("1.0") + "元");
                            // An accepted amount gives goods + freight − deduction, e.g. 25.00 + 8
                            // − 5 = 28.0.
                            needpaymoney=pce*con+fright-dimoeny;
                            confirmSum.setText(needpaymoney+"");
                        }
                    }else{
                        // An empty field gives the goods total plus freight, with no deduction.
                        moneyValueTv.setText("小年票，抵0.00元");
                        needpaymoney=pce*con+fright;
                        dimoeny=0;
                        confirmSum.setText(needpaymoney+"");
                    }
                }
            }
        });
    }

    /**
     * ButterKnife routes clicks on the back image, the ticket toggle, the pay button and the
     * address header here.
     */
    @OnClick({R.id.use_integral_rl, R.id.confirm_operation, R.id.ll_confirm_order_head,R.id.img_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.use_integral_rl://年票按钮
                // Clearing the text fires the watcher, which resets the deduction to 0 and
                // restores the full total before the field is hidden.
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
            case R.id.confirm_operation://付款
                // The sku id is reread from the intent just before ordering.
                ogId = getIntent().getStringExtra("ongId");
                Log.e("bbb", "ogId:" + ogId);
                // A ticket amount over the goods or the shown maximum sends no order.
                if (isOverMax) {
                    ToastUtil.showToast(OffLineDirectBuyActivity.this,"年票不得超过消费金额");
                    break;
                }
                // Offline orders send the count, the sku, the deduction and "." as the buyer
                // message.
                if (type.equals("offlineBuy")){
                    moneyValueTv.getText().toString().substring(5, moneyValueTv.getText().toString().length() - 1);
                    commitOrder(con+"",ogId,dimoeny+"",".");
                }else if (type.equals("onlineBuy")){
                    // cartId is always "0" here. Without an address no order is sent.
                    if (!hasSelectAddress) {
                        ToastUtil.showToast(OffLineDirectBuyActivity.this,"请选择收货地址");
                        break;
                    }
                    commitOrder2(ogId,"0",con+"",mAddressId+"",dimoeny+"",".");
                }
                break;
            // Opens AddressActivity with type "1"; the chosen address comes back through
            // onActivityResult.
            case R.id.ll_confirm_order_head:
                Intent intent = new Intent(OffLineDirectBuyActivity.this, AddressActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, ADDRESS_MANAGE_REQUEST_CODE);
                break;
        }
    }
    /**
     * Nothing changes unless both the request code and the expected result code match. On a match,
     * the address is shown and message 1 requests the freight again. The freight callback then
     * resets the total to goods + freight − deduction.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADDRESS_MANAGE_REQUEST_CODE && resultCode == SETTLEMENT_ADDRESS_BACK_REQUEST_CODE) {
            hasSelectAddress = true;
            confirmLocationNoAddress.setVisibility(View.GONE);
            llConfirmOrderHead.setVisibility(View.VISIBLE);
            confirmLocationLinear.setVisibility(View.VISIBLE);
            // mAddressId becomes -1 when the result carries no "addressId".
            mAddressId = data.getIntExtra("addressId", -1);
            Log.e("bbb","addressId:"+mAddressId);
            confirmConsigneeNameTxt.setText(data.getStringExtra("caName"));
            confirmConsigneePhoneTxt.setText(data.getStringExtra("caPhone"));
            // The address line joins province, city, "country" and address with single spaces.
            StringBuffer address = new StringBuffer();
            address.append(data.getStringExtra("province"));
            address.append(" ").append(data.getStringExtra("city"));
            address.append(" ").append(data.getStringExtra("country"));
            address.append(" ").append(data.getStringExtra("address"));
            confirmReceiverAddress.setText(address.toString());
            handler.sendEmptyMessage(1);
        }
    }
    //线上购买下单
    private void commitOrder2(String skuId, String cartId, String count, String address, String discout, String buyMsg) {
        // Posts the sku, the count, the address id, the deduction and the buyer message as form
        // fields.
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineOrder/addOnlineOrder");
        params.addBodyParameter("skuId",skuId);
        params.addBodyParameter("cartId","0");
        params.addBodyParameter("count",count);
        params.addBodyParameter("customAddressId",address);
        params.addBodyParameter("DeductionTicket",discout);
        params.addBodyParameter("buyerMessage",buyMsg);
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                Log.e("bbb","result:"+result);
                JSONObject jsb = null;
                try {
                    jsb = new JSONObject(result);
                    // On code "100", "data" is an array whose first element is the new order id;
                    // the cast requires that element to be an Integer. Any other code does
                    // nothing.
                    if (jsb.getString("code").equals("100")) {
                        int order_id =(int)(jsb.getJSONArray("data")).get(0);
                        Log.e("bbb","orderId:"+order_id);
                        Intent intent = new Intent(OffLineDirectBuyActivity.this, SelectPayActivity.class);
                        intent.putExtra("ogoId", order_id+"");//订单ID
                        Log.e("bbb","payMoney:"+confirmSum.getText().toString());
                        // The pay amount passed on is the on-screen total text, so it matches the
                        // last recalculation.
                        intent.putExtra("value",confirmSum.getText().toString());//支付金额
                        intent.putExtra("type", "0");
                        startActivity(intent);
                        // After SelectPayActivity starts with type "0", this screen is closed.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, and the user stays on this screen.
                Log.e("bbb","result:error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //线下使用年票
    private void commitOrder(String count, String skuId, String ticket, String desp) {
        // Posts "0" as tscId together with the count, sku id, ticket amount and buyer message.
        RequestParams params = new RequestParams("https://www.shop.example/api/offlineOrder/orderAdd");
        params.addBodyParameter("tscId", "0");
        params.addBodyParameter("goodsCounts", count);
        params.addBodyParameter("skuIds", skuId);//商品的ID
        params.addBodyParameter("bTicket", ticket);//使用年票的额度
        params.addBodyParameter("toDesp", desp);//买家留言
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", "success11100");
                Log.e("bbb", result);
                JSONObject jsb = null;
                try {
                    jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    // orderId is read before the code is checked, so a reply without it throws
                    // JSONException. That exception is caught below, and no payment screen opens.
                    String orderId = jsb.getString("orderId");
                    if (code.equals("100")) {
                        Intent intent = new Intent(OffLineDirectBuyActivity.this, SelectPayActivity.class);
                        intent.putExtra("ogoId", orderId);//订单ID
                        Log.e("bbb","payMoney:"+confirmSum.getText().toString());
                        intent.putExtra("value",confirmSum.getText().toString());//支付金额
                        // Offline payment uses type "2", and this screen stays open underneath.
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbb", "error11100");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取默认地址
    private void getDefaultAddress() {
        // Requests the first page of up to 10 saved addresses and looks for the entry whose
        // "default" is 1.
        RequestParams params = new RequestParams("https://www.shop.example/api/customAddress/addressList");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", "请求默认地址成功");
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("code").equals("100")) {
                        JSONArray array = obj.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            // The first default entry marks the address as chosen, shows it,
                            // queues message 0 for the freight and returns. Each earlier
                            // non-default entry shows the no-address panel. If there is no default
                            // entry, payment stays blocked until an address is picked; an empty
                            // list changes nothing on screen.
                            if (1 == obj2.getInt("default")) {
                                hasSelectAddress = true;
                                confirmLocationNoAddress.setVisibility(View.GONE);
                                confirmLocationLinear.setVisibility(View.VISIBLE);
                                mAddressId = obj2.getInt("caId");
                                Log.e("bbb","caId:"+mAddressId);
                                handler.sendEmptyMessage(0);
                                confirmConsigneeNameTxt.setText(obj2.getString("name"));
                                confirmConsigneePhoneTxt.setText(obj2.getString("phone"));
                                StringBuffer address = new StringBuffer();
                                address.append(obj2.getString("province"));
                                address.append(" ").append(obj2.getString("city"));
                                // This reply uses the key "county", while the AddressActivity
                                // result uses "country".
                                address.append(" ").append(obj2.getString("county"));

                                address.append(" ").append(obj2.getString("address"));
                                confirmReceiverAddress.setText(address.toString());
                                return;
                            } else {
                                confirmLocationNoAddress.setVisibility(View.VISIBLE);
                                confirmLocationLinear.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the address area is left as the layout set it, and hasSelectAddress
                // stays false.
                Log.e("bbb", "请求失败");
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
