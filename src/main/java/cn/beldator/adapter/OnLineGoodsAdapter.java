/*
 * Fills a grid of online goods. Each cell shows the name, the sale price with two decimals, the
 * highest share of the price that tickets can deduct, and a logo loaded through xUtils. Cells are
 * recycled through a ViewHolder2 stored in the view tag.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.OnLineGoods;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OnLineGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<OnLineGoods> data;

    public OnLineGoodsAdapter(Context context, List<OnLineGoods> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.grid_item_tuijian, null);
            holder = new ViewHolder2();
            holder.name = (TextView) convertView.findViewById(R.id.tv_goodsname);
            holder.price = (TextView) convertView.findViewById(R.id.tv_goodsprice);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.discount = (TextView) convertView.findViewById(R.id.tv_discount);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        OnLineGoods onLineGoods = this.data.get(position);
        holder.name.setText(onLineGoods.getOngName());
        Double price = Double.valueOf(Double.parseDouble(onLineGoods.getOngSalePrice()));
        Double dis = Double.valueOf(Double.parseDouble(onLineGoods.getMaxdeductionTicket()));
        // The deduction share is the ticket cap divided by the price, scaled and truncated: a cap
        // of "50" on a price of "200" gives 0.25*100 = 25 and shows "| 最高抵扣25%". A price of 0
        // makes the double division yield Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        int percent = (int) ((dis/ price)*100);
        String str = String.valueOf(percent);
        holder.discount.setText("| 最高抵扣"+str+"%");
        DecimalFormat format = new DecimalFormat("0.00");

        // The price always shows two decimals, so "19.9" becomes "¥19.90".
        holder.price.setText("¥" + format.format(price));
        // Unlike the other grid and list adapters here, these options also enable the memory cache
        // and cropping to the 300x300 size.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .setUseMemCache(true)
                .setCrop(true)
                .setSize(300, 300)
                .build();
        String tpLogo = onLineGoods.getOngLogo();
        // A logo that already starts with "http" (its caller put a host before it) is used as it is.
        x.image().bind(holder.photo, tpLogo.startsWith("http") ? tpLogo : "http://media.example/" + tpLogo, imageOptions);
        return convertView;
    }

    class ViewHolder2 {
        TextView discount;
        TextView name;
        TextView price;
        ImageView photo;

        ViewHolder2() {
        }
    }
}
