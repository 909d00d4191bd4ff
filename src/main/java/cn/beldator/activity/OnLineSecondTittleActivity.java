/*
 * Shows a category screen: the category id and title come from the launching intent, the
 * sub-categories of that id are fetched and shown as names in a one-row GridView, the banner shows
 * the first one's icon, and the first page of goods for the first sub-category is loaded into
 * gridGoods. Tapping a sub-category reloads goods and the banner for it. The sort labels reload
 * goods for the current categoryId with a different orderWay code. Tapping a goods cell opens the
 * detail screen with its ongId. init must run before requestThirdTittle, because it sets ongcId
 * from the intent.
 */
package cn.beldator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.OnLineGoodsAdapter;
import cn.beldator.bean.OnLineGoods;
import cn.beldator.bean.OnLineOne;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OnLineSecondTittleActivity extends AppCompatActivity{


    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.scroll_refresh)
    PullToRefreshScrollView scrollRefresh;
    /**
     * Sub-category objects from requestThirdTittle, appended in the same order as mData, so a
     * strip position indexes both lists; each successful response appends and nothing here clears
     * them.
     */
    List<OnLineOne> mdata = new ArrayList<>();
    /**
     * Sub-category names only; GridViewAdapter shows them and setGridView sizes the strip from
     * their count.
     */
    List<String> mData = new ArrayList<>();
    @BindView(R.id.img)
    ImageView img;
    ImageView imgMore;
    private static final String TAG = "PopupWindowTest";
    private String title;
    private String ongcId;
    @BindView(R.id.text_moren)
    TextView textMoren;
    @BindView(R.id.text_price)
    TextView textPrice;
    @BindView(R.id.text_sales)
    TextView textSales;
    @BindView(R.id.text_new)
    TextView textNew;
    @BindView(R.id.grid_goods)
    NoScrollGridView gridGoods;
    private OnLineGoodsAdapter goodsAdapter;
    /**
     * Goods shown in gridGoods. requestData empties and refills it when a non-empty page arrives,
     * and the goods click handler reads ongId from it by position.
     */
    private List<OnLineGoods> mDatas = new ArrayList<>();
    private int[] imag = {R.mipmap.my_share_kongjian, R.mipmap.my_share_friend, R.mipmap.my_share_link, R.mipmap.my_share_weibo};
    /**
     * Chooses the price order for the next tap on text_price: while false the tap sends orderWay 3
     * with the price_high icon, then the flag flips.
     */
    private boolean isPress = false;
    private int page = 1;
    /**
     * Category whose goods are shown; set to the first sub-category after loading and on each
     * strip tap, and read by the sort labels.
     */
    private String categoryId;

    /**
     * The sub-category strip, looked up by id here and not bound by ButterKnife.
     */
    private GridView gridView;
    @BindView(R.id.img_sorting)
    ImageView imgSorting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_second_tittle);
        // Binding must come before init, which uses textTitle and gridGoods.
        ButterKnife.bind(this);
        gridView = (GridView) findViewById(R.id.diary_gridview);
        init();
        // pos 0 makes the first sub-category's icon the banner.
        requestThirdTittle(ongcId, 0);
    }

    @Override
    protected void onResume() {

        // The listener is set on each resume, and each call replaces the previous one.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            //点击grid的条目实现效果
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes mdata, which is in the same order as the mData names the strip
                // adapter shows.
                String cId = mdata.get(position).getOngcId();
                categoryId = mdata.get(position).getOngcId();
                // Page 1, 10 rows, orderWay 1: the same request the text_moren label sends.
                requestData(cId, 1, 10, 1);
                final String img_str = mdata.get(position).getOngcIcon();
                Log.e("bbb", "img_str:" + img_str);
                ImageOptions imageOptions = new ImageOptions.Builder()
                        //图片放大模式
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setLoadingDrawableId(R.mipmap.fuzhuang)
                        //加载失败显示的图片
                        .setFailureDrawableId(R.mipmap.fuzhuang)
                        //使用缓存
                        .setUseMemCache(true)
                        .setCrop(true)
                        .setSize(360, 180)
                        .build();
                // The icon is a relative path, joined to the upload host.
                x.image().bind(img, "http://upload.shop.example/" + img_str, imageOptions);
            }
        });
        super.onResume();
    }

    /**
     * Lays the strip out as one row, one column per name, each 70 dp wide plus 4 dp. For example,
     * 3 names at density 2.0 give a width of 3 × 74 × 2 = 444 px and columns 140 px wide.
     */
    private void setGridView() {
        Log.e("bb", "进入aaa" + mData.size());
        float density;
        // 计算gridview的宽度
        int size = mData.size();
        int length = 70;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);// 设置列表项宽
        gridView.setHorizontalSpacing(5);  //设置列表项间距
        // NO_STRETCH keeps every column at itemWidth instead of spreading them to fill the width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size); // 设置列数量=列表集合数
        Log.e("bb", "aaaaa2");
        // A new adapter is built over mData on each call.
        GridViewAdapter adapter = new GridViewAdapter(OnLineSecondTittleActivity.this, mData);

        gridView.setAdapter(adapter);
    }

    /**
     * Reads the intent extras, then sets the goods click handler.
     */
    private void init() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        ongcId = intent.getStringExtra("ongcId");
        textTitle.setText(title);
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes mDatas, the list that gridGoods' adapter was built over.
                String ongId = mDatas.get(i).getOngId();
                Intent intent1=new Intent(OnLineSecondTittleActivity.this,OnLineGoodsDetailsActivity.class);
                intent1.putExtra("ongId",ongId);
                startActivity(intent1);
            }
        });
    }

    /**
     * Posts ongcId as secondCategoryId. On code "100" it appends every returned entry to both
     * lists, sets the banner from entry pos, builds the strip, and loads goods for entry 0. Other
     * codes are ignored, and JSON errors are only printed.
     */
    private void requestThirdTittle(String ongcId, final int pos) {

        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/thirdCategory");
        params.addBodyParameter("secondCategoryId", ongcId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Shown on every HTTP success, before the code is checked.
                Toast.makeText(OnLineSecondTittleActivity.this, "Tittle请求成功", Toast.LENGTH_SHORT).show();
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongcId = obj2.getString("ongcId");
                            String ongcName = obj2.getString("ongcName");
                            String ongcIcon = obj2.getString("ongcIcon");
                            // Both lists get the entry in the same step, which keeps their
                            // positions aligned.
                            mData.add(ongcName);
                            OnLineOne one = new OnLineOne(ongcId,ongcName,ongcIcon);
                            mdata.add(one);
                            }
                            // With no entry at pos (for example an empty data array with pos 0),
                            // it returns before the strip is built and before goods are requested.
                            if (mdata.size() <= pos) {
                                return;
                            }
                            //默认为第一个商品设图片
                            final String img_str = mdata.get(pos).getOngcIcon();
                            Log.e("bbb", "img_str:" + img_str);
                            ImageOptions imageOptions = new ImageOptions.Builder()
                                    //图片放大模式
                                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                    .setLoadingDrawableId(R.mipmap.fuzhuang)
                                    //加载失败显示的图片
                                    .setFailureDrawableId(R.mipmap.fuzhuang)
                                    //使用缓存
                                    .setUseMemCache(true)
                                    .setCrop(true)
                                    .setSize(360, 180)
                                    .build();
                            x.image().bind(img, "http://upload.shop.example/" + img_str, imageOptions);
                            Log.e("bb", "mData.size():" + mData.size());
                            setGridView();
                            // categoryId comes from entry 0, not from pos.
                            categoryId = mdata.get(0).getOngcId();
                            requestData(mdata.get(0).getOngcId(), 1, 10, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bb", "onError");
                // Network failure only shows a toast; the strip and goods stay as they were.
                Toast.makeText(OnLineSecondTittleActivity.this, "网络出错了", Toast.LENGTH_SHORT).show();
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
     * Posts every argument as a string. For example, requestData("12", 1, 10, 2) sends
     * categoryId=12, page=1, rows=10, orderWay=2. On code "100" an empty data array hides the
     * goods area; otherwise mDatas is replaced and the grid is rebound.
     */
    private void requestData(String categoryId, int page, int rows, int orderWay) {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoods/oderByDifferentWay");
        params.addBodyParameter("categoryId", categoryId);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("rows", "" + rows);
        params.addBodyParameter("orderWay", "" + orderWay);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("logo", "success");
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        // An empty page hides the whole scroll area, and mDatas keeps its earlier
                        // goods.
                        if (array.length() == 0) {
                            scrollRefresh.setVisibility(View.GONE);
                        } else {
                            scrollRefresh.setVisibility(View.VISIBLE);
                            // Cleared when the page arrives, so goods from the previous category
                            // or order never mix with the new page.
                            mDatas.clear();
                            for (int i = 0; i < array.length(); i++) {
                                Log.e("logo", "" + array.length());
                                JSONObject obj2 = array.getJSONObject(i);
                                String ongId = obj2.getString("ongId");
                                String ongName = obj2.getString("ongName");
                                String ongPic = obj2.getString("ongPic");
                                String ongDesp = obj2.getString("ongDesp");
                                String ongSalePrice = obj2.getString("ongSalePrice");
                                String ongLogo = obj2.getString("ongLogo");
                                // relative upload paths get the storage host prefixed
                                if (ongLogo.contains("upload") && !ongLogo.startsWith("http")) {
                                    ongLogo = "http://upload.shop.example/" + ongLogo;
                                }
                                Log.e("logo", ongLogo);
                                String ongStore = obj2.getString("ongStore");
                                String ongSales = obj2.getString("ongSales");
                                String maxdeductionTicket = obj2.getString("maxdeductionTicket");
                                OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales, maxdeductionTicket);
                                mDatas.add(goods);
                                Log.e("logo", "" + mDatas.size());
                            }
                            // A fresh adapter is built over the same mDatas list on each page.
                            goodsAdapter = new OnLineGoodsAdapter(OnLineSecondTittleActivity.this, mDatas);
                            goodsAdapter.notifyDataSetChanged();
                            gridGoods.setAdapter(goodsAdapter);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Failures are only logged; the grid keeps its previous goods.
                Log.e("logo", "error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // Returning false means the cached body is not accepted in place of the network
                // result.
                return false;
            }
        });

    }

    private void initTIttle() {

    }

    /**
     * text_title is registered but has no case, so its click does nothing here. img_title closes
     * the screen.
     */
    @OnClick({R.id.img_title, R.id.text_title, R.id.text_moren, R.id.text_price, R.id.text_sales, R.id.text_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_moren:
                // Every label is reset to gray first, so only the tapped one ends up black.
                fontDafault();
                textMoren.setTextColor(getResources().getColor(R.color.colorBlack));
                requestData(categoryId, 1, 10, 1);
                break;
            case R.id.text_price:
                fontDafault();
                // The flag alternates the order: the first tap (false) sends 3 and shows
                // price_high, the next sends 2 and shows price_low, and so on.
                if (isPress) {
                    textPrice.setTextColor(getResources().getColor(R.color.colorBlack));
                    imgSorting.setImageResource(R.mipmap.price_low);
                    requestData(categoryId, 1, 10, 2);
                    isPress = !isPress;
                } else {
                    textPrice.setTextColor(getResources().getColor(R.color.colorBlack));
                    imgSorting.setImageResource(R.mipmap.price_high);
                    requestData(categoryId, 1, 10, 3);
                    isPress = !isPress;
                }
                break;
            case R.id.text_sales:
                fontDafault();
                textSales.setTextColor(getResources().getColor(R.color.colorBlack));
                // Sales sends orderWay 5, and text_new below sends 4.
                requestData(categoryId, 1, 10, 5);
                break;
            case R.id.text_new:
                fontDafault();
                textNew.setTextColor(getResources().getColor(R.color.colorBlack));
                requestData(categoryId, 1, 10, 4);
                break;
            case R.id.img_title:
                OnLineSecondTittleActivity.this.finish();
                break;
        }
    }

    /**
     * Sets all four sort labels to gray.
     */
    public void fontDafault() {
        textMoren.setTextColor(getResources().getColor(R.color.textcolor_gray3));
        textPrice.setTextColor(getResources().getColor(R.color.textcolor_gray3));
        textSales.setTextColor(getResources().getColor(R.color.textcolor_gray3));
        textNew.setTextColor(getResources().getColor(R.color.textcolor_gray3));
        textMoren.setTextColor(getResources().getColor(R.color.textcolor_gray3));
    }

    /**
     * Shows each name in its own inflated my_text row; every getView call inflates a new view and
     * ignores convertView.
     */
    private class GridViewAdapter extends BaseAdapter {

        Context context;
        List<String> list;

        public GridViewAdapter(Context context, List<String> give_list) {
            this.context = context;
            this.list = give_list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            view = LayoutInflater.from(context).inflate(R.layout.my_text, null);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            txt.setText(list.get(position));
            return view;
        }
    }
}
