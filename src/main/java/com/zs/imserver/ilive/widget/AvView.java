/*
 * A FrameLayout that inflates layout_avlive into itself and exposes the AVRootView inside it,
 * which IliveUtils.setRootView hands to the room SDK.
 */
package com.zs.imserver.ilive.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ilivesdk.view.AVRootView;
import com.zs.imserver.R;

public class AvView extends FrameLayout {
    private AVRootView avRootView;
    public AvView(@NonNull Context context) {
        this(context,null);
    }

    public AvView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AvView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false and then added explicitly; if the layout has no
        // av_root_view, getAvRootView returns null.
        View view  = LayoutInflater.from(context).inflate(R.layout.layout_avlive , this,false);
        avRootView = view.findViewById(R.id.av_root_view);
        addView(view);

    }

    public AVRootView getAvRootView() {
        return avRootView;
    }
}
