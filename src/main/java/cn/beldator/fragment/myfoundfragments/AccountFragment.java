/*
 * Shows a paged list of account balance records fetched by POST, where pulling down reloads page 1
 * and pulling up appends the next page. The refresh listeners set the shared page field and flags,
 * then call getData, which sends that page number and, on a "100" response, rebuilds the list from
 * data. On failure during load-more the page number is stepped back, so the next pull-up asks for
 * the same page again. onFinished ends the refresh animation, and the view bindings are released
 * in onDestroyView.
 */
package cn.beldator.fragment.myfoundfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.beldator.R;
import cn.beldator.adapter.FoundAdapter1;
import cn.beldator.bean.MyFoundBean;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 账户余额界面里的Fragment
 */

public class AccountFragment extends Fragment {
    /**
     * Rows from every page loaded so far; only a successful page-1 response clears it.
     */
    private List<MyFoundBean> data = new ArrayList<>();
    private FoundAdapter1 adapter;
    /**
     * Page number sent with the next request; the listeners change it before calling getData.
     */
    private int page =1;//上拉刷新和下拉的加载
    private boolean isRefresh=true;//默认刷新
    /**
     * Read by onError to decide whether a failed request should undo the page increment.
     */
    private boolean isLoadMore=false;//默认不加载
    @BindView(R.id.pull_list)
    PullToRefreshListView pullList;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View View = inflater.inflate(R.layout.account_record, container, false);
        // Binding has to happen before initView, which uses pullList; the unbinder is kept so
        // onDestroyView can release it.
        unbinder = ButterKnife.bind(this, View);
        initView();
        return View;
    }

    private void initView() {

        // First load uses the initial page of 1, before the refresh listeners are attached.
        getData();
        //设置模式
        pullList.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新的标签
        ILoadingLayout pullDownLabel = pullList.getLoadingLayoutProxy(true, false);
        pullDownLabel.setPullLabel("下拉刷新");
        pullDownLabel.setRefreshingLabel("正在刷新...");
        pullDownLabel.setReleaseLabel("松开刷新");
        //设置上拉刷新的标签
        ILoadingLayout upLabel = pullList.getLoadingLayoutProxy(false, true);
        upLabel.setPullLabel("上拉加载");
        upLabel.setRefreshingLabel("正在刷新...");
        upLabel.setReleaseLabel("松开加载更多");

        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes onSuccess clear the old rows instead of appending to them.
                page=1;
                isRefresh=true;
                isLoadMore=false;
                String label = DateUtils.formatDateTime(AccountFragment.this.getContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Advanced before the request; if it fails, onError takes it back, so page 3
                // failing returns to 2 and the next pull-up asks for 3 again.
                page++;
                isRefresh=false;
                isLoadMore=true;
                String label = DateUtils.formatDateTime(AccountFragment.this.getContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData();
            }
        });

    }

    private void getData() {
        RequestParams params = new RequestParams("https://www.shop-api.example/api/customMemberMoney/showAmount");
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("rows","10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing code or data key throws JSONException, which is caught below; any
                    // code other than "100" leaves the list as it was.
                    String code = obj.getString("code");
                    if(code.equals("100"))
                    {
                        JSONArray array = obj.getJSONArray("data");
                        // Page 1 replaces the rows shown, later pages are appended.
                        if (page == 1) {
                            data.clear();
                        }
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject jsonObject = array.getJSONObject(i);
                            int type =jsonObject.getInt("rmaType");
                            String time =jsonObject.getString("rmaAddtime");
                            String value =jsonObject.getString("rmaUse");
                            MyFoundBean myFoundBean = new MyFoundBean();
                            myFoundBean.setType(type);
                            myFoundBean.setTime(time);
                            myFoundBean.setValue(value);
                            data.add(myFoundBean);
                        }
                        // A new adapter is built over the whole data list on every success, so
                        // appended pages show under earlier ones.
                        adapter = new FoundAdapter1(getActivity(), data);
                        pullList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a failed load-more is rolled back, and only when the error is not flagged
                // isOnCallback.
                if (isLoadMore && !isOnCallback) {
                    page--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // ButterKnife's unbind nulls pullList, so a response arriving after the view is
                // destroyed skips this call.
                if (pullList != null) {
                    pullList.onRefreshComplete();
                }
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view bindings taken in onCreateView.
        unbinder.unbind();
    }

}
