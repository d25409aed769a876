/*
 * Lifecycle hooks a request reports to: start, raw response, completion, failure.
 */
package com.zs.netlibrary.http.result;

import java.io.InputStream;

public interface IResultCallback {

    void onNetStart();
    void onResponse(String s);
    void onResponse(InputStream inputStream);
    void onNetComplete();
    void onFailed();
}
