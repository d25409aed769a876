/*
 * Two-button confirmation dialog created through its Builder. The Builder gathers title, content,
 * button names and listeners into a params object, and build passes the Builder in. onCreate
 * inflates the layout, binds the params and then sizes and centers the window. Each button is
 * wired only when its name is non-empty; a tap runs its listener, if set, and then dismisses. The
 * dialog ignores back-press and outside taps, so the buttons are how the user leaves it.
 */
package com.lorleno.zzkh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.utils.OSUtil;

public class DialogNotifys extends Dialog {

    private Context mContext;
    private Builder builder;
    private TextView tv_content;
    private TextView tv_title;
    private TextView tv_cancle;
    private TextView tv_confirm;

    private DialogNotifys(Context context, Builder builder) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        // The title bar must be removed before setContentView runs in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.builder = builder;
    }

    private void init() {
        tv_content = findViewById(R.id.tv_content);
        tv_title = findViewById(R.id.tv_title);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_confirm = findViewById(R.id.tv_confirm);
        // Cancel starts hidden and is shown again only in initData when a cancel name was given.
        // The confirm button keeps the layout's visibility until a confirm name is set.
        tv_cancle.setVisibility(View.GONE);

    }

    private void initData() {
        tv_title.setText(builder.params.title);
        tv_content.setText(builder.params.content);
        if (!TextUtils.isEmpty(builder.params.btnCacleName)) {
            tv_cancle.setVisibility(View.VISIBLE);
            tv_cancle.setText(builder.params.btnCacleName);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (builder.params.cancleListener != null) {
                        builder.params.cancleListener.onClick();
                    }
                    dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(builder.params.btnConfirmName)) {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(builder.params.btnConfirmName);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (builder.params.confirmListener != null) {
                        builder.params.confirmListener.onClick();
                    }
                    dismiss();
                }
            });
        }

    }

    /**
     * The width is the screen width minus 60dp in pixels, which with centered gravity leaves 30dp
     * on each side. It runs last in onCreate, after the content is set.
     */
    protected void setupCenteredWindow() {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = OSUtil.getW() - OSUtil.dp2px(getContext(), 60.0F);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Calling show on an instance already on screen dismisses it and shows it again.
     */
    @Override
    public void show() {
        if (isShowing()) {
            dismiss();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_notifys);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
        initData();
        setupCenteredWindow();
    }

    public static class Builder {
        private Context context;
        private NotifyParams params;

        /**
         * Title starts empty so the title view shows nothing if title() is never called.
         * Everything else starts null, so without btnConfirmName or btnCancleName neither button
         * gets a click handler.
         */
        public Builder(Context context) {
            this.context = context;
            params = new NotifyParams();
            params.title = "";
        }

        //内容
        public Builder content(String content) {
            params.content = content;
            return this;
        }

        public Builder title(String title) {
            params.title = title;
            return this;
        }


        public Builder onCancleClickListener(CancleClickListener listener) {
            params.cancleListener = listener;
            return this;
        }

        public Builder onConformClickListener(ConfirmClickListener listener) {
            params.confirmListener = listener;
            return this;
        }

        //不设置就不显示
        public Builder btnCancleName(String btnCancleName) {
            params.btnCacleName = btnCancleName;
            return this;
        }

        /**
         * As with the cancel name, an empty or unset confirm name leaves the confirm button
         * without text or a click handler.
         */
        public Builder btnConfirmName(String btnConfirmName) {
            params.btnConfirmName = btnConfirmName;
            return this;
        }

        public DialogNotifys build() {
            return new DialogNotifys(context, this);
        }
    }

    private static class NotifyParams {
        private String content;
        private String title;
        private String btnCacleName;
        private String btnConfirmName;
        private CancleClickListener cancleListener;
        private ConfirmClickListener confirmListener;
    }


    public interface ConfirmClickListener {
        void onClick();
    }

    public interface CancleClickListener {
        void onClick();
    }
}
