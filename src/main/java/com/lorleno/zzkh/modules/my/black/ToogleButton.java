/*
 * Draws a two-state switch and keeps its state. A tap goes through onClick to setCheck, which
 * stores the flag, schedules a redraw and calls the listener. onDraw then paints the track colour
 * and the thumb position from that flag.
 */
package com.lorleno.zzkh.modules.my.black;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn in code: a rounded track with a round thumb; each tap flips it.
 */
public class ToogleButton extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isCheck;
    private OnCheckListener listener;

    public ToogleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Unlike a tap, this always sets the switch on, and the listener is called even if it was
     * already on.
     */
    public void toogleOn() {
        setCheck(true);
    }

    private void setCheck(boolean check) {
        isCheck = check;
        invalidate();
        if (listener != null) listener.onCheck(check);
    }

    @Override
    public void onClick(View v) {
        setCheck(!isCheck);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(isCheck ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb's radius is 2 px less than half the height, which leaves a rim of track around
        // it. Its centre sits r from the left edge when off and r from the right edge when on.
        canvas.drawCircle(isCheck ? w - r : r, r, r - 2, paint);
    }

    public interface OnCheckListener {
        void onCheck(boolean isCheck);
    }
}
