package com.lorleno.zzkh;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.wx.bean.WXPay;

/**
 * The page calls the app by loading js://action?params (auth, userinfo, share, pay, createroom,
 * inroom); every other URL loads as usual.
 */
public class CustormWebViewClient extends WebViewClient {
    private final JsCallback callback;

    public CustormWebViewClient(JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!"js".equals(uri.getScheme())) return false;
        Gson gson = new Gson();
        // String.valueOf turns a missing host into "null", which matches no case; unknown hosts
        // fall through and still return true, so the URL is swallowed with no callback.
        switch (String.valueOf(uri.getHost()).toLowerCase()) {
            case "auth":
                callback.onAuth();
                break;
            case "userinfo":
                callback.onUserInfo();
                break;
            case "share":
                callback.onShare(uri.getQueryParameter("title"), uri.getQueryParameter("content"),
                        uri.getQueryParameter("url"), uri.getQueryParameter("img"));
                break;
            case "pay":
                // A missing data parameter gives Gson a null string, so onPay receives null; the
                // same holds for rule below.
                callback.onPay(gson.fromJson(uri.getQueryParameter("data"), WXPay.class));
                break;
            case "createroom":
                callback.onCreateRoom(uri.getQueryParameter("gameType"), gson.fromJson(uri.getQueryParameter("rule"), RuleBean.class));
                break;
            case "inroom":
                callback.onInRoom(uri.getQueryParameter("gameType"), gson.fromJson(uri.getQueryParameter("rule"), RuleBean.class));
                break;
        }
        return true;
    }

    public interface JsCallback {
        void onAuth();

        void onUserInfo();

        void onShare(String title, String content, String url, String img);

        void onPay(WXPay wxPay);

        void onCreateRoom(String gameType, RuleBean ruleBean);

        void onInRoom(String gameType, RuleBean ruleBean);
    }
}
