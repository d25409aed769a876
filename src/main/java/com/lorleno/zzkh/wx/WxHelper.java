/*
 * Wraps the WeChat open SDK for login, payment and sharing, and relays results to one IWXCallback.
 * Login runs in stages. auth sends the authorization request, and the SDK's results arrive as
 * WeiXinBean events on the main thread. A successful login event hands the code to onCode.
 * getAccessToken exchanges that code for a token, and a token with errcode 0 leads on to
 * getWeiXinUserInfo and onUserInfo. Construction registers this instance on EventBus and with the
 * SDK; unRegist undoes the EventBus part and clears the callback, after which responses and events
 * are dropped.
 */
package com.lorleno.zzkh.wx;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.lorleno.zzkh.app.ZApp;
import com.lorleno.zzkh.wx.bean.WXPay;
import com.lorleno.zzkh.wx.bean.WXUserInfo;
import com.lorleno.zzkh.wx.bean.WeiXinBean;
import com.lorleno.zzkh.wx.bean.WeiXinToken;
import com.lorleno.zzkh.wx.callback.IWXCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.Constants;
import com.zs.tools.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WxHelper {
    private IWXCallback callback;
    private IWXAPI api;

    /**
     * Each instance stays registered on EventBus, which keeps a reference to it, until unRegist is
     * called.
     */
    public WxHelper(IWXCallback c){
        this.callback = c;
        EventBus.getDefault().register(this);

        // The third argument false turns off the SDK's signature check for this API object.
        api = WXAPIFactory.createWXAPI(ZApp.appContext,Constants.WX_APP_ID,false);
        api.registerApp(Constants.WX_APP_ID);
    }

    private String buildTransaction(final String type) {
        // Used only by shareSmall: "img" gives "img" followed by the current millis, and null
        // gives the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public boolean auth(){
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in millis is sent as state; this class does not compare it with
        // anything returned.
        req.state = System.currentTimeMillis() + "";
        return api.sendReq(req);
    }

    public void getAccessToken(String code){
        // code is the value passed to onCode after a successful login event; it is inserted into
        // the query as is.
        String codeUrl ="https://api.weixin.qq.com/sns/oauth2/access_token?appid="+ Constants.WX_APP_ID
                + "&secret="+Constants.WX_SECRET+"&code="+code+"&grant_type=authorization_code";

        NetWorkUtils.get(codeUrl,new ResultCallback() {
            @Override
            public void onResponse(String response) {
                WeiXinToken weiXinToken = new Gson().fromJson(response, WeiXinToken.class);
                // onAccessToken always receives 0 and the parsed token, even when errcode is
                // non-zero or parsing gave null. Only errcode 0 continues to the user info
                // request. A callback cleared by unRegist drops the result.
                if(callback==null) return;
                callback.onAccessToken(0, weiXinToken);
                if (weiXinToken!=null && weiXinToken.getErrcode()==0) {
                    getWeiXinUserInfo(weiXinToken);
                } else {
                    Log.e("getAccessToken","getAccessToken is error");
                }
            }
        });
    }

    public void getWeiXinUserInfo(WeiXinToken weiXinToken) {
        // The token's access_token and openid select whose profile is returned.
        String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="+weiXinToken.getAccess_token()+"&openid="+weiXinToken.getOpenid();
        NetWorkUtils.get(userInfoUrl,new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // The callback is checked before parsing, so a reply arriving after unRegist is
                // ignored.
                if(callback==null) return;
                WXUserInfo userInfo =new Gson().fromJson(response, WXUserInfo.class);
                callback.onUserInfo(userInfo);
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers these events on the UI thread, so every callback below runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWeixin(WeiXinBean event){
        if (callback==null) return;
        Log.i("WxEvent","收到eventbus请求 type:"+event.getType());
        int code  = event.getErrCode();
        // Type 1 is login, 2 is share and 3 is pay; any other type is ignored. For login,
        // onAuthCode always gets the error code, and onCode only gets the code when that error
        // code is 0.
        if (event.getType()==1) { //登陆
            callback.onAuthCode(code);
            if (code==0){ //认证成功,根据code 拿token
                callback.onCode(event.getCode());
            }
        } else if (event.getType()==2){ //分享
            callback.onShareCode(code);
        } else if (event.getType() == 3) {
            callback.onPayCode(code);
        }
    }

    /**
     * 发起支付
     * @param wxPay
     */
    public boolean pay(WXPay wxPay){
        // The payment fields come from wxPay, but appId always comes from Constants.WX_APP_ID.
        PayReq request = new PayReq();
        request.appId = Constants.WX_APP_ID;
        request.nonceStr = wxPay.getNoncestr();
        request.packageValue = wxPay.getPackage_value();
        request.sign = wxPay.getSign();
        request.partnerId = wxPay.getPartnerid();
        request.prepayId = wxPay.getPrepayid();
        request.timeStamp = wxPay.getTimestamp();

        // The app is registered again right before the pay request is sent.
        api.registerApp(Constants.WX_APP_ID);
        return api.sendReq(request);
    }

    /**
     * 分享到不同好友
     * @param isShareCircle
     * @param webUrl  分享的网页
     * @param title  标题
     * @param description  文字
     * @param thumb  图片
     */
    public boolean share(boolean isShareCircle, String webUrl, String title, String description, Bitmap thumb) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);

        msg.title = title;
        msg.description = description;
        // A null thumb leaves thumbData unset and the page is shared without an image.
        if (thumb != null) msg.thumbData = ImageUtils.bmpToByteArrays(thumb, false);

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        // true shares to the timeline scene, false to a chat session.
        req.scene = isShareCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    /**
     * 分享bitmap
     * @param isShareCircle
     * @param bmp 图片
     */
    public boolean shareBitmap(boolean isShareCircle, Bitmap bmp,String name) {
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // A 120x120 copy serves as the thumbnail; the caller's bmp is not recycled here.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);

        msg.thumbData = ImageUtils.bmpToByteArrays(thumbBmp, true);
        // Recycled once its bytes are taken; thumbBmp can't be used after this.
        thumbBmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = isShareCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    /**
     * 分享到微信小程序
     * @param webpageUrl
     * @param title
     * @param description
     * @param thumbBmp
     */
    public boolean shareSmall(String webpageUrl, String title, String description, Bitmap thumbBmp) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIAPP_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = webpageUrl;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc

        // thumbBmp must not be null; it is scaled to 240x240 and the scaled copy is recycled once
        // converted.
        Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 240, 240, true);
        msg.thumbData = ImageUtils.bmpToByteArray(bmp, true);
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
        req.message = msg;
        return api.sendReq(req);
    }

    /**
     * Unregisters from EventBus only; the SDK registration made in the constructor is left in
     * place.
     */
    public void unRegist(){
        EventBus.getDefault().unregister(this);
        callback = null;
    }
}
