/*
 * Supplies one lazily created shared factory whose createRequest builds the requested class
 * through its no-argument constructor.
 */
package com.zs.netlibrary.http.request.factory.impl;

import com.zs.netlibrary.http.request.IRequest;
import com.zs.netlibrary.http.request.factory.AbsRequestFactory;

public class DefaultRequestFactory extends AbsRequestFactory {

  private static DefaultRequestFactory instance;

  private DefaultRequestFactory() {
  }

  public static DefaultRequestFactory getInstance() {
    if (instance == null) {
      instance = new DefaultRequestFactory();
    }
    return instance;
  }

  /**
   * Any reflection failure, such as an abstract class or no accessible no-argument constructor, is
   * printed and returns null, so callers must check the result.
   */
  @Override public <T extends IRequest> T createRequest(Class<T> tClass) {
    try {
      return tClass.newInstance();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
