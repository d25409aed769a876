package com.lorleno.zzkh.apkupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Downloads the new apk with the system DownloadManager and opens the installer when it is done.
 * Progress reaches the listener while the screen is resumed; progress == max or max == -1 (failed)
 * ends the download.
 */
public class AppDownloadManager {
    private static final String APK_NAME = "update.apk";
    private final Context context;
    private final DownloadManager manager;
    private OnUpdateListener listener;
    private long downloadId = -1;
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            int[] state = query();
            if (state != null && state[0] == DownloadManager.STATUS_RUNNING && listener != null) {
                listener.update(state[1], state[2]);
            }
        }
    };
    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
            c.unregisterReceiver(this);
            int[] state = query();
            boolean ok = state != null && state[0] == DownloadManager.STATUS_SUCCESSFUL;
            if (listener != null) listener.update(ok ? state[2] : 0, ok ? state[2] : -1);
            if (ok) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(manager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        }
    };

    public AppDownloadManager(Context context) {
        this.context = context;
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void setUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * title and description are shown in the download notification.
     */
    public void downloadApk(String url, String title, String description) {
        new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME).delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        downloadId = manager.enqueue(request);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        Context app = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(completeReceiver, filter);
        }
    }

    public void resume() {
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer);
    }

    public void onPause() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * {status, bytes so far, total bytes} of the current download, or null if there is none.
     */
    private int[] query() {
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) return null;
        try {
            if (!cursor.moveToFirst()) return null;
            return new int[]{cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))};
        } finally {
            cursor.close();
        }
    }

    public interface OnUpdateListener {
        void update(int progress, int max);
    }
}
