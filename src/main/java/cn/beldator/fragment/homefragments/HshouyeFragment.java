/*
 * Builds a home screen that fills a banner carousel, a news ticker, nearby stores, hot online
 * goods and brand icons from five POST requests, each answered on an xUtils callback. onCreateView
 * inflates the layout once and caches it. initView binds the views, reads the stored coordinates
 * and starts the store, hot goods and brand requests, and initData then starts the banner and news
 * requests. Each success callback parses JSON into a shared list (data1, mDatas, image_list, data)
 * or into the brands field and hands it to adapters or custom views. Click handlers later read
 * those same lists by position to start detail screens, and two tab labels switch between the
 * store list and the goods grid.
 */
package cn.beldator.fragment.homefragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldator.R;
import cn.beldator.activity.Brand2Activity;
import cn.beldator.activity.BrandActivity;
import cn.beldator.activity.HomeWebview2Activity;
import cn.beldator.activity.HotspotActivity;
import cn.beldator.activity.OnLineGoodsDetailsActivity;
import cn.beldator.activity.ShopDetailActivity;
import cn.beldator.adapter.Home_Sybd_Adapter;
import cn.beldator.adapter.HorizontalScrollviewAdapter;
import cn.beldator.adapter.HorizontalScrollviewAdapter3;
import cn.beldator.adapter.OnLineGoodsAdapter;
import cn.beldator.bean.Brands;
import cn.beldator.bean.ImageHome;
import cn.beldator.bean.NewsInfo;
import cn.beldator.bean.OnLineGoods;
import cn.beldator.bean.near.LocalBean;
import cn.beldator.fragment.NearFragment;
import cn.beldator.utils.AdGallery;
import cn.beldator.utils.SpUtil;
import cn.beldator.view.MyHorizontalScrollView;
import cn.beldator.view.MyHorizontalScrollView3;
import cn.beldator.view.MyTextView;
import cn.beldator.view.RoundImageView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as its own click listener for the store shortcuts, brand icons and tabs; onClick dispatches
 * on the clicked view's id.
 */
public class HshouyeFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view kept after the first inflate, so a later onCreateView returns it instead of
     * rebuilding the screen and sending the requests again.
     */
    private View view;
    private MyHorizontalScrollView myHorizontalScrollView;
    private MyHorizontalScrollView3 myHorizontalScrollView3;
    //轮播图
    private LinearLayout mOvalLayout;
    /**
     * Banner carousel; initAds starts it once the banner response is parsed, and mOvalLayout holds
     * its indicator dots.
     */
    private AdGallery mPicsview_pv;
    /**
     * Tab buttons: linear_local shows list_bd and marks linear_text1 red, while linear_hot shows
     * grid_hot and marks linear_text2 red.
     */
    private LinearLayout linear_hot;
    private LinearLayout linear_local;
    /**
     * Nearby store list backed by data1.
     */
    private ListView list_bd;
    /**
     * Hot goods grid backed by mDatas.
     */
    private GridView grid_hot;
    private TextView linear_text1;
    private TextView linear_text2;
    /**
     * Store shortcut icons. request_DataBd binds the logos of the first three stores into img1 to
     * img3 and onClick opens the matching store; img4 swaps in the nearby screen.
     */
    private RoundImageView img1;
    private RoundImageView img2;
    private RoundImageView img3;
    private RoundImageView img4;
    private RoundImageView img_sj1;
    private RoundImageView img_sj2;
    private RoundImageView img_sj3;
    private RoundImageView img_sj4;

    /**
     * Brand icons: pp1 to pp3 show and open the first three brands from request_Brands, and pp4
     * opens the full brand list.
     */
    private RoundImageView pp1, pp2, pp3, pp4;
    private String lat;//纬度
    private String lng;//经度
    private Home_Sybd_Adapter adapter1;
    /**
     * Stores from request_DataBd in server order; list rows, shortcut icons and their clicks all
     * index into this list.
     */
    private List<LocalBean> data1;
    private OnLineGoodsAdapter goodsAdapter;
    /**
     * Hot goods shared by grid_hot and both horizontal scroll views, so one position means the
     * same item in all three.
     */
    private List<OnLineGoods> mDatas;
    private HorizontalScrollviewAdapter mAdapter;
    private HorizontalScrollviewAdapter3 adapter3;
    /**
     * Parsed brand response. It stays null until request_Brands succeeds, and the brand click
     * cases check for that.
     */
    private Brands brands;
    /**
     * Holds only the last ImageHome built by parseHome2.
     */
    private ImageHome home;

    /**
     * News items for the ticker, refilled by request_Hotspot.
     */
    private List<NewsInfo> data = new ArrayList<>();

    /**
     * Full banner image URLs in the same order as image_list, so one carousel index selects both
     * the picture and its link data.
     */
    private List<String> mris;
    private List<ImageHome> image_list;

    /**
     * Single local drawable passed to the carousel together with the URL list.
     */
    private int mAdsId[] = {R.mipmap.fuzhuang};

    /**
     * Creates the shared lists up front, so callbacks and click handlers can read and fill them
     * before any response arrives.
     */
    public HshouyeFragment() {
        super();
        mris = new ArrayList<>();
        image_list = new ArrayList<>();
        data1 = new ArrayList<>();
        mDatas = new ArrayList<>();

    }

    /**
     * Interval handed to AdGallery.start for switching banners.
     */
    private final int CHANGE_AD_TIME = 3000;

    /**
     * News ticker; initOper gives it a click listener and request_Hotspot fills it.
     */
    MyTextView myTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("onCreateView", "执行到onCreateView1");
        // Only the first call inflates and runs setup. The order matters: myTextView must be found
        // before initOper attaches to it, and initView must bind the carousel before initData's
        // banner callback uses it.
        if (view == null) {
            view = inflater.inflate(R.layout.h_shouyefragment, null);
            myTextView = (MyTextView) view.findViewById(R.id.my_textview);
            initView(view);
            initOper();
            initData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds every view, attaches listeners, starts three requests and ends on the store tab. The
     * item listeners read data1 and mDatas at click time, so they see whatever the callbacks have
     * filled in by then.
     */
    private void initView(View view) {
        img1 = (RoundImageView) view.findViewById(R.id.img_hc);
        img2 = (RoundImageView) view.findViewById(R.id.img_fb);
        img3 = (RoundImageView) view.findViewById(R.id.img_hg);
        img4 = (RoundImageView) view.findViewById(R.id.img_more);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);

        //轮播图
        mOvalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
        mPicsview_pv = (AdGallery) view.findViewById(R.id.picsview_pv);
        mPicsview_pv.setAutoChange(true);
        ///线下和线上的按钮
        linear_hot = (LinearLayout) view.findViewById(R.id.linear_hot);
        linear_local = (LinearLayout) view.findViewById(R.id.linear_local);
        // Labels whose background colour marks the active tab.
        linear_text1 = (TextView) view.findViewById(R.id.linear_text1);
        linear_text2 = (TextView) view.findViewById(R.id.linear_text2);
        linear_hot.setOnClickListener(this);
        linear_local.setOnClickListener(this);

        //sj
        img_sj1 = (RoundImageView) view.findViewById(R.id.img_hc);
        img_sj2 = (RoundImageView) view.findViewById(R.id.img_fb);
        img_sj3 = (RoundImageView) view.findViewById(R.id.img_hg);
        img_sj4 = (RoundImageView) view.findViewById(R.id.img_more);

        img_sj1.setOnClickListener(this);
        img_sj2.setOnClickListener(this);
        img_sj3.setOnClickListener(this);
        img_sj4.setOnClickListener(this);

        pp1 = (RoundImageView) view.findViewById(R.id.img_pp1);
        pp2 = (RoundImageView) view.findViewById(R.id.img_pp2);
        pp3 = (RoundImageView) view.findViewById(R.id.img_pp3);
        pp4 = (RoundImageView) view.findViewById(R.id.img_pp_more);
        pp1.setOnClickListener(this);
        pp2.setOnClickListener(this);
        pp3.setOnClickListener(this);
        pp4.setOnClickListener(this);
///list
        list_bd = (ListView) view.findViewById(R.id.list_bd);
        grid_hot = (GridView) view.findViewById(R.id.grid_hot);
        // Two horizontal strips that show the hot goods next to the grid, each through its own
        // adapter.
        myHorizontalScrollView = (MyHorizontalScrollView) view.findViewById(R.id.my_HorizontalScrollView);
        myHorizontalScrollView3 = (MyHorizontalScrollView3) view.findViewById(R.id.my_HorizontalScrollView3);
        // Coordinates saved under these keys. A value of -1 in either one makes both fall back to
        // lng 120 and lat 30 before the store request.
        lat = SpUtil.getString(getContext(), "Latitude");
        lng = SpUtil.getString(getContext(), "Longitude");
        if (lat.equals("-1") || lng.equals("-1")) {
            lng = "120";
            lat = "30";
        }
        Log.e("TAG", lng + "首页---" + lat);
        // The three requests are independent: each callback fills only its own list and views.
        request_DataBd(lat, lng);
        request_hot();
        request_Brands();
        // A row position maps straight into data1 because adapter1 is built from that list; the
        // store id and name travel as the extras csId and name.
        list_bd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String csId = data1.get(position).getCsId();
                String name = data1.get(position).getSampleName();
                Intent intent = new Intent();
                intent.putExtra("csId", csId);
                intent.putExtra("name", name);
                intent.setClass(getContext(), ShopDetailActivity.class);
                startActivity(intent);
            }
        });
        // The grid and both scroll views below map a position into mDatas and pass that item's
        // ongId to the goods detail screen.
        grid_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ongId = mDatas.get(position).getOngId();
                Intent intent = new Intent(getContext(), OnLineGoodsDetailsActivity.class);
                intent.putExtra("ongId", ongId);
                startActivity(intent);
            }
        });
        myHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                String ongId = mDatas.get(pos).getOngId();
                Intent intent = new Intent(getContext(), OnLineGoodsDetailsActivity.class);
                intent.putExtra("ongId", ongId);
                startActivity(intent);
            }
        });
        myHorizontalScrollView3.setOnItemClickListener(new MyHorizontalScrollView3.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                String ongId = mDatas.get(pos).getOngId();
                Intent intent = new Intent(getContext(), OnLineGoodsDetailsActivity.class);
                intent.putExtra("ongId", ongId);
                startActivity(intent);
            }
        });
        // Starts on the store tab: list shown, grid hidden, first label red.
        setDefault();
    }


    /**
     * Starts the banner and news requests. It runs after initOper, so the ticker already has its
     * listener when titles arrive.
     */
    private void initData() {
        carouselRequest2();
        request_Hotspot();
    }

    /**
     * Any ticker item opens HotspotActivity; the clicked NewsInfo is not passed on.
     */
    private void initOper() {
        myTextView.setClickListener(new MyTextView.OnAdapterClickListener<NewsInfo>() {
            @Override
            public void onAdapterClick(View v, NewsInfo newsInfo) {
                Intent intent = new Intent(getContext(),HotspotActivity.class);
                startActivity(intent);
            }
        });
    }

    ///轮播图联网
    private void carouselRequest2() {
        // Posts moduleType 1 and hands the raw body to parseHome2. Errors and cancels are ignored,
        // which leaves the carousel unstarted.
        String url = "https://www.app-backend.example/api/advitiseContent";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("moduleType", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseHome2(result);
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

    ///解析轮播图

    private void parseHome2(String s) {
        // Only a code of 100 updates the banner. image_list is cleared and rebuilt with one
        // ImageHome per array entry, made from its inlink type, phone image, inlink and outlink,
        // and then passed to initAds. A missing or mistyped field throws JSONException, which is
        // printed; image_list is then left partly rebuilt and initAds is not called.
        try {
            JSONObject obj = new JSONObject(s);
            if (obj.getString("code").equals("100")) {
                JSONArray array = obj.getJSONArray("data");
                image_list.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj2 = array.getJSONObject(i);
                    int tacInlinkType = obj2.getInt("tacInlinkType");
                    String tacPhoneImage = obj2.getString("tacPhoneImage");
                    int tacLink = obj2.getInt("tacInlink");
                    String tacLink2 = obj2.getString("tacOutlink");
                    home = new ImageHome(tacInlinkType, tacPhoneImage, tacLink, tacLink2);
                    image_list.add(home);
                }
                initAds(image_list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds mris from the list, prefixing each phone image name with the upload host. It then
     * starts the carousel with the URLs, the local drawable, CHANGE_AD_TIME, the dot container and
     * the selected and unselected dot drawables.
     */
    private void initAds(List<ImageHome> adList) {
        mris.clear();
        for (int i = 0; i < adList.size(); i++) {
            mris.add("http://upload-bucket.example/" + adList.get(i).getTacPhoneImage());
        }

        mPicsview_pv.start(getActivity(), mris, mAdsId, CHANGE_AD_TIME, mOvalLayout, R.drawable.point_selected, R.drawable.point_normal);
        // curIndex indexes image_list, which lines up with mris. getTacId picks the target. 0
        // opens the outlink in a web view. 1 and 2 take the text after the first '=' in the
        // outlink as a goods id or a store id, so page?id=42 gives 42. Any other value does
        // nothing.
        mPicsview_pv.setMyOnItemClickListener(new AdGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(final int curIndex) {
                int type = image_list.get(curIndex).getTacId();
                if (type == 0) {// 0为外网连接
                    Intent intent_out = new Intent(getActivity(), HomeWebview2Activity.class);
                    String tacLink = image_list.get(curIndex).getTacLink2();
                    intent_out.putExtra("tacLink", tacLink + "");
                    startActivity(intent_out);
                } else if (type == 1) {
                    Intent intent_onLine = new Intent(getActivity(), OnLineGoodsDetailsActivity.class);
                    intent_onLine.putExtra("ongId", image_list.get(curIndex).getTacLink2().split("=")[1]);
                    startActivity(intent_onLine);
                } else if (type == 2) {
                    Intent intent_shop = new Intent(getActivity(), ShopDetailActivity.class);
                    intent_shop.putExtra("csId", image_list.get(curIndex).getTacLink2().split("=")[1]);
                    startActivity(intent_shop);
                }
            }
        });
    }


    //    首页数据联网
    private void request_DataBd(String lat, String lng) {
        // Asks for page 1 with 10 stores, sent with the given coordinates.
        String url = "https://www.app-backend.example/api/customStore/orderByDistance";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("page", "1");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("eeee", "success");
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        // Stores come under the list key here, not data as in the other responses.
                        // Each one is appended to data1, which is not cleared here, and its
                        // address is passed as the description argument of LocalBean.
                        JSONArray array = obj.getJSONArray("list");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            String logo = obj2.getString("logo");
                            String storePhoto = obj2.getString("storePhoto");
                            String csDesp = obj2.getString("address");
                            String sampleName = obj2.getString("sampleName");
                            String distance = obj2.getString("distance");
                            String csId = obj2.getString("csId");
                            LocalBean bean = new LocalBean(logo, storePhoto, csDesp, sampleName, distance, csId);
                            data1.add(bean);

                        }
                        // The adapter is created only after the loop, so no rows appear unless the
                        // whole array parses.
                        adapter1 = new Home_Sybd_Adapter(getContext(), data1);
                        list_bd.setAdapter(adapter1);
                        ImageOptions imageOptions =new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setLoadingDrawableId(R.mipmap.fuzhuang)
                        .setFailureDrawableId(R.mipmap.fuzhuang)
                                .setSize(300,300)
                        .build();
                        // The first three stores also fill the three shortcut icons; an icon with
                        // no store keeps its placeholder. Each icon is scaled to a 300x300
                        // FIT_XY image and shows the local placeholder while loading or on
                        // failure.
                        if (data1.size() > 0) x.image().bind(img1, "http://upload-bucket.example/" + data1.get(0).getLogo(),imageOptions);
                        if (data1.size() > 1) x.image().bind(img2, "http://upload-bucket.example/" + data1.get(1).getLogo(),imageOptions);
                        if (data1.size() > 2) x.image().bind(img3, "http://upload-bucket.example/" + data1.get(2).getLogo(),imageOptions);


                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This is the only request whose failure is shown to the user; the others leave
                // onError empty.
                Toast.makeText(getContext(), "出错了", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //home热卖联网
    private void request_hot() {
        // mDatas is cleared before posting, so the response replaces the earlier goods instead of
        // adding to them.
        mDatas.clear();
        String url = "https://www.app-backend.example/api/onlineGoods/orderHotTime";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("page", "1");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            Log.e("logo", "" + array.length());

                            JSONObject obj2 = array.getJSONObject(i);
                            String ongId = obj2.getString("ongId");
                            String ongName = obj2.getString("ongName");
                            String ongPic = obj2.getString("ongPic");
                            Log.e("dss", "ongPic:" + ongPic);
                            String ongDesp = obj2.getString("ongDesp");
                            String ongSalePrice = obj2.getString("ongSalePrice");
                            String ongLogo = obj2.getString("ongLogo");
                            // Only relative paths that contain upload get the host prefix.
                            // upload/a.png becomes the host plus upload/a.png, while a value that
                            // already starts with http, or has no upload in it, stays as it is.
                            if (ongLogo.contains("upload") && !ongLogo.startsWith("http")) {
                                ongLogo = "http://upload-bucket.example/" + ongLogo;
                            }
                            Log.e("logo", ongLogo);

                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            String maxdeductionTicket = obj2.getString("maxdeductionTicket");
                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales, maxdeductionTicket);
                            mDatas.add(goods);
                            Log.e("logo", mDatas.size() + "");
                        }
                        // The same mDatas list backs three adapters: the grid and both horizontal
                        // scroll views. Clicks in any of them therefore resolve through the same
                        // positions.
                        goodsAdapter = new OnLineGoodsAdapter(getContext(), mDatas);
                        goodsAdapter.notifyDataSetChanged();
                        grid_hot.setAdapter(goodsAdapter);
                        mAdapter = new HorizontalScrollviewAdapter(getContext(), mDatas);
                        myHorizontalScrollView.initDatas(mAdapter);
                        adapter3 = new HorizontalScrollviewAdapter3(getContext(), mDatas);
                        myHorizontalScrollView3.initDatas(adapter3);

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

    // 品牌联网

    private void request_Brands() {
        String url = "https://www.app-backend.example/api/BrandOrderByDefault";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("page", "1");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson maps the whole body onto Brands without checking a result code. The icons
                // of the first three entries are bound into pp1 to pp3 with centre-crop scaling,
                // and the local drawable shows while loading or on failure.
                Gson gson = new Gson();
                brands = gson.fromJson(result, Brands.class);
                ImageOptions imageOptions =new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(R.mipmap.fuzhuang)
                        .setFailureDrawableId(R.mipmap.fuzhuang)
                        .build();
                x.image().bind(pp1, "http://upload-bucket.example/" + brands.getData().get(0).getOnbIcon(), imageOptions);
                x.image().bind(pp2, "http://upload-bucket.example/" + brands.getData().get(1).getOnbIcon(), imageOptions);
                x.image().bind(pp3, "http://upload-bucket.example/" + brands.getData().get(2).getOnbIcon(), imageOptions);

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

    //热点新闻联网
    private void request_Hotspot() {
        // Emptying data first keeps a repeated call from appending titles twice. Each entry's
        // title becomes one NewsInfo, and the whole list goes to the ticker only when the code is
        // 100.
        if (data.size() > 0) {
            data.clear();
        }
        String url = "https://www.app-backend.example/api/quickPager";
        org.xutils.http.RequestParams params = new RequestParams(url);
        params.addBodyParameter("page", "1");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);


                    if (obj.getString("code").equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String tittle = object.getString("title");

                            NewsInfo news = new NewsInfo(tittle);
                            data.add(news);
                        }
                        myTextView.setData(data);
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
     * Resets both tab labels to gray so the caller can then mark one of them red.
     */
    private void clearColor() {
        linear_text1.setBackgroundResource(R.color.myGray);
        linear_text2.setBackgroundResource(R.color.myGray);
    }

    //    显示默认值
    private void setDefault() {
        // Produces the same state as tapping the local tab.
        clearColor();
        linear_text1.setBackgroundResource(R.color.red);
        list_bd.setVisibility(View.VISIBLE);
        grid_hot.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Only the two tab cases clear both tab highlights and set a red label again.
        switch (v.getId()) {
            // Opens the full brand screen; this needs no brand data.
            case R.id.img_pp_more:
                //品牌更多
                startActivity(new Intent(getActivity(), Brand2Activity.class));
                break;
            case R.id.img_pp1:
                //第一个品牌
                if (brands == null || brands.getData() == null || brands.getData().size() < 1) break;
                // Passes the brand's id and name as onbId and onbName.
                Intent intent_pp1 = new Intent(getActivity(), BrandActivity.class);
                String onbId = brands.getData().get(0).getOnbId();
                String onbName = brands.getData().get(0).getOnbName();
                intent_pp1.putExtra("onbId", onbId);
                intent_pp1.putExtra("onbName", onbName);
                startActivity(intent_pp1);
                break;
            case R.id.img_pp2:
                //第二个品牌
                if (brands == null || brands.getData() == null || brands.getData().size() < 2) break;
                Intent intent_pp2 = new Intent(getActivity(), BrandActivity.class);
                String onbId2 = brands.getData().get(1).getOnbId();
                String onbName2 = brands.getData().get(1).getOnbName();
                intent_pp2.putExtra("onbId", onbId2);
                intent_pp2.putExtra("onbName", onbName2);
                startActivity(intent_pp2);
                break;
            case R.id.img_pp3:
                //第三个品牌
                if (brands == null || brands.getData() == null || brands.getData().size() < 3) break;
                Intent intent_pp3 = new Intent(getActivity(), BrandActivity.class);
                String onbId3 = brands.getData().get(2).getOnbId();
                String onbName3 = brands.getData().get(2).getOnbName();
                intent_pp3.putExtra("onbId", onbId3);
                intent_pp3.putExtra("onbName", onbName3);
                startActivity(intent_pp3);
                break;
            case R.id.img_more:
                // Replaces whatever is in the activity's linear_fragment container with a new
                // NearFragment. No addToBackStack call is made, so Back does not return to this
                // screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linear_fragment, new NearFragment()).commit();
                break;
            case R.id.linear_local:
                clearColor();
                linear_text1.setBackgroundResource(R.color.red);
                list_bd.setVisibility(View.VISIBLE);
                grid_hot.setVisibility(View.GONE);
                break;
            case R.id.linear_hot:
                clearColor();
                linear_text2.setBackgroundResource(R.color.red);
                list_bd.setVisibility(View.GONE);
                grid_hot.setVisibility(View.VISIBLE);
                break;
            case R.id.img_fb:
                //第二个按钮
                if (data1.size() < 2) break;
                String csId2 = data1.get(1).getCsId();
                String name2 = data1.get(1).getSampleName();
                Toast.makeText(getContext(), "你点击的csId：" + csId2 + name2, Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent();
                intent2.putExtra("csId", csId2);
                intent2.putExtra("name", name2);
                intent2.setClass(getContext(), ShopDetailActivity.class);
                startActivity(intent2);
                break;
            case R.id.img_hc:
                //第一个按钮
                if (data1.size() < 1) break;
                String csId1 = data1.get(0).getCsId();
                String name1 = data1.get(0).getSampleName();
                Toast.makeText(getContext(), "你点击的csId：" + csId1 + name1, Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent();
                intent1.putExtra("csId", csId1);
                intent1.putExtra("name", name1);
                intent1.setClass(getContext(), ShopDetailActivity.class);
                startActivity(intent1);
                break;
            case R.id.img_hg:
                //第三个按钮
                if (data1.size() < 3) break;
                String csId = data1.get(2).getCsId();
                String name = data1.get(2).getSampleName();
                Toast.makeText(getContext(), "你点击的csId：" + csId + name, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("csId", csId);
                intent.putExtra("name", name);
                intent.setClass(getContext(), ShopDetailActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
