// Stand-in for the Tencent iLive SDK entry point: no voice-room service here, so init does nothing.
package com.tencent.ilivesdk;

import android.content.Context;

public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();

    public static ILiveSDK getInstance() {
        return instance;
    }

    public void initSdk(Context context, int appId, int accountType) {
    }

    public String getVersion() {
        return "stand-in";
    }
}
