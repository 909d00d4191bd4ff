/*
 * Turns a list of online goods into item views showing an image, a shortened name and a
 * two-decimal price, and counts at most the first eight goods. getView reuses a recycled view
 * through a ViewHolder kept in its tag, then fills that holder from the goods at the given
 * position.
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
 * 首页热卖横向滑动商品（适配器）：图片、名称、价格
 */
public class HorizontalScrollviewAdapter {

    private Context context;
    private List<OnLineGoods> mData;
    private LayoutInflater inflater;

    public HorizontalScrollviewAdapter(Context context, List<OnLineGoods> mData) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    public int getCount() {
        // Caps the count at eight: twelve goods give 8, three give 3, and an empty list gives 0.
        return mData.size() <= 8 ? mData.size() : 8;
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no view to recycle, inflate one and look up its three child views once; a recycled
        // view already carries its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.horizon_item, parent, false);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OnLineGoods goods = mData.get(position);
        String name = goods.getOngName();
        // Formats the sale price text to two decimals, so "12.5" becomes "12.50" and "3" becomes
        // "3.00"; text that is not a number makes parseDouble throw.
        String price = new DecimalFormat("0.00").format(Double.parseDouble(goods.getOngSalePrice()));

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)// 设置缩放类型为到宽
                .setLoadingDrawableId(R.mipmap.fuzhuang) // 设置加载过程中的图片
                .setFailureDrawableId(R.mipmap.fuzhuang) // 设置加载失败后的图片
                .setSize(160, 160)
                .build();
        // A logo without an http prefix is taken as a relative path and joined to the upload host;
        // a full URL is bound as it is.
        if (!goods.getOngLogo().startsWith("http")) {
            x.image().bind(holder.mImg, "http://upload.example/" + goods.getOngLogo(), imageOptions);
        } else {
            x.image().bind(holder.mImg, goods.getOngLogo(), imageOptions);
        }

        // Names under six characters show whole; longer ones keep the first five characters plus
        // an ellipsis, so "ABCDEFG" shows as "ABCDE...".
        if (name.length() < 6) {
            holder.name.setText(name);
        } else {
            holder.name.setText(name.substring(0, 5) + "...");
        }
        holder.price.setText("¥ " + price);
        return convertView;
    }

    private class ViewHolder {
        ImageView mImg;
        TextView name;
        TextView price;
    }
}
