/*
 * Feeds a RecyclerView with OnLineGoods items, each row showing an image, a shortened name, a
 * price with two decimals and the remaining stock. Views are found once in onCreateViewHolder and
 * filled in onBindViewHolder. An optional listener set through setOnItemClickLitener receives the
 * tapped row view and its position.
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

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder>{
    private LayoutInflater inflater;
    private List<OnLineGoods> mData;
    private Context context;

    /**
     * Set this before rows bind, because the click handler is attached only during binding while a
     * listener exists.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    private  OnItemClickLitener mOnItemClickLitener;

    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }



    public RecycleAdapter( Context context, List<OnLineGoods> mData) {

        this.mData = mData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives correct layout params while
        // leaving attachment to RecyclerView.
        View view = inflater.inflate(R.layout.recycler_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.img = (ImageView) view.findViewById(R.id.img);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.price = (TextView) view.findViewById(R.id.price);
        viewHolder.count = (TextView) view.findViewById(R.id.count);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecycleAdapter.ViewHolder holder, final int position) {

        OnLineGoods goods = mData.get(position);
        String imgUrl = goods.getOngLogo();
        String name = goods.getOngName();
        String price = goods.getOngSalePrice();

        // The sale price string must parse as a double, or NumberFormatException is thrown; "12.5"
        // is shown as "12.50".
        Double dou=Double.parseDouble(price);
        DecimalFormat df=new DecimalFormat("0.00");
        price=df.format(dou);
        String count = goods.getOngStore();

        Picasso.with(context).load("http://szn-upload.oss-cn-hangzhou.aliyuncs.com/" + imgUrl).into(holder.img);
        // Names of six or more characters are cut to the first five plus "...", so "ABCDEFG" shows
        // "ABCDE..."; shorter names show whole.
        if(name.length() < 6){
            holder.name.setText(name );
        }else {
            holder.name.setText(name.substring(0,5) + "...");
        }

        holder.price.setText("¥ " + price );

        holder.count.setText("仅剩" +count + "件" );

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so the list passed to the constructor must be non-null.
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView name;
        TextView price;
        TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
