/*
 * Checks the server for a newer app version, downloads its APK through the system DownloadManager
 * and opens the installer. checkVersion stores the version content and APK path, then
 * handleVersionInfo compares version codes and hands newer content to the UpdateVersionView;
 * startDownload enqueues the download, DownloadObserver reports progress and downloadReceiver
 * handles completion, both finding the task by the id kept in default SharedPreferences.
 * IndexActivity.isUpdateDialogShown and SystemSetActivity.checkingUpdate are cleared when no
 * update is found, storage is missing or a download ends. setListener and a successful
 * checkVersion must precede startDownload.
 */
package com.zx.weipin.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.UpdateVersionBean;
import com.zx.weipin.bean.common.UpdateVersionContentBean;
import com.zx.weipin.mvp.callback.PageStateCallback;
import com.zx.weipin.mvp.callback.UpdateVersionView;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.ui.index.IndexActivity;
import com.zx.weipin.ui.index.set.SystemSetActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.file.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 版本更新管理类
 */
public class AppUpdateManager {
    /**
     * Registered with descendants, so the observer fires for changes to any of this app's download
     * rows; queryProgress filters by the stored id.
     */
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    private final Activity activity;
    private UpdateVersionContentBean versionContent;
    private UpdateVersionView callback;
    /**
     * Set by checkVersion; the same path is the download destination, the validity-check target
     * and the installer URI, so an earlier valid file for the same version is reused.
     */
    private String apkPath;
    /**
     * Copied from the server in handleVersionInfo; "0" routes progress to the notification and
     * background callbacks, "1" to the listener's foreground callbacks, and exitApp treats "1"
     * specially.
     */
    private String updateType = "";
    // 更新通知栏
    private NotificationManager notificationManager;
    //避免重复创建Notification
    private NotificationCompat.Builder notificationBuilder;
    private Intent notificationIntent;
    private PendingIntent pendingIntent;
    private RemoteViews remoteViews;
    /**
     * Fixed id, so every notify call replaces the same notification.
     */
    private int notificationId = 102;
    //下载用
    private long startTime = 0;
    private SharedPreferences prefs;
    /**
     * -1 before any download, 1 after startDownload enqueues one, 0 once it completes, fails or is
     * cancelled in exitApp.
     */
    private int downloadStatus = -1;
    /**
     * Set when the receiver is registered and cleared only by exitApp; the receiver's own
     * unregister path resets downloadStatus alone, so exitApp checks both flags before
     * unregistering.
     */
    private boolean receiverRegistered = false;
    private DownloadObserver contentObserver;

    private PageStateCallback listener;
    private DownloadManager downloadManager;

    /**
     * Receives every download-complete broadcast, so it queries the stored id's row itself. It
     * acts only on success or failure, and both paths unregister the receiver and the observer, so
     * one registration handles one terminal event.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(prefs.getLong("updateDownloadId", 0));
            Cursor c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        // A finished file counts only if it parses as an APK of this same package
                        // with the same signatures; otherwise the error path runs.
                        boolean valid = isApkValid(apkPath);
                        if (valid) {
                            onDownloadSuccess();
                        } else {
                            IndexActivity.isUpdateDialogShown = false;
                            SystemSetActivity.checkingUpdate = false;
                            listener.onError("");
                        }
                        context.unregisterReceiver(downloadReceiver);
                        activity.getContentResolver().unregisterContentObserver(contentObserver);
                        downloadStatus = 0;
                        // A valid download keeps its file and id. An invalid one is removed, and
                        // DownloadManager.remove also deletes the file, so the rejected file is
                        // not left at apkPath.
                        if (!valid) {
                            // 移除下载任务
                            downloadManager.remove(prefs.getLong("updateDownloadId", 0));
                            prefs.edit().remove("updateDownloadId").commit();
                        }
                        break;
                    }
                    // Failure clears the flags and removes the task the same way, reporting an
                    // empty error message.
                    case DownloadManager.STATUS_FAILED:
                        IndexActivity.isUpdateDialogShown = false;
                        SystemSetActivity.checkingUpdate = false;
                        context.unregisterReceiver(downloadReceiver);
                        activity.getContentResolver().unregisterContentObserver(contentObserver);
                        listener.onError("");
                        downloadStatus = 0;
                        // 移除下载任务
                        downloadManager.remove(prefs.getLong("updateDownloadId", 0));
                        prefs.edit().remove("updateDownloadId").commit();
                        break;
                }
            }
            // Closed whether or not a row was found.
            if (c != null) {
                c.close();
            }
        }
    };

    /**
     * The notification fields stay null until prepareNotification.
     */
    public AppUpdateManager(Activity context, UpdateVersionView callback) {
        this.callback = callback;
        this.activity = context;
        downloadManager = (DownloadManager) AppUtil.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Builds the custom layout in its preparing state with zero progress; a null intent falls back
     * to notificationIntent, which opens IndexActivity. FLAG_AUTO_CANCEL removes the notification
     * when it is tapped.
     */
    private void showNotification(String ticker, String message, Intent intent) {
        if (intent == null) {
            pendingIntent = PendingIntent.getActivity(activity, 0, notificationIntent, 0);
        } else {
            pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        }
        remoteViews = new RemoteViews(activity.getPackageName(), R.layout.notification_main);
        remoteViews.setImageViewResource(R.id.appIcon, R.drawable.update_logo);
        remoteViews.setTextViewText(R.id.appNameTV, activity.getString(R.string.app_name));
        remoteViews.setViewVisibility(R.id.appPrepareDownloadTV, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.downloading, View.GONE);
        remoteViews.setTextViewText(R.id.appPrepareDownloadTV, message);
        remoteViews.setTextViewText(R.id.appDownloadSpeedTV, activity.getString(R.string.k_s));
        remoteViews.setTextViewText(R.id.appDownloadProgressTV, "0%");
        remoteViews.setProgressBar(R.id.downloadManagerPB, 0, 0, false);
        notificationBuilder.setTicker(message, remoteViews).setSmallIcon(R.drawable.update_logo).setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.getNotification();
        // Assigning contentView directly makes the custom layout the displayed content.
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * False when the file is missing, cannot be parsed as a package archive, or fails
     * hasSameSigner.
     */
    private boolean isApkValid(String filePath) {
        boolean isValid;
        if (FileUtil.fileExists(filePath)) {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            isValid = info != null && hasSameSigner(pm, info);
        } else {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Requires the archive's package name to equal this app's and a non-empty signature list, then
     * compares installed and archive signatures as sets, so order and duplicates are ignored:
     * installed {A} against archive {A} passes, against {A, B} fails.
     */
    private boolean hasSameSigner(PackageManager pm, PackageInfo archiveInfo) {
        if (!activity.getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures)).equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // A file URI with the APK MIME type hands apkPath to the system installer.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        activity.startActivity(i);
    }

    /**
     * Reached from downloadReceiver, or directly from startDownload when a valid file already
     * exists. With updateType "0" it needs prepareNotification to have run, because
     * showInstallNotification reuses its builder and manager; the installer is opened for every
     * type.
     */
    private void onDownloadSuccess() {
        LogUtil.debug("UpdateVersionManager", "STATUS_SUCCESSFUL");
        IndexActivity.isUpdateDialogShown = false;
        SystemSetActivity.checkingUpdate = false;
        if ("0".equals(updateType)) {
            listener.onBackgroundDownloadDone();
            showInstallNotification();
        } else if ("1".equals(updateType)) {
            listener.onFinish();
            callback.setCancelable(true);
        }
        installApk();
    }

    /**
     * 开始下载应用
     */
    public void startDownload() {
        // Without mounted external storage nothing is registered or enqueued; the flags are
        // cleared and the listener gets the storage error.
        if (!FileUtil.isSdCardMounted()) {
            IndexActivity.isUpdateDialogShown = false;
            SystemSetActivity.checkingUpdate = false;
            listener.onError(AppUtil.getString(R.string.sd_card_error));
            return;
        }
        // An already downloaded, valid APK for this version skips the download.
        if (isApkValid(apkPath)) {
            onDownloadSuccess();
        } else {
            // The receiver and observer are registered before enqueue, so the completion broadcast
            // and the first progress changes of the new task are not missed.
            IndexActivity.isUpdateDialogShown = true;
            downloadStatus = 1;
            LogUtil.debug("UpdateVersionManager", "download isUnregisted:" + downloadStatus);
            receiverRegistered = true;
            activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            // 注册监听下载进度
            contentObserver = new DownloadObserver(null);
            activity.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, contentObserver);

            Uri uri = Uri.parse(versionContent.getVerPath());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // 设置允许使用的网络类型，这里是移动网络和wifi都可以
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // 漫游时不下载
            request.setAllowedOverRoaming(false);
            // The MIME type comes from the URL's extension; for example, an ".apk" URL yields the
            // package-archive type, and an unknown extension gives null.
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionContent.getVerPath())));
            // The system download notification is hidden; the "0" path shows its own through
            // updateProgress.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(true);
            // 设置下载文件保存的路径和文件名：download / 文件名.apk
            request.setDestinationUri(Uri.fromFile(new File(apkPath)));
            // 设置通知的标题
            request.setTitle("版本更新...");
            // 加入下载队列，返回下载ID
            long downloadId = downloadManager.enqueue(request);
            // 更新配置文件,记录当前任务信息
            prefs.edit().putLong("updateDownloadId", downloadId).commit();
        }
    }

    /**
     * 更新下载进度
     */
    public void updateProgress(int downloadSize, int fileSize) {
        // Switches the layout from the preparing text to the speed, percentage and progress bar
        // views.
        remoteViews.setViewVisibility(R.id.appPrepareDownloadTV, View.GONE);
        remoteViews.setViewVisibility(R.id.appDownloadSpeedTV, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.appDownloadProgressTV, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.downloadManagerPB, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.downloading, View.VISIBLE);
        // Milliseconds since prepareNotification set startTime; zero skips the speed text so
        // nothing divides by zero.
        int useTime = (int) (System.currentTimeMillis() - startTime);
        if (useTime != 0 && downloadSize > 0) {
            // Whole bytes per millisecond, scaled to bytes per second: 3,000,000 bytes after 1500
            // ms gives 2000 × 1000 = 2,000,000; 2,000,000 / 1048576 = 1, which is not above 1, so
            // the text is "1953K/S", while 4,000,000 gives 3 and "3M/S".
            int speed = (int) (((long) (downloadSize / useTime)) * 1000);
            String downSpeed = new String();
            if (speed / 1048576 > 1) {
                downSpeed = String.valueOf(speed / 1048576) + "M/S";
            } else {
                downSpeed = String.valueOf(speed / 1024) + "K/S";
            }
            remoteViews.setTextViewText(R.id.appDownloadSpeedTV, downSpeed);
        }
        // DownloadManager reports -1 for an unknown total, so the percentage and bar change only
        // once the size is positive: 5,000,000 of 20,000,000 bytes shows 25%.
        if (fileSize > 0) {
            remoteViews.setTextViewText(R.id.appDownloadProgressTV, downloadSize * 100 / fileSize + "%");
            remoteViews.setProgressBar(R.id.downloadManagerPB, fileSize, downloadSize, false);
        }
        notificationBuilder.setTicker(activity.getString(R.string.downloading), remoteViews).setSmallIcon(R.drawable.update_logo).setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.getNotification();
        notification.contentView = remoteViews;
        // FLAG_NO_CLEAR keeps the progress notification from being swiped away;
        // showInstallNotification later replaces it under the same id with an auto-cancel one.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * The listener is called without null checks from startDownload and the download callbacks, so
     * set it before downloading.
     */
    public void setListener(PageStateCallback listener) {
        this.listener = listener;
    }

    /**
     * 检查新版本
     *
     * @param isHttpError 是否弹框提示没有新版
     */
    public void checkVersion(final boolean isHttpError) {
        // Exceptions in doInBackground leave versionBean null, and onPostExecute then only clears
        // the shared flags, as it does for a non-200 status; a 200 response with no content leaves
        // the flags as they are.
        new NetworkTask(activity) {
            private UpdateVersionBean versionBean;

            @Override
            public void onPostExecute() {
                if (versionBean != null) {
                    if (versionBean.getStatus() == 200) {
                        if (versionBean.getContent() != null) {
                            versionContent = versionBean.getContent();
                            // Version number 12 gives "anliwlpt_12.apk" in the download
                            // subdirectory, so the file name changes with each version.
                            apkPath = FileUtil.getSubDirectory("download") + "anliwlpt_" + versionContent.getVerNum() + ".apk";
                            LogUtil.debug("UpdateVersionManager", "apkAbsolutePath:" + apkPath);
                            handleVersionInfo(isHttpError);
                        }
                    } else {
                        IndexActivity.isUpdateDialogShown = false;
                        SystemSetActivity.checkingUpdate = false;
                    }
                } else {
                    IndexActivity.isUpdateDialogShown = false;
                    SystemSetActivity.checkingUpdate = false;
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> content = new HashMap<>();
                // 2-安卓版本
                content.put("osType", 2);
                Map<String, Object> data = new HashMap<>();
                data.put("inCode", "100078");
                data.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                data.put("content", content);
                try {
                    versionBean = HttpManager.request(activity, data, UpdateVersionBean.class, isHttpError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 准备通知栏
     */
    public void prepareNotification() {
        // 开始下载
        startTime = System.currentTimeMillis();
        notificationBuilder = new NotificationCompat.Builder(activity);
        notificationIntent = new Intent(activity, IndexActivity.class);
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        showNotification(activity.getString(R.string.start_downloading1), activity.getString(R.string.start_download), null);
    }

    /**
     * @param isHttpError 是否弹框提示没有新版
     */
    public void handleVersionInfo(boolean isHttpError) {
        if (versionContent != null) {
            // Integer.valueOf throws NumberFormatException for a non-numeric verNum. Server 12
            // against installed 11 shows the update; an equal or lower code records
            // lastCheckVersionTime, clears the flags and dismisses the dialog, with a toast only
            // when isHttpError is true.
            Integer serverVersionCode = Integer.valueOf(versionContent.getVerNum());
            LogUtil.debug("UpdateVersionManager", "cfgValue:" + serverVersionCode);
            callback.setServerVersionCode(serverVersionCode);
            int versionCode = PackageUtil.getVersionCode(activity);
            if (serverVersionCode > versionCode) {
                Intent intent = new Intent();
                intent.setAction("com.zx.weipin.SYSTEM_STATIC_DATA_ACTION");
                activity.sendBroadcast(intent);
                updateType = versionContent.getUpdateType();
                callback.setUpdateType(updateType);
                versionContent.getVerPath();
                callback.showUpdateContent(versionContent);
            } else {
                LogUtil.debug("UpdateVersionManager", "checked version new");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("lastCheckVersionTime", System.currentTimeMillis());
                editor.commit();
                IndexActivity.isUpdateDialogShown = false;
                SystemSetActivity.checkingUpdate = false;
                if (isHttpError) {
                    AppUtil.showToastRes(R.string.new_verson);
                }
                callback.setForceUpdate(false);
                callback.dismiss();
            }
        }
    }

    /**
     * 显示安装提示
     */
    public void showInstallNotification() {
        // Passing this intent replaces the default IndexActivity target, so tapping the completed
        // notification opens the installer for apkPath.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        showNotification(activity.getString(R.string.download_complete), activity.getString(R.string.download_complete), intent);
    }

    /**
     * 应用退出时
     */
    public void exitApp() {
        if ("1".equals(updateType)) {
            // For updateType "1", exiting cancels an active download and forgets its id before
            // logging out.
            if (downloadStatus == 1 && receiverRegistered) {
                activity.unregisterReceiver(downloadReceiver);
                activity.getContentResolver().unregisterContentObserver(contentObserver);
                downloadStatus = 0;
                receiverRegistered = false;
                // 移除下载任务
                downloadManager.remove(prefs.getLong("updateDownloadId", 0));
                prefs.edit().remove("updateDownloadId").commit();
            }
            AppUtil.logoutToLogin(activity);
        } else {
            LogUtil.debug("UpdateVersionManager", "isUnregisted:" + downloadStatus);
            // While an update check or update dialog is active, the app goes to the home screen
            // instead of logging out; moveTaskToBack is the fallback if the home intent fails to
            // start, and onSentHome runs either way.
            if (SystemSetActivity.checkingUpdate || IndexActivity.isUpdateDialogShown) {
                try {
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    home.addCategory(Intent.CATEGORY_HOME);
                    activity.startActivity(home);
                } catch (Exception e) {
                    activity.moveTaskToBack(true);
                } finally {
                    listener.onSentHome();
                }
            } else {
                AppUtil.logoutToLogin(activity);
            }
        }
    }

    /**
     * Called on each change under DOWNLOADS_URI; it reads the stored task's row and acts only
     * while the task is running, leaving completion to downloadReceiver. Byte counts are read as
     * int.
     */
    private class DownloadObserver extends ContentObserver {
        public DownloadObserver(Handler h) {
            super(h);
        }

        @Override
        public void onChange(boolean selfChange) {
            queryProgress();
        }

        private void queryProgress() {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(prefs.getLong("updateDownloadId", 0));
            Cursor c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_RUNNING:
                        //已经下载文件大小
                        int downloadSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        //下载文件的总大小
                        int fileSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        LogUtil.verbose("tag", "STATUS_RUNNING downloadSize:" + downloadSize + ",fileSize:" + fileSize);
                        // "0" updates the notification and the background progress, "1" reports
                        // foreground progress, and any other updateType gets neither.
                        if ("0".equals(updateType)) {
                            updateProgress(downloadSize, fileSize);
                            listener.onBackgroundProgress(downloadSize, fileSize);
                        } else if ("1".equals(updateType)) {
                            listener.onProgress(downloadSize, fileSize);
                        }
                        break;
                }
            }
            if (c != null) {
                c.close();
            }
        }
    }
}
