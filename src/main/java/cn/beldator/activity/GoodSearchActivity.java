/*
 * Searches online goods by a keyword passed in the launching Intent, shows the results in a
 * pull-to-refresh grid, and opens a detail screen for a tapped item. Pulling down reloads page 1
 * and pulling up requests the next page. Both go through getData, which posts the keyword, page
 * and a fixed page size of 10, then parses the JSON reply into the shared mDatas list. The page
 * and isLoadMore fields are shared between the pull listener and the network callbacks, which is
 * how a failed load-more steps the page counter back.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.OnLineGoodsAdapter;
import cn.beldator.bean.OnLineGoods;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoodSearchActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.pull_Refresh)
    PullToRefreshGridView pullRefresh;

    private String keyWord;
    /**
     * Last page requested. It starts at 1, is raised by each pull-up and is reset by a pull-down.
     */
    private int page = 1;
    /**
     * Results accumulated across pages. The adapter is built over this same list, so items must be
     * added here before notifyDataSetChanged.
     */
    private List<OnLineGoods> mDatas = new ArrayList<>();
    private OnLineGoodsAdapter goodsAdapter;
    private boolean isRefresh;
    /**
     * Set when the latest request is a pull-up. onError reads it to undo the page increment.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_search);

        // Binding has to happen after setContentView and before initView, since the annotated view
        // fields are null until then.
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        textTitle.setText("商品搜索");
        // Kept in a field so that every later refresh and page load reuses the same search term.
        keyWord = getIntent().getStringExtra("keyWord");
        Log.e("bbb","keywords:"+keyWord);
        // The first page loads at once, before the listeners are attached, so the initial results
        // do not wait for a pull gesture.
        getData(keyWord, 1);
        // BOTH enables pull-down and pull-up. The two proxies below label each end separately:
        // (true, false) for the header and (false, true) for the footer.
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout pullDownRefresh = pullRefresh.getLoadingLayoutProxy(true, false);
        pullDownRefresh.setPullLabel("下拉刷新");
        pullDownRefresh.setRefreshingLabel("正在刷新...");
        pullDownRefresh.setReleaseLabel("松开刷新");

        ILoadingLayout pullUpRefresh = pullRefresh.getLoadingLayoutProxy(false, true);
        pullUpRefresh.setPullLabel("上拉加载");
        pullUpRefresh.setRefreshingLabel("正在刷新...");
        pullUpRefresh.setReleaseLabel("松开加载更多");
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // The list is emptied when the page 1 response arrives, so it replaces the old
                // results.
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                String label = DateUtils.formatDateTime(
                        GoodSearchActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新刷新label
                pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData(keyWord, 1);
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Incremented before the request, so a pull-up after page 1 asks for page 2.
                page++;
                getData(keyWord, page);
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(
                        GoodSearchActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

            }
        });
        pullRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position indexes mDatas directly, the same list the adapter displays.
                String ongId = mDatas.get(position).getOngId();
                Intent intent = new Intent(GoodSearchActivity.this, OnLineGoodsDetailsActivity.class);
                intent.putExtra("ongId", ongId);
                startActivity(intent);
            }
        });
    }

    /**
     * The page parameter shadows the field, which is why the error callback names
     * GoodSearchActivity.this.page explicitly.
     */
    private void getData(String keywords, int page) {
        RequestParams params = new RequestParams("https://api.shop.example/api/onlineGoods/orderByKeywords");
        params.addBodyParameter("keywords", keywords);
        // Page and rows are sent as form strings, and rows fixed at 10 sets the page size.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Completing the refresh first hides the loading indicator even if parsing below
                // throws. onFinished repeats the call after every outcome.
                pullRefresh.onRefreshComplete();
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");

                    // Only code 100 is treated as success. Any other code leaves the list and the
                    // grid unchanged.
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        // Clearing only for page 1 makes a pull-down replace the results, while
                        // later pages append.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        // An empty data array adds nothing, but on page 1 the list was already
                        // cleared, so the grid ends up empty.
                        for (int i = 0; i < array.length(); i++) {
                            Log.e("logo",""+array.length());
                            // A missing field throws JSONException and aborts the loop. Goods
                            // already added stay in mDatas, but the adapter is not notified.
                            JSONObject obj2 = array.getJSONObject(i);
                            String ongId = obj2.getString("ongId");
                            String ongName = obj2.getString("ongName");
                            String ongPic = obj2.getString("ongPic");
                            String ongDesp = obj2.getString("ongDesp");
                            String ongSalePrice = obj2.getString("ongSalePrice");
                            String ongLogo = obj2.getString("ongLogo");
                            String maxdeductionTicket = obj2.getString("maxdeductionTicket");
                            // The file host is prefixed only when the logo contains "upload" and
                            // does not start with "http"; any other value is kept as returned.
                            if (ongLogo.contains("upload") && !ongLogo.startsWith("http")) {
                                ongLogo = "http://files.shop.example/" + ongLogo;
                            }
                            Log.e("logo",ongLogo);
                            String ongStore = obj2.getString("ongStore");
                            String ongSales = obj2.getString("ongSales");

                            OnLineGoods goods = new OnLineGoods(ongId, ongName, ongPic, ongDesp, ongSalePrice, ongLogo, ongStore, ongSales,maxdeductionTicket);
                            mDatas.add(goods);
                            Log.e("logo",""+mDatas.size());
                        }
                        // The first response builds the adapter over the whole accumulated list;
                        // later ones notify it, so the grid keeps its place after a pull-up.
                        if (goodsAdapter == null) {
                            goodsAdapter = new OnLineGoodsAdapter(GoodSearchActivity.this, mDatas);
                            pullRefresh.setAdapter(goodsAdapter);
                        } else {
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(GoodSearchActivity.this, "未搜到相关产品!", Toast.LENGTH_SHORT).show();
                // Only a pull-up is rolled back, so the next pull-up asks for the same page again.
                if (isLoadMore) {
                    GoodSearchActivity.this.page--;
                }
                pullRefresh.onRefreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request also stops the refresh indicator.
                pullRefresh.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                pullRefresh.onRefreshComplete();
            }
        });
    }

    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.img_title:
                // The title image acts as a back button and closes this screen.
                finish();
                break;
            case R.id.text_menu:
                break;
        }
    }
}
