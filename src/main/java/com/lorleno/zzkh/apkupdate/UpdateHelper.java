/*
 * Posts the app version and system "1" as a form to the server's "zzkhapi/openscreen/init"
 * endpoint, then handles each optional section of the JSON reply on its own. Banners go to
 * listener.onBanners, contentList is stored through HttpSqlHelper on a new thread, the version
 * object becomes an UpdateBean for onStatus(true, bean), and cpDiffSex is saved through
 * TokenUtils. The request, an exception while parsing, and error codes other than 10000 all end in
 * onStatus(false, null). A null listener makes those calls no-ops, so setListener must run before
 * the reply arrives.
 */
package com.lorleno.zzkh.apkupdate;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.bean.BannerBean;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.netlibrary.sql.HttpSqlHelper;
import com.zs.netlibrary.sql.Httpcache;
import com.zs.tools.AppContext;
import com.zs.tools.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateHelper {
    private static String TAG = "UpdateHelper";

    /**
     * Read when the reply arrives, not when the request is sent.
     */
    private UpdateStatusListener listener;

    public void setListener(UpdateStatusListener listener) {
        this.listener = listener;
    }

    public void checkUpdate(String versionCode) {
        Map<String, String> maps = new HashMap<>();
        maps.put("version", versionCode);
        maps.put("system", "1");
        NetWorkUtils.postForm(AppContext.appContext.getString(R.string.server_url) + "zzkhapi/openscreen/init", maps, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject object) {
                // A null body triggers no callback at all, not even a failure status.
                if (object != null) {
                    // One try block covers every section, so an exception in an earlier section
                    // skips the later ones and reports onStatus(false, null) instead.
                    try {
                        if (object.has("bannerList")) {
                            String bannerString = object.optString("bannerList");
                            Gson gson = new Gson();
                            // The bannerList string is turned into a list of BannerBean and handed
                            // over unchanged, even if it is empty.
                            ArrayList<BannerBean> banners = GsonUtils.jsonToArrayList(bannerString, BannerBean.class);
                            if (listener != null) {
                                listener.onBanners(banners);
                            }
                        }
                        if (object.has("contentList")) {
                            // The check skips an empty string even when the key is present.
                            if (!TextUtils.isEmpty(object.optString("contentList"))) {
                                final ArrayList<Httpcache> contents = GsonUtils.jsonToArrayList(object.optString("contentList"), Httpcache.class);
                                if (contents != null) {
                                    // The database init runs on a separate thread, off the
                                    // callback's thread; contents is final so the Runnable can
                                    // capture it.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpSqlHelper.getIns().init(contents);
                                        }
                                    }).start();
                                }
                            }

                        }
                        if (object.has("version")) {

                            String upDateBeanS = object.optString("version");

                            Gson gson = new Gson();
                            // Gson maps the keys of the version object onto the fields of
                            // UpdateBean; keys without a matching field are ignored.
                            UpdateBean bean = gson.fromJson(upDateBeanS, UpdateBean.class);
                            if (listener != null) {
                                listener.onStatus(true, bean);
                            }
                        }
                        if (object.has("cpDiffSex")) {
                            int cpDiffSex = object.optInt("cpDiffSex");
                            TokenUtils.getInstance().saveCpDiffSex(cpDiffSex);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onStatus(false, null);
                        }
                    }
                }
            }

            @Override
            public void onErrorMsg(int errCode, String msg) {
                super.onErrorMsg(errCode, msg);
                Log.i(TAG, errCode + "-" + msg);
                // Error code 10000 is logged but not reported to the listener; every other code
                // reports failure.
                if (errCode != 10000) {
                    if (listener != null) {
                        listener.onStatus(false, null);
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failed request always reports onStatus(false, null) when a listener is set.
                super.onFailed();
                if (listener != null) {
                    listener.onStatus(false, null);
                }
            }
        });
    }

    /**
     * onStatus carries true with the parsed bean, or false with null on any failure path.
     */
    public interface UpdateStatusListener {
        void onStatus(boolean isInfo, UpdateBean updateBean);
        void onBanners(ArrayList<BannerBean> banners);
    }

}
