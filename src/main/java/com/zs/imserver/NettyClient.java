/*
 * Gives each IM client a four-thread scheduled executor, the IMManager singleton as its event
 * handler, and a destroy flag. Subclasses supply the room, send, reconnect and destroy logic.
 * sendMessage and disHttpRoom return false unless a subclass overrides them.
 */
package com.zs.imserver;

import com.zs.imserver.bean.BaseMessage;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Base of the IM clients: the shared executor, IMManager as the handler, and the destroy state.
 */
public abstract class NettyClient {
    protected ScheduledExecutorService mGroup = Executors.newScheduledThreadPool(4);
    /**
     * Read when the client object is built, so the IMManager instance must already be set.
     * IMManager.init sets it before creating the client.
     */
    protected HandlerListener mClientHandler = IMManager.getInstance();
    protected ConnectionContext mConnectionContext = new ConnectionContext();

    public static class ConnectionContext {
        public volatile boolean mIsDestroy = false;
    }

    public abstract void disConnect();

    protected abstract boolean initHttpRoom(String roomNum, int ruleId, boolean isReInRoom);

    protected abstract boolean sendHttpMessage(Map params);

    public boolean sendMessage(BaseMessage message) {
        return false;
    }

    public boolean disHttpRoom(String message) {
        return false;
    }

    public abstract void onDestroy();

    public abstract void reConnectBy(String message);
}
