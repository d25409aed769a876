/*
 * Single app-wide entry point to the iLive SDK: init sets up the SDK in the main process, login
 * signs in, and the room methods delegate to one ILiveRoomHelper. That helper exists only after
 * setRootView has been called. Until then createRoom, joinRoom, enableMic, pause, resume and
 * quitRoom do nothing, and isEnableMic reports false.
 */
package com.zs.imserver.ilive;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.zs.imserver.ilive.inteface.ILiveLoginView;
import com.zs.imserver.ilive.inteface.IRoomView;
import com.zs.imserver.ilive.widget.AvView;
import com.zs.tools.Constants;

public class IliveUtils {
    private static final String TAG = "IliveUtils";
    private ILiveLoginHelper loginHelper;
    private ILiveRoomHelper liveRoomHelper;

    private  IliveUtils(){}
    public static IliveUtils getInstance(){
          return CreateIliveUtils.instance;
    }
    /**
     * The JVM creates the instance when getInstance first loads this holder class, and class
     * initialization runs only once, so concurrent first calls get the same object without
     * locking.
     */
    static class CreateIliveUtils{
        static IliveUtils instance = new IliveUtils();
    }
    public  void init(Context context) {
        // The SDK and room manager are initialized only in the main process; other processes skip
        // this step but still log the versions.
        if (MsfSdkUtils.isMainProcess(context)){
            ILiveSDK.getInstance().initSdk(context, Constants.TIM_APPID, Constants.ILIVE_ACCOUNT_TYPE);
            ILiveRoomManager.getInstance().init(new ILiveRoomConfig<>());
        }
        Log.i(TAG, " iLiveSDK: " + ILiveSDK.getInstance().getVersion() + "\n IMSDK:" + TIMManager.getInstance().getVersion()+
                "\n AVSDK:1.9.9.1023");
    }

    /**
     * 创建房间
     */
    public void createRoom(int roomid ,String key){
        if (liveRoomHelper != null){
            liveRoomHelper.createRoom(roomid,key);
        }
    }

    /**
     * Toggles rather than sets: it asks the helper for the opposite of the last accepted state, so
     * a stored false becomes a request for true.
     */
    public void enableMic(){
        if (liveRoomHelper != null){
            liveRoomHelper.enableMic(!isEnableMic());
        }
    }

    public boolean isEnableMic(){
        if (liveRoomHelper != null){
           return liveRoomHelper.isEnableMic();
        }
        return false;
    }

    public void joinRoom(int roomid ,String key){
        if (liveRoomHelper != null){
            liveRoomHelper.joinRoom(roomid,key);
        }
    }

    public void  login(String userId,String userSig){
        // The login helper is built on the first call and reused on later ones.
        if (loginHelper == null){
            loginHelper=  new ILiveLoginHelper(new ILiveLoginView() {
                @Override
                public void onLoginSDKSuccess() {

                }

                @Override
                public void onLoginSDKFailed(String module, int errCode, String errMsg) {

                }
            });
        }
        loginHelper.loginSDK(userId,userSig);
    }

    public void pause(){
        if (liveRoomHelper!= null){
            liveRoomHelper.onPause();
        }
    }

    /**
     * The helper's quit code is discarded here; the outcome reaches the IRoomView last passed to
     * setRootView.
     */
    public void quitRoom(){
        if (liveRoomHelper != null){
            liveRoomHelper.quitRoom();
        }
    }
     public void  resume(){
         if (liveRoomHelper!= null){
             liveRoomHelper.onResume();
         }
     }

    public void setRootView(AvView view, IRoomView roomView){
        // The helper from the first call is kept; later calls hand it their roomView and rebind
        // the root view.
        if (liveRoomHelper == null){
            liveRoomHelper = new ILiveRoomHelper(roomView);
        }
        liveRoomHelper.setRoomView(roomView);
        liveRoomHelper.setRootView(view.getAvRootView());

    }

}
