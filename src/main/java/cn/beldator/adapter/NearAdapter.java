/*
 * Renders a list of nearby merchants, each row with a store photo, name, shortened address, sales
 * count, distance in km, a ticket percentage and a star rating. getView reuses recycled rows
 * through a ViewHolder in the row tag, then formats every field from the NearCustom at that
 * position. Numeric fields arrive as strings and are parsed here.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.NearCustom;
import cn.beldator.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NearAdapter extends BaseAdapter {
    private Context context;
    private List<NearCustom> data;

    public NearAdapter(Context context, List<NearCustom> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_near, null);
            holder = new ViewHolder();
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.img_near);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.text_tittle = (TextView) convertView.findViewById(R.id.text_tittle);
            holder.text_area = (TextView) convertView.findViewById(R.id.text_area);
            holder.text_distance = (TextView) convertView.findViewById(R.id.text_distance);
            holder.text_sales = (TextView) convertView.findViewById(R.id.text_sales);
            holder.yearBill = (TextView) convertView.findViewById(R.id.yearBill);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置商家消费量
        holder.text_sales.setText("销量: " + data.get(position).getTotalSales());

        //设置商家距离
        if (!data.get(position).getDistance().equals("")){
            DecimalFormat format = new DecimalFormat("0.00");
            // The raw distance is divided by 10000 and shown with two decimals: "12345" -> 1.2345
            // -> "1.23km". An empty distance skips this and clears the text view.
            double dis_double = Double.parseDouble(data.get(position).getDistance())/10000;
            String dis = format.format(dis_double);
            holder.text_distance.setText(dis+"km");
        } else {
            holder.text_distance.setText("");
        }

        //设置商家小年票百分比
        holder.yearBill.setText("送" + (int) (Double.parseDouble(data.get(position).getReturnTicket()) * 100) + "%小年票");

        //设置星级
        holder.ratingBar.setRating(Float.parseFloat("5"));

        //设置商家名称长度
        if (data.get(position).getName().length() > 6) {
            holder.text_tittle.setText("" + data.get(position).getName().substring(0, 6));
        } else holder.text_tittle.setText(data.get(position).getName());

        //设置商家地址长度
        if (data.get(position).getAddress().length() > 6) {
            holder.text_area.setText(data.get(position).getAddress().substring(0, 6) + "...");
        } else holder.text_area.setText(data.get(position).getAddress());

        //设置商家门头照
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .setSize(300, 300)
                .build();
        // Store photos not starting with "http" are treated as relative paths under the fixed
        // media host; full URLs are loaded as they are, with one drawable standing in while
        // loading or on error.
        if (!data.get(position).getStorePhoto().startsWith("http")) {
            x.image().bind(holder.imageView, "http://media.example/" + data.get(position).getStorePhoto(), imageOptions);
        } else {
            x.image().bind(holder.imageView, data.get(position).getStorePhoto(), imageOptions);
        }

        return convertView;
    }

    class ViewHolder {
        RoundImageView imageView;
        TextView text_tittle;
        TextView text_area;
        TextView text_distance;
        TextView text_sales;
        RatingBar ratingBar;
        TextView yearBill;

        ViewHolder() {
        }
    }
}
