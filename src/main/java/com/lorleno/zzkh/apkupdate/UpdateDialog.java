/*
 * Update prompt on BaseDialog with two layouts picked by the constructor: a title and description
 * mode with an update button, and a time-window mode that shows only a formatted start–end range
 * with no buttons. Views are found and filled in initView, which onCreate runs, so all view work
 * waits until the dialog is first shown. hideClose can be called before or after that: it flags
 * isStrongUpdate for initView and also hides the button directly if the view already exists.
 * Clicks are forwarded to the ClickListener given to the constructor.
 */
package com.lorleno.zzkh.apkupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseDialog;
import com.zs.tools.utils.DateFormatUtil;

public class UpdateDialog extends BaseDialog {
    public ImageView iv_close;
    public Button btn_update;
    public TextView tv_content_small;
    public TextView tv_content_big;
    /**
     * True for the text constructor and false for the time-window one; initView branches on it.
     */
    private boolean isUpdate = true;
    /**
     * Set only by hideClose, and read once in initView to hide the close icon.
     */
    private boolean isStrongUpdate = false;
    public ImageView iv_mark;
    private RelativeLayout rl_bg_b;

    private String title;
    private String description;
    private long startTime;
    private long endTime;

    private ClickListener mListener;


    public UpdateDialog(Context context, String title, String desc, ClickListener clickListener) {
        super(context);
        this.mListener = clickListener;
        this.title = title;
        this.description = desc;
        isUpdate = true;
    }

    public UpdateDialog(Context context, long startTime, long endTime, ClickListener clickListener) {
        super(context);
        this.mListener = clickListener;
        this.startTime = startTime;
        this.endTime = endTime;
        isUpdate = false;
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        rl_bg_b = findViewById(R.id.rl_bg_b);
        iv_mark = findViewById(R.id.iv_mark);
        btn_update = findViewById(R.id.btn_update);
        tv_content_small = findViewById(R.id.tv_content_small);
        tv_content_big = findViewById(R.id.tv_content_big);
        // Checked before the mode branch; in time-window mode the close icon is hidden anyway.
        if (isStrongUpdate) {
            iv_close.setVisibility(View.GONE);
        }
        if (isUpdate) {
            tv_content_small.setText(description);
            // tv_title is inherited rather than found here, so it relies on the base dialog having
            // bound it.
            tv_title.setText(title);
            tv_content_big.setVisibility(View.GONE);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The close icon dismisses first and then tells the listener.
                    mListener.onCancle();
                }
            });
            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The update button does not dismiss, so the dialog stays open until the
                    // listener closes it.
                    mListener.onUpdate();
                }
            });
        } else {
            iv_close.setVisibility(View.GONE);
            tv_tick.setVisibility(View.GONE);
            iv_mark.setImageResource(R.mipmap.ic_updating_mark);
            btn_update.setVisibility(View.GONE);
            // Both times are formatted as "MM-dd HH:mm" and joined by " 至 ", so the line shows
            // month, day, hour and minute but no year.
            tv_content_small.setText(DateFormatUtil.formatTime(startTime, "MM-dd HH:mm") + " 至 " + DateFormatUtil.formatTime(endTime, "MM-dd HH:mm"));
            // A transparent background is set on the lower area, which holds no buttons in this
            // mode.
            rl_bg_b.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected boolean isPersistent() {
        return true;
    }

    @Override
    protected boolean isOutsideTouchDisabled() {
        return false;
    }

    /**
     * An 80 dp margin and a 300 dp content height are passed to BaseDialog as size hooks.
     */
    @Override
    protected int getWidthMarginDp() {

        return 80;
    }

    @Override
    protected int getContentHeightDp() {
        return 300;
    }


    @Override
    protected int getLayoutId() {

        return R.layout.dialog_update;
    }

    /**
     * Setting the flag covers calls made before onCreate, when iv_close is still null.
     */
    public void hideClose() {
        if (iv_close != null) {
            iv_close.setVisibility(View.GONE);
        }

        isStrongUpdate = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showCloseButton runs before initView, so initView can still hide the close icon
        // afterwards.
        showCloseButton();
        initView();
    }

    public interface ClickListener {
        void onCancle();

        void onUpdate();

    }

}
