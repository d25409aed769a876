/*
 * Draws the drawable through one Matrix. fit scales the image to the view and resets scale to 1.
 * zoom multiplies scale within 1-4 around a focus point, and scrolling translates the image. apply
 * then shifts the matrix so the image stays centred or covers the view edges. scale mirrors the
 * zoom applied since the last fit, which also decides whether the parent may intercept drags.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image fitted to the view that zooms with a pinch or a double tap (1x-4x) and pans while zoomed;
 * a single tap is a click.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoom(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap at 1x asks for factor 2; when zoomed, factor 1/scale returns to the
                // fit, e.g. scale 3 gives 1/3.
                zoom((scale > 1f ? 1f : 2f) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous position minus the current one, hence the
                // negation.
                matrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // Without a drawable, a laid-out size or an intrinsic width there is nothing to fit yet; a
        // later setImageDrawable or onSizeChanged runs it again.
        if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float x, float y) {
        // Clamped so scale ends in [1, 4]: at scale 2 a factor 3 becomes 2 and a factor 0.2
        // becomes 0.5.
        factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        scale *= factor;
        matrix.postScale(factor, factor, x, y);
        apply();
    }

    /** Keeps the image centred when smaller than the view and its edges inside the view otherwise. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        matrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float offset(float start, float end, int size) {
        // When the image fits, it is centred: size 1000 with content at 100..700 shifts by
        // (1000-700-100)/2 = 100 to 200..800. When it is larger, whichever edge left a gap is
        // pulled back; otherwise it stays.
        if (end - start <= size) return (size - end - start) / 2;
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed the pager must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so the detectors keep getting the rest of the gesture.
        return true;
    }
}
