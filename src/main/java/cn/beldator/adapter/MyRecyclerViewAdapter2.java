/*
 * Binds goods records to a RecyclerView in a staggered style, each item showing name, sale price
 * and a logo image whose height is picked at random per position. Heights are drawn once in the
 * constructor, so a position keeps its height whenever it is rebound. Optional click and
 * long-click listeners are attached to the image during binding, so they must be registered before
 * items are bound to take effect on them.
 */
package cn.beldator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.OnLineGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyRecyclerViewAdapter2 extends RecyclerView.Adapter<MyRecyclerViewAdapter2.MyViewHolder> {
    private Context context;
    private List<OnLineGoods> list;
    /**
     * One height in pixels per list position, each from 100 to 299, applied as the image's layout
     * height.
     */
    private List<Integer> heightList;


    /**
     * item点击接口
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerItemClickListener mOnItemClickListener;

    /**
     * item长按接口
     */
    public interface onRecyclerItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private onRecyclerItemLongClickListener mOnItemLongClickListener;

    public MyRecyclerViewAdapter2(Context context, List<OnLineGoods> list) {
        this.context = context;
        this.list = list;
        heightList = new ArrayList<>();//随机高度
        for (int i = 0; i < list.size(); i++) {
            // nextInt(200) yields 0 to 199, so adding 100 gives 100 to 299; a draw of 57 gives a
            // height of 157.
            int h = new Random().nextInt(200) + 100;
            heightList.add(h);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item2_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        holder.goodName.setText("" + list.get(position).getOngName());
        holder.price.setText(list.get(position).getOngSalePrice());

        //动态设置控件随机高度
        ViewGroup.LayoutParams params = holder.img_recycler.getLayoutParams();
        // The view's existing params are changed and set back, so the new height takes effect on a
        // recycled holder too.
        params.height = heightList.get(position);
        holder.img_recycler.setLayoutParams(params);

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .setSize(300, 300)
                .build();
        // Logos not starting with "http" are treated as relative paths and get the fixed media
        // host prefix; full URLs are loaded as they are, with the same placeholder drawable shown
        // while loading or on failure.
        if (!list.get(position).getOngLogo().startsWith("http")) {
            x.image().bind(holder.img_recycler, "http://media.example/" + list.get(position).getOngLogo(), imageOptions);
        } else {
            x.image().bind(holder.img_recycler, list.get(position).getOngLogo(), imageOptions);
        }

        // The holder is read inside the handler instead of capturing position, so the reported
        // position is the item's place at click time.
        if (mOnItemClickListener != null) {
            holder.img_recycler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //getLayoutPosition()拿到这个item的位置
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }

        if (mOnItemLongClickListener != null) {
            holder.img_recycler.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //getLayoutPosition()拿到这个item的位置
                    mOnItemLongClickListener.onItemLongClick(v, holder.getLayoutPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * item点击的监听的方法,给item设置事件监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * item长按点击的监听的方法
     *
     * @param onItemLongClickListener
     */
    public void setOnItemLongClickListener(onRecyclerItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView goodName, price;
        public ImageView img_recycler;

        public MyViewHolder(View itemView) {
            super(itemView);
            goodName = (TextView) itemView.findViewById(R.id.goodsName);
            price = (TextView) itemView.findViewById(R.id.price);
            img_recycler = (ImageView) itemView.findViewById(R.id.img_recycler);
        }
    }
}
