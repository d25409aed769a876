package com.zs.tools.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing: it is taken as open while the visible part of
 * the window is more than a quarter of the screen shorter than the window.
 */
public class KeyboardChangeStatus {
    private boolean shown;

    public void setOnKeyboardListener(Activity activity, final OnKeyboardListener listener) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decor.getWindowVisibleDisplayFrame(r);
                int height = decor.getRootView().getHeight() - r.bottom;
                boolean show = height > decor.getRootView().getHeight() / 4;
                if (show != shown) {
                    shown = show;
                    listener.onKeyboardStatus(show, height);
                }
            }
        });
    }

    public interface OnKeyboardListener {
        void onKeyboardStatus(boolean show, int height);
    }
}
