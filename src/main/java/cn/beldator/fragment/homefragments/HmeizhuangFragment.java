/*
 * Builds a shopping category page from four xUtils POST requests, each parsed from JSON with a
 * "code" of "100" meaning success: second-level categories fill the leader grid, first-category
 * icons feed two round images, header pictures drive the AdGallery, and a paged product list fills
 * the goods grid. onCreateView inflates the view and binds widgets through findId, and it must run
 * before onStart and onResume, which attach listeners to those widgets. The page and isLoadMore
 * fields are shared between the pull-to-refresh listener, which sets them, and the product
 * callback, which rolls page back on error. The data lists live on the fragment, so they outlive a
 * recreated view.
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
 * 美妆
 */

public class HmeizhuangFragment extends Fragment {


    private OnLineGoodsAdapter goodsAdapter;
    private RoundImageView img2;
    private RoundImageView img1;
    private PullToRefreshScrollView refresh;
    private NoScrollGridView leader;
    private HomeLeaderAdapter homeAdapter;
    /**
     * First-category entries from getFirst; only their icon field is set, and entry index 4
     * supplies the two top images.
     */
    private List<OnLineOne> data2 = new ArrayList<>();
    private RelativeLayout adgalleryId;
    private LinearLayout ovalLayout;
    private AdGallery picsviewPv;
    private NoScrollGridView gridGoods;
    private List<OnLineGoods> mDatas = new ArrayList<>();
    private View view;
    /**
     * Stays null until getData runs; getData assigns a fresh list before its request is sent, so
     * onCreateView's null-or-empty check also refetches after an empty or failed response.
     */
    private List<OnLineOne> data;
    //设置Gallery循环间隔时间
    private final int CHANGE_AD_TIME = 3000;
    /**
     * Header pictures built by getLunBo; cleared before each fill so a repeated response replaces
     * rather than duplicates entries.
     */
    private List<GoodsDetialBean> image_list = new ArrayList<>();//广告集合
    /**
     * Plain URL strings copied out of image_list, because AdGallery.start takes a list of strings.
     */
    private List<String> mris = new ArrayList<>();
    private int[] mAdsId = {R.mipmap.fuzhuang};
    /**
     * Page number of the last product request; 1 restarts the list and each pull-up adds one.
     */
    private int page = 1;
    private boolean isRefresh = true;
    /**
     * Set by the pull-up handler; requestProduct's error callback reads it to decide whether to
     * step page back.
     */
    private boolean isLoadMore = false;


    public HmeizhuangFragment() {
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused, so widgets are looked up only once even
        // if the fragment's view is requested again.
        if (view == null) {
            // Inflated with a null parent, so layout params from the container are not applied to
            // the root.
            view = inflater.inflate(R.layout.h_muyinfragment, null);
            findId(view);

        }

        // Each request runs only when its list is still empty, so returning to this fragment
        // reuses data already loaded instead of refetching it.
        if (data == null || data.size() == 0) {
            getData();
        }
        if (data2 == null || data2.size() == 0) {
            getFirst();
        }
        if (image_list == null || image_list.size() == 0) {
            getLunBo();  //广告
        }
        if (mDatas == null || mDatas.size() == 0) {
            // Always requests page 1 directly; the page field is not touched here and already
            // starts at 1.
            requestProduct(1);
        }
        return view;
    }

    private void findId(View rootView) {
        picsviewPv = (AdGallery) rootView.findViewById(R.id.picsview_pv);
        ovalLayout = (LinearLayout) rootView.findViewById(R.id.ovalLayout);
        adgalleryId = (RelativeLayout) rootView.findViewById(R.id.adgalleryId);
        leader = (NoScrollGridView) rootView.findViewById(R.id.leader);
        img1 = (RoundImageView) rootView.findViewById(R.id.img_1);
        refresh = (PullToRefreshScrollView) rootView.findViewById(R.id.refresh);
        gridGoods = (NoScrollGridView) rootView.findViewById(R.id.grid_goods);
        img2 = (RoundImageView) rootView.findViewById(R.id.img_2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {

        }
    }

    @Override
    public void onStart() {
        // Positions index into data, the same list handed to HomeLeaderAdapter in getData, so a
        // tapped cell maps to the category it shows.
        leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category's display name and id are passed as extras to the second-title
                // screen, which uses them to show that category's goods.
                String title = data.get(position).getOngcPhoneName();
                String ongcId = data.get(position).getOngcId();
                Intent intent = new Intent(getActivity(), OnLineSecondTittleActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("ongcId", ongcId);
                startActivity(intent);

            }
        });
        // mDatas is the list behind goodsAdapter, so position here matches the product drawn in
        // that cell.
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the labels and the refresh listener are set again each time and
        // the listener is replaced rather than added.
        init();  //初始化下拉刷新控件
    }

    private void init() {

        //下拉上拉都可以
        refresh.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy for (true, false) affects only the pull-down header, and (false, true) only
        // the pull-up footer, so each direction gets its own labels.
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
                //如果下拉刷新了 需要清空集合，并且从第一页加载数据
                // mDatas is cleared when page 1 arrives, so it replaces the list rather than
                // appending to it.
                page = 1;
                isRefresh = true;
                isLoadMore = false;

                // Formats the current time with date and time, abbreviated, and shows it as the
                // last-updated label for the header.
                String label = DateUtils.formatDateTime(getContext(), System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                requestProduct(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //如果上拉加载更多 去加载下一页的数据
                page += 1;
                requestProduct(page);
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(getContext(), System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
    }

    private void getData() {

        // Replaced with a new list before the request, so late results go into this list and the
        // leader grid's adapter is built over it.
        data = new ArrayList<>();
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/secondCategory"); // 商品分类
        // Asks for the second-level categories under first category 1057, the same id
        // requestProduct sends as categoryId.
        params.addBodyParameter("fistCategoryId", "1057");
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

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject obj2 = array.getJSONObject(i);
                            String ongcId = obj2.getString("ongcId");
                            String ongcPhoneName = obj2.getString("ongcPhoneName");
                            String ongcIcon = obj2.getString("ongcIcon");
                            Log.e("string", ongcIcon + "----" + ongcId + "-------" + ongcPhoneName);
                            // Relative upload paths get the upload host prefixed; for example
                            // "upload/a.png" becomes the host plus "upload/a.png", while a value
                            // starting with "http" or without "upload" is kept unchanged.
                            if (ongcIcon.contains("upload") && !ongcIcon.startsWith("http")) {
                                ongcIcon = "http://upload.shop.example/" + ongcIcon;
                            }
                            OnLineOne onLine = new OnLineOne(ongcId, ongcPhoneName, ongcIcon);
                            data.add(onLine);
                        }
                        // A new adapter is made on each successful response and set on the grid,
                        // so the grid always shows the whole current list.
                        homeAdapter = new HomeLeaderAdapter(getActivity(), data);
                        leader.setAdapter(homeAdapter);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("aa11", "error");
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
     * The page parameter shadows the field, so the success path tests the requested page while
     * onError adjusts the fragment's field.
     */
    private void requestProduct(int page) {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoods/orderByCategory");
        params.addBodyParameter("categoryType", "1");
        params.addBodyParameter("categoryId", "1057");
        params.addBodyParameter("page", page + "");
        // Ten products per page; page 3, for example, asks the server for items 21 to 30 of
        // category 1057.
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
                        // Page 1 replaces the list, which is how pull-down refresh discards old
                        // products; later pages append to what is already shown.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            Log.e("logo", array.length() + "");
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongId = obj2.getString("ongId");
                            String ongName = obj2.getString("ongName");
                            String ongPic = obj2.getString("ongPic");
                            String ongDesp = obj2.getString("ongDesp");
                            String ongSalePrice = obj2.getString("ongSalePrice");
                            String ongLogo = obj2.getString("ongLogo");
                            String maxdeductionTicket = obj2.getString("maxdeductionTicket");
                            // Same host-prefix rule as category icons, applied to the product logo
                            // only; ongPic is stored as received.
                            if (ongLogo.contains("upload") && !ongLogo.startsWith("http")) {
                                ongLogo = "http://upload.shop.example/" + ongLogo;
                            }
                            Log.e("logo", ongLogo);
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales, maxdeductionTicket);
                            mDatas.add(goods);
                            Log.e("logo", mDatas.size() + "");

                        }
                        // Rebuilt over the full mDatas after every page, so appended pages show
                        // together with earlier ones.
                        goodsAdapter = new OnLineGoodsAdapter(getContext(), mDatas);
                        goodsAdapter.notifyDataSetChanged();
                        gridGoods.setAdapter(goodsAdapter);

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("logo", "success");
                // Only a failed load-more is rolled back, and never below page 1, so a failed
                // refresh keeps page at 1.
                if (isLoadMore && HmeizhuangFragment.this.page > 1) {
                    HmeizhuangFragment.this.page -= 1;
                }
                // Ends the refresh animation so the header or footer returns to its idle state
                // after a failure.
                refresh.onRefreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 执行完成，刷新完成，刷新头部重置，刷新尾部重置，都需要执行刷新完成
                refresh.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // 执行完成，刷新完成，刷新头部重置，刷新尾部重置，都需要执行刷新完成
                refresh.onRefreshComplete();
            }
        });
    }


    private void getFirst() {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/firstCategory"); // 商品分类
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = jsb.getJSONArray("data");
                        // Every first-category entry is added to data2 with only its icon set;
                        // data2 is not cleared first, so the list holds whatever this response
                        // returns.
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject object = array.getJSONObject(i);
                            String ongcIcon = object.getString("ongcIcon");
                            OnLineOne one = new OnLineOne();
                            one.setOngcIcon(ongcIcon);
                            data2.add(one);
                        }


                        // The fifth entry's icon field is read as a comma-separated list: its
                        // first path loads into img1 and its second into img2, each with the
                        // upload host prefixed.
                        String[] split = data2.get(4).getOngcIcon().split(",");
                        // Picasso loads asynchronously and draws into the view when the image
                        // arrives.
                        Picasso.with(getContext()).load("http://upload.shop.example/" + split[0]).into(img1);
                        Picasso.with(getContext()).load("http://upload.shop.example/" + split[1]).into(img2);

                    }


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

    /**
     * 控件的点击事件
     */
    @OnClick(2131624670)
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 广告
     */
    private void getLunBo() {
        RequestParams params = new RequestParams("https://www.shop.example/api/titleCategory"); // 线上商品首页头条分类
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("aaa", "success");
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");

                        // Only the fourth header category (index 3) is used; its tcTitlePicture
                        // holds one or more picture paths separated by commas.
                        String tcTitlePicture = array.getJSONObject(3).getString("tcTitlePicture");
                        if (image_list != null) {
                            image_list.clear();
                        }
                        // "a.jpg,b.jpg" yields two beans and "a.jpg" yields one; both branches
                        // prefix the upload host to each path.
                        if (tcTitlePicture.contains(",")) {
                            String[] split = tcTitlePicture.split(",");

                            for (int i = 0; i < split.length; i++) {

                                GoodsDetialBean bean = new GoodsDetialBean();
                                String tacPhoneImage = split[i];
                                Log.e("bbb", "tacPhoneImage:" + tacPhoneImage);
                                bean.setTacPhoneImage("http://upload.shop.example/" + split[i]);

                                image_list.add(bean);
                            }
                        } else {
                            GoodsDetialBean bean = new GoodsDetialBean();
                            bean.setTacPhoneImage("http://upload.shop.example/" + tcTitlePicture);
                            image_list.add(bean);

                        }

                        // Runs only after image_list is filled, so the gallery starts with the
                        // full set of pictures from this response.
                        initAds(image_list);//初始化轮播广告
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.e("aaa", "error");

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
     * Copies each bean's picture URL into mris in list order and hands the list to the gallery; an
     * empty adList passes an empty list.
     */
    private void initAds(List<GoodsDetialBean> adList) {
        //传drawable创建广告
        mris.clear();
        Log.e("asfafaf", "多少条" + adList.size());
        for (int i = 0; i < adList.size(); i++) {
            mris.add(adList.get(i).getTacPhoneImage());
            Log.e("bbb", "initAds: " + adList.get(i).getTacPhoneImage());
        }
        Log.e("bbb", "执行到了");
        // Besides the URLs, the gallery gets the local mipmap array, the 3000 ms CHANGE_AD_TIME
        // interval, a null argument, and the selected and normal point drawables for its indicator
        // dots.
        picsviewPv.start(getContext(), mris,
                mAdsId, CHANGE_AD_TIME, null,
                R.drawable.point_selected, R.drawable.point_normal);
        Log.e("bbb", "ssssss");
    }
}
