/*
 * Lists hot news items. One POST asks for page 1 with 10 rows, fills the data list that the
 * adapter reads directly, and notifyDataSetChanged redraws it. A reply is used only when its code
 * is "100". Any other code, a failed request, or a JSON error before the loop leaves the list as
 * it was. Each row shows the title, a formatted time and the app content rendered from HTML, and
 * the title image closes the screen.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.HotspotBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 热点头条：首页滚动头条点进来，显示头条的标题、发表时间和内容
 */
public class HotspotActivity extends Activity {

    /**
     * The same list object is handed to HotspotAdapter, so onSuccess changes its contents in place
     * rather than replacing it.
     */
    private List<HotspotBean> data = new ArrayList<HotspotBean>();
    private HotspotAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspot);
        findViewById(R.id.img_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new HotspotAdapter(this, data);
        ((ListView) findViewById(R.id.list_hotspot)).setAdapter(adapter);
        request_Hotspot();
    }

    //热点新闻联网（与首页滚动头条同一接口）
    private void request_Hotspot() {
        RequestParams params = new RequestParams("https://www.app-backend.example/api/quickPager");
        // Only the first 10 items are ever requested; this screen has no paging.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", "hotspot:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("code").equals("100")) {
                        JSONArray array = obj.getJSONArray("data");
                        // Clearing inside the success branch means that a repeated request
                        // replaces the rows instead of adding them a second time.
                        data.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // title is read with getString, so an item without it throws and stops
                            // the loop before notifyDataSetChanged. The opt getters turn missing
                            // content into an empty string and a missing addDate into 0.
                            data.add(new HotspotBean(object.getString("title"), object.optString("contentApp"),
                                    object.optString("contentPc"), object.optString("contentWeb"), object.optLong("addDate")));
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are not shown to the user; the list just stays as it was, which is
            // empty on the first load.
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

    /**
     * Static nested class: it reaches the activity only through the inflater made from the Context
     * passed in.
     */
    private static class HotspotAdapter extends BaseAdapter {
        private List<HotspotBean> mData;
        private LayoutInflater inflater;
        /**
         * Formats in the device's default time zone, so a missing addDate of 0 shows the epoch,
         * for example 1970-01-01 08:00 in UTC+8.
         */
        private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        HotspotAdapter(Context context, List<HotspotBean> mData) {
            this.mData = mData;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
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
                // Inflated against the parent but not attached, so the item layout's params apply
                // and the ListView adds the row itself.
                convertView = inflater.inflate(R.layout.item_hotspot, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HotspotBean bean = mData.get(position);
            holder.title.setText(bean.getTitle());
            // addDate 为毫秒时间戳
            holder.date.setText(format.format(new Date(bean.getAddDate())));
            // APP 内容是 HTML 文本
            holder.content.setText(Html.fromHtml(bean.getContentApp()));
            return convertView;
        }

        private class ViewHolder {
            TextView title;
            TextView date;
            TextView content;
        }
    }
}
