package com.lorleno.zzkh.wx.bean;

/**
 * EventBus event carrying a WeChat result to WxHelper.
 */
public class WeiXinBean {
    /**
     * 1 login, 2 share, 3 pay
     */
    private int type;
    private int errCode;
    /**
     * Auth code of a successful login.
     */
    private String code;

    public WeiXinBean(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
