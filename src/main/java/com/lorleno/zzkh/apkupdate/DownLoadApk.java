package com.lorleno.zzkh.apkupdate;

import android.content.Context;

/**
 * Static front of AppDownloadManager: downloads and installs the apk, no progress.
 */
public class DownLoadApk {
    public static void download(Context context, String appUrl, String message, String title) {
        new AppDownloadManager(context).downloadApk(appUrl, title, message);
    }
}
