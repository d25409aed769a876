// Stand-in for the Tencent IM SDK's log level.
package com.tencent;

public enum TIMLogLevel { DEBUG }
