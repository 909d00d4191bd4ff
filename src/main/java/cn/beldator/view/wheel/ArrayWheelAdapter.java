package cn.beldator.view.wheel;

import android.content.Context;

import cn.beldator.bean.BankModel;

import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
	private List<BankModel> bankModelList;

	
	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, List<BankModel> items) {
		super(context);
		
		// The list is kept by reference, so later changes to it alter the item count. A null list
		// makes getItemsCount throw.
		this.bankModelList = items;
	}

	
	public CharSequence getItemText(int index) {

		// Indexes outside the list yield null.
		if (index >= 0 && index < bankModelList.size()) {
			BankModel model = bankModelList.get(index);
			
			return null;
		}
		return null;
	}

	public int getItemsCount() {
		return bankModelList.size();
	}
}
