// Stand-in for the Tencent iLive SDK's login manager: any id with a non-empty sig logs in.
package com.tencent.ilivesdk.core;

import android.text.TextUtils;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static final ILiveLoginManager instance = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public int iLiveLogin(String id, String sig, ILiveCallBack cb) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(sig)) {
            cb.onError("ILiveSDK", 70001, "empty identifier or sig");
            return 1;
        }
        cb.onSuccess(0);
        return 0;
    }
}
