/*
 * Keeps one process-wide instance that tracks activities by weak reference and replaces the
 * default uncaught-exception handler. On a crash with a reachable top activity, one thread with
 * its own looper shows a non-cancelable dialog whose button finishes the tracked activities and
 * kills the process, while another thread writes a report file and posts it over HTTP. Without
 * such an activity, a single thread reports and then kills the process. init must run first, and
 * an activity counts only between addActivity and removeActivity.
 */
package cn.beldator.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Stack;

public class AppManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static AppManager ourInstance = new AppManager();

    private Application app;

    //弱引用防止被占用，导致无法释放的情况。！！！
    private Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();

    public static AppManager getInstance() {
        return ourInstance;
    }

    private AppManager() {
    }

    /**
     * Calling this again overwrites app and installs a new handler.
     */
    public void init(Application app) {
        this.app = app;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Only the message is logged here; the full stack trace goes into the report file.
                Log.e("uncaughtException", "Thread" + thread.getName() +
                        "\t" + "Throwable" + ex.getMessage());
                // 有顶部Activity时，显示错误对话框
                if (getInstance().getTopActivity() != null) {
                    // 建立一个线程，然后用Looper.prepare()和Looper.loop()来展示。
                    showErrorDialogInNonMainThread();
                    Log.e("uncaughtException", "after");

                    // In this branch the report runs beside the dialog, and the process ends when
                    // the user taps the dialog's button.
                    new Thread() {
                        @Override
                        public void run() {
                            reportError(ex);
                        }
                    }.start();
                } else {
                    // 没有Activity时，上报错误后直接退出
                    new Thread() {
                        @Override
                        public void run() {
                            reportError(ex);
                            // Runs after reportError returns, so the upload attempt finishes
                            // before the process is killed.
                            quitApp();
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * createErrorReport returns its File even if writing failed, so a partial or missing file may
     * be sent; failures are only printed.
     */
    private void reportError(Throwable ex) {
        //1，建立报告file
        File report = createErrorReport(ex);
        //2，上传报告
        uploadErrorReport(report);
    }

    /**
     * Sends the file as the raw POST body; every exception is printed and swallowed, so none
     * reaches the crash handler.
     */
    private void uploadErrorReport(File report) {
        //使用post提交到server
        OutputStream os = null;
        FileInputStream fis = null;
        try {
            URL url = new URL("http://10.0.2.2:8080/p2p/ErrorReportServlet");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);

            os = urlConnection.getOutputStream();
            fis = new FileInputStream(report);

            // 8 << 10 is 8192 bytes.
            byte[] buf = new byte[8 << 10];

            int len = -1;

            // Writes only len bytes per read, so a 10000-byte file goes out as 8192 then 1808
            // bytes.
            while ((len = fis.read(buf)) != -1) {
                os.write(buf, 0, len);
            }

            // Reading the status completes the request; the code is only logged.
            int responseCode = urlConnection.getResponseCode();
            Log.d("uploadReport", responseCode + "");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(os);
            close(fis);
        }
    }

    /**
     * Ignores null and prints close failures, so one failing stream does not stop the next close.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File createErrorReport(Throwable ex) {
        // Named after the current time in milliseconds, so two reports in the same millisecond
        // share one file.
        File result = new File(app.getFilesDir(), System.currentTimeMillis() + "");

        PrintWriter out = null;
        try {
            FileWriter writer = new FileWriter(result);
            out = new PrintWriter(writer);

            out.append("========Build==========\n");
            out.append(String.format("BOARD	%s\n", Build.BOARD));
            out.append(String.format("BOOTLOADER	%s\n", Build.BOOTLOADER));
            out.append(String.format("BRAND	%s\n", Build.BRAND));
            out.append(String.format("CPU_ABI	%s\n", Build.CPU_ABI));
            out.append(String.format("CPU_ABI2	%s\n", Build.CPU_ABI2));
            out.append(String.format("DEVICE	%s\n", Build.DEVICE));
            out.append(String.format("DISPLAY	%s\n", Build.DISPLAY));
            out.append(String.format("FINGERPRINT	%s\n", Build.FINGERPRINT));
            out.append(String.format("HARDWARE	%s\n", Build.HARDWARE));
            out.append(String.format("HOST	%s\n", Build.HOST));
            out.append(String.format("ID	%s\n", Build.ID));
            out.append(String.format("MANUFACTURER	%s\n", Build.MANUFACTURER));
            out.append(String.format("MODEL	%s\n", Build.MODEL));
            out.append(String.format("SERIAL	%s\n", Build.SERIAL));
            out.append(String.format("PRODUCT	%s\n", Build.PRODUCT));
            out.append("========APP==========\n");
            PackageManager pm = app.getPackageManager();
            // An unknown package throws here, and the catch below then leaves out the version and
            // stack trace.
            PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            out.append(String.format("versionCode	%s\n", versionCode));
            out.append(String.format("versionName	%s\n", versionName));
            out.append("========Exception==========\n");
            ex.printStackTrace(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                // Closing flushes buffered text and closes the FileWriter; without it the file
                // could stay empty.
                out.close();
            }
        }

        return result;
    }

    // 在带有Looper的子线程中显示错误对话框
    private void showErrorDialogInNonMainThread() {
        // A new thread prepares its own Looper for the dialog, since the crashed thread, possibly
        // the main one, cannot return to its message loop.
        Thread t = new Thread() {
            @Override
            public void run() {
                Looper.prepare();  //准备Looper.  循环器和当前线程进行绑定
                Log.e("run", "after prepare");
                // 不要丢掉这句，如果子线程不执行Looper.prepare()，那么是实例不了handler的,会抛出运行异常
                showErrorDialog();
                // Blocks while the dialog lives; nothing in this class quits the looper.
                Looper.loop(); // 使当前线程进入消息循环
                Log.e("run", "after loop");
            }
        };
        t.start();
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new
                AlertDialog.Builder(getInstance().getTopActivity());
        builder.setTitle("程序出错了");
        builder.setMessage("程序出错了，非常抱歉对您带来的麻烦，我们已经上传错误报告给开发人员，它们即将修复错误。程序即将退出。");
        builder.setPositiveButton("知道了", endAppOcl);
        // Back and outside taps cannot dismiss it, so the button that ends the app is the only way
        // out.
        builder.setCancelable(false);
        builder.show();
    }

    // 给退出按钮增加监听器
    DialogInterface.OnClickListener endAppOcl = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // killProcess follows at once, so finishing activities may not complete their
            // lifecycle.
            AppManager.getInstance().finishAllActivity();
            AppManager.getInstance().quitApp();
        }
    };

    // 记录活动Activity
    public void addActivity(Activity activity) {
        // The newest entry is on top and is what getTopActivity returns; collected activities
        // leave cleared entries behind.
        activityStack.add(new WeakReference<Activity>(activity));
    }

    // 移除活动Activity
    public void removeActivity(Activity activity) {
        // Searches from the top down and removes only the first match; cleared references hold
        // null and never match.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).get() == activity) {
                activityStack.remove(i);
                break;
            }
        }
    }

    // 获取顶部的Activity
    public Activity getTopActivity() {
        // Null for an empty stack or a cleared top reference; lower entries are not checked.
        return activityStack.isEmpty() ? null :
                activityStack.peek().get();
    }


    // 退出所有的Activity
    public void finishAllActivity() {
        // Goes from bottom to top, skipping cleared references; entries stay in the stack
        // afterwards.
        for (WeakReference<Activity> activityRef : activityStack) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
    }

    public void quitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
