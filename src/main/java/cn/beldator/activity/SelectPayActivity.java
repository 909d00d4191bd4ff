/*
 * Lets the user pay the amount passed in the launching Intent by Alipay, WeChat or account
 * balance. initView reads the "ogoId", "value" and "type" extras, shows the value with two
 * decimals and hides the balance row for type "5". An Alipay or WeChat tap sets way to 1 or 2 and,
 * by type, calls getOrder_Data, getRecharge_Data or toVip. Each of these posts to the server and
 * hands the returned "data" either to alipay, which runs the SDK on a worker thread and reports
 * through handler, or to WxPayUtils. A balance tap opens a password pad whose finished input is
 * encrypted and sent by payBalance, which on success opens an order list and finishes this screen.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.alipay.PayResult;
import cn.beldator.encoder.AesEncode;
import cn.beldator.view.paypopview.OnPasswordInputFinish;
import cn.beldator.view.paypopview.PasswordView;
import cn.beldator.wxapi.WxPayUtils;

import com.alipay.sdk.app.PayTask;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectPayActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.pay_yue)
    LinearLayout payYue;
    @BindView(R.id.pay_zhifubao)
    LinearLayout payZhifubao;
    @BindView(R.id.pay_weixin)
    LinearLayout payWeixin;
    @BindView(R.id.edit_money)
    TextView editMoney;
    boolean isVIP;
    /**
     * Message code that the Alipay worker thread sets and handleMessage switches on; messages with
     * any other code are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * from holds the "type" extra and orderIds the "ogoId" extra; from is set only when the
     * "value" extra is present, and both onViewClicked and payBalance branch on it.
     */
    private String from, orderIds;
    /**
     * 1 means Alipay and 2 means WeChat; it is written just before each request and sent as the
     * "way" parameter.
     */
    private int way;
    private ArrayList<Long> array;
    private AesEncode enCode;
    private PasswordView passwordView;
    private Dialog dialog;
    /**
     * Base path for balance payment; payBalance appends "online", "offline" or "direct" by type,
     * and any other type posts to this path unchanged.
     */
    private String httpUrl = "https://www.shop.example/api/pay/bybalance/";
    /**
     * Static handle to the live instance, set in onCreate so that other code can reach this
     * screen.
     */
    public static SelectPayActivity selectPayActivity;
    private WxPayUtils payutils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method);
        ButterKnife.bind(this);
        selectPayActivity = this;
        // One WxPayUtils bound to this Activity is reused by all three request methods for way 2.
        payutils = new WxPayUtils(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer instance that has already replaced it
        // keeps its handle.
        if (selectPayActivity == this) {
            selectPayActivity = null;
        }
    }

    private void initView() {
        enCode = new AesEncode();
        orderIds=getIntent().getStringExtra("ogoId");
        Log.e("aaa","aaa1:"+orderIds);
        textTitle.setText("付款方式");
        array = new ArrayList<>();
        String value = getIntent().getStringExtra("value");
        Log.e("aaa","value:"+value);
        if (value != null) {
            // Example: "12.5" parses to 12.5 and formats as "12.50"; US symbols keep the decimal
            // point a dot whatever the device locale. A value that is not a number throws
            // NumberFormatException here.
            Double dou = Double.parseDouble(value);
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String value2 = df.format(dou);
            editMoney.setText("" + value2);
            from = getIntent().getStringExtra("type");
            Log.e("aaa","from:"+from);
            // Type "5" is the case that onViewClicked sends to getRecharge_Data; the balance row
            // is hidden for it, so only Alipay and WeChat remain.
            if(from.equals("5")){

                payYue.setVisibility(View.GONE);
            }
       }

    }


    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * string is posted to handler with SDK_PAY_FLAG so that the reply is handled on the main
     * thread.
     */
    protected void alipay(final String payInfo) {

        Log.e("BBB", "alipay:进入alipay()方法");

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SelectPayActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created as a field initializer on the main thread, so handleMessage runs there and may show
     * toasts and finish the Activity. Only status "9000" closes this screen; any other status
     * shows the failure toast and leaves the choices open for another try.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SelectPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        SelectPayActivity.this.finish();
                    } else {
                        Toast.makeText(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Asks the server to prepare payment for an existing order, then starts the chosen SDK. For
     * way 1, "data" is a string passed to Alipay unchanged. For way 2, "data" is an object whose
     * fields go to WxPayUtils. Any other way does nothing. A missing key throws JSONException
     * and network errors reach onError, and in both cases the user is shown a failure message.
     */
    private void getOrder_Data(final int way, final String type, final String orderId) {

        RequestParams params = new RequestParams("https://www.shop.example/api/pay/appPayOrder");
        params.addBodyParameter("way", way + "");
        params.addBodyParameter("type", type);
        params.addBodyParameter("orderId", orderId);
        // The same constant is sent by all three SDK request methods alongside way.
        params.addBodyParameter("payResource", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject jsb = new JSONObject(result);
                    // Branches on the way argument captured by the callback, not the field, so a
                    // later tap that changes the field does not affect how this reply is read.
                    if (way == 1) {

                        String data = jsb.getString("data");
                        Log.e("BBB", "data:" + data);
                        alipay(data);
                    } else if (way == 2) {
                        Log.e("BBB", "2222222222222");

                        JSONObject data = jsb.getJSONObject("data");
                        // Stored as packageX because package is a Java keyword; the seven values
                        // are passed to pay_wechat in exactly this order.
                        String packageX = data.getString("package");
                        String paySign = data.getString("paySign");
                        Log.e("BBB", "package:" + packageX + "paysign:" + paySign);

                        String appid = data.getString("appid");
                        String partnerid = data.getString("partnerid");
                        String prepayid = data.getString("prepayid");
                        String noncestr = data.getString("noncestr");
                        String timestamp = data.getString("timestamp");
                        payutils.pay_wechat(appid,partnerid,prepayid,noncestr,timestamp,packageX,paySign);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Handles the reply the same way as getOrder_Data, but the request carries the shown amount,
     * for example "12.50", instead of a type and order id. A reply missing "data" or one of the
     * WeChat keys throws JSONException and shows the failure toast; a way other than 1 or 2 does
     * nothing.
     */
    private void getRecharge_Data(final int way, String payPrice) {

        RequestParams params = new RequestParams("https://www.shop.example/api/pay/appPayRecharge");
        params.addBodyParameter("way", way + "");
        params.addBodyParameter("payResource", "1");
        params.addBodyParameter("payPrice", payPrice);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    if (way == 1) {
                        String data = jsb.getString("data");
                        Log.e("BBB", "data:" + data);
                        alipay(data);
                    } else if (way == 2) {
                        Log.e("BBB", "2222222222222");

                        JSONObject data = jsb.getJSONObject("data");
                        String packageX = data.getString("package");
                        String paySign = data.getString("paySign");
                        Log.e("BBB", "package:" + packageX + "paysign:" + paySign);

                        String appid = data.getString("appid");
                        String partnerid = data.getString("partnerid");
                        String prepayid = data.getString("prepayid");
                        String noncestr = data.getString("noncestr");
                        String timestamp = data.getString("timestamp");
                        payutils.pay_wechat(appid,partnerid,prepayid,noncestr,timestamp,packageX,paySign);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests payment with only way and payResource, so no amount or order id is sent from here;
     * the raw reply is logged before parsing and is then handled as in getOrder_Data.
     */
    private void toVip(final int way) {
        RequestParams params = new RequestParams("https://www.shop.example/api/pay/appPayVip");
        params.addBodyParameter("way", way + "");
        params.addBodyParameter("payResource", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", result);

                try {
                    JSONObject jsb = new JSONObject(result);
                    if (way == 1) {
                        String data = jsb.getString("data");
                        Log.e("BBB", "data:" + data);
                        alipay(data);
                    } else if (way == 2) {
                        Log.e("BBB", "2222222222222");

                        JSONObject data = jsb.getJSONObject("data");
                        String packageX = data.getString("package");
                        String paySign = data.getString("paySign");
                        Log.e("BBB", "package:" + packageX + "paysign:" + paySign);

                        String appid = data.getString("appid");
                        String partnerid = data.getString("partnerid");
                        String prepayid = data.getString("prepayid");
                        String noncestr = data.getString("noncestr");
                        String timestamp = data.getString("timestamp");
                        payutils.pay_wechat(appid,partnerid,prepayid,noncestr,timestamp,packageX,paySign);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Both SDK rows route by type: "0" to "3" go to getOrder_Data with the order ids, "5" goes to
     * getRecharge_Data with the shown amount and "4" goes to toVip; any other type sends nothing.
     * The balance row opens the pad whatever the type.
     */
    @OnClick({R.id.img_title, R.id.text_title, R.id.pay_yue, R.id.pay_zhifubao, R.id.pay_weixin})
    public void onViewClicked(View view) {
        // Read on every click, but only the type "5" branches use it.
        final String money = editMoney.getText().toString().trim();

        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.pay_weixin:
                way = 2;
                if (from.equals("0") || from.equals("1") || from.equals("2") || from.equals("3")) {
                    getOrder_Data(way, from, orderIds);
                } else if (from.equals("5")) {

                    getRecharge_Data(way, money);

                } else if (from.equals("4")) {

                    toVip(way);

                }
                break;
            case R.id.pay_zhifubao:
                way = 1;
                Log.e("wu", "from:" + from);
                if (from.equals("0") || from.equals("1") || from.equals("2") || from.equals("3")) {

                    getOrder_Data(way, from, orderIds);

                } else if (from.equals("5")) {

                    getRecharge_Data(way, money);

                } else if (from.equals("4")) {

                    toVip(way);

                }

                // Logged right after the request is queued; the reply arrives later in its
                // callback.
                Log.e("BBB", "点击了支付宝支付");
                break;
            case R.id.pay_yue:
                getPasswordView();
                break;
        }
    }

    /**
     * 获取密码输入框界面
     */
    private void getPasswordView() {
        // Each balance tap inflates a new pad and replaces the dialog field. The cancel listener
        // reads that field when it is tapped, so it closes the newest dialog.
        final View view = LayoutInflater.from(this).inflate(R.layout.password_layout, null);
        passwordView = (PasswordView) view.findViewById(R.id.password);
        passwordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        passwordView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Runs once the pad reports a full entry; the password is encrypted with AesEncode
                // before it is sent, and the pad stays open until the reply arrives.
                String pwd = passwordView.getStrPassword();
                pwd = AesEncode.encrypt(pwd);
                Log.e("aaa","OrderIds:"+orderIds+"from:"+from);
                payBalance(orderIds, pwd, from);

            }
        });
        // The window setup below comes after setContentView and before show, so the animation and
        // position apply from the first display.
        dialog = new Dialog(this, R.style.transprentFrameWindowStyle);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置窗口弹出动画
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据xy坐标设置窗口需要显示的位置
        wl.x = 0; // x小于0左移，大于0右移
        // An offset of the full display height pushes the pad down to the bottom edge of the
        // screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight(); // y小于0上移，大于0下移
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 通过余额支付
     *
     * @param type 1:线上订单支付 2:线下订单支付 3:直接购买支付
     */
    private void payBalance(String orderId, String pwd, String type) {

        Log.e("bbb", "进入payBalance方法");
        // Type "0" is folded into "1", so it uses the online path and, on success, the
        // OrderActivity branch. Example: "0" gives httpUrl + "online", while "4" keeps the bare
        // base path.
        if (type.equals("0")){
            type = "1";
        }
        String url = httpUrl;
        if (type.equals("1")) {
            url = httpUrl + "online";
        } else if (type.equals("2")) {
            url = httpUrl + "offline";
        } else if (type.equals("3")) {
            url = httpUrl + "direct";
        }
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("orderIds", orderId);
        params.addBodyParameter("payPassword", pwd);
        // type is reassigned above, so the callback needs this final copy.
        final String finalType = type;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The server text is shown for both outcomes before the code is checked; a
                    // reply missing "msg" or "code" goes to the catch and shows the failure toast.
                    String msg = object.getString("msg");
                    Toast.makeText(SelectPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // A refused payment (wrong password, too little balance) closes the pad and
                    // stays here. A paid one navigates by type: "3" opens Order2Activity at
                    // position "0", "2" opens Order2Activity at "2", and all others open
                    // OrderActivity at "2".
                    if (!object.getString("code").equals("100")) {
                        dialog.dismiss();
                        return;
                    }
                    if(finalType.equals("3")){
                        Intent intent_direct=new Intent(SelectPayActivity.this,Order2Activity.class);
                        intent_direct.putExtra("position","0");
                        startActivity(intent_direct);
                    }else if(finalType.equals("2")){
                        Intent intent_offLine=new Intent(SelectPayActivity.this,Order2Activity.class);
                        intent_offLine.putExtra("position","2");
                        startActivity(intent_offLine);
                    }else {
                        Intent intent_onLine=new Intent(SelectPayActivity.this,OrderActivity.class);
                        intent_onLine.putExtra("position","2");
                        startActivity(intent_onLine);
                    }
                    // After the order screen is started, the pad is dismissed and this screen is
                    // finished. OffLineDirectBuyActivity is also finished if its static handle is
                    // set, so neither stays beneath the order list.
                    dialog.dismiss();
                    finish();
                    if (OffLineDirectBuyActivity.offLineDirectBuyActivity != null) {
                        OffLineDirectBuyActivity.offLineDirectBuyActivity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure closes the pad so the user can choose a payment method again.
                Toast.makeText(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
