/*
 * An ExpandableListView measured against a huge AT_MOST height, so it grows to the height of every
 * group row and every expanded child row.
 */
package cn.beldator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 不滚动的ExpandableListView：测量出全部行（展开的子项也算）的高度，放在ScrollView里使用。
 */
public class Myexpandablelistview extends ExpandableListView {

    public Myexpandablelistview(Context context) {
        super(context);
    }

    public Myexpandablelistview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Myexpandablelistview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size within the bits a measure spec leaves beside its
        // two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
