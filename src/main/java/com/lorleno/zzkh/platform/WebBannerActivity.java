/*
 * Opens a banner's forwardUrl in a WebView; goIntent starts it with the BannerBean as a
 * serializable extra, as RuleActivity does on a banner tap. The page's JavaScript gets an object
 * named Android with AD_backHomePage, which opens HomeActivityNew and closes this screen, and
 * AD_getToken, which returns the login token only while the current page shares the banner URL's
 * scheme, host and port. CustermWebViewClient records each page URL as it starts loading and shows
 * a loading dialog until the page finishes; onDestroy clears that dialog and tears the WebView
 * down.
 */
package com.lorleno.zzkh.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.base.NotifyDialog;
import com.lorleno.zzkh.games.bean.BannerBean;
import com.zs.netlibrary.http.request.impl.TokenUtils;

import java.lang.ref.WeakReference;

public class WebBannerActivity extends BaseActivity {

    private BannerBean bean;
    private WebView mWebview;
    private WebSettings mWebSettings;
    private CustermWebViewClient webViewClient;
    private ImageView ic_close;

    /**
     * banner的跳转
     */
    public static void goIntent(Context mContext, BannerBean bean) {
        Intent intent = new Intent(mContext, WebBannerActivity.class);
        intent.putExtra("banner_bean", bean);
        mContext.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_banner);

        // Starts as an empty bean so that bean is non-null even without the extra.
        bean = new BannerBean();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("banner_bean")) {
            bean = (BannerBean) intent.getSerializableExtra("banner_bean");
        }
        ic_close = findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebview = findViewById(R.id.webView);
        mWebview.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebview.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        mWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        mWebSettings = mWebview.getSettings();

        mWebSettings.setJavaScriptEnabled(true);//是否支持js
        mWebSettings.setDomStorageEnabled(true); //是否开启本地DOM存储
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否自动打开窗口
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不加载缓存内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some insecure subresources under WebView's compatibility
            // policy.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webViewClient = new CustermWebViewClient(WebBannerActivity.this);
        mWebview.setWebViewClient(webViewClient);

        JsCallAndroid jsCallAndroid = new JsCallAndroid() {
            @Override
            @JavascriptInterface
            public void AD_backHomePage(String message) {
                Intent intent = new Intent(WebBannerActivity.this, HomeActivityNew.class);
                startActivity(intent);
                WebBannerActivity.this.finish();
            }

            @Override
            @JavascriptInterface
            public String AD_getToken(String message) {
                // Read into a local once, because JavaScript bridge methods run on a WebView
                // background thread while onDestroy may set the field to null.
                CustermWebViewClient client = webViewClient;
                String pageUrl = client != null ? client.getCurrentUrl() : null;
                // Example: a page on the banner's host with another path gets the token; a page on
                // another host, or on http when the banner uses https, gets null.
                if (!isBannerOrigin(pageUrl)) {
                    return null;
                }
                return TokenUtils.getInstance().getToken();
            }
        };
        //与js交互
        mWebview.addJavascriptInterface(jsCallAndroid, "Android");

        mWebview.loadUrl(bean.getForwardUrl());


    }

    /**
     * Compares scheme and host ignoring case, and port exactly; Uri.getPort returns -1 when no
     * port is written, so an explicit 443 against an implicit one does not match. A null URL, bean
     * or forwardUrl returns false.
     */
    private boolean isBannerOrigin(String url) {
        BannerBean current = bean;
        if (url == null || current == null || current.getForwardUrl() == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(current.getForwardUrl());
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(home.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(home.getHost())
                && page.getPort() == home.getPort();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebview != null) {
            // Clearing hides the loading dialog and drops it before the WebView is destroyed.
            if (webViewClient!=null){
                webViewClient.clear();
                webViewClient = null;
            }
            mWebview.setWebChromeClient(null);// 设置WebChromeClient对象
            mWebview.setWebViewClient(null);// 设置WebViewClient对象
            mWebview.getSettings().setJavaScriptEnabled(false);// 禁用javascript脚本
            mWebview.clearCache(true);// 清除缓存
            mWebview.clearHistory();// 清除历史记录
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
        }
    }

    interface JsCallAndroid {
        @JavascriptInterface
        void AD_backHomePage(String message);

        @JavascriptInterface
        String AD_getToken(String message);
    }

    static class CustermWebViewClient extends WebViewClient {
        private NotifyDialog notifyDialog;
        /**
         * Volatile because onPageStarted writes it on the UI thread and AD_getToken reads it from
         * the JavaScript bridge thread.
         */
        private volatile String currentUrl;

        String getCurrentUrl() {
            return currentUrl;
        }

        public CustermWebViewClient(Context context) {
            WeakReference<Context> mContext = new WeakReference<Context>(context);
            notifyDialog = new NotifyDialog(mContext.get(), "加载中");
        }

        private void clear(){
            if (notifyDialog!=null&&notifyDialog.isShowing()){
                notifyDialog.hide();
            }
            notifyDialog = null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (notifyDialog != null && notifyDialog.isShowing()) {
                notifyDialog.hide();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded when the page starts, so after a navigation the origin check in AD_getToken
            // already sees the new page.
            currentUrl = url;
            if (notifyDialog != null) {
                notifyDialog.show();
            }
        }
    }
}
