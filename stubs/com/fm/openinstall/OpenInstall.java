// Stand-in for the OpenInstall attribution SDK: the data comes from the launch intents themselves (query parameters
// or extras "channel" and "data"); the first intent with data is taken as the install's, none by default.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    private static AppData installData;
    /** Registrations reported, recorded for inspection. */
    public static int registerCount;

    public static void init(Context context) {
    }

    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        boolean query = uri != null && uri.isHierarchical() && uri.getQueryParameter("data") != null;
        String channel = query ? uri.getQueryParameter("channel") : intent == null ? null : intent.getStringExtra("channel");
        String data = query ? uri.getQueryParameter("data") : intent == null ? null : intent.getStringExtra("data");
        if (channel == null && data == null) return false;
        AppData appData = new AppData(channel, data);
        if (installData == null) installData = appData;
        adapter.onWakeUp(appData);
        return true;
    }

    public static void getInstall(AppInstallAdapter adapter) {
        adapter.onInstall(installData);
    }

    public static void reportRegister() {
        registerCount++;
    }
}
