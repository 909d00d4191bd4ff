/*
 * Binds a flat list of cart products, one row each, with a checkbox, price, count and an edit mode
 * that reveals delete, quantity stepper and finish controls. Selection is written to the bean and
 * reported through CheckInterface.checkGroup. Quantity changes and deletion are only forwarded to
 * ModifyCountInterface with the row's list position. Rows in edit mode are kept in the editing
 * set, so a recycled row shows the right controls for the product it now displays, and deletion
 * first asks for confirmation in an AlertDialog.
 */
package cn.beldator.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.GoodsBean;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GouwucheAdapter2 extends BaseAdapter {

    private Context context;
    private List<GoodsBean.GoodsDetailsBean> list;
    private ModifyCountInterface modifyCountInterface;
    private CheckInterface checkInterface;
    /**
     * Holds the products whose row is in edit mode. Membership relies on GoodsDetailsBean's equals
     * and hashCode, and entries leave only through finish or a confirmed delete.
     */
    private Set<GoodsBean.GoodsDetailsBean> editing = new HashSet<GoodsBean.GoodsDetailsBean>();

    public GouwucheAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and refreshes; the caller's list is used directly, not copied.
     */
    public void setShoppingCartBeanList(List<GoodsBean.GoodsDetailsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before
        // setShoppingCartBeanList is called.
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder caches every row view. The listeners below are set again on each bind so they
        // capture this bind's position and bean.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gouwuche_product2, parent, false);
            holder = new ViewHolder();
            holder.ck_chose = (CheckBox) convertView.findViewById(R.id.ck_chose);
            holder.img_logo = (ImageView) convertView.findViewById(R.id.item_confirm_product_img);
            holder.img_update = (ImageView) convertView.findViewById(R.id.iv_gouwuche_xiugai);
            holder.name = (TextView) convertView.findViewById(R.id.item_gouwuche_product_name);
            holder.guige = (TextView) convertView.findViewById(R.id.item_gouwuche_product_spec);
            holder.layout_gouwuche_product = (RelativeLayout) convertView.findViewById(R.id.layout_gouwuche_product);
            holder.count = (TextView) convertView.findViewById(R.id.item_gouwuche_product_count);
            holder.price = (TextView) convertView.findViewById(R.id.item_gouwuche_product_price);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.modify= (LinearLayout) convertView.findViewById(R.id.linear_modify);
            holder.finish= (TextView) convertView.findViewById(R.id.finish);
            holder.add= (TextView) convertView.findViewById(R.id.product_num_add);
            holder.inCrease= (TextView) convertView.findViewById(R.id.product_num_minus);
            holder.number= (TextView) convertView.findViewById(R.id.product_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodsBean.GoodsDetailsBean goodsDetailsBean = list.get(position);

        String imgUrl = goodsDetailsBean.getGoodLogo();
        String name = goodsDetailsBean.getGoodName();
        String guige = goodsDetailsBean.getGoodSpec();
        final Double money = goodsDetailsBean.getGoodPrice();
        int count = goodsDetailsBean.getGoodQuantity();

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)// 设置缩放类型为到宽
                .setLoadingDrawableId(R.mipmap.fuzhuang) // 设置加载过程中的图片
                .setFailureDrawableId(R.mipmap.fuzhuang) // 设置加载失败后的图片
                .setUseMemCache(true) // 设置支持内存缓存
                .build();
        x.image().bind(holder.img_logo, imgUrl, imageOptions);

        holder.img_update.setImageResource(R.mipmap.edit_icon);
        holder.name.setText(name);
        holder.guige.setText(guige);

        // The price is printed with two decimals, so 12.5 shows as "¥12.50".
        holder.price.setText("¥"+new DecimalFormat("0.00").format(money));
        // The count appears twice: for a count of 3, the normal view shows "x3" and the edit-mode
        // stepper shows "3".
        holder.count.setText("x"+count);
        holder.number.setText(count+"");

        // Set before the listener is attached. Because an OnClickListener is used rather than an
        // OnCheckedChangeListener, this programmatic setChecked fires no callback.
        holder.ck_chose.setChecked(goodsDetailsBean.isChildSelected());
        final ViewHolder finalHolder = holder;
        holder.ck_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state; the bean is updated before checkGroup runs so the callback sees it.
                goodsDetailsBean.setChildSelected(((CheckBox) v).isChecked());
                checkInterface.checkGroup(position, ((CheckBox) v).isChecked());

            }
        });

        // Edit mode is held in the adapter, not in the bean, and restored on each bind.
        boolean editMode = editing.contains(goodsDetailsBean);
        holder.img_update.setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.modify.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.finish.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Entering and leaving edit mode update the set and flip visibility on this row's own
        // views directly, without notifyDataSetChanged.
        holder.img_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing.add(goodsDetailsBean);
                finalHolder.img_update.setVisibility(View.GONE);
                finalHolder.delete.setVisibility(View.VISIBLE);
                finalHolder.modify.setVisibility(View.VISIBLE);
                finalHolder.finish.setVisibility(View.VISIBLE);
            }
        });

        holder.finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing.remove(goodsDetailsBean);
                finalHolder.img_update.setVisibility(View.VISIBLE);
                finalHolder.delete.setVisibility(View.GONE);
                finalHolder.modify.setVisibility(View.GONE);
                finalHolder.finish.setVisibility(View.GONE);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the user confirms. The negative button has an empty
                // handler, so it only closes the dialog.
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle("操作提示");
                alert.setMessage("您确定要将这些商品从购物车中移除吗？");
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The bean leaves the edit set before childDelete, so a removed product
                        // does not linger in it. childDelete receives the position captured at
                        // this bind, and the row then returns to normal mode.
                        editing.remove(goodsDetailsBean);
                        modifyCountInterface.childDelete(position);
                        finalHolder.img_update.setVisibility(View.VISIBLE);
                        finalHolder.delete.setVisibility(View.GONE);
                        finalHolder.modify.setVisibility(View.GONE);
                        finalHolder.finish.setVisibility(View.GONE);
                    }
                });
                alert.show();
            }
        });

        // The stepper reports the list position, the count TextView to update and the checkbox
        // state, which the bind and the click handler above keep equal to the bean's flag.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doIncrease(position, finalHolder.number, finalHolder.ck_chose.isChecked());
            }
        });

        holder.inCrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(position, finalHolder.number, finalHolder.ck_chose.isChecked());
            }
        });
        return convertView;
    }

    /**
     * 单选接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param position 元素位置
         * @param isChecked 元素选中与否
         */
        void checkGroup(int position, boolean isChecked);
    }

    /**
     * 改变数量的接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param position      组元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked     子元素选中与否
         */
        void doIncrease(int position, View showCountView, boolean isChecked);

        /**
         * 删减操作
         *
         * @param position      组元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked     子元素选中与否
         */
        void doDecrease(int position, View showCountView, boolean isChecked);

        /**
         * Receives the list position of the row whose delete was confirmed.
         */
        void childDelete(int position);
    }

    /**
     * Holds every view of a row, so rebinding needs no findViewById.
     */
    private class ViewHolder {
        CheckBox ck_chose;
        ImageView img_logo;
        ImageView img_update;
        TextView name;
        TextView guige;
        TextView count;
        TextView price;
        RelativeLayout layout_gouwuche_product;
        ImageView delete;
        LinearLayout modify;
        TextView finish;
        TextView add;
        TextView inCrease;
        TextView number;
    }
}
