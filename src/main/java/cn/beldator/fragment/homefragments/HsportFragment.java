/*
 * Builds a shop home tab from four independent POST requests: a category grid, two header images,
 * a banner carousel and a paged product grid. The parsed results live in fields on the fragment
 * instance, so they outlive a recreated view, and onCreateView only sends the requests whose lists
 * are still empty. onResume wires the pull-to-refresh control. Pulling down reloads product page 1
 * and pulling up asks for the next page, with the page field tracking the last page requested.
 * onStart makes taps on the category and product grids open detail activities, passing ids from
 * the same lists the grids' adapters were built from.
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

public class HsportFragment extends Fragment {



    private AdGallery picsviewPv;
    private LinearLayout ovalLayout;
    private RelativeLayout adgalleryId;
    private HomeLeaderAdapter homeAdapter;
    private NoScrollGridView leader;
    /**
     * Category entries behind the leader grid; it stays null until getData first runs and is
     * replaced by a new empty list at the start of each getData call.
     */
    private List<OnLineOne> data;
    private RoundImageView img1;
    private RoundImageView img2;
    /**
     * Product list shown in gridGoods; page 1 replaces its contents and later pages append to it.
     */
    private List<OnLineGoods> mDatas = new ArrayList<>();
    private OnLineGoodsAdapter goodsAdapter;

    /**
     * Banner entries from getLunBo; initAds copies their image URLs into mris for the carousel.
     */
    private List<GoodsDetialBean> image_list = new ArrayList<>();

    private List<String> mris = new ArrayList<>();
    /**
     * Resource ids handed to the carousel together with the URL list.
     */
    private int[] mAdsId = {
            R.mipmap.fuzhuang,
    };
    /**
     * Carousel interval passed to AdGallery.start, in milliseconds (3000 ms).
     */
    private final int CHANGE_AD_TIME = 3000;
    private NoScrollGridView gridGoods;
    /**
     * Header icon entries from getFirst; each successful response appends to this list and never
     * clears it.
     */
    private List<OnLineOne> data2 = new ArrayList<>();

    /**
     * Last product page requested. Pull-down sets it back to 1, pull-up increments it first, and a
     * failed or cancelled request rolls it back.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private PullToRefreshScrollView refresh;
    /**
     * Inflated root, kept across onCreateView calls so the widgets found by findId are reused
     * rather than inflated again.
     */
    private View view;

    public HsportFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        /**
         * 获取view
         */
        if (view == null){
            // Inflation and the findId lookups happen only once per fragment instance. Every later
            // widget field assumes this has already run.
            view = inflater.inflate(R.layout.h_sportfragment,null);
            findId(view);
        }
        /**
         * 获取左侧导航以及跳转页面的url和标题
         */
        if (data == null || data.size() == 0) {
            // getData replaces data with an empty list before its request returns, so a failed
            // request leaves data empty and the next onCreateView sends it again.
            initData();
        }
        /**
         * 获取顶部左右两侧的图片
         */
        if (data2 == null || data2.size() == 0){
            // data2 is only filled by a successful getFirst response, so an empty list here means
            // the header images were never loaded.
            getFirst();
        }
        /**
         * 获取轮播图
         */
        if (image_list == null || image_list.size() == 0){
            getLunBo();
        }
        /**
         * 获取商品信息
         */
        if (mDatas == null || mDatas.size() == 0){
            // Starts the product list at page 1, which also clears mDatas when the response
            // arrives.
            requestProduct(1);
        }

        return view;
    }

    /**
     * Caches the widgets that the request callbacks and listeners use later. It must run before
     * any of those callbacks fire.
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

    /**
     * Delegates to getData, which builds the category list.
     */
    private void initData() {
        getData();
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The listeners are registered again on every start, replacing the earlier ones. They read the
     * lists at tap time, so they always see the latest data.
     */
    @Override
    public void onStart() {

        /**
         * 设置左侧导航的点击事件
         */
        leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data, which is the same list HomeLeaderAdapter was built
                // from, so grid cell and entry match.
                String title = data.get(position).getOngcPhoneName();
                String ongcId = data.get(position).getOngcId();
                Intent intent = new Intent(getActivity(),OnLineSecondTittleActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("ongcId",ongcId);
                startActivity(intent);
            }
        });
        /**
         *设置商品图片的点击事件
         */
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to mDatas because the product adapter is rebuilt from mDatas
                // on every successful page.
                String ongId = mDatas.get(position).getOngId();
                Intent i = new Intent(getContext(), OnLineGoodsDetailsActivity.class);
                i.putExtra("ongId",ongId);
                startActivity(i);
            }
        });

        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        init();


    }

    /**
     * Runs on every resume, so the mode, labels and listener are reset each time. BOTH enables
     * pull-down and pull-up gestures.
     */
    private void init() {
        refresh.setMode(PullToRefreshBase.Mode.BOTH);

        ILoadingLayout ref = refresh.getLoadingLayoutProxy(true, false);
        ref.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        ref.setRefreshingLabel("正在刷新...");// 刷新时
        ref.setReleaseLabel("松开刷新");// 下拉达到一定距离时，显示的提示
        ILoadingLayout load = refresh.getLoadingLayoutProxy(false, true);
        load.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        load.setRefreshingLabel("正在刷新...");// 刷新时
        load.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示
        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                //下拉要清空数据
                // Pull-down starts over: page 1 is requested and clears the list when it arrives,
                // so the next pull-up asks for page 2.
                page = 1;
                // These two flags are set here and in onPullUpToRefresh; requestProduct's
                // callbacks do not read them.
                isRefresh = true;
                isLoadMore = false;

                // Stamps the header with the current date and time, abbreviated, as the
                // last-update label.
                String label = DateUtils.formatDateTime(getContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                requestProduct(page);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {

                // The page is incremented before the request is sent. For example, after pages 1
                // and 2 a pull-up asks for page 3, and if that fails the error callback sets page
                // back to 2 so the next pull-up retries 3.
                page++;
                requestProduct(page);
                isRefresh = false;
                isLoadMore = true;

                String label = DateUtils.formatDateTime(getContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });

    }


    /**
     * Fetches the categories under a fixed first-category id, then builds the leader grid adapter
     * from them. A response whose code is not "100" leaves the grid unchanged.
     */
    private void getData() {
        data = new ArrayList<>();
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/secondCategory");
        params.addBodyParameter("fistCategoryId", "1218");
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

                            // A relative path containing "upload" gets the upload host prefixed; a
                            // value that already starts with "http" is kept as is.
                            if (ongcIcon.contains("upload") && !ongcIcon.startsWith("http")) {
                                ongcIcon = "http://upload.shop.example/" + ongcIcon;
                            }

                            OnLineOne onLine = new OnLineOne(ongcId,ongcPhoneName,ongcIcon);
                            data.add(onLine);
                        }
                        // A new adapter is created for the whole list once the loop ends, not
                        // updated item by item.
                        homeAdapter = new HomeLeaderAdapter(getActivity(),data);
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
     * Loads the first-level categories but keeps only their icons. It then uses the eighth entry's
     * icon field, split on commas, for the two header images.
     */
    private void getFirst(){
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoodsCategory/firstCategory");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    if (code.equals("100")){
                        JSONArray array = jsb.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++){
                            JSONObject object = array.getJSONObject(i);
                            String ongcIcon = object.getString("ongcIcon");
                            OnLineOne one = new OnLineOne();
                            one.setOngcIcon(ongcIcon);
                            data2.add(one);
                        }

                        // The first two comma-separated parts go to img1 and img2. For example,
                        // "a.png,b.png" loads a.png into img1 and b.png into img2, each with the
                        // upload host prefixed.
                        String[] split = data2.get(7).getOngcIcon().split(",");
                        Picasso.with(getContext())
                                .load("http://upload.shop.example/"+split[0])
                                .into(img1);
                        Picasso.with(getContext())
                                .load("http://upload.shop.example/"+split[1])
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


    @OnClick({R.id.img_1})
    public void onViewClicked(View view) {
        int id = view.getId();

    }

    /**
     * Requests one page of ten products for a fixed category. The parameter shadows the page
     * field, so the callbacks compare the page this request was sent with against the field's
     * current value.
     */
    private void requestProduct(final int page) {
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineGoods/orderByCategory");
        params.addBodyParameter("categoryType", "1");
        params.addBodyParameter("categoryId", "1218");
        params.addBodyParameter("page", page+"");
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
                        // Page 1 means a fresh load or a pull-down, so the old items are dropped
                        // only once new data has arrived. An error keeps the current list on
                        // screen.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            Log.e("logo", array.length()+"");
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongId = obj2.getString("ongId");
                            String ongName = obj2.getString("ongName");
                            String ongPic = obj2.getString("ongPic");
                            String ongDesp = obj2.getString("ongDesp");
                            String ongSalePrice = obj2.getString("ongSalePrice");
                            String ongLogo = obj2.getString("ongLogo");
                            String maxdeductionTicket = obj2.getString("maxdeductionTicket");
                            // Uses the same rule as the category icons: a relative "upload" path
                            // is prefixed, and an absolute "http" URL is left unchanged.
                            if (ongLogo.contains("upload")&&!ongLogo.startsWith("http")){
                                ongLogo = "http://upload.shop.example/" + ongLogo;
                            }
                            Log.e("logo",ongLogo);

                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales,maxdeductionTicket);
                            mDatas.add(goods);
                            Log.e("logo",mDatas.size()+"");
                        }
                        // The adapter is rebuilt over the whole mDatas list, so after page 2 the
                        // grid shows pages 1 and 2 together.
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
                // The rollback happens only if no newer pull has changed the field since this
                // request was sent. For example, if page 3 fails while page is still 3, page
                // becomes 2. Page 1 is never rolled back.
                if (page > 1 && HsportFragment.this.page == page) HsportFragment.this.page = page - 1;
                refresh.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request gets the same rollback as a failed one, so the same page can
                // be requested again.
                if (page > 1 && HsportFragment.this.page == page) HsportFragment.this.page = page - 1;
                refresh.onRefreshComplete();

            }

            @Override
            public void onFinished() {
                // Ends the header or footer spinner after every request, whatever its outcome.
                refresh.onRefreshComplete();
            }
        });


    }

    /**
     * 获取轮播图
     */
    private void getLunBo() {
        // Reads the eighth entry of the title-category list and treats its tcTitlePicture field as
        // one or more comma-separated image paths.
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
                        JSONObject object = array.getJSONObject(7);
                            String tcTitlePicture = object.getString("tcTitlePicture");
                            if (image_list != null){
                                // The old banner entries are cleared before the new ones are
                                // added, so repeated loads do not pile up.
                                image_list.clear();
                            }

                            // Both branches give the same result for a single path, one entry with
                            // the upload prefix. For "p1.jpg,p2.jpg" the loop adds two entries, in
                            // order.
                            if (tcTitlePicture.contains(",")){
                                String[] split = tcTitlePicture.split(",");
                                for (int i = 0; i < split.length; i++){
                                    GoodsDetialBean bean = new GoodsDetialBean();
                                    String tacPhoneImage = split[i] ;
                                    Log.e("bbb","tacPhoneImage:"+tacPhoneImage);
                                    bean.setTacPhoneImage("http://upload.shop.example/" + split[i]);
                                    image_list.add(bean);
                                }
                            }else{
                                GoodsDetialBean bean = new GoodsDetialBean();
                                bean.setTacPhoneImage("http://upload.shop.example/" + tcTitlePicture);
                                image_list.add(bean);
                            }

                            // Runs only on a "100" response, so a failed request leaves the
                            // carousel unstarted.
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
     * 初始化轮播图数据
     */

    private void initAds(List<GoodsDetialBean> adList) {
        /**
         * 轮播图集成
         */
        mris.clear();

        Log.e("asfafaf","多少条"+adList.size());

        // Rebuilds mris from scratch, because it was cleared above, keeping the carousel URLs in
        // the same order as adList.
        for (int i = 0; i < adList.size(); i++) {
            mris.add(adList.get(i).getTacPhoneImage());
            Log.e("bbb","initAds: "+adList.get(i).getTacPhoneImage());
        }
        //start开始图片轮播
        Log.e("bbb","执行到了");
        // Starts the carousel with the URL list, the fallback resource ids and the 3000 ms
        // interval. The last two arguments are the selected and normal indicator drawables.
        picsviewPv.start(getContext(), mris, mAdsId,
                CHANGE_AD_TIME, null, R.drawable.point_selected, R.drawable.point_normal);
        Log.e("bbb","ssssss");

    }

}
