/*
 * Builds a shopping tab that shows a category grid, two banner images, an auto-advancing picture
 * carousel and a paged goods grid, each filled from its own xUtils POST request. Every request
 * parses a JSON reply, treats a "code" of "100" as success, fills a field list and then binds that
 * list to its view inside the callback. The goods grid shares the page counter and the
 * isRefresh/isLoadMore flags with the pull-to-refresh listener. findId must run before any
 * callback or lifecycle hook touches a view, because the views are looked up only once, when the
 * layout is first inflated.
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

//    好数码
public class HshumaFragment extends Fragment {
    /**
     * Cached root view, kept across onCreateView calls so the layout is inflated and its views are
     * looked up only once per fragment instance.
     */
    private View view;
    private AdGallery picsviewPv;
    private LinearLayout ovalLayout;
    private RelativeLayout adgalleryId;
    private NoScrollGridView leader;
    private ArrayList<String> mDatas = new ArrayList<>();
    /**
     * Category entries for the leader grid; stays null until getData replaces it with a fresh
     * list, which is why onCreateView checks for null first.
     */
    private List<OnLineOne> data;
    private HomeLeaderAdapter homeAdapter;
    private RoundImageView img1;
    /**
     * Entries from the first-category request; only the sixth entry's icon is read, to feed the
     * two round banner images.
     */
    private List<OnLineOne> data2 = new ArrayList<>();
    private PullToRefreshScrollView refresh;
    private NoScrollGridView gridGoods;
    /**
     * Goods shown in gridGoods; the same list object is passed to each new adapter, so click
     * positions index straight into it.
     */
    private List<OnLineGoods> mDatas2 = new ArrayList<>();
    private OnLineGoodsAdapter goodsAdapter;
    /**
     * Carousel entries rebuilt by getLunBo; its picture URLs are copied into mris for the gallery.
     */
    private List<GoodsDetialBean> image_list = new ArrayList<>();
    private List<String> mris = new ArrayList<>();
    private RoundImageView img2;

    /**
     * Drawable resource array passed to the gallery's start call together with the downloaded
     * URLs.
     */
    private int[] mAdsId = new int[]{
            R.mipmap.fuzhuang,
    };
    /**
     * Switch interval handed to the gallery's start call.
     */
    private final int CHANGE_AD_TIME = 3000;
    /**
     * Last goods page requested; it is 1 after a pull-down, rises by one on each pull-up and is
     * stepped back when a pull-up request fails.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only when view is null keeps the cached view, so a second onCreateView reuses
        // the existing views and their adapters.
        if (view == null) {
            view = inflater.inflate(R.layout.h_nongchanfragment, null);
            findId(view);
        }

        // Each loader runs only while its list is still empty, so rebuilding the view does not
        // fetch data that already arrived; a request that failed leaves its list empty and is
        // retried on the next onCreateView.
        if (data == null || data.size() == 0) {
            getData();
        }
        if (data2 == null || data2.size() == 0) {
            getFirst();
        }
        if (image_list == null || image_list.size() == 0) {
            getLunBo();
        }
        if (mDatas2 == null || mDatas2.size() == 0) {
            // The first goods page is requested directly, without touching the page field, which
            // already starts at 1.
            requestProduct(1);
        }


        return view;
    }

    private void findId(View v) {
        picsviewPv = (AdGallery) v.findViewById(R.id.picsview_pv);//轮播图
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
        if (getUserVisibleHint() == true) {
        }
    }

    private void init1() {

    }

    @Override
    public void onStart() {
        // Listeners are set on every onStart; each read uses the clicked position as an index into
        // the list that backs the matching adapter.
        leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category's display name becomes the next screen's title and its id selects
                // the subcategory there.
                String ongc_phone_name = data.get(position).getOngcPhoneName();
                String ongc_id = data.get(position).getOngcId();
                Intent intent = new Intent(getActivity(), OnLineSecondTittleActivity.class);
                intent.putExtra("title", ongc_phone_name);
                intent.putExtra("ongcId", ongc_id);
                startActivity(intent);
            }
        });
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ongId = mDatas2.get(position).getOngId();
                Intent intent = new Intent(getContext(), OnLineGoodsDetailsActivity.class);
                intent.putExtra("ongId", ongId);
                startActivity(intent);
            }
        });
        super.onStart();
    }

    private void initData() {
        mDatas = new ArrayList<>();
        // Code points 65 through 121 give 57 one-character strings, from "A" up to "y".
        for (int i = 65; i < 122; i++) {
            mDatas.add("" + (char) i);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // init runs on every resume, so the refresh mode, labels and listener are set again each
        // time the fragment comes back to the front.
        init();
    }

    private void init() {
        // 设置上拉下拉刷新
        refresh.setMode(PullToRefreshBase.Mode.BOTH);


        // 设置下拉刷新文本
        ILoadingLayout pullDownRefresh = refresh.getLoadingLayoutProxy(true, false);
        pullDownRefresh.setPullLabel("下拉刷新");
        pullDownRefresh.setRefreshingLabel("正在刷新...");
        pullDownRefresh.setReleaseLabel("松开刷新");

        // 设置上拉刷新文本
        ILoadingLayout pullUpRefresh = refresh.getLoadingLayoutProxy(false, true);
        pullUpRefresh.setPullLabel("上拉加载");
        pullUpRefresh.setRefreshingLabel("正在刷新...");
        pullUpRefresh.setReleaseLabel("松开加载更多");

        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mDatas.clear();
                // 重新加载第一页，第一页到达时清空已有商品
                // The page is reset, so the next pull-up asks for page 2.
                page = 1;
                // These flags are read in requestProduct's error callback, which arrives after the
                // request and so sees the values set here.
                isRefresh = true;
                isLoadMore = false;
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),    //系统时间
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                requestProduct(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-up asks for the next page; with page at 1 after a reset, this request
                // uses page 2 and its rows are appended.
                page++;
                requestProduct(page);
                // The flags are set after the call, but the reply comes back later through the
                // callback, so the error path still sees isLoadMore as true.
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),    //系统时间
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            }
        });
    }


    private void getData() {
        // A new list is created before each request, so a reply fills only the list created by the
        // call that sent it.
        data = new ArrayList<>();
        RequestParams params = new RequestParams("https://www.shop-backend.example/api/onlineGoodsCategory/secondCategory");
        params.addBodyParameter("fistCategoryId", "1127");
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
                            if (ongcIcon.contains("upload") && !ongcIcon.startsWith("http")) {
                                ongcIcon = "http://media-bucket.example/" + ongcIcon;
                            }
                            OnLineOne onLine = new OnLineOne(ongcId, ongcPhoneName, ongcIcon);
                            data.add(onLine);
                        }
                        // The adapter is built only after every entry is parsed; a JSONException
                        // part-way through leaves the grid without a new adapter.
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
     * The parameter shadows the page field; the callbacks use this value to decide whether to
     * clear, and HshumaFragment.this.page to roll back on failure.
     */
    private void requestProduct(int page) {
        RequestParams params = new RequestParams("https://www.shop-backend.example/api/onlineGoods/orderByCategory");
        params.addBodyParameter("categoryType", "1");
        params.addBodyParameter("categoryId", "1127");
        params.addBodyParameter("page", page + "");
        // Pages hold 10 rows, so page 3 asks the server for items 21 to 30.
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
                        // Page 1 replaces the list and later pages append: 10 rows from page 1
                        // give 10 items, page 2 brings that to 20, and the next pull-down drops
                        // back to the fresh 10.
                        if (page == 1) {
                            mDatas2.clear();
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
                            // Same rule as for category icons: a relative "upload" path gets the
                            // media host, and a full URL stays unchanged.
                            if (ongLogo.contains("upload") && !ongLogo.startsWith("http"))
                                ongLogo = "http://media-bucket.example/" + ongLogo;
                            Log.e("logo", ongLogo);
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales, maxdeductionTicket);
                            mDatas2.add(goods);
                            Log.e("logo", mDatas.size() + "");
                        }
                        // A new adapter over the same list is set after each successful page, so
                        // the grid redraws with every item loaded so far.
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
                // A failed pull-up gives back its page number, so the next pull-up asks for the
                // same page again instead of skipping it; the check on page above 1 keeps the
                // counter from going below 1.
                if (isLoadMore && HshumaFragment.this.page > 1) {
                    HshumaFragment.this.page--;
                }
                // onRefreshComplete is called on error, cancel and finish so the pull-to-refresh
                // header or footer stops spinning whatever the outcome.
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

    private void getFirst() {
        RequestParams params = new RequestParams("https://www.shop-backend.example/api/onlineGoodsCategory/firstCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = jsb.getJSONArray("data");
                        // Only the icon of each entry is kept; entries are appended, and the list
                        // is never cleared here.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String ongcIcon = object.getString("ongcIcon");
                            OnLineOne one = new OnLineOne();
                            one.setOngcIcon(ongcIcon);
                            data2.add(one);
                        }
                        // The sixth entry's icon holds comma-separated paths: "a.png,b.png" loads
                        // "a.png" into img1 and "b.png" into img2, each prefixed with the media
                        // host.
                        String g = data2.get(5).getOngcIcon();
                        String[] split = g.split(",");
                        Picasso.with(getContext())
                                .load("http://media-bucket.example/" + split[0])
                                .into(img1);
                        Picasso.with(getContext())
                                .load("http://media-bucket.example/" + split[1])
                                .into(img2);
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

    @OnClick(R.id.img_1)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_1:
                break;
        }
    }

    //    获取轮播图的数据
    private void getLunBo() {
        RequestParams params = new RequestParams("https://www.shop-backend.example/api/titleCategory");//轮播网址
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                Log.e("aaa", "success");
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        // The carousel pictures come from the fifth entry of the reply's data
                        // array only.
                        JSONObject object = array.getJSONObject(4);
                        String tcTitlePicture = object.getString("tcTitlePicture");
                        //                            清空数据源
                        if (image_list != null)
                            image_list.clear();

                        // A comma-separated value gives one entry per path, so "p1.jpg,p2.jpg"
                        // gives two carousel entries; a value with no comma becomes one entry.
                        if (tcTitlePicture.contains(",")) {
                            //                              图片网页, 分隔开
                            String[] split = tcTitlePicture.split(",");
                            String tacPhoneImage;
                            GoodsDetialBean bean;
                            for (int i = 0; i < split.length; i++) {
                                bean = new GoodsDetialBean();

                                tacPhoneImage = split[i];
                                Log.e("bbb", "tacPhoneImage:" + tacPhoneImage);


                                // Each path is prefixed with the media host without the "upload"
                                // check used for goods and category icons.
                                bean.setTacPhoneImage("http://media-bucket.example/" + split[i]);
                                image_list.add(bean);
                            }
                        } else {
                            GoodsDetialBean bean = new GoodsDetialBean();
                            bean.setTacPhoneImage("http://media-bucket.example/" + tcTitlePicture);
                            image_list.add(bean);
                        }

                        // The gallery starts only after the whole list is built, and only when
                        // code is "100".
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

    /**
     * Copies each entry's picture URL into mris, clearing it first so the gallery gets only the
     * current set. It then passes the URLs, the drawable array, the interval and the two dot
     * drawables to picsviewPv.start; the null argument stands between the interval and those
     * drawables.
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
}
