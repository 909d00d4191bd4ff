/*
 * Hosts a four-tab bottom bar that swaps fragments in one container, checks a server version flag
 * at start, and takes a location fix whose city, county and coordinates it stores. onCreate sends
 * the version request, builds the tabs through init, then either asks for location permissions or
 * starts locating at once. On the permission path, initLibs runs only after a grant. onClick and
 * clearALL keep one tab highlighted, onBackPressed uses the shared timer for a two-press exit, and
 * onDestroy stops the location client and that timer.
 */
package cn.beldator.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beldator.R;
import cn.beldator.app.MyApp;
import cn.beldator.constants.Constant;
import cn.beldator.fragment.HomeFragment;
import cn.beldator.fragment.MeFragment;
import cn.beldator.fragment.NearFragment;
import cn.beldator.fragment.ShoppingFragment;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.SpUtilCity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set by the first back press and cleared by the timer task two seconds later; while it is
     * true, the next back press finishes the activity.
     */
    private boolean isExit = false;
    /**
     * Created once in onCreate and cancelled in onDestroy; the back-press reset task is the only
     * thing scheduled on it.
     */
    private Timer timer;
    private LinearLayout ll_sy, ll_nb, ll_sh, ll_me, linearfragment;
    private TextView sy_txt, nb_txt, sh_txt, me_txt;
    private ImageView sy_img, nb_img, sh_img, me_img;
    private SharedPreferences sp;
    private HomeFragment homeFragment;
    private NearFragment nearFragment;
    private ShoppingFragment shoppingFragment;
    private MeFragment meFragment;
    private TimerTask timeTask = null;
    /**
     * Stays null until initLibs runs, which never happens if the permission request is refused, so
     * onDestroy checks it before stopping.
     */
    public LocationClient mLocationClient = null;
    /**
     * Written by the location callback with the city of the latest fix.
     */
    private String City;
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求

    /**
     * 动态权限申请
     */
    public void showContacts() {
        // If any one of the three permissions is missing, all three are requested; locating starts
        // here only when all are already granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
            Toast.makeText(getApplicationContext(),"没有权限,请手动开启定位权限",Toast.LENGTH_SHORT).show();
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);

        }else{
            initLibs();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // requestCode即所声明的权限获取码，在requestPermissions时传入
            case BAIDU_READ_PHONE_STATE:
                // Only the first entry decides, which is coarse location in the requested order;
                // the fine location and phone state results are not examined, so a coarse-only
                // grant still starts locating.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获取到权限，做相应处理
                    initLibs();//开启定位
                }else {
                    // 没有获取到权限，做相应处理
                    Toast.makeText(getApplicationContext(),"获取位置权限失败，请手动开启",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //定时器
        timer = new Timer();
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // commit writes synchronously, so the flag is false in the "config" store before the
        // layout is built.
        sp.edit().putBoolean("isFirst", false).commit();
        //退出app
        MyApp.app.addActivity(this);
        //版本控制
        versionColtrol();

        // Must come before init, because the findViewById calls there only find views of this
        // layout.
        setContentView(R.layout.activity_main);

        init();

        //定位
        if(Build.VERSION.SDK_INT>=23){
            //动态申请读取手机权限
            showContacts();
        }else{
            initLibs();
        }
    }

    private void versionColtrol() {
        RequestParams requestParams = new RequestParams("https://www.shop-backend.example/api/appVersion/ifAndroidUsed");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("wu", s);
                try {
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // Any code string other than "100" exits the app. A missing "code" key or a
                    // non-JSON body throws JSONException, which is only printed, and network
                    // errors reach the empty onError, so in those cases the app keeps running.
                    if (!code.equals("100")) {
                        MyApp.app.exit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void init() {
        // From API 23 the status bar is painted white and switched to dark icons so it stays
        // readable.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The null checks create each tab fragment once; every later tab switch reuses these same
        // instances.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (nearFragment == null) {
            nearFragment = new NearFragment();
        }
        if (shoppingFragment == null) {
            shoppingFragment = new ShoppingFragment();
        }
        if (meFragment == null) {
            meFragment = new MeFragment();
        }

        linearfragment = (LinearLayout) findViewById(R.id.linear_fragment);
        ll_me = (LinearLayout) findViewById(R.id.ll_me);
        ll_nb = (LinearLayout) findViewById(R.id.ll_nb);
        ll_sh = (LinearLayout) findViewById(R.id.ll_sh);
        ll_sy = (LinearLayout) findViewById(R.id.ll_sy);

        ll_sy.setOnClickListener(this);
        ll_sh.setOnClickListener(this);
        ll_nb.setOnClickListener(this);
        ll_me.setOnClickListener(this);

        sh_img = (ImageView) findViewById(R.id.sh_img);
        sy_img = (ImageView) findViewById(R.id.sy_img);
        nb_img = (ImageView) findViewById(R.id.nb_img);
        me_img = (ImageView) findViewById(R.id.me_img);

        sy_txt = (TextView) findViewById(R.id.sy_txt);
        nb_txt = (TextView) findViewById(R.id.nb_txt);
        sh_txt = (TextView) findViewById(R.id.sh_txt);
        me_txt = (TextView) findViewById(R.id.me_txt);

        //首页加载进入
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // Home is shown first and highlighted by hand here, since onClick, which normally sets the
        // highlight, has not run yet.
        fragmentTransaction.replace(R.id.linear_fragment, homeFragment);
        fragmentTransaction.commit();
        sy_img.setImageResource(R.drawable.home_disabled);
        sy_txt.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * 开启定位
     */
    private void initLibs() {
        // initLocation applies the options before the listener is registered and the client is
        // started, so the first request already uses them.
        mLocationClient = new LocationClient(this);
        //声明LocationClient类
        initLocation();//初始化开始定位
        mLocationClient.registerLocationListener(new MyLocationListener());  //注册监听函数
        mLocationClient.start();
    }

    /**
     * 点击事件区分
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // All four tabs are reset first and then only the tapped one is set red, so only one tab
        // is highlighted at a time. Selected icons are home_disabled, nearby_disabled,
        // shopping_normal and me_disabled, and clearALL sets the other drawable of each pair, so
        // both sides must change together.
        clearALL();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // An id outside the four tabs leaves every tab unhighlighted and commits an empty
        // transaction.
        switch (v.getId()) {
            case R.id.ll_sy://首页
                // replace removes whatever fragment is in the container and adds the chosen one.
                fragmentTransaction.replace(R.id.linear_fragment, homeFragment);
                sy_img.setImageResource(R.drawable.home_disabled);
                sy_txt.setTextColor(getResources().getColor(R.color.red));
                break;
            case R.id.ll_nb://附近
                fragmentTransaction.replace(R.id.linear_fragment, nearFragment);
                nb_img.setImageResource(R.drawable.nearby_disabled);
                nb_txt.setTextColor(getResources().getColor(R.color.red));
                break;
            case R.id.ll_sh://逛逛
                fragmentTransaction.replace(R.id.linear_fragment, shoppingFragment);
                sh_img.setImageResource(R.drawable.shopping_normal);
                sh_txt.setTextColor(getResources().getColor(R.color.red));
                break;
            case R.id.ll_me://我的
                fragmentTransaction.replace(R.id.linear_fragment, meFragment);
                me_img.setImageResource(R.drawable.me_disabled);
                me_txt.setTextColor(getResources().getColor(R.color.red));
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 把所有标签恢复为未选中状态。
     */
    public void clearALL() {
        sy_img.setImageResource(R.drawable.home_normal);
        nb_img.setImageResource(R.drawable.nearby_normal);
        // Shopping is the reverse of the other tabs: its "disabled" drawable marks the unselected
        // state, paired with "normal" when it is selected.
        sh_img.setImageResource(R.drawable.shopping_disabled);
        me_img.setImageResource(R.drawable.me_normal);
        sy_txt.setTextColor(getResources().getColor(R.color.colorBlack));
        nb_txt.setTextColor(getResources().getColor(R.color.colorBlack));
        sh_txt.setTextColor(getResources().getColor(R.color.colorBlack));
        me_txt.setTextColor(getResources().getColor(R.color.colorBlack));
    }

    /**
     * 返回键触发事件
     */
    @Override
    public void onBackPressed() {
        if (isExit) {
            finish();
        } else {
            // The first press arms the flag and schedules its reset, and a second press within
            // 2000 ms finds it still true and finishes. Example: presses at 0 ms and 1500 ms exit,
            // while presses at 0 ms and 2500 ms only show the toast twice.
            isExit = true;
            Toast.makeText(this,"再按一次退出",Toast.LENGTH_SHORT).show();
            timeTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            timer.schedule(timeTask, 2000);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();//退出定位
        }
        // Cancelling drops any pending reset task and ends the timer thread; this timer cannot
        // schedule anything afterwards.
        timer.cancel();

    }
    /**
     * 初始化定位
     */
    private void initLocation(){
        Log.e("BBB", "进入定位");
        // None of these settings take effect until setLocOption at the end, which initLibs calls
        // before start.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//设置定位模式：高精度
        option.setCoorType("bd09ll");
//设置返回经纬度坐标类型：百度经纬度坐标
        option.setScanSpan(0);
//设置发起定位请求的间隔，0代表单次定位
        option.setIsNeedAddress(true);//设置使用地址信息
        option.setOpenGps(true);
//设置使用gps
        option.setLocationNotify(true);
//设置当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);
//设置需要位置语义化结果
        option.setIsNeedLocationPoiList(true);
//设置需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }
    //实现定位监听
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("TAG", location.getLatitude() + "-经纬度-" + location.getLongitude());
            // The city goes into the field and Constant.countyName before any address check, so
            // both are updated even when the method returns early below.
            City = location.getCity();
            Log.e("BBB", "City:+" + City);
            Constant.countyName = City;
            String province = location.getProvince();    //获取省
            Log.e("bbb", "privince:" + province);
            String district = location.getAddrStr();
            // With no full address, nothing is saved to either preference store.
            if (district == null) {
                return;
            }
            // Example: "A省B市C区D路" splits into "A省B" and "C区D路", then the second part splits on "区"
            // into "C" and "D路", giving countName "C区". An address with no "市", or one ending
            // right after it, yields one element because split drops trailing empty strings, and
            // returns here.
            String[] as1 = district.split("市");
            if (as1.length < 2) {
                return;
            }
            String[] as2 = as1[1].split("区");
            // If the remainder has no "区", as2[0] is the whole remainder and "区" is appended to
            // it.
            String countName = as2[0] + "区";
            Log.e("TAG","城市  和  区"+as1[1]+"----"+countName);
            // Coordinates are stored as strings built by concatenating with "".
            SpUtil.put(MainActivity.this, "Latitude",location.getLatitude()+"");
            SpUtil.put(MainActivity.this,"Longitude", location.getLongitude()+"");
            String street = location.getDistrict();
            SpUtil.put(MainActivity.this, "provinceName", province);
            SpUtil.put(MainActivity.this, "cityName", City);
            SpUtil.put(MainActivity.this, "countyName", countName);
            //存入sp2
            SpUtilCity.put(MainActivity.this, "Latitude",location.getLatitude()+"");
            SpUtilCity.put(MainActivity.this,"Longitude", location.getLongitude()+"");
            SpUtilCity.put(MainActivity.this, "provinceName", province);
            SpUtilCity.put(MainActivity.this, "cityName", City);
            SpUtilCity.put(MainActivity.this, "countyName", countName);
        }
    }

}
