package cn.beldator.app;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

/**
 * The Application. app is set in onCreate, before any activity runs. Activities handed to
 * addActivity go onto AppManager's activity stack, and exit finishes all of them.
 */
public class MyApp extends Application {

    public static MyApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        x.Ext.init(this);
        AppManager.getInstance().init(this);
    }

    // 记录要随退出一起关闭的Activity
    public void addActivity(Activity activity) {
        AppManager.getInstance().addActivity(activity);
    }

    // 关闭所有记录的Activity
    public void exit() {
        AppManager.getInstance().finishAllActivity();
    }
}
