package cn.beldator.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.beldator.pulltorefresh.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载的容器：头部提示条、可刷新的内容视图、底部提示条，竖直排列。
 * The two loading layouts lie outside the container's bounds; a pull scrolls the container so that
 * one of them comes into view. Pulled past one row height and released, the container calls its
 * listener and stays open on the refreshing label until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    /** The content moves half as far as the finger. */
    private static final float FRICTION = 2.0f;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private int mState = STATE_RESET;

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private int mRowHeight;
    private int mMaxPull;

    private int mTouchSlop;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRowHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        mMaxPull = mRowHeight * 3;

        // The content view is built from the same XML attributes (numColumns, divider, ...), but
        // the id and visibility belong to this container alone.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);

        mHeaderLayout = new LoadingLayout(context, true, mRowHeight);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mMaxPull);
        headerParams.topMargin = -mMaxPull;
        super.addView(mHeaderLayout, -1, headerParams);

        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        mFooterLayout = new LoadingLayout(context, false, mRowHeight);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mMaxPull);
        footerParams.bottomMargin = -mMaxPull;
        super.addView(mFooterLayout, -1, footerParams);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** @return true when the content shows its first row, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** @return true when the content shows its last row, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /** Children written inside this view in XML go to the content view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * @param includeStart the labels reach the header (pull down)
     * @param includeEnd   the labels reach the footer (pull up)
     */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LoadingLayoutProxy(includeStart ? mHeaderLayout : null, includeEnd ? mFooterLayout : null);
    }

    public final boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    public final boolean isHeaderShown() {
        return getScrollY() < 0;
    }

    public final boolean isFooterShown() {
        return getScrollY() > 0;
    }

    /** Opens the header (the footer when only pull up is allowed) and calls the listener. */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            mCurrentMode = mMode.permitsPullFromEnd() && !mMode.permitsPullFromStart()
                    ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            setState(STATE_REFRESHING);
        }
    }

    /** The data has arrived: closes the loading layout. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(STATE_RESET);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialMotionX = event.getX();
            mInitialMotionY = event.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            checkStartDrag(event);
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch (e.g. an empty list): follow it here.
                mInitialMotionX = event.getX();
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                if (mIsBeingDragged) {
                    pullEvent(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == STATE_RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(STATE_REFRESHING);
                    } else {
                        setState(STATE_RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void checkStartDrag(MotionEvent event) {
        if (isRefreshing()) {
            return;
        }
        float dy = event.getY() - mInitialMotionY;
        float dx = event.getX() - mInitialMotionX;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                mCurrentMode = Mode.PULL_FROM_START;
                mIsBeingDragged = true;
            } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                mCurrentMode = Mode.PULL_FROM_END;
                mIsBeingDragged = true;
            }
        }
    }

    private void pullEvent(float y) {
        float delta = (y - mInitialMotionY) / FRICTION;
        int pull = Math.round(mCurrentMode == Mode.PULL_FROM_START ? delta : -delta);
        pull = Math.max(0, Math.min(pull, mMaxPull));
        scrollTo(0, mCurrentMode == Mode.PULL_FROM_START ? -pull : pull);
        if (pull < mRowHeight) {
            if (mState != STATE_PULL_TO_REFRESH) {
                setState(STATE_PULL_TO_REFRESH);
            }
        } else if (mState != STATE_RELEASE_TO_REFRESH) {
            setState(STATE_RELEASE_TO_REFRESH);
        }
    }

    private void setState(int state) {
        mState = state;
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        switch (state) {
            case STATE_RESET:
                scrollTo(0, 0);
                mHeaderLayout.reset();
                mFooterLayout.reset();
                break;
            case STATE_PULL_TO_REFRESH:
                layout.reset();
                break;
            case STATE_RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case STATE_REFRESHING:
                layout.refreshing();
                scrollTo(0, mCurrentMode == Mode.PULL_FROM_START ? -mRowHeight : mRowHeight);
                callRefreshListener();
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Hands each label to the header and/or the footer.
     */
    private static class LoadingLayoutProxy implements ILoadingLayout {

        private final List<LoadingLayout> layouts = new ArrayList<>();

        LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
            if (start != null) {
                layouts.add(start);
            }
            if (end != null) {
                layouts.add(end);
            }
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.setLastUpdatedLabel(label);
            }
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            for (LoadingLayout layout : layouts) {
                layout.setLoadingDrawable(drawable);
            }
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            for (LoadingLayout layout : layouts) {
                layout.setPullLabel(pullLabel);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            for (LoadingLayout layout : layouts) {
                layout.setRefreshingLabel(refreshingLabel);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            for (LoadingLayout layout : layouts) {
                layout.setReleaseLabel(releaseLabel);
            }
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            for (LoadingLayout layout : layouts) {
                layout.setTextTypeface(tf);
            }
        }
    }
}
