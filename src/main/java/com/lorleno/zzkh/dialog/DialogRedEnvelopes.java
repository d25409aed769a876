/*
 * Shows a full-screen dialog with an amount and a single button, and neither back presses nor
 * outside touches close it. Tapping the button notifies an optional ClickListener and then closes
 * the dialog.
 */
package com.lorleno.zzkh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorleno.zzkh.R;

public class DialogRedEnvelopes extends Dialog implements View.OnClickListener {
    private Context mContext = null;
    private TextView tv_money;
    private TextView tv_button;
    private double money;
    public DialogRedEnvelopes(Context context, double money) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        this.money = money;
        // Called in the constructor because window features have to be set before onCreate adds
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void init() {
        tv_money = findViewById(R.id.tv_money);
        tv_button = findViewById(R.id.tv_button);
        tv_button.setOnClickListener(this);
        // This is plain string concatenation of the double, so 5 shows as "5.0" and 0.1 as "0.1",
        // with no currency formatting or rounding.
        tv_money.setText(money+"");
    }

    private void initStyle() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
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
                // The listener runs while the dialog is still showing; dismiss follows even when
                // no listener is set.
                if (listener!=null){listener.onClick();}
                dismiss();
                break;
        }
    }


    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_redenvelopes);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
        initStyle();
    }

    public ClickListener listener;

    public interface ClickListener {
        void onClick();
    }

    @Override
    public void show() {
        // A repeat show while visible dismisses first and then shows again.
        if (isShowing()) dismiss();
        super.show();
    }
}
