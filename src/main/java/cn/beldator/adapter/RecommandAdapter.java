/*
 * Builds one cell per RecommandBean with its name, phone and join date, and reuses recycled cells
 * through a ViewHolder kept in the view tag.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.RecommandBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的推荐：每格一个被推荐人的名称、手机号和加入日期。
 */
public class RecommandAdapter extends BaseAdapter {
    private Context context;
    private List<RecommandBean> data;

    public RecommandAdapter(Context context, List<RecommandBean> data) {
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
        // Views are looked up once for each inflated cell; a recycled cell brings its holder back
        // through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_recommand, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.text_name);
            holder.phone = (TextView) convertView.findViewById(R.id.text_phone);
            holder.time = (TextView) convertView.findViewById(R.id.text_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommandBean bean = data.get(position);
        holder.name.setText(bean.getCmName());
        holder.phone.setText(bean.getCmPhone());
        // cmAddtime 是毫秒时间戳文本
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(bean.getCmAddtime())));
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView phone;
        TextView time;
    }
}
