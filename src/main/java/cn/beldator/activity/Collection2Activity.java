/*
 * Lists the user's collected shops in a pull-to-refresh grid, ten per page, and opens a shop's
 * detail screen when one is tapped. initView sends the first page request, then sets up the
 * gesture labels and listeners; pulling down resets page to 1 and replaces the list, while pulling
 * up increments page and appends. getData's callback reads isLoadMore to choose between clearing
 * and appending, and rolls page back when a load-more returns nothing or fails. It fills the data
 * list that the adapter and the click handler both read. The adapter is built on the first
 * successful reply and only notified afterwards.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.bean.CollectionBean;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

//收藏--店铺
public class Collection2Activity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.refresh)
    PullToRefreshGridView refresh;
    @BindView(R.id.iv_no_orders)
    ImageView ivNoOrders;
    @BindView(R.id.tv_no_orders)
    TextView tvNoOrders;
    @BindView(R.id.ll_no_collection)
    LinearLayout llNoCollection;

    /**
     * Created on the first successful reply and reused; each later reply only notifies it.
     */
    private BaseAdapter baseAdapter;
    /**
     * Backs both the adapter and the item click handler; grid positions index straight into it.
     */
    private List<CollectionBean> data;
    /**
     * isLoadMore tells the shared callback whether the pending reply appends (true) or replaces
     * the list (false).
     */
    boolean isLoadMore, isSelect;
    /**
     * Number of the most recently requested page, starting at 1.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Sent before data is assigned below, so the reply's use of data depends on the callback
        // arriving after initView has returned.
        getData(page);
        //标题
        textTitle.setText("店铺收藏");
        //刷新用控件
        refresh.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy with (true, false) targets only the header shown when pulling down; (false,
        // true) below targets only the footer.
        ILoadingLayout loadingLayout1 = refresh.getLoadingLayoutProxy(true, false);
        loadingLayout1.setPullLabel("下拉刷新");//刚下拉时显示
        loadingLayout1.setRefreshingLabel("正在刷新...");//刷新时显示
        loadingLayout1.setReleaseLabel("松开刷新");//下拉到底显示
        ILoadingLayout loadingLayout2 = refresh.getLoadingLayoutProxy(false, true);
        loadingLayout2.setPullLabel("上拉加载");//刚上拉时显示
        loadingLayout2.setRefreshingLabel("正在刷新...");//刷新时显示
        loadingLayout2.setReleaseLabel("松开加载更多");//上拉到底显示
        //刷新监听
        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                //下拉刷新
                isLoadMore = false;
                // Resets paging so the reply clears data and the list starts again from page 1.
                page = 1;
                getData(page);
                // The time and date of this pull, abbreviated, become the last-updated label.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                //上拉加载
                isLoadMore = true;
                // Advances before the request; if the reply is empty or the request fails, the
                // callback steps page back, e.g. 3 becomes 4 and then returns to 3.
                page++;
                getData(page);
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            }

        });
        data = new ArrayList<CollectionBean>();

        //表格item的监听
        refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //店铺id
                String csId = "" + data.get(position).getCollectId();
                //取得店铺的名字
                String name = data.get(position).getName();

                Intent intent = new Intent();
                intent.putExtra("csId", csId);
                intent.putExtra("name", name);
                // ShopDetailActivity receives the shop id as the string extra "csId" and the
                // shop's name as "name".
                intent.setClass(Collection2Activity.this, ShopDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    private void getData(int page) {
        // type, page and rows go as form fields; rows fixed at 10 is the page size the paging here
        // works with.
        RequestParams requestParams = new RequestParams("https://www.mall.example/api/customCollect/listCollect");
        requestParams.addBodyParameter("type", "3");
        requestParams.addBodyParameter("page", page + "");
        requestParams.addBodyParameter("rows", "10");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Ends the refresh animation as soon as any reply arrives; onFinished calls it
                // again.
                refresh.onRefreshComplete();
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Any code other than "100" leaves data and the grid unchanged.
                    if (code.equals("100")) {
                        JSONArray array = obj.getJSONArray("list");
                        // A refresh clears data whatever the reply holds, then shows the empty
                        // panel only when the new page has no entries.
                        if (!isLoadMore) {
                            data.clear();
                            if (array.length() == 0) {
                                llNoCollection.setVisibility(View.VISIBLE);
                            } else {
                                llNoCollection.setVisibility(View.GONE);
                            }
                        } else {
                            // Reset here so a later request is not treated as a load-more. An
                            // empty page undoes the increment, e.g. page 2 back to 1, and returns
                            // without touching the adapter.
                            isLoadMore = false;
                            if (array.length() == 0) {
                                Collection2Activity.this.page--;
                                Toast.makeText(Collection2Activity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        //遍历--
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            int collectId = obj2.getInt("collectId");
                            String address = obj2.getString("address");
                            String name = obj2.getString("name");
                            String logo = obj2.getString("logo");
                            //图片地址以upload开始时，要添加前缀
                            if (logo.startsWith("upload")) {
                                logo = "http://upload.example/" + logo;
                            }
                            //保存bean
                            CollectionBean collect = new CollectionBean();
                            collect.setLogo(logo);
                            collect.setCollectId(collectId);
                            collect.setAddress(address);
                            collect.setName(name);

                            data.add(collect);
                        }
                        //适配器
                        if (baseAdapter == null) {
                        // Built only once, after the first successful reply; later replies reuse
                        // it and just call notifyDataSetChanged.
                        baseAdapter = new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return data.size();
                            }

                            @Override
                            public Object getItem(int position) {
                                // getItem returns null and getItemId returns 0; the click handler
                                // reads data directly instead of going through these.
                                return null;
                            }

                            @Override
                            public long getItemId(int position) {
                                return 0;
                            }

                            @Override
                            public View getView(int position, View v, ViewGroup parent) {
                                Holder vh;
                                // Recycled cells carry their Holder in the tag, so findViewById
                                // runs only when a cell is first inflated.
                                if (v == null) {
                                    vh = new Holder();
                                    v = View.inflate(Collection2Activity.this, R.layout.collection_c_item, null);
                                    vh.iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
                                    vh.iv_c_cancel = (ImageView) v.findViewById(R.id.iv_c_cancel);
                                    vh.tv_c_name = (TextView) v.findViewById(R.id.tv_c_name);
                                    vh.tv_c_address = (TextView) v.findViewById(R.id.tv_c_address);
                                    vh.rl_bac = (RelativeLayout) v.findViewById(R.id.rl_bac);
                                    vh.iv_c_shixiao = (ImageView) v.findViewById(R.id.iv_c_shixiao);
                                    vh.rl_c_cancel = (RelativeLayout) v.findViewById(R.id.rl_c_cancel);
                                    v.setTag(vh);
                                } else {
                                    vh = (Holder) v.getTag();
                                }
                                // Each bind refills the name, address and logo from data, so a
                                // recycled cell does not keep its previous row's text or image.
                                CollectionBean bean = data.get(position);
                                String logo = bean.getLogo();
                                String name = bean.getName();
                                String address = bean.getAddress();

                                vh.tv_c_name.setText(name);
                                vh.tv_c_address.setText(address);
                                //图片显示工具
                                ImageOptions imageOptions = new ImageOptions.Builder()
                                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                        .setLoadingDrawableId(R.mipmap.fuzhuang).
                                                setFailureDrawableId(R.mipmap.fuzhuang).
                                                setUseMemCache(true)
                                        .build();
                                // xUtils loads the logo into the cell's image view, shows the
                                // placeholder while loading and on failure, and keeps loaded
                                // images in its memory cache.
                                x.image().bind(vh.iv_logo, logo, imageOptions);

                                return v;
                            }
                        };
                        refresh.setAdapter(baseAdapter);
                        }
                        // Runs for every successful reply, the first included, once data holds its
                        // final content.
                        baseAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more undoes the page increment, so the next pull-up asks for the
                // same page again.
                refresh.onRefreshComplete();
                if (isLoadMore) {
                    isLoadMore = false;
                    Collection2Activity.this.page--;
                }
                Toast.makeText(Collection2Activity.this, "网络出错了", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the spinner stops even when the reply
                // could not be parsed.
                refresh.onRefreshComplete();

            }
        });

    }

    /**
     * Clicks on text_menu also arrive here, but their case does nothing.
     */
    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                break;
        }
    }

    /**
     * Caches a cell's views; only the fields filled in getView are read, and the others stay null.
     */
    private class Holder {
        public RelativeLayout rl_bac, rl_c_cancel;
        public ImageView iv_pic, iv_cancel, iv_logo, iv_c_cancel, iv_c_shixiao, iv_p_shixiao;
        public TextView tv_price, tv_name, tv_c_name, tv_c_address;
        public LinearLayout ll_bac;
    }
}
