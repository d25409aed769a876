/*
 * Wraps the TIM SDK in one lazily created singleton that handles IM login, profile updates and
 * sending text or custom messages. Creating the instance runs init(), which sets SDK logging,
 * initializes TIMManager with the app context and app id, registers one shared
 * DealWithMessageListener, and installs connection, user-status and refresh listeners. init() then
 * requests a logout. login() signs in and, on success, pushes the cached nickname and avatar
 * through refreshUserInfo(). The isLogin flag is the shared state: it is set only on login success
 * and cleared when a login starts, on login error, on logout success and on forced offline. Sends
 * go through getConversation(), which maps the app's ConversationType onto the SDK's conversation
 * type.
 */
package com.zs.imserver.tim;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMLogLevel;
import com.tencent.TIMLogListener;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMRefreshListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.zs.imserver.send.ImCallback;
import com.zs.tools.AppContext;
import com.zs.tools.Constants;
import com.zs.tools.log.MLog;
import com.zs.tools.utils.IntentUtils;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.util.List;

/**
 * im功能操作 工具类
 */

public class TimUtils {

    private static final String TAG = "TimUtils";

    /**
     * Assigned in the constructor and read only by init() for TIMManager.init.
     */
    private static Context mContext;
    private boolean isLogin = false;

    /**
     * Holder class: the JVM initializes it on the first getInstance() call and only once, so every
     * caller shares one TimUtils built on first use.
     */
    static class CreateTimUtils {
        static TimUtils instance = new TimUtils();
    }

    public static TimUtils getInstance() {
        return CreateTimUtils.instance;
    }

    private TimUtils() {
        // AppContext.appContext has to be set before the first getInstance() call, because init()
        // passes this value straight to TIMManager.init.
        mContext = AppContext.appContext;
        // init() registers dealWithMessageListener; field initializers run before this constructor
        // body, so that listener already exists here.
        init();
    }

    //扩展消息监听器，游戏消息事件
    private DealWithMessageListener dealWithMessageListener = new DealWithMessageListener();

    /**
     * The callback goes to the single listener that init() registered with TIMManager, so no
     * further SDK registration is needed.
     */
    public void addGameMessageListener(GameMessageCallback gameMessageCallback) {
        dealWithMessageListener.addGameMessageListener(gameMessageCallback);
    }

    /**
     * Called from init(). It hands the shared dispatcher to the SDK, and every callback added
     * later is routed through it.
     */
    public void addMessageListener() {
        TIMManager.getInstance().addMessageListener(dealWithMessageListener);
    }




    //扩展消息监听器，CHAT消息事件
    public void addMessageListener(MessageCallback callback) {
        // Like addGameMessageListener, this only adds a callback to the already registered shared
        // listener.
        dealWithMessageListener.addMessageListener(callback);
    }

    //获取会话
    public TIMConversation getConversation(ConversationType type, String receiver) {
        // Any type other than C2C or Group returns null. The send methods call sendMessage on the
        // result directly, so they need one of these two types.
        if (type == ConversationType.C2C) {
            return TIMManager.getInstance().getConversation(TIMConversationType.C2C, receiver);
        } else if (type == ConversationType.Group ) {
            return TIMManager.getInstance().getConversation(TIMConversationType.Group, receiver);
        }
        return null;
    }

    /**
     * 初始化TIM
     */
    public void init() {
        TIMManager.getInstance().disableCrashReport();
        TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
        // The first argument turns file logging on. Logs go under the external storage root in the
        // zzkh/timlog folder.
        TIMManager.getInstance().initLogSettings(true,
                Environment.getExternalStorageDirectory().getPath()+"/zzkh/timlog"); // 初始日志开关

        TIMManager.getInstance().setLogPrintEnable(true);
        // The log options above are applied before the SDK is initialized. Listeners are installed
        // after it.
        TIMManager.getInstance().init(mContext, Constants.TIM_APPID);
        addMessageListener();
        // setUserConfig() ends by calling logout(), so after init the SDK stays logged out until
        // login() is called.
        setUserConfig();
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 登录TIM
     *
     * @param identifier
     * @param userSig
     */
    public void login(@NonNull String identifier, @NonNull String userSig) {
        // The flag is cleared first so that isLogin() reports false while the request is in flight
        // and after a failed attempt.
        isLogin = false;
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                MLog.d(TAG, "login failed. code: " + i + " errmsg: " + s);
                ToastUtil.showToast("登录失败！");
                isLogin = false;
                // A failed IM login also logs the user out at app level, on top of the toast.
                IntentUtils.logout();
            }

            @Override
            public void onSuccess() {
                isLogin = true;
                // 修改自己的资料

                MLog.d(TAG, "login succ");
                // Uploads the locally cached nickname and avatar after each successful login.
                refreshUserInfo();


            }
        });

    }


    /**
     * 退出TIM登录
     */
    public void logout() {
        // isLogin is cleared only in onSuccess. If logout fails, the flag keeps its previous
        // value.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String msg) {
                MLog.d(TAG, "logout failed. code: " + i + " errmsg: " + msg);
            }

            @Override
            public void onSuccess() {
                isLogin = false;
            }
        });
    }

    /**
     * 刷新用户信息，发送用户信息到im服务器端
     */
    public void refreshUserInfo() {
        // Null or empty cached values are skipped, so a blank cache never sends an empty nickname
        // or avatar.
        if (!TextUtils.isEmpty(UserCacheConfig.getNickName())) {
            setNickname(UserCacheConfig.getNickName());
        }

        if (!TextUtils.isEmpty(UserCacheConfig.getHeadImg())) {
            setFaceUrl(UserCacheConfig.getHeadImg());
        }
    }

    /**
     * @param identifier 接收方id
     * @param msg        消息体
     */
    public void sendC2CText(String identifier, String msg, ImCallback callback) {
        sendText(ConversationType.C2C, identifier, msg, callback);
    }

    /**
     * Sends msg as raw bytes in a custom element, not as text. Unlike sendText, it calls callback
     * with no null check, so a callback must be passed.
     */
    public void sendCustomMsg(ConversationType conversationType, final String identifier, final String msg, final ImCallback callback) {
        TIMMessage timMessage = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem();
        // getBytes() uses the platform default charset, which is UTF-8 on Android. The receiver
        // must decode with the same charset.
        elem.setData(msg.getBytes());

        //将elem添加到消息
        if (timMessage.addElement(elem) != 0) {
            // If the element cannot be added, the method returns after logging and never calls the
            // callback, so the caller gets neither onError nor onSuccess.
            MLog.d(TAG, "addElement failed");
            return;
        }
        getConversation(conversationType, identifier).sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                MLog.e(TAG, "消息发送失败：code="+i+" peer:"+identifier+" msg:"+msg);
                callback.onError(i, s);
            }

            @Override
            public void onSuccess(TIMMessage sentMessage) {
                MLog.v(TAG,"消息发送成功: %s" , " peer:"+identifier+" msg:"+msg);
                callback.onSuccess(sentMessage);
            }
        });
    }


    /**
     * @param groupId:组id
     * @param content；消息体
     */
    public void sendGroupText(String groupId, String content, ImCallback callback) {
        sendText(ConversationType.Group, groupId, content, callback);
    }

    /**
     * 发送消息
     */
    public void sendText(ConversationType conversationType, final String identifier, final String msg, final ImCallback callback) {
        // Builds a message with a single text element and sends it to the conversation chosen by
        // type and identifier. callback may be null.
        TIMMessage timMessage = new TIMMessage();
        //构造消息的具体内容，以文本消息为例
        TIMTextElem text = new TIMTextElem();
        text.setText(msg);
        //将elem添加到消息
        if (timMessage.addElement(text) != 0) {
            MLog.d(TAG, "addElement failed");
            return;
        }
        getConversation(conversationType, identifier).sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                MLog.d(TAG, "send message failed. code: " + i + " errmsg: " + s);
                // Both outcomes are guarded, so passing a null callback is a fire-and-forget send.
                if (callback != null) {
                    callback.onError(i, s);
                }

            }

            @Override
            public void onSuccess(TIMMessage sentMessage) {
                MLog.e(TAG, "SendMsg ok : textMsg=" + msg + ", peer=" + identifier);
                if (callback != null) {
                    callback.onSuccess(sentMessage);
                }

            }
        });
    }

    /**
     * 设置头像
     *
     * @param faceUrl
     */
    public void setFaceUrl(String faceUrl) {
        // The result is only logged and nothing reports back to the caller. setGender and
        // setNickname follow the same pattern.
        TIMFriendshipManager.getInstance().setFaceUrl(faceUrl, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "setFaceUrl failed: " + i + " desc");
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "setFaceUrl succ");
            }
        });
    }

    /**
     * 设置性别，0为女，其它为男
     */
    public void setGender(int gender) {
        TIMFriendGenderType genderType=TIMFriendGenderType.Unknow;
        // 0 maps to Female and every other value, including negatives, maps to Male. Both branches
        // overwrite the Unknow default, so it is never sent.
        if (gender == 0){
            genderType = TIMFriendGenderType.Female;
        }else {
            genderType = TIMFriendGenderType.Male;
        }
        TIMFriendshipManager.getInstance().setGender(genderType, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "setNickName failed: " + i + " desc");
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "setNickName succ");
            }
        });
    }

    /**
     * 设置昵称
     *
     * @param nickname
     */
    public void setNickname(String nickname) {
        TIMFriendshipManager.getInstance().setNickName(nickname, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "setNickName failed: " + i + " desc");
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "setNickName succ");
            }
        });
    }

    public void setUserConfig() {
        // These SDK listeners only log, except the user-status listener, which also changes login
        // state.
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                MLog.i(TAG, "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                MLog.i(TAG, "onDisconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {
                MLog.i(TAG, "onWifiNeedAuth");
            }
        });

        // An empty log listener: it receives each SDK log line and ignores it.
        TIMManager.getInstance().setLogListener(new TIMLogListener() {
            @Override
            public void log(int level, String tag, String msg) {
            }
        });
        // 用户状态
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                MLog.d(TAG, "onForceOffline");
                // A forced offline drops the session the same way as a failed login. An expired
                // user signature is only logged and leaves isLogin unchanged.
                isLogin = false;
                IntentUtils.logout();
            }

            @Override
            public void onUserSigExpired() {
                MLog.i(TAG, "onUserSigExpired");
            }
        });

        // 刷新监听
        TIMManager.getInstance().setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
                MLog.i(TAG, "onRefresh");
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                MLog.i(TAG, "onRefreshConversation, conversation size: " + conversations.size());
            }
        });

        // Runs as the last step of init(), so the process starts with no IM session even if the
        // SDK kept one.
        logout();
    }

}
