/*
 * Gives empty defaults for every IRequest operation except uploadFile, which subclasses must still
 * implement; only setTimeOut has a body, storing its argument in timeOut.
 */
package com.zs.netlibrary.http.request;

import com.zs.netlibrary.http.RequestContent;

public abstract class AbsRequest implements IRequest {

  String statusCodeKey = "statusCode";
  String messageKey = "message";
  String objectKey = "object";
  String objectsKey = "objects";

  /**
   * Evaluates to 20 000 and seeds timeOut when an instance is built.
   */
  public int VALUE_DEFAULT_TIME_OUT = 1000 * 20;
  protected int timeOut = VALUE_DEFAULT_TIME_OUT;

  @Override public void sendPostRequest(RequestContent content) {

  }

  @Override public void sendGetRequest(RequestContent content) {

  }

  @Override public void dowmloadFile(RequestContent content) {

  }

  @Override public void cancelAllRequests(boolean isRunning) {

  }

  @Override public void setTimeOut(int timeOut) {
    this.timeOut = timeOut;
  }

}
