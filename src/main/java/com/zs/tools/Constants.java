/*
 * Holds app-wide settings in static fields: fixed values such as the page size, plus server
 * addresses and app IDs set at runtime by init and initUrl. Both methods end by handing Root_Url
 * to NetApplication. Only initUrl assigns Root_Url, so init forwards whatever initUrl last set, or
 * null if it has not run.
 */
package com.zs.tools;

import com.zs.netlibrary.NetApplication;

public class Constants {
    public static final int PageSize = 10;
    public static final String Recharge_TYPE = "vnd.android.cursor.item/xxx";
    public static String ACTION_LOGIN = "com.travel.login";
    public static final String SERVICE_NUM = "01012345678";
    public static String WX_APP_ID;
    public static String WX_SECRET;
    public static int TIM_APPID;
    public static int ILIVE_ACCOUNT_TYPE = 36266;
    public static String Ip;
    public static int Port;
    public static String Root_Url;
    public static String Root_Url_ShareStory;
    public static String Socket_Url;
    public static String Socket_Ip;
    public static String Web_Socket_Url;
    public static String OSS_ROOT_URL;
    public static final int MAX_MONEY =100;
    /**
     * Built once when the class loads, from the value OSS_ROOT_URL has at that moment; later
     * assignments to OSS_ROOT_URL leave it unchanged.
     */
    public static final String DefaultHeadImg=Constants.OSS_ROOT_URL + "imgs/tourist.png" ;

    public static void init(String ip, String socket, int port, String wx_app_id, String wx_secret, int tim_appId, int ilive_account_type) {
        Ip = ip;
        Socket_Ip = socket;
        Web_Socket_Url = "wss://" + Socket_Ip + "/webSocket";
        WX_APP_ID = wx_app_id;
        Port = port;
        WX_SECRET = wx_secret;
        TIM_APPID = tim_appId;
        ILIVE_ACCOUNT_TYPE = ilive_account_type;
        NetApplication.getInstance().setRootUrl(Root_Url);
    }

    public static void initUrl(String root_url, String socket_url) {
        Constants.Root_Url = root_url;
        Constants.Socket_Url = socket_url;
        NetApplication.getInstance().setRootUrl(Root_Url);
    }
}
