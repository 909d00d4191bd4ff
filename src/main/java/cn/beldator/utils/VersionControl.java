/*
 * Checks a server for a newer build of the installed app and, if one exists, offers it in a
 * dialog, downloads the APK to external storage with progress in a notification, and hands the
 * file to the system installer. getUpdate posts to the given URL and passes the parsed version
 * number, force flag and description to isNeedUpdate, which compares them against the installed
 * versionCode. Accepting the dialog calls initNotify before downLoadApk, because showNotify reuses
 * the builder that initNotify creates. The download URL travels from the response to the download
 * through the apkUrl field. The file is opened for install only when its package name and
 * signatures match the running app.
 */
package cn.beldator.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.beldator.R;
import cn.beldator.app.AppManager;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VersionControl {

    /**
     * Set from the tvUrl field of an update response and read by downLoadApk; it stays null until
     * getUpdate has succeeded once.
     */
    private String apkUrl;
    /**
     * Created by initNotify and reused for every progress update in showNotify, so it must exist
     * before the download begins.
     */
    private Notification.Builder mBuilder;

    private Context context;

    public VersionControl(Context context) {
        this.context = context;
    }

    // 获取当前版本名称
    public static String getAppVersionName(Context context) {
        // Starts empty so that a failure caught below yields an empty string; a null or empty
        // versionName from the package is also turned into an empty string by the check further
        // down.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            int versioncode = pi.versionCode;
            Log.e("versionName", versionName);
            Log.e("versioncode", String.valueOf(versioncode));
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * 获取当前最新版本
     *
     * @param versionUrl 获取服务器版本接口
     */
    public void getUpdate(String versionUrl) {
        // Sends a POST with no added parameters; only a successful response is handled, and the
        // error, cancel and finish callbacks do nothing.
        RequestParams params = new RequestParams(versionUrl);
        x.http().post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The response must carry code "100" for the update info to be read,
                            // and any other code is ignored; the fields come from the nested info
                            // object, holding tvVersion, tvUrl, tvDesp and tvIfUpdate.
                            if ("100".equals(jsonObject.getString("code"))) {
                                JSONObject info_list = jsonObject.optJSONObject("info");
                                String version = info_list.getString("tvVersion");
                                info_list.getInt("tvId");
                                apkUrl = info_list.getString("tvUrl");
                                String desp = info_list.getString("tvDesp");
                                String tvIfUpdate = info_list.getString("tvIfUpdate");
                                // tvVersion is parsed as an integer and compared with the
                                // installed versionCode, not with the versionName.
                                isNeedUpdate(Integer.parseInt(version), tvIfUpdate, desp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }

        );
    }

    private void isNeedUpdate(int versionCode, final String ifUpdate, String desp) {
        // Only a strictly greater server number shows the dialog: with an installed versionCode of
        // 11, "12" prompts, while "11" or "10" do nothing.
        if (versionCode > getVersion()) {
            // A tvIfUpdate of "1" marks a forced update: the dialog cannot be cancelled with back
            // or an outside touch, and the negative button quits the app instead of dismissing.
            android.support.v7.app.AlertDialog builder = new android.support.v7.app.AlertDialog.Builder(context)
                    .setMessage("检测有新的版本,确定升级？\n" + desp)
                    .setCancelable(!"1".equals(ifUpdate))
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // initNotify must run first, because showNotify, driven by download
                            // progress, uses the builder it creates.
                            initNotify();
                            downLoadApk();
                        }
                    }).setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For a forced update, the only choices left are to update or to quit.
                            if (ifUpdate.equals("1")) {
                                AppManager.getInstance().quitApp();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).create();
            builder.show();

        }
    }

    /**
     * Downloads apkUrl to a fixed path under external storage, making the folder first and
     * removing any earlier file at that path.
     */
    private void downLoadApk() {
        createFile();
        RequestParams params = new RequestParams(apkUrl);
        String s = Environment.getExternalStorageDirectory().toString();
        File file = new File(s + "/TenYear/Apk/tenyear.apk");
        if (file.exists()) {
            file.delete();
        }

        params.setSaveFilePath(s + "/TenYear/Apk/tenyear.apk");
        // A maximum cache age of zero keeps a cached response from standing in for a fresh
        // download.
        params.setCacheMaxAge(0);
        x.http().get(params,
                new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        // A file whose package name or signing certificates differ from the
                        // running app is deleted and never offered for install.
                        if (!hasSameSigner(result)) {
                            result.delete();
                            return;
                        }
                        Intent intent = new Intent();
                        // NEW_TASK lets startActivity work when the stored context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Byte counts are narrowed to int for the progress bar; for example, a
                        // total of 5,000,000 and a current of 2,500,000 draws the bar half full.
                        showNotify((int) total, (int) current);
                    }
                }

        );
    }

    /**
     * Rebuilds the whole notification layout on each progress call and posts it under the fixed id
     * 668, so each update replaces the same notification rather than adding another.
     */
    private void showNotify(int max, int progress) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification);

        mRemoteViews.setImageViewResource(R.id.notification_iv, R.mipmap.shizhounian);
        // Once current reaches total, for example 1000 of 1000, the text switches to the completed
        // message and the bar is hidden; otherwise the bar is drawn at progress out of max.
        if (progress >= max) {
            mRemoteViews.setTextViewText(R.id.notification_tv, "下载完成");
            mRemoteViews.setViewVisibility(R.id.notification_pb, View.GONE);
        } else {
            mRemoteViews.setTextViewText(R.id.notification_tv, "正在下载新版本");
            mRemoteViews.setProgressBar(R.id.notification_pb, max,progress,false);
        }
        Intent NotificationIntent = new Intent(Intent.ACTION_DELETE);
        PendingIntent TextPendingIntent = PendingIntent.getActivity(context, 0,
                NotificationIntent, 0);
        mBuilder.setContentIntent(TextPendingIntent);
        mBuilder.setContent(mRemoteViews);
        Notification notification = mBuilder.getNotification();
        notification.contentView = mRemoteViews;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(668, notification);
    }

    /**
     * Must run before any showNotify call; it records the start time and the small icon that every
     * later progress update reuses.
     */
    private void initNotify() {
        mBuilder = new Notification.Builder(context);
        mBuilder.setWhen(System.currentTimeMillis()).setOngoing(false)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.shizhounian);
    }

    /**
     * Returns the installed versionCode, falling back to 1 if the package lookup fails, so any
     * server version above 1 then counts as newer.
     */
    public int getVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Accepts the downloaded APK only when it parses, declares this app's package name, and
     * carries signatures equal to the installed package's; a null file, an unparsable archive or a
     * failed lookup all give false.
     */
    private boolean hasSameSigner(File apk) {
        if (apk == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so both
            // must hold the same certificates in the same sequence.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Makes the TenYear/Apk folder, including any missing parents, so the download has a directory
     * to save into.
     */
    private void createFile() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/TenYear/Apk");
        if (!file.exists()) {
            file.mkdirs(); // 能创建多级目录
        }
    }
}
