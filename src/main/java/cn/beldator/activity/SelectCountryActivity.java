/*
 * Requests the entries for the "cid" extra as a POST body parameter, fills data from the reply's
 * "list" array and renders each oname with an inline adapter. ButterKnife fills the annotated
 * views in onCreate before loadData or the click listener use them. The 1012 result is the code
 * SelectCityActivity waits for before closing itself too.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.bean.Country;
import cn.beldator.constants.Constant;
import cn.beldator.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Lists the entries for the "cid" extra and stores the chosen one in Constant.countyName and
 * Constant.countyID, then ends with result 1012.
 */
public class SelectCountryActivity extends Activity {

    /**
     * These four views are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.lv_county)
    ListView lvCounty;
    /**
     * Created with the activity and cleared before each fill; until the reply arrives it is empty,
     * so the list has no rows to tap.
     */
    private List<Country> data = new ArrayList<>();
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        // Must come after setContentView, since binding looks the annotated ids up in the inflated
        // layout, and before lvCounty is used below.
        ButterKnife.bind(this);
        loadData();

        lvCounty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored in Constant rather than in the result Intent, which is
                // returned empty, so callers read Constant.countyName and Constant.countyID.
                Constant.countyName = data.get(position).getOname();
                Constant.countyID = data.get(position).getOid();
                Intent intent = new Intent();
                setResult(1012,intent);
                finish();
            }
        });
    }

    /**
     * Closing through img_title sets no result code, so SelectCityActivity does not finish along
     * with this screen.
     */
    @OnClick({R.id.text_menu, R.id.img_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_menu:
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * A reply with code "100" must carry a "list" array of objects holding "oid" and "oname".
     * Example: two entries give two Country rows, shown in array order.
     */
    public void loadData(){
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMsg("加载中...");
        loadingDialog.showDialog();
        String cid = getIntent().getStringExtra("cid");
        RequestParams params =new RequestParams("http://203.0.113.1:8080/api/location/county/");
        params.addBodyParameter("cid",cid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    Log.e("code", code);
                    // Other codes leave the list empty without a message; a missing key throws a
                    // JSONException that is only logged, and no adapter is set.
                    if(code.equals("100")){
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        data.clear();
                        for (int i = 0; i <jsonArray.length() ; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String oid = object.getString("oid");
                            String oname = object.getString("oname");
                            Country model = new Country();
                            model.setOid(oid);
                            model.setOname(oname);
                            data.add(model);
                        }
                        // getItem and getItemId return placeholders; the click handler reads data
                        // by position, so row positions must line up with data.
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
                                // Recycled rows reuse the holder kept in their tag, so each row
                                // view is inflated and searched only once.
                                ViewHolder vh;
                                if (convertView == null) {
                                    convertView = View.inflate(SelectCountryActivity.this, R.layout.list_item, null);
                                    vh = new ViewHolder();
                                    vh.tv_provice_name = (TextView) convertView.findViewById(R.id.tv_provice_name);
                                    convertView.setTag(vh);
                                } else {
                                    vh = (ViewHolder) convertView.getTag();
                                }
                                Country model = data.get(position);
                                vh.tv_provice_name.setText(model.getOname());


                                return convertView;
                            }
                        };
                        lvCounty.setAdapter(baseAdapter);
                        baseAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only request failures show a toast; parse errors above do not.
                loadingDialog.dismiss();
                Toast.makeText(SelectCountryActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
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
     * Holds the one TextView of list_item; it is a separate class from SelectCityActivity's holder
     * of the same shape.
     */
    public class ViewHolder {
        public TextView tv_provice_name;
    }
}
