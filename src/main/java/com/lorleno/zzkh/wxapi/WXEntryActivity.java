/*
 * Receives WeChat's callback intent, hands it to the SDK with this activity as handler, and
 * closes. In onResp each response becomes a WeiXinBean posted on the default EventBus.
 */
package com.lorleno.zzkh.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lorleno.zzkh.wx.bean.WeiXinBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zs.tools.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers here: the login, share or pay result goes to WxHelper as a WeiXinBean.
 */
public class WXEntryActivity extends Activity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish follows directly, so the activity keeps no screen of its own.
        WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 1 login, 2 share, 3 pay
        int type = resp.getType() == ConstantsAPI.COMMAND_SENDAUTH ? 1 : resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ? 3 : 2;
        // Any response type other than auth or pay is reported as 2. Only an auth response carries
        // a code; the others post null.
        String code = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null;
        EventBus.getDefault().post(new WeiXinBean(type, resp.errCode, code));
    }
}
