/*
 * Lists the SKU entries of an offline product as cells that show each entry's value text, and
 * reuses recycled cells through a ViewHolder kept in the view tag.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.OfflineGoodsDetails;

import java.util.List;

/**
 * 线下商品选规格弹窗中的规格网格，每格一个规格名。
 */
public class PopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Entries stay in the order given, so cell i shows list index i, and getItem returns that same
     * SkuBean.
     */
    private List<OfflineGoodsDetails.ListBean.SkuBean> list;

    public PopAdapter(Context context, List<OfflineGoodsDetails.ListBean.SkuBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_item, parent, false);
            holder.value = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the value text is shown; the entry's id and price stay reachable through
        // getItem(position).
        holder.value.setText(list.get(position).getValue());
        return convertView;
    }

    class ViewHolder {
        TextView value;
    }
}
