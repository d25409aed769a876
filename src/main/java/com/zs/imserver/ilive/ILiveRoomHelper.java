/*
 * Wraps the iLive room manager singleton to create, join and leave a room, toggle camera and mic,
 * and bind the video root view. Results of entering and leaving a room arrive asynchronously and
 * go to the current IRoomView, which setRoomView may replace. The helper registers itself as the
 * room's exception and disconnect listener. It also keeps the mic state the SDK last accepted, so
 * callers can toggle it.
 */
package com.zs.imserver.ilive;

import android.util.Log;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.zs.imserver.ilive.inteface.IRoomView;

/**
 * 功能：进入房间
 */
public class ILiveRoomHelper implements ILiveRoomOption.onExceptionListener,ILiveRoomOption.onRoomDisconnectListener {
    private static final String TAG = "ILiveRoomHelper";
    private IRoomView roomView;
    /**
     * The last value the SDK took in enableMic; setRootView resets it to false.
     */
    private boolean isEnableMic = false;
    public ILiveRoomHelper(IRoomView roomView){
        this.roomView = roomView;
    }


    /**
     * Returns the SDK's immediate code; whether the room was actually entered is reported later
     * through onEnterRoom or onEnterRoomFailed. The option keeps IM off, starts neither camera nor
     * mic, and uses the "user" control role, so media must be enabled explicitly afterwards.
     */
    public int createRoom( int roomId , String privateMapKey){
        ILiveRoomOption option = new ILiveRoomOption<>()
                .privateMapKey(privateMapKey)
                .imsupport(false)
                .exceptionListener(this)
                .roomDisconnectListener(this)
                .controlRole("user")
                .autoCamera(false)
                .autoMic(false);
        return  ILiveRoomManager.getInstance().createRoom(roomId, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {

                Log.e(TAG,"createRoom is cuccess");
                roomView.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG,"createRoom code is :"+errCode+errMsg);
               roomView.onEnterRoomFailed(module,errCode,errMsg);
            }
        });
    }

    /**
     * Returns the SDK's code directly; unlike the mic, no camera state is kept here.
     */
    public int enableCamera(int cameraId, boolean isFront){
        return  ILiveRoomManager.getInstance().enableCamera(cameraId,isFront);
    }

    /**
     * The stored flag changes only when the SDK returns 0, so after a failed call isEnableMic()
     * still reports the previous state.
     */
    public int enableMic(boolean isEnableMic){
        int code = ILiveRoomManager.getInstance().enableMic(isEnableMic);
        if (code == 0) this.isEnableMic = isEnableMic;
        return code;
    }


    public boolean isEnableMic() {
        return isEnableMic;
    }

    /**
     * Uses the same options as createRoom, so someone who joins also starts with camera and mic
     * off.
     */
    public int joinRoom( int roomId , String privateMapKey){
        ILiveRoomOption option = new ILiveRoomOption<>()
                .privateMapKey(privateMapKey)
                .imsupport(false)
                .exceptionListener(this)
                .roomDisconnectListener(this)
                .controlRole("user")
                .autoCamera(false)
                .autoMic(false);

        return  ILiveRoomManager.getInstance().joinRoom(roomId,option,new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e(TAG,"joinRoom is cuccess");
                roomView.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG,"createRoom code is :"+errCode+errMsg);
                roomView.onEnterRoomFailed(module,errCode ,errMsg);
            }
        });
    }

    /**
     * Room exceptions are only logged here; a disconnect is passed on to roomView.
     */
    @Override
    public void onException(int errCode, int actionId, String msg) {
         Log.e(TAG,errCode+ " : "+actionId+ " : "+msg);
    }

    public  void onPause(){
        ILiveRoomManager.getInstance().onPause();
    }
    public  void onResume(){
        ILiveRoomManager.getInstance().onResume();
    }

    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        Log.e(TAG,errCode+ " : "+errMsg);
        roomView.onRoomDisconnect(TAG, errCode, errMsg);
    }

    /**
     * When the SDK reports that no room is entered, no quit request is made, no roomView callback
     * fires, and 0 is returned. Otherwise the SDK's code is returned and the result arrives
     * through onQuitRoomSuccess or onQuitRoomFailed.
     */
    public int quitRoom(){
        if (ILiveRoomManager.getInstance().isEnterRoom()) {

            return ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    roomView.onQuitRoomFailed(module, errCode,errMsg);
                }

                @Override
                public void onSuccess(Object data) {
                    roomView.onQuitRoomSuccess();
                }
            });
        }
        return 0;
    }

    public void setRoomView(IRoomView roomView){
        this.roomView = roomView;
    }

    public void setRootView(AVRootView rootView){
        ILiveRoomManager.getInstance().initAvRootView(rootView);
        isEnableMic = false;
    }
}
