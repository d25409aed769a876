package com.lorleno.zzkh.wx.bean;

/**
 * Reply of the WeChat access_token request (Gson: field names are the JSON keys).
 */
public class WeiXinToken {
    private int errcode;
    private String access_token;
    private String openid;

    public int getErrcode() {
        return errcode;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
