/*
 * IMManager implements these callbacks, and NettyClient keeps that instance as mClientHandler.
 */
package com.zs.imserver;

import com.zs.imserver.bean.BaseBean;

/**
 * Events a client reports to its owner.
 */
public interface HandlerListener {
    void channelActive() throws Exception;

    void channelInactive() throws Exception;

    void exceptionCaught(Exception e) throws Exception;

    void channelRead(BaseBean bean);

    void onTimeout(boolean isRead);

    void onSendMessageFailed(String message);
}
