/*
 * Lists the stores of one category near the device as a pull-to-refresh list. initView reads the
 * category id and title from the intent and loads the saved latitude and longitude, falling back
 * to fixed coordinates when either is "-1". It then requests the first page and sets up both pull
 * gestures. request_Data posts the category, location and page number, parses each store into a
 * NearCustom appended to custom_list, and then creates or refreshes the adapter. The page,
 * isRefresh and isLoadMore fields are shared between the gesture callbacks and the asynchronous
 * response handlers. The handlers read these fields when the reply arrives, not when the request
 * was sent.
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
import cn.beldator.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 线下商家列表页面
* */
public class OfflineShopActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.shop_listV)
    PullToRefreshListView shopListV;
    /**
     * Read from the intent extra "scsId" and sent as the cscId body parameter of every page
     * request.
     */
    private String cscId;
    /**
     * One-based number of the most recently requested page; pull-down resets it to 1 and pull-up
     * adds 1 before requesting.
     */
    private int page = 1;
    /**
     * Set by the gesture callbacks and read by the response handlers: isRefresh makes a successful
     * reply replace custom_list, and isLoadMore makes a failed reply step page back. Both start
     * false, so the initial load appends to the empty list.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    private NearAdapter nearAdapter;
    /**
     * Shared with NearAdapter, so rows are added or cleared in place and then announced with
     * notifyDataSetChanged.
     */
    private List<NearCustom> custom_list = new ArrayList<>();
    private String lng;
    private String lat;
    private String name;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_shop);

        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        cscId = getIntent().getStringExtra("scsId");
        name = getIntent().getStringExtra("name");
        textTitle.setText(name);

        loadingDialog = new LoadingDialog(this);

        // If either saved value equals "-1", both are replaced together with longitude 120 and
        // latitude 30, so a mixed pair is never sent.
        lat = SpUtil.getString(this, "Latitude");
        lng = SpUtil.getString(this, "Longitude");
        if (lat.equals("-1") || lng.equals("-1")) {
            lng = "120";
            lat = "30";
        }
        Log.e("TAG", lng + "---all" + lat);
        // Requests page 1 while the page field is already 1, so the first pull-up asks for page 2.
        request_Data(cscId, lat, lng, 1, 10);
        loadingDialog.setMsg("正在加载数据,请稍后");
        loadingDialog.showDialog();

        // BOTH enables pull-down at the top and pull-up at the bottom; the two proxies below label
        // each end separately.
        shopListV.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = shopListV
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新"); // 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新..."); // 刷新时
        startLabels.setReleaseLabel("松开刷新"); // 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = shopListV.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载"); // 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在刷新..."); // 刷新时
        endLabels.setReleaseLabel("松开加载更多"); // 上拉达到一定距离时，显示的提示
        shopListV
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Resetting before the request means a following pull-up continues from
                        // page 2.
                        page = 1;
                        isRefresh = true;
                        isLoadMore = false;
                        String label = DateUtils.formatDateTime(OfflineShopActivity.this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        // 显示最后更新的时间
                        shopListV.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // The list is emptied when page 1 arrives so it replaces the old rows
                        // instead of being appended to them.
                        request_Data(cscId, lat, lng, 1, 10);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Increments before requesting; if the reply fails, onError steps page
                        // back because isLoadMore is set by then. For example, a failed page 3
                        // returns page to 2, so the next pull-up asks for 3 again.
                        page += 1;
                        request_Data(cscId, lat, lng, page, 10);
                        isRefresh = false;
                        isLoadMore = true;
                        String label = DateUtils.formatDateTime(OfflineShopActivity.this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        // 显示最后更新的时间
                        shopListV.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                    }
                }

                );
    }

    @Override
    protected void onStart() {
        // The listener is set again on every onStart, replacing the previous one.
        shopListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions with one leading row ahead of the data, so position 1
                // maps to custom_list index 0.
                String csId = custom_list.get(position - 1).getCsId();
                String name = custom_list.get(position - 1).getName();
                Toast.makeText(OfflineShopActivity.this, "你点击的csId：" + csId + name, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("csId", csId);
                intent.putExtra("name", name);
                intent.setClass(OfflineShopActivity.this, ShopDetailActivity.class);
                startActivity(intent);
            }
        });
        super.onStart();
    }


    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The title image closes the activity.
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * Posts the category and location for one page. A response with code "100" appends each store
     * to custom_list and refreshes the adapter over the whole list.
     */
    public void request_Data(String cscId, String lat, String lng,
                             int page, int row) {

        // Each call shows the loading dialog; onFinished dismisses it whether the request
        // succeeded, failed or was cancelled.
        loadingDialog.setMsg("正在加载数据,请稍后");
        loadingDialog.showDialog();

        RequestParams params = null;

        params = new RequestParams("https://api.example/api/customStore/thirdCateList");

        // 将得到的经度和纬度设置在此接口上
        params.addBodyParameter("cscId", cscId);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        // The page number travels as a decimal string, for example 2 becomes "2".
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("rows", "10");

        // xUtils delivers these callbacks on the main thread, so they can update views and
        // custom_list directly.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("aaa", "onSuccess");
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Any other code leaves the list and adapter untouched, while onFinished still
                    // clears the dialog and the pull indicator.
                    if (code.equals("100")) {
                        JSONArray arry = obj.getJSONArray("list");
                        // Old rows are dropped only once a refresh reply parses as code "100", so
                        // a failed refresh keeps the previous list on screen.
                        if (isRefresh) {
                            custom_list.clear();
                        }
                        for (int i = 0; i < arry.length(); i++) {
                            JSONObject obj1 = arry.getJSONObject(i);
                            // getString throws if any key is missing. That abandons the rest of
                            // the page: items already added stay in custom_list, but the adapter
                            // is not refreshed.
                            String address = obj1.getString("address");
                            Log.e("aaa", "address" + address);
                            String star = obj1.getString("star");
                            Log.e("aaa", "star" + star);
                            String distance = obj1.getString("distance");
                            String csId = obj1.getString("csId");
                            String name = obj1.getString("name");
                            String returnTicket = obj1.getString("returnTicket");
                            String totalSales = obj1.getString("totalSales");
                            String cityId = obj1.getString("cityId");
                            String storePhoto = obj1.getString("storePhoto");
                            // 相对路径补全为完整地址
                            if (storePhoto.contains("upload")) {
                                if (!storePhoto.startsWith("http")) {
                                    storePhoto = "http://media-upload.example/" + storePhoto;
                                }
                            }
                            NearCustom nearCustom = new NearCustom();
                            nearCustom.setAddress(address);
                            nearCustom.setCityId(cityId);
                            nearCustom.setCsId(csId);
                            nearCustom.setDistance(distance);
                            nearCustom.setName(name);
                            nearCustom.setReturnTicket(returnTicket);
                            nearCustom.setStar(star);
                            nearCustom.setTotalSales(totalSales);
                            nearCustom.setStorePhoto(storePhoto);
                            custom_list.add(nearCustom);


                        }
                        Log.e("aaa", "custom_list.size()" + custom_list.size());
                        loadingDialog.dismiss();
                        // The adapter is created on the first successful page and reused
                        // afterwards, since it already holds the same custom_list instance.
                        if (nearAdapter == null) {
                            nearAdapter = new NearAdapter(OfflineShopActivity.this, custom_list);
                            shopListV.setAdapter(nearAdapter);
                        } else {
                            nearAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("error", "error aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                Toast.makeText(OfflineShopActivity.this, "加载失败,请检查网络", Toast.LENGTH_SHORT).show();
                // Only a failed pull-up undoes its increment; a failed pull-down or initial load
                // leaves page at 1.
                if (isLoadMore) {
                    OfflineShopActivity.this.page -= 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Ends the pull indicator started by either gesture; this runs after onSuccess,
                // onError or onCancelled.
                shopListV.onRefreshComplete();
                loadingDialog.dismiss();
            }

        });

    }
}
