/*
 * Shows account ledger rows from MyFoundBean: a text label for the entry type, the time and the
 * amount. Recycled rows are reused through the Holder tag. On each call the raw strings are
 * converted: time as epoch milliseconds, value as a number shown with two decimals.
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

public class FoundAdapter1 extends BaseAdapter {

    private Context context;
    private List<MyFoundBean> data;


    public FoundAdapter1(Context context, List<MyFoundBean> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when the list is null, the case in which getCount
        // reports 0.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.found_iteam1, null);
            holder = new Holder();
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.value = (TextView) convertView.findViewById(R.id.value);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MyFoundBean foundBean = data.get(position);

        int type = foundBean.getType();//账目类型：1.买家付款，2.订单退款，3.提现，4.提现退回,5.年友年费业绩，6.销售业绩，7.缴纳年费，8.充值,9初始余额

        String time = foundBean.getTime();
        // time must be a millisecond count written in decimal, or Long.parseLong throws
        // NumberFormatException. DateFormat.format takes the boxed Long as milliseconds.
        long ti = Long.parseLong(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time_s = sdf.format(ti);

        String value = foundBean.getValue();
        // Parsed and shown with two decimals, e.g. "8" becomes "8.00" and "3.456" becomes "3.46".
        Double dou = Double.parseDouble(value);
        DecimalFormat df = new DecimalFormat("0.00");
        String value_s = df.format(dou);

        // Maps type codes 1 to 9 to labels. Any other code sets no text, so the label keeps what
        // the reused row last showed or the layout default.
        if (type == 1) {
            holder.type.setText("买家付款");
        } else if (type == 2) {
            holder.type.setText("订单退款");
        } else if (type == 3) {
            holder.type.setText("提现");
        } else if (type == 4) {
            holder.type.setText("提现退回");
        } else if (type == 5) {
            holder.type.setText("年友年费业绩");
        } else if (type == 6) {
            holder.type.setText("销售业绩");
        } else if (type == 7) {
            holder.type.setText("缴纳年费");
        }else if (type == 8) {
            holder.type.setText("充值");
        } else if (type == 9) {
            holder.type.setText("初始余额");
        }

        holder.time.setText(time_s);
        holder.value.setText(value_s);

        return convertView;
    }

    private class Holder {
        TextView type;
        TextView time;
        TextView value;
    }
}
