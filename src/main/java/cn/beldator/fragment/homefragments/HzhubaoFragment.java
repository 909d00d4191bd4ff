/*
 * Drives a shop home tab that fills four areas from the shop web API: a category grid, two banner
 * images, a paged product grid and an image carousel. onCreateView inflates the layout once, keeps
 * it, and sends each request only while that request's list is still empty, so a recreated view
 * reuses what was already loaded. Every response is parsed on its xUtils callback and used only
 * when its "code" field equals "100". onStart opens category or product screens when a grid item
 * is tapped. onResume sets up pull-to-refresh: a pull down reloads product page 1 and a pull up
 * appends the next page.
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

import butterknife.BindView;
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

public class HzhubaoFragment extends Fragment{

    private View view;
    @BindView(R.id.picsview_pv)//轮播图
    AdGallery picsviewPv;
    @BindView(R.id.ovalLayout)
    LinearLayout ovalLayout;
    @BindView(R.id.adgalleryId)
    RelativeLayout adgalleryId;
    @BindView(R.id.leader)
    NoScrollGridView leader;

    @BindView(R.id.img_1)
    RoundImageView img1;
    @BindView(R.id.refresh)
    PullToRefreshScrollView refresh;
    @BindView(R.id.grid_goods)
    NoScrollGridView gridGoods;
    @BindView(R.id.img_2)
    RoundImageView img2;
    Unbinder unbinder;
    /**
     * Second-level categories shown in the leader grid. It stays null until getData runs, and
     * getData then replaces it with a new empty list before sending its request, so a failed
     * request leaves it empty and the next onCreateView tries again.
     */
    private List<OnLineOne> data;
    /**
     * First-level categories, of which only the icon string is kept; getFirst reads the third
     * entry's icons for the two banner images.
     */
    private List<OnLineOne> data2 = new ArrayList<>();
    private OnLineGoodsAdapter goodsAdapter;
    private HomeLeaderAdapter homeAdapter;
    /**
     * Backs gridGoods, so a grid position is also an index into this list. It is cleared when a
     * page 1 response arrives and appended to for every later page.
     */
    private List<OnLineGoods> mDatas = new ArrayList<>();   //存商品信息值
    private List<GoodsDetialBean> image_list = new ArrayList<>();
    /**
     * Carousel URLs handed to AdGallery.start; initAds rebuilds it from image_list on each call.
     */
    private List<String> mris = new ArrayList<>();//图片链接
    /**
     * Resource array passed to AdGallery.start together with the URL list.
     */
    private int[] mAdsId={R.mipmap.fuzhuang};


    private final int CHANGE_AD_TIME = 3000;//广告切换时间
    /**
     * Last product page requested. A pull up raises it before sending, and requestProduct's
     * onError lowers it again if that page fails.
     */
    private int page=1;//当前页数
    private boolean isRefresh=true;//是否是刷新
    private boolean isLoadMore=false;//是否是加载




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached in a field, so later onCreateView calls return the same
        // views with their adapters and loaded images still attached.
        if (view==null){
            view=inflater.inflate(R.layout.h_foodfragment,null);
            // Fields are looked up here with findViewById, which fills the same fields that carry
            // @BindView.
            findId(view);
        }
        // getData is sent only while data is null or empty, so returning to this tab does not
        // reload the categories once they have arrived.
        if (data==null||data.size()==0){
            getData();
        }
        if (data2==null||data2.size()==0){
            getFirst();
        }

        // page 1 is requested directly and the page field is left unchanged; it is already 1 from
        // its initializer.
        if ((mDatas == null) || (mDatas.size() == 0)) {
            requestProduct(1);
        }

        if (image_list==null||image_list.size()==0){
            getLunBo();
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
        img2= (RoundImageView) v.findViewById(R.id.img_2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
        }
    }

    @Override
    public void onStart() {
        // Listeners are set again on every onStart, which replaces the previous ones. The tapped
        // position indexes into data, which is the list the leader adapter was built from.
        leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category's phone name and id go to the second-level screen as the "title"
                // and "ongcId" extras.
                String title = data.get(position).getOngcPhoneName();
                String ongcId = data.get(position).getOngcId();
                Intent intent = new Intent(getActivity(), OnLineSecondTittleActivity.class);
                intent.putExtra("title",title);//跳转到二级界面的一级的Title
                intent.putExtra("ongcId",ongcId);
                startActivity(intent);
            }
        });

        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mDatas, which also holds the items of every appended
                // page, so taps still match after a pull up.
                String ongId = mDatas.get(position).getOngId();
                Intent intent = new Intent(getContext(), OnLineGoodsDetailsActivity.class);
                intent.putExtra("ongId",ongId);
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
        // init runs on every resume, so the refresh mode, the labels and the listener are set
        // again each time the fragment returns.
        init();
    }



    private void init() {
        // BOTH lets the scroll view trigger onPullDownToRefresh from the top and onPullUpToRefresh
        // from the bottom.
        refresh.setMode(PullToRefreshBase.Mode.BOTH); // 默认支持头尾

        // The two boolean arguments choose which end's loading layout the proxy controls, so the
        // top and bottom get separate labels.
        ILoadingLayout pullDownRefresh =refresh.getLoadingLayoutProxy(true, false);//开启下拉刷新
        pullDownRefresh.setPullLabel("下拉刷新"); // 按下的时候
        pullDownRefresh.setRefreshingLabel("正在刷新..."); // 刷新的时候
        pullDownRefresh.setReleaseLabel("松开刷新"); // 释放的时候

        ILoadingLayout pullUpRefresh = refresh.getLoadingLayoutProxy(false, true); //开启上拉加载
        pullUpRefresh.setPullLabel("上拉加载"); // 按下的时候
        pullUpRefresh.setRefreshingLabel("正在刷新..."); // 刷新的时候
        pullUpRefresh.setReleaseLabel("松开加载更多"); // 释放的时候

        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {// 刷新触发时调用
                //重置数据
                // mDatas is cleared when the page 1 results arrive, so they replace the grid instead
                // of being appended.
                page=1;
                isRefresh=true;
                isLoadMore=false;
                // The time of this pull is formatted with an abbreviated date and time and shown
                // as the last-updated label.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);// 更新时间

                requestProduct(page);//刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) { // 上拉操作时触发
                // page is raised before it is sent. For example, with page at 3 a pull up requests
                // page 4, and if that request fails onError sets page back to 3.
                page++;
                requestProduct(page);
                isRefresh=false;
                isLoadMore=true;
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);// 更新时间
            }
        });
    }


    /**
     * Posts the fixed first-category id to the second-category endpoint and fills data from the
     * response. Each item keeps its id, phone name and icon URL. A new HomeLeaderAdapter is set on
     * the leader grid only after the whole array has been read.
     */
    private void getData() {
        data = new ArrayList<>();
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/secondCategory");
        params.addBodyParameter("fistCategoryId", "1054");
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
                            Log.e("string", ongcIcon+"----"+ongcId+"-------"+ongcPhoneName);
                            // A relative path that contains "upload" gets the upload host
                            // prepended. For example, "upload/a.png" becomes the host plus
                            // "upload/a.png", while an address that already starts with http, or a
                            // path without "upload", is left as it is.
                            if (ongcIcon.contains("upload")&&!ongcIcon.startsWith("http")){
                                ongcIcon="http://upload.shop.example/"+ongcIcon;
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * The parameter page shadows the field, so the callbacks below see the page this request was
     * sent for even if a later pull changes the field. Each request asks for 10 rows of the fixed
     * category.
     */
    private void requestProduct(final int page) {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoods/orderByCategory");
        params.addBodyParameter("categoryType", "1");
        params.addBodyParameter("categoryId", "1054");
        params.addBodyParameter("page", page + "");//页码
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
                        // A page 1 response replaces the grid contents, and any other page is
                        // added to what is already there.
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
                            String ongLogo = obj2.getString("ongLogo");//获取照片地址
                            String maxdeductionTicket=obj2.getString("maxdeductionTicket");
                            // The same host prefix rule as in getData is applied to each product
                            // logo.
                            if (ongLogo.contains("upload")&&!ongLogo.startsWith("http")){
                                ongLogo = "http://upload.shop.example/" + ongLogo;
                            }


                            Log.e("logo", ongLogo);
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");

                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales,maxdeductionTicket);
                            // Always appends. A page 1 response gets a fresh list only because
                            // mDatas was cleared above.
                            mDatas.add(goods);
                            Log.e("logo", mDatas.size() + "");
                        }


                        // A new adapter is built over the whole accumulated list on each response,
                        // so after pages 1 and 2 the grid shows up to 20 items.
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
                Log.e("logo", "success");
                // The rollback happens only if this was a later page and the field still holds it.
                // This way a failure cannot undo a newer pull up that has already moved the field
                // on, and page 1 is never lowered to 0.
                if (page > 1 && HzhubaoFragment.this.page == page) {
                    HzhubaoFragment.this.page--;
                }

                // Ends the refresh indicator so the list can be pulled again after a failure.
                refresh.onRefreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                refresh.onRefreshComplete();

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so this also ends the
                // indicator on the success path, which has no call of its own.
                refresh.onRefreshComplete();
            }
        });

    }

    /**
     * Reads only the ongcIcon of each first-level category into data2. It then splits the third
     * entry's icon string on commas and loads the first two parts, each with the upload host
     * prepended, into img1 and img2 with Picasso.
     */
    private void getFirst() {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/firstCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    if (code.equals("100")){
                        JSONArray array=jsb.getJSONArray("data");
                        for (int i = 0; i <array.length(); i++) {
                            JSONObject json=array.getJSONObject(i);
                            String ongcIcon=json.getString("ongcIcon");
                            OnLineOne one = new OnLineOne();
                            one.setOngcIcon(ongcIcon);
                            data2.add(one);
                        }
                        // This needs at least three entries and at least two comma-separated parts
                        // in the third icon string. Otherwise the index lookups throw, which is
                        // not a JSONException.
                        String[] split = data2.get(2).getOngcIcon().split(",");
                        Picasso.with(getContext()).load("http://upload.shop.example/"+split[0]).into(img1);
                        Picasso.with(getContext()).load("http://upload.shop.example/"+split[1]).into(img2);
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
     * This is the click target that HzhubaoFragment_ViewBinding attaches to img_1 through its
     * debouncing listener.
     */
    @OnClick({R.id.img_1})
    public void onViewClicked(View view) {

        switch (view.getId()) {


        }
    }

    //获取轮播图
    private void getLunBo() {
        // Reads the carousel images from the seventh entry of the title-category response and
        // passes them to initAds.
        RequestParams params = new RequestParams("https://www.shop.example/api/titleCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("aaa","success");
                try {
                    JSONObject obj=new JSONObject(result);
                    String code=obj.getString("code");
                    if (code.equals("100")){
                        JSONArray array=obj.getJSONArray("data");
                        // The fixed index 6 requires the data array to hold at least seven
                        // entries, or getJSONObject throws a JSONException, which is caught below.
                        JSONObject obj2=array.getJSONObject(6);
                        String tacPostImage=obj2.getString("tcTitlePicture");

                        // The list is cleared before it is refilled, so a repeated load does not
                        // add the same images twice.
                        if (image_list != null) {
                            image_list.clear();
                        }

                        //如果标签里有,那么就有多张图,这个时候分割再装到集合里.
                        if (tacPostImage.contains(",")){
                            String[] split = tacPostImage.split(",");
                            for (int i = 0; i < split.length; i++) {
                                GoodsDetialBean bean = new GoodsDetialBean();
                                String tacPhoneImage=split[i];
                                Log.e("bbb", "tacPhoneImage:"+tacPhoneImage);
                                bean.setTacPhoneImage("http://upload.shop.example/"+split[i]);
                                image_list.add(bean);
                            }
                        }
                        else {
                            GoodsDetialBean bean = new GoodsDetialBean();
                            bean.setTacPhoneImage("http://upload.shop.example/"+tacPostImage);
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Copies each bean's image URL into mris in order and starts the gallery with it, switching
     * images every CHANGE_AD_TIME (3000 ms) and using the selected and normal point drawables for
     * the indicator dots.
     */
    private void initAds(final List<GoodsDetialBean> adList){
        mris.clear();
        Log.e("asfafaf","多少条"+adList.size());
        for (int i = 0; i < adList.size(); i++) {
            mris.add(adList.get(i).getTacPhoneImage());
            Log.e("bbb", "initAds: "+adList.get(i).getTacPhoneImage());
        }
        Log.e("bbb","执行到了");
        picsviewPv.start(getContext(),mris,mAdsId,CHANGE_AD_TIME,null, R.drawable.point_selected,R.drawable.point_normal);
        Log.e("bbb", "ssssss");
    }
}
