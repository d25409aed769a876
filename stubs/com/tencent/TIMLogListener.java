// Stand-in for the Tencent IM SDK's log listener.
package com.tencent;

public interface TIMLogListener {
    void log(int level, String tag, String msg);
}
