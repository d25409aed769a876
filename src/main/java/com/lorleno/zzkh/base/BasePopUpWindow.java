/*
 * Base for full-height popups built on one shared frame layout. The constructor looks up the
 * shared header and footer views and inflates the subclass layout into the fl_contains container.
 * It then fills the titles and avatar, and finally shows or hides header sections according to the
 * subclass's PopType. Subclasses supply only the layout, title and type, and set texts afterwards
 * through the protected views and setters. The three abstract getters run inside the constructor,
 * so a subclass's own field initializers have not run yet when they are called.
 */
package com.lorleno.zzkh.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;
import com.zs.tools.widget.BaseBellowPopupWindow;

public abstract class BasePopUpWindow extends BaseBellowPopupWindow {
    protected TextView name;
    protected TextView subhead;
    protected TextView nameFreepeas;
    protected TextView subheadFreepeas;
    protected ImageView closeButton;
    protected TextView topContent;
    protected TextView topNum;
    protected TextView leftText;
    protected TextView rightText;
    private View include_gree_peas;
    private View include_default;
    private TextView tv_title_person;
    private ImageView iv_head;

    private FrameLayout fl_contains;

    /**
     * The order matters. initView must find the views before bindData writes to them. bindData
     * runs before showView, so its avatar check sees the visibility from the layout file, not the
     * one showView sets.
     */
    public BasePopUpWindow(Context context) {
        super(context);
        initView();
        bindData();
        showView();
    }

    protected abstract int getLayoutId();

    protected abstract String getTitle();

    protected abstract PopType getPopType();

    public void setTopContent(String msg) {
        topContent.setText(msg);
    }
    public void setTopNum(String msg){
        topNum.setText(msg);
    }

    private void initView() {
        fl_contains = contentView.findViewById(R.id.fl_contains);
        closeButton = contentView.findViewById(R.id.iv_close);
        include_gree_peas = contentView.findViewById(R.id.include_gree_peas);
        nameFreepeas = contentView.findViewById(R.id.tv_name_freepeas);
        subheadFreepeas = contentView.findViewById(R.id.tv_name_subhead_freepeas);
        include_default = contentView.findViewById(R.id.include_default);
        name = contentView.findViewById(R.id.tv_name);
        subhead = contentView.findViewById(R.id.tv_name_subhead);
        iv_head = contentView.findViewById(R.id.iv_head);
        topContent = contentView.findViewById(R.id.tv_top_content);
        topNum = contentView.findViewById(R.id.tv_top_num);
        rightText = contentView.findViewById(R.id.tv_right);
        leftText = contentView.findViewById(R.id.tv_left);

        tv_title_person = contentView.findViewById(R.id.tv_title_person);
        // Inflating with fl_contains as parent but attachToRoot false gives the root view layout
        // params from the container, and addView then attaches it exactly once.
        View inflate = LayoutInflater
                .from(mContext).inflate(getLayoutId(), fl_contains, false);
        fl_contains.addView(inflate);

    }

    /**
     * tv_title_person is hidden first, and only SETTING turns it back on. WALLET leaves every
     * other view as the layout defines it. A null PopType would throw a NullPointerException in
     * the switch.
     */
    private void showView() {
        tv_title_person.setVisibility(View.GONE);
        switch (getPopType()) {
            case WALLET:
                break;
            case PEAS:
                iv_head.setVisibility(View.GONE);
                leftText.setVisibility(View.GONE);
                subhead.setVisibility(View.VISIBLE);
                break;
            case FREE_GET_PEAS:
                include_gree_peas.setVisibility(View.VISIBLE);
                include_default.setVisibility(View.GONE);
                break;
            case BUY_CARD:
                leftText.setVisibility(View.GONE);
                break;
            case SETTING:
                include_default.setVisibility(View.GONE);
                include_gree_peas.setVisibility(View.GONE);
                tv_title_person.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * The title goes into both name views so it appears whichever header include, default or
     * free-peas, is visible.
     */
    protected void bindData() {
        name.setText(getTitle());
        nameFreepeas.setText(getTitle());
        if (iv_head.getVisibility() == View.VISIBLE)
            DisplayImageTools.loadCircleImage(mContext, iv_head, UserCacheConfig.getUserHead());
    }

    protected void setSubheadText(String text) {
        subhead.setText(text);
        subheadFreepeas.setText(text);
    }

    @Override
    protected int getPopupHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.popwindow_base;
    }

    public enum PopType {WALLET, BUY_CARD, PEAS, FREE_GET_PEAS, SETTING}

    @Override
    public void show() {
        super.show();
    }
}
