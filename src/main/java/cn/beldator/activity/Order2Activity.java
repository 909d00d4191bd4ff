/*
 * Shows a store's offline orders under six tabs. Tab 0 lists direct-buy orders in a
 * pull-to-refresh ListView, and tabs 1 to 5 show order groups in an expandable list inside a
 * pull-to-refresh ScrollView. A tab selection, a pull gesture, or a finished cancel or delete sets
 * the shared page field and calls a loader. The loader posts page and rows=10 through xUtils and
 * parses the JSON reply with Gson. First-page loads replace orderBean and rebuild the adapter,
 * while load-more calls append the next page's groups to orderBean's list. Group, child and
 * adapter-button clicks all read orderBean by group index, so they act on whatever the last load
 * left there.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.DirectBuyAdapter;
import cn.beldator.adapter.OrderExpandListAdapter;
import cn.beldator.adapter.OrderExpandListAdapter2;
import cn.beldator.bean.DirectBuyBean;
import cn.beldator.bean.OrderBean2;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshListView;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.utils.LoadingDialog;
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
 * The activity is its own group and child click listener, and it is passed as the last three
 * constructor arguments of OrderExpandListAdapter2. Every one of these handlers looks up the
 * clicked order in the current orderBean.
 */
public class Order2Activity extends Activity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, OrderExpandListAdapter.Callbackleft, OrderExpandListAdapter.Callbackright {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.PullToRefreshScrollView)
    PullToRefreshScrollView PullToRefreshScrollView;
    @BindView(R.id.order_exlist)
    Myexpandablelistview orderExlist;
    @BindView(R.id.iv_no_orders)
    ImageView ivNoOrders;
    @BindView(R.id.tv_no_orders)
    TextView tvNoOrders;
    @BindView(R.id.pull_list)
    PullToRefreshListView pullList;
    /**
     * Shown by the four expandable-list loaders and dismissed in both their onSuccess and
     * onFinished. The direct-buy loader never shows it.
     */
    private LoadingDialog dialog;
    /**
     * Holds the last full response for tabs 1 to 5. Load-more calls append to its list, and click
     * handlers index into it. It stays null until the first such response is parsed.
     */
    private OrderBean2 orderBean;
    private OrderExpandListAdapter2 expandadapter;

    /**
     * Tab labels in tab order, so a label's index is the value that ends up in position.
     */
    String[] status = new String[]{"直接下单", "全部", "待使用", "待付款", "待评价", "已完成"};
    /**
     * Index of the selected tab, 0 to 5. Every refresh branch and initData switch on it to pick a
     * loader and a status code.
     */
    private int position = 0;
    /**
     * One-based page number sent to the server. It is reset to 1 on tab change, on pull-down and
     * after a cancel or delete, and it is incremented before each pull-up request.
     */
    private int page = 1;
    private DirectBuyAdapter buyAdapter;
    /**
     * Set true by pull-up and false by pull-down on the direct-buy list.
     */
    private boolean isLoadMore;
    /**
     * Every direct-buy row loaded so far. It is cleared only when tab 0 is selected or pulled
     * down, so pages add up across pull-ups.
     */
    private List<DirectBuyBean.ListBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order2);
        ButterKnife.bind(this);
        dialog = new LoadingDialog(Order2Activity.this);
        initView();
        initTab(tabLayout);
        // Overrides the MODE_FIXED that initTab sets, so the six tabs scroll sideways instead of
        // being squeezed into the width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The "position" extra must be a string holding a whole number from 0 to 5. For example,
        // "3" selects the tab labelled 待付款, which then loads with status 1. A non-numeric string
        // makes parseInt throw, and a number outside the range gives no tab to select.
        int pos = Integer.parseInt(getIntent().getStringExtra("position"));
        // addTab already selected tab 0, so selecting it again goes to onTabReselected, which does
        // nothing. For any other index, onTabSelected updates position and starts the load, so
        // initData runs only for tab 0.
        tabLayout.getTabAt(pos).select();
        if (pos == 0) {
            initData();
        }
    }

    /**
     * Reloads the current tab at the current page after making the matching container visible.
     * Callers set page first: onCreate relies on its initial 1, and the cancel and delete
     * callbacks set it to 1. Status codes sent here are tab 2 → 2, tab 3 → 1, tab 4 → 3 and tab 5
     * → 7, the same as the tab listener.
     */
    private void initData() {
        if (position == 0) {
            // Tab 0 uses the plain pull list, and every other tab uses the scroll view with the
            // expandable list. Only one of the two is visible at a time.
            pullList.setVisibility(View.VISIBLE);
            PullToRefreshScrollView.setVisibility(View.GONE);
            //直接下单
            getDirectBuyList(page);
        } else if (position == 1) {
            pullList.setVisibility(View.GONE);
            PullToRefreshScrollView.setVisibility(View.VISIBLE);
            //全部
            getAllOrderList(page);
        } else if (position == 2) {
            pullList.setVisibility(View.GONE);
            PullToRefreshScrollView.setVisibility(View.VISIBLE);
            //待使用
            getListByStatue(page, 2);
        } else if (position == 3) {
            pullList.setVisibility(View.GONE);
            PullToRefreshScrollView.setVisibility(View.VISIBLE);
            //待付款
            getListByStatue(page, 1);
        } else if (position == 4) {
            pullList.setVisibility(View.GONE);
            PullToRefreshScrollView.setVisibility(View.VISIBLE);
            //待评价
            getListByStatue(page, 3);
        } else if (position == 5) {
            pullList.setVisibility(View.GONE);
            PullToRefreshScrollView.setVisibility(View.VISIBLE);
            //已完成
            getListByStatue(page, 7);
        }
    }

    private void initView() {
        textTitle.setText("实体店订单");

        // The (false, true) proxy covers only the footer, so these labels change just the pull-up
        // view of the scroll container.
        final ILoadingLayout pullUpRefresh = PullToRefreshScrollView.getLoadingLayoutProxy(false, true);
        pullUpRefresh.setPullLabel("上拉跳转界面");
        pullUpRefresh.setRefreshingLabel("正在加载...");

        // BOTH lets the scroll view be pulled down to reload and pulled up to load more. Both
        // gestures arrive in the single onRefresh below.
        PullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);//可以上拉，也可以下拉
        PullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                Log.e("wu", "position1:" + position);
                // With a single-callback listener, the visible footer is the only way this code
                // tells a pull-up from a pull-down.
                if (refreshView.isFooterShown()) { //上拉
                    // Only the all-orders tab loads more from the scroll view. For example, after
                    // the first load page is 1, and a pull-up sends page 2 to getMoreList1.
                    if (position == 1) {
                        page = page + 1;
                        //全部
                        getMoreList1(page);
                    } else {
                        // Other tabs end the refresh at once so the footer does not stay in its
                        // loading state with no request running.
                        PullToRefreshScrollView.onRefreshComplete();
                    }
                } else {//下拉
                    // A pull-down always restarts from the first page, and the loaders called here
                    // replace orderBean rather than append to it.
                    page = 1;
                    if (position == 0) {
                        data.clear();
                        //直接下单
                        getDirectBuyList(page);
                    } else if (position == 1) {
                        //全部
                        getAllOrderList(page);
                    } else if (position == 2) {
                        //待使用
                        getListByStatue(page, 2);
                    } else if (position == 3) {
                        //待付款
                        getListByStatue(page, 1);
                    } else if (position == 4) {
                        //待评价
                        getListByStatue(page, 3);
                    } else if (position == 5) {
                        //已完成
                        getListByStatue(page, 7);
                    }
                }
            }
        });
        // Removing the default group indicator and dividers leaves the adapter's own views to draw
        // each order.
        orderExlist.setGroupIndicator(null);//去掉默认的小三角
        orderExlist.setDivider(null);

        // Group and child clicks both open the order detail screen through the handlers at the end
        // of the class.
        orderExlist.setOnGroupClickListener(this);
        orderExlist.setOnChildClickListener(this);

        pullList.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy covers only the header, so the next three labels apply to
        // pull-down.
        ILoadingLayout pullDownRefresh = pullList.getLoadingLayoutProxy(true, false);
        pullDownRefresh.setPullLabel("下拉刷新");
        pullDownRefresh.setRefreshingLabel("正在刷新...");
        pullDownRefresh.setReleaseLabel("松开刷新");

        ILoadingLayout pullUpRefresh1 = pullList.getLoadingLayoutProxy(false, true);
        pullUpRefresh1.setPullLabel("上拉加载");
        pullUpRefresh1.setRefreshingLabel("正在刷新...");
        pullUpRefresh1.setReleaseLabel("松开加载更多");

        // OnRefreshListener2 gives separate pull-down and pull-up callbacks, so no footer check is
        // needed here.
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("wu", "position---:" + position);
                isLoadMore = false;
                page = 1;
                // Status codes sent from this listener are tab 2 → 1, tab 3 → 3, tab 4 → 2 and tab
                // 5 → 7.
                if (position == 0) {
                    // getDirectBuyList appends every row it receives to data, so clearing first
                    // makes page 1 replace the list rather than follow the old rows.
                    data.clear();
                    //直接下单
                    getDirectBuyList(page);
                } else if (position == 1) {
                    //全部
                    getAllOrderList(page);
                } else if (position == 2) {
                    //待使用
                    getListByStatue(page, 1);
                } else if (position == 3) {
                    //待付款
                    getListByStatue(page, 3);
                } else if (position == 4) {
                    //待评价
                    getListByStatue(page, 2);
                } else if (position == 5) {
                    //已完成
                    getListByStatue(page, 7);
                }
                // The label is set as soon as the request is posted, not when it returns, so it
                // records when the pull happened.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = true;
                // page moves forward before the request, so a pull-up after page 1 asks for page
                // 2, and the next one asks for page 3.
                page++;
                // data is not cleared here, so the new page's rows are added after the ones
                // already shown.
                if (position == 0) {
                    //直接下单
                    getDirectBuyList(page);
                } else if (position == 1) {
                    //全部
                    getMoreList1(page);
                } else if (position == 2) {
                    //待使用
                    getMoreListStatue(page, 1);
                } else if (position == 3) {
                    //待付款
                    getMoreListStatue(page, 3);
                } else if (position == 4) {
                    //待评价
                    getMoreListStatue(page, 2);
                } else if (position == 5) {
                    //已完成
                    getMoreListStatue(page, 7);
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
    }


    private void initTab(TabLayout mTabLayout) {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The loop variable shadows the status field, and each label becomes one tab in array
        // order.
        for (String status : status) {
            mTabLayout.addTab(mTabLayout.newTab().setText(status));
        }


        // The listener is attached only after all tabs are added, so the automatic selection of
        // tab 0 while tabs are added starts no load. onCreate covers that case itself.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new tab always starts from the first page.
                page = 1;
                // position is stored before the branches so that the refresh listeners and
                // initData later act on the new tab.
                position = tab.getPosition();
                Log.e("wu", "position:" + position);
                if (position == 0) {
                    // Clearing data before the reload keeps rows from a previous visit to tab 0
                    // from appearing twice.
                    data.clear();
                    pullList.setVisibility(View.VISIBLE);
                    PullToRefreshScrollView.setVisibility(View.GONE);
                    //直接下单
                    getDirectBuyList(page);
                } else {
                    pullList.setVisibility(View.GONE);
                    PullToRefreshScrollView.setVisibility(View.VISIBLE);
                    if (position == 1) {
                        //全部
                        getAllOrderList(page);
                    } else if (position == 2) {
                        //待使用
                        getListByStatue(page, 2);
                    } else if (position == 3) {
                        //待付款
                        getListByStatue(page, 1);
                    } else if (position == 4) {
                        //待评价
                        getListByStatue(page, 3);
                    } else if (position == 5) {
                        //已完成
                        getListByStatue(page, 7);
                    }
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

    // 全部
    synchronized void getAllOrderList(int page) {
        // Loads one page of all orders and replaces orderBean and the adapter with it. The
        // synchronized lock covers only building and posting the request; the reply arrives later
        // in the callback, after the lock is released.
        dialog.showDialog();
        String abs = "https://www.shop.example/api/offlineOrder/allOrder";
        RequestParams params = new RequestParams(abs);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
                Gson gson = new Gson();
                Log.e("ssss", result);
                orderBean = gson.fromJson(result, OrderBean2.class);
                // size counts the detail rows of the first order group, not the number of groups,
                // and is 0 for an empty list. For example, if the first group has 0 details and a
                // second group has 2, size is 0 and the empty view is shown.
                int size = orderBean.getList().isEmpty() ? 0 : orderBean.getList().get(0).getOrderDetail().size();
                Log.e("ssss", "size:" + size + "");
                // A new adapter is built on every load, so the list shows only this response's
                // groups.
                expandadapter = new OrderExpandListAdapter2(orderBean, "1", Order2Activity.this, Order2Activity.this, Order2Activity.this);
                expandadapter.notifyDataSetChanged();
                orderExlist.setAdapter(expandadapter);

                if (size == 0) {
                    ivNoOrders.setVisibility(View.VISIBLE);
                    tvNoOrders.setVisibility(View.VISIBLE);
                    orderExlist.setVisibility(View.GONE);
                } else {
                    ivNoOrders.setVisibility(View.GONE);
                    tvNoOrders.setVisibility(View.GONE);
                    orderExlist.setVisibility(View.VISIBLE);

                    // Groups start collapsed in an ExpandableListView, so each one is expanded to
                    // show its children. This runs after setAdapter because the indexes refer to
                    // the new adapter's groups.
                    for (int i = 0; i < orderBean.getList().size(); i++) {
                        orderExlist.expandGroup(i);//关键步骤，初始化时，将ExpandableListView以展开的方式显示

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows a toast. The dialog is closed in onFinished, which
                // follows.
                Toast.makeText(Order2Activity.this, "网络出错了", Toast.LENGTH_SHORT).show();
                PullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the dialog and the pull
                // indicator are reset on every path.
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    // 上拉加载
    synchronized void getMoreListStatue(int page, final int position) {
        // Fetches the next page for one status and appends its groups to orderBean's list. The
        // position parameter holds the status code, not the tab index, and it shadows the field of
        // the same name.
        dialog.showDialog();
        String abs = "https://www.shop.example/api/offlineOrder/orderList";
        RequestParams params = new RequestParams(abs);
        params.addBodyParameter("status", "" + position);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
                Gson gson = new Gson();
                // The reply is parsed into a local object so orderBean keeps the pages already
                // loaded. orderBean must already hold a list from an earlier load, because the
                // loop below adds into it.
                OrderBean2 orderBean2 = gson.fromJson(result, OrderBean2.class);

                for (int i = 0; i < orderBean2.getList().size(); i++) {
                    List<OrderBean2.ListBean> list = orderBean.getList();
                    list.add(orderBean2.getList().get(i));
                }
                // The loop runs over the whole combined list, so both old and newly added groups
                // end up expanded.
                for (int i = 0; i < orderBean.getList().size(); i++) {
                    orderExlist.expandGroup(i);//关键步骤，初始化时，将ExpandableListView以展开的方式显示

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
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Same load-more flow as getMoreListStatue, but for the all-orders endpoint and without a
     * status parameter.
     */
    synchronized void getMoreList1(int page) {
        dialog.showDialog();
        String abs = "https://www.shop.example/api/offlineOrder/allOrder";
        RequestParams params = new RequestParams(abs);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
                Gson gson = new Gson();
                OrderBean2 orderBean2 = gson.fromJson(result, OrderBean2.class);

                for (int i = 0; i < orderBean2.getList().size(); i++) {
                    List<OrderBean2.ListBean> list = orderBean.getList();
                    list.add(orderBean2.getList().get(i));
                }
                // If the first page showed the empty view, a later page that brings groups makes
                // the list visible again.
                if (!orderBean.getList().isEmpty()) {
                    ivNoOrders.setVisibility(View.GONE);
                    tvNoOrders.setVisibility(View.GONE);
                    orderExlist.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < orderBean.getList().size(); i++) {
                    orderExlist.expandGroup(i);//关键步骤，初始化时，将ExpandableListView以展开的方式显示
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
                Toast.makeText(Order2Activity.this, "网络出错了", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Done in onFinished so the adapter built by the earlier getAllOrderList picks up
                // the appended groups. This call needs that adapter to exist already.
                expandadapter.notifyDataSetChanged();
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    // 分状态获取
    synchronized void getListByStatue(int page, final int position) {
        // Loads the first page for one status and replaces orderBean. Here too the position
        // parameter is the status code sent to the server, such as 7 for the tab labelled 已完成.
        Log.e("rrr", "aaa");
        dialog.showDialog();
        String abs = "https://www.shop.example/api/offlineOrder/orderList";
        RequestParams params = new RequestParams(abs);
        params.addBodyParameter("status", "" + position);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("rrr", "bbb");
                dialog.dismiss();
                Gson gson = new Gson();
                orderBean = gson.fromJson(result, OrderBean2.class);
                // Unlike getAllOrderList, size here counts order groups, so any non-empty list is
                // shown.
                int size = orderBean.getList().size();

                Log.e("rrr", "aaa" + "+size:" + size);
                // On an empty reply the list is only hidden, and the adapter from the previous
                // load stays attached.
                if (size == 0) {
                    ivNoOrders.setVisibility(View.VISIBLE);
                    tvNoOrders.setVisibility(View.VISIBLE);
                    orderExlist.setVisibility(View.GONE);
                } else {
                    ivNoOrders.setVisibility(View.GONE);
                    tvNoOrders.setVisibility(View.GONE);
                    orderExlist.setVisibility(View.VISIBLE);
                    // A new adapter is built only when groups exist. The pull indicator is ended
                    // in onFinished, because onSuccess here does not end it.
                    expandadapter = new OrderExpandListAdapter2(orderBean, "1", Order2Activity.this, Order2Activity.this, Order2Activity.this);
                    expandadapter.notifyDataSetChanged();
                    orderExlist.setAdapter(expandadapter);

                    for (int i = 0; i < orderBean.getList().size(); i++) {
                        orderExlist.expandGroup(i);//关键步骤，初始化时，将ExpandableListView以展开的方式显示
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                PullToRefreshScrollView.onRefreshComplete();
                Toast.makeText(Order2Activity.this, "网络出错了", Toast.LENGTH_SHORT).show();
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

    // 直接下单
    private void getDirectBuyList(final int page) {
        // Always posts status "2", whichever tab led here, and shows no loading dialog. The rows
        // received are appended to data.
        Log.e("rrr", "1111");
        String abs = "https://www.shop.example/api/orderDirect/orderDirectList";

        RequestParams params = new RequestParams(abs);
        params.addBodyParameter("status", "2");
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("rows", "10");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                pullList.onRefreshComplete();

                Log.e("rrr", "2222");
                Gson gson = new Gson();
                DirectBuyBean buyBean = gson.fromJson(result, DirectBuyBean.class);
                Log.e("rrr", "size:" + buyBean.getList().size());
                // The empty view appears only when this reply is empty and nothing was loaded
                // before. For example, an empty page 3 after 20 rows leaves those 20 rows on
                // screen.
                if (buyBean.getList().size() == 0 && data.isEmpty()) {
                    ivNoOrders.setVisibility(View.VISIBLE);
                    tvNoOrders.setVisibility(View.VISIBLE);
                    pullList.setVisibility(View.GONE);
                } else {
                    ivNoOrders.setVisibility(View.GONE);
                    tvNoOrders.setVisibility(View.GONE);
                    pullList.setVisibility(View.VISIBLE);

                    for (int i = 0; i < buyBean.getList().size(); i++) {
                        DirectBuyBean.ListBean list = buyBean.getList().get(i);
                        data.add(list);
                    }
                    // One adapter wraps the data list, so it shows every page loaded so far;
                    // later pages notify it, so the list keeps its place after a pull-up.
                    if (buyAdapter == null) {
                        buyAdapter = new DirectBuyAdapter(Order2Activity.this, data);
                        pullList.setAdapter(buyAdapter);
                    } else {
                        buyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error path only stops the pull indicator and shows no message.
                pullList.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                pullList.onRefreshComplete();
            }
        });

    }

    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        // The back image closes the screen. The menu text is bound but does nothing when clicked.
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        // groupPosition indexes orderBean's list, so a child click opens the detail of the order
        // that owns it. The order is sent as a Serializable under "bean", inside a bundle stored
        // under "bundle".
        final OrderBean2.ListBean listBean = orderBean.getList().get(groupPosition);
        Intent intent = new Intent(Order2Activity.this, OfflineOrderDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", listBean);
        intent.putExtra("bundle", bundle);
        startActivity(intent);

        // Returning false leaves the child click unconsumed after the detail screen has been
        // started.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        final OrderBean2.ListBean listBean = orderBean.getList().get(groupPosition);
        Intent intent = new Intent(Order2Activity.this, OfflineOrderDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", listBean);
        intent.putExtra("bundle", bundle);
        startActivity(intent);

        // Returning true also stops the list from toggling the group, so groups stay expanded
        // after a tap.
        return true;// 要返回true
    }

    // 左边点击按钮
    @Override
    public void leftclick(View v) {
        // The adapter tags buttons as "<side>.<group>". For example, the tag "0.3" splits into "0"
        // and "3", meaning the left button of group 3. The dot is escaped because split takes a
        // regular expression.
        String[] split = v.getTag().toString().split("\\.");
        if (split[0].equals("0")) {

            // Both the id and the status are read from the group named in the tag, so the tag's
            // index must match the current orderBean.
            int to_id = orderBean.getList().get(Integer.parseInt(split[1])).getOgoId();
            int to_status = orderBean.getList().get(Integer.parseInt(split[1])).getStatus();

            // Status 1 cancels the order and status 5 deletes it. Any other status makes the left
            // button do nothing.
            if (to_status == 1) { // 取消订单
                orderCancle(to_id, to_status);
            } else if (to_status == 5) { // 删除订单
                orderDelete(to_id, to_status);
            }
        }
    }

    // 删除订单
    private void orderDelete(final int to_id, final int to_status) {
        String url = "https://www.shop.example/api/offlineOrder/delOrder";
        RequestParams params = new RequestParams(url);
        // The delete endpoint takes the order id as oId, while the cancel endpoint takes it as
        // orderId.
        params.addBodyParameter("oId", to_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    // The server's message is shown whatever the code is. A reply without "code"
                    // or "message" throws JSONException, so no toast appears.
                    ToastUtil.showToast(Order2Activity.this, message);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed delete is only logged, and onFinished still reloads the tab.
                Log.e("wu", "error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs on success and on failure, so the list is refreshed either way. It reloads
                // the current tab from the first page.
                page = 1;
                initData();
            }
        });
    }

    // 取消订单
    private void orderCancle(final int to_id, final int to_status) {
        String onCancel = "https://www.shop.example/api/offlineOrder/awayOrder";
        RequestParams params = new RequestParams(onCancel);
        params.addBodyParameter("orderId", to_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Only code "100" shows a success toast. Other codes and failed requests stay
                    // silent apart from the reload in onFinished.
                    if (code.equals("100")) {
                        ToastUtil.showToast(Order2Activity.this, "订单取消成功");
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
                // Reloads the current tab from the first page after every cancel attempt, whether
                // it succeeded or not.
                page = 1;
                initData();
            }
        });
    }

    @Override
    public void rightclick(View v) {

        // Right buttons carry tags such as "1.2", meaning the right button of group 2.
        String[] split = v.getTag().toString().split("\\.");
        if (split[0].equals("1")) {
            int to_id = orderBean.getList().get(Integer.parseInt(split[1])).getOgoId();
            double price = orderBean.getList().get(Integer.parseInt(split[1])).getPayPrice();
            // The price left to pay after the tickets, as OfflineOrderDetail passes it.
            // String.valueOf on the double always keeps a decimal part; for example, 12.0 becomes
            // "12.0". This string is what SelectPayActivity receives as "value".
            String p = String.valueOf(price);

            int to_status = orderBean.getList().get(Integer.parseInt(split[1])).getStatus();
            // Only an order with status 1 opens the payment screen, with type "2" and the order id
            // sent as a string. Right taps on orders with any other status do nothing.
            if (to_status == 1) { // 付款
                Intent intent = new Intent(Order2Activity.this, SelectPayActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("ogoId", to_id + "");
                intent.putExtra("value", p);
                startActivity(intent);
            }
        }
    }
}
