/*
 * Shows each LocalBean as a row with the shop name, its description text, a distance and a rounded
 * store photo, recycling rows through a ViewHolder kept in the tag. The distance string is scaled
 * and printed with two decimals. Photo paths that are not full http addresses are prefixed with an
 * upload host.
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
import cn.beldator.bean.near.LocalBean;
import cn.beldator.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 首页“本地”列表：附近商家的门头照、名称、地址和距离。
 */
public class Home_Sybd_Adapter extends BaseAdapter {
    private Context context;
    private List<LocalBean> data;

    public Home_Sybd_Adapter(Context context, List<LocalBean> data) {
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
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_home_sybd, null);
            holder = new ViewHolder();
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.img_near);
            holder.text_tittle = (TextView) convertView.findViewById(R.id.text_tittle);
            holder.text_area = (TextView) convertView.findViewById(R.id.text_area);
            holder.text_distance = (TextView) convertView.findViewById(R.id.text_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocalBean bean = data.get(position);

        //设置商家名称
        holder.text_tittle.setText(bean.getSampleName());

        //设置商家地址
        holder.text_area.setText(bean.getCsDesp());

        //设置商家距离，与附近列表 (NearAdapter) 同样换算为 km
        if (!bean.getDistance().equals("")) {
            DecimalFormat format = new DecimalFormat("0.00");
            // The raw value is divided by 10000 before formatting. For example, "25000" gives 2.5,
            // which is shown as "2.50km".
            double dis_double = Double.parseDouble(bean.getDistance()) / 10000;
            holder.text_distance.setText(format.format(dis_double) + "km");
        } else {
            holder.text_distance.setText("");
        }

        //设置商家门头照
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .setSize(300, 300)
                .build();
        // Paths that do not start with "http" get the upload host prepended; full http and https
        // addresses load as given.
        if (!bean.getStorePhoto().startsWith("http")) {
            x.image().bind(holder.imageView, "http://upload-bucket.example/" + bean.getStorePhoto(), imageOptions);
        } else {
            x.image().bind(holder.imageView, bean.getStorePhoto(), imageOptions);
        }
        return convertView;
    }

    /**
     * Holds the four views of a row so that rebinding skips findViewById.
     */
    class ViewHolder {
        RoundImageView imageView;
        TextView text_tittle;
        TextView text_area;
        TextView text_distance;
    }
}
