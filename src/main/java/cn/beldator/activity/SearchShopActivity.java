/*
 * Searches stores by the name passed in the intent and lists them in a pull-to-refresh list that
 * loads ten rows per page. initData reads the name and the saved coordinates and loads page 1.
 * Pulling down clears the list and reloads page 1, while pulling up asks for the next page, and
 * every reply appends its rows to the shared custom_list. The page counter and the isLoadMore flag
 * are shared between the pull handlers and the request callback. Tapping a row opens the store's
 * detail screen with its id and name.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.NearAdapter;
import cn.beldator.bean.NearCustom;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshListView;
import cn.beldator.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商店搜索  ---- 搜索页面
 */

public class SearchShopActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.pull_list)
    PullToRefreshListView pullList;

    /**
     * Coordinates held as strings from shared preferences, replaced by fixed defaults when either
     * one is "-1".
     */
    private String lat;
    private String lng;
    private boolean isRefresh;
    /**
     * Set by the pull handlers; onError reads it to decide whether to roll back the page counter.
     */
    private boolean isLoadMore;
    /**
     * Last page requested: 1 after a refresh, then incremented on each pull-up.
     */
    private int page = 1;
    /**
     * Created on the first successful reply and then kept, so later replies only notify it.
     */
    private NearAdapter nearAdapter;
    /**
     * Backing list for the adapter. Replies append to it, and only a pull-down clears it.
     */
    private List<NearCustom> custom_list = new ArrayList<>();
    /**
     * Search term from the name extra, reused for every page request.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);
        ButterKnife.bind(this);
        initView();
    }
    private void initView() {
        textTitle.setText("商店搜索");
        initData();
        // BOTH enables pull-down and pull-up; the two proxies below set the header labels and the
        // footer labels separately.
        pullList.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = pullList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = pullList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在刷新...");// 刷新时
        endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示

        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 is requested after the list is cleared, so its rows fill an empty list
                // instead of adding to old ones.
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                // 下拉刷新
                String label = DateUtils.formatDateTime(
                        SearchShopActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新标签
                pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                custom_list.clear();
                // The adapter does not exist yet if no successful reply has arrived.
                if (nearAdapter != null) {
                    nearAdapter.notifyDataSetChanged();
                }
                request_Data(name,lat,lng,"1","10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                page++;
                request_Data(name,lat,lng,page+"","10");

                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(
                        SearchShopActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新标签
                pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });

        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions are one ahead of custom_list indices, so the tapped position is
                // reduced by one to find the store; position 1 maps to index 0.
                String csId = custom_list.get(position - 1).getCsId();
                String name = custom_list.get(position - 1).getName();
                Intent intent = new Intent();
                intent.putExtra("csId",csId);
                intent.putExtra("name",name);
                intent.setClass(SearchShopActivity.this,ShopDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {

          name = getIntent().getStringExtra("name");//搜索的附近的店铺
        Log.e("bbb","name2:"+name);
         lat= SpUtil.getString(this,"Latitude");
         lng= SpUtil.getString(this,"Longitude");
        // A stored "-1" in either coordinate makes both fall back to longitude 120 and latitude
        // 30.
        if(lat.equals("-1") || lng.equals("-1")){
            lng = "120";
            lat = "30";
        }
        Log.e("TAG",lng+"---"+lat);
        request_Data(name,lat,lng,"1","10");

    }


    /**
     * Posts the search term, coordinates, page and a fixed row count of 10 as form fields, then
     * parses the reply in the callback.
     */
    private void request_Data(String storeName,String lat,String lng,String page,String rows) {

        String urlStores = "https://www.shop-api.example/api/customStore/searchStore";
        RequestParams params = new RequestParams(urlStores);
        params.addBodyParameter("storeName",storeName);
        params.addBodyParameter("lat", lat + "");
        params.addBodyParameter("lng", lng + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("success", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Rows are added only when the reply code is "100"; any other code leaves the
                    // list unchanged.
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj1 = array.getJSONObject(i);
                            String address = obj1.getString("address");
                            String returnTicket = obj1.getString("returnTicket");
                            String star = obj1.getString("star");
                            String distance = obj1.getString("distance");
                            String csId = obj1.getString("csId");
                            String name = obj1.getString("name");
                            String totalSales = obj1.getString("totalSales");
                            String storePhoto = obj1.getString("storePhoto");
                            // 相对路径补全为完整地址
                            if(storePhoto.contains("upload")){
                                if(!storePhoto.startsWith("http")){
                                    storePhoto = "http://upload-bucket.example/"+storePhoto;
                                }
                            }
                            NearCustom custom = new NearCustom(address, star, distance,csId, name, totalSales, storePhoto,returnTicket);
                            custom_list.add(custom);
                        }
                        // The first response builds the adapter over the whole accumulated list;
                        // later responses notify it of the new items.
                        if (nearAdapter == null) {
                            nearAdapter = new NearAdapter(SearchShopActivity.this, custom_list);
                            pullList.setAdapter(nearAdapter);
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
                // A failed pull-up undoes its increment. If page 3 fails, page goes back to 2 and
                // the next pull-up asks for page 3 again.
                if (isLoadMore) {
                    SearchShopActivity.this.page--;
                }
                // Stops the pull spinner; onFinished also calls this after the request ends.
                pullList.onRefreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                pullList.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                pullList.onRefreshComplete();
            }
        });
    }

    @OnClick({R.id.img_title, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            // The search button is bound here but has no case of its own, so a click on it does
            // nothing.
            default:
                break;
        }
    }
}
