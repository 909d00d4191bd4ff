/*
 * Shows order pages in a ViewPager whose OrderFragmentPagerAdapter is built from the child
 * fragment manager and the context; a TabLayout above it takes its tabs from that adapter.
 */
package cn.beldator.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.beldator.R;
import cn.beldator.adapter.OrderFragmentPagerAdapter;

public class Order1Fragment extends Fragment {

    private OrderFragmentPagerAdapter orderFragmentPagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.order1_fragment,container,false);
        orderFragmentPagerAdapter=new OrderFragmentPagerAdapter(getChildFragmentManager(),getContext());
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        viewPager.setAdapter(orderFragmentPagerAdapter);
        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
        // selection in sync, so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//可以滚动

        return view;
    }
}
