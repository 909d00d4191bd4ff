/*
 * Mirrors SpUtil, but its static put, getters and clear use a preferences file named city. It also
 * has a singleton helper bound to package-named preferences with a shared Editor. The helper has
 * no accessors of its own, so only getInstance and the constructor touch it. Values in city stay
 * apart from those in config, although the helper opens the same package-named file that SpUtil's
 * helper does.
 */
package cn.beldator.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * sp
 */
@SuppressLint("CommitPrefEdits")
public class SpUtilCity {

    private SharedPreferences settings = null;
    private String sPrefsName;
    private Context ctx;

    public static SpUtilCity helper = null;

    /**
     * Keeps the first Context it is given; later calls return the same instance without using
     * their argument.
     */
    public static SpUtilCity getInstance(Context ctx) {
        if (helper == null) {
            helper = new SpUtilCity(ctx);
        }
        return helper;
    }

    private Editor editor = null;

    private SpUtilCity(Context ctx) {
        this.ctx = ctx;
        sPrefsName = this.ctx.getPackageName();
        settings = this.ctx.getSharedPreferences(sPrefsName, Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    /**
     * 保存sp信息
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context,String key,Object object) {
        SharedPreferences sp= context.getSharedPreferences("city", context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // Only String, Integer and Boolean values are stored; any other type commits an unchanged
        // editor.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        }else if(object instanceof Integer){
            editor.putInt(key, (Integer) object);
        }else if(object instanceof Boolean){
            editor.putBoolean(key, (Boolean) object);
        }
        editor.commit();
    }
    /**
     * A missing key gives the string -1 rather than null.
     */
    public static String getString(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences("city", context.MODE_PRIVATE);
        return sp.getString(key, "-1");
    }
    public static int getInt(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences("city", context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }
    public static boolean getBoolean(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences("city", context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
    /**
     * Clears all keys in the city file, whatever the method name suggests.
     */
    public static void clearLoginInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences("city", context.MODE_PRIVATE);
        sp.edit().clear().commit();

    }
}
