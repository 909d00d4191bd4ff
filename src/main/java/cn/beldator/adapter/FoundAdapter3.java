/*
 * Shows recharge records from MyFoundBean in the found_item2 layout: the platform the recharge
 * came from, its result, the time and the amount. Type is read as the platform code and statue as
 * the result code, and each is mapped to a fixed label. Rows are recycled through the Holder tag,
 * and time and value are parsed from strings on every call.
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

public class FoundAdapter3 extends BaseAdapter {

    private Context context;
    private List<MyFoundBean> data;


    public FoundAdapter3(Context context, List<MyFoundBean> data) {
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
            // Uses the same found_item2 layout as the other ledger adapters. Here text1 shows the
            // platform and text2 the result.
            convertView = LayoutInflater.from(context).inflate(R.layout.found_item2, null);
            holder = new Holder();
            holder.type = (TextView) convertView.findViewById(R.id.text1);
            holder.statue = (TextView) convertView.findViewById(R.id.text2);
            holder.time = (TextView) convertView.findViewById(R.id.text3);
            holder.value = (TextView) convertView.findViewById(R.id.text4);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MyFoundBean foundBean = data.get(position);

        int type = foundBean.getType();//充值平台;1：安卓手机端;2：IOS手机端;3:微信端;4:web端
        int statue = foundBean.getStatue();//充值结果:0:失败;1:成功;2:充值中
        String time = foundBean.getTime();
        // time holds epoch milliseconds as text, and a non-numeric string throws
        // NumberFormatException.
        long ti = Long.parseLong(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time_s = sdf.format(ti);

        String value = foundBean.getValue();
        // Shown with two decimals, so "100" appears as "100.00".
        Double dou = Double.parseDouble(value);
        DecimalFormat df = new DecimalFormat("0.00");
        String value_s = df.format(dou);

        // Platform codes 1 to 4 set a label. Any other code leaves the reused row's previous text.
        if (type == 1) {
            holder.type.setText("安卓手机端");
        } else if (type == 2) {
            holder.type.setText("iOS手机端");
        } else if (type == 3) {
            holder.type.setText("微信端");
        }else if (type == 4) {
            holder.type.setText("web端");
        }

        // Only result codes 0, 1 and 2 are mapped. The checks exclude each other, so their order
        // does not matter.
        if (statue == 1) {
            holder.statue.setText("成功");
        } else if (statue == 2) {
            holder.statue.setText("充值中");
        } else if (statue == 0) {
            holder.statue.setText("失败");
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
