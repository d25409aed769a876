/*
 * Single-method callback that hands over a string, gameInfo, through onMsgReal.
 */
package com.zs.imserver.tim;

public interface GameMessageCallback {
    void onMsgReal(final String gameInfo);
}
