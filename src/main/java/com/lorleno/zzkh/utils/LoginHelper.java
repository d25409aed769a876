/*
 * Chains the login steps: login posts a code and saves the returned token, then calls getUserInfo.
 * That call checks the returned user against the cached id, caches the accepted user and calls
 * getTlsSig. getTlsSig logs the cached user id into the messaging and voice services with the
 * signatures from the server. Results reach the OnResultCallback set through setListener, which
 * must be set before any reply arrives.
 */
package com.lorleno.zzkh.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zs.imserver.ilive.IliveUtils;
import com.zs.imserver.tim.TimUtils;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.UserCacheConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
    private static final String TAG = "LoginHelper";
    /**
     * Called without a null check by the login and user-info handlers.
     */
    private OnResultCallback callback;

    public LoginHelper() {
    }

    /**
     * 获取sig
     */
    private void getTlsSig() {
        Map<String,String> params = new HashMap<>();
        // Sends the token that login saved, so this call only works after that step.
        params.put("TokenZZKH", TokenUtils.getInstance().getToken());
        NetWorkUtils.postForm(UrlConstants.GET_TIM_SIGN, params,"socket",new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject object) {
                String tlsSig ="";
                String ilivesig ="";
                // A missing "sig" or "audioSig" leaves "", which is then passed to the login call.
                if(object.has("sig")){
                    tlsSig =  object.optString("sig");
                }
                if(object.has("audioSig")){
                    ilivesig =  object.optString("audioSig");
                }
                // The messaging login gets the "sig" value, which is also stored through
                // saveTimSign; the voice room gets audioSig. The user id is passed as its decimal
                // string, e.g. 42 becomes "42".
                TimUtils.getInstance().login(UserCacheConfig.getUserId()+"" , tlsSig);
                IliveUtils.getInstance().login(UserCacheConfig.getUserId()+"" , ilivesig);
                TokenUtils.getInstance().saveTimSign(tlsSig);

            }
        });
    }

    /**
     * 根据token获取用户信息
     */
    public void getUserInfo() {
        // The empty userid is passed straight to the request.
        getUserInfo("");
    }

    /**
     * 根据token获取用户信息
     */
    public void getUserInfo(String userid) {
        HashMap<String, String> params = new HashMap<>();
        // The reply is parsed as a UserBean and delivered to onObjectParsed as an Object, which is
        // then cast.
        NetWorkUtils.postForm(UrlConstants.USER_INFO, params, UserBean.class,userid, new ResultCallback("users") {
            @Override
            protected void onObjectParsed(Object object) {
                if(object != null){
                    UserBean userBean = (UserBean) object;
                    //校验本地用户和服务器返回的用户信息
                    if(UserCacheConfig.getUserId()==0 || userBean.getId() == UserCacheConfig.getUserId()){
                        UserCacheConfig.saveUserInfo(userBean);
                        // Runs after saveUserInfo, because getTlsSig reads the cached user id.
                        getTlsSig();
                        callback.login(true);
                        callback.userInfo(true,userBean);
                        return;
                    }else {
                        //该账号不是当前登录账号
                    }
                }
                callback.login(false);
                callback.userInfo(false,null);
            }

            @Override
            public void onErrorMsg(int status, String message) {
                // Status 10000 reports nothing. Other statuses report only userInfo(false, null),
                // and login is not called.
                if(status != 10000){
                    callback.userInfo(false,null);
                }

            }
        });
    }

    /**
     * @param openId
     * @param type
     * @param code   微信登录
     */
    public void login(String openId, String type, String code) {
        // The request carries only code (when it is non-empty), phoneType and apiVersion.
        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        params.put("phoneType", "1");
        params.put("apiVersion", "2.0.0");
        NetWorkUtils.postForm(UrlConstants.USER_LOGIN, params,new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject object) {
                // Reports login(false) when the reply is null, has no token or throws on read. A
                // successful login is reported later, by getUserInfo.
                try {
                    if(object != null){
                        if(object.has("token")) {
                            String token = object.getString("token");
                            Log.e(TAG, "onDataFine: token received");
                            TokenUtils.getInstance().saveToken(token);
                            getUserInfo();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //登录失败
                callback.login(false);
            }
        });
    }

    public void setListener(OnResultCallback callback){
        this.callback = new WeakReference<>(callback).get();
    }


    /**
     * 通过token获取用户信息
     */
    public interface OnResultCallback {

        void login(boolean success);

        void userInfo(boolean success,UserBean userBean);
    }
}
