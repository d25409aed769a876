/*
 * Keeps the token, sign, location, sound status, first-run flag, cpDiffSex and base URLs in one
 * private SharedPreferences file named key_token, behind a lazily created singleton. Getters
 * return fixed defaults when a key is absent, and savers use apply, so a change is visible in
 * memory at once and written to disk in the background. OkRequest reads the token, version and
 * base URLs from here on each request.
 */
package com.zs.netlibrary.http.request.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zs.netlibrary.NetApplication;

public class TokenUtils {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static TokenUtils instance;

    private SharedPreferences preferences;
    private static final String TOKEN_KEY = "key_token";
    /**
     * The constructor overwrites this literal with the Android release string, which is what the
     * version headers carry.
     */
    private String version = "v1.0.0";
    /**
     * Computed once at class initialization from NetApplication's root URL, so it does not follow
     * later saveRootUrl calls and needs NetApplication ready when the class first loads.
     */
    private static final String url = NetApplication.getInstance().getRootUrl() + "/login/refreshToken";

    private TokenUtils() {
        // Relies on NetApplication already holding a context by the first getInstance call.
        preferences =
                NetApplication.getInstance().getNetContext().getSharedPreferences(TOKEN_KEY, Context.MODE_PRIVATE);
        version = Build.VERSION.RELEASE;
    }

    public static TokenUtils getInstance() {
        if (instance == null) {
            synchronized (TokenUtils.class) {
                if (instance == null) {
                    instance = new TokenUtils();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        // Empty when nothing is stored; the interceptor in OkRequest treats an empty token as no
        // token.
        return preferences.getString("token", "");
    }

    public int getCpDiffSex() {
        return preferences.getInt("cpDiffSex", 0);
    }

    public String getLongitude() {
        // Coordinates are stored as strings and default to "0.0" until saved.
        return preferences.getString("longitude", "0.0");
    }

    public String getLatitude() {
        return preferences.getString("latitude", "0.0");
    }

    public String getSoundStatus() {
        return preferences.getString("sound_status", "on");
    }

    public String getTimSign() {
        return preferences.getString("sign", "");
    }

    public int isFirst() {
        // The key is spelled "isFrist" both here and in saveIsFirst; the two must stay in step or
        // the flag reads back as 0.
        return preferences.getInt("isFrist", 0);
    }

    public String getVersion() {
        return version;
    }

    public String getRootUrl() {
        // The empty default means sendPostRequest would turn a "null"-prefixed URL into a bare
        // path.
        return preferences.getString("root_url", "");
    }

    public String getSocketUrl() {
        return preferences.getString("socket_url", "");
    }

    public void saveCpDiffSex(int sex) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("cpDiffSex", sex);
        editor.apply();
    }

    public void saveLatitude(String latitude) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("latitude", latitude);
        editor.apply();
    }

    public void saveLongitude(String longitude) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("longitude", longitude);
        editor.apply();
    }

    public void saveSoundStatus(String soundStatus) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sound_status", soundStatus);
        editor.apply();
    }

    /**
     * Only overwrites the stored token; no request is made.
     */
    public void refreshToken(String token) {
        saveToken(token);
    }

    public void saveToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * Writes empty strings instead of removing the keys, which getToken and getTimSign return just
     * as they would for absent keys.
     */
    public void clearToken() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", "");
        editor.putString("sign", "");
        editor.apply();
        editor.commit();
    }

    public void saveTimSign(String sign) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sign", sign);
        editor.apply();
    }

    public void saveIsFirst(int isFirst) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("isFrist", isFirst);
        editor.apply();
    }

    public void saveRootUrl(String url) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("root_url", url);
        editor.apply();
    }

    public void saveSocketUrl(String socketUrl) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("socket_url", socketUrl);
        editor.apply();
    }
}
