// Stand-in for the Tencent IM SDK's image element (nothing here creates one).
package com.tencent;

public class TIMImageElem extends TIMElem {
    private String path;

    public String getPath() {
        return path;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
