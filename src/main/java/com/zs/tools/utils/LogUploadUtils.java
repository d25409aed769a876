package com.zs.tools.utils;

import android.util.Log;

import com.zs.tools.log.FileLog;

/** Keeps a message for upload: it goes to logcat and, unfiltered, to the log file. */
public class LogUploadUtils {
    private static final String TAG = "LogUpload";

    public static void upload(String msg) {
        Log.i(TAG, msg);
        FileLog.getInstance().logWithoutFilter(TAG, msg);
    }
}
