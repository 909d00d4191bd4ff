/*
 * Shows a grid of store categories fetched from a server and, below it, a paged list of nearby
 * stores for the chosen category, all inside a pull-to-refresh scroll view. onCreateView inflates
 * the layout once, reads the saved latitude and longitude, and starts the category request and the
 * first store-page request when their lists are empty. onResume re-reads the location and wires
 * pull-down (restart at page 1) and pull-up (next page). onStart wires grid clicks, which switch
 * category, and list clicks, which open a store detail screen. page, finishone and lastRequest are
 * shared by all these paths: each store request gets a sequence number, and only the newest
 * request's response may append stores, roll back the page or clear the busy flag.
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

import butterknife.BindView;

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

public class Nshanglvfragment extends Fragment {
    public static final String TAG = "NshanglvFragment";

    /**
     * The three view fields are assigned by findViewById in onCreateView; the annotations also let
     * the generated binder assign them.
     */
    @BindView(R.id.neat_gridView)
    GridView neatGridView;
    @BindView(R.id.list_Near)
    MyListView listNear;
    @BindView(R.id.pull_Refresh)
    PullToRefreshScrollView pullRefresh;

    /**
     * Cached so the layout is inflated and the location read only on the first onCreateView; later
     * calls return the same hierarchy.
     */
    private View view;
    /**
     * Coordinates stay strings as read from SpUtil and are sent unchanged as request body
     * parameters.
     */
    private String lat;
    private String lng;
    /**
     * 1-based page of the store list: incremented on pull-up, reset on pull-down or a category
     * click, and moved back when a later page is refused or fails.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;

    /**
     * Category used by refresh and load-more; starts at 110, the same id the first request in
     * onCreateView uses, and is replaced by grid clicks.
     */
    private int cscId = 110;
    private NearAdapter nearAdapter;

    /**
     * eat_list holds the grid categories filled by requestTittle; custom_list holds the listed
     * stores, which request_Data appends to and callers clear before fetching page 1.
     */
    private List<Eat> eat_list = new ArrayList<>();
    private List<NearCustom> custom_list = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.nshanglvfragment, container, false);
            neatGridView = (GridView) view.findViewById(R.id.neat_gridView);
            listNear = (MyListView) view.findViewById(R.id.list_Near);
            pullRefresh = (PullToRefreshScrollView) view.findViewById(R.id.pull_Refresh);

            lat = SpUtil.getString(getContext(), "Latitude");
            lng = SpUtil.getString(getContext(), "Longitude");
            // If either stored coordinate is "-1", both are replaced, giving longitude 120 and
            // latitude 30.
            if (lat.equals("-1") || lng.equals("-1")) {
                lng = "120";
                lat = "30";
            }
            Log.e("TAG", lng + "吃喝---" + lat);
        }
        // A request runs only when its list is empty, so a view shown again after data arrived
        // keeps the loaded lists instead of fetching again.
        if (eat_list == null || eat_list.size() == 0) {
            requestTittle();
        }
        if (custom_list == null || custom_list.size() == 0) {
            request_Data(110, lat, lng, 1, 10);
        }

        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so location is re-read and the pull listeners are set again each
        // time.
        init();
    }

    /**
     * Must run after onCreateView, because pullRefresh is assigned there; it repeats the location
     * fallback and sets the loading labels for both ends before installing the listener.
     */
    private void init() {
        lat = SpUtil.getString(getContext(), "Latitude");
        lng = SpUtil.getString(getContext(), "Longitude");
        if (lat.equals("-1") || lng.equals("-1")) {
            lng = "120";
            lat = "30";
        }
        Log.e("TAG", lng + "吃喝---" + lat);



        // BOTH enables pull-down and pull-up; the proxy flags (true, false) pick the header labels
        // and (false, true) the footer labels.
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout endLabels = pullRefresh.getLoadingLayoutProxy(true, false);
        endLabels.setPullLabel("下拉刷新");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("松开刷新");

        ILoadingLayout startLabels = pullRefresh.getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel("上拉加载");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("松开加载更多");

        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing the stores and installing a fresh adapter before requesting restarts
                // the list at the first page of the current category.
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                String label = DateUtils.formatDateTime(getContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                custom_list.clear();
                nearAdapter = new NearAdapter(getActivity(), custom_list);
                listNear.setAdapter(nearAdapter);
                request_Data(cscId, "" + lat, "" + lng, 1, 10);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // page is raised before the call; if request_Data refuses because a request is
                // still running, it sets page back, e.g. 2 becomes 3 here and is reset to 3 - 1 =
                // 2.
                page++;
                request_Data(cscId, "" + lat, "" + lng, page, 10);
                isRefresh = false;
                isLoadMore = true;
                String label = DateUtils.formatDateTime(getContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
    }

    @Override
    public void onStart() {
        // Listeners are set before super.onStart; the views exist by then because onCreateView has
        // already run.
        neatGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("aa","GridView被点击了"+"  position "+position);
                // request_Data always appends to custom_list, so it is cleared first.
                custom_list.clear();
                if (nearAdapter != null) {
                    nearAdapter.notifyDataSetChanged();
                }
                page = 1;
                // Grid positions index eat_list directly, since the grid adapter's count is
                // eat_list.size(). A page-1 request is never refused by the busy check, and its
                // newer sequence number makes any older response be dropped.
                cscId =eat_list.get(position).getCscId();
                request_Data(cscId,lat,lng,page,10);
            }
        });

        listNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions map straight onto custom_list, the list NearAdapter is built
                // from; the store id and name travel to ShopDetailActivity as the "csId" and
                // "name" extras.
                String csId = custom_list.get(position).getCsId();
                String name =   custom_list.get(position).getName();
                Intent intent=new Intent();
                intent.putExtra("csId",csId);
                intent.putExtra("name",name);
                intent.setClass(getContext(), ShopDetailActivity.class);
                startActivity(intent);
            }
        });

        super.onStart();
    }

    /**
     * Posts parentId 83 and, when the response code is "100", rebuilds eat_list and installs a new
     * grid adapter. eat_list is cleared once the code is read, so any other code leaves the grid
     * data empty.
     */
    private void requestTittle() {
        RequestParams request_two = new RequestParams("https://api.shop.example/api/customStore/secondCateList");
        request_two.addBodyParameter("parentId", "83");
        x.http().post(request_two, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result + "");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    eat_list.clear();
                    if (code.equals("100")) {
                        JSONArray list = jsonObject.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) list.get(i);
                            // The server's "scsId" becomes the Eat's cscId, which grid clicks
                            // later send as the store request's category.
                            int cscId = jsonObject1.getInt("scsId");
                            String name = jsonObject1.getString("name");
                            Log.e(TAG, "cscId" + cscId + "name" + name);
                            Eat eat = new Eat(cscId, name);
                            eat_list.add(eat);
                        }
                        // The adapter reads eat_list directly; getItem returns the position rather
                        // than the Eat.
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
                                ViewHolder holder;
                                if (convertView == null) {
                                    holder = new ViewHolder();
                                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.near_gridview_item, null);
                                    holder.name = (TextView) convertView.findViewById(R.id.text_name);
                                    convertView.setTag(holder);
                                } else {
                                    holder = (ViewHolder) convertView.getTag();
                                }
                                // Names longer than 4 characters show only their first 3: a
                                // 5-character name shows 3 characters, while a 4-character name is
                                // shown whole.
                                if (eat_list.get(position).getName().length() > 4) {
                                    holder.name.setText(eat_list.get(position).getName().substring(0, 3));
                                } else {
                                    holder.name.setText(eat_list.get(position).getName());
                                }
                                return convertView;
                            }
                        };
                        neatGridView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * finishone is false while a store request is outstanding; lastRequest counts issued store
     * requests so each callback can tell whether it belongs to the newest one.
     */
    boolean finishone = true;
    private int lastRequest;

    public void request_Data(int cscId, String lat, String lng, int page, int row) {

        // Only page > 1 requests are refused while busy; this.page is rolled back so the next
        // pull-up asks for the same page again.
        if (!finishone) {
            if (page > 1) {
                this.page = page - 1;
                return;
            }
        }
        finishone = false;
        // Captured as final so the callbacks compare their own number with lastRequest at response
        // time.
        final int thisRequest = ++lastRequest;

        RequestParams request_three = new RequestParams("https://api.shop.example/api/customStore/thirdCateList");
        request_three.addBodyParameter("cscId", "" + cscId);

        request_three.addBodyParameter("lat", "" + lat);

        request_three.addBodyParameter("lng", "" + lng);

        request_three.addBodyParameter("page", "" + page);

        // rows is always sent as 10.
        request_three.addBodyParameter("rows", "" + "10");
        x.http().post(request_three, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("Page", "onSuccess");
                // A response from a request that has since been superseded, e.g. by a category
                // click, is dropped so it cannot append stale stores.
                if (thisRequest != lastRequest) {
                    return;
                }
                JSONArray arry;
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        arry = obj.getJSONArray("list");

                        for (int i = 0; i < arry.length(); i++) {
                            JSONObject obj1 = arry.getJSONObject(i);

                            String address = obj1.getString("address");
                            String star = obj1.getString("star");
                            String distance = obj1.getString("distance");
                            Log.e("bbb", "distance:" + distance);
                            String csId = obj1.getString("csId");
                            String name = obj1.getString("name");
                            String returnTicket = obj1.getString("returnTicket");
                            String totalSales = obj1.getString("totalSales");
                            String cityId = obj1.getString("cityId");
                            String storePhoto = obj1.getString("logo");
                            // Logo paths containing "upload" that do not already start with "http"
                            // get a host prefix; other values are kept unchanged.
                            if (storePhoto.contains("upload") && !storePhoto.startsWith("http")) {
                                storePhoto = "http://upload.shop.example/" + storePhoto;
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


                            // Appends to whatever the list holds; page-1 callers have already
                            // cleared it, so later pages extend the earlier ones.
                            custom_list.add(custom);
                        }


                        // A new adapter is built over the whole accumulated list after every
                        // accepted page.
                        nearAdapter = new NearAdapter(getActivity(), custom_list);
                        listNear.setAdapter(nearAdapter);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("error", "error aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                // Only the newest request for a page above 1 moves page back: a failed page 3
                // leaves page at 2, so the next pull-up asks for 3 again.
                if (page > 1 && thisRequest == lastRequest) {
                    Nshanglvfragment.this.page--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // Every finished request stops the pull indicator, but only the newest one clears
                // the busy flag, so an outdated finish cannot unblock load-more while a newer
                // request is still running.
                pullRefresh.onRefreshComplete();
                if (thisRequest == lastRequest) {
                    finishone = true;
                }
            }

        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Holds the text view of one grid cell; it is stored as the cell's tag so recycled cells skip
     * findViewById.
     */
    class ViewHolder {
        TextView name;
    }


}
