/*
 * Finds cities in the local city table by part of their name or pinyin.
 */
package cn.beldator.citylist;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.beldator.database.MSQLiteOpenHelper;

/**
 * Access to the picker's city store, the city table of MSQLiteOpenHelper.
 */
public class DBManager {
    private MSQLiteOpenHelper helper;

    public DBManager(Context context) {
        helper = new MSQLiteOpenHelper(context);
    }

    /**
     * 名称或拼音中含有关键字的城市，按拼音排序
     */
    public List<City> searchCity(String keyword) {
        List<City> result = new ArrayList<>();
        // The keyword is wrapped in % for both placeholders, so it matches anywhere in the name or
        // the pinyin. Sorting by pinyin gives the same order the grouped list uses.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select * from city where name like ? or pinyin like ? order by pinyin",
                new String[]{"%" + keyword + "%", "%" + keyword + "%"});
        while (cursor.moveToNext()) {
            result.add(new City(cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("pinyin")), cursor.getString(cursor.getColumnIndex("cid"))));
        }
        // The cursor is closed once every row has been read. When nothing matches, the result is
        // an empty list.
        cursor.close();
        return result;
    }
}
