/*
 * Shows a paged, pull-to-refresh list of stores for the city named in the launching intent.
 * Startup is a chain of asynchronous steps. First the city name is matched against the server's
 * city list to get cID. Then the fixed street address in initLBS is geocoded within that city to
 * get lat and lng. The geocode callback then posts a message whose handler calls request_Data.
 * Every page request reads the shared fields cID, lat, lng and page, and appends the parsed stores
 * to custom_list, the one list the adapter shows and item clicks index into.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.NearAdapter;
import cn.beldator.bean.NearCustom;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshListView;
import cn.beldator.utils.LoadingDialog;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the geocoder listener itself, so GeoCoder results come back to onGetGeoCodeResult,
 * which sets the coordinates that list requests send.
 */
public class JingXuanActivity extends Activity implements OnGetGeoCoderResultListener {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;

    private String cityName;
    /**
     * Server id of cityName, set only by getCityId when a key of the city list maps to that name;
     * otherwise it stays null.
     */
    private String cID;
    private PullToRefreshListView jingxuanListV;
    /**
     * One-based number of the last page requested: pull down resets it to 1, pull up adds 1, and a
     * failed pull-up load subtracts it back.
     */
    private int page = 1;
    private boolean isRefresh;//下拉刷新还是 上来加载更多

    /**
     * Latitude and longitude as decimal strings, filled from the geocode result; until then they
     * are null.
     */
    private String lat;
    private String lng;
    private NearAdapter nearAdapter;
    /**
     * True while the latest request is a pull-up page, so onError knows to undo the page
     * increment.
     */
    private boolean isLoadMore;
    /**
     * Holds the dialog of the latest request only; each request_Data call replaces it, and
     * onDestroy dismisses that one.
     */
    private LoadingDialog loadingDialog;
    /**
     * Single backing list for the adapter and for item clicks; pages are appended to it, and only
     * pull down clears it.
     */
    private List<NearCustom> custom_list = new ArrayList<>();

    /**
     * 初始化百度定位
     */
    GeoCoder mSearch = null;

    /**
     * Runs only after the city lookup finishes. It geocodes a fixed street name within cityName,
     * so the coordinates are that address's point in the city, not the device's position; the
     * result arrives in onGetGeoCodeResult.
     */
    private void initLBS() {
        // 创建地理编码检索实例
        mSearch = GeoCoder.newInstance();
        // 设置地理编码检索监听者
        mSearch.setOnGetGeoCodeResultListener(this);
        String address= "世纪大道";
        //geo search
        mSearch.geocode(new GeoCodeOption().city(cityName).address(address));
    }

    /**
     * Created on the thread that builds the activity, so message 0 makes request_Data, which opens
     * a dialog and touches views, run on the main thread whatever thread delivered the geocode
     * result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    request_Data(cID, lat, lng, page + "", "" + 10);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jing_xuan);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Without a non-empty city extra no lookup or geocode starts, so the list stays empty until
     * the user pulls, and those requests go out without city id or coordinates.
     */
    private void initView() {
        cityName = getIntent().getStringExtra("city");
        if (cityName != null && !cityName.equals("")) {
            getCityId(); //根据cityName，获取cId
            textTitle.setText(cityName);
        }
        //设置上拉下拉刷新的数据
        jingxuanListV = (PullToRefreshListView) findViewById(R.id.jingxuan_listV);
        // 上下两端都可刷新
        jingxuanListV.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉刷新
        ILoadingLayout startLabels = jingxuanListV.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示
        // 上拉加载
        ILoadingLayout endLabels = jingxuanListV.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在刷新...");// 刷新时
        endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示

        jingxuanListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                // Clearing and notifying before the request makes old rows vanish at once; the new
                // page 1 is then appended to the emptied list.
                custom_list.clear();
                if (nearAdapter != null) {
                    nearAdapter.notifyDataSetChanged();
                }
                String label = DateUtils.formatDateTime(JingXuanActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                jingxuanListV.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                request_Data(cID, lat, lng, page + "", "" + 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the call so the request asks for the next page, e.g. page 3
                // after pages 1 and 2; onError takes it back to 2 if that load fails.
                page++;
                request_Data(cID, lat, lng, page + "", "" + 10);
                // The flags are set after the request is sent but before its callbacks are
                // delivered, so onError sees isLoadMore as true for this load.
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(JingXuanActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                jingxuanListV.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
        jingxuanListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions run one ahead of custom_list indexes, so the first store row
                // arrives as position 1 and maps to index 0. The store's id and name go to
                // ShopDetailActivity as extras.
                String csId = custom_list.get(position - 1).getCsId();
                String name = custom_list.get(position - 1).getName();
                Intent intent = new Intent();
                intent.putExtra("csId", csId);
                intent.putExtra("name", name);
                intent.setClass(JingXuanActivity.this, ShopDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts to the city list endpoint and searches the response for the key whose value equals
     * cityName.
     */
    private void getCityId() {
        RequestParams params = new RequestParams("https://www.shop.example/api/location/cityList");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", "请求城市参数成功");
                Log.e("wu", "result:" + result);
                try {
                    JSONObject jsb = new JSONObject(result);
                    // Only code "100" counts as success; any other code leaves cID unset.
                    if (jsb.getString("code").equals("100")) {
                        JSONObject city = jsb.getJSONObject("data");
                        // data is an object keyed by city id with city names as values; e.g. with
                        // data {"12":"杭州"} and cityName 杭州, cID becomes "12". The first matching
                        // key wins.
                        Iterator keys = city.keys();
                        // 遍历data
                        while (keys.hasNext()) {
                            String next = (String) keys.next();
                            Log.e("wu", next);
                            String name = city.getString(next);
                            if (cityName.equals(name)) {
                                cID = next;
                                break;
                            }
                        }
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

            // onFinished also runs after an error or cancel, so the geocode and list request still
            // start, with cID still null in that case.
            @Override
            public void onFinished() {
                // 城市id查到后再定位城市，列表请求才带上cId
                initLBS();
            }
        });
    }

    /**
     * Shows a loading dialog, then posts the city id, coordinates and page with a row count of 10.
     * On success code "100", each store in list becomes a NearCustom appended to custom_list.
     */
    private void request_Data(String id, String lat, String lng, String page, String rows) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMsg("正在加载数据,请稍后");
        loadingDialog.showDialog();
        RequestParams params = new RequestParams("https://www.shop.example/api/customStore/orderByDistance");
        params.addBodyParameter("cityId", id);
        params.addBodyParameter("lat", lat + "");
        params.addBodyParameter("lng", lng + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("success", result);
                loadingDialog.dismiss();
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    // Any other code adds nothing; the dialog and refresh indicator are still
                    // reset in onFinished.
                    if (code.equals("100")) {
                        JSONArray list = jsb.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsb2 = list.getJSONObject(i);
                            String address = jsb2.getString("address");
                            String returnTicket = jsb2.getString("returnTicket");
                            String star = jsb2.getString("star");
                            String distance = jsb2.getString("distance");
                            String csId = jsb2.getString("csId");
                            String name = jsb2.getString("name");
                            String totalSales = jsb2.getString("totalSales");
                            String storePhoto = jsb2.getString("logo");
                            // 相对路径补全为完整地址
                            if (storePhoto.contains("upload") && !storePhoto.startsWith("http")) {
                                // E.g. a logo of "upload/a.png" gets the file host base prepended;
                                // logos already starting with http, or without "upload", are kept
                                // as they are.
                                storePhoto = "http://files.cdn.example/" + storePhoto;
                            }
                            NearCustom NearCustom = new NearCustom(address, star, distance, csId, name, totalSales, storePhoto, returnTicket);
                            custom_list.add(NearCustom);
                        }
                        // The first page builds the adapter over the whole custom_list; later pages
                        // notify it, so the list shows all pages loaded so far and keeps its place.
                        if (nearAdapter == null) {
                            nearAdapter = new NearAdapter(JingXuanActivity.this, custom_list);
                            jingxuanListV.setAdapter(nearAdapter);
                        } else {
                            nearAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the pull-up increment so the next pull up retries the same page.
                if (isLoadMore) {
                    JingXuanActivity.this.page--;
                }
                loadingDialog.dismiss();
                jingxuanListV.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                loadingDialog.dismiss();
                jingxuanListV.onRefreshComplete();
            }

            // Runs after success, error or cancel; the success path relies on it to end the
            // refresh indicator, since onSuccess does not call onRefreshComplete.
            @Override
            public void onFinished() {
                loadingDialog.dismiss();
                jingxuanListV.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses only the dialog of the latest request; the field is null when no request was
        // made.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 百度地理编码结果回调
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // On a failed or empty geocode no list request is made, and lat and lng keep their
        // previous values.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(JingXuanActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
        } else {
            lat = "" + geoCodeResult.getLocation().latitude;
            lng = "" + geoCodeResult.getLocation().longitude;
            Log.e("wu", "纬度:" + geoCodeResult.getLocation().latitude + "经度:" + geoCodeResult.getLocation().longitude);
            // Message 0 makes mHandler call request_Data with the current page.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(JingXuanActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        } else {
            //取经纬度
            lat = "" + reverseGeoCodeResult.getLocation().latitude;
            lng = "" + reverseGeoCodeResult.getLocation().longitude;
            Log.e("wu", "纬度:" + reverseGeoCodeResult.getLocation().latitude + "经度:" + reverseGeoCodeResult.getLocation().longitude);
            mHandler.sendEmptyMessage(0);
        }
    }

    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back image closes the screen; the menu text has no action.
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                break;
        }
    }
}
