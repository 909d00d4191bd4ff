/*
 * A news ticker: setData inflates one 40dp-high row per item and, when there is more than one
 * item, clips the view to a single row and starts a timer that scrolls the content up by one row
 * every three seconds. Each tick from mHandler restarts the Scroller from 0 to 40dp and calls
 * resetView, which moves the first item to the end of the list and rebinds every row in place.
 * computeScroll drives the animation frame by frame. A tap on a row's title reports that row's
 * item to the click listener.
 */
package cn.beldator.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.NewsInfo;
import cn.beldator.utils.DensityUtils;

import java.util.List;

public class MyTextView extends LinearLayout {

    private OnAdapterClickListener<NewsInfo> click;
    private List<NewsInfo> list;
    /**
     * Number of rows built by setData; resetView rebinds exactly this many rows, so it must match
     * the list length.
     */
    private int size = 0;
    Context context;

    public MyTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
    }


    /**
     * A null list is ignored and leaves the current rows and timer as they are. The list is kept
     * by reference, and each tick reorders it in place.
     */
    public void setData(List<NewsInfo> list) {
        if (list != null) {
            this.list = list;
            // Clears any pending tick and the scroll it left, so repeated setData calls do not
            // run two timers, and a single item after a longer list stays in view.
            cancelAuto();
            mScroller.forceFinished(true);
            scrollTo(0, 0);
            removeAllViews();
            size = list.size();
            for (int i = 0; i < size; i++) {
                addContentView(i);
            }
            // With one item there is no timer and no scroll. With two or more, the height is fixed
            // at one row, which needs the view to already have layout params.
            if (list.size() > 1) {
                getLayoutParams().height = DensityUtils.dip2px(context, 40);
                // The first tick is queued three seconds out, while the first scroll starts at
                // once.
                mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
                smoothScrollBy(0, DensityUtils.dip2px(context, 40));
            }
        }
    }

    public void setClickListener(OnAdapterClickListener<NewsInfo> click) {
        this.click = click;
    }

    private final int DURING_TIME = 3000;


    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Removing queued messages before requeueing keeps exactly one tick pending.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
            smoothScrollBy(0, DensityUtils.dip2px(context, 40));
            resetView();
        }

    };

    /**
     * 重组控件
     */
    private void resetView() {
        // Rotates the list one step: [A, B, C] becomes [B, C, A], and rows 0 to 2 are rebound to
        // show B, C and A, so when the scroll restarts at 0, row 0 holds the item that had just
        // scrolled into view.
        if (list.size() == 0) {
            return;
        }
        NewsInfo homeBuyHouseGuide = list.get(0);
        list.remove(0);
        list.add(homeBuyHouseGuide);
        for (int i = 0; i < size; i++) {
            addContentView(i);
        }
    }

    public void cancelAuto() {//取消自动滚动
        mHandler.removeMessages(0);
    }

    private void addContentView(int i) {
        ViewHolder mHolder;
        if (i >= getChildCount()) {//如果item还不存在则新建，如果已存在则直接取出item复用
            mHolder = new ViewHolder();
            View v = View.inflate(getContext(), R.layout.my_textview, null);
            mHolder.biaoqianTv = (TextView) v.findViewById(R.id.tv_biaoqian);
            mHolder.nameTv = (TextView) v.findViewById(R.id.tv);
            v.setTag(mHolder);
            addView(v, -1, DensityUtils.dip2px(context, 40));
        } else {
            View view = getChildAt(i);
            mHolder = (ViewHolder) view.getTag();

        }
        // The click listener below captures the item bound at this position; rebinding after a
        // rotation replaces it with the new item.
        final NewsInfo newsInfo = list.get(i);
        // A missing tag or title hides its TextView instead of leaving text from an earlier
        // binding.
        if (!DensityUtils.isNullOrEmpty(newsInfo.tagname)) {
            mHolder.biaoqianTv.setText(newsInfo.tagname);
            mHolder.biaoqianTv.setVisibility(VISIBLE);
        } else {
            mHolder.biaoqianTv.setVisibility(GONE);

        }

        if (!DensityUtils.isNullOrEmpty(newsInfo.title)) {
            mHolder.nameTv.setText(newsInfo.title);
            mHolder.nameTv.setVisibility(VISIBLE);
        } else {
            mHolder.nameTv.setVisibility(GONE);
        }


        mHolder.nameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.onAdapterClick(null, newsInfo);
                }
            }
        });
    }


    private Scroller mScroller;

    /**
     * Restarts the Scroller rather than adding to it, using the same length as the tick interval,
     * so each animation ends as the next tick begins.
     */
    public void smoothScrollBy(int dx, int dy) {
        // Y always starts at 0, so each tick animates 0 to 40dp rather than accumulating.
        mScroller.startScroll(mScroller.getFinalX(), 0, dx, dy, DURING_TIME);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its current offset and requests another
        // redraw, which calls this method again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    private class ViewHolder {
        TextView biaoqianTv, nameTv;

    }

    /**
     * Callback for a tapped title; this view always passes null as the view argument.
     */
    public interface OnAdapterClickListener<T> {

        void onAdapterClick(View view, T item);
    }
}
