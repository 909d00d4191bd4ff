/*
 * Fills the same horizontal strip as its parent from a HorizontalScrollviewAdapter3. It reuses the
 * parent's container and click wiring, so taps arrive through the parent's OnItemClickListener.
 */
package cn.beldator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.beldator.adapter.HorizontalScrollviewAdapter3;

/**
 * 首页线上商品的横向滑动条（HorizontalScrollviewAdapter3的商品项）。
 */
public class MyHorizontalScrollView3 extends MyHorizontalScrollView {

    public MyHorizontalScrollView3(Context context) {
        super(context);
    }

    public MyHorizontalScrollView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the items with the adapter's views.
     */
    public void initDatas(HorizontalScrollviewAdapter3 adapter) {
        LinearLayout container = getContainer();
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Item i gets index i, so the listener's pos is the adapter position.
            addItem(container, adapter.getView(i, null, container), i);
        }
    }
}
