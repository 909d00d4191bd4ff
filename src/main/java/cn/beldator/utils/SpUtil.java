/*
 * Stores app settings in two SharedPreferences files. The static put, getString, getInt,
 * getBoolean and clearLoginInfo methods open a file named config from whatever Context they
 * receive. The tm-id, buy-score and city-id accessors instead go through the static helper, which
 * holds preferences named after the package together with one shared Editor. getInstance must run
 * before those accessors, because they read helper directly. Every write commits synchronously.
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
public class SpUtil {

    private SharedPreferences settings = null;
    private String sPrefsName;
    private Context ctx;

    public static SpUtil helper = null;

    /**
     * Creates the instance on the first call and keeps that first Context; later calls ignore
     * their argument and return the same object.
     */
    public static SpUtil getInstance(Context ctx) {
        if (helper == null) {
            helper = new SpUtil(ctx);
        }
        return helper;
    }

    private Editor editor = null;

    private SpUtil(Context ctx) {
        this.ctx = ctx;
        sPrefsName = this.ctx.getPackageName();
        settings = this.ctx.getSharedPreferences(sPrefsName, Context.MODE_PRIVATE);
        // One Editor is kept for the object's life and reused by every setter, with commit called
        // after each put so each value is written at once.
        editor = settings.edit();
    }

    /**
     * 保存sp信息
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context,String key,Object object) {
        SharedPreferences sp= context.getSharedPreferences("config", context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // Only String, Integer and Boolean are stored; any other type, including null, matches no
        // branch, so the commit writes nothing new.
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
     * A missing key yields the string -1 rather than null or empty, unlike getTmId, which defaults
     * to empty.
     */
    public static String getString(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
        return sp.getString(key, "-1");
    }
    public static int getInt(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }
    public static boolean getBoolean(Context context,String key) {
        SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
    /**
     * Clears every key in the config file, not only login entries; the package-named file used by
     * helper is left untouched.
     */
    public static void clearLoginInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
        sp.edit().clear().commit();

    }
    public Context getCtx() {
        return ctx;
    }

    //-----------------------------------------------------------

    private static final String TM_BUY_SCORE = "tmBuyScore";
    public static final String TMID = "tm_id";
    public static final String TM_PHONE = "tmPhone";
    public static final String TM_P_ADDRESS = "tmPAddress";//采购提货地区编号
    public static final String TM_C_ADDRESS = "tmCAddress";//采购地址
    public static final String TM_O_ADDRESS = "tmOAddress";//配送地址
    public static final String TM_DETAIL_ADDRESS = "tmAddressDetail";//详细地址
    public static final String TM_HEAD_PIC = "tmHeadPic";//头像
    public static final String TM_NICK_NAME = "tmNickName";//昵称
    public static final String TM_NAME = "tmName";//姓名
    public static final String TM_RECOMMEND = "tmRecommend";//推广码
    public static final String TM_QQ = "tmqq";
    public static final String TM_WECHAT = "tmWeChat";
    public static final String TM_ACCOUNT = "USERID";
    public static final String TM_PASSWORD = "USER";

    private static final String TM_ONE_BUY_SCORE = "tmOneBuyScore";
    private static final String CITY_ID = "city_id";


    /**
     * Reads from the package-named file, not config, so a value saved with put under TMID is not
     * seen here.
     */
    public static String getTmId() {
        return helper.settings.getString(TMID, "");
    }
    public static void setTmId(String tm_id) {
        helper.editor.putString(TMID, tm_id);
        helper.editor.commit();
    }

    public static String getTmBuyScore(){
        return helper.settings.getString(TM_BUY_SCORE, "");
    }
    public static void setTmBuyScore(String buyScore){
        helper.editor.putString(TM_BUY_SCORE,buyScore);
        helper.editor.commit();
    }

    public static String getCityId(){
        return helper.settings.getString(CITY_ID, "");
    }
    public static void setCityId(String city_id){
        helper.editor.putString(CITY_ID,city_id);
        helper.editor.commit();
    }
}
