/*
 * Process-wide network settings: the context stored through NetWorkUtils.init, the server base
 * URL, and a host form of that URL derived in setRootUrl. getInstance() creates one shared
 * instance lazily, using double-checked locking.
 */
package com.zs.netlibrary;

import android.content.Context;
import android.text.TextUtils;

public class NetApplication {

    public String rootUrl;
    public String rootIp;

    private Context netContext;

    private NetApplication() {
    }

    private static NetApplication instance;

    public static NetApplication getInstance() {

        if (instance == null) {
            synchronized (NetApplication.class) {
                if (instance == null)
                    instance = new NetApplication();
            }
        }
        return instance;
    }

    public Context getNetContext() {
        return netContext;
    }

    public String getRootIp() {
        return rootIp;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setNetContext(Context netContext) {
        this.netContext = netContext;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
        if (!TextUtils.isEmpty(rootUrl)) {
            rootIp = rootUrl;
            if (rootUrl.startsWith("https://")) {
                rootIp = rootUrl.replace("https://", "");
            }
            if (rootUrl.startsWith("http://")) {
                rootIp = rootUrl.replace("http://", "");
            }
            if (rootIp.endsWith("/")) {
                rootIp = rootIp.substring(0, rootIp.length() - 1);
            }
        }
    }
}
