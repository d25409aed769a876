/*
 * Wraps the game screen's HTTP calls: asking for a rematch, leaving a match, fetching a payment
 * order and posting messages to the socket server's send endpoint. Each method posts a form
 * through NetWorkUtils and answers through the one HttpListener passed to the constructor. That
 * listener must be non-null before againRoom, getOrderInfo or sendSave is called, because only
 * those three callbacks use it. exitMatch instead clears the global room number and refreshes user
 * info, and send ignores the reply.
 */
package com.lorleno.zzkh.games.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorleno.zzkh.app.ZApp;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.lorleno.zzkh.wx.bean.WXPay;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.Constants;
import com.zs.tools.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏部分的接口
 *
 */
public class GameHelper {

    /**
     * Receives every result from this helper; it is set once in the constructor and never
     * replaced.
     */
    private HttpListener listener;

    public GameHelper(HttpListener listener) {
        this.listener = listener;
    }
    public interface HttpListener {
        void onSaveResult(boolean isSuccess);

        void onAgainMatch(String matchNum);

        void onOrderInfo(WXPay bean);
    }
    /**
     * 再来一局
     *
     * @param matchNum
     */
    public void againRoom(String matchNum) {
        Map<String, String> map = new HashMap<>();
        map.put("matchNum", matchNum);
        NetWorkUtils.postForm(UrlConstants.AGAIN_CREATE_MATCH_USER, map, new ResultCallback() {
            @Override
            public void onDataFine(JSONObject jsonData) {
                super.onDataFine(jsonData);
                // A new match number is passed on only when the data object has a matchNum key.
                // Null data, a missing key or an error reply all reach onAgainMatch as null, so
                // callers must treat null as failure.
                if (jsonData == null || !jsonData.has("matchNum")) {
                    listener.onAgainMatch(null);
                } else {
                    listener.onAgainMatch(jsonData.optString("matchNum"));
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                super.onErrorMsg(code, msg);
                listener.onAgainMatch(null);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

            }
        });
    }
    /**
     * 退出房间
     *
     * @param matchNum
     */
    public void exitMatch(String matchNum) {
        Map<String, String> map = new HashMap<>();
        map.put("matchNum", matchNum);
        NetWorkUtils.postForm(UrlConstants.EXIT_MATCH, map, new ResultCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The global room number is emptied only after the server answers, and user info
                // is then fetched again.
                ZApp.roomNum = "";
                UpdateUtils.getIns().getUserInfo();
            }
        });
    }

    /**
     * 购买套餐，获取订单信息
     *
     * @param map 订单参数
     */
    public void getOrderInfo(Map<String, String> map) {
        NetWorkUtils.postForm(UrlConstants.GET_ORDER_INFO, map, new ResultCallback() {
            @Override
            public void onDataFine(JSONObject jsonData) {
                super.onDataFine(jsonData);
                try {
                    // The listener is called only when wxAppPay is present and non-empty; a
                    // missing order produces no callback at all.
                    if (jsonData.has("wxAppPay") && !TextUtils.isEmpty(jsonData.optString("wxAppPay"))) {
                        WXPay bean = new Gson().fromJson(jsonData.optString("wxAppPay"), WXPay.class);
                        // The same wxAppPay string is parsed a second time as a plain JSONObject.
                        // This lets its package value, when non-empty, be copied into the bean
                        // through setPackage_value.
                        JSONObject object = new JSONObject(jsonData.optString("wxAppPay"));
                        if (object.has("package") && !TextUtils.isEmpty(object.optString("package"))) {
                            bean.setPackage_value(object.optString("package"));
                        }
                        listener.onOrderInfo(bean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送消息
     *
     * @param map
     */
    public void send(Map<String, String> map) {
        // The token is written into the caller's own map under TokenZZKH, so the map passed in is
        // changed.
        map.put("TokenZZKH", TokenUtils.getInstance().getToken());
        NetWorkUtils.postForm(Constants.Socket_Url + "websocket/send", map, new ResultCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        });
    }

    /**
     * 发送保存消息
     *
     * @param map
     */
    public void sendSave(Map<String, String> map) {
        map.put("TokenZZKH", TokenUtils.getInstance().getToken());
        NetWorkUtils.postForm(Constants.Socket_Url + "websocket/send", map, new ResultCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty response body is reported as success; any non-empty body is reported as
                // failure.
                listener.onSaveResult(TextUtils.isEmpty(response));
            }
        });
    }
}
