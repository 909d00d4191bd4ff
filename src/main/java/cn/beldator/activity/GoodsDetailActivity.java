/*
 * Shows one offline product: the id and name come from the launching intent, and an HTTP request
 * fills in the picture and sale price. Two other requests run alongside it: one checks the login
 * status and one checks whether the product is collected, which sets the collection icon. The +/-
 * buttons keep a quantity between 1 and 20 in the product_num text, and that text becomes the
 * count sent onward. Buy now and add to cart both set type and call getSkuId2. With one sku it
 * acts at once; with several it opens a popup grid, and the chosen sku either opens
 * OffLineDirectBuyActivity or is posted to the cart.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.PopAdapter;
import cn.beldator.bean.OffgoodSku;
import cn.beldator.bean.OfflineGoodsDetails;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;
import cn.beldator.view.RoundImageView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GoodsDetailActivity extends Activity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.collection)
    RoundImageView collection;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.shop_detail_adress)
    TextView shopDetailAdress;
    @BindView(R.id.goods_detail_image)
    ImageView goodsDetailImage;
    @BindView(R.id.goods_price)
    TextView goodsPrice;
    @BindView(R.id.product_num_minus)
    TextView productNumMinus;
    @BindView(R.id.product_num)
    TextView productNum;
    @BindView(R.id.product_num_add)
    TextView productNumAdd;
    @BindView(R.id.product_operation)
    TextView productOperation;
    @BindView(R.id.add_cart)
    RoundImageView addCart;
    @BindView(R.id.gouwuche)
    ImageView gouwuche;
    /**
     * Product id from the "offgId" extra, re-read before each detail or spec request and sent as
     * the id to all collection endpoints.
     */
    private String ogId;
    /**
     * Parsed detail response, null until request_Data succeeds; every reader uses only entry 0 of
     * its list.
     */
    private OfflineGoodsDetails goodsDetails;
    private int page = 1;
    private LoadingDialog loadingDialog;
    /**
     * Screen size in pixels captured by init; the sku popup is sized from it, e.g. a 1080x1920
     * screen gives a 720x960 popup.
     */
    int widths,heights;
    /**
     * Sku list of detail entry 0, null until the detail arrives, which getSkuId2 treats as still
     * loading.
     */
    private List<OfflineGoodsDetails.ListBean.SkuBean> skuBean;
    private OffgoodSku goodSku;
    /**
     * Sku to buy, set from the single sku, from a popup tap or from the spec list, and read by the
     * buy intent and addtoCart.
     */
    int skuId;
    /**
     * Stored login flag, compared with "true"; re-read on each click because ifLoginNormal may
     * store "false" after init has run.
     */
    private String isLogin;
    /**
     * Set before getSkuId2 because the popup confirm runs later and reads it to pick the action.
     */
    private int type;  //1：立即购买；2：添加购物车
    /**
     * Price label of the current popup; empty text means no sku has been tapped, which blocks
     * confirm.
     */
    private TextView tvMoney;
    private String csId;
    /**
     * Local collection state, flipped on click before the server replies and set back by
     * add_Collect or del_collect on failure.
     */
    private boolean isCollected;
    /**
     * Value text of the sku tapped in the popup, sent as "unit" with buy now.
     */
    private String skuUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Views must be bound before init, which writes the name labels and later the collection
        // icon.
        ButterKnife.bind(this);
        ifLoginNormal();
        // init must run before request_Data, which uses the loadingDialog created there; all three
        // calls only start requests and return.
        init();
        request_Data();

    }

    private void init() {
        //获取屏幕得宽高
        WindowManager manager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // Kept only for sizing the popup in showPopwindow.
        widths = outMetrics.widthPixels;
        heights = outMetrics.heightPixels;

        //判断是否登录
        isLogin = SpUtil.getString(getApplicationContext(), "isLogin");
        loadingDialog = new LoadingDialog(this);
        // Read before is_collect at the end of this method, which sends it as collectId.
        ogId = getIntent().getStringExtra("offgId");
		Log.e("bbb","ogId:"+ogId);

        //设置商品、品牌名
        String GoodsName = getIntent().getStringExtra("offgName");
        // Both labels show at most 6 characters: a 10-character name shows its first 6, and a name
        // of 6 or fewer shows whole.
        if (GoodsName.length() > 6) {
            shopDetailAdress.setText(GoodsName.substring(0, 6));
            goodsName.setText(GoodsName.substring(0, 6));
        } else {
            shopDetailAdress.setText(GoodsName);
            goodsName.setText(GoodsName);
        }
        
        is_collect();

    }

    /**
     * Shows the loading dialog, posts ogId, and on success parses the reply with Gson. It reads
     * skus, picture and price from list entry 0. onFinished dismisses the dialog whatever the
     * outcome.
     */
    public void request_Data() {
        loadingDialog.setMsg("正在加载数据，请稍后...");
        loadingDialog.show();
        ogId = getIntent().getStringExtra("offgId");
        RequestParams params = new RequestParams("https://www.shop.example/api/offlineGoods/detail");
        params.addBodyParameter("ogId", ogId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu","result:"+result);
                Gson gson = new Gson();
                goodsDetails = gson.fromJson(result, OfflineGoodsDetails.class);
                skuBean = new ArrayList<OfflineGoodsDetails.ListBean.SkuBean>();
                // From here skuBean is non-null, so buy and cart clicks stop showing the loading
                // toast.
                skuBean = goodsDetails.getList().get(0).getSku();

                // A 300x300 crop scaled FIT_XY, with the same placeholder while loading and on
                // failure, cached in memory.
                ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setLoadingDrawableId(R.mipmap.fuzhuang)
                        .setFailureDrawableId(R.mipmap.fuzhuang).setUseMemCache(true)
                        .setCrop(true).setSize(300, 300)
                        .build();
                String pic_url = goodsDetails.getList().get(0).getPic();
                String price = goodsDetails.getList().get(0).getSalePrice()+"";
                Log.e("aaa","pic_url:"+pic_url+"---price:"+price);
                // The pic field can list several comma-separated names and only the first is
                // shown, e.g. "a.jpg,b.jpg" loads "a.jpg" from the upload host.
                String[] split = pic_url.split(",");
                String str_pic = split[0];
                x.image().bind(goodsDetailImage, "http://upload.shop.example/" + str_pic, imageOptions);
                // Always two decimals: a sale price of 12.5 shows as "¥ 12.50".
                goodsPrice.setText("¥ " + new DecimalFormat("0.00").format(Double.parseDouble(price)));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                Log.e("onError", "error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.product_num_minus, R.id.product_num_add, R.id.back, R.id.collection, R.id.add_cart, R.id.product_operation, R.id.gouwuche})
    public void onViewClicked(View view) {
        // The quantity lives only in the label text, so it is parsed on every click, including
        // clicks that do not use it.
        int num = Integer.valueOf(productNum.getText().toString());
        // Refreshed here because the login check may have changed the stored value since init.
        isLogin = SpUtil.getString(getApplicationContext(), "isLogin");
        switch (view.getId()) {
            case R.id.product_num_minus:
                // Minus stops at 1: from 1 a tap leaves the count at 1.
                if (1 != num) {
                    num = num - 1;
                    productNum.setText(num + "");
                }
                break;
            case R.id.product_num_add:
                        // Plus stops at 20: from 20 a tap leaves the count at 20.
                        int goodsCount=20;
                        if (num<goodsCount){
                            num = num + 1;
                            productNum.setText(num + "");
                        }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.collection:
                // A logged-out user goes to LoginActivity and the collection state stays
                // unchanged.
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Icon and flag change before the request answers; the request callbacks reset
                    // both if it fails.
                    if (!isCollected){
                        collection.setImageResource(R.mipmap.collect_selected);
                        add_Collect();
                    }else {
                        collection.setImageResource(R.mipmap.collec_normal);
                        del_collect();
                    }
                    isCollected = !isCollected;

                }
                break;
            case R.id.add_cart:
                // Recorded before getSkuId2 so that both the immediate single-sku path and the
                // later popup confirm know to add to cart.
                type = 2;
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    getSkuId2();
                }
                break;
            case R.id.product_operation:
                // Same path as add to cart, with type 1 meaning buy now.
                type = 1;
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    getSkuId2();
                }
                break;
            case R.id.gouwuche:
                break;
        }
    }

    //判断登录是否正常
    private void ifLoginNormal() {
        // Posts with no parameters. Code "100" means the session is valid; any other code stores
        // "false" so later clicks go to login. Network errors or malformed JSON leave the stored
        // flag unchanged.
        RequestParams params = new RequestParams("https://www.shop.example/api/member/islogin");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb","result_ifLoginNormal:"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("100")){
                        Log.e("bbb","用户登录状态正常");
                    }else {
                        SpUtil.put(GoodsDetailActivity.this, "isLogin", "false");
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

    //查询商品在没在收藏夹
    private void is_collect(){
        // Asks whether ogId is collected with collectType "2". A "data" of "0" or "1" sets the
        // flag and icon; any other value or a failure leaves isCollected false and the icon
        // untouched.
        RequestParams params = new RequestParams("https://www.shop.example/api/customCollect/findIfCollect");
        params.addBodyParameter("collectId",ogId);
        params.addBodyParameter("collectType","2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    if (data.equals("0")){
                        isCollected = false;
                        collection.setImageResource(R.mipmap.collec_normal);
                    }else if (data.equals("1")){
                        isCollected = true;
                        collection.setImageResource(R.mipmap.collect_selected);
                    }
                }catch (JSONException e) {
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

    /**
     * Sends ogId as "id". Any parsed reply toasts the server's message and keeps the collected
     * state; only unparseable JSON or a network error sets it back to uncollected.
     */
    private void add_Collect(){
        RequestParams params = new RequestParams("https://www.shop.example/api/customCollect/addCollect");
        params.addBodyParameter("id",ogId);
        params.addBodyParameter("collectType","2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    ToastUtil.showToast(GoodsDetailActivity.this,message);
                }catch (JSONException e) {
                    e.printStackTrace();
                    isCollected = false;
                    collection.setImageResource(R.mipmap.collec_normal);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isCollected = false;
                collection.setImageResource(R.mipmap.collec_normal);
                ToastUtil.showToast(GoodsDetailActivity.this,"操作失败!");
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    //删除收藏
    private void del_collect() {
        // Uses "collectId" and "type" as parameter names, unlike add_Collect. A parse or network
        // failure restores the collected flag and icon.
        RequestParams params = new RequestParams("https://www.shop.example/api/customCollect/delCollect");
        params.addBodyParameter("collectId",ogId);
        params.addBodyParameter("type","2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    ToastUtil.showToast(GoodsDetailActivity.this,message);
                }catch (JSONException e) {
                    e.printStackTrace();
                    isCollected = true;
                    collection.setImageResource(R.mipmap.collect_selected);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isCollected = true;
                collection.setImageResource(R.mipmap.collect_selected);
                Toast.makeText(GoodsDetailActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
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
     * Works from the cached skuBean rather than a request. If it is null it shows a toast and
     * returns; with exactly one sku it acts at once; with several it opens the selection popup.
     */
    private void getSkuId2() {
		if (skuBean == null){
			ToastUtil.showToast(this, "正在加载数据，请稍后...");
			return;
		}
		//判断商品是否有多个规格  （如果只有一个规格，直接跳转，两个以上显示弹窗）
		if (skuBean.size()==1){
			//只有一个规格是不用选择，获取 skuId
			skuId = skuBean.get(0).getSkuId();

			// Buy now with one sku: entry 0 supplies picture, sale price and name, the first sku's
			// value supplies the unit, and the label supplies the count. The sku id is passed as
			// the string extra "ongId".
			if (type==1){//立即购买,跳转到订单确定页面
				Intent intent = new Intent(this, OffLineDirectBuyActivity.class);
				String pic_url = goodsDetails.getList().get(0).getPic();
				String price = goodsDetails.getList().get(0).getSalePrice()+"";
				String count = productNum.getText().toString();
				String name = goodsDetails.getList().get(0).getName();
				String unit = goodsDetails.getList().get(0).getSku().get(0).getValue();
				Log.e("bbb","skuId:"+skuId);
				intent.putExtra("type", "offlineBuy");
				intent.putExtra("ongId",""+skuId);
				intent.putExtra("url", pic_url);
				intent.putExtra("unit",unit);
				intent.putExtra("price", price);
				intent.putExtra("count", count);
				intent.putExtra("name",name);
				startActivity(intent);
				
			}else if (type==2){//添加購物車
				// Uses the skuId set just above.
				addtoCart();
			}
		}else {
			// Dims the window while the popup is open; the popup's dismiss listener restores it.
			setBackgroundAlpha(0.5f);
			showPopwindow();
		}
    }

    /**
     * Makes the same decision as getSkuId2, but first fetches the spec list for ogId on each call.
     * The popup it opens still lists the cached skuBean, not this spec list, so skuBean must
     * already be loaded.
     */
    private void getSkuId() {
        ogId = getIntent().getStringExtra("offgId");
        RequestParams params = new RequestParams("https://www.shop.example/api/specValue/list");
        params.addBodyParameter("ogId", ogId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", result);
                Gson gson = new Gson();
                goodSku = gson.fromJson(result, OffgoodSku.class);

                //判断商品是否有多个规格  （如果只有一个规格，直接跳转，两个以上显示弹窗）
                if (goodSku.getSpecValue().size()==1){
                    //只有一个规格是不用选择，获取skuId
                    skuId = goodSku.getSpecValue().get(0).getSkuId();

                    if (type==1){//立即购买,跳转到订单确定页面
                        Intent intent = new Intent(GoodsDetailActivity.this, OffLineDirectBuyActivity.class);
                        String pic_url = goodsDetails.getList().get(0).getPic();
                        String price = goodsDetails.getList().get(0).getSalePrice()+"";
                        String count = productNum.getText().toString();
                        String name = goodsDetails.getList().get(0).getName();
						String unit = goodsDetails.getList().get(0).getSku().get(0).getValue();
                        Log.e("bbb","skuId:"+skuId);
                        intent.putExtra("type", "offlineBuy");
						intent.putExtra("ongId",""+skuId);
                        intent.putExtra("url", pic_url);
						intent.putExtra("unit",unit);
                        intent.putExtra("price", price);
                        intent.putExtra("count", count);
                        intent.putExtra("name",name);
                        startActivity(intent);
                    }else if (type==2){//添加購物車
                        addtoCart();
                    }
                }else {
                    setBackgroundAlpha(0.5f);
                    showPopwindow();
                }
                Log.e("bbb","skuId:"+skuId);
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

    //设置窗口背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window: 0.5 dims it behind the popup and 1 restores
        // full brightness.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    private void showPopwindow() {
        // The grid lists the cached skuBean in order, so a tapped position indexes straight into
        // that list.
        PopAdapter adapter = new PopAdapter(this,skuBean);
        View popView = LayoutInflater.from(this).inflate(R.layout.popview,null);
        // The focusable flag lets the popup take key and touch input; its size is two thirds of
        // the screen width and half its height.
        final PopupWindow pop = new PopupWindow(popView,widths*2/3,heights/2,true);
        //点击弹窗以外的地方关闭弹窗
        pop.setBackgroundDrawable(new BitmapDrawable());
        // A background drawable is set along with outside-touchable, so a tap outside the popup
        // closes it.
        pop.setOutsideTouchable(true);

        GridView grid=(GridView) popView.findViewById(R.id.gridView);
        Button btn=(Button) popView.findViewById(R.id.btn_sure);
        // Rebound on every popup, so confirm checks the label of the popup currently shown.
        tvMoney = (TextView) popView.findViewById(R.id.tv_money);
	
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("wu","skuId:"+skuBean.get(position).getSkuId()+"--value:"+skuBean.get(position).getValue());
                // Each tap overwrites the price label, skuId and skuUnit; the last tap before
                // confirm decides the purchase.
                tvMoney.setText(skuBean.get(position).getPrice() + "");
                skuId = skuBean.get(position).getSkuId();
                skuUnit = skuBean.get(position).getValue();
            }
        });
        //确定按钮
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Log.e("wu","点击了确认");
                // An empty label means no grid item has been tapped yet.
                if (TextUtils.isEmpty(tvMoney.getText())){
                    ToastUtil.showToast(GoodsDetailActivity.this,"请选择产品规格");
                }else {
                    if (type==1){//立即购买,跳转到订单确定页面
                        // Dismissing fires the dismiss listener, which restores the window alpha
                        // before the next screen opens.
                        pop.dismiss();
                        Intent intent = new Intent(GoodsDetailActivity.this, OffLineDirectBuyActivity.class);
                        String pic_url = goodsDetails.getList().get(0).getPic();
                        // The price is the chosen sku's label text, not the product sale price
                        // used on the single-sku path.
                        String price = tvMoney.getText().toString();
                        String count = productNum.getText().toString();
                        String name = goodsDetails.getList().get(0).getName();
						String unit = skuUnit;
                        Log.e("bbb","skuId:"+skuId);
                        intent.putExtra("type", "offlineBuy");
						intent.putExtra("ongId",""+skuId);
                        intent.putExtra("url", pic_url);
						intent.putExtra("unit",unit);
                        intent.putExtra("price", price);
                        intent.putExtra("count", count);
                        intent.putExtra("name",name);
                        startActivity(intent);
                    }else if (type==2){//添加購物車
                        pop.dismiss();
                        // Dismiss comes first so the window is undimmed while the cart request
                        // runs.
                        addtoCart();
                    }
                }
            }
        });

        //当弹窗关闭时让背景变回原来亮度
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Centred in the window; productOperation only provides the window token.
        pop.showAtLocation(productOperation, Gravity.CENTER, 0, 0);
    }

    //添加购物车
    private void addtoCart(){
		// Posts the current skuId and quantity. Code "100" shows a fixed success text, any other
		// code shows the server's message, and a network error shows a generic toast.
		Log.e("bbb","111");
        String count = productNum.getText().toString();
        RequestParams params = new RequestParams("https://www.shop.example/api/offlineShoppingCart/addToCart");
        params.addBodyParameter("skuId",""+skuId);
        params.addBodyParameter("count",count);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb","加入购物车success");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ToastUtil.showToast(GoodsDetailActivity.this, jsonObject.getString("code").equals("100") ? "添加购物车成功" : jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(GoodsDetailActivity.this, "出错了");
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
