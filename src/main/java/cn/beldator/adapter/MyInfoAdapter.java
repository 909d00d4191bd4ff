/*
 * Feeds a ListView with one row per MyInfo record, fills six text fields per row, and passes taps
 * on each row's details area to the CallBack given at construction. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag. It also stamps the details area with its row
 * position, so the callback can tell which record was tapped.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.MyInfo;

import java.util.ArrayList;
import java.util.List;

public class MyInfoAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * own list and shows its changes once the view is refreshed.
     */
    private List<MyInfo> data = new ArrayList<>();
    private CallBack callBack;
    private LayoutInflater inflater;

    public MyInfoAdapter(Context context, List<MyInfo> data, CallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack = callBack;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every click from a details area lands here and is passed on unchanged; the tapped view's tag
     * holds its row position as an Integer.
     */
    public void onClick(View v) {
        callBack.click(v);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; otherwise the holder saved in the tag skips repeated
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_myinfo_item, null);
            holder.time1 = (TextView) convertView.findViewById(R.id.time1);
            holder.time2 = (TextView) convertView.findViewById(R.id.time2);
            holder.payAmount = (TextView) convertView.findViewById(R.id.money);
            holder.payWay = (TextView) convertView.findViewById(R.id.bank);
            holder.goodsDetails = (TextView) convertView.findViewById(R.id.details);
            holder.transNumber = (TextView) convertView.findViewById(R.id.number);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relay_details);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyInfo myInfo = this.data.get(position);
        holder.time1.setText(myInfo.getTime1());
        holder.time2.setText(myInfo.getTime2());
        holder.payAmount.setText(myInfo.getPayAmount());
        holder.payWay.setText(myInfo.getPayWay());
        holder.goodsDetails.setText(myInfo.getGoodsDetails());
        holder.transNumber.setText(myInfo.getTransNumber());
        // Listener and tag are set on every bind, because a recycled row still carries the
        // position tag of the record it showed before.
        holder.relativeLayout.setOnClickListener(this);
        holder.relativeLayout.setTag(Integer.valueOf(position));
        return convertView;
    }

    class ViewHolder {
        TextView goodsDetails;
        TextView payAmount;
        TextView payWay;
        RelativeLayout relativeLayout;
        TextView time1;
        TextView time2;
        TextView transNumber;

        ViewHolder() {
        }
    }

    public interface CallBack {
        void click(View view);
    }
}
