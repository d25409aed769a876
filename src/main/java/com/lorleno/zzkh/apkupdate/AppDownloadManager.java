/*
 * Copies the response body to a fixed file on OkHttp's background thread, then posts an install
 * intent to the main thread. Each progress value goes through report, which posts to the main
 * looper, stores it in last and forwards it only while resumed. resume replays last, so a
 * returning screen catches up at once.
 */
package com.lorleno.zzkh.apkupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.zs.tools.utils.IOCloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new apk into the app's download folder and opens the installer when it is done.
 * Progress reaches the listener while the screen is resumed (the latest on resume); progress == max
 * or max == -1 (failed) ends the download.
 */
public class AppDownloadManager {
    /**
     * The name is the same every time, so a new download overwrites the previous file.
     */
    private static final String APK_NAME = "update.apk";
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUpdateListener listener;
    private boolean resumed;
    /**
     * The latest {progress, max} pair reported; null until the first report.
     */
    private int[] last;

    public AppDownloadManager(Context context) {
        this.context = context;
    }

    public void setUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    public void downloadApk(String url, String title, String description) {
        final File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(0, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream in = response.body().byteStream();
                FileOutputStream out = null;
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // contentLength is -1 when the server sends no length; max is then not
                    // positive, nothing is reported during the copy and only the final report
                    // appears.
                    int max = (int) response.body().contentLength(), done = 0;
                    out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    // done advances after the body, so the report inside passes done + n: with max
                    // 20000 the first 8192-byte chunk reports 8192/20000.
                    for (int n; (n = in.read(buf)) != -1; done += n) {
                        out.write(buf, 0, n);
                        if (max > 0) report(done + n, max);
                    }
                    // Closed before success is reported and before the installer starts, so the
                    // file is complete when read.
                    out.close();
                    // progress == max marks completion even when the length was unknown.
                    report(done, done);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            // The authority must match a FileProvider declared for the app whose
                            // paths cover this folder, or getUriForFile throws.
                            install.setDataAndType(FileProvider.getUriForFile(context, "com.lorleno.zzkh.fileProvider", apk),
                                    "application/vnd.android.package-archive");
                            // NEW_TASK lets a non-activity context start it; the read grant lets
                            // the installer open the content URI.
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(install);
                        }
                    });
                } catch (IOException e) {
                    report(0, -1);
                } finally {
                    IOCloseUtils.close(out);
                    IOCloseUtils.close(response);
                }
            }
        });
    }

    private void report(final int progress, final int max) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                last = new int[]{progress, max};
                if (resumed && listener != null) listener.update(progress, max);
            }
        });
    }

    public void resume() {
        resumed = true;
        if (last != null && listener != null) listener.update(last[0], last[1]);
    }

    public void onPause() {
        resumed = false;
    }

    public interface OnUpdateListener {
        void update(int progress, int max);
    }
}
