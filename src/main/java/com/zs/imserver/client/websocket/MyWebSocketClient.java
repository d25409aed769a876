/*
 * Runs one OkHttp WebSocket connection for a chat room and forwards its events to a
 * HandlerListener. initHttpRoom builds the query URL and calls doConnect, which opens the socket
 * and starts a read-timeout checker on the shared scheduled executor. Each incoming text frame is
 * handed to that executor, parsed from JSON into a BaseBean and delivered through channelRead.
 * Open, close and failure callbacks drive channelActive and channelInactive through the volatile
 * flags mIsActive and mIsDisConnect. sendMsg queues writes on the same executor and tears the
 * connection down if a send throws.
 */
package com.zs.imserver.client.websocket;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zs.imserver.HandlerListener;
import com.zs.imserver.bean.BaseBean;
import com.zs.imserver.send.ImCallback;
import com.zs.netlibrary.http.request.impl.TokenUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class MyWebSocketClient {

    private static final String TAG = "MyWebSocketClient";
    private String mIp;
    private ScheduledExecutorService mExecutorService;
    private HandlerListener mClientHandler;
    /**
     * Assigned in doConnect and set to null by disConnect; null tells disConnect there is nothing
     * left to close.
     */
    private volatile WebSocket mWebSocket;

    private TimeOutState mTimeOutState;
    /**
     * Starts true, so sendMsg rejects messages and the timeout checker stops until onOpen clears
     * it.
     */
    private volatile boolean mIsDisConnect = true;//当前是否已断开连接

    private volatile boolean mIsActive = false;//当前连接是否活跃

    private String roomNum = "0";//房间ID

    /**
     * Records when the last text frame arrived and reports onTimeout(true) whenever no frame has
     * arrived for mReadTimeOut milliseconds.
     */
    private class TimeOutState {

        /**
         * Milliseconds; setTimeout overwrites it, and a value of zero or less keeps start() from
         * scheduling the checker.
         */
        private volatile long mReadTimeOut = 3000;

        private volatile long mLastReadTime;

        /**
         * Reschedules itself so that each run lands when the timeout could next expire. Example:
         * timeout 3000, last read at t=1000, run at t=3000: 2000 < 3000, so the next run is after
         * 1000+3000-3000 = 1000 ms, at t=4000. Once a timeout fires, it waits one full period
         * before checking again.
         */
        Runnable timeoutChecker = new Runnable() {
            @Override
            public void run() {
                // The loop ends on the first run that finds the connection down; only another
                // start() begins a new loop.
                if (mIsDisConnect) {
                    return;
                }

                long delay;

                long now = System.currentTimeMillis();

                if (now - mLastReadTime >= mReadTimeOut) {
                    mClientHandler.onTimeout(true);
                    delay = mReadTimeOut;
                } else {
                    delay = mLastReadTime + mReadTimeOut - now;
                }

                mExecutorService.schedule(this, delay, TimeUnit.MILLISECONDS);
            }
        };

        void refreshLastReadTime() {
            this.mLastReadTime = System.currentTimeMillis();
        }

        public void start() {
            // Resets the clock so the first check measures from connect time and not from an
            // earlier connection.
            refreshLastReadTime();
            if (mReadTimeOut > 0) {
                mExecutorService.schedule(timeoutChecker, mReadTimeOut, TimeUnit.MILLISECONDS);
            }
        }
    }

    public MyWebSocketClient(@NonNull String ip, @NonNull ScheduledExecutorService executorService, @NonNull HandlerListener clientHandler) {
        mIp = ip;
        mClientHandler = clientHandler;
        mExecutorService = executorService;
        mTimeOutState = new TimeOutState();
    }

    /**
     * Null or empty frames are logged and dropped, so the handler never receives them.
     */
    private void read(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Log.e(TAG, "消息获取为空");
            return;
        }

        dealWithMsg(msg);
    }

    private String url = "";

    /**
     * The BaseBean always carries the raw text. JSON fields are copied only when present, and
     * "message" is written after "data", so it replaces data when a frame has both. If parsing
     * throws, the fields set before the failure stay, and channelRead is still called.
     */
    private void dealWithMsg(String msg) {
        BaseBean baseBean = new BaseBean();
        baseBean.setMsg(msg);

        try {
            Log.v(TAG, "dealWithMsg: " + msg);
            JSONObject object = new JSONObject(msg);

            if (object.has("msgId")) {
                object.optInt("msgId");
            }

            if (object.has("messageType")) {
                baseBean.setMessageType(object.getString("messageType"));
            }

            if (object.has("data")) {
                baseBean.setData(object.getString("data"));
            }

            if (object.has("message")) {
                baseBean.setData(object.getString("message"));
            }

            if (object.has("code")) {
                baseBean.setCode(object.getInt("code"));
            }

        } catch (Exception e) {
            // The inner try stops an exception thrown by the handler from skipping the channelRead
            // call below.
            try {
                Log.e(TAG, e.getMessage(), e);
                mClientHandler.exceptionCaught(e);
            } catch (Exception e1) {
                Log.e(TAG, e1.getMessage(), e);
            }
        }

        mClientHandler.channelRead(baseBean);
    }

    public void disConnect() {

        // Makes repeated calls no-ops, for example onClosing followed by onClosed, or a listener
        // callback racing with sendMsg's failure path. A socket that fails before onOpen still
        // closes and reports channelInactive.
        if (mWebSocket == null) {
            return;
        }

        // Set before closing so the timeout checker and queued sendMsg tasks treat the connection
        // as down straight away.
        mIsDisConnect = true;

        try {
            // close queues a close frame with code 4000; cancel then releases the socket at once,
            // without waiting for the server's reply.
            mWebSocket.close(4000, "关闭连接");
            mWebSocket.cancel();
        } catch (Exception e) {
            Log.e(TAG, "disConnect: " + e.getMessage(), e);
        } finally {
            // Runs even if close or cancel throws, so the handler always hears channelInactive and
            // the reference is cleared.
            try {
                mClientHandler.channelInactive();
                mIsActive = false;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // Clearing this makes the null check at the top turn later listener callbacks into
            // no-ops.
            mWebSocket = null;
        }
    }

    public void doConnect() {
        // Each call builds a new OkHttpClient. newWebSocket returns before the connection is made,
        // so mWebSocket is already set when the listener callbacks run.
        OkHttpClient okHttpClient = new OkHttpClient();
//创建一个请求
        Request request = new Request.Builder()
                .url(url)
                .build();
        mWebSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Log.d(TAG, "关闭连接" + reason);
                disConnect();
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.d(TAG, "关闭中" + code + "--" + reason);
                disConnect();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                Log.d(TAG, "连接失败" + t.getMessage());
                disConnect();
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                super.onMessage(webSocket, text);
                Log.d(TAG, "接收消息" + text);
                // Parsing and dispatch run on the executor, off OkHttp's reader thread.
                mExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        read(text);
                    }
                });
                // Refreshed for every text frame, whether or not it parses.
                mTimeOutState.refreshLastReadTime();
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                Log.d(TAG, "打开连接" + response.message());
                try {
                    // The flags are set before channelActive so the handler already sees the
                    // connection as usable.
                    mIsActive = true;
                    mIsDisConnect = false;
                    mClientHandler.channelActive();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
        // Started here and not in onOpen, so the first timeout window counts from the connect
        // request.
        mTimeOutState.start();
    }

    public void initHttpRoom(String roomNumber, int ruleId, boolean isReconnection, final ImCallback callback) {

        roomNum = roomNumber;
        // Example: roomNumber "12", ruleId 3, isReconnection true gives
        // "?roomNum=12&ruleId=3&TokenZZKH=<token>&status=1", appended to mIp.
        String params = "?roomNum=" + roomNumber + "&ruleId=" + ruleId + "&TokenZZKH=" + TokenUtils.getInstance().getToken();
        if (isReconnection) {
            params += "&status=1";
        }
        url = mIp + params;

        doConnect();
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

    public void sendMsg(final String message, final ImCallback callback) {

        Log.i(TAG, "send message: " + message);

        // Error code -1 means the socket was already closed. Code -2 means send threw and the
        // connection was torn down.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {

                // Quick check that skips taking the lock when the connection is already down.
                if (mIsDisConnect) {
                    callback.onError(-1, "socket已经关闭");
                    return;
                }

                try {
                    // Serializes sends coming from concurrent executor threads; the flag is
                    // checked again once the lock is held.
                    synchronized (MyWebSocketClient.this) {

                        if (mIsDisConnect) {
                            callback.onError(-1, "socket已经关闭");
                            return;
                        }

                        mWebSocket.send(message);

                        callback.onSuccess(message);
                    }
                } catch (Exception e) {

                    Log.e(TAG, e.getMessage(), e);
                    //写入失败摧毁连接
                    callback.onError(-2, "发送异常, 断开连接");
                    MyWebSocketClient.this.disConnect();
                }
            }
        });
    }

    /**
     * @param readTimeOut  读取超时
     * @param writeTimeOut 写入超时
     */
    public void setTimeout(long readTimeOut, long writeTimeOut) {
        // Only readTimeOut is stored. Because the field is volatile, the checker uses the new
        // value on its next run.
        mTimeOutState.mReadTimeOut = readTimeOut;
    }

    /**
     * Overwrites the flag directly without touching the socket.
     */
    public void setIsDisConnect(boolean isDisConnect) {
        mIsDisConnect = isDisConnect;
    }

    public void setIsActive(boolean isActive) {
        mIsActive = isActive;
    }
}
