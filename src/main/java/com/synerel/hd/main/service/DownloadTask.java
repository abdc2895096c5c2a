/*
 * Downloads a file, normally an APK, on a worker thread and shows progress and the outcome in one
 * system notification. downFile prepares a target folder and follows 301/302 by calling itself. It
 * writes the body to disk and returns a VersionManager.DownStatus code. onPostExecute turns that
 * code into an install notification, an error notification or a cancel. The field file links the
 * two steps. When showNotification is false, every notification step is skipped.
 */
package com.synerel.hd.main.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.synerel.hd.R;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.common.utils.FileHelper;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.main.manager.VersionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadTask extends AsyncTask<String, String, Integer> {
    protected Context context;
    protected boolean showNotification;
    protected Notification updateNotification = null;
    protected NotificationManager updateNotificationManager = null;
    /**
     * This random id from 0 to 999 is used by every notify and cancel call of this task, so two
     * tasks may share one notification.
     */
    protected int notifyId = new Random().nextInt(1000);
    /**
     * Set inside downFile before the status code is known, and read by onPostExecute to build the
     * install intent.
     */
    protected File file;

    public DownloadTask(Context context, boolean showNotification) {
        super();
        this.showNotification = showNotification;
        this.context = context;
        updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected Integer doInBackground(String... params) {
        return downFile(params[0], context);
    }

    @Override
    protected void onPostExecute(Integer downstatus) {
        // The Integer is unboxed here; downFile returns a primitive int on every path, so it is
        // never null.
        switch (downstatus) {
            case VersionManager.DownStatus.DOWN_ERROR_400:
            case VersionManager.DownStatus.DOWN_ERROR_500:
            case VersionManager.DownStatus.DOWN_ERROR:
                updateError();
                break;
            // A 404, including the FileNotFoundException path in downFile, shows no error text. It
            // only cancels a notification that was already posted.
            case VersionManager.DownStatus.DOWN_ERROR_404:
                removeNotify();
                break;
            case VersionManager.DownStatus.DOWN_SUCCEED:
                if (showNotification) {
                    initNotificationIfNeed();
                    // Tapping the notification opens the saved file with the APK MIME type, so the
                    // package installer gets it. FLAG_AUTO_CANCEL then dismisses the notification.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    PendingIntent updatePendingIntent = PendingIntent.getActivity(context, 0, i, 0);
                    updateNotification.icon = R.drawable.ic_launcher;
                    updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    updateNotification.contentIntent = updatePendingIntent;
                    // contentView is the RemoteViews set by onPreExecute or notifyStatus. Here the
                    // status text is shown and both progress parts are hidden.
                    updateNotification.contentView.setTextViewText(R.id.update_notification_text, context.getString(R.string.app_name));
                    updateNotification.contentView
                            .setTextViewText(R.id.update_notification_statustext, context.getString(R.string.notification_download_end));
                    updateNotification.contentView.setViewVisibility(R.id.update_notification_statustext, View.VISIBLE);
                    updateNotification.contentView.setViewVisibility(R.id.update_notification_progresstext, View.GONE);
                    updateNotification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
                    updateNotificationManager.notify(notifyId, updateNotification);
                }
                break;
        }
    }

    protected void removeNotify() {
        if (updateNotification != null && updateNotificationManager != null) {
            updateNotificationManager.cancel(notifyId);
        }
    }

    protected void updateError() {
        if (showNotification) {
            initNotificationIfNeed();
            updateNotification.icon = R.drawable.ic_launcher;
            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
            updateNotification.contentIntent = null;
            updateNotification.contentView.setTextViewText(R.id.update_notification_text, context.getString(R.string.app_name));
            updateNotification.contentView.setTextViewText(R.id.update_notification_statustext,
                    context.getString(R.string.notification_download_error));
            updateNotification.contentView.setViewVisibility(R.id.update_notification_statustext, View.VISIBLE);
            updateNotification.contentView.setViewVisibility(R.id.update_notification_progresstext, View.GONE);
            updateNotification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
            updateNotificationManager.notify(notifyId, updateNotification);
        }
    }

    private int downFile(String downUrlName, Context mContext) {
        HttpURLConnection httpConn = null;
        FileOutputStream fileOut = null;
        InputStream inputSteam = null;
        String fileName;
        try {
            int result = 0;
            File tmpFiles = null;
            // When external storage is available, Configure.downappPath is used and anything
            // already in it is deleted first; mkdir creates only the last level of that path.
            // Otherwise FileHelper.getApkFilePath supplies the folder.
            if (FileHelper.isSDCardAvaiable()) {
                tmpFiles = new File(Configure.downappPath);
                if (!tmpFiles.exists()) {
                    tmpFiles.mkdir();
                } else {
                    MyLog.debug(getClass(), "shanchu...");
                    FileHelper.deleteAll(tmpFiles);
                    tmpFiles.mkdir();
                }
            } else {
                tmpFiles = FileHelper.getApkFilePath(mContext);
            }
            URL url = new URL(downUrlName);
            httpConn = (HttpURLConnection) url.openConnection();
            // setFollowRedirects is static and turns off automatic redirects for every
            // HttpURLConnection in the process. With setInstanceFollowRedirects(false) as well, a
            // 301/302 reaches the switch below instead of being followed.
            HttpURLConnection.setFollowRedirects(false);
            httpConn.setRequestProperty("Accept-Charset", "utf-8");
            httpConn.setRequestProperty("User-Agent", "systempatch");
            httpConn.setConnectTimeout(30 * 1000);
            httpConn.setReadTimeout(30 * 1000);
            httpConn.setInstanceFollowRedirects(false);
            // getInputStream already sends the request and reads the response, so the later
            // connect has no further effect. An error status may throw here instead of reaching
            // the switch, and a FileNotFoundException is then reported as DOWN_ERROR_404.
            inputSteam = httpConn.getInputStream();
            int lenghtOfFile = httpConn.getContentLength();
            fileName = getFileName(httpConn, downUrlName);
            // The file and its output stream are created before the status is checked, so a
            // redirect or error response still leaves an empty file on disk.
            file = new File(tmpFiles.getPath() + "/" + fileName);
            MyLog.error(getClass(), tmpFiles.getPath() + "/" + fileName);
            fileOut = new FileOutputStream(tmpFiles.getPath() + "/" + fileName);
            long total = 0;
            int lassProgress = 0;
            byte[] buffer = new byte[1024 * 100];
            int size = 0;
            httpConn.connect();
            int getResponseCode = httpConn.getResponseCode();
            switch (getResponseCode) {
                case 301:
                case 302:
                    String location = httpConn.getHeaderField("location");
                    // A new recursive call downloads the redirect target, preparing the folder
                    // again and overwriting file; its status becomes this call's result.
                    result = downFile(location, mContext);
                    break;
                case 200:
                    while ((size = inputSteam.read(buffer)) != -1) {
                        total += size;
                        // Percent done in integer math, with total a long so that total * 100
                        // cannot overflow. Example: 102,400 of 2,000,000 bytes gives 10,240,000 /
                        // 2,000,000 = 5. If the length is unknown (-1), the value stays at the
                        // previous one and nothing is posted.
                        int progress = lenghtOfFile > 0 ? (int) (total * 100 / lenghtOfFile) : lassProgress;
                        // A notification is posted only when the whole-number percent changes, so
                        // there are at most 100 updates.
                        if (progress != lassProgress) {
                            notifyStatus(mContext, progress);
                        }
                        lassProgress = progress;
                        fileOut.write(buffer, 0, size);
                    }
                    result = VersionManager.DownStatus.DOWN_SUCCEED;
                    break;
                case 404:
                    result = VersionManager.DownStatus.DOWN_ERROR_404;
                    break;
                case 400:
                    result = VersionManager.DownStatus.DOWN_ERROR_400;
                    break;
                case 500:
                    result = VersionManager.DownStatus.DOWN_ERROR_500;
                    break;
                // Any other status is reported as DOWN_SUCCEED without reading the body.
                default:
                    result = VersionManager.DownStatus.DOWN_SUCCEED;
            }
            return result;
        } catch (FileNotFoundException mx) {
            MyLog.error(DownloadTask.class, "error", mx);
            return VersionManager.DownStatus.DOWN_ERROR_404;
        } catch (Exception e) {
            MyLog.error(DownloadTask.class, "error", e);
            return VersionManager.DownStatus.DOWN_ERROR;
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    MyLog.error(DownloadTask.class, "error", e);
                    e.printStackTrace();
                }
            }
            if (inputSteam != null) {
                try {
                    inputSteam.close();
                } catch (IOException e) {
                    MyLog.error(DownloadTask.class, "error", e);
                    e.printStackTrace();
                }
            }
        }

    }

    void initNotificationIfNeed() {
        // Builds the shared notification at most once per task; later calls reuse it and only
        // change its fields.
        if (updateNotification == null) {
            // create the notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(context.getString(R.string.notification_download_start)).setPriority(Notification.PRIORITY_MAX);
            updateNotification = builder.build();
        }
    }

    @Override
    protected void onPreExecute() {
        if (showNotification) {
            initNotificationIfNeed();
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.update_notification);
            rv.setTextViewText(R.id.update_notification_text, context.getString(R.string.app_name));
            rv.setTextViewText(R.id.update_notification_progresstext, "0%");
            rv.setViewVisibility(R.id.update_notification_statustext, View.GONE);
            updateNotification.contentView = rv;
            updateNotificationManager.notify(notifyId, updateNotification);
        }
    }

    /**
     * Called from doInBackground, so it runs on the worker thread and posts directly instead of
     * through publishProgress. Each call puts in a fresh RemoteViews showing the downloading label
     * and a bar at progress out of 100.
     */
    protected void notifyStatus(Context mContext, int progress) {
        if (showNotification) {
            initNotificationIfNeed();
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.update_notification);
            updateNotification.contentView = rv;
            updateNotification.icon = android.R.drawable.stat_sys_download;
            updateNotification.contentView.setTextViewText(R.id.update_notification_text, mContext.getString(R.string.notification_download));
            updateNotification.contentView.setTextViewText(R.id.update_notification_progresstext, progress + "%");
            updateNotification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, progress, false);
            updateNotificationManager.notify(notifyId, updateNotification);

        }
    }

    private String getFileName(HttpURLConnection conn, String downloadUrl) {
        String filename = baseName(downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
        if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
            for (int i = 0; ; i++) {
                // A null value at index i means there are no more headers, which ends the loop.
                String mymine = conn.getHeaderField(i);
                if (mymine == null)
                    break;
                // the status line has no header key
                String key = conn.getHeaderFieldKey(i);
                if (key != null && "content-disposition".equals(key.toLowerCase())) {
                    // The whole header value is lowercased and everything after filename= is taken
                    // as it is. So filename=App.apk gives app.apk, while quotes around the name
                    // would be kept.
                    Matcher m = Pattern.compile(".*filename=(.*)").matcher(mymine.toLowerCase());
                    if (m.find()) {
                        String name = baseName(m.group(1));
                        if (!"".equals(name.trim()))
                            return name;
                    }
                }
            }
            filename = UUID.randomUUID() + ".apk";// 默认取一个文件名
        }
        return filename;
    }

    /**
     * Keeps only the part after the last '/' or '\\', so ../x.apk gives x.apk. For . or .. it
     * returns an empty string, which makes the callers use another name.
     */
    private static String baseName(String name) {
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(index + 1);
        String trimmed = base.trim();
        if (".".equals(trimmed) || "..".equals(trimmed)) {
            return "";
        }
        return base;
    }
}
