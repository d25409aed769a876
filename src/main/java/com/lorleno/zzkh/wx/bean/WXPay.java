/*
 * Holds a WeChat pay order parsed by Gson. Every field is a string, including timestamp.
 */
package com.lorleno.zzkh.wx.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat pay order (Gson); the "package" key, a Java keyword, lands in package_value.
 */
public class WXPay {
    private String noncestr;
    /**
     * Gson reads this value from either the package_value key or the package key, and writes it
     * under package_value.
     */
    @SerializedName(value = "package_value", alternate = {"package"})
    private String package_value;
    private String sign;
    private String partnerid;
    private String prepayid;
    private String timestamp;

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackage_value() {
        return package_value;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    public String getSign() {
        return sign;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
