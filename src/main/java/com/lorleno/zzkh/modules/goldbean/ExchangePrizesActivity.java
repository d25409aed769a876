/*
 * Shows the user's cached gold-bean balance and its money value above two tabbed pages, a daily
 * sign-in page and an answer-to-win page, held in a ViewPager that is tied to a TabLayout.
 * onCreate inflates the layout, creates the GetGoldHelper, binds the views, registers with
 * EventBus, builds the pages and then adds the tab and page listeners. Each of these later steps
 * reads views that initView sets. onResume installs the exchange callback and redraws from the
 * cache. The exchange button calls the helper only when the cached balance is at least 1000. The
 * callback and the sticky UserBean event both end in upDate, so the two texts are always redrawn
 * from UserCacheConfig.
 */
package com.lorleno.zzkh.modules.goldbean;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.dialog.DialogRecord;
import com.lorleno.zzkh.modules.goldbean.adapter.MyAdapter;
import com.lorleno.zzkh.modules.goldbean.second.SignEveryDayFragment;
import com.lorleno.zzkh.modules.goldbean.second.WinAnswerFragment;
import com.lorleno.zzkh.modules.goldbean.widget.HorizontalViewPager;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.GetGoldHelper;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangePrizesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tv_jindou shows the raw bean count and tv_duihuan its money value, and both are written in
     * upDate; tv_jilu opens the record dialog and tv_button starts an exchange.
     */
    private TextView tv_jilu, tv_jindou, tv_button;
    private ImageView iv_left_back;
    private LinearLayout lin;
    private TextView tv_duihuan;
    private TextView tv_info;
    private TabLayout tab_layout;
    /**
     * tabList and images go to MyAdapter together with fragmentList, so index 0 is the sign-in
     * page in all three and index 1 the answer page.
     */
    private String[] tabList = {"每日签到", "答题赢取"};
    private int[] images = {R.mipmap.ic_sign_day, R.mipmap.ic_win_answer};
    private List<Fragment> fragmentList;
    private MyAdapter myAdapter;
    private HorizontalViewPager viewPager;
    private RelativeLayout rea_second;
    private NestedScrollView nestedScrollView;
    private GetGoldHelper getGoldHelper;
    /**
     * Held in a field so onDestroy can dismiss it; each tap on the record text replaces it with a
     * new dialog.
     */
    private DialogRecord dialogRecord;

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.yellow_FFC109);
    }

    /**
     * Runs from onResume, after onCreate has created getGoldHelper. The callback shows the new
     * balance, writes it to the cache and then calls upDate, which reads the cache back so both
     * texts agree.
     */
    private void initData() {
        getGoldHelper.setCallback(new PlatformCallback() {
            @Override
            public void onChangeMoney(int goldBean) {
                tv_jindou.setText(goldBean + "");
                UserCacheConfig.saveBeanNum(goldBean);
                ToastUtil.showToast("兑换成功");
                // This runs after saveBeanNum, so the money line is worked out from the new
                // balance.
                upDate();
            }
        });
    }

    private void initListener() {
        // Only tab 1 swaps its icon between the selected and normal images, while every tab
        // changes its title colour. The custom views these lookups use are set in setData, which
        // runs before this listener is added.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 1:
                        tab.getCustomView().findViewById(R.id.iv_icon).setBackgroundResource(R.mipmap.ic_win_answer);
                        break;
                    case 0:
                        break;
                }
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                textView.setTextColor(getResources().getColor(R.color.blue_A4FFF1));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 1:
                        tab.getCustomView().findViewById(R.id.iv_icon).setBackgroundResource(R.mipmap.ic_win_answernormal);
                        break;
                    case 0:
                        break;
                }
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                textView.setTextColor(getResources().getColor(R.color.gray_B2_alpha50));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A newly selected page starts at the top instead of inheriting the previous
                // page's scroll offset.
                nestedScrollView.scrollTo(0, 0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void initView() {
        tv_jilu = findViewById(R.id.tv_jilu);
        tv_jilu.setOnClickListener(this);
        tv_jindou = findViewById(R.id.tv_jindou);
        tv_button = findViewById(R.id.tv_button);
        tv_button.setOnClickListener(this);
        iv_left_back = findViewById(R.id.iv_left_back);
        iv_left_back.setOnClickListener(this);
        lin = findViewById(R.id.lin);
        lin.setOnClickListener(this);
        tv_duihuan = findViewById(R.id.tv_duihuan);
        tv_duihuan.setOnClickListener(this);
        tv_info = findViewById(R.id.tv_info);
        tv_info.setOnClickListener(this);
        tab_layout = findViewById(R.id.tab_layout);
        tab_layout.setOnClickListener(this);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOnClickListener(this);
        rea_second = findViewById(R.id.rea_second);
        rea_second.setOnClickListener(this);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        nestedScrollView.setOnClickListener(this);
    }

    private void setData() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new SignEveryDayFragment());
        fragmentList.add(new WinAnswerFragment());

        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the custom tab views
        // can only be applied afterwards, in the loop below.
        myAdapter = new MyAdapter(getSupportFragmentManager(), tabList, fragmentList, images, this);
        viewPager.setAdapter(myAdapter);
        //关联
        tab_layout.setupWithViewPager(viewPager);
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            View tabView = myAdapter.getTabView(i);
            tab.setCustomView(tabView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only these three ids do anything; clicks on the other views registered in initView match
        // no case.
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.tv_jilu:
                dialogRecord = new DialogRecord(activityContext, DialogRecord.SHOW_TYPE.PEAS_RECORD, "金豆变化记录");
                dialogRecord.show();
                break;
            case R.id.tv_button:
                // The check uses the cached balance: 999 shows the toast, and 1000 or more asks
                // the helper to exchange, with the result arriving in the callback set in
                // initData.
                if (UserCacheConfig.getBeanNum() >= 1000) {
                    getGoldHelper.getChangeMoey();
                } else {
                    ToastUtil.showToast("金豆不满1000，不能兑换");
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_prizes);
        getGoldHelper = new GetGoldHelper();
        initView();
        // Registration comes after initView because a sticky UserBean is delivered at once on the
        // main thread, and upDate then writes to tv_jindou.
        EventBus.getDefault().register(this);
        setData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An open dialog is dismissed so its window does not outlive the activity.
        if (dialogRecord != null && dialogRecord.isShowing()) {
            dialogRecord.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(UserBean userBean) {
        upDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        upDate();
    }

    /**
     * Called from onResume, from the exchange callback and from the UserBean event.
     */
    private void upDate() {
        //BigDecimal 保留2位小数
        tv_jindou.setText(UserCacheConfig.getBeanNum() + "");

        // 1000 beans count as one unit of money, cut down to two decimals. For example, 3000 beans
        // show as "可兑换： 3.00元" and 1500 as "可兑换： 1.50元".
        tv_duihuan.setText("可兑换： " + new BigDecimal(UserCacheConfig.getBeanNum()).divide(new BigDecimal(1000)).setScale(2, BigDecimal.ROUND_DOWN) + "元");
    }

}
