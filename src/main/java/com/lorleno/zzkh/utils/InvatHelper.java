/*
 * Sends an agent code to the invitation endpoint and reports the result through an InvatCallBack
 * set with setCallback. A successful reply always reports status 10000 and an empty message,
 * together with the agentCode the server returned.
 */
package com.lorleno.zzkh.utils;

import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvatHelper {
    private static final String TAG = "InvatHelper";
    private InvatCallBack callback;
    private String string;

    public InvatHelper() {
    }

    public void getInvat(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("agentCode", code);
        NetWorkUtils.postForm(UrlConstants.INVITATION, params, new ResultCallback() {
            // A field of this one anonymous callback. It stays null unless onDataFine reads an
            // agentCode.
            public String code;

            @Override
            public void onDataFine(JSONObject object) {
                try {
                    if (object != null) {
                        if (object.has("agentCode")) {
                            code = object.getString("agentCode");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the reply is null or has no agentCode, the last argument is null.
                callback.onInvat(10000, "",code);
            }

            @Override
            public void onErrorMsg(int status, String message) {
                // The code passed here is normally still null, because onDataFine sets it only on
                // a successful reply.
                callback.onInvat(status, message,code);
            }

        });
    }

    public void setCallback(InvatCallBack callback) {

        this.callback = callback;
    }

    public interface InvatCallBack {

        void onInvat(int code, String message,String mCode);
    }

}
