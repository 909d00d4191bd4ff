/*
 * Supplies the six order tabs of a ViewPager, each an OrderFragment, with titles taken from a
 * fixed array.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.beldator.fragment.OrderFragment;

public class OrderFragmentPagerAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 6;
    private String tabTitles[] = new String[]{"全部", "待付款", "待发货", "待收货", "待评价", "退货退款"};
    private Context context;

    public OrderFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Tab positions 0 to 5 become arguments 1 to 6, so the first tab gets 1.
        return OrderFragment.newInstance(position+1);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title array must stay in step with PAGE_COUNT; a position past its end throws.
        return this.tabTitles[position];
    }
}
