/*
 * Adapts MyWebSocketClient to the NettyClient contract. The constructor creates the client object
 * on mGroup. initHttpRoom remembers the room parameters, makes sure a client exists and starts its
 * connection. Outgoing messages go through only while the client is active; otherwise the send
 * methods return false. reconnect drops the current client and, after a delay, creates a new one
 * and rejoins the remembered room, unless the object has been destroyed or a connect is in
 * progress.
 */
package com.zs.imserver.client.websocket;

import android.text.TextUtils;
import android.util.Log;

import com.zs.imserver.NettyClient;
import com.zs.imserver.bean.BaseMessage;
import com.zs.imserver.send.ImCallback;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NettyWebSocket extends NettyClient {

    private static final String TAG = "NettyWebSocket";

    private volatile MyWebSocketClient mSocketClient;

    private String mHost;

    private String roomNum;
    private int ruleId;
    private boolean isReInRoom;

    public NettyWebSocket(String host) {
        mHost = host;
        connectInBackground();
    }

    /**
     * Builds JSON by hand. The keys selectIndex, currentNum and ruleId are written as bare values
     * and all other keys as quoted strings. Example: {ruleId=3, roomNum=12} gives
     * {"ruleId":3,"roomNum":"12"}, with pairs in the map's iteration order. An empty map gives
     * "{}".
     */
    private String mapToJson(Map map) {
        StringBuilder json = new StringBuilder();
        json.append("{");

        for (Object key : map.keySet()) {
            if (TextUtils.equals("selectIndex", key.toString()) || TextUtils.equals("currentNum", key.toString()) || TextUtils.equals("ruleId", key.toString())) {
                json.append("\"" + key.toString() + "\":" + map.get(key) + ",");
            } else {
                json.append("\"" + key.toString() + "\":\"" + map.get(key) + "\"" + ",");
            }
        }

        // Removes the comma that follows the last pair.
        if (json.toString().endsWith(",")) {
            json.deleteCharAt(json.length() - 1);
        }

        json.append("}");

        return json.toString();
    }

    @Override
    protected boolean sendHttpMessage(Map message) {
        return sendMsg(mapToJson(message));
    }

    @Override
    public boolean sendMessage(BaseMessage msg) {

        Log.v(TAG, "sendMessage id is: " + msg.getId());
        return sendMsg(msg.getMessageContent());
    }

    private boolean sendMsg(final String message) {
        // Returns false when there is no client or it is not active yet. A true result only means
        // the message was queued; send failures are only logged.
        if (mSocketClient == null || !mSocketClient.isActive()) {
            Log.v(TAG, "缓存消息");
            return false;
        } else {

            // A newline is appended to every outgoing message.
            mSocketClient.sendMsg(message + "\n", new ImCallback() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    Log.e(TAG, "sendMessage failed: " + message);
                }

                @Override
                public void onSuccess(Object data) {
                    Log.v(TAG, "send message over: " + message);
                }
            });
        }

        return true;
    }

    void connectInBackground() {
        // Only builds the client object; no connection opens until initHttpRoom runs.
        mGroup.submit(new Runnable() {
            @Override
            public void run() {
                createSocketClient();
            }
        });
    }

    @Override
    protected boolean initHttpRoom(final String roomNum, int ruleId, boolean isReInRoom) {
        // Stored so that reconnect can rejoin the same room.
        this.roomNum = roomNum;
        this.ruleId = ruleId;
        this.isReInRoom = isReInRoom;

        try {
            if (mSocketClient == null) {
                //创建socket
                createSocketClient();
            }

            if (mSocketClient != null) {
                Log.v(TAG, "连接webSocket");
                mConnectionContext.mIsDestroy = false;

                // Cleared right after the call returns, because MyWebSocketClient.initHttpRoom
                // only queues the connection and does not wait for it to open.
                mIsConnecting = true;
                mSocketClient.initHttpRoom(roomNum, ruleId, isReInRoom, new ImCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Log.e(TAG, "sendMessage failed: " + errorMessage);
                        mClientHandler.onSendMessageFailed("" + roomNum);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.v(TAG, "send message over: " + roomNum);
                    }
                });
                mIsConnecting = false;
            }
            return true;
        } catch (Exception e) {
            mIsConnecting = false;
            Log.e(TAG, e.getMessage(), e);
            Log.e(TAG, "连接异常， 启用重连机制");
            // Retries after 10 seconds; the method returns true on every path.
            reconnect(10L);
        }
        return true;
    }

    /**
     * While true, reconnect returns without doing anything.
     */
    private volatile boolean mIsConnecting = false;//是否正在连接

    /**
     * delaySecond is in seconds.
     */
    void reconnect(long delaySecond) {

        if (mIsConnecting) {
            Log.d(TAG, "正在重连...， 此处异常");
            return;
        }

        if (mConnectionContext.mIsDestroy) {
            Log.d(TAG, "已经destroy， 关闭");
            return;
        }

        // Also clears mSocketClient, so createSocketClient in the scheduled task builds a new
        // client.
        disConnect();

        mGroup.schedule(new Runnable() {
            @Override
            public void run() {

                createSocketClient();

                // roomNum is null after onDestroy or before any room is joined, and then no rejoin
                // happens.
                if (roomNum != null) {
                    initHttpRoom(roomNum, ruleId, isReInRoom);
                }
            }
        }, delaySecond, TimeUnit.SECONDS);
    }

    void createSocketClient() {

        try {

            // Unlocked fast check; the volatile field makes another thread's assignment visible
            // here, and the locked block checks again before creating.
            if (mSocketClient != null) {
                Log.d(TAG, "已经有一个连接了, 异常状态, 忽略");
                return;
            }

            synchronized (this) {
                if (mSocketClient == null) {
                    mSocketClient = new MyWebSocketClient(mHost, mGroup, mClientHandler);
                } else {
                    Log.d(TAG, "已经有一个连接了, 异常状态, 忽略");
                }
            }
        } catch (Exception e) {
            mIsConnecting = false;
            Log.e(TAG, e.getMessage(), e);
            Log.e(TAG, "连接异常， 启用重连机制");
            reconnect(10L);
        }
    }

    @Override
    public void disConnect() {
        if (mSocketClient != null) {
            mSocketClient.disConnect();
            mSocketClient = null;
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "webSocket onDestroy");
        // Marked first, so any reconnect requested afterwards returns early.
        mConnectionContext.mIsDestroy = true;
        if (mSocketClient != null) {
            mSocketClient.onDestroy();
        }

        roomNum = null;
    }

    @Override
    public void reConnectBy(String msg) {
        Log.e(TAG, msg);

        // Reconnects after a 2-second delay.
        reconnect(2);
    }
}
