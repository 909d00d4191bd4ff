/*
 * Builds a five-page screen: a ViewPager backed by MyPagerAdapter, a PagerSlidingTabStrip that
 * shows the adapter's titles, and a row of five icons that follows the selected page. onCreateView
 * inflates the layout, binds the header views through ButterKnife, then attaches the adapter and
 * tab strip and styles the strip. Page changes reported by the strip call selectIcon, which resets
 * every icon through normalIcon before marking one. The page fragments are created lazily and
 * cached in fields of this fragment, and the ButterKnife binding is released in onDestroyView.
 */
package cn.beldator.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.beldator.R;
import cn.beldator.fragment.nearfragments.NJingxuanfragment;
import cn.beldator.fragment.nearfragments.Nallfragment;
import cn.beldator.fragment.nearfragments.NeatFragment;
import cn.beldator.fragment.nearfragments.Nplayfragment;
import cn.beldator.fragment.nearfragments.Nshanglvfragment;

import com.astuetz.PagerSlidingTabStrip;

import java.lang.reflect.Field;

public class NearFragment1 extends Fragment implements  View.OnClickListener{

    private ImageView imgJinxuan;
    private ImageView imgEat;
    private ImageView imgPlay;
    private ImageView imgShanglv;
    private ImageView imgAll;
    /**
     * Page fragments cached here by MyPagerAdapter.getItem, one per page index.
     */
    private NJingxuanfragment nJingxuanfragment;
    /**
     * Display metrics that setTabsValue uses to turn dp and sp sizes into pixels; must be set
     * before that call.
     */
    private DisplayMetrics dm;
    private Nallfragment nallfragment;
    private PagerSlidingTabStrip tab;
    private NeatFragment neatFragment;
    private Nplayfragment nplayfragment;
    private Nshanglvfragment nshanglvfragment;

    @BindView(R.id.fragment_base_title_tv)
    TextView fragmentBaseTitleTv;
    @BindView(R.id.fragment_home_address)
    TextView fragmentHomeAddress;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * Not annotated, so it is found by hand in onCreateView rather than set by the ButterKnife
     * binding.
     */
    private ViewPager idViewpager;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.fragment_home_title)
    RelativeLayout fragmentHomeTitle;

    /**
     * Handle returned by ButterKnife.bind; its unbind clears the bound fields in onDestroyView.
     */
    Unbinder unbinder;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near1, container, false);
        // Runs before any view work; exceptions inside it are caught, so a failure there does not
        // stop the view being built.
        setOverflowShowingAlways();
        dm = getResources().getDisplayMetrics();
        unbinder = ButterKnife.bind(this, view);
        idViewpager = (ViewPager) view.findViewById(R.id.id_viewpager);
        // The adapter must be set before tab.setViewPager, which reads page count and titles from
        // it and throws when the pager has no adapter.
        idViewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        tab = (PagerSlidingTabStrip) view.findViewById(R.id.tab);
        tab.setViewPager(idViewpager);
        // Styling comes after setViewPager and relies on dm being set above.
        setTabsValue();

        imgJinxuan = (ImageView) view.findViewById(R.id.img_jinxuan);
        imgEat = (ImageView) view.findViewById(R.id.img_eat);
        imgPlay = (ImageView) view.findViewById(R.id.img_play);
        imgShanglv = (ImageView) view.findViewById(R.id.img_shanglv);
        imgAll = (ImageView) view.findViewById(R.id.img_all);
        // The image views must be found first, since selectIcon and normalIcon use all five; this
        // marks the icon of the page shown when the view is built.
        selectIcon(idViewpager.getCurrentItem());
        // Registered on the strip rather than the pager: setViewPager makes the strip the pager's
        // own listener, and the strip forwards page events to this one.
        tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIcon(position);
            }
        });


        return view;
    }

    /**
     * Worked sizes: at a density of 2.0 the 1dp underline is 2px and the 2dp indicator 4px; at 1.5
     * the int cast truncates 1.5 to 1px. The 14sp text size also scales with the user's font
     * setting.
     */
    private void setTabsValue() {

        // 设置Tab是自动填充满屏幕的
        tab.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tab.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tab.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tab.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab标题文字的大小
        tab.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // 设置Tab Indicator的颜色
        tab.setIndicatorColor(Color.parseColor("#d83737"));
        // 取消点击Tab时的背景色
        tab.setTabBackground(0);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Five titles set getCount, so the strip and the pager both get five pages; the index
         * order must match getItem and selectIcon.
         */
        private final String[] titles = {"精选","吃喝","玩乐","商旅","全部"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0..4, or the array access throws.
            return titles[position];
        }

        public int getCount() {
            return titles.length;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment is stored for the position yet.
         * The icons follow the selected page through selectIcon, not through this method.
         * An index outside 0..4 returns null.
         */
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Each page fragment is a single cached instance on the outer fragment, so a
                    // later call for the same index returns the same object.
                    if (nJingxuanfragment==null){
                        nJingxuanfragment=new NJingxuanfragment();
                    }
                    fragment =nJingxuanfragment;
                    break;
                case 1:
                    if (neatFragment==null){
                        neatFragment=new NeatFragment();
                    }
                    fragment =neatFragment;
                    break;
                case 2:
                    if (nplayfragment==null){
                        nplayfragment=new Nplayfragment();
                    }
                    fragment =nplayfragment;
                    break;
                case 3:
                    if (nshanglvfragment==null){
                        nshanglvfragment=new Nshanglvfragment();
                    }
                    fragment =nshanglvfragment;
                    break;
                case 4:
                    if (nallfragment==null){
                        nallfragment=new Nallfragment();
                    }
                    fragment =nallfragment;
                    break;
            }
            return fragment;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife fields once the view is torn down, since the fragment can outlive
        // its view.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 通过反射把sHasPermanentMenuKey设为false，使溢出菜单总是显示。
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setOverflowShowingAlways() {
        // Sets the field on the per-activity config through reflection after making it accessible.
        // Any failure, such as no such field on this platform, refused access or no parent
        // fragment, lands in the catch and is only printed.
        try {
            // true if a permanent menu key is present, false otherwise.
            ViewConfiguration config = ViewConfiguration.get(getParentFragment().getActivity());
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Positions outside 0..4 leave all five icons in their normal image.
     */
    private void selectIcon(int position) {
        normalIcon();
        switch (position) {
            case 0:
                imgJinxuan.setImageResource(R.mipmap.fujin_jinxuan_select);
                break;
            case 1:
                imgEat.setImageResource(R.mipmap.fujin_eat_select);
                break;
            case 2:
                imgPlay.setImageResource(R.mipmap.fujin_play_select);
                break;
            case 3:
                imgShanglv.setImageResource(R.mipmap.fujin_shanglv_select);
                break;
            case 4:
                imgAll.setImageResource(R.mipmap.fujin_allselect);
                break;
        }
    }

    /**
     * Public, and used by selectIcon to clear the previous selection before one icon is marked.
     */
    public void normalIcon(){
        imgJinxuan.setImageResource(R.mipmap.fujin_jinxuan_normal);
        imgEat.setImageResource(R.mipmap.fujin_eat_normal);
        imgPlay.setImageResource(R.mipmap.fujin_play_normal);
        imgShanglv.setImageResource(R.mipmap.fujin_shanglv_normal);
        imgAll.setImageResource(R.mipmap.fujin_all_normal);

    }
}
