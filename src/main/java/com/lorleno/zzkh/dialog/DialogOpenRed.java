/*
 * Shows a full-screen dialog that back presses and outside touches cannot close, with one wired
 * control, an image, whose taps go to an optional ClickListener. The constructor stores the title
 * and amount and drops the title bar. onCreate then inflates the layout, binds views, fills the
 * title text and sizes the window, in that order. Taps never dismiss the dialog here, so the
 * caller has to close it from its listener.
 */
package com.lorleno.zzkh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;

public class DialogOpenRed extends Dialog implements View.OnClickListener {
    private Context mContext = null;
    private String typeTitle;
    private TextView tv_red_type;
    private ImageView img_open;
    private TextView tv_jiangli;
    private RelativeLayout rea;
    private double money;
    public DialogOpenRed(Context context, String type, double money) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        typeTitle = type;
        this.money = money;
        // Has to run in the constructor, before onCreate sets the content view, because Android
        // rejects window features requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void init() {
        tv_red_type = findViewById(R.id.tv_red_type);
        img_open = findViewById(R.id.img_open);
        tv_jiangli = findViewById(R.id.tv_jiangli);
        rea = findViewById(R.id.rea);
        img_open.setOnClickListener(this);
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

    public void initData() {
        // Needs init to have run first, since tv_red_type is null until then; the given type text
        // gets a fixed suffix appended, and the reward line is hidden.
        tv_red_type.setText(typeTitle+"一个");
        tv_jiangli.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_open:if (listener!=null){listener.onClick();}
                break;
        }
    }


    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_openred);
        // With both flags off, only a dismiss call, such as one made from the listener, closes the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
        initData();
        initStyle();
    }

    public ClickListener listener;

    public interface ClickListener {
        void onClick();
    }

    @Override
    public void show() {
        // Calling show while the dialog is already visible dismisses it first, so the window is
        // torn down and shown afresh.
        if (isShowing()) dismiss();
        super.show();
    }
}
