/*
 * Base class that callers extend, overriding only the hooks they need; every hook is empty except
 * the dialog and login-expiry ones. A Context, when given, shows the shared LoadingDialog on
 * onNetStart and hides it on onNetComplete. resName tells IResponseResult which field inside res
 * to use as the payload.
 */
package com.zs.netlibrary.http.result;

import android.content.Context;

import com.zs.netlibrary.utils.LoadingDialog;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract  class ResultCallback implements IResultCallback {
    private Context mContext;

    /**
     * Null or empty means the whole res value is the payload.
     */
    private String resName;

    public ResultCallback() {
    }

    public ResultCallback(Context context) {
        mContext = context;
    }

    public ResultCallback(Context context, String resName) {
        mContext = context;
        this.resName = resName;
    }

    public ResultCallback(String resName) {
        this.resName = resName;
    }

    public void onDataFine(int status) {
    }

    public void onDataFine(String result) {

    }

    public void onErrorMsg(int code, String msg) {
    }

    @Override
    public void onNetComplete() {
        // Without a Context no dialog is touched, so callbacks built with the no-arg or
        // resName-only constructor show no dialog.
        if (mContext != null) {
            LoadingDialog.getInstance(mContext).hideProcessDialog(0);
        }
    }

    @Override
    public void onNetStart() {
        if (mContext != null) {
            LoadingDialog.getInstance(mContext).showProcessDialog();
        }
    }

    /**
     * res
     * 也就是说，目前返回有三种情况：
     * 一、 onEmptyResponse
     * 二、 无res的字段--》onStatusReceived(code, msg);--》onDataFine((JSONObject) null)
     * 三、包含res具体信息  --》onStatusReceived(code, msg);--》onDataFine()
     */
    protected void onEmptyResponse() {
    }

    /**
     * Invokes a static no-argument logout method looked up by name at run time; if that class or
     * method cannot be found, or the call throws, the trace is printed and nothing else happens.
     */
    protected void onLoginExpired() {

        try {
            Class cls = Class.forName("com.zs.tools.utils.IntentUtils");
            Method m = cls.getMethod("logout");
            m.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected void onStatusReceived(int code, String msg) {

    }

    protected void onDataFine(JSONObject result) {
    }

    protected void onDataFine(JSONArray result) {
    }

    protected void onObjectParsed(Object result) {
    }

    public String getResName() {
        return resName;
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onResponse(String s) {

    }

    @Override
    public void onResponse(InputStream inputStream) {

    }
}
