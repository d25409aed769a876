/*
 * Eager singleton that shows a non-cancelable AlertDialog with a single update button. On tap it
 * checks whether the system download provider package is enabled. If it is, DownLoadApk.download
 * starts; if not, the app details settings page for that package opens instead.
 */
package com.lorleno.zzkh.apkupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class UpdateManager {

    private static UpdateManager instance = new UpdateManager();

    /**
     * Replaced on every forceUpdate call, so it only ever holds the latest builder.
     */
    private AlertDialog.Builder mDialog;

    private UpdateManager() {

    }

    public static UpdateManager getInstance() {
        return instance;
    }


    /**
     * 更新提示框
     *
     * @param title   标题
     * @param appUrl  appUrl
     * @param message 内容
     */
    public void forceUpdate(final Context context, final String title, final String appUrl, final String message) {
        mDialog = new AlertDialog.Builder(context);
        // setCancelable(false) blocks dismissal by back press and outside touch; AlertDialog still
        // dismisses itself after the positive button runs.
        mDialog.setTitle(title + "又更新咯！")
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Returns after opening settings, so no download is started in that case.
                        if (!canDownloadState(context)) {
                            showDownloadSetting(context);
                            return;
                        }
                        DownLoadApk.download(context, appUrl, message, title);
                    }
                })
                .setCancelable(false)
                .create().show();
    }


    /**
     * 判断是否开启了系统的下载机制
     *
     * @param context
     * @return
     */
    private boolean canDownloadState(Context context) {
        // getApplicationEnabledSetting throws when the package is not installed, and that case is
        // also treated as unable to download.
        try {
            int state = context.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            // Only the three disabled states return false; COMPONENT_ENABLED_STATE_DEFAULT and
            // COMPONENT_ENABLED_STATE_ENABLED fall through to true.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 手动开启系统的下载机制
     *
     * @param context
     */
    private void showDownloadSetting(Context context) {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI scheme picks which app's details page the settings screen opens.
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }

}
