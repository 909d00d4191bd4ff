/*
 * Opens city.db at version 1 and creates the single city table that the picker searches.
 */
package cn.beldator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local city store: table city(name, pinyin, cid), filled from the server's city list.
 */
public class MSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "city.db";
    private static final int DB_VERSION = 1;

    public MSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when city.db does not exist yet, so a change to this statement reaches new
        // installs only.
        db.execSQL("create table city (_id integer primary key autoincrement, name varchar(50), pinyin varchar(100), cid varchar(20))");
    }

    /**
     * Does nothing, so raising DB_VERSION leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
