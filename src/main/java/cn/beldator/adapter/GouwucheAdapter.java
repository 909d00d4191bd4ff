/*
 * Shows one list row per store in a shopping cart: a store header plus product rows that are
 * inflated fresh on every bind. Taps are routed to two callback interfaces. Tapping a product
 * toggles its selection, but a product may join the selection only if it comes from the same
 * factory as the first selected one, which shopId tracks. Each toggle recomputes the store's
 * all-selected flag through allSelectChange, which refreshes the list. The result is recorded in
 * mRecordChoose, and the whole data list is then handed to ISelectCouponListener.reCalcuate.
 * Quantity and delete taps only forward the product's cart id to ModifyCountInterface, which does
 * the actual work.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

/**
 * Row position is the index into mData, and each GoodsBean is one store holding its list of
 * products.
 */
public class GouwucheAdapter extends BaseAdapter {
    private List<GoodsBean> mData;
    private Context mContext;
    private ISelectCouponListener mListener;
    /**
     * Maps "s" followed by a store's shop id to whether every product of that store was selected
     * after the latest product tap in it. Entries are written only from product clicks, and
     * getChoose returns this same map rather than a copy.
     */
    private Map<String, Boolean> mRecordChoose = new HashMap<>();

    public Map<String, Boolean> getChoose() {
        return mRecordChoose;
    }

    private List<Integer> carId = new ArrayList<>();
    /**
     * Factory ids of selected items. The first entry decides which factory later selections must
     * match. Each deselection removes one entry; once empty, the next selection may come from any factory.
     */
    private List<String> shopId = new ArrayList<>();
    private int tcsId;

    public List<Integer> getCarId() {
        return carId;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    private ModifyCountInterface modifyCountInterface;

    public void setSelectCouponListener(ISelectCouponListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts with its own empty list, so the adapter shows no rows.
     */
    public GouwucheAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<GoodsBean>();
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    public GouwucheAdapter(Context context, List<GoodsBean> data) {
        mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * The id is the row position, not a store id, so it does not follow a store when rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only the store header views are cached in the holder; product rows vary in number per
        // store and are rebuilt below on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gouwuche_store, null);
            holder.iv_shoplog = (ImageView) convertView.findViewById(R.id.iv_shoplog);
            holder.mTxt_store_name = (TextView) convertView.findViewById(R.id.item_gouwuche_store_name);
            holder.mLinear_product = (LinearLayout) convertView.findViewById(R.id.item_confirm_product);
            holder.mGouwuche_store = (LinearLayout) convertView.findViewById(R.id.layout_gouwuche_store);
            holder.mImg_select = (ImageView) convertView.findViewById(R.id.iv_gouwuche_store_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodsBean goodsBean = mData.get(position);
        holder.mTxt_store_name.setText(goodsBean.getShopName()); //设置店铺名

        // A recycled row still holds the product views of whatever store it showed last, and
        // clearing them first keeps product rows from piling up across binds.
        holder.mLinear_product.removeAllViews();

        final List<GoodsBean.GoodsDetailsBean> list = goodsBean.getGoods();

        Log.e("bbb","list:"+list.size());
        for (int i = 0; i < list.size(); i++) {
            final GoodsBean.GoodsDetailsBean goodsDetailsBean = list.get(i);
            //获取该商品价格与规格。

            final String count = ""+goodsDetailsBean.getGoodQuantity();
            String googspec = goodsDetailsBean.getGoodSpec();
            // The price goes through its string form into a double and is printed with two
            // decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
            Double dou = Double.parseDouble(""+goodsDetailsBean.getGoodPrice());
            DecimalFormat df = new DecimalFormat("0.00");
            final String goodsPrice=df.format(dou);
            // Inflated with the product container as parent but not attached, so the layout's own
            // parameters apply when addView attaches it at the end of the loop.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_gouwuche_product, holder.mLinear_product, false);
            ImageView productPic = (ImageView) view.findViewById(R.id.item_confirm_product_img);
            String url = goodsDetailsBean.getGoodLogo();
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)// 设置缩放类型为到宽
                    .setLoadingDrawableId(R.mipmap.fuzhuang) // 设置加载过程中的图片
                    .setFailureDrawableId(R.mipmap.fuzhuang) // 设置加载失败后的图片
                    .setUseMemCache(true) // 设置支持内存缓存
                    .build();
            x.image().bind(productPic, url, imageOptions); //设置商品图片

            TextView name = (TextView) view.findViewById(R.id.item_gouwuche_product_name);
            name.setText(goodsDetailsBean.getGoodName());  //设置商品名称

            final RelativeLayout layout_gouwuche_product = (RelativeLayout) view.findViewById(R.id.layout_gouwuche_product);




            final ImageView view1 = (ImageView) view.findViewById(R.id.iv_gouwuche_dele);

            final TextView spec = (TextView) view.findViewById(R.id.item_gouwuche_product_spec);
            spec.setText("规格: "+googspec);

            TextView price = (TextView) view.findViewById(R.id.item_gouwuche_product_price);
            price.setText("¥"+goodsPrice);

            ImageView delete= (ImageView) view.findViewById(R.id.delete);
            final LinearLayout layout= (LinearLayout) view.findViewById(R.id.linear_modify);
            TextView add= (TextView) view.findViewById(R.id.product_num_add);
            TextView inCrease= (TextView) view.findViewById(R.id.product_num_minus);
            final TextView number= (TextView) view.findViewById(R.id.product_num);
            number.setText(count);

            final ImageView iv_storeProduct_select = (ImageView) view.findViewById(R.id.iv_gouwuche_storeproduct_img);
            final ImageView view2 = (ImageView) view.findViewById(R.id.iv_gouwuche_shixiao);
            final LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.linearLayout);


            // The selection icon is drawn from the bean's flag on each bind, so the bean, not the
            // view, holds the selection state.
            if (goodsDetailsBean.isChildSelected()) {
                iv_storeProduct_select.setImageResource(R.mipmap.select_icon);
            } else {
                iv_storeProduct_select.setImageResource(R.mipmap.unselect_icon);
            }

            // Captured so the click handler can update this row's store header icon directly.
            final ViewHolder finalHolder = holder;
            // Toggles this product's selection, then recomputes whether every product of this
            // store is selected and reports the full data list to the listener.
            layout_gouwuche_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果当前子布局是选中状态
                        if (goodsDetailsBean.isChildSelected()) {
                            iv_storeProduct_select.setImageResource(R.mipmap.unselect_icon);
                            goodsDetailsBean.setChildSelected(false);
                            // allSelectChange updates the store's group flag and calls
                            // notifyDataSetChanged, so the list rebinds and these product rows are
                            // rebuilt.
                            allSelectChange(position);

                            if(shopId.size()!=0){
                                // The argument is a String, so List.remove(Object) runs and drops
                                // the first equal entry rather than treating it as an index.
                                shopId.remove(goodsDetailsBean.getFactoryId()+"");
                            }
                        } else {
                            Log.e("bbb","shopId:"+shopId.size());

                            // Selecting succeeds only when nothing is selected yet or this
                            // product's factory id equals shopId's first entry. Example: selecting
                            // two items of factory 7 makes shopId ["7", "7"], and an item of
                            // factory 9 is then refused. Once both factory-7 items are deselected,
                            // the list is empty and factory 9 can be chosen.
                            if (shopId.size()==0){
                                shopId.add(goodsDetailsBean.getFactoryId()+"");
                                goodsDetailsBean.setChildSelected(true);
                                iv_storeProduct_select.setImageResource(R.mipmap.select_icon);
                                allSelectChange(position);
                            }else if (shopId.get(0).equals(goodsDetailsBean.getFactoryId()+"")){
                                shopId.add(goodsDetailsBean.getFactoryId()+"");
                                goodsDetailsBean.setChildSelected(true);
                                iv_storeProduct_select.setImageResource(R.mipmap.select_icon);
                                allSelectChange(position);
                            }else {
                                // A refused selection leaves the bean and shopId untouched, but
                                // the store check and reCalcuate below still run.
                                Log.e("bbb", "不同商家商品请分开提交");
                            }
                        }

                        // Same all-selected test as allSelectChange over this store's products;
                        // the result is stored in mRecordChoose under "s" plus the shop id and
                        // drawn on the header icon at once.
                        boolean isAllSelect = true;
                        for (int i = 0; i < list.size(); i++) {
                            final GoodsBean.GoodsDetailsBean goods = list.get(i);
                            if (!goods.isChildSelected()) {
                                isAllSelect = false;
                                break;
                            }
                        }
                        Log.e("bbb", "isAllSelected:" + isAllSelect);
                        if (isAllSelect) {
                            Log.e("bbb", "1111");
                            mRecordChoose.put("s" + goodsBean.getShopId(), true);
                            finalHolder.mImg_select.setImageResource(R.mipmap.select_icon);
                        } else {
                            Log.e("bbb", "2222");
                            mRecordChoose.put("s" + goodsBean.getShopId(), false);
                            finalHolder.mImg_select.setImageResource(R.mipmap.unselect_icon);
                        }
                        // Runs after every product tap, refused ones included, with the full list
                        // of stores rather than just this one.
                        mListener.reCalcuate(mData);
                }
            });


            // The plus and minus handlers pass the product's cart id in the interface's position
            // parameter, along with this row's count TextView and the product's current selection
            // flag. The adapter itself changes no count.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int carId = goodsDetailsBean.getCartId();
                    Log.e("bbb","carId1:"+carId);
                    modifyCountInterface.doIncrease(carId, number, goodsDetailsBean.isChildSelected());
                }
            });

            inCrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int carId = goodsDetailsBean.getCartId();
                    Log.e("bbb","carId2:"+carId);
                    modifyCountInterface.doDecrease(carId, number, goodsDetailsBean.isChildSelected());
                }
            });



            // Deletion is forwarded at once with the cart id; no confirmation is shown here, and
            // the adapter removes nothing from mData.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int carId = goodsDetailsBean.getCartId();
                    modifyCountInterface.childDelete(carId);
                }
            });

            holder.mLinear_product.addView(view);

        }

        // The header icon follows the store's group flag, which allSelectChange keeps in step with
        // its products.
        if (goodsBean.isGroupSelected()) {
            holder.mImg_select.setImageResource(R.mipmap.select_icon);
        } else {
            holder.mImg_select.setImageResource(R.mipmap.unselect_icon);
        }
        return convertView;
    }
    /**
     * 单个商品选中
     */
    private void allSelectChange(int position) {
        // Sets the store's group flag to true only when every product in it is selected, and an
        // empty product list counts as all selected. It ends with notifyDataSetChanged, so each
        // call rebinds the visible rows.
        GoodsBean storeMap = mData.get(position);
        List<GoodsBean.GoodsDetailsBean> goodsList = storeMap.getGoods();
        boolean isAllSelect = true;
        for (int i = 0; i < goodsList.size(); i++) {
            final GoodsBean.GoodsDetailsBean goods = goodsList.get(i);
            if (!goods.isChildSelected()) {
                isAllSelect = false;
                break;
            }
        }

        if (isAllSelect) {
            storeMap.setGroupSelected(true);
        } else {
            storeMap.setGroupSelected(false);
        }

        notifyDataSetChanged();
    }

    /**
     * 全选按钮
     *
     * @param position
     * @param checked
     */
    private void selectAllProduct(int position, boolean checked) {
        // Sets every product of the store at position to checked. It does not touch the store's
        // group flag, shopId or mRecordChoose, and does not refresh the list.
        GoodsBean storeMap = mData.get(position);
        List<GoodsBean.GoodsDetailsBean> goodsList = storeMap.getGoods();
        for (int i = 0; i < goodsList.size(); i++) {
            final GoodsBean.GoodsDetailsBean goods = goodsList.get(i);
            goods.setChildSelected(checked);
        }

    }

    /**
     * 之前打钩选中状态中的回调接口
     */
    public interface ISelectCouponListener {
        /**
         * Called from each product tap in getView with the adapter's whole data list.
         */
        void reCalcuate(List<GoodsBean> list);  //商品加减重新计算

        void deleteProduct(int position, List<GoodsBean> list);
    }

    //商品加减接口
    public interface ModifyCountInterface {
        /**
         * In this adapter the first argument is a cart id taken from getCartId, not a list
         * position, and the same holds for doDecrease and childDelete.
         */
        void doIncrease(int position, View showCountView, boolean isChecked);

        void doDecrease(int position, View showCountView, boolean isChecked);

        void childDelete(int position);
    }


    /**
     * Caches a row's store header views between binds.
     */
    class ViewHolder {
        LinearLayout mLinear_product;
        TextView mTxt_store_name;
        LinearLayout mGouwuche_store;
        ImageView mImg_select;
        ImageView iv_shoplog;

        LinearLayout modify;
    }
}
