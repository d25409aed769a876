/*
 * Keeps a room's messages flowing over HTTP by polling. A ReadThread runnable, submitted to the
 * shared scheduled executor, requests websocket/get about once a second and passes each reply to
 * dealWithMsg, which builds a BaseBean for the HandlerListener. initHttpRoom and sendMsg post
 * forms to the init and send endpoints and route their replies through the same dealWithMsg, so
 * the handler sees every reply in one shape. The msgId cursor lives in the active ReadThread and
 * is advanced by polled and posted replies alike.
 */
package com.zs.imserver.client.http;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.zs.imserver.HandlerListener;
import com.zs.imserver.bean.BaseBean;
import com.zs.imserver.send.ImCallback;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class HttpClient {

    private static final String TAG = "HttpClient";
    private ReadThread mReadThread;
    private ScheduledExecutorService mExecutorService;
    private HandlerListener mClientHandler;
    /**
     * Starts as "0" and is replaced by initHttpRoom, so a later no-argument connect() polls the
     * last room that was initialised.
     */
    private String roomNum = "0";


    public HttpClient(@NonNull ScheduledExecutorService scheduledExecutorService,
                      @NonNull HandlerListener mClientHandler) {
        this.mClientHandler = mClientHandler;
        this.mExecutorService = scheduledExecutorService;
    }

    public void connect() {
        connect(roomNum, false);
    }

    /**
     * Replaces any running poller. The old ReadThread is only flagged to stop, so it leaves its
     * loop after its current one-second sleep, not at once. The new one is then submitted and
     * channelActive is raised; exceptions from the handler are logged and never reach the caller.
     */
    public void connect(String roomKey, boolean isInRoom) {
        if (mReadThread != null) {
            disConnect();
        }
        mReadThread = new ReadThread(roomKey, isInRoom, mExecutorService, mClientHandler);
        mExecutorService.submit(mReadThread);
        try {
            mClientHandler.channelActive();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void disConnect() {
        if (mReadThread != null) {
            mReadThread.closeConnect();
        }
    }

    /**
     * 初始化
     */
    public void initHttpRoom(final String roomNum, final int ruleId, boolean isReInRoom, final ImCallback callback) {
        // The room is saved before connect so that a later connect() reuses it, and connect runs
        // before the init post so that a ReadThread exists when the reply comes back.
        this.roomNum = roomNum;
        connect(roomNum, isReInRoom);
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                String url = Constants.Socket_Url + "websocket/init";
                Map<String, String> params = new HashMap<>();
                params.put("roomNum", roomNum);
                params.put("ruleId", ruleId + "");
                params.put("TokenZZKH", TokenUtils.getInstance().getToken());
                NetWorkUtils.postForm(url, params, new ResultCallback() {
                    @Override
                    public void onResponse(final String response) {
                        super.onResponse(response);
                        // The reply is processed on the executor instead of the callback's thread.
                        // The handler receives the parsed reply before callback.onSuccess runs,
                        // and onSuccess always gets null.
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                mReadThread.dealWithMsg(response);
                                callback.onSuccess(null);
                            }
                        });
                    }

                    // A server-side error passes the server's code and message straight through,
                    // and the reply never reaches dealWithMsg.
                    @Override
                    public void onErrorMsg(int code, String msg) {
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onFailed() {
                        // A transport failure is reported with code -1 and a fixed message.
                        callback.onError(-1, "网络连接失败");
                    }
                });
            }
        });
    }

    /**
     * 发送消息
     */
    public void sendMsg(final Map params, final ImCallback callback) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                String url = Constants.Socket_Url + "websocket/send";
                // Unlike initHttpRoom, no token is added here, so params are posted exactly as the
                // caller built them.
                NetWorkUtils.postForm(url, params, new ResultCallback() {
                    @Override
                    public void onResponse(final String response) {
                        super.onResponse(response);
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Expects connect or initHttpRoom to have run first, because the
                                // reply is handed to the current ReadThread and may raise its
                                // msgId cursor.
                                mReadThread.dealWithMsg(response);
                                callback.onSuccess(null);
                            }
                        });
                    }

                    @Override
                    public void onErrorMsg(int code, String msg) {
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onFailed() {
                        callback.onError(-1, "网络连接失败");
                    }
                });
            }
        });
    }

    /**
     * Runnable that loops until closeConnect sets its flag. Each pass builds a GET URL from the
     * token, the room and the highest msgId seen, then sleeps one second before the next pass.
     */
    static class ReadThread implements Runnable {

        private ScheduledExecutorService mExecutorService;
        private HandlerListener mClientHandler;
        private Gson mGson;
        private boolean isNotify = true;
        /**
         * Checked once per loop pass, so a stop request takes effect only at the next check.
         */
        private boolean mIsDisConnect = false;
        private ReadThread readThread;
        /**
         * When true, the first poll after construction adds status=1; it is then cleared, so later
         * polls omit it.
         */
        private boolean isReInRoom = false;
        private String roomNum;
        /**
         * Highest msgId seen in any reply. It is sent with every poll and reset to 0 each time run
         * starts.
         */
        private long msgId = 0;

        public ReadThread(String roomNum, boolean isReInRoom, ScheduledExecutorService mExecutorService, HandlerListener msgProcess) {
            this.roomNum = roomNum;
            this.isReInRoom = isReInRoom;
            this.mClientHandler = msgProcess;
            this.mExecutorService = mExecutorService;
            mGson = new Gson();
            readThread = this;
        }

        public ReadThread(boolean isReInRoom, ScheduledExecutorService mExecutorService, HandlerListener msgProcess) {
            this("0", false, mExecutorService, msgProcess);
        }


        /**
         * 处理消息
         */
        private void dealWithMsg(String jsonStr) {
            // The raw reply text is always stored as msg, so the handler still gets something even
            // when the JSON cannot be parsed.
            BaseBean baseBean = new BaseBean();
            baseBean.setMsg(jsonStr);
            try {
                Log.v(TAG, "dealWithMsg: " + jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The cursor only moves forward: with msgId at 7, a reply carrying 5 leaves it at
                // 7, while one carrying 9 makes the next poll send msgId=9. The value is read with
                // optInt.
                if (jsonObject.has("msgId")) {
                    int tempId = jsonObject.optInt("msgId");
                    if (tempId > msgId) {
                        msgId = tempId;
                    }
                }
                // "res" holds JSON as a string and is parsed a second time. messageType and data
                // are taken from that inner object.
                if (jsonObject.has("res")) {
                    String res = jsonObject.optString("res");
                    JSONObject resObject = new JSONObject(res);
                    if (resObject.has("messageType")) {
                        baseBean.setMessageType(resObject.getString("messageType"));
                    }
                    if (resObject.has("data")) {
                        baseBean.setData(resObject.getString("data"));
                    }
                }
                // A top-level "message" overwrites any data already taken from "res".
                if (jsonObject.has("message")) {
                    baseBean.setData(jsonObject.getString("message"));
                }
                if (jsonObject.has("code")) {
                    baseBean.setCode(jsonObject.getInt("code"));
                }
            } catch (Exception e) {
                // Failures inside exceptionCaught are swallowed, so channelRead below still runs.
                try {
                    mClientHandler.exceptionCaught(e);
                } catch (Exception ex) {
                }
            }
            // Runs for every reply, malformed or not. After a parse error the bean holds msg plus
            // whatever fields were set before the failure.
            mClientHandler.channelRead(baseBean);
        }

        public void closeConnect() {
            mIsDisConnect = true;
        }

        public void openConnect() {
            mIsDisConnect = false;
        }

        @Override
        public void run() {
            msgId = 0;
            while (!mIsDisConnect) {
                String url = "";
                // A re-entry is flagged to the server only once, on the first request of this
                // poller.
                if (isReInRoom) {
                    url = Constants.Socket_Url + "websocket/get?"
                            + "TokenZZKH=" + TokenUtils.getInstance().getToken()
                            + "&roomNum=" + roomNum
                            + "&msgId=" + msgId
                            + "&status=1";
                    isReInRoom = false;
                } else {
                    url = Constants.Socket_Url + "websocket/get?"
                            + "TokenZZKH=" + TokenUtils.getInstance().getToken()
                            + "&roomNum=" + roomNum
                            + "&msgId=" + msgId;
                }
                isNotify = false;
                NetWorkUtils.get(url, new ResultCallback() {
                    @Override
                    public void onNetComplete() {
                        super.onNetComplete();
                    }

                    @Override
                    public void onResponse(final String response) {
                        super.onResponse(response);
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "get-- " + response);
                                dealWithMsg(response);
                            }
                        });
                    }
                });
                try {
                    // The one-second pause sets the polling rate and bounds how long closeConnect
                    // takes to stop the loop.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The flag stays set after the loop exits, so openConnect alone does not resume
            // polling; the runnable has to be submitted again.
            mIsDisConnect = true;
        }
    }

}
