package com.zs.tools.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times are epoch milliseconds, formatted in the device time zone. */
public class DateFormatUtil {

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatTime(long millis, String pattern) {
        return formatTime(new Date(millis), pattern);
    }

    public static String formatTimestamp(String millis, String pattern) {
        return formatTime(Long.parseLong(millis), pattern);
    }

    /** Today's messages show only HH:mm, older ones the given pattern. */
    public static String getChatTime(long millis, String pattern) {
        String day = "yyyyMMdd";
        boolean today = formatTime(millis, day).equals(formatTime(System.currentTimeMillis(), day));
        return formatTime(millis, today ? "HH:mm" : pattern);
    }
}
