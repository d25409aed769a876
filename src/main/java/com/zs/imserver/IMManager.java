/*
 * Holds one app-wide IM session. init creates the singleton and its HTTP client, and room calls
 * and sends are passed on to that client. The client reports back through the HandlerListener
 * methods. Each incoming bean is offered to every registered receiver, and each receiver that
 * accepts it handles it. A timeout triggers a reconnect, while other connection events are only
 * logged. getInstance returns null until init has run.
 */
package com.zs.imserver;

import android.content.Context;
import android.os.ResultReceiver;
import android.util.Log;

import com.zs.imserver.bean.BaseBean;
import com.zs.imserver.client.http.NettyHttp;
import com.zs.imserver.receiver.AbstractReceiver;
import com.zs.imserver.send.ImCallback;
import com.zs.netlibrary.http.request.impl.TokenUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Facade over the HTTP polling client: rooms, sending, and handing each incoming BaseBean to the
 * registered receivers that deal with it.
 */
public class IMManager implements HandlerListener {
    private static final String TAG = "IMManager";
    /**
     * volatile because getInstance reads it without the lock that init holds.
     */
    private static volatile IMManager instance;
    private Context mContext;
    private NettyClient mClient;
    /**
     * A concurrent map, so iterating it in channelRead does not fail if receivers are added or
     * removed at the same time. A repeated tag replaces the earlier receiver.
     */
    private Map<String, AbstractReceiver> mReceivers = new ConcurrentHashMap<>();

    private IMManager(Context context) {
        mContext = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new IMManager(context.getApplicationContext());
            // Built after instance is set, since NettyClient takes IMManager as its handler.
            instance.mClient = new NettyHttp();
        }
    }

    public static IMManager getInstance() {
        return instance;
    }

    public void registerReceiver(String tag, Class<? extends AbstractReceiver> cls, ResultReceiver resultReceiver) {
        try {
            // Each receiver class needs a public (Context, ResultReceiver) constructor. If the
            // constructor is missing or throws, the error is logged and nothing is registered.
            mReceivers.put(tag, cls.getConstructor(Context.class, ResultReceiver.class).newInstance(mContext, resultReceiver));
        } catch (Exception e) {
            Log.e(TAG, "registerReceiver " + tag, e);
        }
    }

    public void unRegisterReceiver(String tag) {
        mReceivers.remove(tag);
    }

    public void initHttpRoom(String roomNum, int ruleId, boolean isReJoin) {
        mClient.initHttpRoom(roomNum, ruleId, isReJoin);
    }

    public void disHttpRoom(String message) {
        mClient.disHttpRoom(message);
    }

    /**
     * Posts the JSON object's fields as a form to websocket/send; the reply comes back as a
     * BaseBean to the receivers.
     */
    public void sendMessage(String json, ImCallback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            // Each value is stored as its string form via optString, so numbers and nested objects
            // become text.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (Exception e) {
            callback.onError(-1, "消息格式错误");
            return;
        }
        // The token is put after the JSON fields, so it overrides any TokenZZKH key in the
        // message.
        params.put("TokenZZKH", TokenUtils.getInstance().getToken());
        if (mClient.sendHttpMessage(params)) {
            // Success only means the client accepted the request; the callback gets the original
            // JSON back.
            callback.onSuccess(json);
        } else {
            callback.onError(-1, "未连接");
        }
    }

    public void onDestroy() {
        mClient.onDestroy();
    }

    @Override
    public void channelActive() {
        Log.v(TAG, "channelActive");
    }

    @Override
    public void channelInactive() {
        Log.v(TAG, "channelInactive");
    }

    @Override
    public void exceptionCaught(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }

    @Override
    public void channelRead(BaseBean bean) {
        // A bean can reach several receivers, and a bean that no receiver accepts is dropped.
        for (AbstractReceiver receiver : mReceivers.values()) {
            if (receiver.isDealWith(bean)) {
                receiver.dealWith(bean);
            }
        }
    }

    @Override
    public void onTimeout(boolean isRead) {
        // Any timeout leads to a reconnect; the flag is not looked at.
        mClient.reConnectBy("timeout");
    }

    @Override
    public void onSendMessageFailed(String message) {
        Log.e(TAG, "send failed: " + message);
    }
}
