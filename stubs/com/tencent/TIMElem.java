// Stand-in for the Tencent IM SDK's message element base.
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
