/*
 * Provides a picker with two WeChat share options, shown via the base show(). Each option
 * dismisses the picker before calling its callback method. Every dismissal also calls onDismiss,
 * so a choice triggers onDismiss before onShareFriends or onShareWx. hideFriends and hideWx remove
 * an option from view.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lorleno.zzkh.R;
import com.zs.tools.widget.BaseBellowPopupWindow;

public class PopWindowShare extends BaseBellowPopupWindow {

    private LinearLayout ll_share_wx;
    private LinearLayout ll_share_friends;

    private Callback callback;

    public PopWindowShare(Context context) {
        super(context);

        initView();

    }

    private void initView() {

        ll_share_wx = rootView.findViewById(R.id.ll_share_wx);
        ll_share_friends = rootView.findViewById(R.id.ll_share_friends);


        ll_share_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means onDismiss fires before the share callback. With no
                // callback set, the click only closes the picker.
                dismiss();
                if (callback != null) {
                    callback.onShareFriends();
                }
            }
        });

        ll_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onShareWx();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popwindow_share;
    }


    /**
     * Runs on every close, including after an option is chosen, and notifies the callback if one
     * is set.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null)
            callback.onDismiss();
    }

    public void hideFriends() {
        ll_share_friends.setVisibility(View.GONE);
    }

    public void hideWx() {
        ll_share_wx.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void onShareFriends();

        void onShareWx();

        void onDismiss();
    }
}
