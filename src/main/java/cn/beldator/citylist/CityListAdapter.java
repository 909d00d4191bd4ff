/*
 * Builds the city picker's single ListView from a pinyin-sorted city list. The constructor adds
 * two placeholder rows at the top, records where each first letter starts for getLetterPosition,
 * and picks the hot cities that occur in the list. getView draws row 0 from the state set by
 * updateLocateState, row 1 as a grid of hot cities, and each later row as a city with a letter
 * header where a new letter begins. Clicks on all three kinds of row go to one
 * OnCityClickListener.
 */
package cn.beldator.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.beldator.R;

/**
 * The picker's list: a row with the located city, a row of hot cities, then every city grouped by
 * the first letter of its pinyin (the list must come sorted by pinyin). The first two rows carry
 * the pinyin "0" and "1", which PinyinUtils names 定位 and 热门, so the side bar reaches them too.
 */
public class CityListAdapter extends BaseAdapter {
    /**
     * Row kinds: 0 is the located city, 1 the hot cities, 2 every other city.
     */
    private static final int VIEW_TYPE_COUNT = 3;
    /**
     * 热门城市，只显示城市列表里有的
     */
    private static final String[] HOT_CITIES = {"北京", "上海", "广州", "深圳", "杭州", "南京", "天津", "武汉", "重庆"};

    private LayoutInflater inflater;
    private List<City> mCities;
    private List<String> hotCities;
    /**
     * Maps a first letter to the position of its first row. It is built once in the constructor,
     * so it only matches the list passed there.
     */
    private HashMap<String, Integer> letterIndexes;
    private OnCityClickListener onCityClickListener;
    /**
     * One of the LocateState values; it stays at locating until updateLocateState is called.
     */
    private int locateState = LocateState.LOCATING;
    private String locatedCity;

    public CityListAdapter(Context mContext, List<City> mCities) {
        // Copies the caller's list so the two placeholders added next leave the caller's list
        // unchanged.
        this.mCities = new ArrayList<>(mCities);
        this.inflater = LayoutInflater.from(mContext);
        // Placeholders take positions 0 and 1. Real cities therefore start at 2, and every
        // position from 2 on has a row above it.
        this.mCities.add(0, new City("定位", "0", null));
        this.mCities.add(1, new City("热门", "1", null));
        letterIndexes = new HashMap<>();
        // Stores only the first position of each letter. Example: with cities sorted as anqing,
        // baoding, beijing after the two placeholders, A maps to 2 and B to 3.
        for (int i = 0; i < this.mCities.size(); i++) {
            String currentLetter = PinyinUtils.getFirstLetter(this.mCities.get(i).getPinyin());
            String previousLetter = i >= 1 ? PinyinUtils.getFirstLetter(this.mCities.get(i - 1).getPinyin()) : "";
            if (!currentLetter.equals(previousLetter)) {
                letterIndexes.put(currentLetter, i);
            }
        }
        // 列表中的名称可能带“市”，按前缀匹配
        hotCities = new ArrayList<>();
        // Walks the caller's list, not the copy, so a placeholder can never match. The order
        // follows HOT_CITIES, and a hot city with no matching name is left out; for example, if no
        // name starts with 天津, the grid has one fewer cell.
        for (String hot : HOT_CITIES) {
            for (City city : mCities) {
                // break keeps only the first name found for each hot city.
                if (city.getName() != null && city.getName().startsWith(hot)) {
                    hotCities.add(city.getName());
                    break;
                }
            }
        }
    }

    /**
     * 更新定位状态
     */
    public void updateLocateState(int state, String city) {
        this.locateState = state;
        this.locatedCity = city;
        // Redraws so row 0 shows the text for the new state.
        notifyDataSetChanged();
    }

    /**
     * 获取字母索引的位置，没有该字母时为-1
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 keep their own type, and any later position maps to 2; position 5, for
        // example, gives 2.
        return position < VIEW_TYPE_COUNT - 1 ? position : VIEW_TYPE_COUNT - 1;
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:     //定位
                // Rows 0 and 1 are inflated anew on every call rather than reusing view.
                // bindHotCities adds rows to its container, and a reused view would already hold
                // them.
                view = inflater.inflate(R.layout.city_view_locate_city, parent, false);
                TextView state = (TextView) view.findViewById(R.id.tv_located_city);
                switch (locateState) {
                    case LocateState.LOCATING:
                        state.setText("正在定位...");
                        break;
                    case LocateState.FAILED:
                        state.setText("定位失败，点击重新定位");
                        break;
                    case LocateState.SUCCESS:
                        state.setText(locatedCity);
                        break;
                }
                state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCityClickListener == null) {
                            return;
                        }
                        // While locating, a click does nothing. After a failure it asks the
                        // listener to locate again, and after a success it reports the located
                        // city as the choice.
                        if (locateState == LocateState.FAILED) {
                            onCityClickListener.onLocateClick();
                        } else if (locateState == LocateState.SUCCESS) {
                            onCityClickListener.onCityClick(locatedCity);
                        }
                    }
                });
                break;
            case 1:     //热门
                view = inflater.inflate(R.layout.city_view_hot_city, parent, false);
                LinearLayout container = (LinearLayout) view.findViewById(R.id.layout_hot_city);
                bindHotCities(container);
                break;
            case 2:
                CityViewHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.city_item_city_listview, parent, false);
                    holder = new CityViewHolder();
                    holder.letter = (TextView) view.findViewById(R.id.tv_item_city_listview_letter);
                    holder.name = (TextView) view.findViewById(R.id.tv_item_city_listview_name);
                    view.setTag(holder);
                } else {
                    // Type 2 views are recycled through their holder. Every field is set again
                    // below, because the view may still carry another city's values.
                    holder = (CityViewHolder) view.getTag();
                }
                // final so that the click handler reports this row's name.
                final String city = mCities.get(position).getName();
                holder.name.setText(city);
                String currentLetter = PinyinUtils.getFirstLetter(mCities.get(position).getPinyin());
                // position - 1 is at least 1 here, since type 2 starts at position 2. The header
                // shows only when the letter differs from the row above, so each letter's first
                // city gets it.
                String previousLetter = PinyinUtils.getFirstLetter(mCities.get(position - 1).getPinyin());
                if (!currentLetter.equals(previousLetter)) {
                    holder.letter.setVisibility(View.VISIBLE);
                    holder.letter.setText(currentLetter);
                } else {
                    holder.letter.setVisibility(View.GONE);
                }
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCityClickListener != null) {
                            onCityClickListener.onCityClick(city);
                        }
                    }
                });
                break;
        }
        return view;
    }

    /**
     * 热门城市每行3个
     */
    private void bindHotCities(LinearLayout container) {
        LinearLayout row = null;
        for (int i = 0; i < hotCities.size(); i++) {
            // Every third city starts a new row. With 8 hot cities, rows begin at i = 0, 3 and 6,
            // and the last row fills only two cells.
            if (i % 3 == 0) {
                row = (LinearLayout) inflater.inflate(R.layout.city_hot_row, container, false);
                container.addView(row);
            }
            // Each row layout must hold at least three TextView children. Cells beyond the number
            // of cities are left in the state the layout gives them.
            TextView item = (TextView) row.getChildAt(i % 3);
            final String city = hotCities.get(i);
            item.setText(city);
            item.setVisibility(View.VISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener != null) {
                        onCityClickListener.onCityClick(city);
                    }
                }
            });
        }
    }

    /**
     * Holds the letter header and name views of a recycled type 2 row.
     */
    public static class CityViewHolder {
        TextView letter;
        TextView name;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    /**
     * onCityClick receives a city name from any kind of row. onLocateClick is only called after a
     * failed location.
     */
    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }
}
