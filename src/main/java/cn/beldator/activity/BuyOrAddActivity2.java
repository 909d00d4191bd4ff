/*
 * Shows a product's name, price and first picture, all taken from the extras of the Intent that
 * started this screen. It then asks the server for the goods detail and keeps the parsed reply in
 * goodsGui. onCreate inflates the layout and binds the annotated views before initView runs, so
 * every view field is set when initView writes to it. The detail request runs asynchronously
 * through xUtils, so goodsGui stays null until its success callback fires; the error, cancel and
 * finish callbacks do nothing. Clicks on the exit, buy, confirm and cart views all arrive at
 * onViewClicked.
 */
package cn.beldator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.bean.GoodSGui;
import cn.beldator.view.NoScrollGridView;

import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商品购买和加入购物车
 */
public class BuyOrAddActivity2 extends AppCompatActivity {
    @BindView(R.id.head_exit)
    ImageView headExit;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.Shopping_Car_Count)
    LinearLayout ShoppingCarCount;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.prodcut_img)
    ImageView prodcutImg;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.product_desp)
    TextView productDesp;
    @BindView(R.id.product_price)
    TextView productPrice;
    @BindView(R.id.procuct_hongbao_img)
    TextView procuctHongbaoImg;
    @BindView(R.id.product_redPackage_num)
    TextView productRedPackageNum;
    @BindView(R.id.product_num)
    TextView productNum;
    @BindView(R.id.product_buy_count)
    TextView productBuyCount;
    @BindView(R.id.product_num_minus)
    TextView productNumMinus;
    @BindView(R.id.product_num_add)
    TextView productNumAdd;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.product_color_select)
    NoScrollGridView productColorSelect;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.product_size_select)
    NoScrollGridView productSizeSelect;
    @BindView(R.id.mutil_choice_linear)
    LinearLayout mutilChoiceLinear;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Parsed goods detail; null until the detail request's success callback assigns it.
     */
    private GoodSGui  goodsGui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_or_add2);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent get = getIntent();
        // The extras are read without defaults, so ongSalePrice and ongPic must be present: the
        // next steps parse the price and split the picture string.
        String ongName = get.getStringExtra("ongName");
        String ongSalePrice = get.getStringExtra("ongSalePrice");//价格
        String ongUnit = get.getStringExtra("ongUnit");//单位
        String ongPic = get.getStringExtra("ongPic");//图片

        // new Double throws if the price is missing or not a number; the pattern then fixes two
        // decimals, so "12.5" is shown as "12.50".
        Double dou = new Double(ongSalePrice);
        DecimalFormat df = new DecimalFormat("0.00");
        ongSalePrice = df.format(dou.doubleValue());

        // Only the first entry of a comma-separated list is shown: "a.jpg,b.jpg" becomes the
        // upload host followed by "a.jpg".
        String[] split = ongPic.split(",");
        ongPic = "http://upload.example/" + split[0];

        productName.setText(ongName);
        productPrice.setText(ongSalePrice);

        // The same drawable serves as the placeholder while loading and as the image when loading
        // fails.
        ImageOptions imageOptions1 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setCircular(false)
                .setLoadingDrawableId(R.mipmap.fuzhuang).
                        setFailureDrawableId(R.mipmap.fuzhuang)
                .build();
        x.image().bind(prodcutImg, ongPic, imageOptions1);

        // Hides the linearLayout section and shows the confirm button in its place.
        linearLayout.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
        //获取商品详情
        getGroupData();
    }

    //根据商品id获取商品详情
    synchronized void getGroupData() {
        // Posts a fixed goodId and youwant value as form fields; the reply is handled by the
        // callback methods below.
        RequestParams params = new RequestParams("https://www.mall.example/api/onlineGoods/showGoodsDetail");
        params.addBodyParameter("goodId", "1849");
        params.addBodyParameter("youwant", "2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // Gson maps the reply's JSON fields onto GoodSGui; nothing from it is displayed
                // here.
                goodsGui = gson.fromJson(result, GoodSGui.class);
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
        * ButterKnife routes clicks on these four views here; the switch has only a default branch,
        * so each click returns without effect.
        */
       @OnClick({R.id.head_exit, R.id.tv_buy, R.id.tv_sure, R.id.tv_car})
       public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
