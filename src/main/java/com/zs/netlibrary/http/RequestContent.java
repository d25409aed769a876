/*
 * Carries what one request needs from NetWorkUtils to the IRequest implementation: the URL, the
 * parameter map, an optional model class for parsing the reply, a file and file name for uploads,
 * a tag and the result callback. Each constructor fills the fields for one kind of request and
 * leaves the rest null, and the setters let any field be replaced afterwards.
 */
package com.zs.netlibrary.http;

import com.zs.netlibrary.http.result.IResultCallback;
import com.zs.netlibrary.http.result.ResultCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestContent<D> {

    private String requestUrl;

    /**
     * Values are typed Object so that upload parameters fit. Form and get requests put strings
     * here. The map is null when the URL-and-class constructor is used.
     */
    private Map<String, Object> parameters;

    private Class<D> cls;

    private String fileName;

    /**
     * Typed as the interface, so setCallback accepts any IResultCallback even though two
     * constructors take a ResultCallback.
     */
    private IResultCallback callback;

    /**上传文件*/
    private File file;
    private String tag;


    /**
     * Only the URL and model class are set. Parameters, callback, file and tag stay null until
     * their setters are called.
     */
    public RequestContent(String requestUrl, Class<D> cls) {
        this.requestUrl = requestUrl;
        this.cls = cls;
    }

    /**
     * Upload form: cls stays null, and tag keeps its default null because this constructor
     * receives no tag.
     */
    public RequestContent(String requestUrl, String fileName, File file, Map<String, Object> parameters, ResultCallback callback) {
        this.requestUrl = requestUrl;
        this.fileName = fileName;
        this.file = file;
        this.parameters = parameters;
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * Used for form posts, downloads and GET requests. The caller's map is stored as is, not
     * copied, so later changes to it show up in this request.
     */
    public RequestContent(String requestUrl, Map<String, Object> parameters, Class<D> cls, String tag, IResultCallback callback) {
        this.requestUrl = requestUrl;
        this.cls = cls;
        this.parameters = parameters;
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * A null JSON object gives an empty map, never null. Every value is copied as its text, so a
     * number, boolean or nested object is sent as it reads in JSON. If a JSONException occurs, it
     * is printed, keys copied so far are kept and the rest are dropped.
     * tag stays null.
     */
    public RequestContent(String requestUrl, JSONObject parameters, Class<D> cls, ResultCallback callback) {
        // A fresh map is built on every call, so the stored parameters never share state with the
        // JSONObject.
        Map<String, Object> params = new HashMap<>();
        if (parameters != null) {
            try {
                if (parameters.length() > 0) {
                    Iterator<String> It = parameters.keys();
                    while (It.hasNext()) {
                        String key = It.next();
                        params.put(key, parameters.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.requestUrl = requestUrl;
        this.cls = cls;
        this.parameters = params;
        this.callback = callback;
    }

    public IResultCallback getCallback() {
        return callback;
    }

    public Class<D> getCls() {
        return cls;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setCallback(IResultCallback callback) {
        this.callback = callback;
    }

    public void setCls(Class<D> cls) {
        this.cls = cls;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
