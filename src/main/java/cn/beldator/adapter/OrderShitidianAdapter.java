/*
 * Binds a list of OrderShitidian records to ListView rows built from list_shitidian, showing a
 * title, time, consumption, year bill and a remote image. A ViewHolder stored in the row's tag
 * lets recycled rows skip the findViewById lookups, and every bind rewrites all five views.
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
import cn.beldator.bean.OrderShitidian;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OrderShitidianAdapter extends BaseAdapter {

    private Context context;
    private List<OrderShitidian> data;

    /**
     * Leaves context and data null; getCount then reports 0, so no row is requested until data is
     * supplied.
     */
    public OrderShitidianAdapter() {
    }

    public OrderShitidianAdapter(Context context, List<OrderShitidian> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and caches its views in a holder, and later uses read
        // that holder back from the tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView =  LayoutInflater.from(context).inflate(R.layout.list_shitidian,  null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tittle = (TextView) convertView.findViewById(R.id.tv_tittle);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.consum = (TextView) convertView.findViewById(R.id.tv_consum);
            holder.yearBill = (TextView) convertView.findViewById(R.id.tv_yearBill);
            convertView.setTag(holder); 
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderShitidian shitidian = data.get(position);
        holder.tittle.setText(shitidian.getTittle());
        holder.time.setText(shitidian.getTime());
        // Consumption is prefixed with a minus sign, so 35 shows as "-35".
        holder.consum.setText("-" + shitidian.getConsum());
        holder.yearBill.setText(shitidian.getYearBill());

        // Images are cropped to 150x150, with one placeholder for loading and failure and the
        // memory cache on.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .setUseMemCache(true)
                .setCrop(true)
                .setSize(150,150)
                .build();
        String imgUrl = data.get(position).getImgUrl();
        // The stored path is appended to a fixed storage base address, and xUtils loads it
        // asynchronously into the holder's image.
        x.image().bind(holder.img, "http://szn-upload.oss-cn-hangzhou.aliyuncs.com/" + imgUrl, imageOptions);

        return convertView;
    }



    class ViewHolder{
        ImageView img;
        TextView tittle;
        TextView time;
        TextView consum;
        TextView yearBill;
    }

}
