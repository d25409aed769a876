/*
 * Bridges the TIM messaging layer and a HandlerListener. Incoming game messages arrive through a
 * callback registered with TimUtils, are parsed from JSON into a BaseBean, and are handed to
 * channelRead. Outgoing text is sent as a C2C message to the "administrator" account. Two volatile
 * flags record connection state, and disConnect only changes those flags. initHttpRoom sends a
 * room init message once TIM reports a login, waiting up to two 2000 ms delays for it.
 */
package com.zs.imserver.client.tim;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zs.imserver.HandlerListener;
import com.zs.imserver.bean.BaseBean;
import com.zs.imserver.send.ImCallback;
import com.zs.imserver.tim.GameMessageCallback;
import com.zs.imserver.tim.TimUtils;

import org.json.JSONObject;

public class ImClient {

    private final static String TAG = "ImClient";
    private HandlerListener mClientHandler;

    private volatile boolean    mIsDisConnect = true;
    private volatile boolean    mIsActive     = false;
    private          String     roomNum       = "0";
    private          String     url           = "";


    public ImClient(@NonNull HandlerListener handler) {
        this.mClientHandler = handler;
        // TimUtils holds a single game listener, so the newest ImClient takes over every incoming
        // game message.
        TimUtils.getInstance().addGameMessageListener(new GameMessageCallback() {
            @Override
            public void onMsgReal(String msg) {
                read(msg);
            }
        });
    }

    /**
     * Expects messages shaped like {"res":{...}} and reads every field from the nested "res"
     * object, so a message without "res" yields a bean holding only the raw text.
     */
    private void dealWithMsg(String msg) {
        BaseBean baseBean = new BaseBean();
        baseBean.setMsg(msg);
        try {
            Log.v(TAG, "dealWithMsg: " + msg);


            JSONObject jsonObject = new JSONObject(msg);
            JSONObject resObj = new JSONObject();
            if (jsonObject.has("res"))
                resObj = jsonObject.optJSONObject("res");

            if (resObj.has("msgId"))
                resObj.optInt("msgId");

            if (resObj.has("messageType"))
                baseBean.setMessageType(resObj.getString("messageType"));

            if (resObj.has("data"))
                baseBean.setData(resObj.getString("data"));

            // When both "data" and "message" are present, "message" wins because it is set last.
            if (resObj.has("message"))
                baseBean.setData(resObj.getString("message"));

            if (resObj.has("code"))
                baseBean.setCode(resObj.getInt("code"));

        } catch (Exception e) {
            try {
                Log.e(TAG, e.getMessage(), e);
                mClientHandler.exceptionCaught(e);
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), e);
            }
        }
        // Runs even after a parse failure, so the handler always gets a bean with at least the raw
        // msg; in that case exceptionCaught is called first.
        mClientHandler.channelRead(baseBean);
    }

    private void read(String msg) {

        dealWithMsg(msg);
    }

    /**
     * Repeated calls are no-ops. Because mIsDisConnect starts true, this does nothing until
     * setIsDisConnect(false) has been called.
     */
    public void disConnect() {
        if (mIsDisConnect) {
            return;
        }
        mIsDisConnect = true;
        try {
            mIsActive = false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The JSON is built by concatenation, so roomNumber goes in unescaped and ruleId is sent as a
     * quoted string. If TIM is not logged in, login is rechecked after 2000 ms; if it is still
     * false, the message is sent anyway after another 2000 ms, at most about 4 s after the call.
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one.
     */
    public void initHttpRoom(String roomNumber, int ruleId, boolean isReInRoom, ImCallback imCallback) {
        roomNum = roomNumber;
        final String msg = "{\"messageType\":\"init\",\"roomNum\":\"" + roomNumber + "\",\"ruleId\":\"" + ruleId + "\"}";

        if (TimUtils.getInstance().isLogin()) {
            sendMsg(msg, imCallback);
        } else {
            //延时
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //执行
                    if (TimUtils.getInstance().isLogin()) {
                        sendMsg(msg, imCallback);
                    } else {
                        //再延时
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                sendMsg(msg, imCallback);
                            }
                        }, 2000);
                    }
                }
            }, 2000);
        }


    }


    public boolean isActive() {
        return mIsActive;
    }

    public boolean isDisConnect() {
        return mIsDisConnect;
    }

    public void onDestroy() {
        disConnect();
    }


    /**
     * The send outcome is reported only through imCallback.
     */
    public void sendMsg(String msg, final ImCallback imCallback) {
        Log.i(TAG, "send message: " + msg);
        TimUtils.getInstance().sendC2CText("administrator", msg, imCallback);
    }


    public void setIsActive(boolean isActive) {
        this.mIsActive = isActive;
    }

    public void setIsDisConnect(boolean isDisConnect) {
        this.mIsDisConnect = isDisConnect;
    }


}
