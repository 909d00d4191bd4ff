/*
 * Shows the picker's search results. changeData swaps in a new list, such as one from
 * DBManager.searchCity, and redraws.
 */
package cn.beldator.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.beldator.R;

/**
 * Search results of the picker, one city name a row. A null list shows no rows.
 */
public class ResultListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<City> mCities;

    public ResultListAdapter(Context mContext, List<City> mCities) {
        this.inflater = LayoutInflater.from(mContext);
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // after a redraw.
        this.mCities = mCities;
    }

    public void changeData(List<City> list) {
        mCities = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a row in that case.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The row layout's root must be a TextView, because the view is cast to one below.
            view = inflater.inflate(R.layout.city_item_search_result_listview, parent, false);
        }
        ((TextView) view).setText(mCities.get(position).getName());
        return view;
    }
}
