/*
 * Sends form POST, GET, download and multipart upload calls through one OkHttp client and hands
 * network results and failures to a new IResponseResult on the main thread. The client's
 * interceptor adds token and version headers to each outgoing request whenever TokenUtils holds a
 * token. sendPostRequest first swaps a leading "null" in the URL for a stored base address, then
 * answers from the HttpSqlHelper store when it has data for that URL and only otherwise goes to
 * the network. OkHttp callbacks run on worker threads, so each one reads the body there and posts
 * the outcome through mHandler.
 */
package com.zs.netlibrary.http.request.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zs.netlibrary.http.RequestContent;
import com.zs.netlibrary.http.request.IRequest;
import com.zs.netlibrary.http.result.IResponseResult;
import com.zs.netlibrary.sql.HttpSqlHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkRequest implements IRequest {
    private static String TAG = "OkRequest";

    /**
     * Built once per OkRequest, so each instance has its own client and its own CookiesManager
     * cookie store.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * Bound to the main looper so Runnables posted from OkHttp worker threads run on the UI
     * thread.
     */
    private Handler mHandler;

    public OkRequest() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS) // 设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS) // 设置写数据超时时间
                .readTimeout(30, TimeUnit.SECONDS) //设置读数据超时时间
                .cookieJar(new CookiesManager()) //储存cookie
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request oldRequest = chain.request();
                        // 新的请求
                        Request.Builder requestBuilder = oldRequest.newBuilder();
                        // Both values are read for every outgoing request, so a token saved or
                        // cleared later applies to the next call without rebuilding the client.
                        String token = TokenUtils.getInstance().getToken();
                        String version = TokenUtils.getInstance().getVersion();
                        // getToken returns an empty string when none is stored, and then none of
                        // the four headers is added; the version headers travel only alongside a
                        // token.
                        if (!TextUtils.isEmpty(token)) {
                            requestBuilder.addHeader("TokenZZKH", token);
                            //加入插入操作系统 X=1
                            requestBuilder.addHeader("appSystem", "1");
                            // curVersion and userAgent carry the same value, the Android release
                            // string that TokenUtils stores as its version.
                            requestBuilder.addHeader("curVersion", version);
                            requestBuilder.addHeader("userAgent", version);
                        }
                        // addHeader appends rather than replaces, so a request that already set
                        // one of these names would carry it twice.
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 表单post
     */
    private void sendPostHttp(RequestContent content) {
        // Each parameter becomes one form field from toString of its key and value; a null key or
        // value throws here, before anything is queued.
        FormBody.Builder formBuilder = new FormBody.Builder();
        Map params = content.getParameters();
        // A null or empty map still yields a valid empty form body, so the POST is sent with no
        // fields.
        if (params != null && params.size() > 0) {
            Set<Map.Entry> ks = params.entrySet();
            for (Map.Entry p : ks) {
                formBuilder.add(p.getKey().toString(), p.getValue().toString());
            }
        }

        FormBody formBody = formBuilder.build();

        final Request request = new Request.Builder()
                .url(content.getRequestUrl())
                .post(formBody)
                .build();

        // enqueue returns at once; both callbacks below run later on an OkHttp worker thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh IResponseResult is built for each outcome from the same content
                        // object the caller passed in.
                        IResponseResult result = new IResponseResult(content);
                        result.onFailed();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on the worker thread; the status code is not examined, so
                // every response that arrives, whatever its status, goes to onSeccess.
                final String responseStr = response.body().string();

                Log.e(TAG, content.getRequestUrl());
                Log.e(TAG, formBuilder.toString());
                Log.e(TAG, responseStr);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions from result handling are printed and swallowed so they do not
                        // propagate out of the Runnable on the main looper.
                        try {
                            IResponseResult result = new IResponseResult(content);
                            result.onSeccess(content, responseStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void sendPostRequest(RequestContent content) {
        // A URL starting with "null" is what string concatenation gives when a null base is
        // prefixed to a path; its first "null" is replaced by the socket base when the tag is
        // "socket" and by the root base otherwise. With root base R, "null/user" becomes "R/user";
        // if no base is saved the replacement is empty, leaving "/user".
        if (content.getRequestUrl().startsWith("null")) {
            String url;
            if (TextUtils.equals(content.getTag(), "socket")) {
                url = TokenUtils.getInstance().getSocketUrl();
                content.setRequestUrl(content.getRequestUrl().replaceFirst("null", url));
            } else {
                url = TokenUtils.getInstance().getRootUrl();
                content.setRequestUrl(content.getRequestUrl().replaceFirst("null", url));
            }
        }
        // onNetStart fires before the cache lookup, so callers see it for cached answers as well
        // as network ones.
        content.getCallback().onNetStart();
        // The cache is keyed only on the final URL, so POSTs to one URL with different parameters
        // return the same stored data.
        String cached = HttpSqlHelper.getIns().getData(content.getRequestUrl());
        // A hit is delivered synchronously on the calling thread and no request is sent; a null or
        // empty entry counts as a miss.
        if (!TextUtils.isEmpty(cached)) {
            IResponseResult result = new IResponseResult(content);
            result.onSeccess(content, cached);
            Log.i(TAG, "sql");
        } else {
            sendPostHttp(content);
            Log.i(TAG, "http");
        }
    }

    @Override
    public void sendGetRequest(RequestContent content) {
        // Unlike sendPostRequest, this uses the URL as given, with no "null" rewriting and no
        // cache lookup, and the content's parameters are not added to it.
        content.getCallback().onNetStart();
        final Request request = new Request.Builder()
                .url(content.getRequestUrl())
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IResponseResult result = new IResponseResult(content);
                        result.onFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed unread and reported as a failure.
                if (response.isSuccessful()) {
                    // Read on the worker thread because string() blocks until the whole body has
                    // arrived.
                    final String responseStr = response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IResponseResult result = new IResponseResult(content);
                            result.onSeccess(content, responseStr);
                        }
                    });
                } else {
                    response.close();
                    // Calling onFailure directly reuses the main-thread failure path; the
                    // IOException records the status, as in "HTTP 404", but onFailed receives no
                    // arguments, so the code does not reach the result.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    @Override
    public void dowmloadFile(RequestContent content) {
        content.getCallback().onNetStart();
        // Parameters are sent as a POST form just as in sendPostHttp, but the reply is handed on
        // as bytes rather than text.
        FormBody.Builder formBuilder = new FormBody.Builder();
        Map params = content.getParameters();
        if (params != null && params.size() > 0) {
            Set<Map.Entry> ks = params.entrySet();
            for (Map.Entry p : ks) {
                formBuilder.add(p.getKey().toString(), p.getValue().toString());
            }
        }

        FormBody formBody = formBuilder.build();
        final Request request = new Request.Builder()
                .url(content.getRequestUrl())
                .post(formBody)
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IResponseResult result = new IResponseResult(content);
                        result.onFailed();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is read and closed here, off the main thread, and the consumer gets it
                // from memory; a non-2xx status or a broken read is reported as a failure.
                final InputStream inputStream;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The whole body is buffered in memory, so a download occupies its full size
                    // in heap before the consumer sees it.
                    inputStream = new ByteArrayInputStream(response.body().bytes());
                } catch (IOException e) {
                    // On this path the body was never read or broke midway, so closing releases
                    // the connection before the failure is reported.
                    response.close();
                    onFailure(call, e);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IResponseResult result = new IResponseResult(content);
                            // This overload receives only the stream, whereas the text paths also
                            // pass content.
                            result.onSeccess(inputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 上传文件
     *
     * @param content 内容
     */
    @Override
    public void uploadFile(RequestContent content) {
        // The form carries every parameter as a text part, followed by one binary part named
        // "file".
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        Map params = content.getParameters();
        if (params != null && params.size() > 0) {
            Set<Map.Entry> ks = params.entrySet();
            for (Map.Entry p : ks) {
                builder.addFormDataPart(p.getKey().toString(), p.getValue().toString());
            }
        }
        // The file is labelled application/octet-stream under the name from getFileName;
        // RequestBody.create reads its bytes when the request is written, not at this point.
        builder.addFormDataPart("file", content.getFileName(), RequestBody.create(MediaType.parse("application/octet-stream"), content.getFile()));
        MultipartBody body = builder.build();
        Request request = new Request.Builder().url(content.getRequestUrl()).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Uploads never call onNetStart, but a failure still reaches onFailed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IResponseResult result = new IResponseResult(content);
                        result.onFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in sendPostHttp, the status is not checked and any body is passed to
                // onSeccess.
                final String responseStr = response.body().string();
                Log.e(TAG, responseStr);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IResponseResult result = new IResponseResult(content);
                            result.onSeccess(content, responseStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setTimeOut(int timeOut) {

    }

    @Override
    public void cancelAllRequests(boolean isRunning) {

    }
}
