/*
 * Base dialog that takes its layout and size from overridable hooks. onCreate sets the content and
 * looks up the optional shared views, which are null when a layout lacks them; hence the checks in
 * the close-button helpers. It then applies the cancel rules and sizes the window to the screen
 * width minus both margins.
 */
package com.lorleno.zzkh.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;

/**
 * Dialog on the subclass layout; tv_title, tv_tick and iv_close are looked up in it when present.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    protected TextView tv_title;
    protected TextView tv_tick;
    protected ImageView iv_close;

    public BaseDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
    }

    protected abstract int getLayoutId();

    /** Content height in dp; 0 wraps the content. */
    protected int getContentHeightDp() {
        return 0;
    }

    /** Margin on each side in dp. */
    protected int getWidthMarginDp() {
        return 40;
    }

    /** true: back key and outside taps do not close it. */
    protected boolean isPersistent() {
        return false;
    }

    protected boolean isOutsideTouchDisabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        tv_title = findViewById(R.id.tv_title);
        tv_tick = findViewById(R.id.tv_tick);
        iv_close = findViewById(R.id.iv_close);
        setCanceledOnTouchOutside(!isOutsideTouchDisabled());
        // This comes after setCanceledOnTouchOutside, since passing true there also makes the
        // dialog cancelable and would undo a persistent setting.
        setCancelable(!isPersistent());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Example: a 1080 px screen at density 3 with the 40 dp margin gives 1080 - 240 = 840 px;
        // a non-positive result falls back to wrap content.
        int width = dm.widthPixels - Math.round(2 * getWidthMarginDp() * dm.density);
        int height = getContentHeightDp() > 0 ? Math.round(getContentHeightDp() * dm.density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, height);
    }

    protected void showCloseButton() {
        if (iv_close != null) iv_close.setVisibility(View.VISIBLE);
    }

    protected void hideCloseButton() {
        if (iv_close != null) iv_close.setVisibility(View.GONE);
    }
}
