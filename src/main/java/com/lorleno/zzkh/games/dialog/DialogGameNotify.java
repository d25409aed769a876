/*
 * Timed notice dialog configured through Builder: the builder fills a NotifyParams, build wraps
 * it, and onCreate reads it to set the title, content, subhead and icon. When a time is given, a
 * CusCountDownTimer rewrites the content line on each tick with the remaining seconds before or
 * after the text, then dismisses the dialog at the end. The isDismiss flag, set by dismiss and
 * cleared by show, lets the final tick skip its work once the dialog is closed.
 */
package com.lorleno.zzkh.games.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseDialog;
import com.zs.tools.utils.CusCountDownTimer;

public class DialogGameNotify extends BaseDialog {


    private ImageView iv_mark;
    private TextView tv_content;
    private TextView tv_subhead_content;

    private CusCountDownTimer timer;
    private boolean isDismiss = false;
    private Builder builder;

    private DialogGameNotify(Context context, Builder builder) {
        super(context);
        // Only the builder is kept; its params are read in onCreate, so builder calls made after
        // build but before the first show still take effect.
        this.builder = builder;
    }

    private void init() {
        iv_mark = findViewById(R.id.iv_mark);
        tv_content = findViewById(R.id.tv_content);
        tv_subhead_content = findViewById(R.id.tv_subhead_content);
    }

    /**
     * With time 0, tv_content shows the text passed to content() as it is. With a countdown,
     * time(5,"后开始") shows "5s后开始" and time("剩余",5) shows "剩余5s". Empty text hides the line.
     */
    private void initData() {
        hideCloseButton();
        tv_title.setText(builder.params.title);
        if (builder.params.time != 0) {
            if (builder.params.isBefore) {
                if (!TextUtils.isEmpty(builder.params.content)) {
                    tv_content.setText(builder.params.time + "s" + builder.params.content);
                } else {
                    tv_content.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(builder.params.content)) {
                    tv_content.setText(builder.params.content + builder.params.time + "s");
                } else {
                    tv_content.setVisibility(View.GONE);
                }
            }
        } else {
            tv_content.setText(builder.params.content);
        }

        if (!TextUtils.isEmpty(builder.params.subHead)) {
            tv_subhead_content.setText(builder.params.subHead);
        } else {
            tv_subhead_content.setVisibility(View.GONE);
        }

        iv_mark.setVisibility(builder.params.isShowIcon ? View.VISIBLE : View.GONE);

    }

    @Override
    protected int getWidthMarginDp() {
        return 300;
    }

    @Override
    protected int getContentHeightDp() {
        return 120;
    }


    @Override
    public void dismiss() {
        // Marks the dialog closed before anything else, so a finishing countdown skips its last
        // update; super.dismiss runs only while showing, and the timer is stopped in either case.
        isDismiss = true;
        if (isShowing()) {
            super.dismiss();
        }
        if (timer != null) {
            timer.stopTimer();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_game_notify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initData();
        // onCreate runs on the first show only, so showing the same dialog again after it closed
        // does not restart the countdown.
        if (builder.params.time != 0) {
            //计时
            timer = new CusCountDownTimer(new CusCountDownTimer.TimerListener() {
                @Override
                public void onTick(long time) {
                    // Uses the same placement as initData, with the remaining seconds from the
                    // timer; when the content was empty, the line stays GONE and only its hidden
                    // text changes.
                    if (builder.params.isBefore) {
                        tv_content.setText(time + "s" + builder.params.content);
                    } else {
                        tv_content.setText(builder.params.content + time + "s");
                    }
                }

                @Override
                public void onTickFinish() {
                    // Skips the final 0s text and the second dismiss when the dialog was already
                    // closed.
                    if (isDismiss) {
                        return;
                    }
                    tv_content.setText(builder.params.content + "0s");
                    dismiss();
                }
            });
            timer.startTimer(builder.params.time);
        }
    }

    @Override
    public void show() {
        // A dialog already on screen is dismissed first, which also stops its countdown, and
        // isDismiss is cleared only after super.show.
        if (isShowing()) {
            dismiss();
        }
        super.show();
        isDismiss = false;
    }

    public interface ClickListener {
        void onClick();
    }

    private static class NotifyParams {
        private String title;//标题
        private String content;//文案
        private boolean isShowIcon;//是否显示图标

        private String subHead;//副标题

        /**
         * Seconds passed to startTimer and printed with an s suffix; 0 means no countdown, and the
         * content is then shown unchanged.
         */
        private int time;
        private boolean isBefore;//true：倒计时在文字前面
        private ClickListener listener;
    }

    public static class Builder {
        private Context context;
        private NotifyParams params;

        public Builder(Context context) {
            this.context = context;
            params = new NotifyParams();
            params.title = "提示";
            params.time = 0;
            params.isShowIcon = false;
            params.isBefore = false;
        }

        public Builder content(String content) {
            params.content = content;
            return this;
        }

        public Builder showIcon(boolean isShowIcon) {
            params.isShowIcon = isShowIcon;
            return this;
        }

        public Builder subHead(String subHead) {
            params.subHead = subHead;
            return this;
        }

        public Builder title(String title) {
            params.title = title;
            return this;
        }

        /**
         * Argument order picks placement: this form puts the seconds before the text, the other
         * form after it. Both overwrite content, so a later content() call replaces this text, and
         * the reverse.
         */
        public Builder time(int time,String text) {
            params.isBefore = true;
            params.time = time;
            params.content = text;
            return this;
        }

        public Builder time(String text,int time) {
            params.isBefore = false;
            params.time = time;
            params.content = text;
            return this;
        }

        public Builder onClicktListener(ClickListener clickListener) {
            params.listener = clickListener;
            return this;
        }


        public DialogGameNotify build() {
            return new DialogGameNotify(context, this);
        }
    }
}
