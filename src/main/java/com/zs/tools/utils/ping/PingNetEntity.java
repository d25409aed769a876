package com.zs.tools.utils.ping;

/** Result of a network ping, posted as a sticky EventBus event; pingTime -1 = no time measured. */
public class PingNetEntity {
    private boolean result;
    private long pingTime = -1;

    public boolean isResult() {
        return result;
    }

    public long getPingTime() {
        return pingTime;
    }
}
