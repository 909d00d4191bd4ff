/*
 * Lists direct-buy payment records. Each DirectBuyBean.ListBean row shows the store logo and name,
 * the payment time, the total as a negative two-decimal amount, and the ticket deduction. Recycled
 * rows are reused through the Holoder tag, and every field is rewritten on each call. A null list
 * counts as empty in getCount, so getView is never asked for a row then.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.DirectBuyBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DirectBuyAdapter extends BaseAdapter{

    private Context context;
    private List<DirectBuyBean.ListBean> data;

    public DirectBuyAdapter(Context context, List<DirectBuyBean.ListBean> data) {
        this.context=context;
        this.data=data;
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    @Override
    public Object getItem(int position) {
        return data==null?null:data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holoder holoder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.direct_buy_item,null);
            holoder = new Holoder();
            holoder.img = (ImageView) convertView.findViewById(R.id.img);
            holoder.name = (TextView) convertView.findViewById(R.id.name);
            holoder.time = (TextView) convertView.findViewById(R.id.time);
            holoder.money = (TextView) convertView.findViewById(R.id.money);
            holoder.yearBill = (TextView) convertView.findViewById(R.id.yearBill);

            convertView.setTag(holoder);
        }else {
            holoder = (Holoder) convertView.getTag();
        }

        DirectBuyBean.ListBean buy = data.get(position);

        String storeLogo = buy.getStoreLogo();
        String storeName = buy.getStoreName();
        double totalPrice = buy.getTotalPrice();

        // The double is formatted with two decimals, so 35.0 becomes "35.00" and is shown as
        // "-35.00".
        String price = totalPrice + "";
        Double dou = Double.parseDouble(price);
        DecimalFormat df = new DecimalFormat("0.00");
        String str_price = df.format(dou);

        double deductionTicket = buy.getDeductionTicket();

        long addtime = buy.getAddtime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日\u3000HH:mm");
        Date date = new Date(addtime);
        String time = simpleDateFormat.format(date);

        holoder.name.setText(storeName);
        holoder.time.setText(time);
        holoder.money.setText("-"+str_price);
        // The deduction is joined as a raw double, so 2 shows as "2.0 年票", without the two-decimal
        // format used for the total.
        holoder.yearBill.setText(deductionTicket + " 年票");

        // Turns on memory cache and crop and sizes images to 160x160, with the fuzhuang drawable
        // shown while loading or on failure.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .setUseMemCache(true)
                .setCrop(true)
                .setSize(160, 160)
                .build();
        //根据字符是否有“upload”,拼接链接
        if (storeLogo.startsWith("upload")) {
            storeLogo = "http://images.example/" + storeLogo;
        }
        x.image().bind(holoder.img, storeLogo, imageOptions);

        return convertView;
    }

    private class Holoder {

        TextView name;
        TextView time;
        ImageView img;
        TextView money;
        TextView yearBill;

    }
}
