/*
 * Hosts a WebView that loads Constants.Root_Url with JavaScript and DOM storage on. The page
 * reaches native code through CustormWebViewClient, which calls this activity's JsCallback methods
 * for WeChat auth, share and pay and for entering game rooms. WeChat results come back through
 * WXCallback and are pushed into the page with webHelper.callJs. onCreate builds the helpers and
 * the WebView and starts MediaDownloadService. onResume and onPause toggle isForeground and
 * forward to the WebView, while onDestroy clears cookies, WebView data and the whole app cache
 * directory.
 */
package com.lorleno.zzkh.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lorleno.zzkh.CustormWebViewClient;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.games.GameReadyActivity;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.utils.WebHelper;
import com.lorleno.zzkh.wx.WxHelper;
import com.lorleno.zzkh.wx.bean.WXPay;
import com.lorleno.zzkh.wx.bean.WeiXinToken;
import com.lorleno.zzkh.wx.callback.IWXCallback;
import com.zs.imserver.IMManager;
import com.zs.tools.Constants;
import com.zs.tools.media.download.MediaDownloadService;
import com.zs.tools.utils.ToastUtil;
import com.zs.umenglib.UmStatUtils;

import java.io.File;

public class HomeActivity extends BaseActivity implements CustormWebViewClient.JsCallback {
    private WebSettings mWebSettings;
    /**
     * Set by the first back press with no web history and cleared 2000 ms later; a second press
     * while it is true exits.
     */
    private boolean mIsExit = false;
    private WxHelper wxHelper;
    private WebHelper webHelper;
    private FrameLayout webContains;
    private WebView mWebview;
    /**
     * Static flag that is true between onResume and onPause, readable without a reference to the
     * activity.
     */
    public static boolean isForeground;
    private CustormWebViewClient custormWebViewClient;
    /**
     * Static reference to the most recently created instance, used as the context for the room
     * intents.
     */
    private static Activity activity;

    @SuppressLint("ResourceAsColor")
    private void initWebView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mWebview = findViewById(R.id.webView);
        mWebview.setBackgroundColor(getResources().getColor(R.color.black));
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setOverScrollMode(WebView.OVER_SCROLL_ALWAYS);
        mWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings = mWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // The client receives this activity as its JsCallback, which is how page actions reach
        // onAuth, onPay and the other callbacks.
        custormWebViewClient = new CustormWebViewClient(this);
        mWebview.setWebViewClient(custormWebViewClient);
        mWebview.setWebChromeClient(new CustermWebChromeClient());

        mWebview.loadUrl(Constants.Root_Url);
    }

    /**
     * Static nested class, so it keeps no reference to the activity.
     */
    static class CustermWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress < 100) {
                String progressText = newProgress + "%";
            } else if (newProgress == 100) {
                // 网页加载完
                String progressText = newProgress + "%";
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

    }

    /**
     * Deletes the app's entire cache directory, including the directory itself, not only the
     * WebView's files.
     */
    public void clearWebViewCache() {

        //WebView 缓存文件
        File appCacheDir = getApplicationContext().getCacheDir().getAbsoluteFile();
        deleteFile(appCacheDir);
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(java.io.File file) {

        Log.i("TAG", "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                java.io.File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // Runs for both files and directories; for a directory holding b.txt, the recursion
            // removes b.txt first and this call then removes the now-empty directory.
            file.delete();
        } else {
            Log.e("TAG", "delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    public void onAuth() {
        wxHelper.auth();
    }

    @Override
    public void onUserInfo() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Assigned before any callback can fire, because onCreateRoom and onInRoom start their
        // intents from it.
        activity = this;
        wxHelper = new WxHelper(new WXCallback());
        webHelper = new WebHelper();
        webContains = findViewById(R.id.webContains);
        initWebView();

        // Started on every onCreate; starting a service that is already running does not create a
        // second instance.
        Intent service = new Intent(this, MediaDownloadService.class);
        startService(service);
    }

    private class WXCallback extends IWXCallback {

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPayCode(int errorCode) {
            // Code 0 sends paySuccess(true) and -1 or -2 send paySuccess(false); any other code
            // sends nothing to the page.
            switch (errorCode) {
                case 0:
                    webHelper.callJs(mWebview, "paySuccess", true);
                    break;
                case -1:
                case -2:
                    webHelper.callJs(mWebview, "paySuccess", false);
                    break;
            }
        }

        @Override
        public void onAuthCode(int errorCode) {
            String result = "";
            // The auth result is only mapped to a label and logged, never passed to the page.
            switch (errorCode) {
                case 0:
                    result = "OK";
                    break;
                case -2:
                    result = "errcode_cancel";
                    break;
                case -4:
                    result = "errcode_deny";
                    break;
                case -5:
                    result = "errcode_unsupported";
                    break;
                default:
                    result = "errcode_unknown";
                    break;
            }

            Log.i("WXCallback", result);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onCode(final String code) {
            // The WebView may only be touched on the UI thread; the Handler is also created there,
            // so its delayed reload runs on that thread 1000 ms after the code is passed to the
            // page.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webHelper.callJs(mWebview, "weixinlogin", new String[]{code});
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebview.reload();
                        }
                    }, 1000);
                }
            });

        }

        @Override
        public void onAccessToken(int errorCode, WeiXinToken code) {

        }


        @Override
        public void onShareCode(int errorCode) {
            String result = "";
            // Unknown codes return early and are not logged.
            switch (errorCode) {
                case 0:
                    result = "微信分享成功.....";
                    break;
                case -2:
                    result = "微信分享取消.....";
                    break;
                case -4:
                    result = "微信分享被拒绝.....";
                    break;
                default:
                    return;
            }
            Log.i("WXCallback", result);
        }
    }


    @Override
    public void onShare(String title, String content, String url, String img) {
        wxHelper.share(false, url, title, content, null);
    }

    @Override
    public void onPay(WXPay wxpay) {
        wxHelper.pay(wxpay);
    }

    @Override
    public void onCreateRoom(String gameType, RuleBean ruleBean) {
        // A new room is marked with match_type 1, while onInRoom sends match_isrejoin true
        // instead.
        Intent gameintent = new Intent(activity, GameReadyActivity.class);
        gameintent.putExtra("match_num", gameType);
        gameintent.putExtra("match_rule", ruleBean);
        gameintent.putExtra("match_type", 1);
        activity.startActivity(gameintent);
    }

    @Override
    public void onInRoom(String gameType, RuleBean ruleBean) {
        Intent gameintent = new Intent(activity, GameReadyActivity.class);
        gameintent.putExtra("match_num", gameType);
        gameintent.putExtra("match_rule", ruleBean);
        gameintent.putExtra("match_isrejoin", true);
        activity.startActivity(gameintent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (wxHelper != null) {
            wxHelper.unRegist();
        }

        if (mWebview != null) {
            // CookieSyncManager.createInstance must run before getInstance, which throws if no
            // instance exists.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            mWebview.setWebChromeClient(null);
            mWebview.setWebViewClient(null);
            mWebview.getSettings().setJavaScriptEnabled(false); //屏蔽js执行
            mWebview.clearCache(true);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            clearWebViewCache();
        }
    }

    /**
     * 单击 退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Web history is checked first, so back only counts toward exiting on the page's first
        // entry.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {

            //返回上一页
            mWebview.goBack();

            return true;
        }

        // Non-back keys go to the default handling untouched.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if (!mIsExit) {
            //按1次回退键
            ToastUtil.showToast("再按一次退出");
            mIsExit = true;

            // Presses 1.5 s apart exit; presses 2.5 s apart show the toast again because the flag
            // has been reset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsExit = false;
                }
            }, 2000);

            return true;
        } else {
            // The stats sign-off is sent before finish, on the exit path only.
            UmStatUtils.getInstance().onProfileSignOff();
            finish();
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        isForeground = false;

        super.onPause();

        // mWebview.onPause runs after super.onPause, while onResume resumes it after
        // super.onResume.
        mWebview.onPause();
    }

    @Override
    protected void onResume() {
        isForeground = true;

        super.onResume();

        mWebview.onResume();

        // Called on every resume, not once per activity.
        IMManager.init(this);

    }
}
