/*
 * Shows a product's option sheet, where the user picks spec values and a quantity and then either
 * adds the chosen SKU to the cart or opens a purchase screen. Intent extras supply the id, name,
 * price, unit, picture list and a type. initView fills the header and calls getGroupData.
 * getGroupData parses the response into GoodSGui and also walks it as raw JSON to collect the
 * distinct values for each spec name. initgoodchoice then builds one labelled grid per spec name,
 * and each tap updates buydata and calls getSkuId, which finds the SKU with matching spec values
 * and shows its price. skuid, buydata and the value lists are shared state that the confirm
 * handler reads later.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.bean.GoodSGui;
import cn.beldator.bean.GoodsBean;
import cn.beldator.bean.GuiGe;
import cn.beldator.view.NoScrollGridView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BuyOrAddActivity extends Activity{
    /**
     * Holds the currently selected value for each spec, in name_s order: index 0 pairs with
     * color_s, 1 with size_s and 2 with gui_s.
     */
    List<String> buydata;
    private GoodSGui goodsGui;

    /**
     * Holds the distinct values of the first spec name, copied from the color set after parsing;
     * their order follows HashSet iteration, not the server's order.
     */
    private List<String> color_s;
    private List<List<HashMap<String,Object>>> data;
    private List<String> gui_s;
    private List<GoodSGui.DataBean.OngGoodsSkusBean> list;
    /**
     * Holds the spec names taken from the first SKU's skuSpec. Its size, 1 to 3, decides how
     * values are bucketed and how many grids are built.
     */
    private List<String> name_s = new ArrayList();
    /**
     * price is the base sale price formatted to two decimals; getSkuId shows it again each time it
     * runs.
     */
    private String ongId, pic, ongName, ongUnit, ongSalePrice,price,discount;
    /**
     * Sets drop values that repeat across SKUs, so a colour shared by three sizes appears once in
     * its grid.
     */
    private Set<String> color = new HashSet();
    private Set<String> size = new HashSet();
    private Set<String> gui = new HashSet();
    /**
     * Holds the id of the SKU that matches buydata, or null when no SKU matches; it is sent to the
     * cart or passed on for purchase.
     */
    private String skuid;
    /**
     * Read from the intent; decides whether the confirm button adds to the cart ("addCar") or buys
     * directly ("directBuy").
     */
    private String type;
    private List<String> size_s;

    private List<GoodsBean> transList = new ArrayList();
    private List<GoodsBean.GoodsDetailsBean> listA = new ArrayList();
    /**
     * Collects every SKU parsed from the raw JSON, each with its price, stock and spec list.
     */
    private List<GuiGe> guiGe_list = new ArrayList<>();
    /**
     * Replaced with a new list for each SKU, so each GuiGe keeps its own spec list.
     */
    List<GuiGe.SkuSpecBean> list_sku = new ArrayList();

    @BindView(R.id.head_exit)
    ImageView headExit;
    @BindView(R.id.Shopping_Car_Count)
    LinearLayout ShoppingCarCount;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.product_num)
    TextView productNum;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.prodcut_img)
    ImageView prodcutImg;
    @BindView(R.id.product_size_select)
    NoScrollGridView productSizeSelect;
    @BindView(R.id.procuct_hongbao_img)
    TextView procuctHongbaoImg;
    @BindView(R.id.product_redPackage_num)
    TextView productRedPackageNum;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.product_price)
    TextView productPrice;
    @BindView(R.id.product_desp)
    TextView productDesp;
    @BindView(R.id.product_buy_count)
    TextView productBuyCount;
    @BindView(R.id.product_num_minus)
    TextView productNumMinus;
    @BindView(R.id.product_num_add)
    TextView productNumAdd;
    @BindView(R.id.mutil_choice_linear)
    LinearLayout mutilChoiceLinear;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.product_color_select)
    NoScrollGridView productColorSelect;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyor_add);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent get = getIntent();
        ongId = get.getStringExtra("ongId");
        type = get.getStringExtra("type");
        Log.e("bbb","ongId:" + ongId);
        discount = get.getStringExtra("discount");
        Log.e("wu","抵扣比例:" + discount);
        ongName = get.getStringExtra("ongName");
        ongSalePrice = get.getStringExtra("ongSalePrice");
        ongUnit = get.getStringExtra("ongUnit");
        String ongPic = get.getStringExtra("ongPic");
        // ongSalePrice must be a numeric string. A US symbol set keeps the decimal separator a
        // dot, so "12.5" is shown as "12.50".
        Double dou = new Double(ongSalePrice);
        price = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dou);
        // Only the first comma-separated picture name is used; it is appended to the image host
        // path.
        String[] split = ongPic.split(",");
        pic = "http://upload.shop.example/"+split[0];

        productName.setText(ongName);
        productPrice.setText(price);

        ImageOptions imageOptions1 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setCircular(false)
                .setLoadingDrawableId(R.mipmap.fuzhuang)   //占位符
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .build();
        x.image().bind(prodcutImg,pic,imageOptions1);

        // Hides the add and buy buttons and shows the single confirm button, whose action depends
        // on type.
        linearLayout.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
        Log.e("bbb", "ongId:----" + ongId);
        getGroupData(ongId);

    }

    /**
     * Posts the goods id and receives every SKU with its price, stock and spec values. The success
     * callback fills name_s, the value sets and guiGe_list, then builds the choice grids.
     */
    synchronized  void getGroupData(String ongId) {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoods/showGoodsDetail");
        params.addBodyParameter("goodId", ongId + "");
        params.addBodyParameter("youwant", "2");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("bbb", "success");
                Gson gson = new Gson();
                goodsGui = gson.fromJson(result, GoodSGui.class);
                // Spec names come only from the first SKU, so each SKU is expected to list the
                // same specs in the same order. With no SKUs, name_s stays empty.
                if (goodsGui != null && goodsGui.getData() != null && goodsGui.getData().getOngGoodsSkus() != null
                        && !goodsGui.getData().getOngGoodsSkus().isEmpty()) {
                    for (int i = 0; i < goodsGui.getData().getOngGoodsSkus().get(0).getSkuSpec().size(); i++) {
                        name_s.add(goodsGui.getData().getOngGoodsSkus().get(0).getSkuSpec().get(i).getSpecName());
                        Log.e("bbbb", name_s.toString());
                    }
                }

                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Only a code of "100" is processed; any other code leaves the sheet with no
                    // choice grids.
                    if (code.equals("100")) {
                        JSONObject obj2 = obj.getJSONObject("data");
                        JSONArray array2 = obj2.getJSONArray("ongGoodsSkus");
                        for (int i = 0; i < array2.length(); i++) {
                            JSONObject obj3 = array2.getJSONObject(i);

                            GuiGe guiGe = new GuiGe();
                            list_sku = new ArrayList();
                            String skuid = obj3.getString("skuid");
                            String skuPrice = obj3.getString("skuPrice");
                            String skuStore = obj3.getString("skuStore");
                            guiGe.setSkuid(skuid);
                            guiGe.setSkuPrice(skuPrice);
                            guiGe.setSkuStore(skuStore);
                            Log.e("bbb","skuid:"+skuid);

                            JSONArray array3 = obj3.getJSONArray("skuSpec");
                            Log.e("bbb","name_s.size()"+name_s.size());
                            for (int k = 0; k < array3.length(); k++) {
                                JSONObject obj4 = array3.getJSONObject(k);
                                String specId = obj4.getString("specId");
                                String specName = obj4.getString("specName");

                                String specValue = obj4.getString("specValue");
                                // Values are bucketed by matching specName against name_s. With
                                // one name, every value goes to color; with two or three, the
                                // first name feeds color, the second size and the third gui. For
                                // example, with names [Colour, Size], the spec {Size, L} goes to
                                // size. With more than three names, nothing is bucketed.
                                if (name_s.size() != 0) {
                                    if (name_s.size() == 1) {
                                        color.add(specValue);
                                    } else if (name_s.size() == 2) {
                                        if (specName.equals(name_s.get(0))) {
                                            color.add(specValue);
                                        } else if (specName.equals(name_s.get(1))) {
                                            size.add(specValue);
                                        }
                                    } else if (name_s.size() == 3) {
                                        if (specName.equals(name_s.get(0))) {
                                            color.add(specValue);
                                        } else if (specName.equals(name_s.get(1))) {
                                            size.add(specValue);
                                        } else if (specName.equals(name_s.get(2))) {
                                            gui.add(specValue);
                                        }
                                    }
                                }
                                GuiGe.SkuSpecBean skuBean = new GuiGe.SkuSpecBean();
                                skuBean.setSpecId(specId);
                                skuBean.setSpecName(specName);
                                skuBean.setSpecValue(specValue);
                                list_sku.add(skuBean);

                            }
                            guiGe.setSkuSpec(list_sku);
                            guiGe_list.add(guiGe);
                        }

                        // The sets become lists so that grid positions can index values.
                        color_s = new ArrayList<>(color);
                        if (null != size) {
                            size_s = new ArrayList<>(size);
                        }
                        if (null != gui) {
                            gui_s = new ArrayList<>(gui);
                        }
                        // Grids are built only after all SKUs are read, because each grid lists
                        // values gathered from every SKU.
                        initgoodchoice(name_s.size());
                        Log.e("bbb", "color.size()" + color.size());
                        Log.e("bbb", "size.size()" + size.size());
                        Log.e("bbb", "color_s.size()" + color_s.size());
                        Log.e("bbb", "size_s.size()" + size_s.size());
                        Log.e("bbb", "gui_s.size()" + gui_s.size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged, so the sheet shows no choices.
                Log.e("bbb", "size color Wrong!");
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
     * Builds one label and one three-column grid per spec name. It seeds buydata with the first
     * value of each list, so an SKU can be looked up before any tap.
     */
    private void initgoodchoice(int size) {
        buydata = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Log.e("bbb1", "iiiiiii");
            // For size 2, step 0 adds color_s[0] and step 1 adds size_s[0], which leaves two
            // entries that the click handler later overwrites by index.
            if (size == 1 && i == 0) {
                buydata.add(color_s.get(0));
            }
            if (size == 2) {
                if (i == 0) {
                    buydata.add(color_s.get(0));
                } else if (i == 1) {
                    buydata.add(size_s.get(0));
                }
            } else if (size == 3) {
                if (i == 0) {
                    buydata.add(color_s.get(0));
                } else if (i == 1) {
                    buydata.add(size_s.get(0));
                } else if (i == 2) {
                    buydata.add(gui_s.get(0));
                }
            }

            Log.e("bbb", buydata.toString());
            final MyGrideViewdapter adapter = new MyGrideViewdapter(this);
            NoScrollGridView gridView = new NoScrollGridView(this);

            // The grid index is read back from the tag into a final local, so the listener knows
            // which buydata slot and value list it serves.
            gridView.setTag(i);
            final int s = (int) gridView.getTag();
            gridView.setSelector(R.color.transparent);
            gridView.setId(i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping position p in grid s replaces buydata[s] with that list's value at
                    // p, moves the highlight and looks up the matching SKU again.
                    if (s == 0) {
                        String tps_spec_value = color_s.get(position);
                        buydata.set(0, tps_spec_value);

                    }
                    if (s == 1) {
                        String tps_spec_value = size_s.get(position);
                        buydata.set(1, tps_spec_value);
                    }
                    if (s == 2) {
                        String tps_spec_value = gui_s.get(position);
                        buydata.set(2, tps_spec_value);
                    }
                    adapter.setSeclection(position);
                    Log.e("bbb", buydata.toString());
                    getSkuId();
                }
            });
            gridView.setPadding(0, 15, 0, 0);

            gridView.setNumColumns(3);

            final TextView textView = new TextView(this);
            // The label text is the spec name at the same index as the grid.
            textView.setText(name_s.get(i));
            textView.setTextColor(Color.parseColor("#666666"));
            // The adapter for grid i gets the value list that belongs to the buydata slot it
            // changes.
            if (i == 0) {
                adapter.setData(color_s);
            } else if (i == 1) {
                adapter.setData(size_s);
            } else if (i == 2) {
                adapter.setData(gui_s);
            }
            gridView.setAdapter(adapter);

            mutilChoiceLinear.addView(textView);
            mutilChoiceLinear.addView(gridView);
        }
        // Runs once after all grids exist, so the SKU and price for the first values show before
        // any selection.
        getSkuId();
    }

    //get skuid
    public void getSkuId() {
        // Resets to no SKU and the base price, so when nothing matches the current selection,
        // skuid stays null and the base price is shown.
        skuid = null;
        productPrice.setText(price);
        // Compares each SKU's spec values with buydata by position, so a match needs the SKU's
        // specs in name_s order. If several SKUs match, the last one wins. For example, buydata
        // [Red, M] matches an SKU with specs [Red, M], and its price "99" is shown as "99.00".
        for (int i = 0; i < goodsGui.getData().getOngGoodsSkus().size(); i++) {
            GoodSGui.DataBean.OngGoodsSkusBean ongGoodsSkusBean = goodsGui.getData().getOngGoodsSkus().get(i);
            if (name_s.size() == 3) {
                if (ongGoodsSkusBean.getSkuSpec().get(0).getSpecValue().equals(buydata.get(0)) && ongGoodsSkusBean.getSkuSpec().get(1).getSpecValue().equals(buydata.get(1)) &&
                        ongGoodsSkusBean.getSkuSpec().get(2).getSpecValue().equals(buydata.get(2))) {
                    skuid = goodsGui.getData().getOngGoodsSkus().get(i).getSkuid(); //获得skuid
                    Log.e("bbb", "skuid" + skuid);
                    String price = goodsGui.getData().getOngGoodsSkus().get(i).getSkuPrice();
                    Double dou = new Double(price);
                    price = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dou);
                    productPrice.setText(price);
                }
            } else if (name_s.size() == 2) {
                if (ongGoodsSkusBean.getSkuSpec().get(0).getSpecValue().equals(buydata.get(0)) && ongGoodsSkusBean.getSkuSpec().get(1).getSpecValue().equals(buydata.get(1))) {
                    skuid = goodsGui.getData().getOngGoodsSkus().get(i).getSkuid(); //获得skuid
                    Log.e("bbb", "skuid" + skuid);
                    String price = goodsGui.getData().getOngGoodsSkus().get(i).getSkuPrice();
                    Double dou = new Double(price);
                    price = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dou);
                    productPrice.setText(price);
                }
            } else if (name_s.size() == 1) {
                if (ongGoodsSkusBean.getSkuSpec().get(0).getSpecValue().equals(buydata.get(0))) {
                    skuid = goodsGui.getData().getOngGoodsSkus().get(i).getSkuid(); //获得skuid
                    Log.e("bbb", "skuid" + skuid);
                    String price = goodsGui.getData().getOngGoodsSkus().get(i).getSkuPrice();
                    Double dou = new Double(price);
                    price = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(dou);
                    productPrice.setText(price);
                }
            }
        }
    }

    @OnClick({R.id.head_exit, R.id.product_num_minus, R.id.product_num_add, R.id.tv_sure})
    public void onViewClicked(View view) {
        // Reads the current quantity from productNum, which must hold an integer; every branch
        // below starts from this value.
        int num = Integer.valueOf(productNum.getText().toString());
        switch (view.getId()) {
            case R.id.head_exit:
                finish();
                break;
            case R.id.product_num_minus:
                // The quantity never drops below 1.
                if (1 != num) {
                    num -= 1;
                    productNum.setText("" + num);
                    productBuyCount.setText("" + num);
                }
                break;
            case R.id.product_num_add:
                // The quantity is capped at 30 whatever the stock, so at 30 the add button does
                // nothing.
                int goodsCount = 30;
                if (num < goodsCount) {
                    num += 1;
                    productNum.setText("" + num);
                    productBuyCount.setText("" + num);
                }
                break;
            case R.id.tv_sure:
                Log.e("bbb","点击了购买");
                // Any type other than the two handled values makes this tap do nothing.
                if(type.equals("addCar")){
                    addGouWu();
                }else if(type.equals("directBuy")){
                    directBuy();
                }
                break;
        }
    }


    private void directBuy() {
        // Passes the price currently shown, which is the matched SKU's price or, with no match,
        // the base price.
        String real_price = productPrice.getText().toString();
        Intent intent = new Intent(BuyOrAddActivity.this, OffLineDirectBuyActivity.class);
        intent.putExtra("discount",discount); //抵扣卷比例
        intent.putExtra("type","onlineBuy");
        // The SKU id goes in the ongId extra; with no match, the string concatenation turns it
        // into the text "null".
        intent.putExtra("ongId","" + skuid);
        intent.putExtra("unit",ongUnit);
        intent.putExtra("count",productBuyCount.getText().toString());
        intent.putExtra("name",ongName);
        intent.putExtra("url",pic);
        intent.putExtra("price",real_price);
        startActivity(intent);
    }

    private void addGouWu() {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlinecart/addgoods");
        // As in directBuy, a null skuid is sent as the text "null".
        params.addBodyParameter("skuId",""+skuid);
        params.addBodyParameter("quantity",productBuyCount.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb","加入购物车申请成功！");
                try {
                    JSONObject obj = new JSONObject(result);
                    // The server's msg is shown whatever the code, and the sheet closes after any
                    // reply that parses. A reply without code or msg goes to the catch and leaves
                    // the sheet open.
                    obj.getString("code");
                    String msg = obj.getString("msg");
                    Toast.makeText(BuyOrAddActivity.this,msg,Toast.LENGTH_SHORT).show();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logs the error, so the sheet stays open and nothing is added.
                Log.e("bbb","加入购物车出错了！");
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
     * Adapter for one spec grid; it shows each value as text and highlights the one at clickTemp.
     */
    class MyGrideViewdapter extends BaseAdapter {
        Context context;
        private List<String> list;

        /**
         * Starts at 0, which matches initgoodchoice seeding buydata with each list's first value.
         */
        private int clickTemp = 0;

        public MyGrideViewdapter(Context context) {
            this.context = context;
        }

        public void setData(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void setSeclection(int position) {
            clickTemp = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // A null or empty list counts as zero items, so the grid shows nothing until setData
            // is called.
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new item view on each call instead of reusing convertView.
            View view = View.inflate(context, R.layout.grid_item_color_size, null);
            TextView tv_content = view.findViewById(R.id.tv_content);

            // Empty values leave the item's text as the layout default.
            if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(position))) {
                tv_content.setText(list.get(position));
            }

            // Only the item at clickTemp gets the selected background; setSeclection moves it and
            // redraws the grid.
            if (clickTemp == position) {
                tv_content.setBackgroundResource(R.drawable.background_addnote_text_prace);
            } else {
                tv_content.setBackgroundResource(R.drawable.background_addnote_text);

            }
            return view;
        }
    }
}
