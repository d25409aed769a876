/*
 * Declares a factory that yields an IRequest implementation for a requested class.
 */
package com.zs.netlibrary.http.request.factory;

import com.zs.netlibrary.http.request.IRequest;

public abstract class AbsRequestFactory {
  public abstract <T extends IRequest> T createRequest(Class<T> tClass);
}
