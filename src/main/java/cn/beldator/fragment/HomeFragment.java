/*
 * Builds the home screen: a swipeable row of category pages under a tab strip, plus a search
 * button and a QR-scan button. onCreateView inflates the layout, attaches a pager adapter backed
 * by the child fragment manager, binds the tab strip to the ViewPager, styles the tabs and hooks
 * up both buttons. The scan button first makes sure the camera permission is held, asking for it
 * if not. Both that path and the permission callback launch the scanner with request code 101.
 * onActivityResult reads the scanned text and, when it looks like a shop link, opens the shop
 * detail screen with the extracted id. The inner adapter creates the page fragments lazily and
 * caches them in this fragment's fields.
 */
package cn.beldator.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.beldator.R;
import cn.beldator.activity.SearchHistoryActivity;
import cn.beldator.activity.ShopDetailActivity;
import cn.beldator.fragment.homefragments.FoodFragment;
import cn.beldator.fragment.homefragments.HbaihuoFragment;
import cn.beldator.fragment.homefragments.HcarFragment;
import cn.beldator.fragment.homefragments.HfushiFragment;
import cn.beldator.fragment.homefragments.HjiajuFragment;
import cn.beldator.fragment.homefragments.HmeizhuangFragment;
import cn.beldator.fragment.homefragments.HshouyeFragment;
import cn.beldator.fragment.homefragments.HshumaFragment;
import cn.beldator.fragment.homefragments.HsportFragment;
import cn.beldator.fragment.homefragments.HxuebaoFragment;
import cn.beldator.fragment.homefragments.HzhubaoFragment;
import cn.beldator.utils.ToastUtil;
import cn.beldator.view.PagerSlidingTabStrip;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.lang.reflect.Field;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private ImageView search;
    private ImageView saoyisao;
    private DisplayMetrics dm;
    private HshouyeFragment hshouyeFragment;
    private HzhubaoFragment hzhubaoFragment;
    private HjiajuFragment hjiajuFragment;
    private HsportFragment hsportFragment;
    private HcarFragment hcarFragment;
    private HbaihuoFragment hbaihuoFragment;
    private HfushiFragment hfushiFragment;
    private HxuebaoFragment hxuebaoFragment;
    private HmeizhuangFragment hmeizhuangFragment;
    private HshumaFragment hshumaFragment;
    private FoodFragment foodFragment;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabLayout;
    private final String[] titles = {"首页","服饰","鞋包","美妆护肤","数码家电","家居","珠宝配饰","运动户外","汽车","百货"};
    //动态权限的请求码
    private static final int TAKE_CAREMER = 10;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout_ attributes in fragment_home are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_home,null);
        // Kept in a field because setTabsValue needs it for every dp-to-pixel conversion, so it
        // must be set before that call.
        dm = getResources().getDisplayMetrics();
        // Any exception from the reflection, including a null parent fragment, is caught and
        // printed, so view creation goes on.
        setOverflowShowingAlways();
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(0);
        //创建适配器
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        tabLayout = (PagerSlidingTabStrip) view.findViewById(R.id.tablayout);
        // Bound only after setAdapter, so the adapter is already in place when the strip attaches
        // to the pager.
        tabLayout.setViewPager(viewPager);
        // Styling runs after binding, on the strip that now holds the pager's tabs.
        setTabsValue();
        initView(view);
        return view;
    }

    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabLayout.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabLayout.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabLayout.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabLayout.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        // 设置Tab标题文字的大小
        tabLayout.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, dm));
        // 设置Tab Indicator的颜色
        tabLayout.setIndicatorColor(Color.parseColor("#d83737"));
        // 设置选中Tab文字的颜色
         tabLayout.setSelectedTextColor(Color.parseColor("#000000"));
        // 取消点击Tab时的背景色
        tabLayout.setTabBackground(0);
    }

    private void addFragments() {

    }

    /**
     * Both buttons share this fragment as their click listener; onClick tells them apart by view
     * id.
     */
    private void initView(View view) {
        search = (ImageView) view.findViewById(R.id.home_serach);
        saoyisao = (ImageView) view.findViewById(R.id.home_saoyiao);
        search.setOnClickListener(this);
        saoyisao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_saoyiao:
                //授予动态权限
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Asking through the fragment, not the activity, sends the answer to this
                    // fragment's onRequestPermissionsResult. The break leaves the scanner
                    // unlaunched until that callback.
                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA}, TAKE_CAREMER);
                    break;
                }
                //已有权限,直接跳转
                Intent intent_code = new Intent(getActivity(), CaptureActivity.class);
                // 101 is the request code onActivityResult matches to recognise a scan result.
                startActivityForResult(intent_code,101);
                break;
            case R.id.home_serach:
                startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
                break;
        }
    }


    //动态权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case TAKE_CAREMER:
                // An empty grantResults array, as from an interrupted request, counts as denial
                // and shows the toast. Only the first entry is checked because exactly one
                // permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent intent_code = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent_code,101);
                }
                else
                {
                    ToastUtil.showToast(getActivity(), "请先打开权限！");
                }
                break;
            default:
                // Codes this fragment did not issue are handed to the base implementation.
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * 扫码结果处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every result, including ones with other request codes, before any filtering.
        Log.e("aaa","requestcode is :"+requestCode+",resultcode is :"+resultCode);
            // Results with no Intent are ignored, and a non-OK result code drops the scan with no
            // message.
            if (requestCode == 101 && data != null)
            {
                if(resultCode == Activity.RESULT_OK)
                {
                    // The scanned text is read from the "result_string" extra that the capture
                    // activity returns.
                    String result = data.getExtras().getString("result_string");
                    Log.e("wu", "扫描二维码结果：" + result);
                    // Both substrings must be present. Any other scanned text, such as a plain
                    // URL, only shows the "shop not found" toast.
                    if (result.contains("csId=")&&result.contains("lineBuy"))
                    {
                        // The id is the piece after the first '='. For "lineBuy?csId=42", split
                        // gives ["lineBuy?csId", "42"], so shopId is "42".
                        String shopId = result.split("=")[1];
                        if (shopId != null)
                        {
                            Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                            // The detail screen receives the id as a String extra under the key
                            // "csId".
                            intent.putExtra("csId",shopId);
                            startActivity(intent);
                        }
                    }else
                    {
                        ToastUtil.showToast(getContext(),"您扫描商家不存在～");
                    }
                }

            }
    }

    // 通过反射将sHasPermanentMenuKey置为false，使overflow菜单按钮总是显示
    private void setOverflowShowingAlways() {
        try {
            // The ViewConfiguration comes from the parent fragment's activity, so a null parent
            // fragment throws here and lands in the catch.
            ViewConfiguration config = ViewConfiguration
                    .get(getParentFragment().getActivity());
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            // The field is private, so access checks must be switched off before it can be
            // written.
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the pager's pages. getCount and getPageTitle use this class's own title array,
     * which fixes both the tab count and the tab order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Index order must match the getItem switch. Position 8, "食品", maps to FoodFragment and
         * position 10 to HbaihuoFragment.
         */
        private final String[] titles = {"首页","服饰","鞋包","美妆护肤","数码家电","家居","珠宝配饰","运动户外","食品","汽车","百货"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch(position) {
                case 0:
                    // For example, the first request for position 0 creates HshouyeFragment and
                    // stores it, and later requests reuse that stored instance.
                    if (hshouyeFragment == null)
                    {
                        hshouyeFragment = new HshouyeFragment();
                    }
                    fragment = hshouyeFragment;
                    break;
                case 1:
                    if (hfushiFragment == null)
                    {
                        hfushiFragment = new HfushiFragment();
                    }
                    fragment = hfushiFragment;
                    break;
                case 2:
                    if (hxuebaoFragment == null)
                    {
                        hxuebaoFragment = new HxuebaoFragment();
                    }
                    fragment = hxuebaoFragment;
                    break;
                case 3:
                    if (hzhubaoFragment == null)
                    {
                        hzhubaoFragment = new HzhubaoFragment();
                    }
                    fragment = hzhubaoFragment;
                    break;
                case 4:
                    if (hmeizhuangFragment == null)
                    {
                        hmeizhuangFragment = new HmeizhuangFragment();
                    }
                    fragment = hmeizhuangFragment;
                    break;
                case 5:
                    if (hshumaFragment == null)
                    {
                        hshumaFragment = new HshumaFragment();
                    }
                    fragment = hshumaFragment;
                    break;
                case 6:
                    if (hjiajuFragment == null)
                    {
                        hjiajuFragment = new HjiajuFragment();
                    }
                    fragment = hjiajuFragment;
                    break;
                case 7:
                    if (hsportFragment == null)
                    {
                        hsportFragment = new HsportFragment();
                    }
                    fragment = hsportFragment;
                    break;
                case 8:
                    if (foodFragment == null)
                    {
                        foodFragment = new FoodFragment();
                    }
                    fragment = foodFragment;
                    break;
                case 9:
                    if (hcarFragment == null)
                    {
                        hcarFragment = new HcarFragment();
                    }
                    fragment = hcarFragment;
                    break;
                case 10:
                    if (hbaihuoFragment == null)
                    {
                        hbaihuoFragment = new HbaihuoFragment();
                    }
                    fragment = hbaihuoFragment;
                    break;
            }

            return fragment;
        }
    }
}
