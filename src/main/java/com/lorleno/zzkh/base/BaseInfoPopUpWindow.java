package com.lorleno.zzkh.base;

import android.content.Context;

import butterknife.ButterKnife;

/**
 * BasePopUpWindow with the content layout and title under other hook names; binds the subclass's
 * views once the content is in place.
 */
public abstract class BaseInfoPopUpWindow extends BasePopUpWindow {

    public BaseInfoPopUpWindow(Context context) {
        super(context);
        ButterKnife.bind(this, contentView);
    }

    protected abstract int getContentLayoutId();

    protected abstract String getTitleText();

    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }

    @Override
    protected String getTitle() {
        return getTitleText();
    }

    @Override
    protected PopType getPopType() {
        return PopType.WALLET;
    }
}
