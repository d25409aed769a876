// Stand-in for the Tencent iLive SDK's room option builder.
package com.tencent.ilivesdk.core;

@SuppressWarnings("unchecked")
public class ILiveRoomOption<T extends ILiveRoomOption> {
    String privateMapKey, controlRole;
    boolean imsupport, autoCamera, autoMic;
    /**
     * Stored but never called here, since the room manager has no service to fail or disconnect.
     */
    onExceptionListener exceptionListener;
    onRoomDisconnectListener disconnectListener;

    public interface onExceptionListener {
        void onException(int errCode, int actionId, String msg);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    public T privateMapKey(String key) {
        privateMapKey = key;
        return (T) this;
    }

    public T imsupport(boolean b) {
        imsupport = b;
        return (T) this;
    }

    public T exceptionListener(onExceptionListener l) {
        exceptionListener = l;
        return (T) this;
    }

    public T roomDisconnectListener(onRoomDisconnectListener l) {
        disconnectListener = l;
        return (T) this;
    }

    public T controlRole(String role) {
        controlRole = role;
        return (T) this;
    }

    public T autoCamera(boolean b) {
        autoCamera = b;
        return (T) this;
    }

    public T autoMic(boolean b) {
        autoMic = b;
        return (T) this;
    }
}
