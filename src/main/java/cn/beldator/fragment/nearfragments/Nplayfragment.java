/*
 * Shows a grid of sub-categories fetched from the secondCateList endpoint and, beneath it, a paged
 * list of nearby stores fetched from thirdCateList for the selected category and the stored
 * coordinates. Both requests are xUtils POST calls whose callbacks fill eat_list and custom_list,
 * which the adapters and click handlers also read by position. Tapping a grid cell switches cscId
 * and reloads page 1; pulling down reloads page 1 and pulling up fetches the next page, appending
 * to custom_list. Tapping a store opens ShopDetailActivity. The click listeners are set in onStart
 * and the pull listener in onResume, so both rely on onCreateView having looked up the views
 * first.
 */
package cn.beldator.fragment.nearfragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.activity.ShopDetailActivity;
import cn.beldator.adapter.NearAdapter;
import cn.beldator.bean.NearCustom;
import cn.beldator.bean.near.Eat;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.SpUtil;
import cn.beldator.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Nplayfragment extends Fragment {
    private View view;
    private GridView neatGridView;
    private MyListView listNear;
    private PullToRefreshScrollView pullRefresh;
    private LoadingDialog loadingDialog;
    /**
     * Page number of the last store page requested; pulling down and grid taps reset it to 1,
     * pulling up increments it, and a failed later page steps it back.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Currently selected category id sent as cscId; starts at 121, the same value onCreateView
     * loads first, and is replaced from eat_list when a grid cell is tapped. Store callbacks
     * compare against it to drop stale responses.
     */
    private  int cscId = 121;
    private static final String TAG = "Nplayfragment";
    /**
     * Grid categories, filled by requestTittle and read by the grid adapter and the grid click
     * handler by position.
     */
    private List<Eat> eat_list = new ArrayList<>();
    /**
     * Stores shown in the list; request_Data appends each page to it, so anything that reloads
     * from page 1 must clear it first, as the pull-down and grid handlers do.
     */
    private List<NearCustom> custom_list = new ArrayList<>();
    private String lat,lng;
    private NearAdapter nearAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field across view re-creation, so the lookups and
        // coordinate reads happen only the first time; later calls return the same view tree.
        if (view == null) {
            view = inflater.inflate(R.layout.nplayfragment, container, false);
            neatGridView = (GridView) view.findViewById(R.id.neat_gridView);
            listNear = (MyListView) view.findViewById(R.id.list_Near);
            pullRefresh = (PullToRefreshScrollView) view.findViewById(R.id.pull_Refresh);
            lat = SpUtil.getString(getContext(),"Latitude");
            lng = SpUtil.getString(getContext(),"Longitude");
            // A stored value of "-1" in either coordinate makes both fall back to the fixed pair
            // lng 120, lat 30.
            if(lat.equals("-1") || lng.equals("-1")){
                lng="120";
                lat="30";
            }
            Log.e("TAG", lng+"玩乐---"+lat);
        }
        loadingDialog = new LoadingDialog(getContext());

        // The lists are fields that outlive the view, so each request is sent only while its list
        // is still empty, e.g. on first creation.
        if(eat_list==null||eat_list.size()==0){
            requestTittle();
        }
        if(custom_list==null||custom_list.size()==0){
            request_Data(121,lat,lng,1,10);
        }
        return view;
    }
    /**
     * True until the first store request finishes; while true, request_Data skips showing the
     * loading dialog, so the first load relies on the dialog shown by requestTittle.
     */
    boolean finishone = true;
    @Override
    public void onResume() {
        super.onResume();
        init();
    }
    /**
     * Configures pull-to-refresh in both directions with separate labels for the header (pull
     * down) and footer (pull up) and installs the refresh listener; it runs on every onResume, so
     * all of this is set again each time.
     */
    private void init() {
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout label = pullRefresh.getLoadingLayoutProxy(true, false);
        label.setPullLabel("下拉刷新");
        label.setRefreshingLabel("正在刷新...");
        label.setReleaseLabel("松开刷新");
        ILoadingLayout load = pullRefresh.getLoadingLayoutProxy(false, true);
        load.setPullLabel("上拉加载");
        load.setRefreshingLabel("正在刷新...");
        load.setReleaseLabel("松开加载更多");
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新逻辑
                custom_list.clear();
                // The list is emptied before the request so page 1 does not append to old rows;
                // notifying the adapter at once shows the empty list while loading.
                if (nearAdapter != null) {
                    nearAdapter.notifyDataSetChanged();
                }
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                String label = DateUtils.formatDateTime(getContext(), System
                                .currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reloads the current category, not the initial 121, so a refresh keeps the
                // category picked in the grid.
                request_Data(cscId,lat,lng,1,10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载逻辑
                page++;
                // The page is advanced before the request; if it fails, onError in request_Data
                // steps it back so the next pull retries it, e.g. page 2 fails, the field returns
                // to 1, and the next pull asks for 2 again.
                request_Data(cscId,lat,lng,page,10);
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(getContext(), System
                                .currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
    }
    @Override
    public void onStart() {
        // A category tap discards the current stores and loads page 1 of the tapped category;
        // setting cscId here also makes any still-pending response for the old category be
        // ignored.
        neatGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("aa","GridView被点击了"+"  position "+position);
                custom_list.clear();
                if (nearAdapter != null) {
                    nearAdapter.notifyDataSetChanged();
                }
                page = 1;
                cscId = eat_list.get(position).getCscId();
                request_Data(cscId,lat,lng,1,10);
            }
        });
        listNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto custom_list because the list adapter is built on
                // that same list.
                String csId = custom_list.get(position).getCsId();
                String name = custom_list.get(position).getName();
                Intent intent = new Intent();
                intent.putExtra("csId",csId);
                intent.putExtra("name",name);
                intent.setClass(getContext(),ShopDetailActivity.class);
                startActivity(intent);
            }
        });
        super.onStart();
    }
    /**
     * Fetches the sub-categories under parent id 86, fills eat_list from each entry's scsId and
     * name, and installs a fresh grid adapter; the dialog is dismissed on success and on error.
     */
    public void requestTittle() {
        loadingDialog.setMsg("正在加载数据,请稍后");
        loadingDialog.showDialog();
        String url = "https://shop.example/api/customStore/secondCateList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("parentId", "86");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result + "");
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    // The list is cleared before the code check, so a response with any code other
                    // than "100" leaves eat_list empty.
                    eat_list.clear();
                    if (code.equals("100")) {

                        JSONArray list = object.getJSONArray("list");
                        for (int index = 0; index < list.length(); index++) {
                            //将每个JSON对象取出来
                            JSONObject gridObj = list.getJSONObject(index);
                            // The id is read from the "scsId" key and is the value later sent as
                            // cscId when this cell is tapped.
                            int cscId = gridObj.getInt("scsId");
                            String name = gridObj.getString("name");
                            Log.e(TAG, "cscId"+cscId+"name"+name);
                            Eat eat = new Eat(cscId,name);
                            eat_list.add(eat);
                        }
                        // Each successful response builds a new adapter over eat_list; getItem
                        // returns the position itself, not the Eat.
                        BaseAdapter adapter = new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return eat_list.size();
                            }

                            @Override
                            public Object getItem(int position) {
                                return position;
                            }

                            @Override
                            public long getItemId(int position) {
                                return position;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                ViewHolder holder=null;
                                // Recycled cells reuse the TextView saved in their tag, so only
                                // new cells are inflated and looked up.
                                if(convertView==null){
                                    holder = new ViewHolder();
                                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.near_gridview_item,null);
                                    holder.name= (TextView) convertView.findViewById(R.id.text_name);
                                    convertView.setTag(holder);
                                }else{
                                    holder = (ViewHolder) convertView.getTag();
                                }
                                holder.name.setText(eat_list.get(position).getName());
                                return convertView;
                            }
                        };
                        neatGridView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    // A malformed body or a missing key stops parsing here; entries added before
                    // the failure stay in eat_list and no adapter is installed.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                Log.e("error", "onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    public void request_Data(int cscId ,String lat,String lng,int page,int row){
        if(!finishone){
            loadingDialog.setMsg("正在加载数据,请稍后");
            loadingDialog.showDialog();
        }
        String url = "https://shop.example/api/customStore/thirdCateList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("cscId", cscId+"");
        params.addBodyParameter("lat", lat+"");
        params.addBodyParameter("lng", lng+"");
        params.addBodyParameter("page", page+"");
        params.addBodyParameter("rows","10");
        // The category of this request is captured so the callback can tell whether the selection
        // changed while it was pending.
        final int requestCscId = cscId;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                Log.e("Page", "onSuccess");
                // Drops stale pages: e.g. a request for 121 is still pending when a cell with id
                // 130 is tapped, so the 121 page is discarded instead of being appended under the
                // new category. The dialog is dismissed before this check.
                if (requestCscId != Nplayfragment.this.cscId) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        JSONArray arry = obj.getJSONArray("list");
                        for ( int i=0;i<arry.length();i++)
                        {
                            JSONObject obj1 = arry.getJSONObject(i);
                            String address = obj1.getString("address");
                            String star = obj1.getString("star");
                            String distance = obj1.getString("distance");
                            String csId = obj1.getString("csId");
                            String name = obj1.getString("name");
                            String returnTicket = obj1.getString("returnTicket");
                            String totalSales = obj1.getString("totalSales");
                            String cityId = obj1.getString("cityId");
                            String storePhoto = obj1.getString("logo");
                            // Logos that contain "upload" but do not start with http get the
                            // bucket prefix; values already starting with http pass unchanged.
                            if(storePhoto.contains("upload")&&!storePhoto.startsWith("http")){
                                storePhoto="http://upload-bucket.example/"+storePhoto;
                            }
                            NearCustom custom = new NearCustom();
                            custom.setAddress(address);
                            custom.setCityId(cityId);
                            custom.setCsId(csId);
                            custom.setDistance(distance);
                            custom.setName(name);
                            custom.setReturnTicket(returnTicket);
                            custom.setStar(star);
                            custom.setTotalSales(totalSales);
                            custom.setStorePhoto(storePhoto);
                            custom_list.add(custom);
                        }
                        loadingDialog.dismiss();
                        // A new adapter is built over the whole accumulated list after each page,
                        // so the list shows every page loaded so far.
                        nearAdapter = new NearAdapter(getActivity(),custom_list);
                        listNear.setAdapter(nearAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Here page is the request's own page, shadowing the field. The field is only
                // stepped back when this failed request is the latest page above 1, so a pull-up
                // failure on page 3 leaves the field at 2, and page 1 is never decremented.
                if (page > 1 && page == Nplayfragment.this.page) {
                    Nplayfragment.this.page--;
                }
                loadingDialog.dismiss();
                Log.e("error","error aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs once the request is over, closing the pull header or footer; it also ends
                // the first-load phase so later store requests show the dialog.
                pullRefresh.onRefreshComplete();
                finishone = false;
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Holds the name TextView of a grid cell, saved as that cell's tag.
     */
    class ViewHolder{
        TextView name;
    }
}
