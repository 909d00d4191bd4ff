/*
 * Binds online goods into tiles of image, name, price and remaining stock for a horizontal strip,
 * using adapter-style methods though it extends no adapter class. Like the offline variant, it
 * shows at most eight goods and puts relative logo paths under the upload base address. It loads
 * images at 160 by 160 and allows longer names.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.OnLineGoods;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 线上横向滑动商品（适配器）
 */
public class HorizontalScrollviewAdapter3 {

    private Context context;
    private List<OnLineGoods> mData;
    private LayoutInflater inflater;

    public HorizontalScrollviewAdapter3(Context context, List<OnLineGoods> mData) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mData =mData;
    }

    public int getCount() {
        // At most eight tiles, the smaller of the list size and 8.
        return mData.size()<=8?mData.size():8;
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.recycler_item, parent, false);
            holder.mImg =(ImageView) convertView.findViewById(R.id.img);
            holder.name =(TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        OnLineGoods goods = mData.get(position);
        String name = goods.getOngName();
        String price = goods.getOngSalePrice();
        // The sale price arrives as a string and is reformatted to two decimals, so "19.9" becomes
        // "19.90". A string that is not a number makes parseDouble throw NumberFormatException,
        // and a null one throws NullPointerException.
        Double dou = Double.parseDouble(price);
        DecimalFormat df = new DecimalFormat("0.00");
        price=df.format(dou);
        // Stock is shown as received, inside the remaining-stock label set at the end of getView.
        String count = goods.getOngStore();
        /**
         * 设置商品图片
         */
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)// 设置缩放类型为到宽
                .setLoadingDrawableId(R.mipmap.fuzhuang) // 设置加载过程中的图片
                .setFailureDrawableId(R.mipmap.fuzhuang) // 设置加载失败后的图片
                .setSize(160,160)
                .build();
        // Same rule as the offline strip: a logo not starting with "http" is prefixed with the
        // upload base address.
        if(!mData.get(position).getOngLogo().startsWith("http")){
            x.image().bind(holder.mImg,"http://upload.example/"+mData.get(position).getOngLogo(),imageOptions);
        }else{
            x.image().bind(holder.mImg,mData.get(position).getOngLogo(),imageOptions);
        }

        // Names of up to five characters show in full, while six or more keep five plus "...", so
        // "ABCDEF" becomes "ABCDE...".
        if (name.length()<6) {
            holder.name.setText(name);
        }else {
            holder.name.setText(name.substring(0,5) + "...");
        }

        holder.price.setText("¥ "+price);
        holder.count.setText("仅剩"+count+"件");
        return convertView;
    }
    private class ViewHolder {
        ImageView mImg;
        TextView name;
        TextView price;
        TextView count;
    }
}
