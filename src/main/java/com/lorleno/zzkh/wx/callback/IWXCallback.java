package com.lorleno.zzkh.wx.callback;

import com.lorleno.zzkh.wx.bean.WXUserInfo;
import com.lorleno.zzkh.wx.bean.WeiXinToken;

/**
 * WxHelper results; every method is a no-op, so subclasses override only what they use.
 */
public abstract class IWXCallback {
    public void onAuthCode(int errorCode) {
    }

    public void onCode(String code) {
    }

    public void onPayCode(int errorCode) {
    }

    public void onShareCode(int errorCode) {
    }

    public void onAccessToken(int errorCode, WeiXinToken token) {
    }

    public void onUserInfo(WXUserInfo userInfo) {
    }
}
