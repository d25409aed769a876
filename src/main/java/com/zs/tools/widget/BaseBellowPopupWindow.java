package com.zs.tools.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Full-width popup shown at the bottom of the activity. The layout is inflated in the constructor,
 * so subclasses can use contentView (also named rootView) right after super().
 * Hooks: getPopupLayoutId (defaults to getLayoutId) and getPopupHeight (defaults to getWindowHeight,
 * WRAP_CONTENT).
 */
public abstract class BaseBellowPopupWindow extends PopupWindow {
    protected Context mContext;
    protected View contentView;
    protected View rootView;

    public BaseBellowPopupWindow(Context context) {
        super(context);
        mContext = context;
        contentView = rootView = LayoutInflater.from(context).inflate(getPopupLayoutId(), null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(getPopupHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getPopupLayoutId() {
        return getLayoutId();
    }

    protected int getWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getPopupHeight() {
        return getWindowHeight();
    }

    public void show() {
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
