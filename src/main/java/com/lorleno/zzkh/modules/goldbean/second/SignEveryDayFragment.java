/*
 * Shows a seven-column daily sign-in grid and a sign-in button that turns off once the user has
 * signed in today. The grid adapter shares the fragment's list, which the task callback refills
 * from GetGoldHelper. A successful sign-in stores the time and day count in UserCacheConfig.
 * setSignStatus then compares the stored date with today to set the button. The recycler view must
 * be set up before initData, because the callbacks use the adapter.
 */
package com.lorleno.zzkh.modules.goldbean.second;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseFragment;
import com.lorleno.zzkh.modules.goldbean.adapter.SignInAdapter1;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.GetGoldHelper;
import com.zs.tools.bean.SignTaskBean;
import com.zs.tools.utils.DateFormatUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignEveryDayFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.sign_recyclerView)
    RecyclerView signRecyclerView;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<SignTaskBean> signTaskBeans=new ArrayList<>();
    private SignInAdapter1 signInAdapter;
    private GetGoldHelper getGoldHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_every_day;
    }

    @Override
    protected void initView() {
        tvSign.setOnClickListener(this);
        initRecyclerView();
        initData();
    }

    private void initData() {
        getGoldHelper=new GetGoldHelper();
        getGoldHelper.setCallback(new PlatformCallback(){

            @Override
            public void onSignTask(List<SignTaskBean> task, String goldBean, String signNum, String signTime) {
                tvInfo.setText(goldBean);
                signTaskBeans.clear();
                signTaskBeans.addAll(task);
                signInAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSign(boolean isSign, int nowSignDays, int cash, int meltBean) {
                // Only a successful sign-in updates the cached date and count, so the button
                // changes right away instead of waiting for the next resume.
                if (isSign) {
                    UserCacheConfig.saveSignDate(System.currentTimeMillis());
                    UserCacheConfig.saveSignNum(nowSignDays);
                    signInAdapter.setNum(String.valueOf(nowSignDays));
                    setSignStatus();
                }
            }

        });
        getGoldHelper.getSignTask();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign:
                //签到
                getGoldHelper.sign();
                break;
        }
    }

    private void initRecyclerView() {

        // Seven columns per row, one for each day of a week.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false);
        signRecyclerView.setLayoutManager(mLayoutManager);
        signInAdapter=new SignInAdapter1(getContext(),signTaskBeans);
        signRecyclerView.setAdapter(signInAdapter);
        // Seeds the adapter with the cached sign-in count before any server data arrives.
        signInAdapter.setNum(String.valueOf(UserCacheConfig.getSignNum()));
        signInAdapter.notifyDataSetChanged();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the button on every resume, so it turns back on when the day has changed since
        // the last sign-in.
        setData();
    }

    private void setData() {
        setSignStatus();
    }
    private void setSignStatus() {
        // The stored millis and the current time are both formatted as year-month-day strings, so
        // a sign-in yesterday gives a different string and the button stays on.
        String time = DateFormatUtil.formatTimestamp(UserCacheConfig.getSignDate() + "", "yyyy年MM月dd日");
        String nowTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));// 当前系统时间
        if (TextUtils.equals(time, nowTime)){
            tvSign.setText("已签到");
            // Turning off clicks stops a second sign-in request on the same day.
            tvSign.setClickable(false);
            tvSign.setBackgroundResource(R.drawable.shape_sign_nochenk);
            tvSign.setTextColor(getResources().getColor(R.color.white));
        }else {
            tvSign.setText("签到");
            tvSign.setClickable(true);
            tvSign.setBackgroundResource(R.drawable.shape_sign_chenked);
        }
    }

}
