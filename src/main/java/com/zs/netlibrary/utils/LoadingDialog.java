package com.zs.netlibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * One centred "loading" dialog (progress bar and text, built in code) per Context. It is shown only
 * for a live Activity, since a dialog needs an activity window.
 */
public class LoadingDialog {
    private static final WeakHashMap<Context, LoadingDialog> instances = new WeakHashMap<>();
    // Weak, or the map value would keep its own key alive; the dialog exists only while shown.
    private final WeakReference<Context> mContext;
    private Dialog dialog;

    private LoadingDialog(Context context) {
        mContext = new WeakReference<>(context);
    }

    public static synchronized LoadingDialog getInstance(Context context) {
        LoadingDialog d = instances.get(context);
        if (d == null) {
            d = new LoadingDialog(context);
            instances.put(context, d);
        }
        return d;
    }

    public void showProcessDialog() {
        Context context = mContext.get();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(40, 30, 40, 30);
            layout.setBackgroundColor(0xCC000000);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText("加载中...");
            text.setTextColor(Color.WHITE);
            text.setPadding(30, 0, 0, 0);
            layout.addView(text);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /** Hides the dialog after delay ms. */
    public void hideProcessDialog(int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) dialog.dismiss();
                dialog = null;
            }
        }, delay);
    }
}
