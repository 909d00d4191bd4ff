/*
 * Runs a paged list of money records on behalf of a subclass. onCreateView binds the view and
 * calls initView, which sets the subclass's adapter over data and loads page 1. Pulling down
 * reloads page 1 and pulling up asks for the next page. getData posts the page to the subclass's
 * url, turns each row through record into the same shared list, and redraws.
 */
package cn.beldator.fragment.myfoundfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.beldator.R;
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
 * One record list of 我的资金 (MyMoney): each subclass gives its path, its adapter and how a row
 * of the answer becomes a record.
 */

public abstract class RecordFragment extends Fragment {
    /**
     * Shared with the adapter, which is made once over this list.
     */
    private List<MyFoundBean> data = new ArrayList<>();
    /**
     * Created in initView before the first request, because onSuccess redraws through it.
     */
    private BaseAdapter adapter;
    private int page = 1;//上拉刷新和下拉的加载
    @BindView(R.id.pull_list)
    PullToRefreshListView pullList;
    /**
     * Released in onDestroyView.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The adapter must be set before getData runs, so that onSuccess has an adapter to notify.
        adapter = adapter(data);
        pullList.setAdapter(adapter);
        // The fragment keeps its fields when its view is recreated, so this reset makes a return
        // to the tab start again at page 1.
        page = 1;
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
                page = 1;
                // Stamps the pull header with the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(RecordFragment.this.getContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                String label = DateUtils.formatDateTime(RecordFragment.this.getContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData();
            }
        });

    }

    /**
     * Page 1 replaces the rows shown, later pages are appended.
     */
    private void getData() {
        // Captured so the callback judges the page it asked for, even if page changes before the
        // answer arrives.
        final int requestPage = page;
        RequestParams params = new RequestParams(url());
        params.addBodyParameter("page", requestPage + "");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        // Only page 1 clears the list, so a reload replaces the rows and later
                        // pages append; an empty later page adds nothing.
                        if (requestPage == 1) {
                            data.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            data.add(record(array.getJSONObject(i)));
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Steps back only for a failed request past page 1. isOnCallback is true when the
                // error was thrown by onSuccess, and then page is left as it is.
                if (requestPage > 1 && !isOnCallback) {
                    page--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // pullList is null once unbind has run, which happens when the answer arrives
                // after the view is gone.
                if (pullList != null) {
                    pullList.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Must show the list it receives, because rows are added to that same list in place.
     */
    protected abstract BaseAdapter adapter(List<MyFoundBean> data);

    /**
     * Full URL that receives the page and rows parameters.
     */
    protected abstract String url();

    /**
     * Turns one element of data into a record; a JSONException stops reading that page.
     */
    protected abstract MyFoundBean record(JSONObject jsonObject) throws JSONException;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views.
        unbinder.unbind();
    }

}
