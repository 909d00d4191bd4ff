/*
 * Requests the city list by putting the "pid" extra in the URL path, turns the returned id-to-name
 * object into CityList rows, and renders them with an inline adapter. data is filled by the
 * request callback and read by both the adapter and the click handler, so a row's position maps
 * straight to the CityList at that index.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldator.R;
import cn.beldator.bean.CityList;
import cn.beldator.constants.Constant;
import cn.beldator.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择城市
 */

public class SelectCityActivity extends Activity implements View.OnClickListener {

    /**
     * Lists the cities under the "pid" extra, stores the chosen one in Constant and opens
     * SelectCountryActivity. When that returns 1012 for request 1011, this activity ends with 1010.
     */
    ImageView img_title;
    TextView text_title;
    ListView lv_city;
    /**
     * Filled only by loadData's success callback; it is cleared before each fill so a repeated
     * load does not duplicate rows.
     */
    List<CityList> data;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        img_title = (ImageView) findViewById(R.id.img_title);
        text_title = (TextView) findViewById(R.id.text_title);
        lv_city = (ListView) findViewById(R.id.lv_city);
        text_title.setText("选择市");
        img_title.setOnClickListener(this);
        data = new ArrayList<>();
        // The click listener can be set after loadData because the request is asynchronous and the
        // adapter is attached only when its reply arrives.
        loadData();
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectCityActivity.this, SelectCountryActivity.class);
                // Both Constant fields are written before the county screen opens, so they hold
                // this city even if the user later backs out of that screen without choosing.
                intent.putExtra("cid", data.get(position).getCid());
                Constant.cityName = data.get(position).getCname();
                Constant.cityID = data.get(position).getCid();
                startActivityForResult(intent, 1011);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the county screen's 1012 result closes this screen; backing out of it gives a
        // different result code, leaving this list open for another pick.
        if (requestCode == 1011 && resultCode == 1012) {
            Intent intent = new Intent();
            setResult(1010, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * A null "pid" extra becomes the text "null" in the path. The reply's "data" must be a JSON
     * object whose keys become cid and whose values become cname, e.g. {"a1":"North","a2":"South"}
     * yields two rows with cid "a1" and "a2", in whatever order keys() returns.
     */
    public void loadData() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMsg("加载中...");
        loadingDialog.showDialog();
        String pid = getIntent().getStringExtra("pid");
        RequestParams params = new RequestParams("https://www.shop.example/api/location/city/" + pid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                loadingDialog.dismiss();
                Log.e("result2", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    Log.e("code", code);
                    // Any code other than "100" leaves the list empty with no message; a
                    // JSONException is only logged, after the dialog has already been dismissed.
                    if(code.equals("100")){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Iterator<String> it = jsonObject1.keys();
                        data.clear();
                        while (it.hasNext()) {
                            String str = it.next();
                            Log.e("str", str);
                            String cname =jsonObject1.getString(str);
                            CityList model = new CityList();
                            model.setCid(str);
                            model.setCname(cname);
                            data.add(model);
                        }

                        // getItem and getItemId return placeholders; the click handler reads data
                        // by position instead, so they are not relied on here.
                        BaseAdapter baseAdapter = new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return data.size();
                            }

                            @Override
                            public Object getItem(int position) {
                                return null;
                            }

                            @Override
                            public long getItemId(int position) {
                                return 0;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                ViewHolder vh;
                                // Recycled rows keep their ViewHolder in the view tag, so
                                // findViewById runs only when a row is first inflated.
                                if (convertView == null) {
                                    convertView = View.inflate(SelectCityActivity.this, R.layout.list_item, null);
                                    vh = new ViewHolder();
                                    vh.tv_provice_name = (TextView) convertView.findViewById(R.id.tv_provice_name);
                                    convertView.setTag(vh);
                                } else {
                                    vh = (ViewHolder) convertView.getTag();
                                }
                                CityList model = data.get(position);
                                vh.tv_provice_name.setText(model.getCname());


                                return convertView;
                            }
                        };
                        lv_city.setAdapter(baseAdapter);
                        baseAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                Toast.makeText(SelectCityActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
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
     * Row holder for the adapter's single TextView, stored in each row view's tag.
     */
    public class ViewHolder {
        public TextView tv_provice_name;
    }
}
