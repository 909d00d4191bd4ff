/*
 * Shows one online product's detail page and drives every action on it through HTTP POSTs whose
 * JSON replies are handled in callbacks. onCreate fires four requests: a login-state check, the
 * product detail, the collected flag and the first page of evaluations. requestData must run
 * before is_collect and requestEvaluate because it stores ongId, which both send. parseJson fills
 * dataBean, and the click handler then reads dataBean to build intents for cart and purchase
 * screens. isCollected is shared by the initial check, the click toggle and the add/remove
 * callbacks; the callbacks undo the toggle on failure. When the server reports a lapsed login,
 * stored credentials drive a background re-login that refreshes saved profile values.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.bean.CustomInfo;
import cn.beldator.bean.Evaluate;
import cn.beldator.bean.GoodsDetialBean;
import cn.beldator.bean.OnLineGoods2;
import cn.beldator.encoder.AesEncode;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.utils.AdGallery;
import cn.beldator.utils.SpUtil;
import cn.beldator.view.RoundImageView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OnLineGoodsDetailsActivity extends Activity {
    private Context context;
    /**
     * Image URLs handed to the gallery; rebuilt from scratch by initAds on each call.
     */
    private List<String> mris = new ArrayList<>();
    /**
     * Local drawable ids passed to the gallery alongside the URLs in mris.
     */
    private int[] mAdsId = {R.mipmap.fuzhuang};
    /**
     * Switch interval passed to AdGallery.start.
     */
    private final int CHANGE_AD_TIME = 3000;
    /**
     * Current collected state. It starts false, is set from the server by is_collect, flipped
     * before the add or remove request goes out, and restored by that request's callbacks when the
     * server rejects it or the call fails.
     */
    private boolean isCollected;   //是否被收藏了

    private final String img_url_gm = "http://www.mall.example";
    private final String img_url = img_url_gm + "/mall-gm";

    @BindView(R.id.head_exit)
    ImageView headExit;
    @BindView(R.id.collection)
    RoundImageView collection;
    @BindView(R.id.picsview_pv)
    AdGallery picsviewPv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_goodsname)
    TextView tvGoodsname;
    @BindView(R.id.tv_salecount)
    TextView tvSalecount;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_saleprice)
    TextView tvSaleprice;
    @BindView(R.id.tv_goods_size)
    TextView tvGoodsSize;
    @BindView(R.id.tv_goods_sizes)
    TextView tvGoodsSizes;
    @BindView(R.id.tv_goods_color)
    TextView tvGoodsColor;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.ovalLayout)
    LinearLayout ovalLayout;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_pingjia_no)
    TextView tvPingjiaNo;
    @BindView(R.id.tv_rategrades)
    TextView tvRategrades;
    @BindView(R.id.tv_rategrade)
    TextView tvRategrade;
    @BindView(R.id.tv_pingjia_name)
    TextView tvPingjiaName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.goodsdetail_operation)
    LinearLayout goodsdetailOperation;
    @BindView(R.id.good_detail_user)
    ImageView goodDetailUser;
    @BindView(R.id.tv_pingjia_data)
    TextView tvPingjiaData;
    @BindView(R.id.relativelayout)
    RelativeLayout relativelayout;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_product_detail)
    TextView tvProductDetail;
    @BindView(R.id.tv_purchase)
    TextView tvPurchase;
    @BindView(R.id.tv_shopping_car)
    TextView tvShoppingCar;
    @BindView(R.id.tv_pingjia_content)
    TextView tvPingjiaContent;
    @BindView(R.id.rl_yonghupingjia1)
    RelativeLayout rlYonghupingjia1;
    @BindView(R.id.iv_collecttion)
    ImageView ivCollecttion;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.layout_collection)
    LinearLayout layoutCollection;
    @BindView(R.id.shop_collect)
    ImageView shopCollect;
    @BindView(R.id.shop_tv_collection)
    TextView shopTvCollection;
    @BindView(R.id.ll_shop_collect)
    LinearLayout llShopCollect;
    @BindView(R.id.add_cart)
    RoundImageView addCart;
    @BindView(R.id.ll_tv_shop)
    LinearLayout llTvShop;
    @BindView(R.id.lay_notuandetailgoods)
    LinearLayout layNotuandetailgoods;
    @BindView(R.id.rl_yonghupingjia)
    RelativeLayout rlYonghupingjia;
    @BindView(R.id.layout_evaluate)
    RelativeLayout layoutEvaluate;
    @BindView(R.id.gouwuche)
    ImageView gouwuche;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.layout_sepc)
    LinearLayout layoutSepc;
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.adgalleryId)
    RelativeLayout adgalleryId;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.layout_nogoods)
    LinearLayout layoutNogoods;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;

    private AesEncode aesEncode;
    private CustomInfo custominfo;
    private CustomInfo.DataBean cusData;
    /**
     * Stored login flag as a string; only the exact value "true" counts as logged in for the
     * guarded actions.
     */
    private String isLogn;
    /**
     * Product id taken from the launching intent in requestData; sent as the id by the collect,
     * uncollect and evaluation requests.
     */
    private String ongId;

    /**
     * Gallery entries built from the comma-separated picture list in the detail reply.
     */
    private List<GoodsDetialBean> image_list = new ArrayList<>();
    /**
     * Evaluations from the reply. Only the first entry is shown on the page.
     */
    private List<Evaluate> value_list = new ArrayList<>();
    /**
     * Filled only by a successful detail reply. Its id stays null until then, and onViewClicked
     * uses that null as a "not loaded yet" signal.
     */
    private OnLineGoods2.DataBean dataBean = new OnLineGoods2.DataBean();

    String tp_name;   //商品名
    String tp_pic;    //商品列表图片
    String tp_desp;    // 描述
    String tp_logo;   //商品logo
    String tp_belong_id;  //所属店

    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_goods_details);
        ButterKnife.bind(this);

        // The login check replies asynchronously, so the isLogin value read just below may still
        // be the old one; onViewClicked reads it again on each click for that reason.
        ifLoginNormal();

        isLogn = SpUtil.getString(getApplicationContext(), "isLogin");
        Log.e("bbb", "isLogin:" + isLogn);

        initView();
        // requestData assigns ongId synchronously from the intent before its request is sent, so
        // the two calls after it already have the id when they build their parameters.
        requestData();
        is_collect();
        requestEvaluate();

    }

    //初始化控件
    private void initView() {
        final ILoadingLayout pullUpRefresh = scrollView.getLoadingLayoutProxy(false, true);
        pullUpRefresh.setPullLabel("上拉查看图文详情");
        pullUpRefresh.setRefreshingLabel("正在跳转...");

        // Only pulling up from the bottom triggers a refresh; that pull opens the web detail page
        // instead of reloading data.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);   //设置上拉模式

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                Intent intent = new Intent(OnLineGoodsDetailsActivity.this, GoodsDetialWebActivity.class);
                // If the detail reply has not arrived yet, the description is null and the web
                // activity receives a null extra.
                String desp = dataBean.getOngDesp();
                Log.e("wu","desp:"+desp);
                intent.putExtra("tp_desp", desp);
                startActivity(intent);
                // Ends the refresh state right after starting the activity so the scroll view
                // snaps back instead of staying in "refreshing".
                scrollView.onRefreshComplete();
            }
        });
    }

    //请求数据
    private void requestData() {
        ongId = getIntent().getStringExtra("ongId");
        Log.e("bbb", "ongId : " + ongId);

        RequestParams params = new RequestParams("https://api.shop.example/api/onlineGoods/showGoodsDetail");
        // String concatenation turns a missing extra into the text "null" rather than failing
        // here.
        params.addBodyParameter("goodId", "" + ongId);
        params.addBodyParameter("youwant", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("bbb", "success");

                parseJson(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.e("bbb", "error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //解析数据
    private void parseJson(String result) {

        try {
            JSONObject obj = new JSONObject(result);

            String code = obj.getString("code");
            // Any other code is ignored silently, leaving the page empty and dataBean unloaded. A
            // missing key throws JSONException, which is caught below.
            if (code.equals("100")) {

                JSONObject dataObj = obj.getJSONObject("data");

                String ongId = dataObj.getString("ongId");
                String ongName = dataObj.getString("ongName");
                tvGoodsname.setText(ongName);
                String ongNumber = dataObj.getString("ongNumber");
                String ongBelongId = dataObj.getString("ongBelongId");
                String ongDesp = dataObj.getString("ongDesp");
                String ongSales = dataObj.getString("ongSales");
                tvSalecount.setText(ongSales);
                String ongSalePrice = dataObj.getString("ongSalePrice");
                Log.e("bbb", "price" + ongSalePrice);

                // The price is re-formatted to two decimals with US symbols so the text always
                // uses a dot and can be parsed back by Double.parseDouble below. For example,
                // "59.9" becomes "59.90". A non-numeric price throws NumberFormatException, which
                // the JSONException catch does not handle.
                Double dou = new Double(ongSalePrice);

                ongSalePrice = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dou.doubleValue());
                Log.e("bbb", "price" + ongSalePrice);
                tvSaleprice.setText("¥" + ongSalePrice);

                double salePrice = Double.parseDouble(ongSalePrice);
                // Deduction as a whole percent of the price, truncated toward zero. For example,
                // maxdeductionTicket "12" at price 59.90 gives 100 * 12 / 59.90 ≈ 20.03, shown as
                // "20%". A zero or negative price shows "0%" and avoids the division.
                int disMoney = salePrice > 0 ? (int) (100 * Double.parseDouble(dataObj.getString("maxdeductionTicket")) / salePrice) : 0;
                tvDiscount.setText(disMoney + "%");

                String ongStore = dataObj.getString("ongStore");
                String ongUnit = dataObj.getString("ongUnit");

                String ongPic = dataObj.getString("ongPic");

                // Stores the formatted price rather than the raw one, so later intents carry the
                // two-decimal text.
                dataBean.setOngId(ongId);
                dataBean.setOngName(ongName);
                dataBean.setOngNumber(ongNumber);
                dataBean.setOngBelongId(ongBelongId);
                dataBean.setOngUnit(ongUnit);
                dataBean.setOngPic(ongPic);
                dataBean.setOngDesp(ongDesp);
                dataBean.setOngSalePrice(ongSalePrice);
                dataBean.setOngStore(ongStore);
                dataBean.setOngSales(ongSales);

                Log.e("bbb", ongPic);

                // Each comma-separated name becomes a full image URL. For example, "a.jpg,b.jpg"
                // yields two gallery entries. An empty ongPic still yields one entry, because
                // splitting "" returns a single empty element.
                String[] split = ongPic.split(",");

                // Cleared first so a repeated reply would not append duplicate images.
                if (image_list != null) {
                    image_list.clear();
                }
                for (int i = 0; i < split.length; i++) {
                    GoodsDetialBean bean = new GoodsDetialBean();
                    String tacPhoneImage = split[i];
                    Log.e("bbb", "tacPhoneImage:" + tacPhoneImage);
                    bean.setTacPhoneImage("http://img.shop.example/" + split[i]);
                    image_list.add(bean);
                }

                Log.e("bbb", image_list.size() + "=========-------");

                initAds(image_list);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //请求评价数据
    private void requestEvaluate() {

        RequestParams params = new RequestParams("https://api.shop.example/api/OnlineEvaluate/displayEvaluate");
        params.addBodyParameter("onlineGoodsId", "" + ongId);
        params.addBodyParameter("page", "1");
        params.addBodyParameter("rows", "10");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                parseEvaluate(result);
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

    //解析评价数据
    private void parseEvaluate(String result) {


        try {

            JSONObject obj = new JSONObject(result);
            String code = obj.getString("code");

            if (code.equals("100")) {
                JSONArray array = obj.getJSONArray("data");

                // Every item must contain all seven keys; one missing key throws and drops the
                // rest of the array, and the page then skips updating the evaluation section.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);

                    String cmAvatar = item.getString("cmAvatar");

                    String cmName = item.getString("cmName");
                    String onoeAddTime = item.getString("onoeAddTime");
                    String onoeLevel = item.getString("onoeLevel");
                    String sku = item.getString("sku");
                    String onoeContent = item.getString("onoeContent");
                    String onoePhoto = item.getString("onoePhoto");

                    Evaluate evaluate = new Evaluate();

                    evaluate.setCmAvatar(cmAvatar);
                    evaluate.setCmName(cmName);
                    evaluate.setOnoeAddTime(onoeAddTime);
                    evaluate.setOnoeLevel(onoeLevel);
                    evaluate.setSku(sku);
                    evaluate.setOnoeContent(onoeContent);
                    evaluate.setOnoePhoto(onoePhoto);

                    // The list is not cleared before appending, so entries accumulate if this
                    // method runs more than once.
                    value_list.add(evaluate);
                }

                // With no evaluations, the "none" layout replaces the evaluation block and the
                // evaluation row is disabled so it cannot be clicked.
                if (value_list.size() == 0) {
                    layoutNogoods.setVisibility(View.VISIBLE);
                    layoutEvaluate.setVisibility(View.GONE);
                    rlYonghupingjia.setEnabled(false);  //设置子条目点击无效
                } else {
                    rlYonghupingjia.setEnabled(true);

                    // Only the first evaluation is rendered: name, content and time.
                    tvPingjiaName.setText(value_list.get(0).getCmName());
                    tvContent.setText(value_list.get(0).getOnoeContent());
                    tvPingjiaData.setText(value_list.get(0).getOnoeAddTime());

                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setCircular(true)//圆形
                            .setLoadingDrawableId(R.mipmap.fuzhuang)//默认正在加载中的图片
                            .setFailureDrawableId(R.mipmap.fuzhuang)
                            .build();
                    // The avatar field is a relative name joined to the image host; the
                    // placeholder drawable covers both loading and failure.
                    x.image().bind(goodDetailUser, "http://img.shop.example/" + value_list.get(0).getCmAvatar(), imageOptions);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // 点击目标按资源 id 绑定
    @OnClick({2131624155, 2131624243, 2131624346, 2131624348, 2131624246, 2131624248, 2131624376, 2131624377})
    public void onViewClicked(View view) {
        // Read again here because the background re-login may have changed the stored flag since
        // onCreate.
        isLogn = SpUtil.getString(getApplicationContext(), "isLogin");
        // Until the detail reply has filled dataBean, only the exit and collect buttons work;
        // every other click shows a wait message and returns.
        if (dataBean.getOngId() == null && view.getId() != R.id.head_exit && view.getId() != R.id.collection) {
            Toast.makeText(this, "正在加载数据，请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.head_exit:
                finish();
                break;

            case R.id.collection:

                // A logged-out user is sent to login, and the collected state stays unchanged.
                if (!isLogn.equals("true")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }

                // The icon and flag change before the server answers. add_Collect and del_collect
                // revert both if the request fails or returns a non-100 code.
                if (!isCollected) {
                    collection.setImageResource(R.mipmap.collect_selected);
                    add_Collect();
                } else {
                    collection.setImageResource(R.mipmap.collec_normal);
                    del_collect();
                }

                isCollected = isCollected ? false : true;

                break;

            // Opens the same add-to-cart screen as the cart buttons, but without the login check
            // and with request code 100.
            case R.id.rl_yonghupingjia1:

                Intent intent = new Intent(this, BuyOrAddActivity.class);
                intent.putExtra("type", "addCar");
                intent.putExtra("ongId", dataBean.getOngId());
                intent.putExtra("ongName", dataBean.getOngName());
                intent.putExtra("ongPic", dataBean.getOngPic());
                intent.putExtra("ongSalePrice", dataBean.getOngSalePrice());
                intent.putExtra("ongUnit", dataBean.getOngUnit());
                startActivityForResult(intent, 100);

                break;

            // This case and tv_shopping_car send identical extras; both use type "addCar" and
            // start the screen without awaiting a result.
            case R.id.add_cart:

                if (!isLogn.equals("true")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }

                Intent intentCart = new Intent(this, BuyOrAddActivity.class);
                Log.e("bbb", "ongId" + dataBean.getOngId());
                intentCart.putExtra("type", "addCar");
                intentCart.putExtra("ongId", dataBean.getOngId());
                intentCart.putExtra("ongName", dataBean.getOngName());
                intentCart.putExtra("ongPic", dataBean.getOngPic());
                intentCart.putExtra("ongSalePrice", dataBean.getOngSalePrice());
                intentCart.putExtra("ongUnit", dataBean.getOngUnit());
                startActivity(intentCart);

                break;

            case R.id.tv_shopping_car:

                if (!isLogn.equals("true")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }

                Intent intent1 = new Intent(this, BuyOrAddActivity.class);

                Log.e("bbb", "ongId" + dataBean.getOngId());

                intent1.putExtra("type", "addCar");
                intent1.putExtra("ongId", dataBean.getOngId());
                intent1.putExtra("ongName", dataBean.getOngName());
                intent1.putExtra("ongPic", dataBean.getOngPic());
                intent1.putExtra("ongSalePrice", dataBean.getOngSalePrice());
                intent1.putExtra("ongUnit", dataBean.getOngUnit());

                startActivity(intent1);

                break;

            case R.id.tv_purchase:

                if (!isLogn.equals("true")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }

                // Recovers the number shown by parseJson from the "%" label. For example, "20%"
                // splits to "20". Before parseJson runs, the label holds whatever the layout set.
                String text = tvDiscount.getText().toString();
                String[] split = text.split("%");
                String discount = split[0];

                Intent intent2 = new Intent(this, BuyOrAddActivity.class);//直接购买
                intent2.putExtra("discount", discount);
                intent2.putExtra("type", "directBuy");
                intent2.putExtra("ongId", dataBean.getOngId());
                intent2.putExtra("ongName", dataBean.getOngName());
                intent2.putExtra("ongPic", dataBean.getOngPic());
                intent2.putExtra("ongSalePrice", dataBean.getOngSalePrice());
                intent2.putExtra("ongUnit", dataBean.getOngUnit());

                startActivity(intent2);
                break;

        }

    }



    //判断是否登录是否正常
    private void ifLoginNormal() {

        // The request carries no explicit parameters, so any session sent with it comes from the
        // HTTP client itself.
        RequestParams params = new RequestParams("https://api.shop.example/api/member/islogin");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("bbb", "result_ifLoginNormal:" + result);

                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("code").equals("100")) {
                        Log.e("bbb", "用户登录状态正常");
                    } else {
                        // Any code other than 100 marks the stored login as false first; the flag
                        // becomes "true" again only if the automatic login below succeeds.
                        SpUtil.put(OnLineGoodsDetailsActivity.this, "isLogin", "false");
                        String admin = SpUtil.getString(getApplicationContext(), "user");
                        String pwd = SpUtil.getString(getApplicationContext(), "pwd");

                        // Automatic login is attempted only when a stored user name exists and is
                        // neither "-1" nor empty.
                        if (!admin.equals("-1") && !admin.equals("") && admin != null) {
                            loginByPassword(admin, pwd);
                        }
                    }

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

    //判断商品是否被收藏
    private void is_collect() {

        // Sends collectId and collectType; the reply's data field decides the icon.
        RequestParams params = new RequestParams("https://api.shop.example/api/customCollect/findIfCollect");
        params.addBodyParameter("collectId", ongId);
        params.addBodyParameter("collectType", "1");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String data = obj.getString("data");
                    // Only "0" and "1" are recognised. Any other value, or a missing field, leaves
                    // isCollected and the icon as they were.
                    if (data.equals("0")) {
                        isCollected = false;
                        collection.setImageResource(R.mipmap.collec_normal);
                    } else if (data.equals("1")) {
                        isCollected = true;
                        collection.setImageResource(R.mipmap.collect_selected);
                    }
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

    //收藏
    private void add_Collect() {

        // The add endpoint takes the product id as "id", while the remove endpoint uses
        // "collectId".
        RequestParams params = new RequestParams("https://api.shop.example/api/customCollect/addCollect");
        params.addBodyParameter("id", ongId);
        params.addBodyParameter("collectType", "1");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    // Reverts the optimistic toggle from onViewClicked when the server does not
                    // return 100; the server message is shown either way.
                    if (!obj.getString("code").equals("100")) {
                        isCollected = false;
                        collection.setImageResource(R.mipmap.collec_normal);
                    }
                    String message = obj.getString("message");
                    Toast.makeText(OnLineGoodsDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A transport failure also undoes the toggle, so the icon matches the last
                // confirmed state.
                isCollected = false;
                collection.setImageResource(R.mipmap.collec_normal);
                Toast.makeText(OnLineGoodsDetailsActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //取消收藏
    private void del_collect() {

        RequestParams params = new RequestParams("https://api.shop.example/api/customCollect/delCollect");
        // The removal request names its category "type", not the "collectType" used by the check
        // and add requests.
        params.addBodyParameter("collectId", ongId);
        params.addBodyParameter("type", "1");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    if (!obj.getString("code").equals("100")) {
                        // Mirror of the add path: a rejected removal sets the state back to
                        // collected.
                        isCollected = true;
                        collection.setImageResource(R.mipmap.collect_selected);
                    }
                    String message = obj.getString("message");
                    Toast.makeText(OnLineGoodsDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A transport failure restores the collected icon and flag.
                isCollected = true;
                collection.setImageResource(R.mipmap.collect_selected);
                Toast.makeText(OnLineGoodsDetailsActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initAds(List<GoodsDetialBean> adList) {
        // Cleared first so each call shows only the list passed in.
        mris.clear();
        Log.e("asfafaf", "多少条" + adList.size());
        for (int i = 0; i < adList.size(); i++) {
            mris.add(adList.get(i).getTacPhoneImage());

            Log.e("bbb", "initAds: " + adList.get(i).getTacPhoneImage());
        }
        Log.e("bbb", "执行到了");
        // Starts the gallery with the URLs, fallback ids and interval, and hands it ovalLayout
        // plus the selected and normal point drawables.
        picsviewPv.start(this, mris, mAdsId, CHANGE_AD_TIME, ovalLayout, R.drawable.point_selected, R.drawable.point_normal);

        Log.e("bbb", "ssssss");
    }

    //显示popupwindow
    private void GetPopWindow(View v, String url) {

        // Builds a full-screen popup with a single image loaded from url and shows it centered
        // over v.
        final View popSelect = View.inflate(this, R.layout.good_detial_image_poupwindow, null);

        ImageView image = (ImageView) popSelect.findViewById(R.id.imageview_poup);

        x.image().bind(image, url);

        final PopupWindow popWindow = new PopupWindow(popSelect, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWindow.setTouchable(true);

        // Any touch dismisses the popup. Returning false lets the touch continue to the normal
        // handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popWindow.dismiss();
                return false;
            }
        });

        // Replaces the constructor's WRAP_CONTENT height, so the popup covers the whole window in
        // both directions.
        popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable dw = new ColorDrawable(0x90000000);

        popWindow.setBackgroundDrawable(dw);

        // The background drawable is set before showing, so the popup appears with that fill
        // behind the image.
        popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    //自动登录
    private void loginByPassword(String admin, String passWord) {
        Log.e("bbbb", "SplishActivity执行力aaaaa");
        aesEncode = new AesEncode();

        RequestParams params = new RequestParams("https://api.shop.example/api/member/loginbyaccountormobile");

        // Both account and password are passed through AesEncode.encrypt before they are sent.
        String encryptResult = AesEncode.encrypt(admin);
        String encryptPassWord = AesEncode.encrypt(passWord);

        params.addBodyParameter("accountOrMobile", encryptResult);
        params.addBodyParameter("password", encryptPassWord);
        params.addBodyParameter("loginType", "1");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Reading "msg" with getString throws if the key is missing, which skips the
                    // success handling below even when the code is 100.
                    String msg = obj.getString("msg");

                    // On success, the profile and pay-password requests start, and the stored
                    // login flag is set to "true" without waiting for either reply.
                    if (code.equals("100")) {

                        getInformation();

                        hasPaywords();

                        SpUtil.put(getApplicationContext(), "isLogin", "true");

                    }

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

    //自动登录时获取个人信息
    private void getInformation() {
        RequestParams params = new RequestParams("https://api.shop.example/api/member/getcommoninfo");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbbb", "MeFragment Success");
                Gson gson = new Gson();
                // Gson maps the whole reply onto CustomInfo. Only code 100 updates the stored
                // profile values; any other code leaves them untouched.
                custominfo = gson.fromJson(result, CustomInfo.class);
                if (custominfo.getCode() == 100) {
                    cusData = custominfo.getData();
                    SpUtil.put(getApplicationContext(), "isLogin", "true");
                    SpUtil.put(getApplicationContext(), "cmName", cusData.getCmName());   //个人信息保存
                    // The balances are stored as text via String.valueOf, because SpUtil.put is
                    // called with strings here.
                    SpUtil.put(getApplicationContext(), "cmSticketBalance", String.valueOf(cusData.getCmSticketBalance()));
                    SpUtil.put(getApplicationContext(), "cmBticketBalance", String.valueOf(cusData.getCmBticketBalance()));
                    SpUtil.put(getApplicationContext(), "cmAccountBalance", String.valueOf(cusData.getCmAccountBalance()));
                    SpUtil.put(getApplicationContext(), "isvip", cusData.getIsvip());
                    SpUtil.put(getApplicationContext(), "cmAvatar", cusData.getCmAvatar());

                    SpUtil.put(getApplicationContext(), "shareCode", cusData.getShareCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbbb", "MeFragment error");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //是否设置了支付密码
    private void hasPaywords() {

        RequestParams params = new RequestParams("https://api.shop.example/api/member/isemptypaypassword");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Stores "no" for code 100 and "true" for any other code; other screens read
                    // the "hasPay" key with these exact values.
                    if (code.equals("100")) {
                        //"no"为设置
                        SpUtil.put(getApplicationContext(), "hasPay", "no");   //设置了支付密码
                    } else {
                        SpUtil.put(getApplicationContext(), "hasPay", "true");    //没设置支付密码
                    }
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


}
