/*
 * Shows a full-screen sign-in dialog built from the dialog_sign1 layout that cannot be cancelled.
 * It displays two strings passed by the caller and reports a tap on its only button to a
 * ClickListener. The constructor stores the strings. onCreate binds the views, fills them through
 * setData and then sizes the window. A button tap calls the listener and then closes the dialog.
 */
package com.lorleno.zzkh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorleno.zzkh.R;

public class DialogSign1 extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ClickListener listener;
    private TextView tv_jindou_num;
    private TextView tv_sign_tianshu;
    private TextView tv_button;
    private String strJindou, strTianshu;

    public DialogSign1(@NonNull Context context, String jindou, String tianshu) {
        super(context, R.style.MyDialogStyle);
        this.mContext = context;
        strJindou = jindou;
        strTianshu = tianshu;
        // This must happen before onCreate sets the content view, which is why it runs in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    private void init() {
        tv_jindou_num = findViewById(R.id.tv_jindou_num);
        tv_sign_tianshu = findViewById(R.id.tv_sign_tianshu);
        tv_button = findViewById(R.id.tv_button);
        tv_button.setOnClickListener(this);
    }

    private void initStyle() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_button:
                if (listener != null) {
                    listener.onClick();
                    // The dialog closes only when a listener is set. Otherwise the tap is ignored,
                    // and back or outside touches cannot close it either.
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign1);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The views are bound before setData writes to them, and the window is resized after the
        // layout is in place.
        init();
        setData();
        initStyle();
    }

    /**
     * 设置监听器
     */
    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * This needs init to have run, so calling it before the dialog is first shown would hit null
     * views.
     */
    public void setData() {
        // The strings go to setText unchanged.
        tv_jindou_num.setText(strJindou);
        tv_sign_tianshu.setText(strTianshu);
    }

    @Override
    public void show() {
        // A repeated show() while visible closes the dialog and reopens it.
        if (this.isShowing()) {
            dismiss();
        }
        super.show();
    }


    /**
     * 监听器
     */
    public interface ClickListener {
        void onClick();
    }
}
