// Stand-in for the Tencent IM SDK's group message receive option.
package com.tencent;

public enum TIMGroupReceiveMessageOpt { ReceiveAndNotify }
