/*
 * Shows a two-level category picker: first-level categories fill a list on startup, and tapping
 * one fetches its second-level categories into a grid. Tapping a grid cell opens
 * OfflineShopActivity with that category's id and name. getFirstTittle fills the list once. The
 * field data holds the second-level list the grid currently shows, and grid clicks index into it.
 * Click listeners are set in onStart and onResume, so they are attached again each time the screen
 * comes back to the foreground.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.Grid_fenleiAdapter;
import cn.beldator.adapter.List_FenlieAdapter;
import cn.beldator.bean.near.Eat;
import cn.beldator.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 本地主页的 生活分类页面
 */
public class LocalAllKindActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.listV)
    ListView listV;
    @BindView(R.id.gridV)
    GridView gridV;
    /**
     * First-level categories, filled once; list click positions index into it.
     */
    private List<Eat> list = new ArrayList<>();
    private List_FenlieAdapter adapter1;
    private Grid_fenleiAdapter adapter2;
    /**
     * Second-level categories of the last successful tap; null until one succeeds.
     */
    private List<Eat> data;
    /**
     * Read from SpUtil in onResume; in this class they are only logged.
     */
    private String lat;
    private String lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_all_kind);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitle.setText("本地生活分类");
        getFirstTittle(); //获取数据
        // Single choice keeps one tapped first-level row marked as selected.
        listV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    protected void onStart() {
        // Each tap on a first-level category builds its own list, and data is replaced only when
        // that response is shown. The grid therefore always indexes the list it displays.
        listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 加载所选一级分类下的二级分类
                final List<Eat> newData = new ArrayList<>();
                RequestParams params = new RequestParams("https://www.shop.example/api/customStore/secondCateList");
                // The tapped row's cscId is sent as parentId; e.g. tapping the third row sends the
                // id of list.get(2).
                params.addBodyParameter("parentId", "" + list.get(position).getCscId());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsb = new JSONObject(result);
                            // Any other code leaves data and the grid as they were.
                            if (jsb.getString("code").equals("100")) {
                                // This local list shadows the field list, which is why
                                // getFirstTittle reaches the field through
                                // LocalAllKindActivity.this.
                                JSONArray list = jsb.getJSONArray("list");
                                // data is switched to newData before it is filled; both name the
                                // same list, so the grid sees the entries added below.
                                data = newData;
                                // An empty result hides the grid, so no cell can be tapped while
                                // data is the empty list.
                                if (list.length() == 0) {
                                    gridV.setVisibility(View.GONE);
                                } else {
                                    gridV.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject jsb2 = list.getJSONObject(i);
                                        int scsId = jsb2.getInt("scsId");
                                        String name = jsb2.getString("name");
                                        Eat eat = new Eat(scsId, name);
                                        newData.add(eat);
                                    }
                                    // A new adapter for each response binds the grid to that
                                    // response's list.
                                    adapter2 = new Grid_fenleiAdapter(LocalAllKindActivity.this, data);
                                    adapter2.notifyDataSetChanged();
                                    gridV.setAdapter(adapter2);
                                }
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

                    }
                });
            }
        });
        // Runs after the listener is set; each onStart replaces the previous listener.
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Coordinates are read again each time the screen resumes; a stored "-1" in either one
        // replaces both with fixed fallback values.
        lat = SpUtil.getString(LocalAllKindActivity.this, "Latitude");
        lng = SpUtil.getString(LocalAllKindActivity.this, "Longitude");
        if (lat.equals("-1") || lng.equals("-1")) {
            lng = "120";
            lat = "30";
        }
        Log.e("TAG", lng + "---" + lat);
        /**
         * 每个item的点击事件
         */
        gridV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes data, the same list the shown grid adapter holds. The Eat's id
                // is sent as the string extra scsId.
                int scsId = data.get(position).getCscId();
                String name = data.get(position).getName();
                Intent it = new Intent(LocalAllKindActivity.this, OfflineShopActivity.class);
                it.putExtra("scsId", scsId+"");
                it.putExtra("name", name);
                startActivity(it);
            }
        });
        super.onResume();
    }

    /**
     * 进行网络请求网数据
     */
    private void getFirstTittle() {
        // Each success appends to the field list; it is called only once, from initView, so the
        // list holds one copy of each category.
        RequestParams params = new RequestParams("https://www.shop.example/api/customStore/firstCateList");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    if (jsb.getString("code").equals("100")) {
                        JSONArray list = jsb.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsb2 = list.getJSONObject(i);
                            int cscId = jsb2.getInt("cscId");
                            String name = jsb2.getString("name");
                            Eat eat = new Eat(cscId, name);
                            LocalAllKindActivity.this.list.add(eat);
                        }
                        // The adapter is created only after all rows are parsed, so the list shows
                        // nothing until the response arrives.
                        adapter1 = new List_FenlieAdapter(LocalAllKindActivity.this, LocalAllKindActivity.this.list);
                        listV.setAdapter(adapter1);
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

            }
        });
    }


    @OnClick({R.id.img_title, R.id.text_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back image closes the screen; the title text has no action.
            case R.id.img_title:
                finish();
                break;
            case R.id.text_title:
                break;
        }
    }
}
