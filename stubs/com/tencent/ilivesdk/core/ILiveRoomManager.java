// Stand-in for the Tencent iLive SDK's room manager: no voice service or microphone here; it keeps the room, mic and camera state.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;

public class ILiveRoomManager {
    private static final ILiveRoomManager instance = new ILiveRoomManager();
    private int roomId;
    private boolean inRoom, micOn, cameraOn;

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public void init(ILiveRoomConfig config) {
    }

    /**
     * Only joins: there is no room service, and the callback gets success at once.
     */
    public int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack cb) {
        return joinRoom(roomId, option, cb);
    }

    public int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack cb) {
        this.roomId = roomId;
        inRoom = true;
        micOn = option.autoMic;
        cameraOn = option.autoCamera;
        cb.onSuccess(roomId);
        return 0;
    }

    public int quitRoom(ILiveCallBack cb) {
        inRoom = micOn = cameraOn = false;
        cb.onSuccess(roomId);
        return 0;
    }

    public boolean isEnterRoom() {
        return inRoom;
    }

    /** 1 when not in a room. */
    public int enableCamera(int cameraId, boolean enable) {
        if (!inRoom) return 1;
        cameraOn = enable;
        return 0;
    }

    public int enableMic(boolean enable) {
        if (!inRoom) return 1;
        micOn = enable;
        return 0;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void initAvRootView(AVRootView view) {
    }
}
