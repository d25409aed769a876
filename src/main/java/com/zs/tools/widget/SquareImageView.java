/*
 * An image view whose height is measured from its width's measure spec.
 */
package com.zs.tools.widget;

import android.content.Context;
import android.widget.ImageView;

/** ImageView as tall as it is wide. */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec goes in the height slot, so heightMeasureSpec is ignored and the parent's
        // width limits govern the height too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
