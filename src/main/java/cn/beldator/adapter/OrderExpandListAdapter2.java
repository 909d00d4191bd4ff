/*
 * Adapts the order list of an OrderBean2 to an ExpandableListView. Each entry of getList() is a
 * group (an order) and each entry of its getOrderDetail() is a child (an item row). Group rows
 * show the shop name and a status label. Only the last child of each order shows the footer, with
 * totals and up to two action buttons, and their clicks reach both constructor callbacks through
 * this adapter's onClick. Both row kinds tag their view with group and child positions under the
 * two layout ids, and the bean is read afresh on every call.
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
import cn.beldator.bean.OrderBean2;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Also serves as the click listener for every footer button it binds, so all button clicks funnel
 * through one onClick.
 */
public class OrderExpandListAdapter2 extends BaseExpandableListAdapter implements View.OnClickListener{
    private static final String TAG = "OrderExpandListAdapter";
    /**
     * The only data source, held by reference; every count and bind reads it again, so edits to it
     * show once the list refreshes.
     */
    OrderBean2 orderBean2;
    Context context;
    String type;
    @Override
    public void onClick(View v) {
        // Every button click goes to both callbacks in turn, left first. The receivers tell the
        // buttons apart by the tag set in getChildView, so both callbacks must be non-null.
        mCallback.leftclick(v);
        mcallback1.rightclick(v);
    }


    public interface Callbackright{
        public void rightclick(View v);
    }

    public interface Callbackleft{
        public void leftclick(View v);
    }

    private OrderExpandListAdapter.Callbackleft mCallback;
    private OrderExpandListAdapter.Callbackright mcallback1;

    /**
     * Stores the references as given; the bean passed in is the one rendered.
     */
    public OrderExpandListAdapter2(OrderBean2 orderBean2, String type, Context context, OrderExpandListAdapter.Callbackleft fragmentAll, OrderExpandListAdapter.Callbackright fragmentAll1) {
        this.type = type;
        this.orderBean2 = orderBean2;
        this.context = context;
        this.mCallback = fragmentAll;
        this.mcallback1 = fragmentAll1;

    }

    @Override
    public Object getChild(int parentPos, int childPos) {
        // Indexes the order first, then its detail list; positions out of range throw
        // IndexOutOfBoundsException.
        return orderBean2.getList().get(parentPos).getOrderDetail().get(childPos);
    }


    @Override
    public int getGroupCount() {
        int re;
        // An empty list yields zero groups and logs an error; either branch returns the list size.
        if (orderBean2.getList().size() == 0){
            re = 0;
            Log.e(TAG, "getGroupCount: dataset为空");
        }else {
            re = orderBean2.getList().size();
        }
        return re;
    }

    @Override
    public int getChildrenCount(int parentPos) {
        int re;
        // Same rule per order: an order with no detail items reports zero children and logs, so it
        // shows a header only.
        if (orderBean2.getList().get(parentPos).getOrderDetail().size() == 0){
            re = 0;
            Log.e(TAG, "getChildrenCount: \" + parentList[parentPos] + \" + 数据为空" );

        }else {
            re = orderBean2.getList().get(parentPos).getOrderDetail().size();
        }
        return re;
    }

    @Override
    public Object getGroup(int parentPos) {
        return orderBean2.getList().get(parentPos);
    }

    @Override
    public long getGroupId(int parentPos) {
        // Ids are plain positions, so they shift when orders are added or removed; hasStableIds
        // returns false to match.
        return parentPos;
    }

    @Override
    public long getChildId(int parentPos, int childPos) {
        return childPos;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int parentPos, boolean b, View convertView, ViewGroup viewGroup) {
        // Inflates only when no recycled view is offered; a recycled row is fully rebound below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_order_exlist_parent,
                    null);
        }
        // Tags record the group this row shows, and child tag -1 marks it as a header so a click
        // handler can tell header rows from item rows.
        convertView.setTag(R.layout.item_order_exlist_parent, parentPos);
        convertView.setTag(R.layout.item_order_exlist_child, -1);

        ImageView store_ico = (ImageView) convertView.findViewById(R.id.store_ico);
        TextView orderTime = (TextView) convertView.findViewById(R.id.order_time);
        TextView orderstate = (TextView) convertView.findViewById(R.id.order_state);
        TextView orderdateorshop = (TextView) convertView.findViewById(R.id.order_date_or_shop);

        int salesStatus = orderBean2.getList().get(parentPos).getStatus();
        store_ico.setVisibility(View.GONE);
        // The shop name from getCsName fills the date-or-shop field.
        String losetime = orderBean2.getList().get(parentPos).getCsName() ;
        orderdateorshop.setText(losetime);

        // Status codes 1 to 7 map to state labels. Any other code shows no label, so a reused
        // row keeps none of another order's.
        if (salesStatus == 1){orderstate.setText("待付款");}
        else if (salesStatus == 2){orderstate.setText("待使用");}
        else if (salesStatus == 3){orderstate.setText("待评价");}
        else if (salesStatus == 4){orderstate.setText("已完成 ");}
        else if (salesStatus == 5){orderstate.setText("已取消");}
        else if (salesStatus == 6){orderstate.setText("退款待审核");}
        else if (salesStatus == 7){orderstate.setText("已完成");}
        else {orderstate.setText("");}

        return convertView;
    }

    @Override
    public View getChildView(final int parentPos, final int childPos, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_order_exlist_child,
                    null);
        }

        view.setTag(R.layout.item_order_exlist_parent, parentPos);
        view.setTag(R.layout.item_order_exlist_child,childPos);

        View bottom = view.findViewById(R.id.item_bottom);
        // The refund text starts hidden on every bind and is shown again only in the
        // status-above-6 branch, so recycled rows don't keep it.
        view.findViewById(R.id.order_tod_refund).setVisibility(View.GONE);

        final int salesStatus = orderBean2.getList().get(parentPos).getStatus();

        // Only the last child of an order draws the footer. With 3 detail items, childPos 2 shows
        // it, while 0 and 1 hide it.
        if (childPos == orderBean2.getList().get(parentPos).getOrderDetail().size()-1 ) {
            // 是子文件的最后一条
            bottom.setVisibility(View.VISIBLE);
            LinearLayout linear = (LinearLayout) bottom.findViewById(R.id.order_bottom_lin);
            final Button btleft = (Button) bottom.findViewById(R.id.order_bt_left);
            Button btright = (Button) bottom.findViewById(R.id.order_bt_right);

            // 设置尾部信息
            TextView orderparsize = (TextView) bottom.findViewById(R.id.order_par_size);
            TextView orderpay = (TextView) bottom.findViewById(R.id.order_pay);
            // Totals come from order-level fields, not summed from the children.
            int size = orderBean2.getList().get(parentPos).getTotalCount();
            orderparsize.setText("共" + size + "件");
            double price = orderBean2.getList().get(parentPos).getTotalPrice();
            orderpay.setText("¥ " + price);

            btleft.setOnClickListener(this);
            // The tag encodes side and group: for group 4 the left button gets "0.4" and the right
            // "1.4", so a callback can split on the dot.
            btleft.setTag("0." + parentPos);
            btright.setOnClickListener(this);
            btright.setTag("1." + parentPos);

            // Each status picks the footer buttons: 1 shows both, 2 none, 3 and 4 only the right,
            // 5 and 6 only the left, above 6 none with the refund text, and 0 hides the row.
            if (salesStatus == 1) {linear.setVisibility(View.VISIBLE);btleft.setVisibility(View.VISIBLE);btleft.setText("取消订单");btright.setVisibility(View.VISIBLE); btright.setText("付款");
            } else if (salesStatus == 2) {
                linear.setVisibility(View.GONE);
                TextView orderTodRefund = (TextView) view.findViewById(R.id.order_tod_refund);
                orderTodRefund.setVisibility(View.GONE);
                btright.setVisibility(View.GONE);btleft.setVisibility(View.GONE);

            } else if (salesStatus == 3) {linear.setVisibility(View.VISIBLE); btleft.setVisibility(View.GONE); btright.setVisibility(View.VISIBLE); btright.setText("确认收货");
            }else if (salesStatus == 4) {linear.setVisibility(View.VISIBLE); btleft.setVisibility(View.GONE); btright.setVisibility(View.VISIBLE); btright.setText("立即评价");
            }else if (salesStatus == 5) {linear.setVisibility(View.VISIBLE);btleft.setVisibility(View.VISIBLE); btleft.setText("删除订单");btright.setVisibility(View.GONE);
            }else if ( salesStatus == 6) {linear.setVisibility(View.VISIBLE);btleft.setVisibility(View.VISIBLE); btleft.setText("删除订单");btright.setVisibility(View.GONE);
            } else if (salesStatus > 6) {
                linear.setVisibility(View.GONE);btleft.setVisibility(View.GONE);btright.setVisibility(View.GONE);

                TextView orderTodRefund = (TextView) view.findViewById(R.id.order_tod_refund);
                orderTodRefund.setVisibility(View.VISIBLE);
                if (orderBean2.getList().get(parentPos).getOrderDetail().get(childPos).getCount() == 20) {
                    String replacetime = "" ;
                    orderTodRefund.setText(replacetime);
                } else {
                    String outtime = "";
                    orderTodRefund.setText(outtime);
                }
            }else if (salesStatus == 0) {linear.setVisibility(View.GONE);}

        } else {
            // 不是子文件的最后一条，隐藏底部
            bottom.setVisibility(View.GONE);
        }

        // Every child row, footer or not, binds its own detail item below.
        final OrderBean2.ListBean.OrderDetailBean orderEvaluteBean = orderBean2.getList().get(parentPos).getOrderDetail().get(childPos);
        ImageView orderTpPic = (ImageView) view.findViewById(R.id.order_tp_pic);
        // Options are built on each bind: a 300x300 cropped image, a placeholder while loading and
        // on failure, and the memory cache on.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .setUseMemCache(true)
                .setCrop(true)
                .setSize(300,300)
                .build();

        String tpLogo = orderEvaluteBean.getLogo();
        // The logo value is a path appended to a fixed storage base address; xUtils loads it
        // asynchronously into the view.
        x.image().bind(orderTpPic, "http://szn-upload.oss-cn-hangzhou.aliyuncs.com/" + tpLogo, imageOptions);
        TextView orderTpName = (TextView) view.findViewById(R.id.order_tp_name);
        TextView orderTpDesp = (TextView) view.findViewById(R.id.order_tp_desp);
        TextView orderTodPrice = (TextView) view.findViewById(R.id.order_tod_price);
        TextView orderTodNumber = (TextView) view.findViewById(R.id.order_tod_number);

        String gudsName = orderEvaluteBean.getGoodsName();
        orderTpName.setText( gudsName  );

        String skuName = orderEvaluteBean.getSkuName();
        orderTpDesp.setText( skuName  );

        double gudsPrice = orderEvaluteBean.getPrice();
        // The raw double is appended, so 12.5 shows as "¥12.5" with no second decimal.
        orderTodPrice.setText("¥" +  gudsPrice );

        int gudsCor = orderEvaluteBean.getCount();
        orderTodNumber.setText( "x"+ gudsCor );

        return view;
    }

    public String choosestate(int y) {
        String[] ps = {"删除", "待付款", "待发货", "待收货", "待评价", "已完成", "退货退款", "取消订单", "买家退货待发货", "卖家待收货", "已退款（已完成）","待消费"};
        // Maps a code 0 to 11 onto a fixed label array; any other value throws
        // ArrayIndexOutOfBoundsException.
        return ps[y];
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list's child click events fire for item rows.
        return true;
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
            // Joins name and value with a colon: name "size" and value "L" give "size:L".
            return name + ":" + value;
        }
    }
}
