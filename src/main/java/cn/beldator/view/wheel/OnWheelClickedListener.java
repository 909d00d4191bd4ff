package cn.beldator.view.wheel;

/**
 * Interface defines the listener for the current item clicks
 */
public interface OnWheelClickedListener {
	/**
	 * The callback that is invoked when an item is clicked.
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
