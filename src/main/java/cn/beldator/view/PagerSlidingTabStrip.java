/*
 * Colours the tab of the pager's current page with a chosen colour and the other tabs with the
 * strip's normal text colour. The colours are reapplied when a pager is attached, on each page
 * selection, after tabs are rebuilt by notifyDataSetChanged, and when the colour is set.
 */
package cn.beldator.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The library tab strip plus a text colour for the selected tab.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    private ViewPager mPager;
    private int mSelectedTextColor;
    /**
     * No tab is recoloured until setSelectedTextColor has been called.
     */
    private boolean mHasSelectedTextColor;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        // super runs first, so the library builds its tabs before they are coloured.
        super.setViewPager(pager);
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelectedTextColor();
            }
        });
        updateSelectedTextColor();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateSelectedTextColor();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        mSelectedTextColor = selectedTextColor;
        mHasSelectedTextColor = true;
        updateSelectedTextColor();
    }

    private void updateSelectedTextColor() {
        // Skipped until a colour and a pager exist and the tab row has been added.
        if (!mHasSelectedTextColor || mPager == null || getChildCount() == 0) {
            return;
        }
        // The first child is taken as the row of tabs; only TextView tabs are recoloured.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == mPager.getCurrentItem() ? mSelectedTextColor : getTextColor());
            }
        }
    }
}
