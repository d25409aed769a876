/*
 * Builds the default empty view: a grey, centred TextView with a fixed message, which OtherView
 * adds and shows or hides.
 */
package com.lorleno.zzkh.modules.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the empty-state view shown by OtherView.
 */
public class OtherViewHolder {
    /**
     * Package-private so that OtherView can read it directly.
     */
    final View emptyView;

    public OtherViewHolder(Context context) {
        TextView tv = new TextView(context);
        tv.setText("暂无数据");
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        emptyView = tv;
    }
}
