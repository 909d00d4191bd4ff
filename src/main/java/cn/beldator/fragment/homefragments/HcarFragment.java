/*
 * Shows a screen of a banner carousel, a grid of sub-categories, two images and a paged goods grid
 * with pull-to-refresh. onCreateView inflates the layout once, keeps it in a field, and sends each
 * of four POST requests through xUtils only while the list that request fills is still empty. Each
 * response is parsed with org.json only when its code is "100". The parsed items are turned into
 * beans and handed to an adapter, Picasso or the AdGallery. Click listeners added in onStart open
 * other screens using the same lists the adapters were built from, and init in onResume makes
 * pull-down reload page 1 and pull-up fetch the next page.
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
import butterknife.Unbinder;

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

public class HcarFragment extends Fragment{
    private AdGallery picsviewPv;
    private LinearLayout ovalLayout;
    private RelativeLayout adgalleryId;
    private NoScrollGridView leader;
    private RoundImageView img1;
    private RoundImageView img2;
    private NoScrollGridView gridGoods;

    Unbinder unbinder;
    private View view;
    /**
     * Top-level categories from getFirst; only the icon of each is set, and the entry at index 10
     * supplies the images for img1 and img2.
     */
    private List<OnLineOne> data2 = new ArrayList<>();
    /**
     * Sub-categories for the leader grid; null until getData creates it, and onStart's click
     * listener indexes it by grid position.
     */
    private List<OnLineOne> data;
    /**
     * Goods from all loaded pages in display order; a page 1 response clears it and later pages
     * append, with each request asking for ten rows.
     */
    private List<OnLineGoods> mDatas = new ArrayList<>();
    private OnLineGoodsAdapter goodsAdapter;
    private HomeLeaderAdapter homeAdapter;

    /**
     * Banner entries from getLunBo, cleared before each refill; initAds copies their URLs into
     * mris.
     */
    private List<GoodsDetialBean> image_list = new ArrayList<>();
    private List<String> mris = new ArrayList<>();
    /**
     * Local drawable ids passed to AdGallery.start next to the URL list in initAds.
     */
    private int[] mAdsId = {R.mipmap.fuzhuang};
    /**
     * Milliseconds (3000) passed to AdGallery.start in initAds.
     */
    private final int CHANGE_AD_TIME = 3000;
    private PullToRefreshScrollView refresh;
    /**
     * Page the goods list is on: pull-down resets it to 1, pull-up adds 1 before requesting, and a
     * failed load-more subtracts 1 again.
     */
    private int page =1;//刷新时候重新定义成1
    //创建判断字段是否刷新
    private boolean isRefresh = true;
    /**
     * Read by the goods request's onError to decide whether the page counter must be rolled back;
     * pull-up sets it true and pull-down sets it false.
     */
    private boolean isLoadMore = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field, so when the fragment's view is recreated the
        // same tree, with its already-bound widgets and adapters, is returned instead of being
        // inflated again.
        if (view == null) {
            view = inflater.inflate(R.layout.h_carfragment, null);
            findId(view);
        }
        // data becomes an empty list as soon as getData runs and is filled only in the response,
        // so a second onCreateView before that response arrives sends the request again; the other
        // three checks behave the same way.
        if (data == null || data.size() == 0) {
            initData();
        }
        if(data2 == null || data2.size() == 0){
            getFirst();
        }
        if (mDatas == null || mDatas.size() == 0) {
            requestProduct(1);//从第一页开始
        }
        if(image_list == null || image_list.size() == 0){
            getLunBo();
        }
        return view;
    }

    /**
     * Must run before onStart and onResume, which use leader, gridGoods and refresh; onCreateView
     * ensures this by calling it on first inflation.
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
        if (this.getUserVisibleHint()) {

        }
    }

    @Override
    public void onStart() {
        // Registered again on every start, replacing the previous listener; the position indexes
        // data because HomeLeaderAdapter is built from that list, so the title and id sent on
        // belong to the tapped cell.
        leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = data.get(position).getOngcPhoneName();
                String ongcId = data.get(position).getOngcId();
                Intent mIntent = new Intent(getActivity(),OnLineSecondTittleActivity.class);
                mIntent.putExtra("title",title);
                mIntent.putExtra("ongcId",ongcId);
                startActivity(mIntent);
            }
        });
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mDatas holds every loaded page in grid order, so a grid position maps directly
                // to the goods entry whose ongId is passed on.
                String ongId = mDatas.get(position).getOngId();
                Intent mIntent = new Intent(getContext(),OnLineGoodsDetailsActivity.class);
                mIntent.putExtra("ongId",ongId);
                startActivity(mIntent);
            }
        });
        super.onStart();
    }

    private void initData() {
        getData();//获取九宫格数据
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
     * Called on every resume; setting the labels and the listener again replaces what was set
     * before, so the behavior stays the same.
     */
    private void init() {
        //下拉刷新
        refresh.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy changes only the header shown on pull-down, and the (false,
        // true) proxy below changes only the footer shown on pull-up.
        ILoadingLayout label = refresh.getLoadingLayoutProxy(true, false);
        label.setPullLabel("下拉刷新");
        label.setRefreshingLabel("正在刷新...");
        label.setReleaseLabel("松开刷新");
        //上拉加载
        ILoadingLayout labe2 = refresh.getLoadingLayoutProxy(false, true);
        labe2.setPullLabel("上拉加载");
        labe2.setRefreshingLabel("正在刷新...");
        labe2.setReleaseLabel("松开加载更多");

        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // onSuccess only appends, so the list is cleared when the page 1 response arrives.
                // Without this, a refresh would duplicate the first page.
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                requestProduct(page);//使用传入的 第一页，显示必须是第1页
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incrementing first makes the request ask for the next page; for example, after
                // pages 1 and 2 are shown, page becomes 3 and rows 21 to 30 are requested. If that
                // fails, onError sets page back to 2.
                page++;
                requestProduct(page);
                isRefresh = false;
                isLoadMore = true;
                String label1 = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label1);
            }
        });
    }
    /**
     * 获取热卖商品
     */
    private void requestProduct(int page) {
        // The page parameter shadows the field, and the callbacks capture this value, so onSuccess
        // checks the page of this request, not whatever the field holds when the response arrives.
        RequestParams params = new RequestParams("https://www.mall.example/api/onlineGoods/orderByCategory");
        // Every request uses the same fixed category filters and asks for ten rows per page.
        params.addBodyParameter("categoryType","1");
        params.addBodyParameter("categoryId","1422");
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("rows","10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("logo","success");
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // A response with any other code leaves the list and the grid unchanged.
                    if(code.equals("100")){
                        JSONArray array = obj.getJSONArray("data");
                        if (page == 1) {
                            mDatas.clear();
                        }
                        for (int i =0;i<array.length();i++){
                            Log.e("logo",array.length()+"");
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongId = obj2.getString("ongId");
                            String ongName = obj2.getString("ongName");
                            String ongPic = obj2.getString("ongPic");
                            String ongDesp = obj2.getString("ongDesp");
                            String ongSalePrice = obj2.getString("ongSalePrice");
                            String ongLogo = obj2.getString("ongLogo");
                            String maxdeductionTicket = obj2.getString("maxdeductionTicket");
                            // The prefix is added only when the value contains "upload" and does
                            // not start with "http". Every other value is passed through unchanged.
                            if(ongLogo.contains("upload")){
                                if(!ongLogo.startsWith("http")){
                                    ongLogo = "http://upload.mall.example/"+ongLogo ;
                                }
                            }
                            Log.e("logo",ongLogo);
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            OnLineGoods goods = new OnLineGoods(ongId,ongName,ongPic,ongDesp,ongSalePrice,ongLogo,ongStore,ongSales,maxdeductionTicket);
                            mDatas.add(goods);
                            Log.e("logo",mDatas.size()+"");
                        }
                        // A new adapter over the full list is set each time, so the grid is
                        // rebuilt with all loaded pages and not only the new one.
                        goodsAdapter = new OnLineGoodsAdapter(getContext(),mDatas);
                        goodsAdapter.notifyDataSetChanged();
                        gridGoods.setAdapter(goodsAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("logo","success");
                // Rolls back the pull-up increment so the next pull-up asks for the same page
                // again; a failed pull-down leaves page at 1.
                if (isLoadMore) {
                    HcarFragment.this.page--;
                }
                refresh.onRefreshComplete();//停止刷新
            }

            @Override
            public void onCancelled(CancelledException cex) {
                refresh.onRefreshComplete();//停止刷新
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after onSuccess, onError or onCancelled, so the refresh
                // indicator stops however the request ends, including on success.
                refresh.onRefreshComplete();//停止刷新
            }
        });
    }
    private void getData() {
        // A fresh list is assigned before the request, so onStart's listener never sees null once
        // this has run; the cells appear only after the response arrives.
        data = new ArrayList<>();
        RequestParams params = new RequestParams("https://www.mall.example/api/onlineGoodsCategory/secondCategory");
        params.addBodyParameter("fistCategoryId","1422");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("aa11",result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if(code.equals("100")){
                        JSONArray array = obj.getJSONArray("data");
                        Log.e("aa11",code);
                        for (int i =0;i<array.length();i++){
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongcId = obj2.getString("ongcId");
                            String ongcPhoneName = obj2.getString("ongcPhoneName");
                            String ongcIcon = obj2.getString("ongcIcon");
                            Log.e("string", ongcIcon+"----"+ongcId+"-------"+ongcPhoneName);
                            // This is the same rule as for goods logos: "upload/x.png" gets the
                            // upload host prepended, while a value already starting with "http" or
                            // not containing "upload" is kept as it is.
                            if(ongcIcon.contains("upload")){
                                if(!ongcIcon.startsWith("http")){
                                    ongcIcon = "http://upload.mall.example/"+ongcIcon ;
                                }
                            }
                            OnLineOne onLine = new OnLineOne(ongcId,ongcPhoneName,ongcIcon);
                            data.add(onLine);
                        }
                        // The adapter is created only here, after the whole list has been parsed.
                        homeAdapter = new HomeLeaderAdapter(getActivity(),data);
                        leader.setAdapter(homeAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("aa11","error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void getFirst(){
        RequestParams params = new RequestParams("https://www.mall.example/api/onlineGoodsCategory/firstCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    if(jsb.getString("code").equals("100")){
                        JSONArray array = jsb.getJSONArray("data");
                        for (int i = 0;i<array.length();i++){
                            JSONObject obj = array.getJSONObject(i);
                            String ongcIcon = obj.getString("ongcIcon");
                            // Only the icon is kept for each top-level category; the other fields
                            // of OnLineOne stay unset.
                            OnLineOne one = new OnLineOne();
                            one.setOngcIcon(ongcIcon);
                            data2.add(one);
                        }
                        //第11个一级分类的图标，逗号分隔的前两张分别显示在 img1、img2
                        String[] split = data2.get(10).getOngcIcon().split(",");
                        // Both names get the host prefix without the upload/http check the other
                        // parsers use, and reaching these lines needs at least eleven entries and
                        // at least two comma-separated names in that icon.
                        Picasso.with(getContext()).load("http://upload.mall.example/"+split[0]).into(img1);
                        Picasso.with(getContext()).load("http://upload.mall.example/"+split[1]).into(img2);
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


    @OnClick({R.id.img_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_1:
                break;
        }
    }
    /**
     * 获取轮播图路径
     */
    private void getLunBo(){
        RequestParams params = new RequestParams("https://www.mall.example/api/titleCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("aaa","success");
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if(code.equals("100")){
                        JSONArray array = obj.getJSONArray("data");
                        //第9项为本页轮播图，多张时以逗号分隔
                        String tcTitlePicture = array.getJSONObject(8).getString("tcTitlePicture");
                        // The list is cleared before refilling, so a repeated response replaces
                        // the banner images instead of adding to them.
                        if(image_list != null){
                            image_list.clear();
                        }
                        if(tcTitlePicture.contains(",")){
                            // For "a.jpg,b.jpg" this yields two beans whose images are the upload
                            // host plus a.jpg and plus b.jpg, in the order they reach initAds.
                            String[] split = tcTitlePicture.split(",");
                            for(int i = 0;i<split.length;i++){
                                GoodsDetialBean bean = new GoodsDetialBean();
                                String tacPhoneImage = split[i];
                                Log.e("bbb", "tacPhoneImage:" + tacPhoneImage);
                                bean.setTacPhoneImage("http://upload.mall.example/"+split[i]);
                                image_list.add(bean);
                            }
                        }else {
                            // Without a comma the whole value is one image name, so the banner
                            // gets a single entry.
                            GoodsDetialBean bean = new GoodsDetialBean();
                            bean.setTacPhoneImage("http://upload.mall.example/"+tcTitlePicture);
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
                Log.e("aaa","error");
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
     * Rebuilds mris from scratch because each call passes the complete list, then hands the URLs
     * to the gallery.
     */
    private void initAds(List<GoodsDetialBean> adList) {
        mris.clear();
        Log.e("asfafaf", "多少条" + adList.size());
        for (int i = 0; i < adList.size(); i++) {
            mris.add(adList.get(i).getTacPhoneImage());
            Log.e("bbb", "initAds: " + adList.get(i).getTacPhoneImage());
        }
        Log.e("bbb", "执行到了");
        // The URL list, the local mAdsId drawables, the CHANGE_AD_TIME interval and the two
        // indicator drawables are passed on; AdGallery decides how they are shown.
        picsviewPv.start(getContext(), mris, mAdsId, CHANGE_AD_TIME, null, R.drawable.point_selected, R.drawable.point_normal);
        Log.e("bbb", "ssssss");
    }

}
