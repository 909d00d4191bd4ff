/*
 * Builds a clothing tab with a banner carousel, two header images, a grid of second-level
 * categories and a paged grid of goods, each filled by its own xUtils POST request. onCreateView
 * inflates the layout once, keeps it in a field, and starts a loader only while its backing list
 * is still empty, so returning to the tab reuses data already fetched. Each response is parsed
 * with org.json and used only when its code field equals "100", and image paths are prefixed with
 * a fixed image base before loading. onStart wires item clicks that read the category and goods
 * lists by position. onResume sets up pull-to-refresh, where pulling down reloads page 1 and
 * pulling up requests the next page.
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

/**
 * 服饰的 的fragment
 */
public class HfushiFragment extends Fragment {

    private PullToRefreshScrollView refresh;
    private AdGallery picsviewPv;
    private RelativeLayout adgalleryId;
    private HomeLeaderAdapter homeAdapter;
    /**
     * Filled by getFirst, which reads only the first entry, for the two header images. A non-empty
     * list stops onCreateView from requesting them again.
     */
    private List<OnLineOne> data2 = new ArrayList<>();//下面的分类list
    private List<GoodsDetialBean> image_list = new ArrayList<>();//轮播图
    /**
     * Plain URL strings that initAds copies out of image_list and rebuilds on each banner load.
     */
    private List<String> mris = new ArrayList<>();
    /**
     * Inflated root kept across view recreation, so inflation and child lookup happen once per
     * fragment instance.
     */
    private View view;
    /**
     * Single drawable resource array passed to AdGallery.start together with the banner URLs.
     */
    private int[] mAdsId = { R.mipmap.fuzhuang};
    private final int CHANGE_AD_TIME = 3000;
    private NoScrollGridView leader;
    private NoScrollGridView gridGoods;
    private LinearLayout ovalLayout;
    private RoundImageView img1;
    private RoundImageView img2;

    private List<OnLineGoods> mDatas=new ArrayList<>();
    /**
     * Second-level categories. It stays null until getData runs, which is why onCreateView checks
     * for null, and each getData call replaces it with a new list.
     */
    private List<OnLineOne> data;
    private OnLineGoodsAdapter goodsAdapter;
    /**
     * Last goods page requested. Pulling up increments it before the request, and a failed or
     * rejected request rolls it back.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("onCreateView", "执行到onCreateView");
        // Because the view is cached, findId runs only on the first call, and later calls return
        // the same view with its adapters still attached.
        if (view == null) {
            view = inflater.inflate(R.layout.h_chipinfragment, null);
            findId(view);
        }
        // Each loader runs only while its list is empty, so a loader whose request failed or
        // returned no items is tried again on the next onCreateView.
        if (data2 == null || data2.size() == 0) {
            getFirst();
        }
        if (data == null || data.size() == 0) {
            getData();
        }
        if (image_list.size() == 0 || image_list == null) {
            getLunBo();
        }
        // Only page 1 is loaded here; later pages come from pulling up.
        if (mDatas == null || mDatas.size() == 0) {
            requestProduct(1);
        }
        return view;
    }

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
        // Listeners are set again on every onStart. They look up the clicked row in data at click
        // time, so the position indexes whatever list data holds then.
        leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = data.get(position).getOngcPhoneName();
                String ongcId = data.get(position).getOngcId();
                Intent intent = new Intent(getActivity(), OnLineSecondTittleActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("ongcId", ongcId);
                Log.e("bbb", "ongcId:" + ongcId);
                startActivity(intent);
            }
        });
        // Passes the clicked item's ongId to the detail screen. mDatas is the same list the
        // current goods adapter wraps, so grid positions match list indices.
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ongId = mDatas.get(position).getOngId();
                Intent intent = new Intent(getContext(), OnLineGoodsDetailsActivity.class);
                intent.putExtra("ongId", ongId);
                startActivity(intent);
            }
        });
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        //下拉刷新上拉加载更多
        init();

    }
    /**
     * Runs on every onResume, so it reapplies the BOTH mode, the labels and a new refresh listener
     * each time. The proxy taken with (true, false) labels the pull-down header, and the one taken
     * with (false, true) labels the pull-up footer.
     */
    private void init(){
        //刷新模式为上拉下拉同时都可以
        refresh.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout pullDownRefresh = refresh.getLoadingLayoutProxy(true, false);
        pullDownRefresh.setPullLabel("下拉刷新");
        pullDownRefresh.setRefreshingLabel("正在刷新...");
        pullDownRefresh.setReleaseLabel("松开刷新");
        ILoadingLayout pullUpRefresh = refresh.getLoadingLayoutProxy(false, true);
        pullUpRefresh.setPullLabel("上拉加载");
        pullUpRefresh.setRefreshingLabel("正在刷新...");
        pullUpRefresh.setReleaseLabel("松开加载更多");

        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page 1 response clears the list and rebuilds it. Without this, the first
                // page would be appended after the pages already shown.
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                // Formats the current time with date, time and abbreviated names for the loading
                // layout's last-updated label.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //去请求商品列表接口
                requestProduct(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request so the callback sees the new number. For example,
                // after pages 1 and 2 are shown, page becomes 3 and is sent with rows set to 10.
                page++;

                requestProduct(page);
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
    }

    /**
     * Fetches first-level categories with no parameters and keeps only each entry's ongcIcon. It
     * then splits the first entry's icon string on commas: for "a.jpg,b.jpg", img1 loads the base
     * plus "a.jpg" and img2 the base plus "b.jpg".
     */
    private void getFirst() {

        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/firstCategory");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //解析分类图的
                try {
                    JSONObject jsb = new JSONObject(result);
                    if (jsb.getString("code").equals("100")) {
                        JSONArray array = jsb.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            String ongcIcon = array.getJSONObject(i).getString("ongcIcon");

                            OnLineOne one = new OnLineOne();
                            one.setOngcIcon(ongcIcon);
                            data2.add(one);
                        }
                        String[] split = data2.get(0).getOngcIcon().split(",");
                        Picasso.with(getContext()).load("http://images.example/" + split[0]).into(img1);
                        Picasso.with(getContext()).load("http://images.example/" + split[1]).into(img2);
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
    /**
     * Posts one page of goods for a fixed category id, ten rows at a time. The parameter page
     * shadows the field, so the callbacks compare and roll back using the page this request asked
     * for, not the value the field holds when the response arrives.
     */
    private void requestProduct(int page) {

        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoods/orderByCategory");

        params.addBodyParameter("categoryType", "1");//类型为一类

        params.addBodyParameter("categoryId", "1052");//分类id

        params.addBodyParameter("page", page + "");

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
                        // Page 1 replaces the list and any other page appends to it. For example,
                        // page 1 with 10 items leaves 10, then page 2 with 10 items leaves 20.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        for (int i = 0; i < array.length(); ++i) {
                            Log.e("logo", "" + array.length());
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongId = obj2.getString("ongId");
                            String ongName = obj2.getString("ongName");
                            String ongPic = obj2.getString("ongPic");
                            String ongDesp = obj2.getString("ongDesp");
                            String ongSalePrice = obj2.getString("ongSalePrice");
                            String ongLogo = obj2.getString("ongLogo");
                            String maxdeductionTicket = obj2.getString("maxdeductionTicket");
                            // Only relative paths containing "upload" get the image base.
                            // "upload/a.jpg" gains the prefix, while a path starting with "http"
                            // or lacking "upload" is kept unchanged.
                            if (ongLogo.contains("upload") && !ongLogo.startsWith("http")) {
                                ongLogo = "http://images.example/" + ongLogo;
                            }
                            Log.e("logo", "" + ongLogo);
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales,maxdeductionTicket);
                            mDatas.add(goods);
                            Log.e("logo", mDatas.size() + "");

                        }
                        // A new adapter is built over the whole accumulated list on every
                        // successful response and set on the grid, so the grid shows every page
                        // loaded so far.
                        goodsAdapter = new OnLineGoodsAdapter(getContext(), mDatas);
                        goodsAdapter.notifyDataSetChanged();
                        gridGoods.setAdapter(goodsAdapter);
                    } else if (page > 1) {
                        HfushiFragment.this.page = page - 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error rolls the page back the same way, using this request's page
                // number.
                if (page > 1) {
                    HfushiFragment.this.page = page - 1;
                }
                // Stops the header or footer refresh animation; onFinished calls it as well.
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

    /**
     * Replaces data with a new empty list before posting. It then fills that list with the
     * second-level categories under the fixed first-category id and builds a new HomeLeaderAdapter
     * on it for the leader grid.
     */
    private void getData() {
        data = new ArrayList<>();
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/secondCategory");
        params.addBodyParameter("fistCategoryId", "1052");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("aa11", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");

                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        Log.e("aa11", code);
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongcId = obj2.getString("ongcId");
                            String ongcPhoneName = obj2.getString("ongcPhoneName");
                            String ongcIcon = obj2.getString("ongcIcon");

                            Log.e("string", ongcIcon + "----" + ongcId + "-------" + ongcPhoneName);

                            // Same rule as for goods logos: a relative path containing "upload"
                            // gets the image base prefix.
                            if (ongcIcon.contains("upload") && !ongcIcon.startsWith("http")) {
                                ongcIcon = "http://images.example/" + ongcIcon;
                            }

                            OnLineOne onLine = new OnLineOne(ongcId, ongcPhoneName, ongcIcon);
                            data.add(onLine);

                        }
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

    /**
     * Reads the banner pictures from the title category list. It takes the element at index 1 of
     * data, not the first, stores one bean per picture, and hands the beans to initAds.
     */
    private void getLunBo() {
        RequestParams params = new RequestParams("https://www.shop.example/api/titleCategory");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("aaa", "success");
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        JSONObject obj2 = array.getJSONObject(1);
                        String tcTitlePicture = obj2.getString("tcTitlePicture");
                        // Clearing first makes a repeated load replace the banners instead of
                        // adding to them.
                        if (image_list != null) {
                            image_list.clear();
                        }
                        // A comma-separated value gives one bean per part, so "a.jpg,b.jpg" yields
                        // two banners, and a value without a comma gives a single bean.
                        if (tcTitlePicture.contains(",")) {
                            String[] split = tcTitlePicture.split(",");
                            for (int i = 0; i < split.length; i++) {
                                GoodsDetialBean bean = new GoodsDetialBean();
                                String tacPhoneImage = split[i];
                                Log.e("bbb", "tacPhoneImage:" + tacPhoneImage);
                                bean.setTacPhoneImage("http://images.example/"+split[i]);
                                image_list.add(bean);
                            }
                        } else {
                            GoodsDetialBean bean = new GoodsDetialBean();
                            bean.setTacPhoneImage("http://images.example/"+tcTitlePicture);
                            image_list.add(bean);
                        }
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
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Clears mris and copies each bean's full URL into it, so its size matches adList. It then
     * starts the gallery with those URLs, the drawable array, the 3000 constant, null as the fifth
     * argument, and the selected and normal indicator drawables.
     */
    private void initAds(List<GoodsDetialBean> adList) {
        mris.clear();
        Log.e("asfafaf", "多少条" + adList.size());
        for (int i = 0; i < adList.size(); i++) {
            mris.add(adList.get(i).getTacPhoneImage());
            Log.e("bbb", "initAds: " + adList.get(i).getTacPhoneImage());
        }
        Log.e("bbb", "执行到了");


        picsviewPv.start(getContext(), mris, mAdsId, CHANGE_AD_TIME, null, R.drawable.point_selected, R.drawable.point_normal);
        Log.e("bbb", "ssssss");

    }


    @OnClick(R.id.adgalleryId)
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }


}
