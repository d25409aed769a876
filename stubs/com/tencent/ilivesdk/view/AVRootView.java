// Stand-in for the Tencent iLive SDK's video root view: a plain FrameLayout (audio only here).
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
