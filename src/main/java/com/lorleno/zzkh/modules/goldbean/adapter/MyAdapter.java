/*
 * Pager adapter that serves fragments from a list by index. getTabView builds a custom tab from
 * the icon and title at the same index, and getCount and getItem rely only on the fragment list.
 */
package com.lorleno.zzkh.modules.goldbean.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;

import java.util.List;

public class MyAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private String[] tabList;
    /**
     * This default is always replaced by the constructor's images argument.
     */
    private int[] images = {R.mipmap.ic_sign_day, R.mipmap.ic_win_answer};
    private Context context;

    public MyAdapter(FragmentManager fragmentManager, String[] tabList, List<Fragment> fragmentList, int[] images, Context context) {
        super(fragmentManager);
        this.tabList = tabList;
        this.fragmentList = fragmentList;
        this.images = images;
        this.context = context;
    }


    @Override
    public int getCount() {
        // The page count comes only from fragmentList, so tabList and images each need at least
        // that many entries or getTabView goes out of bounds.
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    @SuppressLint("ResourceAsColor")
    public View getTabView(int position) {
        // Inflating with a null root means the root layout params in tab_custom are dropped until
        // the view is added to a tab.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_custom, null);
        ImageView image = view.findViewById(R.id.iv_icon);
        TextView text = view.findViewById(R.id.tv_title);
        image.setImageResource(images[position]);
        text.setText(tabList[position]);
        return view;
    }
}
