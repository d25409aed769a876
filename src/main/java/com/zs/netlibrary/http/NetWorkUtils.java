package com.zs.netlibrary.http;

import android.content.Context;

import com.zs.netlibrary.NetApplication;
import com.zs.netlibrary.http.request.IRequest;
import com.zs.netlibrary.http.request.factory.impl.DefaultRequestFactory;
import com.zs.netlibrary.http.request.impl.OkRequest;
import com.zs.netlibrary.http.result.ResultCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * This is a static facade. Every call goes through one lazily created OkRequest-based IRequest.
 */
public class NetWorkUtils {
    private static ResultCallback callback;
    private static Map<String, RequestBody> map;
    private static volatile IRequest request;
    private static String url;

    /**初始化Application*/
    public static void init(Context context){
        NetApplication.getInstance().setNetContext(context);
    }

    /**
     * The overloads default to a null model class and an empty tag "".
     */
    public static void postForm(String requestUrl, Map<String, String> parameters, ResultCallback callback) {
        postForm(requestUrl, parameters, null, "", callback);
    }

    public static void postJson(String requestUrl, JSONObject parameters, ResultCallback callback) {
        postJson(requestUrl, parameters, null, callback);
    }

    public static <D> void postForm(String requestUrl, Map<String, String> parameters, Class<D> cls, ResultCallback callback) {
        postForm(requestUrl, parameters, cls, "", callback);
    }

    public static <D> void postForm(String requestUrl, Map<String, String> parameters, String tag, ResultCallback callback) {
        postForm(requestUrl, parameters, null, tag, callback);
    }

    /**
     * @param requestUrl 请求url
     * @param parameters 参数列表
     * @param cls        服务器请求回来的数据模型class
     * @param callback   回掉
     */
    public static <D> void postForm(String requestUrl, Map<String, String> parameters, Class<D> cls, String tag, ResultCallback callback) {
        // The raw Map cast passes the String-valued map as Map<String, Object> without copying it.
        getRequest().sendPostRequest(new RequestContent<D>(requestUrl, (Map) parameters, cls, tag, callback));
    }

    /**
     *@方法描述 上传文件
     *@param requestUrl   请求url
     *@param filename  文件名称
     *@param file  File对象
     *@param parameters  提交到服务器请求参数
     *@param callback 拿到服务器数据后处理的回调
     */
    public static <D> void postImgFileForm(String requestUrl, String filename, File file, Map<String, Object> parameters, ResultCallback callback) {
        // Uploads carry no model class, and RequestContent leaves their tag null.
        getRequest().uploadFile(new RequestContent(requestUrl, filename, file, parameters, callback));
    }

    /**
     *@方法描述 上传json格式数据
     *@param requestUrl 请求url
     *@param parameters  参数json格式
     *@param cls  服务器请求回来的数据模型class  可以填null
     *@param callback  拿到服务器数据后处理的回调
     */
    public static <D> void postJson(String requestUrl, JSONObject parameters, Class<D> cls, ResultCallback callback) {
        // The JSON object is flattened into a key/value map inside RequestContent, and no tag is
        // set.
        getRequest().sendPostRequest(new RequestContent(requestUrl, parameters, cls, callback));
    }


    /**
     * @param requestUrl 请求url
     * @param callback   回掉
     */
    public static void get(String requestUrl, ResultCallback callback) {
        get(requestUrl, null, callback);
    }


    /**
     * @param requestUrl 请求url
     * @param cls        服务器请求回来的数据模型class
     * @param callback   回掉
     * @param <D>        服务器请求回来的数据模型class
     */
    public static <D> void get(String requestUrl, Class<D> cls, ResultCallback callback) {
        get(requestUrl, cls, "", callback);
    }

    /**
     * get请求
     *
     * @param requestUrl 请求url
     * @param cls        服务器请求回来的数据模型class
     * @param callback   回掉
     * @param <D>        服务器请求回来的数据模型class
     */
    public static <D> void get(String requestUrl, Class<D> cls, String tag, ResultCallback callback) {
        // A GET always sends an empty parameter map, so any query parameters must already be in
        // requestUrl.
        getRequest().sendGetRequest(new RequestContent<D>(requestUrl, new HashMap(), cls, tag, callback));
    }

    /**
     * 下载文件
     *
     * @param requestUrl 请求url
     * @param parameters 参数列表
     * @param callback   回掉
     */
    public static <D> void dowmloadFile(String requestUrl, Map<String, String> parameters, ResultCallback callback) {
        // Downloads use a null model class and an empty tag.
        getRequest().dowmloadFile(new RequestContent<D>(requestUrl, (Map) parameters, null, "", callback));
    }

    /**
     * request is volatile, so a thread that skips the lock still sees a fully built instance. The
     * lock is the factory class object.
     */
    private static IRequest getRequest() {
        if (request == null) {
            synchronized (DefaultRequestFactory.class) {
                if (request == null)
                    request = DefaultRequestFactory.getInstance().createRequest(OkRequest.class);
            }
        }
        return request;
    }
}
