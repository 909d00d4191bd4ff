/*
 * A home tab fragment for an online shop that fills a category grid, two banner images, an image
 * carousel and a paged product grid from four separate HTTP POST requests sent with xUtils.
 * onCreateView inflates the layout once and starts each request only while its backing list is
 * still empty. Each success callback parses the JSON, fills a field list and then sets an adapter
 * or loads images into the views bound by findId. onStart wires item clicks that read those same
 * lists by position, and onResume sets up pull-to-refresh so that pull-down and pull-up call
 * requestProduct with the page counter.
 */
package cn.beldator.fragment.homefragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.activity.OnLineGoodsDetailsActivity;
import cn.beldator.activity.OnLineSecondTittleActivity;
import cn.beldator.adapter.HomeLeaderAdapter;
import cn.beldator.adapter.MyRecyclerViewAdapter2;
import cn.beldator.adapter.OnLineGoodsAdapter;
import cn.beldator.bean.GoodsDetialBean;
import cn.beldator.bean.OnLineGoods;
import cn.beldator.bean.OnLineOne;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.utils.AdGallery;
import cn.beldator.view.NoScrollGridView;
import cn.beldator.view.RoundImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HjiajuFragment extends Fragment {

    /**
     * The inflated root is cached in this field, so when the fragment's view is created again the
     * same View is returned and findId is not run a second time.
     */
    private View view;
    private ArrayList<String> mDatas = new ArrayList<>();
    private MyRecyclerViewAdapter2 adapter;
    private LinearLayout ovalLayout;
    private PullToRefreshScrollView refresh;
    private NoScrollGridView leader;
    /**
     * Null until getData replaces it with a fresh list. The category click listener indexes into
     * it by grid position, so list order must match the adapter order.
     */
    private List<OnLineOne> data;
    private RoundImageView img1;
    private RoundImageView img2;
    /**
     * Filled by getFirst and never cleared. getFirst then reads the entry at index 6.
     */
    private List<OnLineOne> data2 = new ArrayList<>();
    private NoScrollGridView gridGoods;
    /**
     * Product list shared by requestProduct, which appends to it and clears it on page 1
     * responses, and by the product click listener, which reads it by position.
     */
    private List<OnLineGoods> mDatas2 = new ArrayList<>();
    private OnLineGoodsAdapter goodsAdapter;
    /**
     * Carousel entries built by getLunBo. While it is non-empty, onCreateView does not request the
     * carousel again.
     */
    private List<GoodsDetialBean> image_list = new ArrayList<>();
    private AdGallery picsviewPv;
    private RelativeLayout adgalleryId;
    private HomeLeaderAdapter homeAdapter;
    /**
     * Full image URLs rebuilt from image_list by initAds and handed to the gallery.
     */
    private List<String> mris = new ArrayList<>();
    private int[] mAdsId = {R.mipmap.fuzhuang};
    /**
     * Passed to AdGallery.start as its interval argument.
     */
    private final int CHANGE_AD_TIME = 3000;
    /**
     * Current product page. It starts at 1, pull-down resets it to 1, pull-up increments it, and a
     * failed load-more decrements it again.
     */
    private int page = 1;
    private boolean isRefresh = true;
    /**
     * Read by the product request's error handler to decide whether the page counter must be
     * rolled back.
     */
    private boolean isLoadMore = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findId must run before onStart and onResume, because both dereference leader, gridGoods
        // and refresh.
        if (view == null) {
            view = inflater.inflate(R.layout.h_kuajinfragment, null);
            findId(view);
        }
        // Each loader is guarded by its list being empty, so returning to the tab after a
        // successful load sends no new requests. A failed load leaves its list empty, and the next
        // onCreateView retries it.
        if (data == null || data.size() == 0) {
            getData();

        }
        // data2 is initialised at declaration, so in practice this checks only whether it is
        // empty.
        if (((data2 == null) | (data2.size() == 0))) {
            getFirst();
        }
        if (mDatas2 == null || mDatas2.size() == 0) {
            // Always asks for page 1 here, independent of the page field.
            requestProduct(1);
        }
        if (image_list == null || image_list.size() == 0) {
            getLunBo();
        }
        init1();

        return view;
    }

    //初始化控件
    private void findId(View v) {
        picsviewPv = (AdGallery) v.findViewById(R.id.picsview_pv);
        ovalLayout = (LinearLayout) v.findViewById(R.id.ovalLayout);
        adgalleryId = (RelativeLayout) v.findViewById(R.id.adgalleryId);

        leader = (NoScrollGridView) v.findViewById(R.id.leader);
        img1 = (RoundImageView) v.findViewById(R.id.img_1);
        refresh = (PullToRefreshScrollView) v.findViewById(R.id.refresh);
        gridGoods = (NoScrollGridView) v.findViewById(R.id.grid_goods);
        img2 = (RoundImageView) v.findViewById(R.id.img_2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {

        }
    }

    @Override
    public void onStart() {
        // setOnItemClickListener keeps a single listener per AdapterView, so registering again on
        // every onStart replaces the old listener instead of adding another one.
        leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the category list directly. For example, tapping the
                // third tile reads data.get(2) and passes its name and id to the next screen.
                String title = data.get(position).getOngcPhoneName();
                String ongcId = data.get(position).getOngcId();
                Intent intent = new Intent(getActivity(), OnLineSecondTittleActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("ongcId", ongcId);
                startActivity(intent);
            }
        });

        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same position mapping for products. Only the product id is forwarded to the
                // details screen.
                String ongId = mDatas2.get(position).getOngId();
                Intent intent = new Intent(getContext(), OnLineGoodsDetailsActivity.class);
                intent.putExtra("ongId", ongId);
                startActivity(intent);
            }
        });

        super.onStart();
    }

    private void init1() {

    }


    private void initData() {


    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    private void init() {
        // Mode BOTH enables the header (pull-down) and the footer (pull-up). The proxy flags
        // (true, false) and (false, true) select the header labels and the footer labels
        // respectively.
        refresh.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout proxy = refresh.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新");
        proxy.setRefreshingLabel("正在刷新...");
        proxy.setReleaseLabel("松开刷新");
        ILoadingLayout proxy1 = refresh.getLoadingLayoutProxy(false, true);
        proxy1.setPullLabel("上拉加载");
        proxy1.setRefreshingLabel("正在刷新...");
        proxy1.setReleaseLabel("松开加载更多");
        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts paging from page 1, while pull-up continues from the current
                // page. The list is cleared when the page 1 response arrives.
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                requestProduct(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request. After pages 1 and 2 have loaded, this
                // pull sends page 3.
                page = page + 1;
                requestProduct(page);
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });

    }

    //加载第一栏
    private void getData() {
        // A new list is created before the request, so the adapter built on success holds only
        // this response's categories.
        data = new ArrayList<>();
        RequestParams params = new RequestParams("https://www.shop-api.example/api/onlineGoodsCategory/secondCategory");
        params.addBodyParameter("fistCategoryId", "1166");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("aa11", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Only a response code of "100" is parsed. Any other code leaves the grid
                    // without a new adapter.
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        Log.e("aa11", code);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongcId = obj2.getString("ongcId");
                            String ongcPhoneName = obj2.getString("ongcPhoneName");
                            String ongcIcon = obj2.getString("ongcIcon");
                            Log.e("string", ongcIcon + "----" + ongcId + "-------" + ongcPhoneName);
                            // Rewrites only icons whose path contains "upload" and does not start
                            // with "http". All other values are passed to the adapter unchanged.
                            if (ongcIcon.contains("upload")) {
                                // For example, "upload/a.png" gets the image host prefixed, while
                                // a value that already starts with "http" is kept as it is.
                                if (!ongcIcon.startsWith("http")) {
                                    ongcIcon = "http://images.shop-cdn.example/" + ongcIcon;
                                }
                            }
                            OnLineOne onLine = new OnLineOne(ongcId, ongcPhoneName, ongcIcon);
                            data.add(onLine);
                        }
                        // A new adapter is built over the filled list on every successful
                        // response.
                        homeAdapter = new HomeLeaderAdapter(getActivity(), data);
                        leader.setAdapter(homeAdapter);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("aa11", "error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //加载商品列表
    private void requestProduct(int page) {
        RequestParams params = new RequestParams("https://www.shop-api.example/api/onlineGoods/orderByCategory");
        params.addBodyParameter("categoryType", "1");
        params.addBodyParameter("categoryId", "1166");
        // The page number and the fixed row count of 10 are both sent as strings.
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("logo", "success");
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        // This checks the page argument captured by the callback, not the field.
                        // The old products therefore stay on screen until a page 1 response
                        // actually arrives, and load-more pages are appended instead.
                        if (page == 1) {
                            mDatas2.clear();
                        }
                        // Items are appended in response order after the existing ones, so each
                        // pull-up page extends the bottom of the grid.
                        for (int i = 0; i < array.length(); i++) {
                            Log.e("logo", "" + array.length());
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongId = obj2.getString("ongId");
                            String ongName = obj2.getString("ongName");
                            String ongPic = obj2.getString("ongPic");
                            String ongDesp = obj2.getString("ongDesp");
                            String ongSalePrice = obj2.getString("ongSalePrice");
                            String ongLogo = obj2.getString("ongLogo");
                            String maxdeductionTicket = obj2.getString("maxdeductionTicket");
                            // Same prefix rule as for the category icons, applied to the product
                            // logo.
                            if (ongLogo.contains("upload")) {
                                if (!ongLogo.startsWith("http")) {
                                    ongLogo = "http://images.shop-cdn.example/" + ongLogo;
                                }
                            }
                            Log.e("logo", ongLogo);
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales, maxdeductionTicket);
                            mDatas2.add(goods);
                            Log.e("logo", "" + mDatas.size());
                        }
                        // A new adapter is created over the shared mDatas2 list and set on the
                        // grid after every successful page.
                        goodsAdapter = new OnLineGoodsAdapter(getContext(), mDatas2);
                        goodsAdapter.notifyDataSetChanged();
                        gridGoods.setAdapter(goodsAdapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("logo", "success");
                // Rolls the counter back after a failed load-more so the next pull-up asks for the
                // same page again. For example, if page went from 2 to 3 and the request fails,
                // page returns to 2 and the next pull-up requests 3 once more.
                if (isLoadMore) {
                    HjiajuFragment.this.page--;
                }
                // The refresh indicator is closed on error and on cancel, and again in onFinished,
                // which xUtils also calls after a success.
                refresh.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                refresh.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                refresh.onRefreshComplete();
            }
        });
    }


    //广场上第一栏图片
    private void getFirst() {
        // No body parameters are sent. The first-category list comes back from the server
        // unfiltered.
        RequestParams params = new RequestParams("https://www.shop-api.example/api/onlineGoodsCategory/firstCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = jsb.getJSONArray("data");

                        // Each entry carries only its icon string. The other fields of OnLineOne
                        // are left unset.
                        for (int i = 0; i < array.length(); i++) {
                            String ongcIcon = array.getJSONObject(i).getString("ongcIcon");
                            OnLineOne one = new OnLineOne();
                            one.setOngcIcon(ongcIcon);
                            data2.add(one);
                        }
                        // Expects at least seven entries, with the seventh icon holding
                        // comma-separated paths. For example, "a.png,b.png" sends a.png to img1
                        // and b.png to img2, each prefixed with the image host.
                        String ongcIcon = data2.get(6).getOngcIcon();
                        String[] split = ongcIcon.split(",");
                        Picasso.with(getContext()).load("http://images.shop-cdn.example/" + split[0]).into(img1);
                        Picasso.with(getContext()).load("http://images.shop-cdn.example/" + split[1]).into(img2);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick(R.id.refresh)
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    //获取轮播图片
    private void getLunBo() {
        RequestParams params = new RequestParams("https://www.shop-api.example/api/titleCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("aaa", "success");
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("code").equals("100")) {
                        // The carousel pictures come from the tcTitlePicture field of the sixth
                        // element of the data array.
                        String tcTitlePicture = obj.getJSONArray("data").getJSONObject(5).getString("tcTitlePicture");
                        if (image_list != null) {
                            // The list is cleared before refilling, so a repeated success replaces
                            // the slides instead of duplicating them.
                            image_list.clear();
                        }
                        GoodsDetialBean bean = null;
                        // For example, "a.jpg,b.jpg" yields two beans in that order. A value
                        // without a comma becomes a single bean holding the whole string.
                        if (tcTitlePicture.contains(",")) {
                            String[] split = tcTitlePicture.split(",");
                            for (int i = 0; i < split.length; i++) {
                                bean = new GoodsDetialBean();
                                String tacPhoneImage = split[i];
                                Log.e("bbb", "tacPhoneImage:" + tacPhoneImage);
                                bean.setTacPhoneImage("http://images.shop-cdn.example/" + split[i]);
                                image_list.add(bean);
                            }
                        } else {
                            bean = new GoodsDetialBean();
                            bean.setTacPhoneImage("http://images.shop-cdn.example/" + tcTitlePicture);
                            image_list.add(bean);
                        }
                        // The gallery is restarted with the rebuilt list after every successful
                        // carousel response.
                        initAds(image_list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("aaa", "error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //初始化轮播图
    private void initAds(List<GoodsDetialBean> adList) {
        // mris is cleared and refilled in list order, so the gallery receives exactly the URLs
        // currently in adList.
        mris.clear();
        Log.e("asfafaf", "多少条" + adList.size());
        for (int i = 0; i < adList.size(); i++) {
            mris.add(adList.get(i).getTacPhoneImage());
            Log.e("bbb", "initAds: " + adList.get(i).getTacPhoneImage());
        }
        Log.e("bbb", "执行到了");
        // Passes the URL list, the fallback resource array, the 3000 ms interval and the selected
        // and normal dot drawables to the gallery.
        picsviewPv.start(getContext(), mris, mAdsId, CHANGE_AD_TIME, null, R.drawable.point_selected, R.drawable.point_normal);
        Log.e("bbb", "ssssss");

    }
}
