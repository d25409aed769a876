package com.lorleno.zzkh.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.OpenInstall;
import com.lorleno.zzkh.R;
import com.zs.imserver.ilive.IliveUtils;
import com.zs.imserver.tim.TimUtils;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.tools.AppContext;
import com.zs.tools.Constants;

/**
 * Sets up what every screen expects before it starts: the contexts, the network, the WeChat, IM and
 * voice-room settings (res/values/settings.xml) and the services that take them.
 */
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
        NetWorkUtils.init(this);
        Uri server = Uri.parse(getString(R.string.server_url));
        Constants.init(server.getHost(), getString(R.string.socket_host), server.getPort(), getString(R.string.wx_app_id),
                getString(R.string.wx_secret), getResources().getInteger(R.integer.tim_app_id),
                getResources().getInteger(R.integer.ilive_account_type));
        IliveUtils.getInstance().init(this);
        TimUtils.getInstance();
        OpenInstall.init(this);
        JPushInterface.init(this);
    }
}
