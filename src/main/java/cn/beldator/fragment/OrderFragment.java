/*
 * Shows the mall orders of one status tab in an expandable list, loaded ten at a time from the
 * order API. newInstance stores the tab number and onCreate reads it back. getOrders maps the tab
 * number to a status and fetches pages into orderBean, which backs the adapter. Pulling down,
 * onResume and every finished order action reload page 1, while pulling up appends the next page.
 * Clicking an order opens its details, and the adapter's left and right buttons cancel, delete,
 * pay or evaluate depending on the order's status code.
 */
package cn.beldator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldator.R;
import cn.beldator.activity.EvaluateActivity2;
import cn.beldator.activity.OrderDetailActivity;
import cn.beldator.activity.SelectPayActivity;
import cn.beldator.adapter.OrderExpandListAdapter;
import cn.beldator.adapter.OrderExpandListAdapter1;
import cn.beldator.bean.Evaluatebeen;
import cn.beldator.bean.Evalue;
import cn.beldator.bean.OrderBean1;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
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
 * One page of Order1Fragment's order tabs: the mall orders of one tab, with the same actions as
 * OrderActivity's list.
 */
public class OrderFragment extends Fragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener,
        OrderExpandListAdapter.Callbackleft, OrderExpandListAdapter.Callbackright {
    /**
     * Bundle key for the tab number, from 1 to 6.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * orderStatus sent for tab pages 1..6 (全部, 待付款, 待发货, 待收货, 待评价, 退货退款); 0 asks for all
     * orders.
     */
    private static final int[] ORDER_STATUS = {0, 1, 2, 3, 4, 6};
    /**
     * Tab number from the arguments; it selects the entry of ORDER_STATUS.
     */
    private int mPage;
    /**
     * Last page requested. The pull listeners move it, and onError steps it back.
     */
    private int page = 1;
    /**
     * All pages loaded so far. Its data list is what the adapter shows and what the click handlers
     * index by group position.
     */
    private OrderBean1 orderBean;
    private OrderExpandListAdapter1 expandadapter;
    private PullToRefreshScrollView pullRefresh;
    private Myexpandablelistview orderExlist;
    private ImageView ivNoOrders;
    private TextView tvNoOrders;

    public static OrderFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; getOrders needs a value from 1 to 6.
        mPage = getArguments().getInt(ARG_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        pullRefresh = (PullToRefreshScrollView) view.findViewById(R.id.pull_Refresh);
        orderExlist = (Myexpandablelistview) view.findViewById(R.id.order_exlist);
        ivNoOrders = (ImageView) view.findViewById(R.id.iv_no_orders);
        tvNoOrders = (TextView) view.findViewById(R.id.tv_no_orders);
        // BOTH enables pulling down to reload and pulling up to load the next page.
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                getOrders(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances before the request is sent; a failed load steps it back in onError.
                page++;
                getOrders(page);
            }
        });
        // Removes the arrow indicator and dividers; getOrders keeps every group expanded.
        orderExlist.setGroupIndicator(null);
        orderExlist.setDivider(null);
        orderExlist.setOnGroupClickListener(this);
        orderExlist.setOnChildClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Orders changed on the payment, evaluation or detail screens show their new state.
        page = 1;
        getOrders(page);
    }

    /**
     * 商城订单 of this tab; page 1 replaces the list, later pages are appended.
     */
    private void getOrders(final int page) {
        // Tab 1 gives status 0, which is sent to findAllOrder without orderStatus. Tab 5 gives 4,
        // which is sent to findOrderByStatus with orderStatus=4.
        int status = ORDER_STATUS[mPage - 1];
        RequestParams params;
        if (status == 0) {
            params = new RequestParams("https://www.shop-api.example/api/onlineOrder/findAllOrder");
        } else {
            params = new RequestParams("https://www.shop-api.example/api/onlineOrder/findOrderByStatus");
            params.addBodyParameter("orderStatus", status + "");
        }
        // Ten orders per page.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("ssss", "订单:" + result);
                OrderBean1 bean = new Gson().fromJson(result, OrderBean1.class);
                // A new adapter is made on page 1, or on the first load of any page, and older
                // rows are dropped. Later pages add to the same list and only redraw.
                if (page == 1 || orderBean == null) {
                    orderBean = bean;
                    expandadapter = new OrderExpandListAdapter1(orderBean, "1", getActivity(), OrderFragment.this, OrderFragment.this);
                    orderExlist.setAdapter(expandadapter);
                } else {
                    orderBean.getData().addAll(bean.getData());
                    expandadapter.notifyDataSetChanged();
                }
                // The empty state depends on the whole list, so an empty later page keeps the list
                // on screen.
                boolean empty = orderBean.getData().size() == 0;
                ivNoOrders.setVisibility(empty ? View.VISIBLE : View.GONE);
                tvNoOrders.setVisibility(empty ? View.VISIBLE : View.GONE);
                orderExlist.setVisibility(empty ? View.GONE : View.VISIBLE);
                // Expands every group so that the items show without a tap.
                for (int i = 0; i < orderBean.getData().size(); i++) {
                    orderExlist.expandGroup(i);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only pages after the first step back, so the next pull up asks for the same page
                // again. The parameter holds the page this request used.
                if (page > 1) {
                    OrderFragment.this.page = page - 1;
                }
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Ends the pull animation after both success and failure.
                pullRefresh.onRefreshComplete();
            }
        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        openDetail(groupPosition);
        // Returning true consumes the click, so the group does not collapse as the detail screen
        // opens.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        openDetail(groupPosition);
        // Returning false lets the list also handle the child click.
        return false;
    }

    private void openDetail(int groupPosition) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        // The order is passed as a Serializable under "bean", inside a bundle under "bundle".
        bundle.putSerializable("bean", orderBean.getData().get(groupPosition));
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Left button ("0.<group>"): delete (status 5, 6), cancel the refund (7), else cancel the
     * order.
     */
    @Override
    public void leftclick(View v) {
        // Tags have the form "<button>.<group>": "0.3" splits into "0" and "3", meaning the left
        // button of group 3. The dot needs escaping because split takes a regex.
        String[] split = v.getTag().toString().split("\\.");
        if (split[0].equals("0")) {
            OrderBean1.DataBean dataBean = orderBean.getData().get(Integer.parseInt(split[1]));
            // The status is stored as text in the bean and is compared here as a number.
            int to_status = Integer.parseInt(dataBean.getStatus());
            if (to_status == 5 || to_status == 6) {
                orderAction("deleteOnlineOrder", dataBean.getOnoId(), "删除成功");
            } else if (to_status == 7) {
                orderAction("cancelRefund", dataBean.getOnoId(), null);
            } else {
                orderAction("cancelOnlineOrder", dataBean.getOnoId(), "操作成功");
            }
        }
    }

    /**
     * Right button ("1.<group>"): pay (status 1) or evaluate (status 4).
     */
    @Override
    public void rightclick(View v) {
        String[] split = v.getTag().toString().split("\\.");
        if (split[0].equals("1")) {
            // Uses the same tag format with 1 as the button; any other status does nothing.
            OrderBean1.DataBean dataBean = orderBean.getData().get(Integer.parseInt(split[1]));
            int to_status = Integer.parseInt(dataBean.getStatus());
            if (to_status == 1) {
                Intent intent = new Intent(getActivity(), SelectPayActivity.class);
                // Sends type "0", the order id under ogoId and the total price under value.
                intent.putExtra("type", "0");
                intent.putExtra("ogoId", dataBean.getOnoId());
                intent.putExtra("value", dataBean.getOnoTotalPrice());
                startActivity(intent);
            } else if (to_status == 4) {
                List<Evalue> list = new ArrayList<Evalue>();
                // Builds one Evalue for each item of the order, from its name, its logo and its
                // detail id as text.
                for (OrderBean1.DataBean.OrderItemBean orderItemBean : dataBean.getOrderItem()) {
                    list.add(new Evalue(orderItemBean.getName(), orderItemBean.getLogo(), orderItemBean.getOrderDetailId() + ""));
                }
                Intent intent = new Intent(getActivity(), EvaluateActivity2.class);
                intent.putExtra("evaluatebeen", new Evaluatebeen(list));
                startActivity(intent);
            }
        }
    }

    /**
     * Posts orderId to /api/onlineOrder/&lt;action&gt;; on "100" shows the toast (cancelRefund shows
     * the server's data text), then reloads this tab.
     */
    private void orderAction(final String action, String orderId, final String toast) {
        // action is the last path segment, for example cancelRefund.
        RequestParams params = new RequestParams("https://www.shop-api.example/api/onlineOrder/" + action);
        params.addBodyParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    // Only code "100" shows a toast. Other codes and JSON errors are silent apart
                    // from the printed stack trace.
                    if (jsb.getString("code").equals("100")) {
                        Toast.makeText(getActivity(), toast == null ? jsb.getString("data") : toast, Toast.LENGTH_SHORT).show();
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
                // Reloads page 1 whether the action succeeded, failed or was refused, so the tab
                // shows the server's current state.
                page = 1;
                getOrders(page);
            }
        });
    }
}
