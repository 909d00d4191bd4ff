/*
 * Lists the stores of one category at a time, page by page. Two requests start independently on
 * first creation: one for the sub-category grid under parent 82, and one for page 1 of the
 * starting category. Tapping a grid cell switches cscId and restarts at page 1; tapping a store
 * opens ShopDetailActivity with its csId and name. page counts the pages already appended and
 * moves forward only when a reply succeeds, so a failed pull-up is retried with the same page
 * number. Replies for a category other than the current one are ignored.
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
 * 附近 → 吃喝: a grid of the sub-categories of parent 82 on top and a paged list of the stores of
 * the chosen one below (74 until one is tapped), with pull down to reload and pull up for the next
 * page. It has the same views as Nplayfragment and uses its layout.
 */
public class NeatFragment extends Fragment {
    private static final String TAG = "NeatFragment";
    private View view;
    private GridView neatGridView;
    private MyListView listNear;
    private PullToRefreshScrollView pullRefresh;
    /**
     * The last page appended to custom_list. It is set from a successful reply in request_Data,
     * not when asking.
     */
    private int page = 1;
    /**
     * The category whose stores are listed. It holds 74 until a grid cell is tapped, and replies
     * for any other value are dropped.
     */
    private int cscId = 74;
    /**
     * Backs the grid; a tap reads the category id from here by position.
     */
    private List<Eat> eat_list = new ArrayList<>();
    /**
     * Every NearAdapter is built over this same list object, so clearing it and notifying empties
     * the list on screen.
     */
    private List<NearCustom> custom_list = new ArrayList<>();
    private String lat, lng;
    /**
     * The latest list adapter, kept so a cleared list can be redrawn at once. It is null until the
     * first store page arrives.
     */
    private NearAdapter nearAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept. Coordinates default to fixed values when either one
        // is stored as -1, the same as in Nallfragment.
        if (view == null) {
            view = inflater.inflate(R.layout.nplayfragment, container, false);
            neatGridView = (GridView) view.findViewById(R.id.neat_gridView);
            listNear = (MyListView) view.findViewById(R.id.list_Near);
            pullRefresh = (PullToRefreshScrollView) view.findViewById(R.id.pull_Refresh);
            lat = SpUtil.getString(getContext(), "Latitude");
            lng = SpUtil.getString(getContext(), "Longitude");
            if (lat.equals("-1") || lng.equals("-1")) {
                lng = "120";
                lat = "30";
            }
            Log.e("TAG", lng + "吃喝---" + lat);
        }
        // The grid and the first store page are each asked for only while their list is empty, so
        // recreating the view after loading sends nothing.
        if (eat_list.size() == 0) {
            requestTittle();
        }
        if (custom_list.size() == 0) {
            request_Data(cscId, lat, lng, 1, 10);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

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
                // The list is emptied and page reset before the request, so the reply appends page
                // 1 to an empty list.
                if (nearAdapter != null) {
                    nearAdapter.notifyDataSetChanged();
                }
                page = 1;
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                request_Data(cscId, lat, lng, page, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载逻辑
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // page is not raised here. For example, with page 2 shown this asks for page 3,
                // and page becomes 3 only on a successful reply; a failure leaves page at 2, so
                // the next pull-up asks for page 3 again.
                request_Data(cscId, lat, lng, page + 1, 10);
            }
        });
    }

    @Override
    public void onStart() {
        neatGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new category starts again from its first page.
                custom_list.clear();
                if (nearAdapter != null) {
                    nearAdapter.notifyDataSetChanged();
                }
                page = 1;
                // cscId changes before the request, so replies still pending for the old category
                // are ignored.
                cscId = eat_list.get(position).getCscId();
                request_Data(cscId, lat, lng, page, 10);
            }
        });
        listNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                // The position indexes custom_list directly, relying on NearAdapter keeping the
                // same order.
                intent.putExtra("csId", custom_list.get(position).getCsId());
                intent.putExtra("name", custom_list.get(position).getName());
                startActivity(intent);
            }
        });
        super.onStart();
    }

    /**
     * 吃喝的二级分类
     */
    public void requestTittle() {
        RequestParams params = new RequestParams("https://www.shop.example/api/customStore/secondCateList");
        // The parent id is fixed, so the grid shows the same group whichever category is listed.
        params.addBodyParameter("parentId", "82");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result + "");
                try {
                    JSONObject object = new JSONObject(result);
                    // Only code "100" counts as success; otherwise the grid keeps its previous
                    // contents.
                    if (object.getString("code").equals("100")) {
                        eat_list.clear();
                        JSONArray list = object.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject gridObj = list.getJSONObject(i);
                            // Ids arrive under scsId and are kept as the Eat's cscId, which
                            // request_Data posts as cscId.
                            eat_list.add(new Eat(gridObj.getInt("scsId"), gridObj.getString("name")));
                        }
                        // A new inline adapter is built on each success reply; it reads eat_list
                        // live and is not copied.
                        BaseAdapter adapter = new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return eat_list.size();
                            }

                            @Override
                            public Object getItem(int position) {
                                return eat_list.get(position);
                            }

                            @Override
                            public long getItemId(int position) {
                                return position;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                ViewHolder holder;
                                // Cells are reused. A new one is inflated only when no old view is
                                // given, and its TextView rides in the tag.
                                if (convertView == null) {
                                    holder = new ViewHolder();
                                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.near_gridview_item, null);
                                    holder.name = (TextView) convertView.findViewById(R.id.text_name);
                                    convertView.setTag(holder);
                                } else {
                                    holder = (ViewHolder) convertView.getTag();
                                }
                                holder.name.setText(eat_list.get(position).getName());
                                return convertView;
                            }
                        };
                        neatGridView.setAdapter(adapter);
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
     * Posts one page of stores of a category and appends them to custom_list.
     */
    public void request_Data(int cscId, String lat, String lng, int page, int row) {
        RequestParams params = new RequestParams("https://www.shop.example/api/customStore/thirdCateList");
        // All values are posted as string form fields; rows is the page size, 10 at every call
        // here.
        params.addBodyParameter("cscId", cscId + "");
        params.addBodyParameter("lat", lat + "");
        params.addBodyParameter("lng", lng + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", row + "");
        // Captured so the reply can be matched against the current category and can set page to
        // the page it carries.
        final int reqCscId = cscId;
        final int reqPage = page;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only the category is compared. A reply for the current category is accepted
                // whatever its page, and that page becomes the current one.
                if (reqCscId != NeatFragment.this.cscId) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("code").equals("100")) {
                        // page follows the reply only on code 100. For example, with page 2 a
                        // pull-up asks for 3, and success sets page to 3.
                        NeatFragment.this.page = reqPage;
                        JSONArray arry = obj.getJSONArray("list");
                        for (int i = 0; i < arry.length(); i++) {
                            JSONObject obj1 = arry.getJSONObject(i);
                            String storePhoto = obj1.getString("logo");
                            // A relative upload path gets the upload host prepended; a value
                            // starting with http, or one without "upload", is kept unchanged.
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
                            // Stores are appended in reply order; page 1 lands in a list already
                            // cleared by a pull-down or a tap.
                            custom_list.add(custom);
                        }
                        // A new adapter over the same list is set after each page.
                        nearAdapter = new NearAdapter(getActivity(), custom_list);
                        listNear.setAdapter(nearAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Nothing needs undoing, because page is raised only on success.
                Log.e("error", "onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the spinner stops even when
                // a reply is ignored.
                pullRefresh.onRefreshComplete();
            }
        });
    }

    /**
     * Keeps a grid cell's TextView in the view tag so reused cells skip findViewById.
     */
    class ViewHolder {
        TextView name;
    }
}
