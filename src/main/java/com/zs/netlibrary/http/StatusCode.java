package com.zs.netlibrary.http;

/**
 * Http响应状态码
 **/
public class StatusCode {

    /**
     * 请求成功
     */
    public static final int REQUEST_SUCCESS = 200;

    /**
     * 没有更多数据
     */
    public static final int NOT_MORE_DATA = 201;

    /**
     * 服务器繁忙响应码
     */
    public static final int SERVER_BUSY = 300;

    /**
     * 服务器错误响应码
     */
    public static final int SERVER_ERROR = 500;


}
