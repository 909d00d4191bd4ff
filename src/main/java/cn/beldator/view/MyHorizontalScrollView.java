/*
 * Lays out the views an adapter returns side by side in one horizontal LinearLayout, the scroll
 * view's only child, and reports taps by index. initDatas clears and refills that container.
 * Subclasses share getContainer and addItem to fill the container from other adapter types.
 */
package cn.beldator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.beldator.adapter.HorizontalScrollviewAdapter;

/**
 * 横向滑动的商品条：把适配器的每一项排成一行，点击一项回调它的位置。
 * A LinearLayout written inside it in XML holds the items; without one it makes its own.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    /**
     * Read at tap time, so a listener set after initDatas still receives clicks.
     */
    private OnItemClickListener mOnClickListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Replaces the items with the adapter's views.
     */
    public void initDatas(HorizontalScrollviewAdapter adapter) {
        LinearLayout container = getContainer();
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter gets null as convertView, so it has no old view to reuse.
            addItem(container, adapter.getView(i, null, container), i);
        }
    }

    protected LinearLayout getContainer() {
        // The container is created only when there is no child; a child already at index 0 is cast
        // and used as it is.
        if (getChildCount() == 0) {
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return (LinearLayout) getChildAt(0);
    }

    protected void addItem(LinearLayout container, View view, final int position) {
        // position is captured for each item, so the reported index matches the adapter index used
        // when filling.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v, position);
                }
            }
        });
        container.addView(view);
    }
}
