package cn.beldator.view.wheel;

/**
 * Interface defines wheel scrolling.
 * <p>Consists of two methods:
 * <li>onScrollingStarted() method is called when wheel scrolling started
 * <li>onScrollingFinished() method is called when wheel scrolling ended
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
