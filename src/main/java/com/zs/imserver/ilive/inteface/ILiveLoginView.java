/*
 * Callbacks that ILiveLoginHelper invokes with the result of an SDK login.
 */
package com.zs.imserver.ilive.inteface;

public interface ILiveLoginView {
    public void onLoginSDKSuccess();
    public void onLoginSDKFailed(String module, int errCode, String errMsg);
}
