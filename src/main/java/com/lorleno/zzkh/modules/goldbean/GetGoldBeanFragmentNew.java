/*
 * Shows the user's balance above a two-page tabbed pager, with one button that opens a wallet
 * popup and another that opens a balance-record dialog. initViews sets things up in a fixed order:
 * it attaches click listeners, initData fills the parallel title and fragment lists, initAdapter
 * hands both lists to the pager and links the TabLayout, and initListener resets the scroll on
 * page change. It then registers with EventBus and requests user info. setData redraws the balance
 * on onResume and on every UserBean event, and onDestroy dismisses the record dialog and
 * unregisters from the bus.
 */
package com.lorleno.zzkh.modules.goldbean;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseFragment;
import com.lorleno.zzkh.dialog.DialogRecord;
import com.lorleno.zzkh.dialog.PopWindowWalletNew;
import com.lorleno.zzkh.modules.question.adapter.secode.MyViewPageAdapter;
import com.lorleno.zzkh.modules.goldbean.second.GroupChatFragment;
import com.lorleno.zzkh.modules.goldbean.second.RecommendtFragment;
import com.lorleno.zzkh.modules.goldbean.widget.HorizontalViewPager;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe 抢金豆二楼Fragment-new
 */
public class GetGoldBeanFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * These view fields are filled from the layout of getLayoutId by
     * GetGoldBeanFragmentNew_ViewBinding, which sets them back to null when it unbinds.
     */
    @BindView(R.id.iv_cp_back)
    ImageView ivCpBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rea)
    RelativeLayout rea;
    @BindView(R.id.tv_cp_name)
    TextView tvCpName;
    @BindView(R.id.tv_cp_names)
    TextView tvCpNames;
    @BindView(R.id.tv_cp_value)
    TextView tvCpValue;
    @BindView(R.id.tv_tixian)
    TextView tvTixian;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    HorizontalViewPager viewPager;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Parallel lists: the title at index i labels the fragment at index i. initData creates both,
     * and it must run before initAdapter reads them.
     */
    private List<String> tabList;
    private List<Fragment> fragmentList;

    /**
     * Keeps only the most recent record dialog so that onDestroy can dismiss it. Each tap on the
     * balance view replaces it with a new one.
     */
    private DialogRecord dialogSum;

    /**
     * 初始化viewpager的适配器
     */
    private void initAdapter() {
        MyViewPageAdapter adapter = new MyViewPageAdapter(getChildFragmentManager(), tabList, fragmentList);
        viewPager.setAdapter(adapter);
        // Creates one tab per page of the adapter, so the pager must already have its adapter when
        // this line runs.
        tabLayout.setupWithViewPager(viewPager);
        // Posting defers the resize until the newly created tabs are in the view tree.
        // showTabTextAdapteIndicator then waits for a layout pass before it measures them.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                showTabTextAdapteIndicator(tabLayout);
            }
        });
    }

    /**
     * 填充数据
     */
    private void initData() {
        tabList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        tabList.add("创建群聊的红包");
        tabList.add("推荐朋友得红包");
        fragmentList.add(new GroupChatFragment());
        fragmentList.add(new RecommendtFragment());
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Both pages sit inside one NestedScrollView, so a newly selected page would
                // otherwise open at the scroll offset the previous page left behind.
                nestedScrollView.scrollTo(0, 0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cptask;
    }

    private void setData() {
        // The field is null after unbinding, and an EventBus call can arrive when no views are
        // bound.
        if (tvCpValue != null) {
            DecimalFormat df=new DecimalFormat("0.00");
            // The value is turned into text and parsed again, so it must print as a number. For
            // example, 12.5 is shown as "12.50" by the "0.00" pattern.
            tvCpValue.setText(df.format(Double.parseDouble(UserCacheConfig.getUserMoney() + "")));
        }
    }

    @Override
    protected void initViews() {
        tvTixian.setOnClickListener(this);
        tvBalance.setOnClickListener(this);

        // The order matters here: the lists must exist before the adapter is built, and the pager
        // must have its adapter before the page listener and the tab resize act on it.
        initData();
        initAdapter();
        initListener();
        // The subscriber is sticky, so registering delivers the last posted UserBean right away,
        // and setData runs with the views already bound.
        EventBus.getDefault().register(this);

        // The balance on screen changes only through setData, which runs on onResume and on a
        // UserBean event, never directly from this request.
        UpdateUtils.getIns().getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Only tvTixian and tvBalance have this fragment as their click listener, so these two
        // cases cover every click this method receives.
        switch (v.getId()) {
            case R.id.tv_tixian:
                new PopWindowWalletNew(getActivity()).show();
                break;
            case R.id.tv_balance:
                dialogSum = new DialogRecord(getActivity(), DialogRecord.SHOW_TYPE.SUM_RECORD, "余额变化记录");
                dialogSum.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here stops a dialog that is still showing from outliving the window of its
        // activity.
        if (dialogSum != null && dialogSum.isShowing()) {
            dialogSum.dismiss();
        }
        // This undoes the registration made in initViews. Without it the bus would keep a
        // reference to the fragment and keep calling onUpdateUserInfo.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            //隐藏时去请求刷新用户信息
            UpdateUtils.getIns().getUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    /**
     * MAIN delivery runs setData on the UI thread, where view updates are allowed. Sticky delivery
     * also replays the latest UserBean when the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(UserBean user) {
        setData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //可见时去请求刷新用户信息
            UpdateUtils.getIns().getUserInfo();
        }
    }

    /**
     * Resizes each tab so its indicator roughly spans the tab text. It reads TabLayout's private
     * "mTabStrip" field by reflection, so it depends on that field name in the support library;
     * without that field the tabs keep their own size.
     */
    public void showTabTextAdapteIndicator(TabLayout tabLayout) {

        // The work waits for a global layout so that tabLayout.getWidth() returns the measured
        // width and not zero.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // 移除绘制完成的监听
                        tabLayout.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        // getDeclaredField looks only at fields declared by this exact runtime
                        // class, so for a TabLayout subclass it throws NoSuchFieldException and
                        // the method returns without resizing.
                        Class<?> tabLayoutClass = tabLayout.getClass();

                        Field tabStripField = null;
                        try {
                            tabStripField = tabLayoutClass
                                    .getDeclaredField("mTabStrip");
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                            return;
                        }

                        // The field is private, so it cannot be read until access checks are
                        // turned off.
                        tabStripField.setAccessible(true);

                        LinearLayout layout = null;
                        try {
                            layout = (LinearLayout) tabStripField
                                    .get(tabLayout);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }

                        int tabCount = layout.getChildCount();
                        // length and textSize keep their maximum across loop iterations. Tab i is
                        // therefore sized from the longest text and largest font among tabs 0 to
                        // i.
                        int length = 0;
                        int textSize = 0;
                        for (int i = 0; i < tabCount; i++) {
                            View child = layout.getChildAt(i);
                            // Padding is cleared so that only the margins set below control the
                            // space around each tab's content.
                            child.setPadding(0, 0, 0, 0);
                            if (child instanceof ViewGroup) {
                                ViewGroup childGroup = (ViewGroup) child;
                                for (int j = 0; j < layout.getChildCount(); j++) {
                                    View grandchild = childGroup
                                            .getChildAt(j);
                                    if (grandchild instanceof TextView) {
                                        TextView textView = (TextView) grandchild;
                                        int len = textView.getText().length();
                                        int ts = (int) textView.getTextSize();
                                        if (ts > textSize) {
                                            textSize = ts;
                                        }
                                        if (len > length) {
                                            length = len;
                                        }
                                    }
                                }
                            }

                            // Example: with a width of 1080 and 2 tabs, tabParm is 540. With 7
                            // characters, a text size of 42 and a dp2px(2) result of 6, textWidth
                            // is 7*(42+6)=336, and margin is (540-336)/2-6=96.
                            int tabParm = tabLayout.getWidth() / tabCount;
                            int textWidth = length
                                    * (textSize + OSUtil.dp2px(
                                    getActivity(), 2.0F));

                            int margin = (tabParm - textWidth) / 2;
                            margin -= OSUtil.dp2px(getActivity(), 2.0F);

                            // A width of 0 with weight 1 splits the strip evenly between tabs. The
                            // equal margins then narrow each tab toward its text width, and a
                            // negative margin widens it.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

                            params.leftMargin = margin;
                            params.rightMargin = margin;
                            child.setLayoutParams(params);
                            child.invalidate();
                        }

                    }
                });

    }

}
