/*
 * Replaces FragmentTabHost's tab switch once the view is attached. setup keeps the manager and
 * container, and addTab records each tag's class and arguments. onTabChanged hides the other tabs'
 * fragments, shows or creates the chosen one, and commits immediately before calling the listener.
 */
package com.lorleno.zzkh.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * FragmentTabHost that switches tabs with hide/show instead of detach/attach, so tab fragments keep
 * their views and get onHiddenChanged.
 */
public class MyFragmentTabHost extends FragmentTabHost {
    /**
     * Keyed by tab tag; a repeated tag overwrites the earlier class and arguments.
     */
    private final Map<String, Class<?>> classes = new HashMap<>();
    private final Map<String, Bundle> args = new HashMap<>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private OnTabChangeListener listener;

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        classes.put(tabSpec.getTag(), clss);
        this.args.put(tabSpec.getTag(), args);
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // Kept here because the attached path of onTabChanged skips the stock method and calls
        // this listener itself.
        listener = l;
        super.setOnTabChangedListener(l);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Before attach the stock host only remembers the tab; it adds the fragment on attach.
        if (!ViewCompat.isAttachedToWindow(this)) {
            super.onTabChanged(tabId);
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        for (String tag : classes.keySet()) {
            Fragment f = manager.findFragmentByTag(tag);
            if (f == null) continue;
            if (!tag.equals(tabId)) {
                ft.hide(f);
            } else {
                // A detached fragment has no view to show, so it is reattached first.
                if (f.isDetached()) ft.attach(f);
                ft.show(f);
            }
        }
        if (manager.findFragmentByTag(tabId) == null) {
            // On the first visit to a tab, its fragment is created from the recorded class and
            // arguments and added under the tab tag, so the loop above finds it on later switches.
            ft.add(containerId, Fragment.instantiate(context, classes.get(tabId).getName(), args.get(tabId)), tabId);
        }
        // commitNow applies the change before the listener runs, so the new fragment is already in
        // place when the listener is called.
        ft.commitNow();
        if (listener != null) listener.onTabChanged(tabId);
    }
}
