/*
 * Shows a searchable, pinyin-sorted list of cities together with the device's located city, and
 * opens JingXuanActivity with the chosen name. City rows live in a local SQLite table, and the
 * isFirstInsert preference flag decides whether that table is read directly or first refilled by a
 * POST to the city-list service, a fetch started from the location callback. A worker thread reads
 * the table into mAllCities and posts message 0; the main-thread handler then sorts the cities,
 * builds the adapters and calls initView. The located city name is kept in the City field, and the
 * handler or the location listener pushes it into the adapter, whichever runs after the adapter
 * exists.
 */
package cn.beldator.citylist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.activity.JingXuanActivity;
import cn.beldator.constants.Constant;
import cn.beldator.database.MSQLiteOpenHelper;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.SpUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CityPickerActivity extends Activity implements View.OnClickListener {
    public static final int REQUEST_CODE_PICK_CITY = 2333;
    public static final String KEY_PICKED_CITY = "picked_city";

    private EditText searchBox;
    private ImageView clearBtn;
    private ImageView backBtn;

    private ListView mListView;
    private ListView mResultListView;
    private SideLetterBar mLetterBar;

    private LoadingDialog loadingdialog;
    private CityListAdapter mCityAdapter;
    private ResultListAdapter mResultAdapter;
    /**
     * Opened once in onCreate and shared by the worker-thread runnable, the fetch callbacks and
     * getCityId, which closes it.
     */
    private SQLiteDatabase sqLiteDatabase;
    private Intent data;
    private int City_id;
    /**
     * Last city name from the location callback; it is null until the first fix arrives, and a
     * null or empty value is shown as a failed locate.
     */
    private String City;
    private ViewGroup emptyView;
    /**
     * Filled by the runnable on a worker thread, then sorted and handed to the city adapter on the
     * main thread by the handler.
     */
    private List<City> mAllCities;
    public LocationClient mLocationClient = null;
    private DBManager dbManager;
    private TextView text_title;
    private ImageView img_title;
    private String district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        text_title = (TextView) findViewById(R.id.text_title);
        img_title = (ImageView) findViewById(R.id.img_title);
        loadingdialog = new LoadingDialog(this);
        MSQLiteOpenHelper msqLiteOpenHelper = new MSQLiteOpenHelper(this);
        sqLiteDatabase = msqLiteOpenHelper.getReadableDatabase();
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new MyLocationListener());
        text_title.setText("选择城市");
        img_title.setOnClickListener(this);
        initLocation();
        mAllCities = new ArrayList<>();
        // A true flag means the table is already filled, so it is read at once while location
        // runs; otherwise only location starts, and its callback calls initData to fetch the list
        // first.
        if (SpUtil.getBoolean(this, "isFirstInsert")) {
            loadingdialog.show();
            mLocationClient.start();
            new Thread(runnable).start();
        } else {
            loadingdialog.setMsg("第一次加载,请稍后...");
            loadingdialog.show();
            mLocationClient.start();
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * it is the only place the adapters and list views are built, after the runnable has finished
     * reading.
     */
    Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                PinyinComparator pin = new PinyinComparator();
                // Sorting by the pinyin strings puts cities that share an initial next to each
                // other in the list.
                Collections.sort(mAllCities, pin);
                mCityAdapter = new CityListAdapter(CityPickerActivity.this, mAllCities);
                mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(String name) {
                        back(name);
                    }

                    @Override
                    public void onLocateClick() {
                        Log.e("onLocateClick", "重新定位...");
                        // The next fix reaches MyLocationListener, which replaces this LOCATING
                        // state once the flag is true.
                        mCityAdapter.updateLocateState(LocateState.LOCATING, null);
                        mLocationClient.start();
                    }
                });
                // Starts with no data; the search watcher in initView fills it through changeData.
                mResultAdapter = new ResultListAdapter(CityPickerActivity.this, null);
                initView();
                // With the flag already true, a missing city means the fix is still pending, so
                // LOCATING is shown and the listener reports the result later; otherwise the flag
                // is set true here, ending the first-load path, and a missing city is shown as
                // FAILED.
                if (SpUtil.getBoolean(CityPickerActivity.this, "isFirstInsert")) {
                    if (City != null && !City.equals("")) {
                        mCityAdapter.updateLocateState(LocateState.SUCCESS, City);
                    } else {
                        mCityAdapter.updateLocateState(LocateState.LOCATING, "正在定位");
                    }
                } else {
                    SpUtil.put(CityPickerActivity.this, "isFirstInsert", true);
                    if (City != null && !City.equals("")) {
                        mCityAdapter.updateLocateState(LocateState.SUCCESS, City);
                    } else {
                        mCityAdapter.updateLocateState(LocateState.FAILED, null);
                    }
                }
            }
        }
    };
    /**
     * Runs on a worker thread: it reads every row of the city table into mAllCities, or, if the
     * table looks incomplete, clears the flag and restarts location so the callback fetches the
     * list again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //查询数据库
            Cursor cursor = sqLiteDatabase.rawQuery("select * from city", new String[]{});
            // moveToPosition(300) succeeds only when the table has at least 301 rows; a table of
            // exactly 300 rows, for example, is treated as incomplete and sent back to the fetch
            // path.
            if (cursor.moveToPosition(300)) {
                // Moves back to before the first row; without this, moveToNext would start at
                // index 301 and skip the first 301 cities.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                    City city = new City();
                    city.setName(name);
                    city.setPinyin(pinyin);
                    mAllCities.add(city);
                }
            } else {
                //数据库没有数据时重新定位,定位回调中调用initData方法请求城市参数
                SpUtil.put(CityPickerActivity.this, "isFirstInsert", false);
                mLocationClient.start();
            }
            cursor.close();
            // Sent on both branches, so the handler always builds the list and dismisses the
            // loading dialog, even when a refetch has just been started.
            hander.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span = 0;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔，需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        // Options apply to the following start() calls, which is why onCreate runs this before
        // starting the client.
        mLocationClient.setLocOption(option);
    }

    /**
     * Called from the location callback. With the flag false it fetches the list and refills the
     * table before the runnable reads it; with the flag true it only starts the runnable.
     */
    private void initData() {
        dbManager = new DBManager(this);
        if (!SpUtil.getBoolean(this, "isFirstInsert")) {
            RequestParams param = new RequestParams("https://www.cityservice.example/api/location/cityList");
            Log.e("bbb", "aaa111");
            x.http().post(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("bbb", "请求城市参数成功");
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only a code equal to the string "100" touches the table; any other code
                        // leaves the old rows as they are for the runnable to read.
                        if (json.getString("code").equals("100")) {
                            // Emptying the table first keeps repeated fetches from stacking
                            // duplicate rows.
                            sqLiteDatabase.execSQL("delete from city");
                            JSONObject dataJson = json.getJSONObject("data");
                            // Each key of the data object is stored as the city's cid and its
                            // string value as the name, with the pinyin derived from that name.
                            Iterator<String> itlt = dataJson.keys();
                            while (itlt.hasNext()) {
                                String key = itlt.next();
                                Log.e("str", key);
                                String cname = dataJson.getString(key);
                                String pinyin = transformPinYin(cname);
                                City city = new City(cname, pinyin, key);
                                // Rows are inserted with bound parameters into the emptied table.
                                sqLiteDatabase.execSQL("Insert into city (name,pinyin,cid) values (?,?,?) ", new Object[]{city.getName(), city.getPinyin(), city.getCid()});
                            }
                            //循环所有的数据插入到数据库
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("bbb", "请求城市列表失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // Clearing both the table and the flag sends the next start through the fetch
                    // path again.
                    sqLiteDatabase.execSQL("delete from city");       //清空表
                    SpUtil.put(CityPickerActivity.this, "isFirstInsert", false);
                }

                @Override
                public void onFinished() {
                    // onFinished follows success, error and cancel alike, so the table is always
                    // re-read; if it still has fewer than 301 rows, the runnable clears the flag
                    // and restarts location, which leads back to this method.
                    new Thread(runnable).start();
                }
            });
            //去请求网络,解析json数据并添加到数据库,如果不成功,清空数据库,从而再次走请求网络,这时就成了第一次进入了
        } else {
            new Thread(runnable).start();
            //查询数据库
        }

    }

    /**
     * Called only from the handler on the main thread, after mCityAdapter and mResultAdapter
     * exist; it attaches them and wires up the letter bar and the search box.
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);
        // The loading dialog shown in onCreate is dismissed once the city list has its adapter.
        loadingdialog.dismiss();
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the touched letter to a list position, and setSelection scrolls
                // the list there.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        //搜索城市
        dbManager = new DBManager(this);
        searchBox = (EditText) findViewById(R.id.et_search);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a search result leaves the screen the same way as picking from the main
                // list.
                back(mResultAdapter.getItem(position).getName());
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // The keyword is trimmed, so input made only of spaces counts as empty and hides
                // the clear button, the empty view and the results.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    // Each text change queries the database on the main thread; an empty result
                    // shows emptyView in place of the result list.
                    List<City> result = dbManager.searchCity(keyword);
                    mResultAdapter.changeData(result);
                    emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
                    mResultListView.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hands the choice on by opening JingXuanActivity with the name under "city" and finishing,
     * not through setResult.
     */
    private void back(String city) {
        Intent intent = new Intent(CityPickerActivity.this, JingXuanActivity.class);
        intent.putExtra("city", city);
        startActivity(intent);
        finish();
    }

    /**
     * Looks up the cid for an exact name match; only when a row is found does it set
     * Constant.cityID, add the cityId and city extras to data, set RESULT_OK and finish.
     */
    public void getCityId(String cityName) {
        Cursor cursor = sqLiteDatabase.rawQuery("select * from city where name=?", new String[]{cityName});
        if (cursor.moveToNext()) {
            String cid = cursor.getString(cursor.getColumnIndex("cid"));
            cursor.close();
            // This closes the shared database, so no later query through sqLiteDatabase can run in
            // this activity.
            sqLiteDatabase.close();
            Constant.cityID = cid;
            data.putExtra("cityId", cid);
            data.putExtra("city", cityName);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.iv_search_clear:
                // setText("") also fires afterTextChanged, which hides these same views; the lines
                // below hide them directly as well.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Receives every fix that follows mLocationClient.start(), which onCreate, the runnable and
     * the locate button each call.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Overwritten by every fix; the handler may read City before the first fix arrives,
            // while it is still null.
            City = location.getCity();
            Log.e("TAG", location.getLatitude() + "经纬度" + location.getLongitude());
            district = location.getDistrict();
            // A false flag means the table is not filled yet, so each fix starts a fetch through
            // initData.
            if (!SpUtil.getBoolean(CityPickerActivity.this, "isFirstInsert")) {
                //第一次进入需要请求网络
                initData();
            } else {
                // The handler shows City once it has built the adapter.
                if (mCityAdapter == null) {
                    return;
                }
                if (City != null && !City.equals("")) {
                    //非第一次进入则直接显示定位结果
                    mCityAdapter.updateLocateState(LocateState.SUCCESS, City);
                } else {
                    mCityAdapter.updateLocateState(LocateState.FAILED, null);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出的时候 关闭定位
        mLocationClient.stop();
    }

    /**
     * Orders cities with String.compareTo on the pinyin, which compares character codes; both
     * cities need a non-null pinyin, or compare throws NullPointerException.
     */
    public class PinyinComparator implements Comparator<City> {
        public int compare(City o1, City o2) {
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     *
     * @param character 字符串
     * @return 拼音
     */
    public String transformPinYin(String character) {
        // Each character is converted on its own and the results are joined with no separator, so
        // a two-character name gives two syllables run together; this string is what initData
        // stores as the pinyin and what sorting uses. A null argument throws at
        // character.length().
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < character.length(); i++) {
            buffer.append(Pinyin.toPinyin(character.charAt(i)));
        }
        Log.e("BBB", "杭州：" + buffer.toString());
        return buffer.toString();
    }

}
