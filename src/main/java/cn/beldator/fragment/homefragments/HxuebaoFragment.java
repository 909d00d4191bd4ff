/*
 * Builds a shop home tab from four independent POST requests: second-level categories go into the
 * leader grid, two first-level category images go into round image views, banner pictures go into
 * an AdGallery carousel, and paged goods go into a goods grid. onCreateView inflates the layout
 * once, keeps it in a field, and starts each request only while that request's list is still null
 * or empty. onResume sets up a pull-to-refresh listener that changes page, isRefresh and
 * isLoadMore, and the requestProduct callback reads these to decide between clearing and appending
 * mDatas and to roll back the page after a failed load-more. The item click listeners set in
 * onStart read data and mDatas by grid position.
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

public class HxuebaoFragment extends Fragment {

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and its views looked up
     * only on the first call.
     */
    private View view;
    /**
     * Second-level categories backing the leader grid; null until getData runs, which replaces it
     * with a fresh empty list before the response arrives.
     */
    private List<cn.beldator.bean.OnLineOne> data;
    /**
     * 商品适配器
     **/
    private OnLineGoodsAdapter goodsAdapter;
    /**
     * Goods backing gridGoods. A refresh response clears it and a load-more response appends to
     * it.
     */
    private List<OnLineGoods> mDatas = new ArrayList<>();
    //领导
    private HomeLeaderAdapter homeAdapter;
    /**
     * First-level category entries that carry only an icon. Each successful getFirst response
     * appends to this list and never clears it.
     */
    private List<cn.beldator.bean.OnLineOne> data2 = new ArrayList<>();
    /**
     * Banner beans rebuilt on every successful getLunBo response and then handed to initAds.
     */
    private List<GoodsDetialBean> image_list = new ArrayList<>();
    /**
     * Full banner image URLs in the form AdGallery.start takes, refilled from image_list by
     * initAds.
     */
    private List<String> mris = new ArrayList<>();

    private AdGallery picsviewPv;
    private LinearLayout ovalLayout;
    private RelativeLayout adgalleryId;
    /**
     * 为ImageView预设的图片id,显示为轮播图默认背景图
     * 一定要是已经存在工程中的图片
     */
    private int[] mAdsId = {R.mipmap.fuzhuang};
    //轮播时间
    private final int CHANGE_AD_TIME = 3000;
    /**
     * Show the first two comma-separated images from the second first-level category entry.
     */
    private RoundImageView img1;
    private RoundImageView img2;
    private PullToRefreshScrollView refresh;
    private NoScrollGridView leader;
    private NoScrollGridView gridGoods;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.h_meizhuangfragment, null);
            findId(view);
        }

        // A recreated view keeps any lists that already loaded, so only the sections that are
        // still empty are requested again.
        if (data == null || data.size() == 0) {
            getData();
        }
        if (data2 == null || data2.size() == 0) {
            getFirst();        }
        if (image_list==null||image_list.size()==0) {
            getLunBo();
        }
        if (mDatas == null || mDatas.size() == 0) {
            // Page 1 is requested while isRefresh still holds its initial true, so this first
            // response starts from an empty goods list.
            requestProduct(1);
        }


        return view;
    }

    /**
     * Must run before onStart and onResume, because both use leader, gridGoods and refresh.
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
        // The grid position indexes data directly, because getData builds the leader adapter over
        // that same list.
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
        //商品详情
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps onto mDatas, because requestProduct builds the goods adapter
                // over that same list.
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
        // Runs on every resume and reapplies the refresh mode, labels and listener.
        init();

    }

    /**
     * Current 1-based goods page. Pull-down resets it to 1, pull-up raises it by one, and a failed
     * load-more lowers it again.
     */
    private int page = 1;

    /**
     * Initially true, so the first goods response clears the list before filling it.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;

    private void init() {
        //下拉刷新上拉更多
        //初始化刷新
        refresh.setMode(PullToRefreshBase.Mode.BOTH);

        // The (true, false) proxy is the pull-down header and the (false, true) proxy below is the
        // pull-up footer, so each gets its own labels.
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
                // Pull-down restarts at page 1. The loaded goods are dropped when the response
                // arrives, so it refills mDatas from empty.
                //页面一
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                // Last-updated label showing the current time and an abbreviated date.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),

                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                requestProduct(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the request so the next page is fetched; for example
                // page 3 becomes a request for page 4, and if that fails onError drops it back to
                // 3.
                page++;
                requestProduct(page);
                // The request finishes asynchronously, so its callback sees these flags even
                // though they are set after the call.
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });

    }

    /**
     * Posts fistCategoryId 1053 and, when code is "100", turns each data element into an
     * OnLineOne. A non-"100" code leaves data empty, so the next onCreateView requests it again.
     */
    private void getData() {
        data = new ArrayList<>();
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/secondCategory");
        params.addBodyParameter("fistCategoryId", "1053");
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
                                //包含upload的，要拼接大前缀
                                ongcIcon = "http://" + "upload.shop.example/" + ongcIcon;
                            }
                            OnLineOne onLine = new OnLineOne(ongcId, ongcPhoneName, ongcIcon);
                            data.add(onLine);
                        }
                        // The adapter is created only after the loop, so a JSONException partway
                        // through the data leaves the grid without this response's partial list.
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 获取图片
     */

    private void getFirst() {
        // Fetches the first-level categories and keeps only their icon strings, which feed the two
        // round images.
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/firstCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = jsb.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String image = obj.getString("ongcIcon");
                            cn.beldator.bean.OnLineOne two = new cn.beldator.bean.OnLineOne();
                            two.setOngcIcon(image);
                            data2.add(two);
                        }
                        //显示图片
                        String[] split = data2.get(1).getOngcIcon().split(",");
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }



    /**
     * 商品数据
     */
    private void requestProduct(int page) {
        // Requests 10 goods of category 1053 with categoryType 1 for the given page, and appends
        // or replaces results according to the isRefresh flag.
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoods/orderByCategory");
        params.addBodyParameter("categoryType", "1");
        params.addBodyParameter("categoryId", "1053");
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
                        // The clear happens only inside the code "100" branch, so a failed or
                        // rejected refresh keeps the goods already shown.
                        if (isRefresh) {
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
                            if (ongLogo.contains("upload") && !ongLogo.startsWith("http")) {
                                //包含upload的，要拼接大前缀
                                ongLogo = "http://" + "upload.shop.example/" + ongLogo;
                            }
                            Log.e("logo", ongLogo + "");
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo,
                                    ongStore, ongSales, maxdeductionTicket);
                            // Goods are appended, not replaced. Only a refresh response clears
                            // the list first.
                            mDatas.add(goods);
                            Log.e("logo", mDatas.size() + "");
                        }

                        // A new adapter is built over the same mDatas list on each response, so
                        // the grid shows the accumulated pages.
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
                // Only a load-more rolls the page back, so a retry asks for the same page again; a
                // refresh already reset page to 1.
                if (isLoadMore) {
                    HxuebaoFragment.this.page--;
                }
                // 刷新完毕
                refresh.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the refresh indicator
                // is cleared in each case, including after onError has already cleared it.
                refresh.onRefreshComplete();

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.adgalleryId)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.adgalleryId:
                break;
        }
    }

    /**
     * 请求轮播图
     */
    private void getLunBo() {
        // Uses the third element, index 2, of the title-category data, so the array needs at least
        // three entries. Its tcTitlePicture holds one file name or several comma-separated ones.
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
                        JSONObject obj2 = array.getJSONObject(2);
                        String img_2 = obj2.getString("tcTitlePicture");
                        // Cleared before parsing so a repeated response replaces the banners
                        // instead of duplicating them.
                        if (image_list != null) {
                            image_list.clear();
                        }
                        // 判断有没有逗号
                        if (img_2.contains(",")) {
                            String[] split = img_2.split(",");
                            for (int i = 0; i < split.length; i++) {
                                GoodsDetialBean bean = new GoodsDetialBean();
                                String tacPhoneImage = split[i];
                                Log.e("bbb", "tacPhoneImage:" + tacPhoneImage);
                                bean.setTacPhoneImage("http://upload.shop.example/" + split[i]);
                                image_list.add(bean);
                            }
                        } else {
                            GoodsDetialBean bean = new GoodsDetialBean();
                            bean.setTacPhoneImage("http://upload.shop.example/" + img_2);
                            image_list.add(bean);
                        }

                        //轮播图
                        initAds(image_list);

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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The parameter shadows the field of the same name, and getLunBo passes that field. The method
     * clears mris, copies each bean's URL into it in order, and then starts the carousel.
     */
    private void initAds(List<GoodsDetialBean> image_list) {
        //清空图片链接
        mris.clear();
        //图片赋值
        Log.e("asfafaf","多少条"+image_list.size());
        for (int i = 0; i < image_list.size(); i++) {
            mris.add(image_list.get(i).getTacPhoneImage());
            Log.e("bbb","initAds: "+image_list.get(i).getTacPhoneImage());
        }

        Log.e("bbb","执行到了");
        // Starts the carousel with mAdsId as the default picture, a 3000 ms interval and the
        // selected and normal dot drawables for the indicator.
        picsviewPv.start(getContext(), mris, mAdsId, CHANGE_AD_TIME, null, R.drawable.point_selected, R.drawable.point_normal);
        Log.e("bbb","ssssss");


    }


}
