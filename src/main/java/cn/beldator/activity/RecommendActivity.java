/*
 * Shows the members the user has invited, split into three invite types, in a grid with
 * pull-to-refresh, and shows each type's total above the grid. onCreate binds the views, initView
 * loads type 1 and sets up the pull handlers, and getCount fetches the three totals. getData posts
 * inviteType, page and rows, then adds the parsed rows to the shared data list that the adapter
 * displays. The fields page, type and isLoadMore are set by the pull handlers or the tab click
 * before each getData call. Pulling down resets to page 1, pulling up moves to the next page, and
 * tapping a tab resets to page 1 and switches the type.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.RecommandAdapter;
import cn.beldator.bean.RecommandBean;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshGridView;
import cn.beldator.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecommendActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.linear1)
    LinearLayout linear1;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.linear2)
    LinearLayout linear2;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.linear3)
    LinearLayout linear3;
    @BindView(R.id.text3)
    TextView text3;

    private RecommandAdapter mAdapter;
    /**
     * The totals for invite types 1, 2 and 3, filled in by getCount.
     */
    private int size1, size2, size3;
    private LoadingDialog loadingDialog;
    @BindView(R.id.refresh)
    PullToRefreshGridView refresh;
    /**
     * True only after a pull-up. It decides whether getData empties the list first and whether a
     * failed request rolls page back.
     */
    boolean isLoadMore;
    /**
     * The page number, starting at 1, that the next getData call sends.
     */
    int page = 1;
    /**
     * The type last passed to getData. It defaults to 1 and is reused by both pull handlers.
     */
    int type = 1;
    /**
     * The one list the adapter is built over. getData only clears it and adds to it and never
     * replaces it.
     */
    private List<RecommandBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        ButterKnife.bind(this);
        // initView already starts getData(1); getCount fills the three counts.
        initView();
        getCount();
    }

    private void initView() {
        // The dialog must exist before getData(1), because getData calls setMsg and showDialog on
        // it straight away.
        loadingDialog = new LoadingDialog(this);
        getData(1);
        textTitle.setText("我的推荐");
        // 设置下拉刷新和上拉加载时的提示
        refresh.setMode(PullToRefreshBase.Mode.BOTH);
        // The arguments (true, false) select the header labels, and (false, true) below selects
        // the footer labels.
        ILoadingLayout pullDownRefresh = refresh.getLoadingLayoutProxy(true,
                false);
        pullDownRefresh.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        pullDownRefresh.setRefreshingLabel("正在刷新...");// 刷新时
        pullDownRefresh.setReleaseLabel("松开刷新");// 下拉达到一定距离时，显示的提示
        ILoadingLayout pullUpRefresh = refresh.getLoadingLayoutProxy(false,
                true);
        pullUpRefresh.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        pullUpRefresh.setRefreshingLabel("正在刷新...");// 刷新时
        pullUpRefresh.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示

        // 下拉刷新 上拉加载更多的监听器
        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Pulling down resets to page 1 and reloads the type that was last chosen.
                isLoadMore = false;
                page = 1;
                getData(type);
                // 下拉刷新操作
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // The spinner is stopped after a fixed 2000 ms, whether or not the request has
                // finished by then.
                refresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refresh.onRefreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                isLoadMore = true;
                // The page is moved forward before the request, and onError moves it back if the
                // request fails.
                page++;
                getData(type);
                // 上拉刷新操作
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refresh.onRefreshComplete();
                    }
                }, 2000);
            }

        });
    }

    //获取推荐人数
    private void getCount() {
        // No parameters are added, so the server decides whose totals to return.
        RequestParams params = new RequestParams("https://shop.example/api/inviteRecord/showInviteCount");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only code "100" updates the totals. Any other code leaves the three labels
                    // as they were.
                    if (obj.getString("code").equals("100")) {
                        size1 = obj.getInt("inviteMemberCount");
                        size2 = obj.getInt("inviteFactoryCount");
                        size3 = obj.getInt("inviteStoreCount");
                        Log.e("bbbb", "size1:" + size1);
                        Log.e("bbbb", "size2:" + size2);
                        Log.e("bbbb", "size3:" + size3);
                        // Concatenating with an empty string turns each int into text for setText.
                        text1.setText("" + size1);
                        text2.setText("" + size2);
                        text3.setText("" + size3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any network failure while fetching the totals shows this toast.
                Toast.makeText(RecommendActivity.this, "网络出错了", Toast.LENGTH_SHORT).show();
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
     * i is the inviteType sent to the server. The request asks for the current page with "10" rows.
     */
    private void getData(final int i){
        // The type is recorded so that later pulls reload the same invite type.
        type = i;
        // Unless loading more, the list is emptied before the request, so the call replaces the
        // grid's rows instead of adding to them.
        if (data != null && !isLoadMore) {
            data.clear();
        }
        // The dialog is dismissed both in onSuccess and in onFinished.
        loadingDialog.setMsg("正在加载数据");
        loadingDialog.showDialog();
        RequestParams params = new RequestParams("https://shop.example/api/inviteRecord/showInviteRecord");
        params.addBodyParameter("inviteType", i + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("code").equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            String cmName =obj2.getString("cmName");
                            String cmPhone = obj2.getString("cmPhone");
                            String cmAddtime = obj2.getString("cmAddtime");
                            // Each field is read with getString, so a missing key throws
                            // JSONException and ends the loop, keeping the rows already added.
                            RecommandBean recom = new RecommandBean("1", cmName,cmPhone,cmAddtime);
                            data.add(recom);
                        }
                        // The first response builds the adapter over the list; later ones notify
                        // it, so the grid keeps its place after a pull-up.
                        if (mAdapter == null) {
                            mAdapter = new RecommandAdapter(RecommendActivity.this, data);
                            refresh.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed pull-up moves the page back so the next pull-up asks for the same page
                // again. For example, if page 2 fails, page returns to 1 and the next pull
                // requests 2. Errors raised inside the callback itself (isOnCallback) do not roll
                // the page back.
                if (isLoadMore && !isOnCallback) {
                    page--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Tapping a tab loads that invite type from page 1, and tapping the title image closes the
     * screen.
     */
    @OnClick({R.id.img_title, 2131624832, R.id.linear1, R.id.linear2, R.id.linear3})
    public void onViewClicked(View view) {
        // This reset runs for every click, so getData clears the list and replaces its rows
        // instead of adding to them.
        isLoadMore = false;
        page = 1;
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.linear1:
                getData(1);
                break;
            case R.id.linear2:
                getData(2);
                break;
            case R.id.linear3:
                getData(3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to the destroyed window if a
        // request is still pending.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
