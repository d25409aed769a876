/*
 * Declares what a request backend offers: POST, GET, download and upload calls, each driven by a
 * RequestContent, plus cancellation and timeout.
 */
package com.zs.netlibrary.http.request;

import com.zs.netlibrary.http.RequestContent;

public interface IRequest {

  void sendPostRequest(RequestContent requestContent);

  void sendGetRequest(RequestContent requestContent);

  void dowmloadFile(RequestContent requestContent);

  void uploadFile(RequestContent requestContent);

  void cancelAllRequests(boolean isRunning);

  void setTimeOut(int timeOut);
}
