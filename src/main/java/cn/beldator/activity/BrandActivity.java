/*
 * Shows the online goods of one brand in a grid inside a pull-to-refresh scroll view; the brand id
 * and title come from the launching Intent. Pulling down reloads page 1 and replaces the list, and
 * pulling up asks for the next page and appends it. The page counter is shared by both gestures
 * and by the request callbacks: a failed later page rolls it back, so the next pull-up retries
 * that same page. Tapping a cell opens the goods details screen for that item's ongId.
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.OnLineGoodsAdapter;
import cn.beldator.bean.OnLineGoods;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BrandActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.grid_goods)
    NoScrollGridView gridGoods;
    @BindView(R.id.refresh)
    PullToRefreshScrollView refresh;
    private String onbId;
    private String onbName;
    private OnLineGoodsAdapter goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        onbId = intent.getStringExtra("onbId");
        onbName = intent.getStringExtra("onbName");
        Log.e("bbb",onbId + "----" + onbName);
        textTitle.setText(onbName);
        // Loads the first page before init wires the listeners; page already starts at 1, so the
        // counter and this request agree.
        requestData(1);
        init();
    }

    private void init() {
        // BOTH enables pull-down and pull-up; the two proxies below label the top and bottom
        // loading layouts separately.
        refresh.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout pullDownRefresh = refresh
                .getLoadingLayoutProxy(true, false);
        pullDownRefresh.setPullLabel("下拉刷新");
        pullDownRefresh.setRefreshingLabel("正在刷新...");
        pullDownRefresh.setReleaseLabel("松开刷新");
        //监听上拉刷新
        ILoadingLayout pullUpRefresh = refresh
                .getLoadingLayoutProxy(false, true);
        pullUpRefresh.setPullLabel("上拉加载");
        pullUpRefresh.setRefreshingLabel("正在刷新...");
        pullUpRefresh.setReleaseLabel("松开加载更多");
        //设置监听
        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Resets the page to 1, so the reply replaces the list instead
                // of being added to it.
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                String label = DateUtils.formatDateTime(
                        BrandActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                refresh.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                requestData(page);
            }
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // The counter moves before the request, and requestData keeps the page it was
                // given, so the reply and any rollback refer to this page even if the counter
                // changes again meanwhile.
                page++;
                requestData(page);
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(BrandActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                refresh.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
            }
        });
        gridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDatas, the same list the adapter was built over, so the tapped
                // cell and the id match.
                String ongId = mDatas.get(position).getOngId();
                Intent intent = new Intent(BrandActivity.this, OnLineGoodsDetailsActivity.class);
                intent.putExtra("ongId",ongId);
                startActivity(intent);
            }
        });
    }

    /**
     * Last page requested: raised by pull-up, reset to 1 by pull-down, lowered again by
     * rollBackPage.
     */
    private int page = 1;
    /*** 是否是刷新 **/
    private boolean isRefresh = true;
    /*** 是否加载更多 **/
    private boolean isLoadMore = false;
    /**
     * Requests one page of 10 goods for the brand. Only code "100" adds items; a page 1 reply
     * replaces mDatas, and items of later pages are appended to it.
     */
    private void requestData(final int page) {
        RequestParams params = new RequestParams("https://www.shop-api.example/api/onlineGoods/orderByBrand");
        params.addBodyParameter("brandId",onbId);
        params.addBodyParameter("page",page + "");
        params.addBodyParameter("rows","10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb",result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")){
                        JSONArray array = obj.getJSONArray("data");
                        List<OnLineGoods> pageDatas = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            Log.e("logo",array.length() + "");
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongId = obj2.getString("ongId");
                            String ongName = obj2.getString("ongName");
                            String ongPic = obj2.getString("ongPic");
                            String ongDesp = obj2.getString("ongDesp");
                            String ongSalePrice = obj2.getString("ongSalePrice");
                            String ongLogo = obj2.getString("ongLogo");
                            String maxdeductionTicket = obj2.getString("maxdeductionTicket");
                            // A relative logo path containing "upload" gets the uploads host
                            // prepended; values already starting with http are kept as they are.
                            if (ongLogo.contains("upload") && !ongLogo.startsWith("http")) {
                                ongLogo = "http://uploads.shop-api.example/" + ongLogo;
                            }
                            Log.e("logo",ongLogo);
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");
                            OnLineGoods goods = new OnLineGoods(ongId,ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales,maxdeductionTicket);
                            pageDatas.add(goods);
                            Log.e("logo",mDatas.size() + "");
                        }
                        if (page == 1) {
                            mDatas.clear();
                        }
                        mDatas.addAll(pageDatas);
                        // A new adapter is built over mDatas and set on the grid after every
                        // accepted page, so the grid redraws from the full list.
                        goodsAdapter = new OnLineGoodsAdapter(BrandActivity.this,mDatas);
                        goodsAdapter.notifyDataSetChanged();
                        gridGoods.setAdapter(goodsAdapter);
                    } else {
                        // A reply whose code is not "100" adds nothing and undoes this page's
                        // increment.
                        rollBackPage(page);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed item fails the whole page: items are merged only after the loop
                    // ends, so nothing from this reply is added.
                    rollBackPage(page);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rollBackPage(page);
                refresh.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                refresh.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the refresh indicator
                // is closed in every case.
                refresh.onRefreshComplete();
            }
        });
    }

    /**
     * Lowers page by one only when the failed page is above 1 and is still the latest one
     * requested. Page 3 failing while page is 3 gives 2. A late failure for page 2 after page has
     * moved to 3 changes nothing, and a failed page 1 leaves the counter alone.
     */
    private void rollBackPage(int failedPage) {
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    /**
     * Backing list for the grid and for the item-click lookup; a page 1 reply clears it before
     * adding.
     */
    private List<OnLineGoods> mDatas = new ArrayList<>();
    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
        }
    }
}
