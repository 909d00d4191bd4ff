/*
 * Binds offline goods into small tiles of image and name for a horizontal strip, using the same
 * getCount, getItem, getItemId and getView methods as a list adapter though it extends no adapter
 * class. At most eight goods are shown, and names longer than three characters are cut. Logo paths
 * without an "http" prefix are placed under the upload base address.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.OfflineGoods;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 线下横向滑动商品（适配器）
 */
public class HorizontalScrollviewAdapter2 {

    private Context context;
    private List<OfflineGoods> mData;
    private LayoutInflater inflater;

    public HorizontalScrollviewAdapter2(Context context, List<OfflineGoods> mData) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mData =mData;
    }

    public int getCount() {
        // Caps the tile count at eight: 12 goods give 8 and 5 goods give 5.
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
            convertView = inflater.inflate(R.layout.horizon_item2, parent, false);
            holder.mImg =(ImageView) convertView.findViewById(R.id.img);
            holder.name =(TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        String shop_name = mData.get(position).getOffgName();
        // Names longer than three characters keep the first three plus "...", so "ABCDE" becomes
        // "ABC...".
        if (shop_name.length()>3) {
            holder.name.setText(shop_name.substring(0,3) + "...");
        }else {
            holder.name.setText(shop_name);
        }

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)// 设置缩放类型为到宽
                .setLoadingDrawableId(R.mipmap.fuzhuang) // 设置加载过程中的图片
                .setFailureDrawableId(R.mipmap.fuzhuang) // 设置加载失败后的图片
                .setSize(120,120)
                .build();
        // A logo not starting with "http", such as "img/a.jpg", is treated as a relative path and
        // prefixed with the upload base address. "https" addresses also start with "http" and pass
        // unchanged.
        if(!mData.get(position).getOffgLogo().startsWith("http")){
            x.image().bind(holder.mImg,"http://upload.example/"+mData.get(position).getOffgLogo(),imageOptions);
        }else{
            x.image().bind(holder.mImg,mData.get(position).getOffgLogo(),imageOptions);
        }
        return convertView;
    }
    private class ViewHolder {
        ImageView mImg;
        TextView name;
    }
}
