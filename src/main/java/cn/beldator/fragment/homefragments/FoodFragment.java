/*
 * Builds a home tab with a banner gallery, a grid of second-level categories, two feature images
 * and a paged product grid under a pull-to-refresh scroll view. The inflated view is kept in a
 * field, so later view creations reuse it and its widget references. Four network loaders each
 * start only when their backing list is still empty; each posts a request, parses the JSON reply
 * only when its code is "100", fills its list and then binds an adapter, loads images or starts
 * the gallery. Click handlers set in onStart read the category and product lists by grid position,
 * and the refresh listener set in onResume drives the product page counter.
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

public class FoodFragment extends Fragment {
    private AdGallery picsviewPv;
    private LinearLayout ovalLayout;
    private RelativeLayout adgalleryId;
    private NoScrollGridView leader, gridGoods;
    private RoundImageView img1, img2;
    private View view;

    /**
     * Icon strings of first-level categories from getFirst; they are appended and never cleared,
     * which is why that load runs only while this list is empty.
     */
    private List<OnLineOne> data2 = new ArrayList<>();
    /**
     * Second-level categories behind the leader grid; null until getData first runs, and replaced
     * by a new empty list at the start of each getData call.
     */
    private List<OnLineOne> data;
    /**
     * Banner entries holding full image URLs, rebuilt by getLunBo and copied into mris for the
     * gallery.
     */
    private List<GoodsDetialBean> image_list = new ArrayList<>();
    private List<String> mris = new ArrayList<String>();
    private int[] mAdsId = {R.mipmap.fuzhuang};
    private final int CHANGE_AD_TIME = 3000;
    private List<OnLineGoods> mDatas = new ArrayList<>();
    private OnLineGoodsAdapter goodsAdapter;
    private PullToRefreshScrollView refresh;
    /**
     * Product page being shown: starts at 1, goes up on pull-up, returns to 1 on pull-down, and
     * steps back on a failed load-more.
     */
    private int page = 1;
    private boolean isRefresh = true, isLoadMore = false;
    private HomeLeaderAdapter homeAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("onCreateView", "执行到onCreateView");
        // Reused across view recreation, so findId runs once and all widget fields keep pointing
        // at the same views.
        if (view == null) {
            view = inflater.inflate(R.layout.h_chipinfragment, null);
            findId(view);
        }
        // Returning to the tab with data already loaded sends no new requests; the null checks
        // cover data, which stays null until getData runs.
        if (data2 == null || data2.size() == 0) {
            getFirst();
        }
        if (data == null || data.size() == 0) {
            getData();
        }
        if (image_list.size() == 0 || image_list == null) {
            getLunBo();
        }
        if (mDatas == null || mDatas.size() == 0) {
            // Page 1 here makes the success handler clear mDatas before filling it.
            requestProduct(1);
        }
        return view;
    }

    /**
     * Must run before onStart and onResume, which use leader, gridGoods and refresh.
     */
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
        // The grid position maps straight to an index in data because HomeLeaderAdapter is built
        // from that same list; the category's name and id go to the next screen as "title" and
        // "ongcId".
        leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String title = data.get(i).getOngcPhoneName();
                String ongcId = data.get(i).getOngcId();
                Intent intent = new Intent(getActivity(), OnLineSecondTittleActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("ongcId", ongcId);
                Log.e("bbb", "ongcId:" + ongcId);
                startActivity(intent);
            }
        });
        // As above, the position indexes mDatas, the list the product adapter was built from, and
        // only the product id is passed on as "ongId".
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String ongId = mDatas.get(i).getOngId();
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
        // Runs on every resume, so the mode, labels and refresh listener are set again each time,
        // each call replacing the previous listener.
        init();
    }

    private void init() {
        // BOTH enables pull-down (header) and pull-up (footer); the proxies below pick the header
        // with (true, false) and the footer with (false, true).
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
                // The page is reset before the request; the list is cleared when page 1 arrives,
                // so it replaces the grid instead of being appended to old items.
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                // The time of this pull, as an abbreviated date and time, becomes the header's
                // last-updated text.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                requestProduct(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Increments before the request, so a pull-up from page 1 asks for page 2; if that
                // load fails, onError steps the counter back because isLoadMore is set, and the
                // next pull-up asks for page 2 again.
                page++;
                requestProduct(page);
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
    }

    /**
     * Fetches first-level categories and uses the entry at index 8: its icon string is split on
     * commas, and the first two parts, each with the image host prefix, go into img1 and img2.
     */
    private void getFirst() {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/firstCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsb = new JSONObject(s);
                    String status = jsb.getString("code");
                    if (status.equals("100")) {
                        JSONArray array = jsb.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String ongcIcon = object.getString("ongcIcon");
                            OnLineOne one = new OnLineOne();
                            one.setOngcIcon(ongcIcon);
                            data2.add(one);
                        }
                        // For an icon string "a.png,b.png", split[0] is "a.png" and fills img1,
                        // and split[1] is "b.png" and fills img2.
                        String s1 = data2.get(8).getOngcIcon();
                        String[] split = s1.split(",");
                        Picasso.with(getContext()).load("http://images.example/" + split[0]).into(img1);
                        Picasso.with(getContext()).load("http://images.example/" + split[1]).into(img2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks for one page of ten products in a fixed category. The parameter shadows the field, so
     * onSuccess tests the requested page, while onError changes the field through
     * FoodFragment.this.
     */
    private void requestProduct(int page) {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoods/orderByCategory");
        params.addBodyParameter("categoryType", "1");
        params.addBodyParameter("categoryId", "1289");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("logo", "success");
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        // Page 1 replaces the list; any later page is appended to what is already
                        // there.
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

                            // The image host prefix is added only when the logo contains
                            // "upload" and does not start with "http". Any other value is kept as sent.
                            if (ongLogo.contains("upload")) {
                                if (!ongLogo.startsWith("http")) {
                                    ongLogo = "http://images.example/" + ongLogo;
                                }
                            }
                            Log.e("logo", ongLogo);
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales, maxdeductionTicket);
                            mDatas.add(goods);
                            Log.e("logo", mDatas.size() + "");
                        }
                        // A new adapter is bound over the whole accumulated list on each success,
                        // so after pages 1 and 2 of ten items each the grid shows 20 products.
                        goodsAdapter = new OnLineGoodsAdapter(getContext(), mDatas);
                        goodsAdapter.notifyDataSetChanged();
                        gridGoods.setAdapter(goodsAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only a failed pull-up undoes its page increment; a failed first or pull-down
                // load leaves the page as it is.
                if (isLoadMore) {
                    FoodFragment.this.page--;
                }
                refresh.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException e) {
                refresh.onRefreshComplete();
            }

            // Ends the pull-to-refresh animation after the request finishes, whether it succeeded
            // or not.
            @Override
            public void onFinished() {
                refresh.onRefreshComplete();
            }
        });
    }

    /**
     * Loads the second-level categories of a fixed first-level id and binds them to the leader
     * grid; clicks on that grid see an empty list until the reply arrives.
     */
    private void getData() {
        data = new ArrayList<>();
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/secondCategory");
        params.addBodyParameter("fistCategoryId", "1289");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("aa11", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        Log.e("aa11", code);
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            String ongcId = object.getString("ongcId");
                            String ongcPhoneName = object.getString("ongcPhoneName");
                            String ongcIcon = object.getString("ongcIcon");
                            Log.e("string", ongcIcon + "----" + ongcId + "-------" + ongcPhoneName);
                            // This applies the same prefix rule as product logos: only values
                            // containing "upload" that do not start with "http" are changed.
                            if (ongcIcon.contains("upload") && (!ongcIcon.startsWith("http"))) {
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
            public void onError(Throwable throwable, boolean b) {
                Log.e("aa11", "error");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches title categories and takes the element at index 8, whose tcTitlePicture field holds
     * one image path or several separated by commas.
     */
    private void getLunBo() {
        RequestParams params = new RequestParams("https://www.shop.example/api/titleCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("aaa", "success");
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        JSONObject obj2 = array.getJSONObject(8);
                        String tacPhoneImage = obj2.getString("tcTitlePicture");

                        // Clearing first keeps a repeated load from adding duplicate banners.
                        if (image_list != null) {
                            image_list.clear();
                        }
                        // "a.jpg,b.jpg" gives two banner entries and "a.jpg" gives one. Unlike
                        // logos and icons, every part gets the image host prefix without any
                        // check.
                        if (tacPhoneImage.contains(",")) {
                            String[] split = tacPhoneImage.split(",");
                            for (int i = 0; i < split.length; i++) {
                                GoodsDetialBean bean = new GoodsDetialBean();
                                String tacPhoneImage1 = split[i];
                                Log.e("bbb", "tacPhoneImage:" + tacPhoneImage1);
                                bean.setTacPhoneImage("http://images.example/" + split[i]);
                                image_list.add(bean);
                            }
                        } else {
                            GoodsDetialBean bean = new GoodsDetialBean();
                            bean.setTacPhoneImage("http://images.example/" + tacPhoneImage);
                            image_list.add(bean);
                        }
                        initAds(image_list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("aaa", "error");
            }

            @Override
            public void onCancelled(CancelledException e) {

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

    @OnClick(R.id.popular)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.popular:
                break;
        }

    }

    /**
     * Copies the banner URLs into mris, cleared first so the gallery never gets duplicates, then
     * starts the gallery with those URLs, the drawable array, the fixed change interval and two
     * point drawables for selected and normal states.
     */
    private void initAds(List<GoodsDetialBean> mList) {
        mris.clear();
        Log.e("asfafaf", "多少条" + mList.size());
        for (int i = 0; i < mList.size(); i++) {
            mris.add(mList.get(i).getTacPhoneImage());

            Log.e("bbb", "initAds: " + mList.get(i).getTacPhoneImage());
        }

        Log.e("bbb", "执行到了");
        picsviewPv.start(getContext(), mris, mAdsId, CHANGE_AD_TIME,
                null, R.drawable.point_selected, R.drawable.point_normal);
        Log.e("bbb", "ssssss");
    }
}
