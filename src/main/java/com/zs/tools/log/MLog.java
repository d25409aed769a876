/*
 * Static logging helpers that format a message only when arguments are given, write it to Android
 * Log, then pass it to the FileLog singleton.
 */
package com.zs.tools.log;

import android.text.TextUtils;
import android.util.Log;

public class MLog {
    public static final int LOG_LEVEL = Log.VERBOSE;

    public static void d(String tag, String msg, Object... args) {
        msg = formatString(msg, args);
        Log.d(tag, msg);
        FileLog.getInstance().log(tag, msg);
    }

    public static void e(String tag, String msg, Object... args) {
        msg = formatString(msg, args);
        Log.e(tag, TextUtils.isEmpty(msg) ? "NULL" : msg);
        FileLog.getInstance().logWithoutFilter(tag, msg);
    }

    private static String formatString(String msg, Object... args) {
        // With no args, msg is returned untouched, so d(tag, "50%") logs 50% instead of
        // String.format throwing.
        if (args != null) {
            if (args.length == 0) {
                return msg;
            }
            msg = String.format(msg, args);
        }
        return msg;
    }

    public static void i(String tag, String msg, Object... args) {
        msg = formatString(msg, args);
        // Writes through Log.d, so i messages appear at debug priority.
        Log.d(tag, msg);
        FileLog.getInstance().log(tag, msg);
    }

    public static void v(String tag,String msg,Object... args){
        msg = formatString(msg,args);
        Log.v(tag,msg);
        FileLog.getInstance().log(tag,msg);
    }

}
