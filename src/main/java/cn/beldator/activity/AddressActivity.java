/*
 * Shows the user's saved delivery addresses and handles a tap on one according to the type extra.
 * The list is reloaded from the server every time the screen resumes, so addresses added or edited
 * in the screens it opens appear on return. For type "1" the tapped address goes back to the
 * caller with result code 1002, for "2" it opens the edit screen, and for "3" nothing happens. The
 * menu text opens the add screen. The click listener and the adapter both read rows from the same
 * data list, which holds the latest successful load.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.bean.AddressListModel;
import cn.beldator.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddressActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.ll_no_address)
    LinearLayout llNoAddress;
    /**
     * Rows shown in the list, read by position in the click listener. It is created once in
     * initView and refilled in place on each load.
     */
    private List<AddressListModel> data;
    /**
     * Read once from the intent in initView; it decides what a row tap does.
     */
    private String type;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Runs after onCreate and again on every return to this screen, so each visit fetches the list
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    public void initView() {
        type = getIntent().getStringExtra("type");
        Log.e("TAG", "收货地址的type为" + type);

        data = new ArrayList<>();
        textTitle.setText("收货地址");
        textMenu.setVisibility(View.VISIBLE);
        textMenu.setText("添加");

        Log.e("AAAAAAAAAAA", "AAAAAAAAAAAAAAAAAAAAAA");
        // Rows are handed over as extras, with the ids as ints. The receiving screen has to read
        // the same keys, including ciyId for the city id and country and countryId for the county
        // name and id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("caName", data.get(position).getName());
                intent.putExtra("caPhone", data.get(position).getPhone());
                intent.putExtra("caPostcode", data.get(position).getPostCode());
                intent.putExtra("address", data.get(position).getAddress());
                intent.putExtra("addressId", data.get(position).getAddressId());

                intent.putExtra("province", data.get(position).getProvince());
                intent.putExtra("city", data.get(position).getCity());
                intent.putExtra("country", data.get(position).getCounty());
                intent.putExtra("provinceId", data.get(position).getProvinceId());
                intent.putExtra("ciyId", data.get(position).getCityId());
                intent.putExtra("countryId", data.get(position).getCountyId());
                intent.putExtra("taDefault", data.get(position).getTa_default());
                intent.setClass(AddressActivity.this, EditAddressActivity.class);
                // "1": pick an address for the caller, "2": edit the address
                if (type.equals("1")) {

                    // Result code 1002 and the address extras go to the activity that started this
                    // one for a result, and finish returns to it.
                    setResult(1002, intent);
                    finish();
                } else if (type.equals("2")) {

                    intent.setClass(AddressActivity.this, EditAddressActivity.class);
                    startActivity(intent);
                } else if (type.equals("3")) {

                }
            }
        });
    }

    /**
     * Shows a loading dialog, then asks for page 1 with 10 rows per page; no later pages are
     * requested. A new LoadingDialog is created on every call.
     */
    public void initData() {
        loadingDialog = new LoadingDialog(AddressActivity.this);
        loadingDialog.setMsg("加载中...");
        loadingDialog.showDialog();

        RequestParams params = new RequestParams("https://www.shop.example/api/customAddress/addressList");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("rows", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("result", "Success");
                // The dialog is dismissed here and again in onFinished, so it also closes on paths
                // that skip this callback.
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    Log.e("message", message);
                    // Rows are parsed only when the code is "100". Any other code leaves the
                    // previous rows and the empty-state panel as they were.
                    if (code.equals("100")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        List<AddressListModel> list = new ArrayList<>();
                        // The empty-state panel shows only when the server returns an empty list.
                        if (jsonArray.length() == 0) {
                            llNoAddress.setVisibility(View.VISIBLE);
                        } else {
                            llNoAddress.setVisibility(View.GONE);
                        }
                        // A missing field or a non-numeric id in any row throws JSONException,
                        // which ends the loop and leaves data untouched.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            AddressListModel model = new AddressListModel();
                            String name = object.getString("name");
                            String phone = object.getString("phone");

                            String postCode = object.getString("postCode");
                            String province = object.getString("province");
                            String city = object.getString("city");
                            String county = object.getString("county");
                            int provinceId = object.getInt("provinceId");
                            int cityId = object.getInt("cityId");
                            int countyId = object.getInt("countyId");
                            int addressId = object.getInt("addressId");
                            String address = object.getString("address");

                            // The server's default field is an int; 1 marks the default address,
                            // which the row shows with a badge.
                            int ta_default = object.getInt("default");
                            model.setName(name);
                            model.setPhone(phone);

                            model.setProvinceId(provinceId);
                            model.setCityId(cityId);
                            model.setCountyId(countyId);

                            model.setPostCode(postCode);
                            model.setAddressId(addressId);
                            model.setProvince(province);
                            model.setCity(city);
                            model.setCounty(county);
                            model.setAddress(address);
                            model.setTa_default(ta_default);
                            list.add(model);
                        }
                        // Replaces the rows only once the reload has parsed, so repeated resumes
                        // do not duplicate rows.
                        data.clear();
                        data.addAll(list);
                        // A new adapter is built on every successful load and reads data live by
                        // position. getItem and getItemId return placeholders, so the click
                        // listener reads data directly.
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

                            // Reuses a recycled row view when one is given, keeping its four text
                            // views in a ViewHolder tag so findViewById runs only when a row is
                            // inflated.
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                ViewHolder vh = null;
                                if (convertView == null) {
                                    vh = new ViewHolder();
                                    convertView = View.inflate(AddressActivity.this, R.layout.address_list_item, null);
                                    vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                                    vh.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                                    vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                                    vh.btn_moren = (TextView) convertView.findViewById(R.id.btn_moren);
                                    convertView.setTag(vh);
                                } else
                                    vh = (ViewHolder) convertView.getTag();
                                // Visibility is set in both branches because a recycled row may
                                // still show the badge of an earlier address.
                                if (data.get(position).getTa_default() == 1) {
                                    vh.btn_moren.setVisibility(View.VISIBLE);
                                } else {
                                    vh.btn_moren.setVisibility(View.GONE);
                                }
                                vh.tv_name.setText(data.get(position).getName());

                                vh.tv_number.setText(data.get(position).getPhone());
                                // The region names and street are joined with single spaces; for
                                // example, province A, city B, county C and street D give "A B C
                                // D".
                                vh.tv_address.setText(data.get(position).getProvince() + " " + data.get(position).getCity() + " " + data.get(position).getCounty() + " " + data.get(position).getAddress());
                                return convertView;
                            }
                        };
                        listView.setAdapter(baseAdapter);
                        baseAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure only the dialog is closed, and the previous rows stay on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                Log.e("result", "error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Holds the views of one row and is stored as that row's tag.
     */
    class ViewHolder {
        public TextView tv_name;
        public TextView tv_address;
        public TextView tv_number;
        public TextView btn_moren;
    }

    /**
     * Back closes the screen. The menu opens the add screen, and when that closes onResume reloads
     * the list.
     */
    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                startActivity(new Intent(this, AddAddressActivity.class));
                break;
        }
    }
}
