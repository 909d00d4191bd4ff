/*
 * Confirms an online-cart order: it takes the shop groups and the goods price from the launching
 * intent, lists them under an address header, gets freight per shop, lets the buyer subtract a
 * ticket amount, and posts the order. On start it builds comma- and semicolon-separated id strings
 * from the goods, asks for the maximum ticket deduction and loads the saved addresses. Choosing an
 * address, whether the server's default or one returned by the address screen, sends a handler
 * message that requests freight. The freight reply sends another message that rebuilds the adapter
 * and the total. Both places that compute the total use price plus summed freight minus the number
 * in the ticket field, and a successful order opens the payment screen with that total.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.ConfirmOrderAdapter;
import cn.beldator.bean.GoodsBean;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fields below hold the screen's state between network replies: the chosen address id, the
 * freight values and total, and the id strings built once from the cart.
 */
public class ConfirmOrderActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {


    @BindView(R.id.head_exit)
    ImageView headExit;
    @BindView(R.id.shopping_address)
    LinearLayout shoppingAddress;
    @BindView(R.id.rel_isnead_send)
    RelativeLayout relIsneadSend;
    @BindView(R.id.isSend_select)
    ImageView isSendSelect;
    @BindView(R.id.activity_confirm_order_scrollView)
    ScrollView activityConfirmOrderScrollView;
    @BindView(R.id.confirm_operation)
    TextView confirmOperation;
    @BindView(R.id.confirm_bottom)
    LinearLayout confirmBottom;
    @BindView(R.id.use_integral_iv)
    ImageView useIntegralIv;
    @BindView(R.id.use_integral_rl)
    RelativeLayout useIntegralRl;
    @BindView(R.id.integral_value_et)
    EditText integralValueEt;
    @BindView(R.id.integral_value_ll)
    LinearLayout integralValueLl;
    @BindView(R.id.money_value_tv)
    TextView moneyValueTv;
    @BindView(R.id.tv_jifendikou)
    TextView tvJifendikou;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.confirm_sum)
    TextView confirmSum;

    private ListView mListView;
    private ConfirmOrderAdapter mAdapter;
    private RelativeLayout ll_confirm_order_head;
    private TextView mTxt_consigneeName;
    private TextView mTxt_consigneePhone;
    private TextView mTxt_consigneeAddress;
    private LinearLayout mLinear_haveAddress;
    private LinearLayout mLinear_noAddress;
    /**
     * Id of the chosen address. It stays 0 until the address list or the address screen supplies
     * one, and becomes -1 if the address screen returns no "addressId".
     */
    private int mAddressId;
    /**
     * Ticket balance read from shared preferences; the watcher checks each typed amount against
     * it.
     */
    private String My_sticket;
    private String My_bticket;
    /**
     * Last text of the ticket field, with empty text replaced by "0.0"; it is also shown in the
     * deduction label when the ticket row is toggled.
     */
    private String value = "0.00";

    /**
     * Set once an address is loaded or picked; submitting is refused until then.
     */
    private boolean hasSelectAddress = false;
    private List<GoodsBean> mData;
    /**
     * Raw comma-separated freight reply, one value per shop in cart order, read by handler message
     * 1.
     */
    private String str_freigh;
    /**
     * Buyer remarks keyed by shop position, filled by the adapter's getRemarks callback and joined
     * with "|" on submit.
     */
    private Map<Integer,String> mRemark = new HashMap<>();
    /**
     * getFreigh resets this to 0 before each request, and handler message 1 adds each shop's
     * value.
     */
    private Double sum_fright = 0.0;
    private StringBuilder sb_businessIds;
    private StringBuilder sb_skuIds;//产品规格
    private StringBuilder sb_cartIds;//购物车id
    private StringBuilder sb_count;//商品数量
    private StringBuilder sb_goods_id;
    /**
     * These copies of the sku and count strings go to the deduction and freight requests.
     */
    private StringBuilder fs_skuIds;//产品规格
    private StringBuilder fs_count;//商品数量
    private StringBuilder sb_remarks;
    String price ;
    /**
     * Shop groups as received from the cart; handler message 1 rebuilds mData from these so
     * freight lines up with shop order.
     */
    private List<GoodsBean> transData;

    private boolean isUseIntegral;
    /**
     * Amount accepted by the watcher when it does not exceed the balance.
     */
    private String sticket = "";
    private String bticket = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Views must be bound before initData, which sets a hint and a watcher on the ticket
        // field.
        ButterKnife.bind(this);
        // initData fills mData, which initView then reads to build the id strings and requests.
        initData();
        initView();


    }


    private void initData() {
        mData = new ArrayList<>();
        Intent intent = getIntent();

        //从本地取我的利时卷余额
        My_sticket = SpUtil.getString(this, "cmSticketBalance");
        My_bticket = SpUtil.getString(this, "cmBticketBalance");
        // Goods total as text. Every total computation parses it, so it must be a number.
        price = intent.getStringExtra("price");
        // The intent must carry a "type" extra. Only "onLineCart" loads the goods list; any other
        // value leaves mData empty.
        if (intent.getStringExtra("type").equals("onLineCart")) {
            transData = (List<GoodsBean>) intent.getSerializableExtra("transList");
            mData.addAll(transData);
            Log.e("bbb", "mData:" + mData.size());
        }
        mListView = (ListView) findViewById(R.id.confirm_list);
        mListView.setOnItemClickListener(this);
        // afterTextChanged reads My_sticket for every edit. A missing or unparsable balance counts
        // as 0.
        integralValueEt.setHint(My_sticket);
        // The header is added before any adapter is set, so it sits at list position 0, which
        // onItemClick relies on.
        addHead();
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
                if (TextUtils.isEmpty(value)) {
                    value = "0.0";
                }
                // Example: balance "50" and typed "60" clears the field. That setText re-enters
                // this watcher with empty text, which counts as 0.0, so sticket becomes "0.0" and
                // the total falls back to price plus freight.
                if (parseOrZero(My_sticket) < parseOrZero(value)) {//判断小年票余额是否不足
                    integralValueEt.setText("");
                    Toast.makeText(ConfirmOrderActivity.this, "小年票余额不足", Toast.LENGTH_SHORT).show();
                } else {
                    sticket = value;
                    bticket = "";
                }
                if (value != null && !"".equals(value)) {
                    moneyValueTv.setText("小年票，抵" + value + "元");
                }

                // The total reads the field again instead of value, so after a rejected amount it
                // uses the cleared text.
                String bill = integralValueEt.getText().toString().trim();
                if (bill == null || bill .equals("")) {
                    bill = "0.0";
                }
                // Example: price "100", freight 8.0 and 10 typed give 98.0.
                Double sum = Double.parseDouble(price) + sum_fright-parseOrZero(bill);
                confirmSum.setText(""+sum);
            }
        });
    }


    /**
     * Returns the number in text, or 0.0 when text is null or not a number, so blank preferences
     * and partial input never throw here.
     */
    private double parseOrZero(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0.0;
        }
    }

    private void initView() {
        // getIntentMap must run first, because the deduction and freight requests send the fs_
        // strings it builds.
        getIntentMap();
        getDisTicket();
        // The address request is asynchronous, so mAddressId logged below is still 0 at this
        // point.
        getDefaultAddress();
        Log.e("bbb", "mAddressId:"+mAddressId);
        relIsneadSend.setVisibility(View.GONE);


    }

    private void addHead() {
        // Inflated with the list as parent but not attached, so its layout params fit the list;
        // addHeaderView then places it above the shop rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_confirm_order_head, mListView, false);
        ll_confirm_order_head = headView.findViewById(R.id.ll_confirm_order_head);
        mTxt_consigneeName = headView.findViewById(R.id.confirm_consigneeName_txt);
        mTxt_consigneePhone = headView.findViewById(R.id.confirm_consigneePhone_txt);
        mTxt_consigneeAddress = headView.findViewById(R.id.confirm_receiver_address);
        mLinear_haveAddress = headView.findViewById(R.id.confirm_location_linear);
        mLinear_noAddress = headView.findViewById(R.id.confirm_location_no_address);
        mListView.addHeaderView(headView);
    }

    /**
     * 提交订单
     */
    private void commitOrder(String skuId, String cartId, String count, String address, String discout, String buyMsg) {//提交订单

        Log.e("bbb", "进入提交订单方法");
        String decout = integralValueEt.getText().toString().trim();
        Log.e("bbb", "skuId:" + sb_skuIds + "cartId" + sb_cartIds + "count" + sb_count + "mAddressId" + mAddressId + "年票抵扣:" + decout);

        // The body parameters come from the caller; decout read above is only logged.
        RequestParams params = new RequestParams("https://api.shop.example/api/onlineOrder/addOnlineOrder");
        params.addBodyParameter("skuId", skuId);
        params.addBodyParameter("cartId", cartId);
        params.addBodyParameter("count", count);
        params.addBodyParameter("customAddressId", address);
        params.addBodyParameter("DeductionTicket", discout);
        params.addBodyParameter("buyerMessage", buyMsg);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String msg = obj.getString("msg");
                    // "data" may be absent or not a JSON array, as in an error reply.
                    JSONArray array = obj.optJSONArray("data");
                    // The server's message is shown whatever the code.
                    Toast.makeText(ConfirmOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // On code "100", msg is passed on as the order id along with the displayed
                    // total, and the payment screen replaces this one. Any other code shows a
                    // delivery-range toast.
                    if (code .equals("100")) {
                        Intent intent = new Intent(ConfirmOrderActivity.this, SelectPayActivity.class);
                        intent.putExtra("ogoId", msg);
                        intent.putExtra("value", confirmSum.getText().toString());
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        finish();
                    }else {
                        ToastUtil.showToast(ConfirmOrderActivity.this,"该商品不在运输范围内，请重新选择收货地址！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbb", "提交订单失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddress() {
        // Only the first page of ten addresses is requested, so the default must be among them to
        // be found.
        RequestParams params = new RequestParams("https://api.shop.example/api/customAddress/addressList");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", "请求默认地址成功");
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code .equals("100")) {
                        JSONArray array = obj.getJSONArray("list");
                        // pick is the index of the first entry with "default" 1, or -1 when there
                        // is none.
                        int pick = -1;
                        for (int j = 0; j < array.length() && pick < 0; j++) {
                            if (1 == array.getJSONObject(j).getInt("default")) {
                                pick = j;
                            }
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            // The entry with "default" 1 is taken. Without one, the first entry
                            // with "default" 1 or 0 is taken and the loop stops there. An empty
                            // list changes no views, leaves mAddressId at 0 and requests no freight.
                            if (pick >= 0 ? i == pick : (1 == obj2.getInt("default") || obj2.getInt("default") == 0)) {
                                hasSelectAddress = true;
                                mLinear_noAddress.setVisibility(View.GONE);
                                mLinear_haveAddress.setVisibility(View.VISIBLE);
                                mAddressId = obj2.getInt("caId");
                                Log.e("bbb", "caId:" + mAddressId);
                                // mAddressId is assigned before this message, so getFreigh, run
                                // when the handler takes the message, sends the chosen id.
                                handler.sendEmptyMessage(0);
                                mTxt_consigneeName.setText(obj2.getString("name"));
                                mTxt_consigneePhone.setText(obj2.getString("mobile"));
                                StringBuffer address = new StringBuffer();
                                // Shown as province, city, county and street joined by spaces.
                                address.append(obj2.getString("province")).append(" ").append(obj2.getString("city")).append(" ").append(obj2.getString("county")).append(" ").append(obj2.getString("address"));
                                mTxt_consigneeAddress.setText(address.toString());
                                break;
                            } else {
                                // Entries passed over show the no-address layout; a later match
                                // switches it back.
                                mLinear_noAddress.setVisibility(View.VISIBLE);
                                mLinear_haveAddress.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    @OnClick({R.id.head_exit, R.id.use_integral_rl, R.id.confirm_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_exit:
                finish();
                break;
            case R.id.use_integral_rl:
                Log.e("value","value:"+value);
                moneyValueTv.setText("小年票，抵" + value + "元");
                // Turning the ticket off clears the field, which re-runs the watcher and brings
                // the total back to price plus freight.
                if (isUseIntegral) {
                    integralValueEt.setText("");
                    integralValueLl.setVisibility(View.GONE);
                    useIntegralIv.setImageResource(R.mipmap.unselect_icon);
                } else {
                    integralValueLl.setVisibility(View.VISIBLE);
                    useIntegralIv.setImageResource(R.mipmap.select_icon);
                }

                // The flag flips after the views change, so it records the new state.
                isUseIntegral = isUseIntegral ? false : true;

                break;
            case R.id.confirm_bottom://点击提交订单

                // Remarks are sent as one field per shop, separated by "|".
                sb_remarks = new StringBuilder();//留言
                if(mRemark.size() > 0) {
                    // Keys are read as 0 up to size-1, matching the shops' list positions.
                    for (int i = 0; i < mRemark.size(); i++) {
                        String remarks = mRemark.get(i);
                        sb_remarks.append(remarks + "|");
                    }
                    sb_remarks.deleteCharAt(sb_remarks.length() - 1);
                    Log.e("bbb", sb_remarks.toString()+"拼接之后的");
                }else {
                    // With no remarks, size-1 separators still give one empty field per shop; for
                    // 3 shops that is "||".
                    for (int i = 0 ; i < mData.size()-1; i++) {
                        sb_remarks.append("|");
                    }
                }
                Log.e("bbb", sb_remarks+"");
                String decout = integralValueEt.getText().toString().trim();
                // An empty ticket field sends a deduction of "0".
                if (decout .equals("") || decout == "") {
                    decout = "0";
                }
                // Submission stops here until an address is chosen; the remarks built above are
                // dropped.
                if (!hasSelectAddress) {
                    ToastUtil.showToast(ConfirmOrderActivity.this, "请选择收货地址");
                    break;
                }
                // The StringBuilders become strings through concatenation with "".
                commitOrder(sb_skuIds + "", sb_cartIds + "", sb_count + "", mAddressId + "", decout, sb_remarks + "");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the address header; clicks on shop rows do nothing.
        if (position == 0) {
            Intent intent = new Intent(ConfirmOrderActivity.this, AddressActivity.class);
            intent.putExtra("type", "1");
            // Request code 1001 is matched with result code 1002 in onActivityResult.
            startActivityForResult(intent, 1001);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1002 result for this request updates the header; any other result keeps the
        // current address.
        if (requestCode == 1001 && resultCode == 1002) {
            hasSelectAddress = true;
            mLinear_noAddress.setVisibility(View.GONE);
            mLinear_haveAddress.setVisibility(View.VISIBLE);
            // Falls back to -1 if the address screen sent no id.
            mAddressId = data.getIntExtra("addressId", -1);
            Log.e("bbb", "addressId:" + mAddressId);
            mTxt_consigneeName.setText(data.getStringExtra("caName"));
            mTxt_consigneePhone.setText(data.getStringExtra("caPhone"));
            StringBuffer address = new StringBuffer();
            address.append(data.getStringExtra("province")).append(" ").append(data.getStringExtra("city")).append(" ").append(data.getStringExtra("country")).append(" ").append(data.getStringExtra("address"));
            mTxt_consigneeAddress.setText(address.toString());
            // Freight depends on the address, so it is fetched again for the new one.
            handler.sendEmptyMessage(2);


        }

    }

    /**
     * Created while the activity is built on the main thread, so messages run there. Messages 0
     * and 2 fetch freight, and message 1 applies the freight reply to the list and the total.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                        getFreigh();

                    break;
                case 1:
                    // mData is rebuilt from transData so repeated freight replies do not add rows
                    // twice.
                    mData.clear();
                    if (str_freigh != null) {
                        // Example: "8.0,,null" gives the first shop 8.0 freight and marks the
                        // other two out of range, so sum_fright ends at 8.0.
                        String[] fright = str_freigh.split(",");

                        for (int i = 0; i < transData.size(); i++) {
                            GoodsBean bean = transData.get(i);

                            // Each shop's value is tested. If it is missing, empty or "null", that
                            // shop is marked as outside the delivery range and adds no freight.
                            if (i < fright.length && fright[i] != null && !fright[i].equals("") && fright[i] != "" && !fright[i].equals("null")) {
                                bean.setFright(fright[i]);
                                sum_fright = sum_fright + Double.parseDouble(fright[i]);
                            } else {
                                bean.setFright("该产品不在运输范围内");
                                sum_fright = sum_fright + 0.00;
                            }
                            mData.add(bean);
                        }
                    }else {
                        // Without a freight string no freight is added.
                        sum_fright = 0.00;
                    }
                    // A new adapter replaces the old one on each reply, and the remark callback is
                    // registered on it.
                    mAdapter = new ConfirmOrderAdapter(ConfirmOrderActivity.this, mData);
                    mListView.setAdapter(mAdapter);
                    mAdapter.setSelectCouponListener(new ConfirmOrderAdapter.ISelectCouponListener() {
                        @Override
                        public void reCalcuate(List<GoodsBean> mData) {

                        }

                        @Override
                        public void getRemarks(Map<Integer,String> mRemarks,int poistion) {
                            // An empty remark is stored as "." so the shop's entry is never blank.
                            String remarks = mRemarks.get(poistion);
                            if (remarks == null  || remarks.equals("")) {
                                remarks = ".";
                            }
                            Log.e("TAG", poistion+"---"+remarks+"--留言");
                            mRemark.put(poistion,remarks);

                        }

                    });

                    // Total with the value already typed in the ticket field subtracted.
                    Double sum = Double.parseDouble(price)+sum_fright-parseOrZero(integralValueEt.getText().toString().trim());
                    confirmSum.setText(""+sum);
                    break;
                case 2:
                    getFreigh();
                    break;
            }
        }
    };

    /**
     * Within a shop, values are joined with ","; shops are joined with ";". Example: shop A with
     * sku 11 ×2 and sku 12 ×1, and shop B with sku 30 ×5, give skus "11,12;30" and counts "2,1;5".
     */
    private void getIntentMap() {
        sb_count = new StringBuilder();
        sb_skuIds = new StringBuilder();
        sb_businessIds = new StringBuilder();
        fs_skuIds = new StringBuilder();
        fs_count = new StringBuilder();
        sb_goods_id = new StringBuilder();
        sb_cartIds = new StringBuilder();

        Log.e("TAG", "mData.size():" + mData.size());
        for (int i = 0; i < mData.size(); i++) {
            GoodsBean bean = mData.get(i);

            StringBuilder sb_cartIds_goods = new StringBuilder();
            StringBuilder sb_count_goods = new StringBuilder();
            StringBuilder sb_skuIds_goods = new StringBuilder();
            List<GoodsBean.GoodsDetailsBean> goodsList = bean.getGoods();
            Log.e("TAG", "goodsList.size()" + goodsList.size());
            for (int j = 0; j < goodsList.size(); j++) {
                GoodsBean.GoodsDetailsBean goods = goodsList.get(j);
                int goodSku = goods.getGoodSku();
                int cartId = goods.getCartId();
                int count = goods.getGoodQuantity();
                Log.e("TAG", "goodSku:" + goodSku + "cartId:" + cartId + "count:" + count);
                sb_count_goods.append(count + ",");
                sb_skuIds_goods.append(goodSku + ",");
                sb_cartIds_goods.append(cartId + ",");

            }
            // Each shop's goods list and the shop list itself must be non-empty, since the
            // trailing separator is removed with deleteCharAt.
            sb_cartIds_goods.deleteCharAt(sb_cartIds_goods.length() - 1);
            sb_count_goods.deleteCharAt(sb_count_goods.length() - 1);
            sb_skuIds_goods.deleteCharAt(sb_skuIds_goods.length() - 1);

            sb_cartIds.append(sb_cartIds_goods + ";");
            sb_count.append(sb_count_goods + ";");
            sb_skuIds.append(sb_skuIds_goods + ";");

            // The fs_ copies hold the same sku and count strings for the deduction and freight
            // requests.
            fs_skuIds.append(sb_skuIds_goods + ";");
            fs_count.append(sb_count_goods + ";");

        }
        sb_cartIds.deleteCharAt(sb_cartIds.length() - 1);
        sb_count.deleteCharAt(sb_count.length() - 1);
        sb_skuIds.deleteCharAt(sb_skuIds.length() - 1);

        fs_skuIds.deleteCharAt(fs_skuIds.length() - 1);
        fs_count.deleteCharAt(fs_count.length() - 1);
        Log.e("TAG", sb_count+"商品数量" + sb_skuIds +"产品规格id" + sb_cartIds +"购物车id");


        Log.e("TAG", "fs_skuIds:" + fs_skuIds + "--fs_count:" + fs_count);
    }

    /**
     * 请求利时券
     */
    private void getDisTicket() {
        // Sends the sku and count strings and writes the reply's "data" to the log; no field or
        // view is set from it.
        RequestParams params = new RequestParams("https://api.shop.example/api/onlineOrder/maxDedectionTicket");
        params.addBodyParameter("skuId", "" + fs_skuIds);
        params.addBodyParameter("count", "" + fs_count);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    Log.e("TAG", "最大年票抵扣：" + data);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }


        });


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获得运费
     */
    private void getFreigh() {
        // Reset before the request so that message 1 adds the reply's freight to a clean total.
        sum_fright = 0.00;
        RequestParams params = new RequestParams("https://api.shop.example/api/onlineFreight/getFreight");
        Log.e("bbb", "bbbb1");
        Log.e("bbb", "mAddressId:"+mAddressId);
        params.addBodyParameter("skuid", "" + fs_skuIds);
        params.addBodyParameter("count", "" + fs_count);
        // Freight is priced from both the goods strings and mAddressId.
        params.addBodyParameter("customAddressId",""+mAddressId);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", "result:"+result);
                Log.e("bbb", "bbbb2");
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    Log.e("bbb", "msg:"+msg);
                    // The raw "data" string is stored for message 1 whatever the code and msg are.
                    str_freigh = object.getString("data");


                    handler.sendEmptyMessage(1);
                    Log.e("bbb", "运费：" + str_freigh);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure no message is sent, so the list and the shown total are not
                // refreshed.
                Log.e("bbb", "bbbb3");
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
