/*
 * Sends block and unblock requests for a target user id as form POSTs and reports each outcome
 * through the one registered RelatioCallBack. Both methods follow the same path. They post the
 * uid, read a "uid" field from a successful JSON reply, and call the matching callback method. On
 * success that call gets code 10000 and an empty message; on error it gets the server's code and
 * message. setCallback has to run before any response arrives, because the handlers call callback
 * directly.
 */
package com.lorleno.zzkh.utils;

import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatioHelper {
    private RelatioCallBack callback;
    private static final String TAG = "RelatioHelper";

    /**
     * 拉黑用户
     */
    public void pullBlack(final String targetUid){
        Map<String,String> params = new HashMap<>();
        params.put("uid",targetUid);
        NetWorkUtils.postForm(UrlConstants.UFRIEND, params, new ResultCallback() {
            // Holds the uid echoed in a successful reply. It stays null when the reply has no
            // "uid" key or parsing throws.
            String uid;

            @Override
            protected void onDataFine(JSONObject jObj) {
                try {
                    if (jObj!=null && jObj.has("uid")){
                        uid = jObj.getString("uid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success is reported with the fixed code 10000 and an empty message, whether or
                // not a uid was read.
                callback.onBlack(10000,"",uid);
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                // On the error path onDataFine has not set uid, so the callback receives a null
                // uid.
                callback.onBlack(code,msg,uid);
            }
        });
    }

    /**
     *  解除拉黑
     */
    public void relieverBlack(String targetUID){
        Map<String ,String > params = new HashMap<>();
        params.put("uid",targetUID);
        NetWorkUtils.postForm(UrlConstants.REFRIENDS, params, new ResultCallback() {
            String uid;

            @Override
            protected void onDataFine(JSONObject jObj) {
                try {
                    if (jObj!=null && jObj.has("uid")){
                        uid = jObj.getString("uid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onRelieve(10000,"",uid);
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                callback.onRelieve(code,msg,uid);
            }
        });
    }

    public void setCallback(RelatioCallBack callback) {
        this.callback = callback;
    }

    /**
     * Callers can tell success from failure by code 10000 with an empty msg.
     */
    public interface RelatioCallBack{
        void onBlack(int code,String msg,String uid);
        void onRelieve(int code,String msg,String uid);
    }
}
