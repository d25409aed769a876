// Stand-in for ZzHorizontalProgressBar: a rounded horizontal bar filled to progress/max (max 1000 unless the layout's
// zpb_max says otherwise).
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ZzHorizontalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 1000, progress;

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
            if ("zpb_max".equals(attrs.getAttributeName(i))) max = attrs.getAttributeIntValue(i, max);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth() - getPaddingLeft() - getPaddingRight();
        rect.set(getPaddingLeft(), 0, getPaddingLeft() + w, h);
        // Fixed colours in this stub; the library reads them from its zpb colour attributes.
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        rect.right = getPaddingLeft() + w * progress / max;
        paint.setColor(Color.parseColor("#FFC107"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
    }
}
