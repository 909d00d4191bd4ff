/*
 * Works like OrderExpandListAdapter but takes an OrderBean1: getData() gives the groups (orders),
 * and each order's getOrderItem() gives the children (line items). Status, time and prices arrive
 * as strings and are parsed with Integer.parseInt, Long.parseLong and Double.parseDouble, so a
 * value that is not numeric throws NumberFormatException during binding. Group rows always show
 * the order time and always hide the store icon. The last item of each order carries the footer
 * with count, total and status-dependent buttons. Button clicks go through onClick to callbacks
 * typed by OrderExpandListAdapter's interfaces, so one listener can serve both adapters.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.OrderBean1;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OrderExpandListAdapter1 extends BaseExpandableListAdapter implements View.OnClickListener{
    private static final String TAG = "OrderExpandListAdapter";
    Context context;
    OrderBean1 orderBean1;
    String type ;//1是供应单 2是购买单 用于区别显示

    //构建接口变量
    private OrderExpandListAdapter.Callbackleft mCallback;
    private OrderExpandListAdapter.Callbackright mcallback1;
    public interface Callbackleft{
        public void leftclick(View v);
    }
    public interface Callbackright{
        public void rightclick(View v);
    }
    @Override
    public void onClick(View v) {
        // Every click reaches both callbacks, left first and then right; receivers tell the
        // buttons apart by the "0."/"1." tag prefix. Both callbacks must be non-null.
        mCallback.leftclick(v);
        mcallback1.rightclick(v);
    }

    /**
     * Keeps a reference to the bean, which is read again on every adapter call.
     */
    public OrderExpandListAdapter1(OrderBean1 orderBean, String type, Context context, OrderExpandListAdapter.Callbackleft callback, OrderExpandListAdapter.Callbackright mcallback) {
        this.type = type;
        this.orderBean1 = orderBean;
        this.context = context;
        mCallback = callback;
        mcallback1 = mcallback;
    }

    @Override
    public Object getChild(int parentPos, int childPos) {
        return orderBean1.getData().get(parentPos).getOrderItem().get(childPos);
    }

    @Override
    public int getGroupCount() {
        // An empty data list gives zero groups, and the log only records that case.
        if (orderBean1.getData().size() == 0) {
            Log.e(TAG, "getGroupCount: dataset为空");
            return 0;
        }
        return orderBean1.getData().size();
    }

    @Override
    public int getChildrenCount(int parentPos) {
        // An order with no items gives zero children, so no footer is drawn for it.
        if (orderBean1.getData().get(parentPos).getOrderItem().size() == 0) {
            Log.e(TAG, "getChildrenCount: \" + parentList[parentPos] + \" + 数据为空");
            return 0;
        }
        return orderBean1.getData().get(parentPos).getOrderItem().size();
    }

    @Override
    public Object getGroup(int parentPos) {
        return orderBean1.getData().get(parentPos);
    }

    @Override
    public long getGroupId(int parentPos) {
        // Ids are positions, which fits hasStableIds returning false.
        return parentPos;
    }

    @Override
    public long getChildId(int parentPos, int childPos) {
        return childPos;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int parentPos, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // 如果缓存没有，获取新的视图
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_order_exlist_parent, null);
        }
        // The tags hold the group position and -1 for the child, marking this view as a header for
        // code that reads the tags.
        view.setTag(R.layout.item_order_exlist_parent, parentPos);
        view.setTag(R.layout.item_order_exlist_child, -1);
        ImageView storeico = (ImageView) view.findViewById(R.id.store_ico);
        TextView ordertime = (TextView) view.findViewById(R.id.order_time);
        TextView orderstate = (TextView) view.findViewById(R.id.order_state);
        TextView orderdateorshop = (TextView) view.findViewById(R.id.order_date_or_shop);

        String status1 = orderBean1.getData().get(parentPos).getStatus();
        // The status string must be an integer; null or non-numeric text throws
        // NumberFormatException.
        int status = Integer.parseInt(status1);
        // This adapter has no store-name branch, so the icon is always hidden.
        storeico.setVisibility(View.GONE);
        String time4=orderBean1.getData().get(parentPos).getOnoAddtime();
        // onoAddtime holds epoch milliseconds as text. SimpleDateFormat.format(Object) accepts the
        // boxed Long as a Number of milliseconds; for example, "86400000" gives 1970-01-02
        // 08:00:00 in a UTC+8 zone.
        long ti = Long.parseLong(time4);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time_s = sdf.format(ti);
        orderdateorshop.setText(time_s);
        orderstate.setText(choosestate(status));
        return view;
    }

    @Override
    public View getChildView(int parentPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // 如果缓存没有，获取新的视图
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_order_exlist_child, null);
        }
        view.setTag(R.layout.item_order_exlist_parent, parentPos);
        view.setTag(R.layout.item_order_exlist_child, childPos);
        View bottom = view.findViewById(R.id.item_bottom);
        String status1 = orderBean1.getData().get(parentPos).getStatus();
        int status = Integer.parseInt(status1);
        // The footer is shown only on an order's last item; for example, with 2 items it appears
        // on childPos 1.
        if (childPos == orderBean1.getData().get(parentPos).getOrderItem().size() - 1) {
            bottom.setVisibility(View.VISIBLE);
            LinearLayout lin = (LinearLayout) bottom.findViewById(R.id.order_bottom_lin);//底部控件的线性布局，为了售后的布局
            Button btleft = (Button) bottom.findViewById(R.id.order_bt_left);
            Button btright = (Button) bottom.findViewById(R.id.order_bt_right);
            TextView orderparsize = (TextView) bottom.findViewById(R.id.order_par_size);
            TextView orderpay = (TextView) bottom.findViewById(R.id.order_pay);
            int size = orderBean1.getData().get(parentPos).getOrderItem().size();
            orderparsize.setText("共" + size + "件");
            double payprice = 0;
            for (int i = 0; i < size; i++) {
                // Each item price must parse as a double, or binding the footer throws.
                String price1 = orderBean1.getData().get(parentPos).getOrderItem().get(i).getPrice();
                Double price = Double.parseDouble(price1);
                payprice += price;
            }
            String pay = orderBean1.getData().get(parentPos).getOnoTotalPrice();
            // The total shown is onoTotalPrice parsed as a double, so "100" is displayed as "¥
            // 100.0" and "99.5" as "¥ 99.5".
            payprice = Double.parseDouble(pay);
            orderpay.setText("¥ " + payprice);
            btleft.setOnClickListener(this);
            // The tag encodes side and group: for group 2 the left button gets "0.2" and the right
            // button gets "1.2".
            btleft.setTag("0."+parentPos);
            btright.setOnClickListener(this);
            btright.setTag("1."+parentPos);
            // Each status branch sets the visibility of the row and both buttons, so a recycled
            // footer does not keep the previous order's buttons.
            if (status == 1) {//等待付款
                lin.setVisibility(View.VISIBLE);
                btleft.setVisibility(View.VISIBLE);
                btleft.setText("取消订单");
                btright.setVisibility(View.VISIBLE);
                btright.setText("付款");
            } else if (status == 2) {//等待发货
                lin.setVisibility(View.GONE);//等待发货时，不显示任何控件
                TextView todrefund = (TextView) view.findViewById(R.id.order_tod_refund);
                todrefund.setVisibility(View.GONE);//隐藏申请退货的文本框
                btright.setVisibility(View.GONE);
                btleft.setVisibility(View.GONE);
            } else if (status == 3) {//等待收货
                lin.setVisibility(View.VISIBLE);
                btleft.setVisibility(View.GONE);//隐藏取消订单和退货退款
                btright.setVisibility(View.VISIBLE);
                btright.setText("确认收货");
            } else if (status == 4) {//待评价
                lin.setVisibility(View.VISIBLE);
                btleft.setVisibility(View.GONE);//隐藏取消订单和退货退款
                btright.setVisibility(View.VISIBLE);
                btright.setText("立即评价");
            } else if (status == 5) {//已完成
                lin.setVisibility(View.VISIBLE);
                btleft.setVisibility(View.VISIBLE);
                btleft.setText("删除订单");
                btright.setVisibility(View.GONE);//隐藏取消订单和退货退款
            } else if (status == 6) {//已取消
                lin.setVisibility(View.VISIBLE);
                btleft.setVisibility(View.VISIBLE);
                btleft.setText("删除订单");
                btright.setVisibility(View.GONE);//隐藏取消订单和退货退款
            } else if(status==7){
                lin.setVisibility(View.VISIBLE);
                btleft.setVisibility(View.VISIBLE);
                btleft.setText("取消退货");
                btright.setVisibility(View.GONE);
            }  else if (status > 7) {//退款退货后续状态
                lin.setVisibility(View.GONE);
                btleft.setVisibility(View.GONE);
                btright.setVisibility(View.GONE);
                TextView todrefund = (TextView) view.findViewById(R.id.order_tod_refund);
                if ( orderBean1.getData().get(parentPos).getOrderItem().get(childPos).getCount().equals("5")){
                    todrefund.setText("");
                }else{
                    todrefund.setText("");
                }
            }else if(status == 0) {
                lin.setVisibility(View.GONE);
            }
        } else {
            bottom.setVisibility(View.GONE);
        }
        // The line item bound to this child row.
        OrderBean1.DataBean.OrderItemBean orderEvaluteBean = orderBean1.getData().get(parentPos).getOrderItem().get(childPos);
        ImageView tppic = (ImageView) view.findViewById(R.id.order_tp_pic);
        // Images are cropped to 160x120 and stretched to fit, with the fuzhuang drawable shown
        // while loading and on failure.
        ImageOptions iop = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)//控件的大小
                .setLoadingDrawableId(R.mipmap.fuzhuang).setFailureDrawableId(R.mipmap.fuzhuang)
                .setUseMemCache(true).setCrop(true).setSize(160, 120).build();
        String logo = orderEvaluteBean.getLogo();
        // The whole logo string is appended to the upload host without splitting on commas, and a
        // failed load shows the failure drawable from iop.
        x.image().bind(tppic, "http://szn-upload.oss-cn-hangzhou.aliyuncs.com/" + logo, iop);
        TextView tpname = (TextView) view.findViewById(R.id.order_tp_name);
        TextView tpdesp = (TextView) view.findViewById(R.id.order_tp_desp);
        TextView orderprice = (TextView) view.findViewById(R.id.order_tod_price);
        TextView ordernumber = (TextView) view.findViewById(R.id.order_tod_number);
        tpname.setText(orderEvaluteBean.getName());
        // The anonymous TypeToken subclass keeps the element type, so Gson builds desc objects
        // instead of maps.
        Type listType = new TypeToken<ArrayList<desc>>() {
        }.getType();
        Gson gson = new Gson();
        // getSku is expected to be a JSON array of objects with name and value. For null JSON,
        // fromJson returns null and the loop below appends nothing.
        ArrayList<desc> descs = gson.fromJson(orderEvaluteBean.getSku(), listType);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; descs != null && i < descs.size(); i++) {
            desc de = descs.get(i);
            // Each spec is written as name:value plus a space; for example, entries size=L and
            // color=red give "size:L color:red ".
            buffer.append(de.toString() + " ");
        }
        tpdesp.setText(buffer.toString());
        // Price and count are shown as their raw strings; for example, "12.00" and "2" give
        // "¥12.00" and "x2".
        orderprice.setText("¥" + orderEvaluteBean.getPrice());
        ordernumber.setText("x" + orderEvaluteBean.getCount());

        return view;
    }

    /**
     * Indexes twelve labels, so status must be between 0 and 11, or the call throws
     * ArrayIndexOutOfBoundsException; for example, 7 maps to 退货退款. Labels 6 and 7 differ from the
     * table in OrderExpandListAdapter.
     */
    public String choosestate(int status) {
        String states[] = {"删除", "待付款", "待发货", "待收货", "待评价", "已完成","已取消订单","退货退款","买家退货待发货","卖家待收货","已退款（已完成）","待消费"};
        return states[status];
    }

    //订单里面的规格参数
    class desc {
        /**
         * Gson fills name and value by field name from each object in the sku JSON array.
         */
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
            // A missing field prints as "null"; for example, an entry with only a value "L" gives
            // "null:L".
            return this.name + ":" + this.value;
        }
    }
}
