package com.zs.tools.log;

import android.util.Log;

import com.zs.tools.AppContext;
import com.zs.tools.utils.DateFormatUtil;
import com.zs.tools.utils.IOCloseUtils;
import com.zs.tools.utils.PathUtil;

import java.io.File;
import java.io.FileWriter;

/**
 * Buffers log lines and appends them to log/yyyyMMdd.log in the app's cache folder when the
 * buffer fills or on flush. log() keeps a line only while MLog.LOG_LEVEL lets debug lines through.
 */
public class FileLog {
    private static final FileLog instance = new FileLog();
    private final StringBuilder buffer = new StringBuilder();

    public static FileLog getInstance() {
        return instance;
    }

    public void log(String tag, String msg) {
        if (MLog.LOG_LEVEL <= Log.DEBUG) logWithoutFilter(tag, msg);
    }

    public synchronized void logWithoutFilter(String tag, String msg) {
        buffer.append(DateFormatUtil.formatTime(System.currentTimeMillis(), "MM-dd HH:mm:ss.SSS"))
                .append(' ').append(tag).append(": ").append(msg).append('\n');
        if (buffer.length() > 8192) flush();
    }

    /** Lines logged before AppContext.appContext is set are dropped here. */
    public synchronized void flush() {
        FileWriter writer = null;
        try {
            if (AppContext.appContext != null && buffer.length() > 0) {
                String name = DateFormatUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd") + ".log";
                writer = new FileWriter(new File(PathUtil.getDataPath("log"), name), true);
                writer.write(buffer.toString());
            }
        } catch (Exception e) {
            Log.e("FileLog", "flush: " + e);
        } finally {
            IOCloseUtils.close(writer);
            buffer.setLength(0);
        }
    }
}
