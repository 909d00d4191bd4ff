/*
 * Reuses List_FenlieAdapter's behaviour for the given Eat list and only swaps the row layout after
 * the parent constructor runs.
 */
package cn.beldator.adapter;

import android.content.Context;

import cn.beldator.R;
import cn.beldator.bean.near.Eat;

import java.util.List;

/**
 * 本地生活二级分类网格，每格一个分类名。
 */
public class Grid_fenleiAdapter extends List_FenlieAdapter {

    public Grid_fenleiAdapter(Context context, List<Eat> data) {
        super(context, data);
        layout = R.layout.grid_fenlei_item;
    }
}
