/*
 * Stateless static helpers: dp conversion and screen size from display metrics, soft keyboard show
 * and hide through InputMethodManager, digit and phone-number checks by regex, and device facts
 * such as version name, OS release, model and local IPv4 address.
 */
package com.zs.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zs.tools.AppContext;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Screen, keyboard and device helpers. Methods without a Context use AppContext.appContext.
 */
public class OSUtil {

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast; e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return AppContext.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext.appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Same value as getScreenWidth.
     */
    public static int getW() {
        return getScreenWidth();
    }

    /** The first n characters of s; shorter or null text is returned as it is. */
    public static String getStrNum(String s, int n) {
        return s != null && s.length() > n ? s.substring(0, n) : s;
    }

    private static void hide(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so any view attached to the focused window
        // will do; a view not attached to a window has a null token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        // getCurrentFocus is null when no view has focus, and hide then does nothing.
        if (activity != null) hide(activity, activity.getCurrentFocus());
    }

    public static void hideKeyboardPopWindow(Activity activity) {
        // Uses the decor view, which has a window even when no view has focus.
        if (activity != null) hide(activity, activity.getWindow().getDecorView());
    }

    public static void hideKeyboardPopWindow(Activity activity, EditText editText) {
        hide(activity, editText);
    }

    /** Waits a moment, so an EditText in a popup that is being shown has a window first. */
    public static void showKeyboard(final Activity activity, final EditText editText) {
        if (activity == null) return;
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    public static boolean isNum(String s) {
        // Needs at least one digit and nothing else, so empty text is false.
        return s != null && s.matches("\\d+");
    }

    public static boolean isPhoneNum(String s) {
        // Exactly 11 digits starting with 1, e.g. 13800000000 passes and 23800000000 fails.
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean checkPhoneNum(String s) {
        return isPhoneNum(s);
    }

    public static void vibrate(Context context, long ms) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
    }

    public static String getLocalVersionName(Context context) {
        try {
            // Any failure, such as the package not being found, yields an empty string instead of
            // null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** The first IPv4 address that is not a loopback one, or "" without a network. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4, so IPv6 addresses are skipped; interfaces are
                    // tried in the order the system lists them.
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4) return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
