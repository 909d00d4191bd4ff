/*
 * Lists all brands in a pull-to-refresh list: pulling down reloads page 1 and pulling up asks for
 * the next page of 10. Each response is merged into mDatas, and the whole list is then sorted by
 * the upper-cased pinyin of each brand name. The adapter shows a letter from getFirstPinYin on a
 * row only when it differs from the row above. The page field holds the last page asked for, and
 * requestData keeps its own copy, so its callbacks can compare the two and roll back a failed
 * page. Tapping a row opens BrandActivity with the brand's id and name.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.Brand;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshListView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 全部品牌 ---- 首页品牌"更多"
 * Pages through the brands of the home page's brand request and keeps them sorted by pinyin,
 * with a letter heading over each group. A tap opens BrandActivity with "onbId" and "onbName".
 */
public class Brand2Activity extends Activity implements View.OnClickListener {

    private ImageView imgTitle;
    private TextView textTitle;
    private PullToRefreshListView listBrand;

    /**
     * 1-based number of the latest page requested; pull down resets it to 1 and pull up increments
     * it before the request is sent.
     */
    private int page = 1;
    /**
     * Backing list read directly by brandAdapter; pages are appended to it, it is cleared only
     * when a page-1 reply arrives, and it is re-sorted after every reply.
     */
    private List<Brand> mDatas = new ArrayList<>();
    private BaseAdapter brandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand2);
        imgTitle = (ImageView) findViewById(R.id.img_title);
        textTitle = (TextView) findViewById(R.id.text_title);
        listBrand = (PullToRefreshListView) findViewById(R.id.list_brand);
        imgTitle.setOnClickListener(this);
        textTitle.setText("全部品牌");
        init();
        // The first page loads as soon as the screen is created, without waiting for a pull
        // gesture.
        requestData(1);
    }

    private void init() {
        // BOTH enables the pull-down header and the pull-up footer; the two proxies below set the
        // labels for each end separately.
        listBrand.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout pullDownRefresh = listBrand.getLoadingLayoutProxy(true, false);
        pullDownRefresh.setPullLabel("下拉刷新");
        pullDownRefresh.setRefreshingLabel("正在刷新...");
        pullDownRefresh.setReleaseLabel("松开刷新");
        ILoadingLayout pullUpRefresh = listBrand.getLoadingLayoutProxy(false, true);
        pullUpRefresh.setPullLabel("上拉加载");
        pullUpRefresh.setRefreshingLabel("正在刷新...");
        pullUpRefresh.setReleaseLabel("松开加载更多");
        listBrand.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新: page 1 replaces the list when it arrives
                page = 1;
                requestData(page);
                // Stamps the last-updated text with the current date and time, in abbreviated
                // form, at the moment the pull starts rather than when the reply arrives.
                String label = DateUtils.formatDateTime(Brand2Activity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listBrand.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                page++;
                // The field is advanced before the reply comes back; if this request fails,
                // onError steps it back so the next pull-up asks for the same page again.
                requestData(page);
                String label = DateUtils.formatDateTime(Brand2Activity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listBrand.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
        listBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition skips the list's refresh header
                Brand brand = (Brand) parent.getItemAtPosition(position);
                Intent intent = new Intent(Brand2Activity.this, BrandActivity.class);
                intent.putExtra("onbId", brand.getOnbId());
                intent.putExtra("onbName", brand.getOnbName());
                startActivity(intent);
            }
        });

        // Built once and shared by every row; the same drawable shows while an icon loads and when
        // it fails to load.
        final ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .build();
        brandAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {
                Holder vh;
                // Rows are recycled: a new row inflates the layout and caches its views in a
                // Holder tag, and a reused row reads that tag back instead of searching its views
                // again.
                if (v == null) {
                    vh = new Holder();
                    v = View.inflate(Brand2Activity.this, R.layout.brand_list_item, null);
                    vh.tv_letter = (TextView) v.findViewById(R.id.tv_letter);
                    vh.iv_brand = (ImageView) v.findViewById(R.id.iv_brand);
                    vh.tv_brand_name = (TextView) v.findViewById(R.id.tv_brand_name);
                    v.setTag(vh);
                } else {
                    vh = (Holder) v.getTag();
                }
                Brand brand = mDatas.get(position);
                // The heading test compares this row with the one above, so it depends on mDatas
                // being sorted by pinyin. For example, sorted letters A, A, B show a heading on
                // rows 0 and 2 only, and row 0 always shows one.
                String letter = brand.getFirstPinYin();
                // 每组第一个品牌上显示首字母
                if (position == 0 || !letter.equals(mDatas.get(position - 1).getFirstPinYin())) {
                    vh.tv_letter.setVisibility(View.VISIBLE);
                    vh.tv_letter.setText(letter);
                } else {
                    vh.tv_letter.setVisibility(View.GONE);
                }
                vh.tv_brand_name.setText(brand.getOnbName());
                // The icon field is a path relative to the image host. It is bound into the
                // recycled ImageView, so each reused row gets its own brand's icon.
                x.image().bind(vh.iv_brand, "http://upload-bucket.example/" + brand.getOnbIcon(), imageOptions);
                return v;
            }
        };
        listBrand.setAdapter(brandAdapter);
    }

    /**
     * The parameter shadows the field, so each callback sees the page it asked for even after
     * later pulls have changed the field.
     */
    private void requestData(final int page) {
        RequestParams params = new RequestParams("https://www.app-backend.example/api/BrandOrderByDefault");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", result);
                try {
                    // Read like the home page's brand request on the same path: no code, just data.
                    JSONObject obj = new JSONObject(result);
                    JSONArray array = obj.getJSONArray("data");
                    // Only page 1 replaces the list; every later page is appended to what is
                    // already there.
                    if (page == 1) {
                        mDatas.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj2 = array.getJSONObject(i);
                        Brand brand = new Brand();
                        brand.setOnbId(obj2.getString("onbId"));
                        brand.setOnbName(obj2.getString("onbName"));
                        brand.setOnbIcon(obj2.getString("onbIcon"));
                        // Builds the sort key. Upper-casing makes Latin letters in a name compare
                        // without regard to case, and Chinese characters are turned into pinyin.
                        brand.setBrandPinYin(transformPinYin(brand.getOnbName()).toUpperCase());
                        mDatas.add(brand);
                    }
                    // The whole list is re-sorted after each page, so rows from a new page can
                    // land between existing rows instead of at the end.
                    Collections.sort(mDatas, new Comparator<Brand>() {
                        @Override
                        public int compare(Brand o1, Brand o2) {
                            return o1.getBrandPinYin().compareTo(o2.getBrandPinYin());
                        }
                    });
                    brandAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back a failed pull-up. If the request for page 3 fails while the field
                // still reads 3, the field goes back to 2 and the next pull-up asks for 3 again. A
                // failure for page 1 is never rolled back, and a failure whose page no longer
                // matches the field is ignored.
                if (page > 1 && Brand2Activity.this.page == page) {
                    Brand2Activity.this.page = page - 1;
                }
                listBrand.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                listBrand.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error and cancel alike, so the refresh
                // indicator is ended here in every case; the calls in onError and onCancelled
                // repeat it.
                listBrand.onRefreshComplete();
            }
        });
    }

    /**
     * 将品牌名中的中文转化为拼音,其他字符不变
     */
    private String transformPinYin(String character) {
        // Converts one character at a time and joins the results. An empty name gives an empty
        // key, which sorts before every other brand.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < character.length(); i++) {
            buffer.append(Pinyin.toPinyin(character.charAt(i)));
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * Per-row view cache that getView stores in each row's tag.
     */
    private class Holder {
        public TextView tv_letter, tv_brand_name;
        public ImageView iv_brand;
    }
}
