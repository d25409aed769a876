// Stand-in for the WeChat open SDK's WXAPIFactory, also playing the WeChat app: every request is answered at once through
// the app's <package>.wxapi.WXEntryActivity (sign-in gives a fresh auth code, sharing succeeds, payment is cancelled).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    private static final String TYPE = "_wxapi_command_type", ERR = "_wxapi_errcode", TRANSACTION = "_wxapi_transaction",
            CODE = "_wxapi_sendauth_code", STATE = "_wxapi_sendauth_state";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Ignores the id and always succeeds.
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true in this stub; the real SDK reports whether WeChat is installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Skips WeChat and starts the app's own WXEntryActivity with a ready answer, and
                // payments always come back as cancelled.
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(TYPE, req.getType()).putExtra(TRANSACTION, req.transaction)
                        .putExtra(ERR, req instanceof PayReq ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
                if (req instanceof SendAuth.Req) {
                    intent.putExtra(CODE, UUID.randomUUID().toString().replace("-", "")).putExtra(STATE, ((SendAuth.Req) req).state);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(TYPE)) return false;
                int type = intent.getIntExtra(TYPE, 0);
                BaseResp resp;
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(CODE);
                    auth.state = intent.getStringExtra(STATE);
                    resp = auth;
                } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    resp = new PayResp();
                } else {
                    resp = new SendMessageToWX.Resp();
                }
                resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_OK);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
