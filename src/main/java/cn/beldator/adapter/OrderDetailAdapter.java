/*
 * Shows the items of one order: product image, name cut to seven characters, price with two
 * decimals, quantity, and a spec line built from the item's SKU JSON. The SKU string is parsed
 * with Gson into desc entries, and their name:value forms are joined with spaces. Rows reuse a
 * ViewHolder stored in the view tag.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.OrderBean1;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<OrderBean1.DataBean.OrderItemBean> list;

    public OrderDetailAdapter(Context context, List<OrderBean1.DataBean.OrderItemBean> list) {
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
        OrderBean1.DataBean.OrderItemBean itemBean = list.get(position);
        String name = itemBean.getName();
        String img = itemBean.getLogo();
        String price = itemBean.getPrice();
        String count = itemBean.getCount();


        // The anonymous TypeToken subclass keeps the generic ArrayList<desc> type, so Gson builds
        // desc entries rather than plain maps.
        Type listType = new TypeToken<ArrayList<desc>>() {
        }.getType();
        Gson gson = new Gson();
        // This local list hides the adapter's list field for the rest of the method; Gson returns
        // null for a null SKU string, and the loop condition guards against that.
        ArrayList<desc> list = gson.fromJson(itemBean.getSku(), listType);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; list != null && i < list.size(); i++) {
            desc desc = list.get(i);
            // Each entry adds "name:value ", so entries color/red and size/L yield "color:red
            // size:L " with a trailing space.
            buffer.append(desc.toString() + " ");
        }
        Picasso.with(context).load("http://media.example/" + img).into(holder.img);
        // Names of eight or more characters show only their first seven: a ten-character name is
        // cut to seven, while a seven-character name is shown whole.
        if (name.length() < 8) {
            holder.name.setText(name);
        } else {
            holder.name.setText(name.substring(0, 7));
        }
        // The price string is parsed and reformatted, so "12.5" shows as "¥ 12.50".
        holder.price.setText("¥ " + new DecimalFormat("0.00").format(Double.parseDouble(price)));
        holder.guige.setText(buffer);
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
            // This builds the spec line text; a key missing from the JSON prints as "null" in its
            // place.
            return name + ":" + value;
        }
    }

    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
        private TextView count;
        private TextView guige;
    }
}
