/*
 * Implements the NettyClient transport on top of an ImClient instead of a socket. One ImClient is
 * created at construction. Outgoing maps and BaseMessages are turned into text and forwarded to
 * it, and room entry delegates to ImClient.initHttpRoom. The inherited mClientHandler receives
 * parsed incoming messages through ImClient and room-init send failures from here. disConnect
 * discards the ImClient, so sends return false until initHttpRoom creates a new one.
 */
package com.zs.imserver.client.tim;

import android.text.TextUtils;
import android.util.Log;

import com.zs.imserver.NettyClient;
import com.zs.imserver.bean.BaseMessage;
import com.zs.imserver.send.ImCallback;

import java.util.Map;

public class NettyIm extends NettyClient {

    private final static String TAG = "NettyIm";


    private volatile boolean mIsConnecting = false;
    private volatile ImClient mImClient;

    private String  roomNum;
    private boolean isReInRoom;
    private int     ruleId;

    public NettyIm() {
        super();
        initImClient();
    }

    /**
     * Hand-builds a flat JSON object. The keys selectIndex, currentNum and ruleId get bare values,
     * all other values are quoted, and nothing is escaped. For example, {ruleId=3, room=A} becomes
     * {"ruleId":3,"room":"A"}, in key-set iteration order. An empty map gives "{}".
     */
    private String mapToJson(Map map) {
        StringBuilder json = new StringBuilder();
        json.append("{");
        for (Object key : map.keySet()) {
            //对于Integer属性，不需要有引号
            if (TextUtils.equals("selectIndex", key.toString()) || TextUtils.equals("currentNum", key.toString()) || TextUtils.equals("ruleId", key.toString())) {
                json.append("\"" + key.toString() + "\":" + map.get(key) + ",");
            } else {
                json.append("\"" + key.toString() + "\":\"" + map.get(key) + "\",");
            }
        }

        if (json.toString().endsWith(",")) {
            json.deleteCharAt(json.length() - 1);
        }
        json.append("}");
        return json.toString();
    }

    /**
     * Returns false and drops the message when no ImClient exists. Otherwise it appends a newline
     * and returns true at once; the real send result is only logged by the callback.
     */
    private boolean sendMsg(final String message) {
        if (mImClient == null) {
            Log.v(TAG, "缓存消息");
            return false;
        }
        mImClient.sendMsg(message + "\n", new ImCallback() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "sendMessage failed: " + message);
            }

            @Override
            public void onSuccess(Object data) {
                Log.v(TAG, "send message over: " + message);
            }
        });
        return true;
    }

    /**
     * Double-checked creation: the outer check avoids locking once a client exists, and the
     * recheck under the lock keeps two threads from both creating one. It uses the inherited
     * mClientHandler, which super() has already run for by the time the constructor calls this.
     */
    void initImClient() {
        try {
            if (mImClient != null) {
                Log.d(TAG, "已经有一个连接了, 异常状态, 忽略");
                return;
            }
            synchronized (this) {
                if (mImClient == null) {
                    mImClient = new ImClient(mClientHandler);
                } else {
                    Log.d(TAG, "已经有一个连接了, 异常状态, 忽略");
                }
            }
        } catch (Exception e) {
            mIsConnecting = false;
            Log.e(TAG, e.getMessage(), e);
            Log.e(TAG, "连接异常， 启用重连机制");
        }
    }

    @Override
    public void disConnect() {
        if (mImClient != null) {
            mImClient.disConnect();
            mImClient = null;
        }
    }

    @Override
    protected boolean initHttpRoom(String roomNumber, int ruleId, boolean isReInRoom) {
        roomNum = roomNumber;
        this.ruleId = ruleId;
        this.isReInRoom = isReInRoom;
        try {
            if (mImClient == null) {
                initImClient();
            }
            if (mImClient != null) {
                Log.v(TAG, "连接webSocket");
                // Clearing the flag marks the connection live again after an earlier onDestroy.
                mConnectionContext.mIsDestroy = false;
                mIsConnecting = true;

                mImClient.initHttpRoom(roomNumber, ruleId, isReInRoom, new ImCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.v(TAG, "send message over: " + roomNumber);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG, "sendMessage failed: " + msg);
                        // The handler learns of the failure by room number, as text.
                        mClientHandler.onSendMessageFailed("" + roomNumber);
                    }
                });

                // Reset as soon as the request is handed off, not when it completes, because
                // ImClient may defer the actual send by up to about 4 s.
                mIsConnecting = false;
                return true;
            }
        } catch (Exception e) {
            mIsConnecting = false;
            Log.e(TAG, e.getMessage(), e);
            Log.e(TAG, "连接异常， 启用重连机制");
        }
        // true is also returned after an exception or when no ImClient could be created.
        return true;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "webSocket onDestroy");
        mConnectionContext.mIsDestroy = true;
        if (mImClient != null) {
            mImClient.onDestroy();
        }
        roomNum = null;


    }

    @Override
    public void reConnectBy(String error) {
        Log.e(TAG, error);
    }

    @Override
    protected boolean sendHttpMessage(Map map) {
        // Map-based sends go through mapToJson, so the key typing rules above apply.
        return sendMsg(mapToJson(map));
    }

    @Override
    public boolean sendMessage(BaseMessage message) {
        Log.v(TAG, "sendMessage id is: " + message.getId());
        return sendMsg(message.getMessageContent());
    }
}
