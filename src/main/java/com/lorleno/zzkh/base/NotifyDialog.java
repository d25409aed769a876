/*
 * Shows a centered message dialog with a progress bar. The constructor stores the text; onCreate
 * sets the layout, applies the two overridable lock hooks, centers the window and then writes the
 * text into the view.
 */
package com.lorleno.zzkh.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorleno.zzkh.R;

public class NotifyDialog extends Dialog {

    private Context mContext;
    private String notice = "加载中...";
    private ProgressBar pb_dialog_process;
    private TextView tv_notify;

    public NotifyDialog(Context context, String msg) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        notice = msg;
        // Removing the title bar has to happen before setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void initView() {
        tv_notify = findViewById(R.id.tv_notify);
        pb_dialog_process = findViewById(R.id.pb_dialog_process);
        tv_notify.setText(notice);
    }

    /**
     * Subclasses override these hooks. By default back-press can still cancel the dialog, while a
     * tap outside cannot.
     */
    protected boolean shouldLockCancel() {
        return false;
    }

    protected boolean shouldLockOutsideTouch() {
        return true;
    }

    protected void centerWindow() {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify);
        if (shouldLockCancel()) {
            // 拦截点击取消事件
            setCancelable(false);
        }
        if (shouldLockOutsideTouch()) {
            // 屏蔽点击外部事件
            setCanceledOnTouchOutside(false);
        }
        centerWindow();
        // initView runs last because findViewById only finds views after setContentView.
        initView();
    }
}
