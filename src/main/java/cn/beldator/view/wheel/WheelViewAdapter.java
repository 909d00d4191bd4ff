package cn.beldator.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();
	

	/**
	 * 获得wheel的view
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * Registers an observer that is called when changes happen to the data used by the adapter.
	 * @param observer the DataSetObserver which will be notified
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this 
	 *  adapter via {@link #registerDataSetObserver}
	 * @param observer the obsrrver to unregister
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
	
	/**
	 * Get a View that displays in the wheel view when adapter is empty. 
	 * Creates a view for empty wheel
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
}
