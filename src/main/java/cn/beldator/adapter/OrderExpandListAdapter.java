/*
 * Feeds an ExpandableListView from an OrderBean: each element of getList() is a group (one order),
 * and each entry of that order's getOrderEvalute() list is a child (one line item). A group row
 * shows the status label from choosestate. It also shows either the first item's seller name or
 * the order time, depending on type. Only the last child of an order shows the footer, with item
 * count, paid total and two buttons whose labels follow the order status. Clicks on those buttons
 * come back through this adapter's onClick to the two callbacks passed to the constructor. Rows
 * are reused through convertView, which is why most widgets get their visibility set again on
 * every bind.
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
import cn.beldator.bean.OrderBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Serves as the single click listener for the footer buttons of every order row.
 */
public class OrderExpandListAdapter extends BaseExpandableListAdapter implements View.OnClickListener{
    private static final String TAG = "OrderExpandListAdapter";
    Context context;
    OrderBean orderBean;
    /**
     * Compared with "1" in getGroupView, and any other value takes the purchase-order branch; it
     * must be non-null because equals is called on it.
     */
    String type ;//1是供应单 2是购买单 用于区别显示

    //构建接口变量
    private Callbackleft mCallback;
    private Callbackright mcallback1;
    //制定接口规范
    public interface Callbackleft{
        public void leftclick(View v);
    }
    public interface Callbackright{
        public void rightclick(View v);
    }
    @Override
    public void onClick(View v) {
        mCallback.leftclick(v);
        mcallback1.rightclick(v);
    }
    /**
     * Keeps a reference to the bean and reads orderBean on every adapter call, so changes to its
     * list appear after notifyDataSetChanged.
     */
    public OrderExpandListAdapter(OrderBean orderBean, String type, Context context, Callbackleft callback,Callbackright mcallback) {
        this.type = type;
        this.orderBean = orderBean;
        this.context = context;
        mCallback = callback;
        mcallback1 = mcallback;
    }

    @Override
    public Object getChild(int parentPos, int childPos) {
        return orderBean.getList().get(parentPos).getOrderEvalute().get(childPos);
    }

    @Override
    public int getGroupCount() {
        // An empty order list gives zero groups, and the log only records that case.
        if (orderBean.getList().size() == 0) {
            Log.e(TAG, "getGroupCount: dataset为空");
            return 0;
        }
        return orderBean.getList().size();
    }

    @Override
    public int getChildrenCount(int parentPos) {
        // An order with no items gives zero children, so it is shown as a header with no footer.
        if (orderBean.getList().get(parentPos).getOrderEvalute().size() == 0) {
            Log.e(TAG, "getChildrenCount: \" + parentList[parentPos] + \" + 数据为空");
            return 0;
        }
        return orderBean.getList().get(parentPos).getOrderEvalute().size();
    }

    @Override
    public Object getGroup(int parentPos) {
        return orderBean.getList().get(parentPos);
    }

    @Override
    public long getGroupId(int parentPos) {
        // Ids are plain positions, which fits hasStableIds returning false.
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
        // Positions are stored as view tags keyed by the layout resource ids; a child index of -1
        // marks this view as a group header for code that reads the tags.
        view.setTag(R.layout.item_order_exlist_parent, parentPos);
        view.setTag(R.layout.item_order_exlist_child, -1);
        ImageView storeico = (ImageView) view.findViewById(R.id.store_ico);
        TextView ordertime = (TextView) view.findViewById(R.id.order_time);
        TextView orderstate = (TextView) view.findViewById(R.id.order_state);
        TextView orderdateorshop = (TextView) view.findViewById(R.id.order_date_or_shop);

        int status = orderBean.getList().get(parentPos).getTo_status();
        if (type.equals("1")) {//如果是供应单
            storeico.setVisibility(View.VISIBLE);
            // Uses the first line item's seller name, so a supply order with an empty item list
            // throws IndexOutOfBoundsException here.
            String storename = orderBean.getList().get(parentPos).getOrderEvalute().get(0).getSalesname();
            orderdateorshop.setText(""+storename);
        } else {//如果是购买单
            storeico.setVisibility(View.GONE);
            // to_addtime is treated as epoch milliseconds in the device's default zone; for
            // example, 0 formats as 1970-01-01 08:00:00 in a UTC+8 zone.
            long ti = orderBean.getList().get(parentPos).getTo_addtime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time_s = sdf.format(new Date(ti));
            orderdateorshop.setText(time_s);
        }
        // choosestate indexes a fixed table, so a status outside 0 to 11 throws here.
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
        // Hidden at the start of every bind so that a recycled row from a refund-status order does
        // not keep showing it; only the status > 6 branch shows it again.
        view.findViewById(R.id.order_tod_refund).setVisibility(View.GONE);
        int status = orderBean.getList().get(parentPos).getTo_status();
        // Only the last item of an order carries the footer, so it appears once, below all the
        // items. For example, with 3 items, childPos 2 shows it, while childPos 0 and 1 hide it.
        if (childPos == orderBean.getList().get(parentPos).getOrderEvalute().size() - 1) {
            bottom.setVisibility(View.VISIBLE);
            LinearLayout lin = (LinearLayout) bottom.findViewById(R.id.order_bottom_lin);//底部控件的线性布局，为了售后的布局
            Button btleft = (Button) bottom.findViewById(R.id.order_bt_left);
            Button btright = (Button) bottom.findViewById(R.id.order_bt_right);
            TextView orderparsize = (TextView) bottom.findViewById(R.id.order_par_size);
            TextView orderpay = (TextView) bottom.findViewById(R.id.order_pay);
            int size = orderBean.getList().get(parentPos).getOrderEvalute().size();
            orderparsize.setText("共" + size + "件");
            double payprice = 0;
            for (int i = 0; i < size; i++) {
                double price = orderBean.getList().get(parentPos).getOrderEvalute().get(i).getTp_sale_price();
                payprice += price;
            }
            // The displayed total is the order's to_pay_price, shown after "¥ ".
            payprice = orderBean.getList().get(parentPos).getTo_pay_price();
            orderpay.setText("¥ " + payprice);
            btleft.setOnClickListener(this);

            // The tag encodes button side and group: for group 4 the left button gets "0.4" and
            // the right button gets "1.4". The tags are reset on every bind, so recycled buttons
            // never keep another order's position.
            btleft.setTag("0."+parentPos);
            btright.setOnClickListener(this);
            btright.setTag("1."+parentPos);
            // Each status branch sets the row, both buttons and their labels, so a recycled footer
            // takes on the new order's state.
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
            } else if (status > 6) {//申请退款退货等状态
                lin.setVisibility(View.GONE);
                btleft.setVisibility(View.GONE);//隐藏取消订单和退货退款
                btright.setVisibility(View.GONE);
                TextView todrefund = (TextView) view.findViewById(R.id.order_tod_refund);
                todrefund.setVisibility(View.VISIBLE);
                if (orderBean.getList().get(parentPos).getOrderEvalute().get(childPos).getTod_if_untread() == 1){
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
        OrderBean.ListBean.OrderEvaluteBean orderEvaluteBean = orderBean.getList().get(parentPos).getOrderEvalute().get(childPos);
        ImageView tppic = (ImageView) view.findViewById(R.id.order_tp_pic);
        // Images are loaded cropped to 160x120 and stretched to fit, with the fuzhuang drawable
        // shown while loading and on failure.
        ImageOptions iop = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)//控件的大小
                .setLoadingDrawableId(R.mipmap.fuzhuang).setFailureDrawableId(R.mipmap.fuzhuang)
                .setUseMemCache(true).setCrop(true).setSize(160, 120).build();
        // Only the first comma-separated entry of the logo is loaded, as a path under the upload
        // host. A null logo throws inside the try, and the image view shows the placeholder
        // instead.
        String url = orderEvaluteBean.getTp_logo();
        try {
            String[] splits = url.split(",");
            x.image().bind(tppic, "http://szn-upload.oss-cn-hangzhou.aliyuncs.com/" + splits[0], iop);//展示第一张
        } catch (Exception e) {
            e.printStackTrace();
            tppic.setImageResource(R.mipmap.fuzhuang);
        }
        TextView tpname = (TextView) view.findViewById(R.id.order_tp_name);
        TextView tpdesp = (TextView) view.findViewById(R.id.order_tp_desp);
        TextView orderprice = (TextView) view.findViewById(R.id.order_tod_price);
        TextView ordernumber = (TextView) view.findViewById(R.id.order_tod_number);
        tpname.setText(orderEvaluteBean.getTp_name());
        // The anonymous TypeToken subclass keeps the generic type ArrayList<desc>, so Gson builds
        // desc elements instead of maps.
        Type listType = new TypeToken<ArrayList<desc>>() {
        }.getType();
        Gson gson = new Gson();
        // tod_spec_json is expected to be a JSON array of objects with name and value. For null
        // or empty JSON, fromJson returns null and no spec text is shown.
        ArrayList<desc> descs = gson.fromJson(orderEvaluteBean.getTod_spec_json(), listType);
        StringBuffer buffer = new StringBuffer();
        // The null check covers spec JSON that parses to null.
        for (int i = 0; descs != null && i < descs.size(); i++) {
            desc de = descs.get(i);
            // Each spec is written as name:value plus a space; for example, one entry with name
            // "size" and value "L" gives "size:L ".
            buffer.append(de.toString() + " ");
        }
        tpdesp.setText(buffer.toString());
        // The unit price is shown after "¥", and the count is shown after "x" on the next line.
        orderprice.setText("¥" + orderEvaluteBean.getTod_price() + "");
        ordernumber.setText("x" + orderEvaluteBean.getTod_count());
        return view;
    }

    /**
     * Indexes a fixed table of twelve labels, so status must be between 0 and 11. For example, 3
     * maps to 待收货, and any other value throws ArrayIndexOutOfBoundsException. The array is built
     * again on every call.
     */
    public String choosestate(int status) {
        String states[] = {"删除", "待付款", "待发货", "待收货", "待评价", "已完成","取消订单","申请退款退货待审核","买家退货待发货","卖家待收货","已退款（已完成）","待消费"};
        return states[status];
    }

    //订单里面的规格参数
    class desc {
        /**
         * Gson fills name and value by field name from each object in the spec JSON array.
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
            // A missing field prints as "null"; for example, an entry with only a name "size"
            // gives "size:null".
            return this.name + ":" + this.value;
        }
    }
}
