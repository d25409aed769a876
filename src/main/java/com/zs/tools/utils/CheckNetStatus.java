/*
 * Reports whether the active network is connected, using the application Context;
 * AppContext.appContext must be set before the first call.
 */
package com.zs.tools.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zs.tools.AppContext;

public class CheckNetStatus {

    public static boolean checkNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
