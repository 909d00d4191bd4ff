/*
 * Keeps a window of item views in an unattached FrameLayout, built around currentItem by
 * buildItems, and draws them itself in onDraw, shifted by scrollingOffset. Drags and
 * Scroller-driven flings both feed doScroll, which moves currentItem whenever the offset passes
 * half a row. When motion ends, justify animates the offset back to zero and finishScrolling tells
 * the scroll listeners. Changing listeners hear every currentItem change; clicking listeners hear
 * only taps made without a drag.
 */
package cn.beldator.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列适配器的各项，中间一行是当前项；拖动或甩动后停在最近的一项上。
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 300;
	/**
	 * About one frame at 60 Hz between animation steps.
	 */
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * The middle row is visibleItems / 2: with 5, it is row 2 of rows 0 to 4.
	 */
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * The tallest measured item; every row is laid out at this height. Touch is ignored while it
	 * is still zero.
	 */
	private int itemHeight = 0;

	// item views: child k shows item firstItem + k
	private final ViewGroup itemsParent;
	/**
	 * Can be negative near the first item; children with out-of-range indexes show the empty item.
	 */
	private int firstItem;
	/**
	 * Set when currentItem, the adapter or visibleItems change; onMeasure and onDraw rebuild the
	 * item views while it is set.
	 */
	private boolean itemsDirty = true;

	// pixels the items are moved down from their rest position
	private int scrollingOffset;
	/**
	 * True from the first drag past touchSlop until finishScrolling, so the start and finish
	 * callbacks each fire once per gesture.
	 */
	private boolean isScrollingPerformed;
	/**
	 * True while the settle animation runs, so the runnable finishes rather than justifying again
	 * when the scroller ends.
	 */
	private boolean justifying;
	private final Scroller scroller;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The scroller position at the previous frame; only the difference reaches doScroll, so it is
	 * reset to 0 before each fling or settle.
	 */
	private int lastScrollY;

	private VelocityTracker velocityTracker;
	private float downY;
	private float lastTouchedY;
	private boolean dragged;
	private final int touchSlop;
	private final int minFlingVelocity;

	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

	/**
	 * Clamps currentItem into a list that has shrunk, without telling changing listeners, and
	 * marks the items for a rebuild.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// With currentItem 8, shrinking the list to 5 items moves it to 4; an emptied list
			// leaves it unchanged.
			if (viewAdapter.getItemsCount() > 0 && currentItem >= viewAdapter.getItemsCount()) {
				currentItem = viewAdapter.getItemsCount() - 1;
			}
			itemsDirty = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	/**
	 * Each frame applies the scroller's movement since the previous frame and reposts itself while
	 * the scroller runs. When the scroller ends, a fling is followed by justify and a settle by
	 * finishScrolling.
	 */
	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// a fling stops at the first and the last item
			if (more && !justifying
					&& (currentItem == 0 && scrollingOffset == itemHeight / 2
					|| currentItem == viewAdapter.getItemsCount() - 1 && scrollingOffset == -itemHeight / 2)) {
				// doScroll holds the offset at half a row at either end, so reaching exactly that
				// value on the first or last item means the fling has hit the end.
				scroller.forceFinished(true);
				more = false;
			}
			if (more) {
				handler.postDelayed(this, FRAME_DELAY);
			} else if (!justifying) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Never attached to a window; it only holds the item views for buildItems, measureItems
		// and layoutItems.
		itemsParent = new FrameLayout(context);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		linePaint.setColor(Color.parseColor("#CCCCCC"));
		// The lines are at least 1px, and one dp thick on denser screens.
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	/**
	 * Moves the observer to the new adapter and resets to item 0 without notifying changing
	 * listeners.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		currentItem = 0;
		scrollingOffset = 0;
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// -3 becomes 0, and 12 with 10 items becomes 9.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// Any fling or settle is stopped first so the animation cannot move the wheel off the new
		// item.
		handler.removeCallbacks(animation);
		scroller.forceFinished(true);
		scrollingOffset = 0;
		if (index != currentItem) {
			changeCurrentItem(index);
		}
		// A gesture in progress is closed so scroll listeners still get onScrollingFinished.
		if (isScrollingPerformed || justifying) {
			finishScrolling();
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/**
	 * Listeners run after currentItem is set, so getCurrentItem inside them returns the new index.
	 */
	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		itemsDirty = true;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void buildItems() {
		List<View> old = new ArrayList<>();
		for (int i = 0; i < itemsParent.getChildCount(); i++) {
			old.add(itemsParent.getChildAt(i));
		}
		itemsParent.removeAllViews();
		// With 5 visible items half is 3, so 7 views cover currentItem - 3 to currentItem + 3: the
		// five visible rows plus one spare above and below for rows partly shown while scrolling.
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		for (int i = firstItem, k = 0; i <= currentItem + half; i++, k++) {
			// Old views are handed back by position as convertView, so the adapter can reuse them.
			View convertView = k < old.size() ? old.get(k) : null;
			View view = null;
			if (viewAdapter != null) {
				// Indexes outside the adapter, such as negative ones near the first item, get the
				// empty item, so those rows stay blank.
				view = i >= 0 && i < viewAdapter.getItemsCount()
						? viewAdapter.getItem(i, convertView, itemsParent)
						: viewAdapter.getEmptyItem(convertView, itemsParent);
			}
			if (view == null) {
				// A plain View keeps the row count intact when there is no adapter or it returns
				// null.
				view = new View(getContext());
			}
			itemsParent.addView(view);
		}
		itemsDirty = false;
	}

	/** Measures the item views; sets itemHeight and returns the widest width. */
	private int measureItems(int widthSpec) {
		// An unspecified height lets each item report its natural height.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int width = 0;
		itemHeight = 0;
		for (int i = 0; i < itemsParent.getChildCount(); i++) {
			View child = itemsParent.getChildAt(i);
			child.measure(widthSpec, unspecified);
			width = Math.max(width, child.getMeasuredWidth());
			itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
		}
		return width;
	}

	private void layoutItems(int width) {
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < itemsParent.getChildCount(); i++) {
			View child = itemsParent.getChildAt(i);
			child.measure(widthSpec, heightSpec);
			// Stacks the children at multiples of itemHeight; onDraw translates by these tops when
			// painting.
			child.layout(0, i * itemHeight, width, (i + 1) * itemHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemsDirty) {
			buildItems();
		}
		int paddingH = getPaddingLeft() + getPaddingRight();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - paddingH);
		// The width limit less padding is passed to the items; with UNSPECIFIED, they choose their
		// own width.
		int contentWidth = measureItems(widthMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(widthSize, widthMode));
		int width = resolveSize(contentWidth + paddingH, widthMeasureSpec);
		// Asks for exactly visibleItems rows plus padding; 5 rows of 48px with no padding give
		// 240px.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// itemsParent is not attached and gets no layout pass of its own, so the children are laid
		// out here and in onDraw.
		layoutItems(getContentWidth());
	}

	private int getContentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// currentItem can change during a drag or fling without a new layout, so the items are
		// rebuilt here at the current width.
		if (itemsDirty) {
			buildItems();
			measureItems(MeasureSpec.makeMeasureSpec(getContentWidth(), MeasureSpec.EXACTLY));
			layoutItems(getContentWidth());
		}
		// The top of the middle row: with 5 rows of 48px and no padding, 2 * 48 = 96.
		int centerTop = getPaddingTop() + (visibleItems / 2) * itemHeight;

		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		// Puts child currentItem - firstItem at centerTop and then adds scrollingOffset. With 5
		// visible items that child is index 3, so the shift is 96 - 144 = -48 before the offset.
		canvas.translate(getPaddingLeft(), centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
		for (int i = 0; i < itemsParent.getChildCount(); i++) {
			View child = itemsParent.getChildAt(i);
			canvas.save();
			canvas.translate(0, child.getTop());
			child.draw(canvas);
			canvas.restore();
		}
		canvas.restore();

		// The lines are drawn after restore, so they mark the middle row and do not move with
		// scrolling.
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when ignoring the event, so the event is consumed.
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0 || itemHeight == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A touch stops any fling or settle in progress and picks the wheel up where it
				// is.
				handler.removeCallbacks(animation);
				scroller.forceFinished(true);
				justifying = false;
				downY = event.getY();
				lastTouchedY = downY;
				dragged = false;
				ViewParent parent = getParent();
				if (parent != null) {
					// Keeps a scrolling parent from taking over the gesture.
					parent.requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Once past touchSlop, the first scroll step uses the whole distance from downY,
				// since lastTouchedY has not moved yet.
				if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
					dragged = true;
					startScrolling();
				}
				if (dragged) {
					doScroll(Math.round(event.getY() - lastTouchedY));
					lastTouchedY = event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Pixels per second, the units Scroller.fling takes.
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				// A cancelled gesture never flings and never counts as a tap; it only settles.
				if (dragged && event.getActionMasked() == MotionEvent.ACTION_UP
						&& Math.abs(velocity) > minFlingVelocity) {
					lastScrollY = 0;
					// The fling starts at 0 with practically no bounds; the runnable ends it at
					// the first or last item instead.
					scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
					handler.postDelayed(animation, FRAME_DELAY);
				} else {
					if (!dragged && event.getActionMasked() == MotionEvent.ACTION_UP) {
						// With 48px rows, no padding, offset 0 and a tap at y = 150, row is 3;
						// with 5 visible items the index is currentItem + 1.
						int row = (int) Math.floor((event.getY() - getPaddingTop() - scrollingOffset) / itemHeight);
						int index = currentItem + row - visibleItems / 2;
						if (index >= 0 && index < viewAdapter.getItemsCount()) {
							for (OnWheelClickedListener listener : clickingListeners) {
								listener.onItemClicked(this, index);
							}
						}
					}
					justify();
				}
				break;
		}
		return true;
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void doScroll(int delta) {
		int count = viewAdapter.getItemsCount();
		scrollingOffset += delta;
		// Picks the item nearest the new offset. With itemHeight 48, currentItem 5 and offset +30,
		// rounding gives 1, so index becomes 4 and the offset becomes 30 - 48 = -18.
		int index = currentItem - Math.round((float) scrollingOffset / itemHeight);
		index = Math.max(0, Math.min(index, count - 1));
		scrollingOffset -= (currentItem - index) * itemHeight;
		// Caps the overscroll at half a row, so the first or last item cannot be dragged past it;
		// the runnable watches for these exact caps.
		scrollingOffset = Math.max(-itemHeight / 2, Math.min(scrollingOffset, itemHeight / 2));
		if (index != currentItem) {
			changeCurrentItem(index);
		}
		invalidate();
	}

	/** Moves the items back onto the rows, the current item between the lines. */
	private void justify() {
		justifying = true;
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		// Animates the offset from its value to 0 over 300 ms, applied frame by frame through
		// doScroll.
		scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION);
		handler.postDelayed(animation, FRAME_DELAY);
	}

	private void finishScrolling() {
		justifying = false;
		// The offset is zeroed outright, so anything left after the animation snaps to rest.
		scrollingOffset = 0;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending frames are removed so the animation stops once the view leaves the window.
		handler.removeCallbacks(animation);
		super.onDetachedFromWindow();
	}
}
