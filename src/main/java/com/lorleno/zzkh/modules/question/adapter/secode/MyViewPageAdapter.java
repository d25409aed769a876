/*
 * Serves pager fragments from one list and tab titles from a parallel list, both kept by reference
 * so the caller can add entries and refresh with notifyDataSetChanged.
 */
package com.lorleno.zzkh.modules.question.adapter.secode;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyViewPageAdapter extends FragmentPagerAdapter {
    private List<String> titleDatas;
    private List<Fragment> fragmentList;


    public MyViewPageAdapter(FragmentManager fm , List<String> titleDatas , List<Fragment> fragmentList) {
        super (fm);
        this.titleDatas = titleDatas;
        this.fragmentList = fragmentList;
    }


    @Override
    public int getCount() {
        // The count comes from the titles, so fragmentList needs an entry at every title index.
        return titleDatas.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentList.get (i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleDatas.get(position);
    }


}
