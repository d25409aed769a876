/*
 * Shows a bottom popup using the base layout, with its height set to wrap its content. The
 * constructor finds the close button and then calls the initExtra hook. Subclasses can use that
 * hook for extra setup.
 */
package com.lorleno.zzkh.modules.chat.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.widget.BaseBellowPopupWindow;

public class PopWindowRecord extends BaseBellowPopupWindow {
    // 关闭按钮
    protected ImageView closeButton;

    protected TextView topContent;
    protected TextView topNum;
    private View include_gree_peas;//金豆布局

    public PopWindowRecord(Context context) {

        super(context);
        initView();
        initExtra();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.popwindow_base;
    }

    private void initView(){
        closeButton = contentView.findViewById(R.id.iv_close);
    }

    // 当需要额外初始化加一些额外操作
    protected void initExtra(){
    }

    @Override
    protected int getWindowHeight() {

        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Requires topContent to have been assigned first, for example in an initExtra override; the
     * same holds for topNum below.
     */
    public void setTopContent(String s){
        topContent.setText(s);
    }

    public void setTopNum(String s){
        topNum.setText(s);

    }


    @Override
    public void show() {
        super.show();
    }
}
