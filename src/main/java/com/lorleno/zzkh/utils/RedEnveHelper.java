/*
 * Fetches the user's red packets and opens one, reporting both results through a RedEnveCallback.
 * setCallback must run before either request, since the handlers call the listener without a null
 * check. getReceive parses the listURedpacketVo array into RedPackage beans. getOpenRed posts a
 * packet id and hands back the server status together with the caller's amount.
 */
package com.lorleno.zzkh.utils;

import android.util.Log;

import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.bean.RedPackage;
import com.zs.tools.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedEnveHelper {
    private static final String TAG = "RedEnveHelper";
    private RedEnveCallback callback;

    public void getReceive () {
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.REDENVELOPES, params, new ResultCallback() {
            // The list belongs to this callback object, so the error path passes the same list,
            // which is empty unless data was already parsed.
            ArrayList<RedPackage> packages = new ArrayList<>();
            @Override
            protected void onDataFine(JSONObject optRespnJSON) {
                try {
                   //在这里处理数据
                    if (optRespnJSON != null) {

                        if (optRespnJSON.has("listURedpacketVo")) {
                            JSONArray array = optRespnJSON.getJSONArray("listURedpacketVo");
                            if (array != null && array.length() > 0) {
                                // Each item is read with getInt for id and money. If either key is
                                // missing or not numeric, the JSONException skips the addAll below
                                // and the list stays empty.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    int id = jsonObject.getInt("id");
                                    String title = jsonObject.optString("title");
                                    double money = jsonObject.getInt("money");

                                }
                                packages.addAll(GsonUtils.jsonToArrayList(array.toString(), RedPackage.class));
                                Log.e(TAG, "数据是" + packages.size());

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 10000 with an empty message is reported after the try block, even when the reply
                // had no list or parsing threw.
                callback.onReceive(10000, "", packages);
            }


            @Override
            public void onErrorMsg(int code, String msg) {
                callback.onReceive(code, msg, packages);
            }
        });
    }



    /**
     * <p>---拆开红包---</p>
     */
    public void getOpenRed(int redpacketId,double amount) {
        Map<String, String> params = new HashMap<>();
        params.put("redpacketId", redpacketId + "");
        NetWorkUtils.postForm(UrlConstants.OPENRED, params, new ResultCallback() {
            @Override
            protected void onStatusReceived(int status, String msg) {
                super.onStatusReceived(status, msg);
                    // amount is not sent to the server. It is only passed back alongside the
                    // status and message.
                    callback.onOpenRed(status, msg,amount);
            }
        });
    }
    public void setCallback(RedEnveCallback callback) {
        this.callback = callback;
    }
        /**
         * Receives the results of both requests. onReceive gets 10000 on success or the server
         * code on error.
         */
        public interface RedEnveCallback {
            void onReceive(int code, String msg, List<RedPackage> packages);

        void onOpenRed(int code,String msg,double amount);
    }


}
