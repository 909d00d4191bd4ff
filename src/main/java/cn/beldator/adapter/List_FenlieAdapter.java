/*
 * Shows a list of Eat items as rows that hold only each item's name, and reuses recycled rows
 * through a ViewHolder stored in the view's tag.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.near.Eat;

import java.util.List;

/**
 * 本地生活一级分类列表，每行一个分类名。
 */
public class List_FenlieAdapter extends BaseAdapter {
    private Context context;
    private List<Eat> data;
    /**
     * Protected and not final, so a subclass can point the adapter at another row layout; that
     * layout must still contain a TextView with the id text_name.
     */
    protected int layout = R.layout.list_fenlei_item;

    public List_FenlieAdapter(Context context, List<Eat> data) {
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
        // Inflates a row and finds its TextView only when there is no recycled view; a recycled
        // row brings its holder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.text_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(data.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
