/*
 * Builds a tab screen on a fragment tab host. onCreate reads an optional serialized banner list
 * from the launching intent, then calls initTabHostRes before building the tabs, so the subclass's
 * resources exist when getTabIterator is walked. Each item supplies its indicator view, tag string
 * and fragment class, and only the square list fragment receives the banners in its arguments. On
 * each tab change a fresh iterator marks as checked the item whose tag matches.
 */
package com.lorleno.zzkh.modules.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.games.bean.BannerBean;
import com.lorleno.zzkh.modules.square.SquareListFragment;
import com.lorleno.zzkh.modules.tab.iterator.ITabItem;
import com.lorleno.zzkh.modules.tab.iterator.TabIterator;
import com.lorleno.zzkh.views.MyFragmentTabHost;

import java.util.ArrayList;

/**
 * Tab 基类
 */
public abstract class BaseTabActivity extends BaseActivity implements TabHost.OnTabChangeListener {
    private MyFragmentTabHost mTabHost;
    //轮播图数据
    private ArrayList<BannerBean> banners = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab);
        if (getIntent().hasExtra("banners")) {
            banners = (ArrayList<BannerBean>) getIntent().getSerializableExtra("banners");
        }
        initTabHostRes();
        initFragmentTabHost();
    }

    /**
     * tabhost初始化
     */
    private void initFragmentTabHost() {
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        int index = 0;
        TabIterator<ITabItem> tabIterator = getTabIterator();
        while (tabIterator.hasNext()) {
            ITabItem item = tabIterator.next();
            View v = item.builder();

            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(item.getTabString()).setIndicator(v);
            Bundle bundle = new Bundle();
            //只有广场列表页需要轮播图数据
            if (item.getFragmentClazz() == SquareListFragment.class) {
                bundle.putSerializable("banners", banners);
            }
            mTabHost.addTab(tabSpec, item.getFragmentClazz(), bundle);
            // index equals the position of the tab just added, because tabs are added in iteration
            // order starting at zero.
            mTabHost.getTabWidget().getChildAt(index).setBackgroundColor(getResources().getColor(R.color.transparent));

            mTabHost.setOnTabChangedListener(this);
            // The post-increment compares before counting up, so only the first item (index 0)
            // starts checked.
            if (index++ == 0) {
                item.setChecked(true);
            }
        }
    }

    protected void selectTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    /**
     * 子类初始化Tab所需资源
     */
    public abstract void initTabHostRes();

    /**
     * 子类获得所有TabItem的迭代器
     */
    public abstract TabIterator<ITabItem> getTabIterator();

    @Override
    public void onTabChanged(String tabId) {
        // A null or empty tag leaves every item's checked state unchanged.
        if (TextUtils.isEmpty(tabId)) {
            return;
        }
        TabIterator<ITabItem> tabIterator = getTabIterator();
        while (tabIterator.hasNext()) {
            ITabItem item = tabIterator.next();
            // Matching is by string equality, so if two items share a tag, both end up checked.
            item.setChecked(tabId.equals(item.getTabString()));
        }
    }
}
