/*
 * Shows order items like OrderDetailAdapter, but from OrderBean2 records whose price and count are
 * already numbers and whose spec text comes ready-made from getSkuName, so no JSON is parsed. Rows
 * use the same item layout and are recycled through a ViewHolder kept in the view tag.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.OrderBean2;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailAdapter2 extends BaseAdapter {
    private Context context;
    private List<OrderBean2.ListBean.OrderDetailBean> list;

    public OrderDetailAdapter2(Context context, List<OrderBean2.ListBean.OrderDetailBean> list) {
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
            convertView = View.inflate(context, R.layout.item_myorder_details, null);
            holder.img = (ImageView) convertView.findViewById(R.id.item_confirm_product_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_confirm_product_name);
            holder.price = (TextView) convertView.findViewById(R.id.item_confirm_product_price);
            holder.guige = (TextView) convertView.findViewById(R.id.item_confirm_product_desc);
            holder.count = (TextView) convertView.findViewById(R.id.item_confirm_product_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderBean2.ListBean.OrderDetailBean itemBean = list.get(position);
        String name = itemBean.getGoodsName();
        String img = itemBean.getLogo();
        // Price and count arrive as doubles, so the count prints in double form: a count of 2
        // shows "x 2.0".
        double price = itemBean.getPrice();
        double count = itemBean.getCount();
        String desc = itemBean.getSkuName();

        // The logo is always treated as a path under the fixed media host, with no check for a
        // full URL as in the xUtils-based adapters.
        Picasso.with(context).load("http://media.example/" + img).into(holder.img);
        // This uses the same seven-character cut as the other order adapter: names of eight or
        // more characters lose everything from the eighth character on.
        if (name.length() < 8) {
            holder.name.setText(name);
        } else {
            holder.name.setText(name.substring(0, 7));
        }
        // The double is formatted to two places, so a price of 12 shows "¥ 12.00".
        holder.price.setText("¥ " + new DecimalFormat("0.00").format(price));
        holder.guige.setText(desc);
        holder.count.setText("x " + count + "");
        return convertView;
    }

    class desc {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return name + ":" + value;
        }
    }

    /**
     * Holds the five views found once per inflated row, so rebinding only sets text and images.
     */
    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
        private TextView count;
        private TextView guige;
    }
}
