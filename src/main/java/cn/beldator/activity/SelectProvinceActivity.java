/*
 * Shows a province picker. On create it posts a request for all provinces while a loading dialog
 * is shown, turns the reply into Province rows and binds them to the list. Tapping a row records
 * that province in Constant and opens the city picker for its id, waiting for a result. A tap on
 * the title image closes the screen with no result. The data list is created before loadData runs,
 * and the row click handler and the adapter both read it by position, so they always agree on
 * which province a row is.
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
import cn.beldator.bean.Province;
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
 * 选择省
 */

public class SelectProvinceActivity extends Activity implements View.OnClickListener {

    /**
     * Lists the provinces, stores the chosen one in Constant and opens SelectCityActivity. When
     * that returns 1010 for request 1009, this activity ends with 1008; the address screens then
     * read province, city and county from Constant.
     */
    ImageView img_title;
    TextView text_title;
    ListView lv_province;
    List<Province> data;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);
        // These lookups must come after setContentView, because findViewById searches the layout
        // set there.
        img_title = (ImageView) findViewById(R.id.img_title);
        text_title = (TextView) findViewById(R.id.text_title);
        lv_province = (ListView) findViewById(R.id.lv_province);
        text_title.setText("选择省");
        img_title.setOnClickListener(this);
        // data must exist before loadData, since the success callback clears and fills it, and
        // before any row click reads from it.
        data = new ArrayList<>();
        loadData();
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectProvinceActivity.this, SelectCityActivity.class);
                intent.putExtra("pid", data.get(position).getPid());
                // The choice is written to Constant before the city screen starts, and nothing
                // here clears it if the user backs out of that screen.
                Constant.provinceName = data.get(position).getPname();
                Constant.provinceId = data.get(position).getPid();
                startActivityForResult(intent, 1009);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the city list, leaves this list open so another
        // province can be picked.
        if (requestCode == 1009 && resultCode == 1010) {
            Intent intent = new Intent();
            setResult(1008, intent);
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
     * The reply's "data" is an object mapping province id to name, so rows follow the object's key
     * iteration order.
     */
    public void loadData() {
        // The dialog is dismissed in onSuccess and in onError, whichever way the request ends.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMsg("加载中...");
        loadingDialog.showDialog();
        RequestParams params = new RequestParams("https://www.shop.example/api/location/province/all");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                loadingDialog.dismiss();
                Log.e("result1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Any code other than "100" leaves the list unchanged and sets no adapter. A
                    // JSONException from a missing key is only printed, with the dialog already
                    // gone.
                    if (code.equals("100")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Iterator<String> it = jsonObject1.keys();
                        // Clearing before filling makes a repeat load replace the rows instead of
                        // appending to them.
                        data.clear();
                        while (it.hasNext()) {
                            String str = it.next();
                            String pname = jsonObject1.getString(str);
                            Province model = new Province();
                            // Each key becomes the pid and its value becomes the name. For
                            // example, {"a":"b"} yields one row with pid "a" and name "b".
                            model.setPid(str);
                            model.setPname(pname);
                            data.add(model);
                        }

                        // A new adapter is built on each successful load. It reads data directly,
                        // so getCount and getView see the current rows.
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
                                // A recycled row reuses the holder in its tag, which avoids a
                                // findViewById call on every bind.
                                if (convertView == null) {
                                    convertView = View.inflate(SelectProvinceActivity.this, R.layout.list_item, null);
                                    vh = new ViewHolder();
                                    vh.tv_provice_name = (TextView) convertView.findViewById(R.id.tv_provice_name);
                                    convertView.setTag(vh);
                                } else {
                                    vh = (ViewHolder) convertView.getTag();
                                }
                                Province model = data.get(position);
                                vh.tv_provice_name.setText(model.getPname());
                                return convertView;
                            }
                        };
                        lv_province.setAdapter(baseAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                // On failure only a toast is shown, and the list keeps the rows it already had.
                Toast.makeText(SelectProvinceActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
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
     * Holds the name TextView of one recycled row.
     */
    public class ViewHolder {
        public TextView tv_provice_name;
    }
}
