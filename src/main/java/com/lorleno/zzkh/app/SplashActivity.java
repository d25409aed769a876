/*
 * The splash screen fades in its background while requesting storage, phone-state and location
 * permissions. Once permissions are granted, it asks UpdateHelper for server URLs and version
 * information. Navigation waits for two events, the end of the animation plus one second and an
 * update result that needs no install. Each event calls goMain, and only the second call moves on
 * to startMain. startMain sends users without a stored token or sign to LoginActivity. Otherwise
 * it fetches user info through LoginHelper and either asks for a phone through
 * PopWindowInformation or opens HomeActivity2. OpenInstall install and wake-up data are kept in
 * installStr and forwarded to the next screen.
 */
package com.lorleno.zzkh.app;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.apkupdate.AppDownloadManager;
import com.lorleno.zzkh.apkupdate.UpdateBean;
import com.lorleno.zzkh.apkupdate.UpdateDialog;
import com.lorleno.zzkh.apkupdate.UpdateHelper;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.dialog.DialogNotify;
import com.lorleno.zzkh.dialog.PopWindowInformation;
import com.lorleno.zzkh.games.bean.BannerBean;
import com.lorleno.zzkh.modules.HomeActivity2;
import com.lorleno.zzkh.utils.LoginHelper;
import com.lorleno.zzkh.utils.MineHelper;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.tools.Constants;
import com.zs.tools.bean.SchoolBean;
import com.zs.tools.bean.UserBean;
import com.zs.tools.log.FileLog;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.permission.PermissionHelper;
import com.zs.tools.utils.permission.PermissionInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener, MineHelper.MineCallback {
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    /**
     * Set by the first goMain call; the next call goes to startMain.
     */
    private boolean isGoMain = false;
    private static final String TAG = "SplashActivity";
    private PermissionHelper permissionHelper;
    private String vName = "";
    private UpdateHelper updateHelper;
    private UpdateDialog updateDialog;
    static {
        // Runs once, when the class is initialized, before any instance is created.
        System.loadLibrary("native-lib");
    }
    private PopWindowInformation popWindowInformation;
    private ArrayList<BannerBean> banners;
    private int installType = -1;
    private MineHelper mineHelper;
    private String installStr;
    private String installInviteUserId;
    /**
     * Shared by onCreate and onNewIntent, so wake-up data from the launch intent and from later
     * intents both reach installDeal. A null appData is ignored.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            if (null == appData) return;
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            Log.e(TAG, "OpenInstall->getWakeUp : channelCode=" + channelCode + ", wakeupData = " + appData.toString());
            installDeal(bindData);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                //获取渠道数据
                if (null == appData) return;
                // The TokenUtils flag is set to 1 before the data is processed, so install data is
                // handled only the first time it arrives.
                if (TokenUtils.getInstance().isFirst() == 1) return;
                TokenUtils.getInstance().saveIsFirst(1);
                String channelCode = appData.getChannel();
                String bindData = appData.getData();
                Log.e(TAG, "OpenInstall—>getInstall : installData = " + appData.toString());
                installDeal(bindData);
            }
        });
        //获取本地Version Name
        vName = OSUtil.getLocalVersionName(this);
        ImageView imageView = findViewById(R.id.splash_background);
        updateHelper = new UpdateHelper();
        updateHelper.setListener(updateStatusListener);
        mineHelper = new MineHelper();
        mineHelper.setCallback(this);
        downloadManager = new AppDownloadManager(this);
        //渐变动画
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        // The background fades from 0.1 to full alpha over 300 ms.
        animation.setDuration(300);
        imageView.setAnimation(animation);
        // init() runs at animation start, so the permission request overlaps the fade. The end
        // posts goMain 1000 ms later, so navigation happens no earlier than about 1.3 s after the
        // fade begins.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //动画开始
                init();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goMain();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void checkUpdate() {
        // Sends the local version name read in onCreate.
        updateHelper.checkUpdate(vName);
    }

    private UpdateHelper.UpdateStatusListener updateStatusListener = new UpdateHelper.UpdateStatusListener() {

        @Override
        public void onStatus(boolean status, final UpdateBean updateBean) {
            //UpdateBean为空时提示打开失败
            if (updateBean == null) {
                // A null bean shows a failure dialog and returns without calling goMain, so
                // navigation does not continue.
                Log.i(TAG, "UpdateBean is null");
                new DialogNotify.Builder(activityContext).btnName("关闭").content("打开失败，请重新打开").build().show();
                return;
            }
            // The data and socket URLs are saved and applied to Constants before any branch, so
            // every later path has them.
            TokenUtils.getInstance().saveRootUrl(updateBean.getDataUrl());
            TokenUtils.getInstance().saveSocketUrl(updateBean.getSocketUrl());
            Constants.initUrl(updateBean.getDataUrl(), updateBean.getSocketUrl());
            // While the server reports updating == 1, a dialog shows the update start and end with
            // empty button handlers, and goMain is never called.
            if (updateBean.getUpdating() == 1) {//在升级
                //提醒正在升级
                updateDialog = new UpdateDialog(SplashActivity.this, updateBean.getUpdateStart(), updateBean.getUpdateEnd(), new UpdateDialog.ClickListener() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onUpdate() {
                    }
                });
                updateDialog.show();
                return;
            }
            // A missing next version or app URL means there is nothing to install, which satisfies
            // the update condition of goMain.
            if (TextUtils.isEmpty(updateBean.getNextVersion()) || TextUtils.isEmpty(updateBean.getAppUrl())) {
                goMain();
                return;
            }
            // Optional update: cancel continues through goMain, and update starts a download
            // unless isDownloading is true.
            if (updateBean.getHaveTo() == 0) {//不强制
                updateDialog = new UpdateDialog(SplashActivity.this, "有新版本啦", updateBean.getDescription(), new UpdateDialog.ClickListener() {
                    @Override
                    public void onCancle() {
                        goMain();
                    }

                    @Override
                    public void onUpdate() {
                        //判断当前是否在下载
                        if (isDownloading) {
                            ToastUtil.showToast("正在下载");
                        } else {
                            updateApk(updateBean.getAppUrl(), "智者开黑", updateBean.getDescription());
                        }

                    }
                });
                updateDialog.show();
            } else if (updateBean.getHaveTo() == 1) {//强制
                UpdateDialog dialog = new UpdateDialog(SplashActivity.this, "有新版本啦", updateBean.getDescription(), new UpdateDialog.ClickListener() {
                    @Override
                    public void onCancle() {
                        finish();
                    }

                    @Override
                    public void onUpdate() {
                        if (isDownloading) {
                            ToastUtil.showToast("正在下载....");
                        } else {
                            updateApk(updateBean.getAppUrl(), "智者开黑", updateBean.getDescription());
                        }
                    }
                });
                dialog.show();
            } else {
                goMain();
            }
        }

        @Override
        public void onBanners(ArrayList<BannerBean> mBanners) {
            // Kept so startLogin and startHome can pass the banners on.
            banners = mBanners;
        }
    };
    /**
     * Set by the download progress listener in updateApk and checked before starting another
     * download.
     */
    private boolean isDownloading;
    // 动画结束和更新检查都完成后才进入主页
    private void goMain() {
        // Either order works. For example, if the animation finishes first it sets the flag, and
        // the later update result then reaches startMain.
        if (isGoMain) {
            //进入主页
            startMain();
        } else {
            isGoMain = true;
        }
    }

    /**
     * 需要权限
     */
    private void init() {

        permissionHelper = new PermissionHelper(this, new PermissionInterface() {
            @Override
            public int getRequestCode() {
                // The request code the helper uses for this permission request.
                return 1000;
            }

            @Override
            public String[] getPermissions() {
                return new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                };
            }

            @Override
            public void onRequestPermiSuccess() {//权限通过进行程序检查更新
                //检查是否需要更新
                checkUpdate();
            }

            @Override
            public void onRequestPermiFail() {
                // Denial closes the splash screen and flushes the file log.
                finish();
                FileLog.getInstance().flush();
            }
        });
        permissionHelper.requestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper returns whether it handled the result; otherwise the default handling runs.
        if (!permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 进入主页
     */
    private void startMain() {
        Log.d("SplashActivity", "startMain :  installInviteUserId is " + installInviteUserId);
        // If either the token or the sign is empty, the user goes to the login screen without a
        // server call.
        if (TextUtils.isEmpty(TokenUtils.getInstance().getToken()) || TextUtils.isEmpty(TokenUtils.getInstance().getTimSign())) {
            startLogin();
        } else {
            LoginHelper loginHelper = new LoginHelper();
            // One callback object handles both the login and userInfo results that follow
            // getUserInfo("splash").
            loginHelper.setListener(new LoginHelper.OnResultCallback() {
                @Override
                public void login(boolean status) {
                    if (status) {
                        // Same rule as LoginActivity: with no cached phone, the form collects
                        // phone and school before home is shown.
                        if (TextUtils.isEmpty(UserCacheConfig.getPhone())) {
                            popWindowInformation = new PopWindowInformation(SplashActivity.this.activityContext);
                            popWindowInformation.setClickListener(new PopWindowInformation.ClickListener() {
                                @Override
                                public void onClick() {
                                }

                                @Override
                                public void onSave(String phone, String schoolId) {
                                    // MineHelper answers through onUpdateUserInfo, which closes
                                    // this form and opens home.
                                    mineHelper.updateUserInfo(phone, schoolId, null, installInviteUserId);
                                }
                            });
                            popWindowInformation.show();
                        } else {
                            //跳转到主页
                            if (null != popWindowInformation) {
                                popWindowInformation.dismiss();
                            }
                            Intent intent = new Intent(SplashActivity.this.activityContext, HomeActivity2.class);
                            if (!TextUtils.isEmpty(installStr)) {
                                intent.putExtra("install_str", installStr);
                            }
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                @Override
                public void userInfo(boolean status, UserBean userBean) {
                    if (status) {
                        //登录 Set tags and alias
                        JPushInterface.setAlias(getApplicationContext(), 1, "jiguang_msg_" + userBean.getId());
                    } else {
                        // A failed user-info fetch falls back to the login screen.
                        startLogin();
                    }
                }
            });
            loginHelper.getUserInfo("splash");
        }


    }

    private void startHome() {
        // Builds the same extras as startLogin but targets HomeActivity2.
        Intent intent = new Intent(this, HomeActivity2.class);
        if (null != banners && banners.size() != 0) {
            intent.putExtra("banners", banners);
        }
        if (!TextUtils.isEmpty(installStr)) {
            intent.putExtra("install_str", installStr);
        }
        startActivity(intent);
        finish();
    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Banners are attached only when the list is non-empty.
        if (null != banners && banners.size() != 0) {
            intent.putExtra("banners", banners);
        }
        if (!TextUtils.isEmpty(installStr)){
            intent.putExtra("install_str", installStr);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops a late update result from acting on a destroyed activity.
        updateHelper.setListener(null);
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
        // Handles only the "phone" type, as in LoginActivity, but without the OpenInstall
        // registration report.
        switch (type) {
            case "phone":
                if (userBean != null) {
                    UserCacheConfig.savePhone(userBean.getPhone());
                    UserCacheConfig.saveSchoolName(userBean.getSchoolName());
                }
                popWindowInformation.dismiss();
                Intent intent = new Intent(activityContext, HomeActivity2.class);
                if (!TextUtils.isEmpty(installStr)){
                    intent.putExtra("install_str", installStr);
                }
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The download manager is resumed and paused along with the activity.
        if (downloadManager != null) {
            downloadManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != downloadManager) {
            downloadManager.onPause();
        }
    }

    //处理绑定数据
    private void installDeal(String bindData) {
        // Empty data is skipped, so it cannot overwrite earlier data; when install and wake-up
        // both bring data, the later non-empty call wins.
        if (TextUtils.isEmpty(bindData)) return;
        installStr = bindData;
        JSONObject deJosnObj;
        // A parse failure is only logged; installStr is still kept and forwarded.
        try {
            deJosnObj = new JSONObject(installStr);
            if (null != deJosnObj && deJosnObj.has("inviteUserId")) {
                installInviteUserId = deJosnObj.optString("inviteUserId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //升级apk文件
    AppDownloadManager downloadManager;

    private void updateApk(String appUrl, String name, String description) {
        // The progress listener is replaced on every call.
        downloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
            @Override
            public void update(int progress, int max) {
                Log.e("SplashActivity", "数值为：" + progress + "================" + max);
                // Downloading counts as ongoing while progress is below max and max is not -1. For
                // example, 40 of 100 gives true, while 100 of 100 or max -1 gives false.
                isDownloading = !(progress == max || max == -1);
            }
        });
        downloadManager.downloadApk(appUrl, name, description);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running splash screen receives later wake-up links here and sends them
        // through the same adapter.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }
}
