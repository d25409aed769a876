/*
 * Base fragment that inflates getLayoutId and binds ButterKnife views to the root. It then runs
 * init, initView, initViews and loadData(true) in that order; all four do nothing by default.
 */
package com.lorleno.zzkh.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before the hooks so the bound fields are already set when they run.
        ButterKnife.bind(this, rootView);
        init();
        initView();
        initViews();
        loadData(true);
        return rootView;
    }

    protected void init() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void loadData(boolean isFirst) {
    }
}
