/*
 * Builds a screen with a row of five tab areas above a ViewPager, plus a search field and an
 * address row. The first four tabs page through four child fragments, while the address row and
 * the fifth tab each start another activity. Every tab has an icon and an underline view;
 * initStatus resets all five to their plain look, and both tab clicks (onClick) and page swipes
 * (MyOnPageChangeListener.onPageSelected) then mark one tab with its selected icon and a red
 * underline. Text typed into the search field is kept in salesName, and any editor action on the
 * field launches SearchShopActivity with that text.
 */
package cn.beldator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.activity.LocalAllKindActivity;
import cn.beldator.activity.SearchShopActivity;
import cn.beldator.adapter.MyFragmentPagerAdapter;
import cn.beldator.citylist.CityPickerActivity;
import cn.beldator.fragment.nearfragments.NJingxuanfragment;
import cn.beldator.fragment.nearfragments.Nallfragment;
import cn.beldator.fragment.nearfragments.NeatFragment;
import cn.beldator.fragment.nearfragments.Nplayfragment;
import cn.beldator.fragment.nearfragments.Nshanglvfragment;

import java.util.ArrayList;
import java.util.List;

public class NearFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout relay_jinxuan, relay_chihe, relay_wanle, relay_shanglv, relay_all;
    private View view_jinxuan, view_chihe, view_wanle, view_shanglv, view_all;
    private ImageView img_jinxuan, img_chihe, img_wanle, img_shanglv, img_all;
    private ViewPager viewPager;

    /**
     * Pager pages in adapter order, filled in onCreateView; indices 0..3 here must match the
     * setCurrentItem indices used in onClick and the cases in onPageSelected.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TextView fragment_home_address;

    private NJingxuanfragment jxfragment;
    private NeatFragment eatfragment;
    private Nplayfragment playfragment;
    private Nshanglvfragment slfragment;
    private Nallfragment allfranmeng;

    private LinearLayout linear_address;
    private EditText shop_edt_search;

    /**
     * Latest search text, written by the TextWatcher and read when the keyboard action fires;
     * stays null until the field is first edited.
     */
    private String salesName;

    private int City_id;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to container itself.
        View view=inflater.inflate(R.layout.fragment_near,container,false);
        relay_jinxuan= (RelativeLayout) view.findViewById(R.id.relay_jinxuan);
        relay_chihe= (RelativeLayout) view.findViewById(R.id.relay_chihe);
        relay_wanle= (RelativeLayout) view.findViewById(R.id.relay_wanle);
        relay_shanglv= (RelativeLayout) view.findViewById(R.id.relay_shanglv);
        relay_all= (RelativeLayout) view.findViewById(R.id.relay_all);
        linear_address= (LinearLayout) view.findViewById(R.id.linearLayout);
        fragment_home_address= (TextView) view.findViewById(R.id.fragment_home_address);
        shop_edt_search= (EditText) view.findViewById(R.id.shop_edt_search);
        // Must run after shop_edt_search is looked up on the line above, since both listeners are
        // installed on that field.
        EditTextListener();
        linear_address.setOnClickListener(this);
        relay_jinxuan.setOnClickListener(this);
        relay_chihe.setOnClickListener(this);
        relay_wanle.setOnClickListener(this);
        relay_shanglv.setOnClickListener(this);
        relay_all.setOnClickListener(this);
        img_jinxuan= (ImageView) view.findViewById(R.id.img_jinxuan);
        img_chihe= (ImageView) view.findViewById(R.id.img_chihe);
        img_wanle= (ImageView) view.findViewById(R.id.img_wanle);
        img_shanglv= (ImageView) view.findViewById(R.id.img_shanglv);
        img_all= (ImageView) view.findViewById(R.id.img_all);
        view_jinxuan=view.findViewById(R.id.view_jinxuan);
        view_chihe=view.findViewById(R.id.view_chihe);
        view_wanle=view.findViewById(R.id.view_wanle);
        view_shanglv=view.findViewById(R.id.view_shanglv);
        view_all=view.findViewById(R.id.view_all);

        // The null checks tie creation to this fragment instance: if onCreateView runs again for a
        // new view, the fields are already set, so no duplicate pages are appended to fragments.
        if (null == jxfragment) {
            jxfragment = new NJingxuanfragment();
            fragments.add(jxfragment);
        }
        if (null==eatfragment){
            eatfragment=new NeatFragment();
            fragments.add(eatfragment);
        }
        if (null ==playfragment){
            playfragment=new Nplayfragment();
            fragments.add(playfragment);
        }
        if (null==slfragment){
            slfragment=new Nshanglvfragment();
            fragments.add(slfragment);
        }
        // Needs every img_ and view_ field found above, since it touches all five tabs; it puts
        // all tabs in their plain state before the first one is marked below.
        initStatus();

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // ViewPager raises a limit below 1 to 1, so one neighbouring page on each side is still
        // kept created.
        viewPager.setOffscreenPageLimit(0);
        // The child fragment manager makes the page fragments children of this fragment; the cast
        // holds because fragments is created as an ArrayList.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), (ArrayList<Fragment>)fragments));
        // Swipes reach the tab highlight only through this listener; setOnPageChangeListener
        // replaces any listener set earlier on this pager.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);

        // Marked by hand because the pager already starts on page 0, and ViewPager calls
        // onPageSelected only when the current page changes, so the listener never marks tab 0 at
        // startup.
        img_jinxuan.setImageResource(R.mipmap.fujin_jingxuan_selected);
        view_jinxuan.setBackgroundColor(getResources().getColor(R.color.red));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Puts all five tabs in their unselected look, plain icon and white underline; callers then
     * mark one tab, so at most one tab appears selected.
     */
    private void initStatus(){
        img_jinxuan.setImageResource(R.mipmap.fujin_jingxuan);
        view_jinxuan.setBackgroundColor(getResources().getColor(R.color.white));

        img_chihe.setImageResource(R.mipmap.fujin_chihe);
        view_chihe.setBackgroundColor(getResources().getColor(R.color.white));

        img_wanle.setImageResource(R.mipmap.fujin_wanle);
        view_wanle.setBackgroundColor(getResources().getColor(R.color.white));

        img_shanglv.setImageResource(R.mipmap.fujin_shanglv);
        view_shanglv.setBackgroundColor(getResources().getColor(R.color.white));

        img_all.setImageResource(R.mipmap.fujin_quanbul);
        view_all.setBackgroundColor(getResources().getColor(R.color.white));
    }


    /**
     * Keeps the tab row in step with swipes; only onPageSelected does work, the scroll callbacks
     * are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Resets first so the previous tab loses its red underline; for example, swiping from
            // page 0 to page 2 clears tab 0 and then marks tab 2. A position with no case leaves
            // every tab plain.
            initStatus();
            switch (position){
                case 0:
                    img_jinxuan.setImageResource(R.mipmap.fujin_jingxuan_selected);
                    view_jinxuan.setBackgroundColor(getResources().getColor(R.color.red));
                    break;
                case 1:
                    img_chihe.setImageResource(R.mipmap.fujin_chihe_selected);
                    view_chihe.setBackgroundColor(getResources().getColor(R.color.red));
                    break;
                case 2:
                    img_wanle.setImageResource(R.mipmap.fujin_wanle_selected);
                    view_wanle.setBackgroundColor(getResources().getColor(R.color.red));
                    break;
                case 3:
                    img_shanglv.setImageResource(R.mipmap.fujin_shanglv_selected);
                    view_shanglv.setBackgroundColor(getResources().getColor(R.color.red));
                    break;
                case 4:
                    img_all.setImageResource(R.mipmap.fujin_quanbu_selected);
                    view_all.setBackgroundColor(getResources().getColor(R.color.red));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }




    /**
     * 输入搜索业务的 监听
     */
    private void EditTextListener(){
        shop_edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果s为空，或者输入的时候
                if (s.equals("")|| s !=null){
                    // For the non-null Editable passed in, the condition holds, so salesName is
                    // refreshed after every edit, and becomes the empty string when the field is
                    // cleared.
                    salesName = s.toString();
                }
            }
        });


        //软键盘回车启动  键盘监听
        shop_edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Handles every editor action whatever actionId or event is, such as the keyboard's
            // enter key; returning true consumes it. If nothing has been typed yet, the "name"
            // extra is null.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Intent intent = new Intent(getContext(),SearchShopActivity.class);
                intent.putExtra("name",salesName);
                Log.e("bbb","name:"+salesName);
                startActivity(intent);
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Tab clicks reset all tabs before the switch. The address and 全部 clicks keep the
        // current highlight.
        if (v.getId() != R.id.linearLayout && v.getId() != R.id.relay_all) initStatus();
        // Each tab case also marks its own tab because setCurrentItem on the page already shown
        // does not call onPageSelected; clicking the first tab while on page 0 would otherwise
        // leave it plain after the reset above.
        switch (v.getId()){
            // Opens the city picker with startActivity, so no result is requested and
            // onActivityResult is not involved.
            case R.id.linearLayout:
                Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                startActivity(intent);

                break;
            case R.id.relay_jinxuan:
                viewPager.setCurrentItem(0);
                img_jinxuan.setImageResource(R.mipmap.fujin_jingxuan_selected);
                view_jinxuan.setBackgroundColor(getResources().getColor(R.color.red));
                break;
            case R.id.relay_chihe:
                viewPager.setCurrentItem(1);
                img_chihe.setImageResource(R.mipmap.fujin_chihe_selected);
                view_chihe.setBackgroundColor(getResources().getColor(R.color.red));
                break;
            case R.id.relay_wanle:
                viewPager.setCurrentItem(2);
                img_wanle.setImageResource(R.mipmap.fujin_wanle_selected);
                view_wanle.setBackgroundColor(getResources().getColor(R.color.red));
                break;
            case R.id.relay_shanglv:
                viewPager.setCurrentItem(3);
                img_shanglv.setImageResource(R.mipmap.fujin_shanglv_selected);
                view_shanglv.setBackgroundColor(getResources().getColor(R.color.red));
                break;
            // Starts a separate activity instead of paging, so the current page and its highlight
            // stay as they were.
            case R.id.relay_all:
                //点击全部跳转页面
                startActivity(new Intent(getActivity(), LocalAllKindActivity.class));

                break;
            default:
                break;

        }

    }


    private static final int BAIDU_READ_PHONE_STATE = 100;
    /**
     * Only forwards to the superclass; nothing in this class starts an activity for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
