/*
 * Callback contract that hands one received TIMMessage to onMsgReal.
 */
package com.zs.imserver.tim;

import com.tencent.TIMMessage;

public interface MessageCallback {

    void onMsgReal(TIMMessage message);
}
