/*
 * Shows the signed-in user's shop orders in an expandable list, with one group per order, a tab
 * per status and pull-to-refresh paging. A tab selection, a resume or a pull-down resets page to 1
 * and replaces orderBean with a fresh fetch. A pull-up raises page and appends the next ten orders
 * to that same list. Tab 0 uses the all-orders request, and every other tab sends its index as the
 * status filter. Adapter button callbacks find the order in orderBean through the group index in
 * the view tag, then either open another screen or post an order action, after which the current
 * tab reloads from page 1.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.OrderExpandListAdapter;
import cn.beldator.adapter.OrderExpandListAdapter1;
import cn.beldator.bean.Evaluatebeen;
import cn.beldator.bean.Evalue;
import cn.beldator.bean.OrderBean1;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;
import cn.beldator.view.Myexpandablelistview;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description：商城订单列表
 */
public class OrderActivity extends Activity implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener,
        OrderExpandListAdapter.Callbackleft, OrderExpandListAdapter.Callbackright {
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.order_exlist)
    Myexpandablelistview orderExlist;
    @BindView(R.id.iv_no_orders)
    ImageView ivNoOrders;
    @BindView(R.id.tv_no_orders)
    TextView tvNoOrders;
    @BindView(R.id.PullToRefreshScrollView)
    PullToRefreshScrollView PullToRefreshScrollView;
    @BindView(R.id.text_title)
    TextView textTitle;
    /**
     * Orders behind the list, shared by the load methods, the click handlers and the adapter. A
     * page-1 load replaces it, and the load-more calls add to its data list in place, so it must
     * already be set before any pull-up or button tap.
     */
    private OrderBean1 orderBean;
    /**
     * Rebuilt on every page-1 load that returns data; the load-more calls only notify it, so it
     * stays null until such a load has happened.
     */
    private OrderExpandListAdapter1 expandadapter;
    private LoadingDialog dialog;
    /**
     * Tab titles in tab order; a title's index is also the status value sent to the server for
     * that tab.
     */
    String[] status = {"全部", "待付款", "待发货", "待收货", "待评价", "已完成", "退货退款"};
    /**
     * Page last requested for the current tab; each request asks for 10 rows, so page 3 covers
     * orders 21 to 30.
     */
    private int page = 1;
    /**
     * Index of the selected tab. 0 picks the all-orders requests and any other value is sent as
     * orderStatus.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        dialog = new LoadingDialog(this);
        initView();
        initTab(tabLayout);
        // Runs after initTab, so this scrollable mode replaces the fixed mode set there.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The caller must pass "position" as a decimal string naming a tab from 0 to 6; a missing
        // extra makes parseInt throw, and an index past the last tab makes getTabAt return null.
        int pos = Integer.parseInt(getIntent().getStringExtra("position"));
        // The first added tab is already selected, so selecting tab 0 only fires the empty
        // reselect callback and onResume does the load. Any other index fires onTabSelected, which
        // sets position and loads that status.
        tabLayout.getTabAt(pos).select();
    }

    @Override
    protected void onStart() {
        super.onStart();
        String isLogin = SpUtil.getString(this, "isLogin");
        Log.e("bbbb", isLogin);
        // Without a stored "true" flag the user is sent to login, and this screen is closed so
        // back does not return to it.
        if (!isLogin.equals("true")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab on every resume, so orders changed on the payment, detail or
        // evaluation screens show their new status here.
        page = 1;
        if (position == 0) {
            getOrderList(page);
        } else {
            getOrderStatue(page, position);
        }
    }

    private void initTab(TabLayout tabLayout) {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (String aTitle : status) {
            tabLayout.addTab(tabLayout.newTab().setText(aTitle));
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                /* 点击tab时回调 */
                page = 1;
                // Stored so later pulls, paging and post-action reloads keep using the same
                // filter.
                position = tab.getPosition();
                if (position == 0) {
                    getOrderList(page);
                } else {
                    getOrderStatue(page, position);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initView() {
        textTitle.setText("商城订单");
        textMenu.setText("实体店订单");
        textMenu.setVisibility(View.VISIBLE);
        ILoadingLayout pullUpRefresh = PullToRefreshScrollView.getLoadingLayoutProxy(false, true);
        pullUpRefresh.setPullLabel("上拉跳转界面");
        pullUpRefresh.setRefreshingLabel("正在加载...");
        // BOTH enables the header pull and the footer pull; onRefresh tells them apart with
        // isFooterShown.
        PullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        PullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-up asks for the next page and appends it, for example page 1 then page 2
                // giving up to 20 orders. A pull-down starts over at page 1 and replaces the list.
                if (refreshView.isFooterShown()) {
                    page = page + 1;
                    if (position == 0) {
                        getMoreList(page);
                    } else {
                        getMoreOrderStatue(position, page);
                    }
                } else {
                    page = 1;
                    if (position == 0) {
                        getOrderList(page);
                    } else {
                        getOrderStatue(page, position);
                    }
                }
            }
        });
        // No group arrow and no divider; every group is expanded after a load anyway, so there is
        // nothing to toggle.
        orderExlist.setGroupIndicator(null);
        orderExlist.setDivider(null);
        orderExlist.setOnGroupClickListener(this);
        orderExlist.setOnChildClickListener(this);
    }

    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                Intent intent = new Intent(this, Order2Activity.class);
                intent.putExtra("position", "0");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only the group index is used, so tapping any item of an order opens the detail screen
        // for the whole order.
        OrderBean1.DataBean dataBean = orderBean.getData().get(groupPosition);
        Intent intent = new Intent(this, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", dataBean);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        // Returns false, so the list still handles the click after the detail screen is started.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        OrderBean1.DataBean dataBean = orderBean.getData().get(groupPosition);
        Intent intent = new Intent(this, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", dataBean);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        // Returning true consumes the click, so tapping an order header does not collapse its
        // expanded items.
        return true;
    }

    /**
     * 商城订单
     */
    synchronized void getOrderList(final int page) {
        dialog.showDialog();
        RequestParams params = new RequestParams("https://www.shop-api.example/api/onlineOrder/findAllOrder");
        // Page number and page size are sent as strings; rows stays at 10 so page arithmetic
        // matches the load-more calls.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                Log.e("ssss", "线上订单:" + result);
                Gson gson = new Gson();
                // Replaces the whole order list, dropping any pages appended earlier.
                orderBean = gson.fromJson(result, OrderBean1.class);

                Log.e("ssss", "Gson+success");
                // The empty view depends on the item count of the first order: no orders gives 0,
                // and a first order with no items also gives 0 even if later orders exist.
                int size = orderBean.getData().isEmpty() ? 0 : orderBean.getData().get(0).getOrderItem().size();
                if (size == 0) {
                    ivNoOrders.setVisibility(View.VISIBLE);
                    tvNoOrders.setVisibility(View.VISIBLE);
                    orderExlist.setVisibility(View.GONE);
                } else {
                    ivNoOrders.setVisibility(View.GONE);
                    tvNoOrders.setVisibility(View.GONE);
                    orderExlist.setVisibility(View.VISIBLE);

                    // A new adapter is built over the new orderBean, because the old adapter still
                    // refers to the previous list.
                    expandadapter = new OrderExpandListAdapter1(orderBean, "1", OrderActivity.this, OrderActivity.this, OrderActivity.this);
                    expandadapter.notifyDataSetChanged();
                    orderExlist.setAdapter(expandadapter);
                    // Expands each group so every order shows its items at once, as group taps
                    // never toggle them.
                    for (int i = 0; i < orderBean.getData().size(); i++) {
                        orderExlist.expandGroup(i);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                // Ends the pull spinner on failure; the earlier list stays on screen unchanged.
                PullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载更多
     */
    synchronized void getMoreList(final int page) {
        dialog.showDialog();
        RequestParams params = new RequestParams("https://www.shop-api.example/api/onlineOrder/findAllOrder");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                OrderBean1 orderBean1 = gson.fromJson(result, OrderBean1.class);
                // Adds each new order to the list already held by orderBean; a page with no orders
                // adds nothing.
                for (int i = 0; i < orderBean1.getData().size(); i++) {
                    List<OrderBean1.DataBean> list = orderBean.getData();
                    list.add(orderBean1.getData().get(i));
                }
                // Expands every group again, so the appended ones open too.
                for (int i = 0; i < orderBean.getData().size(); i++) {
                    orderExlist.expandGroup(i);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The refresh is done here so the appended groups are drawn. The null check covers
                // the case where no page-1 load has built an adapter yet.
                if (expandadapter != null) {
                    expandadapter.notifyDataSetChanged();
                }
                PullToRefreshScrollView.onRefreshComplete();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void leftclick(View v) {
        // The tag has the form side.group. For example "0.3" splits into "0" and "3", so this
        // left-button action works on the order at index 3 of orderBean.
        String[] split = v.getTag().toString().split("\\.");
        if (split[0].equals("0")) {
            String to_id = orderBean.getData().get(Integer.parseInt(split[1])).getOnoId();
            int to_status = Integer.parseInt(orderBean.getData().get(Integer.parseInt(split[1])).getStatus());
            // Status 5 or 6 deletes the order, 7 cancels its refund, and any other status cancels
            // the order.
            if (to_status == 5 || to_status == 6) {
                orderdelete(to_id, to_status);
            } else if (to_status == 7) {
                orderCancelRefund(to_id, to_status);
            } else {
                ordercancel(to_id + "", to_status);
            }
        }
    }

    @Override
    public void rightclick(View v) {
        String[] split = v.getTag().toString().split("\\.");
        // Only tags starting with "1." act here. Status 1 opens payment with the order id and
        // total price, status 3 confirms receipt and status 4 opens evaluation. Any other status
        // does nothing.
        if (split[0].equals("1")) {
            final String to_id = orderBean.getData().get(Integer.parseInt(split[1])).getOnoId();
            final String price = orderBean.getData().get(Integer.parseInt(split[1])).getOnoTotalPrice();
            final int to_status = Integer.parseInt(orderBean.getData().get(Integer.parseInt(split[1])).getStatus());
            if (to_status == 1) {
                Intent intent = new Intent(this, SelectPayActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("ogoId", to_id);
                intent.putExtra("value", price);
                startActivity(intent);
            } else if (to_status == 3) {
                getGoods(to_id);
            } else if (to_status == 4) {
                // Builds one evaluation entry per item of the order, from its name, logo and
                // detail id, and passes them all together to the evaluation screen.
                List<Evalue> list = new ArrayList<Evalue>();
                for (int i = 0; i < orderBean.getData().get(Integer.parseInt(split[1])).getOrderItem().size(); i++) {
                    OrderBean1.DataBean.OrderItemBean orderItemBean = orderBean.getData().get(Integer.parseInt(split[1])).getOrderItem().get(i);
                    Evalue evalue = new Evalue(orderItemBean.getName(), orderItemBean.getLogo(), orderItemBean.getOrderDetailId() + "");
                    list.add(evalue);
                }
                Evaluatebeen evaluatebeen = new Evaluatebeen(list);
                Intent intent = new Intent(this, EvaluateActivity2.class);
                intent.putExtra("evaluatebeen", evaluatebeen);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取不同状态商城订单
     */
    synchronized void getOrderStatue(final int page, final int position) {
        dialog.showDialog();
        RequestParams params = new RequestParams("https://www.shop-api.example/api/onlineOrder/findOrderByStatus");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");
        // The tab index is the status filter, so tab 2 sends "2".
        params.addBodyParameter("orderStatus", position + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("ssss", "不同状态订单：" + result);
                Gson gson = new Gson();
                orderBean = gson.fromJson(result, OrderBean1.class);
                // Here the empty view depends only on how many orders came back, unlike the
                // all-orders load.
                int size = orderBean.getData().size();
                if (size == 0) {
                    ivNoOrders.setVisibility(View.VISIBLE);
                    tvNoOrders.setVisibility(View.VISIBLE);
                    orderExlist.setVisibility(View.GONE);
                } else {
                    ivNoOrders.setVisibility(View.GONE);
                    tvNoOrders.setVisibility(View.GONE);
                    orderExlist.setVisibility(View.VISIBLE);
                    // Same rebuild and full expansion as the all-orders load, so paging and taps
                    // read the new orderBean.
                    expandadapter = new OrderExpandListAdapter1(orderBean, "1", OrderActivity.this, OrderActivity.this, OrderActivity.this);
                    expandadapter.notifyDataSetChanged();
                    orderExlist.setAdapter(expandadapter);
                    for (int i = 0; i < orderBean.getData().size(); i++) {
                        orderExlist.expandGroup(i);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PullToRefreshScrollView.onRefreshComplete();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载更多
     */
    synchronized void getMoreOrderStatue(final int position, final int page) {
        dialog.showDialog();
        RequestParams params = new RequestParams("https://www.shop-api.example/api/onlineOrder/findOrderByStatus");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");
        params.addBodyParameter("orderStatus", position + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // Appends the next page of the same status to orderBean in place, as getMoreList
                // does for all orders.
                OrderBean1 orderBean2 = gson.fromJson(result, OrderBean1.class);
                for (int i = 0; i < orderBean2.getData().size(); i++) {
                    List<OrderBean1.DataBean> list = orderBean.getData();
                    list.add(orderBean2.getData().get(i));
                }
                for (int i = 0; i < orderBean.getData().size(); i++) {
                    orderExlist.expandGroup(i);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Notifies the existing adapter so the appended orders are drawn; it stays null if
                // no page-1 load has returned data.
                if (expandadapter != null) {
                    expandadapter.notifyDataSetChanged();
                }
                PullToRefreshScrollView.onRefreshComplete();
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消退款
     */
    synchronized void orderCancelRefund(String orderId, final int statue) {
        // Posts only the order id; the status argument is not sent.
        RequestParams params = new RequestParams("https://www.shop-api.example/api/onlineOrder/cancelRefund");
        params.addBodyParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsb;
                try {
                    jsb = new JSONObject(result);
                    // getString throws JSONException when a key is missing, and the catch below
                    // handles that. Only code "100" shows the server's data text as the message.
                    String code = jsb.getString("code");
                    String data = jsb.getString("data");
                    if (code.equals("100")) {
                        ToastUtil.showToast(OrderActivity.this, data);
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
                // Reloads from page 1 after any outcome, so the refund state shown follows the
                // server.
                page = 1;
                if (position == 0) {
                    getOrderList(page);
                } else {
                    getOrderStatue(page, position);
                }
            }
        });
    }

    /**
     * 取消订单
     */
    synchronized void ordercancel(final String orderId, final int statue) {
        // Delegates to orderAction with this endpoint and its success text; the status argument is
        // not sent.
        orderAction("https://www.shop-api.example/api/onlineOrder/cancelOnlineOrder", orderId, "操作成功");
    }

    /**
     * 确定收货, as OrderDetailActivity does.
     */
    synchronized void getGoods(String orderId) {
        // Confirms receipt for a status 3 order through orderAction, which reloads the list
        // afterwards.
        orderAction("https://www.shop.example/api/onlineOrder/confirmReceiveGoods", orderId, "已确认");
    }

    /**
     * 删除订单
     */
    synchronized void orderdelete(String orderId, final int statue) {
        // Used for status 5 and 6 orders; the reload afterwards takes the deleted order out of the
        // list.
        orderAction("https://www.shop-api.example/api/onlineOrder/deleteOnlineOrder", orderId, "删除成功");
    }

    /**
     * Posts the order id to url. Only a "100" code shows the toast done; a missing "code" key
     * throws JSONException, which is caught and logged. The list reloads whatever the answer, so
     * the shown status follows the server (a deleted order drops out).
     */
    private void orderAction(String url, String orderId, final String done) {
        RequestParams params = new RequestParams(url);
        // Only the order id is posted; each caller chooses the endpoint and the success text.
        params.addBodyParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    if (code.equals("100")) {
                        Toast.makeText(OrderActivity.this, done, Toast.LENGTH_SHORT).show();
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
                page = 1;
                // Reads position when the reply arrives, so if the user changed tabs in the
                // meantime, the tab now shown is the one reloaded.
                if (position == 0) {
                    getOrderList(page);
                } else {
                    getOrderStatue(page, position);
                }
            }
        });
    }
}
