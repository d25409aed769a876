/*
 * Shows short messages through one shared Toast built from the application context. The first call
 * creates it, and later calls only change its text and duration before showing it again, so a new
 * message replaces the current one instead of waiting behind it.
 */
package com.zs.tools.utils;

import android.widget.Toast;

import com.zs.tools.AppContext;

public class ToastUtil {

    private static Toast toast;

    /**
     * Overloads without a duration reset it to LENGTH_SHORT, because the shared Toast keeps
     * whatever duration the last call set.
     */
    public static void showToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(AppContext.appContext, resId,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showToast(int resId, int duration) {
        if (toast == null) {
            toast = Toast
                    .makeText(AppContext.appContext, resId, duration);
        } else {
            toast.setText(resId);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(AppContext.appContext, text,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showToast(String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(AppContext.appContext, text,
                    duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
