/*
 * Renders each GoodsDetailsBean in the given list as one order row, reusing inflated rows through
 * a ViewHolder stored in the tag. The list is held by reference, so its owner must call
 * notifyDataSetChanged after changing it.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.GoodsBean;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 线下购物车确认订单的商品列表：图片、名称、规格、单价、数量。
 */
public class ConfirmOrderAdapter2 extends BaseAdapter {
    private Context context;
    private List<GoodsBean.GoodsDetailsBean> list;

    public ConfirmOrderAdapter2(Context context, List<GoodsBean.GoodsDetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_myorder_details, null);
            holder.img = (ImageView) convertView.findViewById(R.id.item_confirm_product_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_confirm_product_name);
            holder.price = (TextView) convertView.findViewById(R.id.item_confirm_product_price);
            holder.guige = (TextView) convertView.findViewById(R.id.item_confirm_product_desc);
            holder.count = (TextView) convertView.findViewById(R.id.item_confirm_product_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsBean.GoodsDetailsBean goods = list.get(position);
        // These options are rebuilt for every bound row. All rows load at 300 by 300 with FIT_XY
        // and share one loading and failure image.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .setSize(300, 300)
                .build();
        // 购物车已把图片路径拼成完整地址
        x.image().bind(holder.img, goods.getGoodLogo(), imageOptions);
        holder.name.setText(goods.getGoodName());
        holder.guige.setText(goods.getGoodSpec());
        // goodPrice is formatted as a number with two decimals. For example, 8 becomes "¥ 8.00"
        // and 3.5 becomes "¥ 3.50".
        holder.price.setText("¥ " + new DecimalFormat("0.00").format(goods.getGoodPrice()));
        // The quantity gets a leading "x ", so 2 is shown as "x 2".
        holder.count.setText("x " + goods.getGoodQuantity());
        return convertView;
    }

    /**
     * Caches the five views of a row so that rebinding skips findViewById.
     */
    class ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
        TextView guige;
        TextView count;
    }
}
