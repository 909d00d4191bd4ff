/*
 * Binds each OnLineOne in the list to a grid cell showing its icon and name, reusing cells through
 * a ViewHolder kept in the tag. Icons that are not full http addresses are loaded from the image
 * host with their path appended. The list is held by reference, so its owner must call
 * notifyDataSetChanged after changing it.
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
import cn.beldator.bean.OnLineOne;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 首页分类页的二级分类导航（网格）：分类图标和分类名。
 */
public class HomeLeaderAdapter extends BaseAdapter {
    private Context context;
    private List<OnLineOne> data;

    public HomeLeaderAdapter(Context context, List<OnLineOne> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With attachToRoot false, the cell gets its layout params from the grid while the
            // grid itself adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_leader, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_leader);
            holder.name = (TextView) convertView.findViewById(R.id.text_leader);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OnLineOne one = data.get(position);
        holder.name.setText(one.getOngcPhoneName());

        // These options are rebuilt for every bound cell. Every icon loads at 120 by 120 with the
        // same loading and failure image.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .setSize(120, 120)
                .build();
        String icon = one.getOngcIcon();
        // 不以 "http" 开头的图标是图片服务器上的路径
        if (!icon.startsWith("http")) {
            x.image().bind(holder.icon, "http://images.example/" + icon, imageOptions);
        } else {
            x.image().bind(holder.icon, icon, imageOptions);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
