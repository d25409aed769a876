/*
 * The login screen wipes any cached user, token and stored HTTP data when it opens. The user then
 * starts an authorization through WxHelper, and the code it returns is passed to LoginHelper.login
 * on the UI thread. On a successful login, the cached phone decides the next step: if it is empty,
 * a PopWindowInformation form collects phone and school and sends them to
 * MineHelper.updateUserInfo. When MineHelper confirms the "phone" update, HomeActivity2 is opened.
 * Install data received as "install_str" is forwarded to HomeActivity2 unchanged, and its
 * inviteUserId goes into the profile update.
 */
package com.lorleno.zzkh.app;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fm.openinstall.OpenInstall;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.dialog.PopWindowInformation;
import com.lorleno.zzkh.games.bean.BannerBean;
import com.lorleno.zzkh.modules.HomeActivity2;
import com.lorleno.zzkh.utils.LoginHelper;
import com.lorleno.zzkh.utils.MineHelper;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.wx.WxHelper;
import com.lorleno.zzkh.wx.callback.IWXCallback;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.netlibrary.sql.HttpSqlHelper;
import com.zs.tools.bean.SchoolBean;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginHelper.OnResultCallback, MineHelper.MineCallback {
    /**
     * Created in login() only when no phone is cached; onUpdateUserInfo later closes the same
     * instance.
     */
    PopWindowInformation popWindowInformation;
    MineHelper mineHelper;

    private ArrayList<BannerBean> banners = null;
    /**
     * Expected code for checkCode; it starts empty.
     */
    private String mCode = "";
    /**
     * onClick starts authorization only while this is 0, which is its initial value.
     */
    private int mType = 0;

    private WxHelper wxHelper;
    private TextView tv_weixin;
    private TextView tv_yuoke;
    private PlatformHelp platformHelp;
    private LoginHelper loginHelper;
    private String name;
    private String school_name;
    private int id;
    /**
     * Raw JSON received from the caller; it is forwarded to HomeActivity2 whether or not it
     * parses.
     */
    private String installStr;
    private String installInviteUserId;

    /**
     * 验证码校验
     */
    private boolean checkCode(String code) {
        // checkCode returns true only for exactly four digits equal to mCode. For example, "1234"
        // against mCode "1234" passes, while "123" or "12a4" shows the error toast. While mCode is
        // empty, every non-empty input fails, because it cannot be four digits and also equal "".
        String msg = "";
        if (TextUtils.isEmpty(code)) {
            msg = "验证码为空";
        } else if (!code.matches("[0-9]{4}") || !TextUtils.equals(code, mCode)) {
            msg = "验证码错误";
        } else {
            return true;
        }
        ToastUtil.showToast(msg);
        return false;
    }

    private void init() {
        tv_weixin = findViewById(R.id.tv_weixin);
        tv_yuoke = findViewById(R.id.tv_yuoke);
        tv_weixin.setOnClickListener(this);
        tv_yuoke.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both text views use this listener, but only the tv_weixin id does anything; tv_yuoke
        // falls to default.
        switch (v.getId()) {
            case R.id.tv_weixin:
                if (mType == 0) {
                    //第三方登录:仅进行登录
                    if (!wxHelper.auth()) {
                        // A false result from auth() is answered only with a toast asking the user
                        // to install the app.
                        ToastUtil.showToast("请先下载微信");
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (getIntent().hasExtra("banners")) {
            // The cast expects the extra to have been stored as an ArrayList of BannerBean, which
            // is how SplashActivity.startLogin puts it.
            banners = (ArrayList<BannerBean>) getIntent().getSerializableExtra("banners");
        }
        if (getIntent().hasExtra("install_str")){
            installStr = getIntent().getStringExtra("install_str");
            // Malformed JSON is only logged; installStr is still kept, and installInviteUserId
            // stays null.
            try {
                JSONObject deJosnObj = new JSONObject(installStr);
                if (null != deJosnObj && deJosnObj.has("inviteUserId")){
                    installInviteUserId = deJosnObj.optString("inviteUserId");
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        // Clearing cached user info, token and stored HTTP data first means every visit to this
        // screen starts logged out.
        UserCacheConfig.ClearInfo(this);
        TokenUtils.getInstance().clearToken();
        // WXCallback receives the authorization results; onDestroy unregisters it.
        wxHelper = new WxHelper(new WXCallback());
        mineHelper = new MineHelper();
        mineHelper.setCallback(this);
        loginHelper = new LoginHelper();
        loginHelper.setListener(this);
        platformHelp = new PlatformHelp();
        HttpSqlHelper.getIns().clearData();
        init();
    }

    @Override
    public void login(boolean status) {
        // status comes from LoginHelper after the code from WXCallback.onCode has been sent.
        if (status) {
            // An empty cached phone is treated as an incomplete profile, so the form is shown
            // instead of navigating.
            if (TextUtils.isEmpty(UserCacheConfig.getPhone())) {
                popWindowInformation = new PopWindowInformation(activityContext);
                popWindowInformation.setClickListener(new PopWindowInformation.ClickListener() {
                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onSave(String phone, String schoolId) {
                        // The third argument is null; the invite user id parsed in onCreate is
                        // passed along.
                        mineHelper.updateUserInfo(phone, schoolId, null, installInviteUserId);
                    }
                });
                popWindowInformation.show();
            } else {
                // A form may still be open from an earlier attempt, so it is closed before
                // leaving.
                if (null != popWindowInformation) {
                    popWindowInformation.dismiss();
                }
                Intent intent = new Intent(LoginActivity.this, HomeActivity2.class);
                if (!TextUtils.isEmpty(installStr)){
                    intent.putExtra("install_str", installStr);
                }
                startActivity(intent);
                // finish() takes the login screen off the back stack after HomeActivity2 starts.
                finish();
            }
        } else {
            ToastUtil.showToast("登录失败，请重新登录！");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微信授权回调
     */
    private class WXCallback extends IWXCallback {
        @Override
        public void onAuthCode(int errCode) {
            //授权状态
            String msg = "errcode_unknown";
            switch (errCode) {
                case -4:
                    msg = "errcode_deny";
                    break;

                case -2:
                    msg = "errcode_cancel";
                    break;

                case 0:
                    msg = "OK";
                    break;

                case -5:
                    msg = "errcode_unsupported";
                    break;

                default:
                    break;
            }
            Log.i("ansen", msg);
        }

        @TargetApi(19)
        @RequiresApi(api = 19)
        @Override
        public void onCode(final String code) {
            //获取到授权码后登录
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginHelper.login("", "", code);
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops WXCallback, which holds a reference to this activity, from receiving
        // further results.
        if (wxHelper != null) {
            wxHelper.unRegist();
        }

        if (platformHelp != null) {
            platformHelp.setCallback(null);
        }
    }

    @Override
    public void userInfo(boolean status, UserBean userBean) {
        // Only failure is reported; a successful result is ignored here.
        if (!status) {
            ToastUtil.showToast("获取用户信息失败");
        }
    }

    @Override
    public void onSchool(List<SchoolBean> mSchools) {

    }

    @Override
    public void onAvtar(String path) {

    }

    @Override
    public void onAlbum(String path) {

    }

    @Override
    public void onUpdateUserInfo(String type, UserBean userBean) {
        // Only the "phone" type is handled, and other types are ignored. This path also reports a
        // registration to OpenInstall before opening HomeActivity2.
        switch (type) {
            case "phone":
                if (userBean != null) {
                    UserCacheConfig.savePhone(userBean.getPhone());
                    UserCacheConfig.saveSchoolName(userBean.getSchoolName());
                }
                popWindowInformation.dismiss();
                OpenInstall.reportRegister();
                Intent intent = new Intent(LoginActivity.this, HomeActivity2.class);
                if (!TextUtils.isEmpty(installStr)){
                    intent.putExtra("install_str", installStr);
                }
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it cannot close the login screen; all other keys get
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //屏蔽返回键
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
