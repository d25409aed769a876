/*
 * Callback interface that receives one typed result through onResult.
 */
package com.zs.imserver;

public interface ResultCallback<T> {

    public void onResult(T result);
}
