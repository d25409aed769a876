package com.lorleno.zzkh.wx.bean;

/**
 * Reply of the WeChat user info request; the app reads none of its fields yet.
 */
public class WXUserInfo {
}
