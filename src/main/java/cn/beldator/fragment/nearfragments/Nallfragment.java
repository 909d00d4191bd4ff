/*
 * Drives a chain of three requests. The first-level categories fill the top grid and then ask for
 * the first category's sub-categories. Those fill the second grid and in turn ask for the first
 * page of the first sub-category's stores. Tapping either grid restarts the chain from that level,
 * and tapping a store opens ShopDetailActivity. The current sub-category and page live in cscId
 * and page, where a cscId of -1 means none is known. Each store reply is checked against them, so
 * late replies for an older choice are dropped. Pages are appended to custom_list, which every
 * list adapter shares.
 */
package cn.beldator.fragment.nearfragments;

import android.content.Context;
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

/**
 * 附近 → 全部: every first-level store category in the top grid, the sub-categories of the chosen
 * one in the second grid and a paged list of the stores of the chosen sub-category below. The
 * first category and its first sub-category are chosen until the user taps another.
 */
public class Nallfragment extends Fragment {
    private static final String TAG = "Nallfragment";
    private View view;
    private GridView allGridView;
    private GridView neatGridView;
    private MyListView listNear;
    private PullToRefreshScrollView pullRefresh;
    /**
     * The page last asked for. It is raised before a pull-up request and lowered again if that
     * request fails, so while a reply is pending it can be one ahead of what is shown.
     */
    private int page = 1;
    /**
     * The sub-category whose stores are listed. It is -1 until one is known and again when the
     * chosen first-level category has no sub-categories; both pull gestures check it before asking
     * for stores.
     */
    private int cscId = -1;
    /**
     * Backs the top grid. It stays empty until requestFirst succeeds, and onCreateView uses that
     * to decide whether to ask again.
     */
    private List<Eat> first_list = new ArrayList<>();
    /**
     * Sub-categories of the chosen first-level category. A tap on the second grid reads its id
     * from here by position.
     */
    private List<Eat> eat_list = new ArrayList<>();
    /**
     * The same list object is handed to every NearAdapter, so clearing it empties the list on
     * screen after a notify.
     */
    private List<NearCustom> custom_list = new ArrayList<>();
    /**
     * Read once as strings. Both fall back to fixed values when either one is stored as -1.
     */
    private String lat, lng;
    /**
     * The latest adapter of listNear, kept so a cleared custom_list can be redrawn at once. It is
     * null until the first store page arrives or a reply has no sub-categories.
     */
    private NearAdapter nearAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept in the field. When the view is created again, the
        // same views, coordinates and loaded lists are reused.
        if (view == null) {
            view = inflater.inflate(R.layout.nallfragment, container, false);
            allGridView = (GridView) view.findViewById(R.id.all_gridView);
            neatGridView = (GridView) view.findViewById(R.id.neat_gridView);
            listNear = (MyListView) view.findViewById(R.id.list_Near);
            pullRefresh = (PullToRefreshScrollView) view.findViewById(R.id.pull_Refresh);
            lat = SpUtil.getString(getContext(), "Latitude");
            lng = SpUtil.getString(getContext(), "Longitude");
            // If either coordinate is unset, both are replaced, so the store request still carries
            // a location.
            if (lat.equals("-1") || lng.equals("-1")) {
                lng = "120";
                lat = "30";
            }
            Log.e("TAG", lng + "全部---" + lat);
        }
        // Categories are fetched only while none have loaded; the rest of the chain follows from
        // requestFirst's reply.
        if (first_list.size() == 0) {
            requestFirst();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels and the refresh listener are set on every resume, which relies on pullRefresh
        // having been found in onCreateView.
        init();
    }

    private void init() {
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        // The pull-down texts go to the first proxy and the pull-up texts to the second.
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
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Until a sub-category is known there are no stores to reload; the categories
                // are asked for again instead.
                if (cscId == -1) {
                    // The spinner is stopped at once rather than when the category reply arrives.
                    requestFirst();
                    pullRefresh.onRefreshComplete();
                    return;
                }
                // The list is cleared and page reset to 1 before asking. The first-page reply then
                // passes request_Data's check and fills an empty list.
                custom_list.clear();
                if (nearAdapter != null) {
                    nearAdapter.notifyDataSetChanged();
                }
                page = 1;
                request_Data(cscId, lat, lng, page, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Without a sub-category there is nothing to page through, so only the spinner is
                // stopped.
                if (cscId == -1) {
                    pullRefresh.onRefreshComplete();
                    return;
                }
                // page is raised before asking. For example, with page 2 shown this asks for page
                // 3; if that fails, onError lowers page back to 2, so the next pull-up asks for
                // page 3 again.
                page++;
                request_Data(cscId, lat, lng, page, 10);
            }
        });
    }

    @Override
    public void onStart() {
        // Click listeners are attached in onStart, after onCreateView has found the grids and the
        // list.
        allGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the sub-categories are asked for here. The stores shown stay until
                // requestTittle's reply clears them.
                requestTittle(first_list.get(position).getCscId());
            }
        });
        neatGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cscId and page are set before the request, so any reply still pending for the
                // previous choice is dropped in request_Data.
                custom_list.clear();
                if (nearAdapter != null) {
                    nearAdapter.notifyDataSetChanged();
                }
                page = 1;
                cscId = eat_list.get(position).getCscId();
                request_Data(cscId, lat, lng, page, 10);
            }
        });
        listNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                // The position indexes custom_list directly, which relies on NearAdapter showing
                // custom_list in the same order.
                intent.putExtra("csId", custom_list.get(position).getCsId());
                intent.putExtra("name", custom_list.get(position).getName());
                startActivity(intent);
            }
        });
        super.onStart();
    }

    /**
     * 一级分类; the sub-categories of the first one follow.
     */
    private void requestFirst() {
        RequestParams params = new RequestParams("https://www.shop.example/api/customStore/firstCateList");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result + "");
                try {
                    JSONObject jsb = new JSONObject(result);
                    // Only code "100" counts as success. Any other code leaves both grids and the
                    // store list as they were.
                    if (jsb.getString("code").equals("100")) {
                        // The list is cleared only after a success reply, so a failed refresh
                        // keeps the old categories.
                        first_list.clear();
                        JSONArray list = jsb.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsb2 = list.getJSONObject(i);
                            first_list.add(new Eat(jsb2.getInt("cscId"), jsb2.getString("name")));
                        }
                        allGridView.setAdapter(new GridAdapter(getContext(), first_list));
                        if (first_list.size() > 0) {
                            // The first category is chosen automatically. With an empty list, the
                            // chain stops here and cscId keeps its previous value.
                            requestTittle(first_list.get(0).getCscId());
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or an absent key stops the chain at this level; the exception
                    // is only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 二级分类 of one first-level category; the stores of its first sub-category follow.
     */
    private void requestTittle(int parentId) {
        RequestParams params = new RequestParams("https://www.shop.example/api/customStore/secondCateList");
        params.addBodyParameter("parentId", parentId + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result + "");
                try {
                    JSONObject jsb = new JSONObject(result);
                    if (jsb.getString("code").equals("100")) {
                        eat_list.clear();
                        JSONArray list = jsb.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsb2 = list.getJSONObject(i);
                            // Sub-category ids arrive under scsId but are stored as the Eat's
                            // cscId, which request_Data later posts as cscId.
                            eat_list.add(new Eat(jsb2.getInt("scsId"), jsb2.getString("name")));
                        }
                        neatGridView.setAdapter(new GridAdapter(getContext(), eat_list));
                        // The store list and page restart here, whichever sub-category was shown
                        // before.
                        custom_list.clear();
                        page = 1;
                        if (eat_list.size() > 0) {
                            // cscId is set before request_Data is called, so its reply passes the
                            // check against the current sub-category.
                            cscId = eat_list.get(0).getCscId();
                            request_Data(cscId, lat, lng, page, 10);
                        } else {
                            // With no sub-categories, a cscId of -1 blocks paging. A fresh adapter
                            // over the cleared list empties the store list on screen.
                            cscId = -1;
                            nearAdapter = new NearAdapter(getActivity(), custom_list);
                            listNear.setAdapter(nearAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Posts one page of stores of a sub-category and appends them to custom_list.
     */
    public void request_Data(int cscId, String lat, String lng, int page, int row) {
        RequestParams params = new RequestParams("https://www.shop.example/api/customStore/thirdCateList");
        // Every value, numbers included, is posted as a string form field. rows is the page size,
        // which is 10 at every call in this class.
        params.addBodyParameter("cscId", cscId + "");
        params.addBodyParameter("lat", lat + "");
        params.addBodyParameter("lng", lng + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", row + "");
        // The request's sub-category and page are captured so the reply can be compared with the
        // fields as they are when it arrives.
        final int reqCscId = cscId;
        final int reqPage = page;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply for a sub-category or page that is no longer the current one is dropped.
                if (reqCscId != Nallfragment.this.cscId || reqPage != Nallfragment.this.page) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("code").equals("100")) {
                        JSONArray arry = obj.getJSONArray("list");
                        for (int i = 0; i < arry.length(); i++) {
                            JSONObject obj1 = arry.getJSONObject(i);
                            String storePhoto = obj1.getString("logo");
                            if (storePhoto.contains("upload") && !storePhoto.startsWith("http")) {
                                storePhoto = "http://upload.shop.example/" + storePhoto;
                            }
                            NearCustom custom = new NearCustom();
                            custom.setAddress(obj1.getString("address"));
                            custom.setCityId(obj1.getString("cityId"));
                            custom.setCsId(obj1.getString("csId"));
                            custom.setDistance(obj1.getString("distance"));
                            custom.setName(obj1.getString("name"));
                            custom.setReturnTicket(obj1.getString("returnTicket"));
                            custom.setStar(obj1.getString("star"));
                            custom.setTotalSales(obj1.getString("totalSales"));
                            custom.setStorePhoto(storePhoto);
                            // Stores are appended, never replaced. Page 1 follows a clear, and
                            // each later page adds to the end.
                            custom_list.add(custom);
                        }
                        // A new adapter over the same list is set after each page, which also
                        // redraws the rows already there.
                        nearAdapter = new NearAdapter(getActivity(), custom_list);
                        listNear.setAdapter(nearAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("error", "onError");
                // A failed page is undone only if it is above 1 and still current. page never
                // drops below 1, and a failure after the user has moved on leaves page alone.
                if (reqPage > 1 && reqPage == Nallfragment.this.page) {
                    Nallfragment.this.page--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the spinner stops even when
                // a reply is dropped as out of date.
                pullRefresh.onRefreshComplete();
            }
        });
    }

    /**
     * One category name per cell, for both grids.
     */
    class GridAdapter extends BaseAdapter {
        /**
         * The list is held without copying, so later changes to first_list or eat_list show on the
         * next redraw.
         */
        private Context context;
        private List<Eat> list;

        GridAdapter(Context context, List<Eat> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cells are reused. A new one is inflated only when no old view is passed in, and its
            // TextView is kept in the tag to skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.near_gridview_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.text_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            return convertView;
        }
    }

    class ViewHolder {
        TextView name;
    }
}
