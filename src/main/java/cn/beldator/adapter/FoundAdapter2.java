/*
 * Shows ticket ledger rows from MyFoundBean in the four-column found_item2 layout: entry type,
 * ticket kind taken from statue, time and amount. Recycled rows are reused through the Holder tag.
 * On each call time is parsed as epoch milliseconds and value as a two-decimal number.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.MyFoundBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class FoundAdapter2 extends BaseAdapter {

    private Context context;
    private List<MyFoundBean> data;

    public FoundAdapter2(Context context, List<MyFoundBean> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.found_item2, null);
            holder = new Holder();
            // text1 to text4 hold type, ticket kind, time and amount, in that order.
            holder.type = (TextView) convertView.findViewById(R.id.text1);
            holder.statue = (TextView) convertView.findViewById(R.id.text2);
            holder.time = (TextView) convertView.findViewById(R.id.text3);
            holder.value = (TextView) convertView.findViewById(R.id.text4);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MyFoundBean foundBean = data.get(position);

        int type = foundBean.getType();//账目类型：1.买家付款，2.订单退款，3系统红冲蓝补；5消费奖励，7活动奖励
        int statue = foundBean.getStatue();// 账目状态:1.大年票;2.小年票
        String time = foundBean.getTime();
        // time must be decimal millisecond text, or Long.parseLong throws NumberFormatException.
        long ti = Long.parseLong(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time_s = sdf.format(ti);

        String value = foundBean.getValue();
        // Always two decimals: "12" shows as "12.00" and "0.5" as "0.50".
        Double dou = Double.parseDouble(value);
        DecimalFormat df = new DecimalFormat("0.00");
        String value_s = df.format(dou);

        // Only codes 1, 2, 3, 5 and 7 set a label. Code 4, code 6 or any other code leaves the
        // text from the reused row or the layout.
        if (type == 1) {
            holder.type.setText("买家付款");
        } else if (type == 2) {
            holder.type.setText("订单退款");
        } else if (type == 3) {
            holder.type.setText("系统红冲蓝补");
        } else if (type == 5) {
            holder.type.setText("消费奖励");
        } else if (type == 7) {
            holder.type.setText("活动奖励");
        }


        // Likewise, only statue 1 or 2 sets the ticket kind, and other values leave it unchanged.
        if (statue == 1) {
            holder.statue.setText("大年票");
        } else if (statue == 2) {
            holder.statue.setText("小年票");
        }

        holder.time.setText(time_s);
        holder.value.setText(value_s);

        return convertView;
    }

    private class Holder {
        TextView type;
        TextView statue;
        TextView time;
        TextView value;

    }
}
