/*
 * Turns a request's outcome into calls on its callback. A failure yields onFailed then
 * onNetComplete, and a stream response is handed over as is. A text response goes raw to
 * onResponse and onNetComplete, then is parsed as JSON with code and message fields. Success codes
 * pick the res payload, or a named field inside it, cache the body through HttpSqlHelper and
 * dispatch by payload type; other codes go to onLoginExpired or onErrorMsg. Both onSeccess methods
 * cast the callback to ResultCallback.
 */
package com.zs.netlibrary.http.result;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zs.netlibrary.http.RequestContent;
import com.zs.netlibrary.sql.HttpSqlHelper;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IResponseResult {

    private RequestContent requestContent;

    private Handler mHandler;


    public IResponseResult(RequestContent requestContent) {
        this.requestContent = requestContent;
    }

    /**
     * Drops a leading byte order mark, which org.json would reject as the first character; null
     * and other strings come back unchanged.
     */
    public String JSONTokener(String in) {
        if (in != null && in.startsWith("\ufeff")) {
            return in.substring(1);
        }
        return in;
    }


    public void onFailed() {
        requestContent.getCallback().onFailed();
        //对于onFailed onSeccess ，不管怎么样都走这个
        requestContent.getCallback().onNetComplete();
    }

    /**
     * The raw text reaches onResponse and onNetComplete before parsing, so both run even when the
     * body is not JSON. Only the cache key comes from content's URL; every callback call goes to
     * the RequestContent given to the constructor.
     */
    public void onSeccess(RequestContent content, String result) {
        ((ResultCallback) requestContent.getCallback()).onResponse(result);
        ((ResultCallback) requestContent.getCallback()).onNetComplete();


        // Any JSONException in here sends the raw text to onDataFine(String). That includes res
        // not being an object while a resName is set, and a payload that does not fit the model
        // class.
        try {
            JSONObject response = new JSONObject(JSONTokener(result));
            // A body without both code and message stops here, with no status or data callback.
            if (!response.has("code")) {
                return;
            }
            if (!response.has("message")) {
                return;
            }
            int code = response.getInt("code");
            String msg = response.getString("message");

            ((ResultCallback) requestContent.getCallback()).onStatusReceived(code,msg);

            if (code == 0 || code == 10000) {
                if (!response.has("message")) {
                    ((ResultCallback) requestContent.getCallback()).onEmptyResponse();
                } else {
                    if (response.has("res")) {
                        Object resObj = response.get("res");
                        if (resObj != null) {
                            // With a resName, res has to be an object holding that key: for res
                            // {"list":[1,2]} and resName "list", the array [1,2] becomes the
                            // payload, and a missing key gives onDataFine(null).
                            if (!TextUtils.isEmpty(((ResultCallback) requestContent.getCallback()).getResName())) {
                                JSONObject resJSON = response.getJSONObject("res");
                                if (!resJSON.has(((ResultCallback) requestContent.getCallback()).getResName())) {
                                    ((ResultCallback) requestContent.getCallback()).onDataFine((JSONObject) null);
                                    return;
                                }
                                resObj = resJSON.get(((ResultCallback) requestContent.getCallback()).getResName());
                                if (resObj == null) {
                                    ((ResultCallback) requestContent.getCallback()).onDataFine((JSONObject) null);
                                    return;
                                }
                            }

                            // Caching happens only once a non-null payload is found, and it stores
                            // the whole body, not just the payload.
                            HttpSqlHelper.getIns().saveData(content.getRequestUrl(), result);

                            if (resObj instanceof JSONObject) {
                                ((ResultCallback) requestContent.getCallback()).onDataFine((JSONObject) resObj);
                                // When the request names a model class, Gson also maps the same
                                // object to it, and onObjectParsed follows onDataFine.
                                if (this.requestContent.getCls() != null) {
                                    Gson gson = new Gson();
                                    Object object = gson.fromJson(resObj.toString(), this.requestContent.getCls());
                                    ((ResultCallback) this.requestContent.getCallback()).onObjectParsed(object);
                                    return;
                                }
                                return;
                            } else if (resObj instanceof JSONArray) {
                                ((ResultCallback) requestContent.getCallback()).onDataFine((JSONArray) resObj);
                                return;
                            } else if (resObj instanceof String) {
                                // An empty string, and an Integer after onObjectParsed, fall
                                // through to onDataFine(null) below; other types such as Boolean,
                                // Long or Double get only that null call.
                                if (!TextUtils.isEmpty(resObj.toString())) {
                                    ((ResultCallback) requestContent.getCallback()).onDataFine((String) resObj);
                                    return;
                                }
                            } else if (resObj instanceof Integer) {
                                ((ResultCallback) requestContent.getCallback()).onObjectParsed((Integer) resObj);
                            }
                        }
                    }
                    ((ResultCallback) requestContent.getCallback()).onDataFine((JSONObject) null);
                }
            } else {
                // Code 12002 goes to onLoginExpired unless the request's tag is "splash", in which
                // case it is reported like any other error.
                if (code == 12002 && !TextUtils.equals("splash",requestContent.getTag())) {//登录失效
                    ((ResultCallback) requestContent.getCallback()).onLoginExpired();
                } else {
                    ((ResultCallback) requestContent.getCallback()).onErrorMsg(code, msg);
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            ((ResultCallback) requestContent.getCallback()).onDataFine(result);
        }

    }

    public void onSeccess(InputStream stream) {
        ((ResultCallback) requestContent.getCallback()).onResponse(stream);
        ((ResultCallback) requestContent.getCallback()).onNetComplete();
    }
}
