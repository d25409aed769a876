/*
 * Adapts NettyClient to HTTP polling by delegating to a single lazily created HttpClient that runs
 * on the inherited mGroup executor with the inherited mClientHandler. The constructor queues that
 * creation on mGroup, and initHttpRoom creates the client synchronously if it does not exist yet.
 * Room setup and message sends report failures to mClientHandler.onSendMessageFailed. onDestroy
 * stops polling and drops the client, so later sends are refused until initHttpRoom creates a new
 * client.
 */
package com.zs.imserver.client.http;

import android.util.Log;

import com.zs.imserver.NettyClient;
import com.zs.imserver.send.ImCallback;

import java.util.Map;

public class NettyHttp extends NettyClient {
    private static final String TAG = "NettyHttp";
    /**
     * Volatile so that the unlocked null check in createHttpClient sees a client built on another
     * thread.
     */
    private volatile HttpClient mHttpClient;

    public NettyHttp() {
        initHttpClientAsync();
    }


    void initHttpClientAsync() {
        mGroup.submit(new Runnable() {
            @Override
            public void run() {
                createHttpClient();
            }
        });
    }

    void delayReconnect(long delayTime) {
    }

    void createHttpClient() {
        try {
            if (mHttpClient != null) {
                return;
            }
            // The second check inside the lock stops the constructor's queued task and a direct
            // initHttpRoom call from both creating a client.
            synchronized (this) {
                if (mHttpClient == null) {
                    Log.v(TAG, "连接socket");
                    mHttpClient = new HttpClient(mGroup, mClientHandler);
                } else {
                    Log.d(TAG, "已经有一个连接了, 异常状态, 忽略");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            Log.e(TAG, "连接异常， 启用重连机制");
        }
    }

    /***
     * 断开Http连接
     */
    @Override
    public void disConnect() {
        if (mHttpClient != null) {
            mHttpClient.disConnect();
        }
    }

    /***
     * 断开房间连接
     */
    @Override
    public boolean disHttpRoom(String messageStr) {
        // Returns false in both branches. The room's poller is stopped, but the HttpClient is
        // kept.
        if (mHttpClient == null) {
            Log.v(TAG, "断开房间");
            return false;
        }
        mHttpClient.disConnect();
        return false;
    }

    @Override
    public boolean initHttpRoom(final String roomNum, final int ruleId, final boolean isReInRoom) {
        if (mHttpClient == null) {
            Log.v(TAG, "缓存消息");
            createHttpClient();
        }
        // Clears the destroy flag set by onDestroy before the room starts again.
        mConnectionContext.mIsDestroy = false;
        mHttpClient.initHttpRoom(roomNum, ruleId, isReInRoom, new ImCallback() {
            @Override
            public void onSuccess(Object object) {
                Log.v(TAG, "send message over: " + roomNum);
            }

            @Override
            public void onError(final int resultCode, String message) {
                Log.e(TAG, "sendMessage failed: " + message);
                mClientHandler.onSendMessageFailed("" + roomNum);
            }
        });
        // Always returns false, even when the room setup has been queued.
        return false;
    }

    @Override
    public void onDestroy() {
        mConnectionContext.mIsDestroy = true;
        if (mHttpClient != null) {
            mHttpClient.disConnect();
            // Dropping the reference makes sendHttpMessage return false until initHttpRoom builds
            // a new client.
            mHttpClient = null;
        }
    }

    @Override
    public void reConnectBy(String message) {
        Log.e(TAG, message);
        delayReconnect(1);
    }

    @Override
    public boolean sendHttpMessage(final Map params) {
        // false means nothing was queued.
        if (mHttpClient == null) {
            Log.v(TAG, "缓存消息");
            return false;
        }
        mHttpClient.sendMsg(params, new ImCallback() {
            @Override
            public void onSuccess(Object object) {
                Log.v(TAG, "send message over: " + params.toString());
            }

            @Override
            public void onError(final int resultCode, String message) {
                Log.e(TAG, "sendMessage failed: " + message);
                mClientHandler.onSendMessageFailed(params.toString());
            }
        });
        // true only means the post was queued; a failure later arrives through
        // onSendMessageFailed.
        return true;
    }

}
