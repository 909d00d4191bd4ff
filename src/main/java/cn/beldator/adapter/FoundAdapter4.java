/*
 * Shows withdrawal requests in the shared found_item2 layout: the bank name in the first column,
 * then review status, request time and withdrawn amount. No type code is read. The first column is
 * filled straight from the bank string. Rows are recycled through the Holder tag, and time and
 * amount are parsed again on each call.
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

/**
 * Withdrawal rows in found_item2; in MyFoundBean the value field holds the bank and the money field
 * holds the amount.
 */
public class FoundAdapter4 extends BaseAdapter {
    private Context context;
    private List<MyFoundBean> data;

    public FoundAdapter4(Context context, List<MyFoundBean> data) {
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
        // Every row reports item id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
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

        String bank = foundBean.getValue();// B开户银行
        int statue = foundBean.getStatue();// C审核状态：0:删除 1:申请 2:已通过 3:不通过 4:已打款
        String time = foundBean.getTime();
        // time is millisecond text, and a non-numeric string throws NumberFormatException.
        long ti = Long.parseLong(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time_s = sdf.format(ti);

        // The amount shows with two decimals; e.g. 120.5 shows as "120.50".
        String value = foundBean.getMoney() + "";//A提现金额
        // getMoney() is turned into text and parsed back, so its string form must be numeric.
        Double dou = Double.parseDouble(value);
        DecimalFormat df = new DecimalFormat("0.00");
        String value_s = df.format(dou);

        // Status codes 0 to 4 are mapped, with 3 shown as "已拒绝". Any other code leaves the reused
        // row's previous status text.
        if (statue == 0) {
            holder.statue.setText("删除");
        } else if (statue == 1) {
            holder.statue.setText("申请");
        } else if (statue == 2) {
            holder.statue.setText("已通过");
        } else if (statue == 3) {
            holder.statue.setText("已拒绝");
        } else if (statue == 4) {
            holder.statue.setText("已打款");
        }

        // The bank string is shown as it is. A null bank leaves the column empty, since
        // setText(null) shows empty text.
        holder.type.setText(bank);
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
