/*
 * Fetches the current user's profile from the server, saves it to the user cache, hands it to an
 * optional listener and posts it as a sticky EventBus event. Because the event is sticky,
 * subscribers that register later still get the latest copy. A holder class gives one shared
 * instance, and each setListener call replaces its single listener.
 */
package com.lorleno.zzkh.utils;

import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.UserCacheConfig;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息更新,提供给各处更新使用
 */
public class UpdateUtils {
    private UpdateUtils(){}

    public static UpdateUtils getIns(){
        return CreateUpdataUtils.INSTANCE;
    }

    public void getUserInfo(){
        HashMap<String,String> params = new HashMap<>();
        // The reply is parsed into UserBean before onObjectParsed runs. A null result skips the
        // cache, the listener and the event.
        NetWorkUtils.postForm(UrlConstants.USER_INFO, params,UserBean.class, new ResultCallback("users") {
            @Override
            protected void onObjectParsed(Object result) {
                if (result != null){
                    UserBean user = (UserBean) result;
                    UserCacheConfig.saveUserInfo(user);

                    if (callback!=null){
                        callback.onUpdateInfo(user);
                    }

                    EventBus.getDefault().postSticky(user);
                }
            }
        });
    }

    /**
     * INSTANCE is created on the first getIns call, and JVM class initialization guards it against
     * concurrent first calls.
     */
    private static class CreateUpdataUtils{
        static UpdateUtils INSTANCE  = new UpdateUtils();
    }

    private Callback callback;

    public void setListener(Callback listener){
        this.callback = listener;
    }

    public interface Callback{
        void onUpdateInfo(UserBean info);
    }
}
