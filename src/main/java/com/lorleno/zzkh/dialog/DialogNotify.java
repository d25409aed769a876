/*
 * One-button notice on BaseDialog, created through its Builder. The Builder collects title,
 * content, optional button name and listener into a params object, build passes that Builder to
 * the dialog, and onCreate binds the params to the views. The button stays hidden unless a name is
 * set; a tap runs the listener, if any, and then dismisses.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseDialog;

public class DialogNotify extends BaseDialog {

    private Builder builder;
    private TextView tv_content;
    private TextView tv_btn;

    private DialogNotify(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    private void init() {
        tv_content = findViewById(R.id.tv_content);
        tv_btn = findViewById(R.id.tv_btn);
        tv_btn.setVisibility(View.GONE);

    }

    private void initData() {
        // The close icon dismisses without calling the listener.
        showCloseButton();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_title.setText(builder.params.title);
        tv_content.setText(builder.params.content);
        if (!TextUtils.isEmpty(builder.params.btnName)) {
            tv_btn.setVisibility(View.VISIBLE);
            tv_btn.setText(builder.params.btnName);
        }
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder.params.listener != null) {
                    builder.params.listener.onClick();
                }
                dismiss();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_show_notify;
    }

    /**
     * Values handed to BaseDialog: an 80dp width margin and a 200dp content height.
     */
    @Override
    protected int getWidthMarginDp() {
        return 80;
    }

    @Override
    protected int getContentHeightDp() {
        return 200;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        init();
        initData();
    }

    /**
     * Calling show on an instance already on screen dismisses and reshows it. The views keep the
     * texts bound in onCreate.
     */
    @Override
    public void show() {
        if (isShowing()) {
            dismiss();
        }
        super.show();
    }

    /**
     * Clearing btnName on the shared params means a later dialog built from the same Builder shows
     * no button unless btnName is set again. This instance's views were already bound.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        builder.params.btnName = "";
    }

    public static class Builder {
        private Context context;
        private NotifyParams params;

        /**
         * Title starts empty so tv_title shows nothing when title() is never called; content and
         * btnName start null.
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


        public Builder onClicktListener(ClickListener listener) {
            params.listener = listener;
            return this;
        }

        public Builder btnName(String btnName) {
            params.btnName = btnName;
            return this;
        }

        public DialogNotify build() {
            return new DialogNotify(context, this);
        }
    }

    private static class NotifyParams {
        private String content;
        private String title;
        private String btnName;
        private ClickListener listener;
    }

    public interface ClickListener {
        void onClick();
    }
}
