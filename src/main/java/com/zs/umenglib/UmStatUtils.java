package com.zs.umenglib;

import com.zs.tools.log.MLog;

/**
 * Front end of the usage statistics. No statistics service is available here, so events are only
 * written to the log.
 */
public class UmStatUtils {
    private static final UmStatUtils instance = new UmStatUtils();

    public static UmStatUtils getInstance() {
        return instance;
    }

    public void onProfileSignOff() {
        MLog.i("UmStatUtils", "onProfileSignOff");
    }
}
