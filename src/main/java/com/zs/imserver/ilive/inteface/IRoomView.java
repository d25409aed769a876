package com.zs.imserver.ilive.inteface;

/**
 * Room callbacks; module, errCode and errMsg are passed straight from the SDK (a disconnect, which
 * comes without a module, names the room helper).
 */
public interface IRoomView {
    void onEnterRoom();

    void onEnterRoomFailed(String module, int errCode, String errMsg);

    void onQuitRoomFailed(String module, int errCode, String errMsg);

    void onQuitRoomSuccess();

    void onRoomDisconnect(String module, int errCode, String errMsg);
}
