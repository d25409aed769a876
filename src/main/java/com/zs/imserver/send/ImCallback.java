/*
 * Callback contract through which asynchronous IM operations report either a typed result or an
 * error code with description.
 */
package com.zs.imserver.send;

public interface ImCallback<T> {
    void onSuccess(T data);
    void onError(int code, String desc);
}
