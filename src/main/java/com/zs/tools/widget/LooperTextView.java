/*
 * Cycles text by reposting one Runnable on the view's own queue; setTipList restarts from the
 * first tip, and detaching from the window stops the cycle.
 */
package com.zs.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/** TextView that shows the tips of setTipList in turn, a new one every 3 seconds. */
public class LooperTextView extends TextView {
    private ArrayList<String> tips;
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (tips == null || tips.isEmpty()) return;
            // index keeps growing and is taken modulo the list size, so with 3 tips it shows tips
            // 0, 1, 2, 0 and so on.
            setText(tips.get(index++ % tips.size()));
            postDelayed(this, 3000);
        }
    };

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipList(ArrayList<String> list) {
        tips = list;
        index = 0;
        removeCallbacks(next);
        next.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
