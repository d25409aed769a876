package com.lorleno.zzkh.app;

import android.app.Application;
import android.content.Context;

import com.zs.tools.AppContext;

public class ZApp extends Application {
    public static Context appContext;
    /**
     * Room the user is in or has invited to; empty when none.
     */
    public static String roomNum;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        AppContext.appContext = this;
    }
}
