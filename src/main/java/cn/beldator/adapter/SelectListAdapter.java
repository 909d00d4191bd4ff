/*
 * Lists bank cards from a BankListModel list, each row showing the bank name, a masked card number
 * and a delete icon. Tapping the icon hands the row position to the iDeleteListener set through
 * setDeleteListener. The list comes from a constructor or from getData, and getCount reads it
 * directly, so it must be set before the ListView asks for rows. After getData the caller must
 * refresh the list.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.BankListModel;

import java.util.List;

public class SelectListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List<BankListModel> bankModelList;

	private int num = -1;
	/**
	 * One holder field is shared by all calls and reassigned on each getView, so it only means
	 * something during a single bind.
	 */
	ViewHolder holder;
	private Context context;
	private iDeleteListener mListener;
	private String type;
	public SelectListAdapter (){

	}
	// 初始化
	public SelectListAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public SelectListAdapter(Context context, String type){
		this.context = context;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	// 初始化
	public SelectListAdapter(Context context, List<BankListModel> bankModelList){
		this.context = context;
		this.bankModelList = bankModelList;
		inflater = LayoutInflater.from(context);
	}

	// 初始化
	public SelectListAdapter(Context context, List<BankListModel> bankModelList, String type){
		this.context = context;
		this.bankModelList = bankModelList;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}
	public void setDeleteListener(iDeleteListener listener){
		Log.e("TAG", "set listener");
		mListener = listener;
	}

	// 获取 数据
	public void getData(List<BankListModel> bankModelList){
		// Only swaps the reference; the list doesn't redraw until the caller triggers a refresh.
		this.bankModelList = bankModelList;
	}

	/**
	 * 返回count
	 */
	@Override
	public int getCount() {
		return bankModelList.size();
	}

	/**
	 * 返回当前点
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bank model.
		return position;
	}

	/**
	 * 返回当前的id
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 *  绘制界面，
	 */
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		holder = null;

		// The first use of a row inflates it and stores a holder in its tag, and recycled rows
		// reuse that holder.
		if (view == null) {
			view = inflater.inflate(R.layout.item_list_select, null);
			holder = new ViewHolder();
			// 银行名
			holder.text_name = (TextView) view.findViewById(R.id.text_bank_name);
			// 银行id
			holder.text_id = (TextView) view.findViewById(R.id.text_bank_id);
			// 删除图标
			holder.img_bank = (ImageView) view.findViewById(R.id.img_bank);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();

		}
		// 设置银行名
		holder.text_name.setText(bankModelList.get(position).getTmb_bank_name());
		String tbNumber = bankModelList.get(position).getTmb_number();
		// The number is masked as the first four, then the fourth and fifth, then the last two:
		// "6222021234567890" becomes "6222 20***90". Numbers shorter than five characters throw
		// StringIndexOutOfBoundsException.
		String bankNume = tbNumber.substring( tbNumber.length()-2 );// 卡号末2位
		String bankNums = tbNumber.substring( 0,4 );// 前4位
		String bankNumc = tbNumber.substring( 3,5 );// 第4、5位
		holder.text_id.setText(bankNums +" " + bankNumc + "***"+bankNume);

		// 删除按钮
		holder.img_bank.setVisibility(View.VISIBLE);
		holder.img_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("TAG", "click  delete");
				// Sends the position fixed at bind time; the listener must be set before any tap.
				mListener.deleteBank(position);
			}
		});

        return view;
	}

	/**
	 * 删除监听
	 */
	public interface iDeleteListener{
		/**
		 * Receives the list position of the card whose delete icon was tapped.
		 */
		void deleteBank(int position);
	}

	/**
	 * viewholder
	 */
	public static class ViewHolder {
		TextView text_name;
		TextView text_id;
		ImageView img_bank;
	}
}
