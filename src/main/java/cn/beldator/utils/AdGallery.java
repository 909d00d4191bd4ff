package cn.beldator.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播图：一页一张图，按时间自动翻到下一张（最后一张之后回到第一张），
 * 下方的圆点指示当前是第几张，点击图片回调它的序号（没有广告时显示的默认图不回调）。
 */
public class AdGallery extends ViewPager {

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mUris = new ArrayList<>();
    private int[] mAdsId;
    private int mSwitchTime;
    private boolean mAutoChange = true;
    private boolean mStarted;
    private LinearLayout mOvalLayout;
    private int mFocusedId;
    private int mNormalId;
    private MyOnItemClickListener mMyOnItemClickListener;

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            int count = getImageCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next < count) {
                    setCurrentItem(next, true);
                } else {
                    setCurrentItem(0, false);
                }
            }
            mHandler.postDelayed(this, mSwitchTime);
        }
    };

    private final OnPageChangeListener mOvalListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectOval(position);
        }
    };

    public AdGallery(Context context) {
        super(context);
    }

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context    used to load the pictures
     * @param mris       picture urls; when there are none, the pictures adsId are shown instead
     * @param adsId      local pictures: shown while a url loads or when it fails
     * @param switchTime milliseconds between two pictures
     * @param ovalLayout holds one dot per picture (may be null: no dots)
     * @param focusedId  drawable of the current picture's dot
     * @param normalId   drawable of the other dots
     */
    public void start(Context context, List<String> mris, int[] adsId, int switchTime,
                      LinearLayout ovalLayout, int focusedId, int normalId) {
        stopTimer();
        mUris.clear();
        if (mris != null) {
            mUris.addAll(mris);
        }
        mAdsId = adsId == null ? new int[0] : adsId;
        mSwitchTime = switchTime;
        mOvalLayout = ovalLayout;
        mFocusedId = focusedId;
        mNormalId = normalId;

        initOvalLayout(context);
        setAdapter(new AdAdapter(context));
        removeOnPageChangeListener(mOvalListener);
        addOnPageChangeListener(mOvalListener);
        selectOval(0);
        mStarted = true;
        startTimer();
    }

    public void setAutoChange(boolean autoChange) {
        mAutoChange = autoChange;
        if (autoChange) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        mMyOnItemClickListener = listener;
    }

    private int getImageCount() {
        return mUris.isEmpty() ? mAdsId.length : mUris.size();
    }

    private void initOvalLayout(Context context) {
        if (mOvalLayout == null) {
            return;
        }
        mOvalLayout.removeAllViews();
        int count = getImageCount();
        if (count < 2) {
            return;
        }
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            mOvalLayout.addView(dot, params);
            dot.setBackgroundResource(mNormalId);
        }
    }

    private void selectOval(int position) {
        if (mOvalLayout == null) {
            return;
        }
        for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
            mOvalLayout.getChildAt(i).setBackgroundResource(i == position ? mFocusedId : mNormalId);
        }
    }

    private void startTimer() {
        stopTimer();
        if (mStarted && mAutoChange && mSwitchTime > 0 && getImageCount() > 1) {
            mHandler.postDelayed(mNextRunnable, mSwitchTime);
        }
    }

    private void stopTimer() {
        mHandler.removeCallbacks(mNextRunnable);
    }

    /** A finger on the pictures holds the timer until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTimer();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The timer runs only while the pictures can be seen. */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    private class AdAdapter extends PagerAdapter {

        private final Context context;

        AdAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return getImageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mUris.isEmpty()) {
                imageView.setImageResource(mAdsId[position]);
            } else {
                RequestCreator request = Picasso.with(context).load(mUris.get(position));
                if (mAdsId.length > 0) {
                    request.placeholder(mAdsId[0]).error(mAdsId[0]);
                }
                request.into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMyOnItemClickListener != null && !mUris.isEmpty()) {
                        mMyOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
