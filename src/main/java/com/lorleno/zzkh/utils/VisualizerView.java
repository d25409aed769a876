/*
 * Keeps a rolling list of amplitudes and draws it as vertical bars. updateAmplitude appends a
 * value, drops the oldest so the bars fit the width, and invalidates. onDraw scales every bar
 * against the largest absolute value held.
 */
package com.lorleno.zzkh.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Scrolling bar graph of the latest amplitudes, newest on the right, scaled to the largest one shown.
 */
public class VisualizerView extends View {
    private static final int BAR_WIDTH = 6;
    private final LinkedList<Integer> amplitudes = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(BAR_WIDTH - 2);
    }

    public void updateAmplitude(int amplitude) {
        // The capacity is the width divided by 6 px, with a minimum of 1. For example, 300 px wide
        // keeps 50 values, and before layout (width 0) only the newest value is kept.
        amplitudes.add(amplitude);
        while (amplitudes.size() > Math.max(1, getWidth() / BAR_WIDTH)) amplitudes.removeFirst();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int max = 1;
        for (int a : amplitudes) max = Math.max(max, Math.abs(a));
        float mid = getHeight() / 2f, x = getWidth() - BAR_WIDTH / 2f;
        for (int i = amplitudes.size() - 1; i >= 0; i--, x -= BAR_WIDTH) {
            // The half-height is |a| times mid over max, with a minimum of 1 px. For example, with
            // mid 50, max 200 and a 100, the half-bar is 25 px.
            float half = Math.max(1, Math.abs(amplitudes.get(i)) * mid / max);
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}
