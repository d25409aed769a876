/*
 * Stores cookies per host in the private SharedPreferences file "cookie", as one string or as a
 * string set under the host key. The single instance is built on the first getInstance call with
 * double-checked locking on a volatile field, so NetApplication's context must be available by
 * then.
 */
package com.zs.netlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zs.netlibrary.NetApplication;

import java.util.HashSet;

public class CookiePreferenceUtils {
    private static final String TAG = "CookiePreferenceUtils";
    private SharedPreferences sharedPreferences;
    private static final String COOKIE = "cookie";
    private static volatile CookiePreferenceUtils instance;
    private CookiePreferenceUtils() {
        sharedPreferences = NetApplication.getInstance().getNetContext().getSharedPreferences(COOKIE ,Context.MODE_PRIVATE);
    }

    public static CookiePreferenceUtils getInstance() {

        if (instance == null) {
            synchronized (CookiePreferenceUtils.class) {
                if (instance == null) {
                    instance = new CookiePreferenceUtils();
                }
            }
        }
        return instance;
    }

    public String getCookie(String host) {
        // An unknown host gives an empty string, or an empty set in getCookieSet.
        String cookies = sharedPreferences.getString(host,"");
        Log.v(TAG, "getCookie");
        return cookies;
    }

    public HashSet<String> getCookieSet(String host) {
        HashSet<String> cookies = (HashSet<String>) sharedPreferences.getStringSet(host,new HashSet<String>());
        Log.v(TAG, "getCookie");
        return cookies;
    }
    public void setCookie(String host ,String cookie) {

        // commit writes synchronously, and a string and a set stored for the same host replace
        // each other because they share one key.
        sharedPreferences.edit().putString(host,cookie).commit();
        Log.v(TAG, "setCookie");
    }
    public void setCookie(String host ,HashSet<String> cookie) {
        sharedPreferences.edit().putStringSet(host,cookie).commit();
        Log.v(TAG, "setCookie");
    }
}
