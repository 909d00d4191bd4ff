/*
 * Builds the order-confirmation list, where each GoodsBean is one store row with its freight, a
 * nested strip of product views and a remark box. getView inflates every row anew, adds one child
 * view per GoodsDetailsBean, and attaches a TextWatcher that writes the remark into mRemarks by
 * row position. On each text change the whole map goes to the ISelectCouponListener.
 * setSelectCouponListener must therefore be called before the first getView.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.GoodsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ConfirmOrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<GoodsBean> mData;
	private ISelectCouponListener mListener;

	public Boolean IS_CANSEND = false;
	/**
	 * Overwritten with the current row's GoodsBean on each getView call, so it only describes the
	 * row being built.
	 */
	private GoodsBean store;

	// 适配器创建
	public ConfirmOrderAdapter(Context context) {
		mContext = context;
		mData = new ArrayList<GoodsBean>();
	}

	// 适配器创建
	public ConfirmOrderAdapter(Context context, List<GoodsBean> data) {
		mContext = context;
		// Keeps the caller's list reference without copying, so changes to that list appear after
		// notifyDataSetChanged.
		mData = data;
	}

	// 回调父类
	public void setSelectCouponListener(ISelectCouponListener listener) {
		mListener = listener;
	}

	// 接口回调
	public interface ISelectCouponListener {
		public void reCalcuate(List<GoodsBean> mData);

		public void getRemarks(Map<Integer, String> remarks, int position);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		// convertView is ignored, so the row's EditText and its watcher live only as long as this
		// newly inflated view.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_confirm_oreder, null);
		// view中获取到实例
		holder.item_rel_freight = (RelativeLayout) view
				.findViewById(R.id.item_rel_freight);// 运费
		holder.mTxt_store_name = (TextView) view
				.findViewById(R.id.item_confirm_store_name);// 店名
		holder.mLinear_product = (LinearLayout) view
				.findViewById(R.id.item_confirm_product);// 商品
		holder.mEt_useCount = (EditText) view.findViewById(R.id.order_remarks);// 留言
		holder.mRl_usecount_input = (RelativeLayout) view
				.findViewById(R.id.confirm_relate_inputCount);// 留言框
		holder.mTxt_item_tx_freight = (TextView) view
				.findViewById(R.id.item_tx_freight);// 运费txt
		holder.mTxt_item_tx_freight_num = (TextView) view
				.findViewById(R.id.item_tx_freight_num);// 运费值

		view.setTag(holder);

		// 获取数据
		store = mData.get(position);
		final List<GoodsBean.GoodsDetailsBean> goodsList = store.getGoods();// 商品详情
		// 文本引用
		holder.mTxt_item_tx_freight.setText("运费");// 运费txt
		holder.mTxt_item_tx_freight_num.setText(store.getFright());// 运费值

		// 清空全部再加载
		holder.mLinear_product.removeAllViews();

		// 图片加载
		for (int i = 0; i < goodsList.size(); i++) {
			GoodsBean.GoodsDetailsBean goodsDetailsBean = goodsList.get(i);
			View view1 = LayoutInflater.from(mContext).inflate(
					R.layout.item_confirm_product, holder.mLinear_product,
					false);
			ImageView productPic = (ImageView) view1
					.findViewById(R.id.item_confirm_product_img);
			String goodLogo = goodsDetailsBean.getGoodLogo();
			// Asks for a 300x300 image scaled with FIT_XY, showing the fuzhuang drawable while it
			// loads and if the load fails.
			ImageOptions imageOptions = new ImageOptions.Builder()
					.setImageScaleType(ImageView.ScaleType.FIT_XY)
					.setLoadingDrawableId(R.mipmap.fuzhuang)
					.setFailureDrawableId(R.mipmap.fuzhuang).setSize(300, 300).build();
			x.image().bind(productPic, goodLogo, imageOptions);
			//加载货品规格
			TextView productSpec = (TextView) view1
					.findViewById(R.id.item_confirm_product_spec);
			productSpec.setText(goodsDetailsBean.getGoodSpec());
			//加载名字
			TextView productName = (TextView) view1
					.findViewById(R.id.item_confirm_product_name);
			productName.setText(goodsDetailsBean.getGoodName());
			//加载价钱
			// 格式化价格
			DecimalFormat df = new DecimalFormat("0.00");
			// The price goes to a string and is parsed back, so 12.5 shows as "￥12.50". A string
			// that is not a number throws NumberFormatException out of getView.
			String price = df.format(Double.parseDouble(goodsDetailsBean.getGoodPrice()+""));
			TextView productPrice = (TextView) view1
					.findViewById(R.id.item_confirm_product_price);
			productPrice.setText("￥" + price);
			holder.mLinear_product.addView(view1);
		}

		//对holder里面的输入框进行监听，当输入内容改变的时候就会自动赋值给map
		holder.mEt_useCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				order_remarks = holder.mEt_useCount.getText().toString();// 留言
				Log.e("TAG", position+"---"+order_remarks+"-适配器得到的-留言");

				//key里面存的是每次循环的position值，也就是appatar里面的add(goodsbean被添加的位置)，value存的是这条留言
				mRemarks.put(position, order_remarks);
				// Runs on every keystroke, so the listener gets the map after each change, not
				// only when editing ends.
				mListener.getRemarks(mRemarks, position);
			}
		});
		// The watcher is already attached, so restoring the text also calls afterTextChanged and
		// the listener. If nothing is stored for this position, setText(null) empties the box and
		// "" is stored.
		holder.mEt_useCount.setText(mRemarks.get(position));
		return view;
	}

	/**
	 * Last remark seen by any row's watcher, whichever row it came from.
	 */
	public String order_remarks;
	/**
	 * Position-to-remark store shared by all rows. Entries are only added or replaced here.
	 */
	private Map<Integer, String> mRemarks = new HashMap<>();

	class ViewHolder {
		TextView mTxt_store_name;
		LinearLayout mLinear_product;
		RelativeLayout mRl_usecount_input;
		LinearLayout ll_parent;
		EditText mEt_useCount;
		RelativeLayout item_rel_freight;

		TextView mTxt_item_tx_freight;
		TextView mTxt_item_tx_freight_num;

	}

}
