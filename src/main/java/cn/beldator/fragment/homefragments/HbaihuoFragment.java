/*
 * Shows one shopping category's home page: a banner carousel, a grid of second-level categories,
 * two promo images and a paged product grid with pull-to-refresh. onCreateView inflates the layout
 * once and starts up to four independent xUtils POST requests, one for each list that is still
 * empty. Each callback parses the JSON reply only when its "code" is "100", builds beans, and then
 * binds an adapter or loads images. onStart attaches click listeners that read ids from the same
 * lists by position. onResume sets up pull-to-refresh, which drives requestProduct through the
 * shared page and isLoadMore fields.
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

public class HbaihuoFragment extends Fragment {

    private PullToRefreshScrollView refresh;
    private View view;
    private AdGallery picsviewPv;
    private LinearLayout ovalLayout;
    private RelativeLayout adgalleryId;
    private NoScrollGridView leader;
    private HomeLeaderAdapter homeAdapter;
    /**
     * Second-level categories filled by getData; the leader grid's click listener reads entries by
     * position, so its order must match the adapter's.
     */
    private List<OnLineOne> data;

    /**
     * Products from every page loaded so far; page 1 replaces the contents and later pages append
     * to them.
     */
    private List<OnLineGoods> mDatas = new ArrayList<>();
    private OnLineGoodsAdapter goodsAdapter;
    private NoScrollGridView gridGoods;
    private RoundImageView img1;
    private RoundImageView img2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when onCreateView runs again the layout is not
        // inflated and findId is not run a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.h_baihuofragment, container, false);
            findId(view);
        }
        // Each request is sent only while its list is empty, so data already loaded is reused
        // instead of fetched again.
        if (data == null || data.size() == 0) {
            initData();
        }
        if (data2 == null | data2.size() == 0) {
            getFirst();
        }
        if (image_list == null || image_list.size() == 0) {
            getLunBo();
        }
        if (mDatas == null || mDatas.size() == 0) {
            requestProduct(1);
        }

        return view;
    }

    private void findId(View v) {
        this.picsviewPv = (AdGallery) v.findViewById(R.id.picsview_pv);
        this.ovalLayout = (LinearLayout) v.findViewById(R.id.ovalLayout);
        this.adgalleryId = (RelativeLayout) v.findViewById(R.id.adgalleryId);
        this.leader = (NoScrollGridView) v.findViewById(R.id.leader);
        this.img1 = (RoundImageView) v.findViewById(R.id.img_1);
        this.refresh = (PullToRefreshScrollView) v.findViewById(R.id.refresh);
        this.gridGoods = (NoScrollGridView) v.findViewById(R.id.grid_goods);
        this.img2 = (RoundImageView) v.findViewById(R.id.img_2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
        }

    }

    @Override
    public void onStart() {
        // Clicking a category opens the second-level screen with that entry's phone name and id;
        // the position maps straight into data.
        leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = data.get(position).getOngcPhoneName();
                String ongcId = data.get(position).getOngcId();
                Intent intent = new Intent(getActivity(), OnLineSecondTittleActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("ongcId", ongcId);
                startActivity(intent);
            }
        });
        // The position indexes mDatas, which is the same list the product adapter was built from,
        // so the id matches the tapped cell.
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ongId = mDatas.get(position).getOngId();
                Intent intent2 = new Intent(getContext(), OnLineGoodsDetailsActivity.class);
                intent2.putExtra("ongId", ongId);
                startActivity(intent2);
            }
        });
        super.onStart();
    }

    /**
     * Category loading goes through getData.
     */
    private void initData() {
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        init();

    }

    /**
     * Runs on every onResume, so the mode, labels and listener are applied again each time the
     * fragment resumes.
     */
    private void init() {
        // BOTH turns on both gestures: pull-down is handled by onPullDownToRefresh and pull-up by
        // onPullUpToRefresh below.
        refresh.setMode(PullToRefreshBase.Mode.BOTH);
        // The boolean pair picks which loading layouts get the first set of labels; the second
        // proxy below uses the opposite pair.
        final ILoadingLayout pullDownRefresh = refresh.getLoadingLayoutProxy(true, false);
        pullDownRefresh.setPullLabel("下拉刷新");
        pullDownRefresh.setRefreshingLabel("正在刷新...");
        pullDownRefresh.setReleaseLabel("松开刷新");

        final ILoadingLayout pullUpRefresh = refresh.getLoadingLayoutProxy(false, true);
        pullUpRefresh.setPullLabel("上拉加载");
        pullUpRefresh.setRefreshingLabel("正在刷新...");
        pullUpRefresh.setReleaseLabel("松开加载更多");

        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets page to 1 before requesting. The page 1 response empties the
                // list and rebuilds the grid from scratch instead of appending.
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新上一次刷新的时间
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                requestProduct(page);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is incremented before the request so the next page is fetched. If that
                // request fails, onError sees isLoadMore as true and steps the page back. Example:
                // a failed load of page 3 returns the field to 2, so the next pull-up asks for
                // page 3 again.
                page++;
                requestProduct(page);
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新上一次刷新的时间
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });

    }

    /**
     * Next page to request; pull-down resets it to 1 and pull-up increments it.
     */
    private int page = 1;
    private boolean isRefresh = true;
    /**
     * Read by onError to decide whether a failed request should undo the page increment.
     */
    private boolean isLoadMore = false;
    /**
     * The parameter shadows the field: the page == 1 test in onSuccess uses the value the request
     * was sent with, while onError changes the field through HbaihuoFragment.this.
     */
    private void requestProduct(int page) {

        RequestParams params = new RequestParams("https://api.shop.example/api/onlineGoods/orderByCategory");
        params.addBodyParameter("categoryType","1");
        params.addBodyParameter("categoryId","1471");
        params.addBodyParameter("page",page+"");
        // Asks for ten products per page.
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
                        // Only a page-1 response empties the list; any other page adds to it.
                        // Example: after page 1 returns 10 items, page 2 with 10 more brings
                        // mDatas to 20.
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
                            // A logo is prefixed with the file host only when it contains "upload"
                            // and does not already start with "http"; any other value is kept as
                            // it is.
                            if(ongLogo.contains("upload")) {
                                if(!ongLogo.startsWith("http")) {
                                    ongLogo ="http://files.shop.example/"+ ongLogo;
                                }

                            }
                            Log.e("logo", ongLogo);
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales, maxdeductionTicket);
                            mDatas.add(goods);
                            Log.e("logo", mDatas.size() + "");
                        }
                        // A new adapter is built over the whole mDatas on each success, so the
                        // grid shows every page loaded so far, not just the latest one.
                        goodsAdapter = new OnLineGoodsAdapter(getContext(), mDatas);
                        goodsAdapter.notifyDataSetChanged();
                        gridGoods.setAdapter(goodsAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (isLoadMore) {
                    HbaihuoFragment.this.page--;
                }
                // The refresh indicator is also ended in onCancelled and onFinished; xUtils calls
                // onFinished after the request ends, so a successful load ends the spinner there.
                refresh.onRefreshComplete();
                Log.e("logo", "success");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                refresh.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                refresh.onRefreshComplete();
            }
        });
    }

    /**
     * data is replaced by a new empty list before the request is sent. If the request fails, the
     * list stays empty and onCreateView asks again the next time it runs.
     */
    private void getData() {
        data = new ArrayList<>();
        RequestParams params = new RequestParams("https://api.shop.example/api/onlineGoodsCategory/secondCategory");
        params.addBodyParameter("fistCategoryId","1471");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("aa11", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // With any other code the leader grid gets no adapter and the list stays
                    // empty.
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        Log.e("aa11", code);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongcId = obj2.getString("ongcId");
                            String ongcPhoneName = obj2.getString("ongcPhoneName");
                            String ongcIcon = obj2.getString("ongcIcon");
                            Log.e("string", ongcIcon + "----" + ongcId + "-------" + ongcPhoneName);
                            // Icons follow the same prefix rule as the product logos in
                            // requestProduct.
                            if(ongcIcon.contains("upload")) {
                                if(!ongcIcon.startsWith("http")) {
                                    ongcIcon =  "http://files.shop.example/"+ongcIcon;
                                }

                            }
                            // The id and phone name stored here are what the leader click listener
                            // passes on.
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private List<OnLineOne> data2 = new ArrayList<>();
    /**
     * Loads the first-level categories, but keeps only each entry's icon string in data2.
     */
    private void getFirst() {
        RequestParams params = new RequestParams("https://api.shop.example/api/onlineGoodsCategory/firstCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    if(jsb.getString("code").equals("100")) {
                        JSONArray array = jsb.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job = array.getJSONObject(i);
                            String ongcIcon = job.getString("ongcIcon");
                            OnLineOne one = new OnLineOne();
                            one.setOngcIcon(ongcIcon);
                            data2.add(one);

                        }
                        // The icon of the entry at index 11 is read as a comma-separated list of
                        // paths, and its first two parts go to the two promo images. Example:
                        // "a.png,b.png" loads the file host plus "a.png" into img1 and the file
                        // host plus "b.png" into img2.
                        String string = data2.get(11).getOngcIcon();
                        String[] split = string.split(",");
                        Picasso.with(getContext()).load("http://files.shop.example/"+split[0]).into(img1);
                        Picasso.with(getContext()).load("http://files.shop.example/"+split[1]).into(img2);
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

    @OnClick(R.id.img_1)
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Banner beans built by getLunBo; initAds reads their URLs.
     */
    private List<GoodsDetialBean> image_list = new ArrayList<>();
    /**
     * URL strings handed to the gallery; initAds rebuilds the list on each call.
     */
    private List<String> mris = new ArrayList<>();
    /**
     * Loads the banner images from the entry at index 9 of the title-category list.
     */
    private void getLunBo() {

        RequestParams params = new RequestParams("https://api.shop.example/api/titleCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("aaa", "success");
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("code").equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        JSONObject obj2 = array.getJSONObject(9);

                        String tcTitlePicture = obj2.getString("tcTitlePicture");
                        // The list is cleared first so that loading again replaces the banner
                        // images instead of adding to them.
                        if (image_list != null) {
                            image_list.clear();
                        }

                        // A comma-separated value gives one banner for each part, each prefixed
                        // with the file host. Example: "p1.jpg,p2.jpg" gives two banners.
                        if(tcTitlePicture.contains(",")){

                            String[] split = tcTitlePicture.split(",");
                            for(int i=0;i<split.length;i++){
                                GoodsDetialBean bean = new GoodsDetialBean();
                                String tacPhoneImage = split[i];
                                Log.e("bbb", "tacPhoneImage:" + tacPhoneImage);
                                bean.setTacPhoneImage("http://files.shop.example/"+split[i]);
                                image_list.add(bean);

                            }

                        }else{
                            // A value without a comma becomes a single banner.
                            GoodsDetialBean bean = new GoodsDetialBean();
                            bean.setTacPhoneImage("http://files.shop.example/"+tcTitlePicture);
                            image_list.add(bean);

                        }



                        // The carousel is started only after a successful parse; on a different
                        // code or a JSON error it is never started.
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void initAds(List<GoodsDetialBean>  adList) {
        // Clearing first keeps the URL list in step with adList when this method runs again.
        mris.clear();
        Log.e("asfafaf","多少条"+adList.size());
        for (int i = 0; i < adList.size(); i++) {
            mris.add(adList.get(i).getTacPhoneImage());
            Log.e("bbb", "initAds: "+   adList.get(i).getTacPhoneImage() );
        }


        Log.e("bbb", "执行到了");
        // Passes the URLs together with the local resource array, the change-time constant and the
        // selected and normal indicator drawables.
        picsviewPv.start(getContext(),mris,mAdsId, CHANGE_AD_TIME, null, R.drawable.point_selected, R.drawable.point_normal);
        Log.e("bbb","ssssss");
    }

    /**
     * A local drawable array containing one resource, passed to the gallery together with the URL
     * list.
     */
    private int[] mAdsId = {
            R.mipmap.fuzhuang,

    };
    /**
     * Value in milliseconds passed to the gallery's start call as its change time.
     */
    private final int CHANGE_AD_TIME = 3000;



}
