package cn.beldator.citylist;

import android.content.Context;

import cn.beldator.database.MSQLiteOpenHelper;

/**
 * Access to the picker's city store, the city table of MSQLiteOpenHelper.
 */
public class DBManager {
    private MSQLiteOpenHelper helper;

    public DBManager(Context context) {
        helper = new MSQLiteOpenHelper(context);
    }
}
