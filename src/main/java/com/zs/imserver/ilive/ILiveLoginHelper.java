/*
 * Logs a user into the iLive SDK with an id and signature, and reports the asynchronous outcome to
 * the ILiveLoginView given at construction. On failure, the SDK's module, error code and message
 * are passed through unchanged.
 */
package com.zs.imserver.ilive;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.zs.imserver.ilive.inteface.ILiveLoginView;

public class ILiveLoginHelper {
    private ILiveLoginView loginView;

    public ILiveLoginHelper(ILiveLoginView loginView) {
        this.loginView = loginView;
    }

    public void loginSDK(String userId,String userSig){
        ILiveLoginManager.getInstance().iLiveLogin(userId, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
               loginView.onLoginSDKSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                loginView.onLoginSDKFailed(module,errCode,errMsg);
            }
        });
    }
}
