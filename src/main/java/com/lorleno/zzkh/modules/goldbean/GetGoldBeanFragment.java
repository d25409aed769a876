/*
 * Runs the bean-earning page: it shows the cached balance, today's sign-in state, a seven-column
 * sign-in grid, a task list, the invite count and invite sharing. onCreateView binds the views,
 * sets up the grid, registers with EventBus, creates a GetGoldHelper with its callback and
 * requests the sign tasks. onResume then redraws from UserCacheConfig and asks the helper for
 * tasks and the invite count. Helper results come back through the callback. A successful sign-in
 * stores the date and count that setSignStatus later compares against today. An invite goes
 * through DialogShare to WxHelper, and shareType stays pending until MyWxCallback gets WeChat's
 * result; it is passed to PlatformHelp only on success and is then reset.
 */
package com.lorleno.zzkh.modules.goldbean;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.dialog.DialogShare;
import com.lorleno.zzkh.modules.HomeActivity2;
import com.lorleno.zzkh.modules.goldbean.adapter.SignInAdapter;
import com.lorleno.zzkh.modules.goldbean.adapter.TaskListAdapter;
import com.lorleno.zzkh.modules.my.PersonalSettingActivity;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.GetGoldHelper;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.wx.WxHelper;
import com.lorleno.zzkh.wx.callback.IWXCallback;
import com.zs.tools.bean.SignTaskBean;
import com.zs.tools.bean.TaskBean;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.DateFormatUtil;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetGoldBeanFragment extends Fragment implements View.OnClickListener {

    /**
     * Only tv_duihuan, tv_sign, tv_yaoqing and tv_invitation have cases in onClick; clicks on the
     * other registered views do nothing.
     */
    private TextView tv_title, tv_jindou, tv_renshu, tv_duihuan, tv_tianshu, tv_sign, tv_yaoqing, tv_task, tv_invitation;
    private LinearLayout linear1, linear2, linear, lin_bar;
    private RelativeLayout rea_first, rea_second, rea_back;
    private RecyclerView sign_recyclerView;
    private SignInAdapter signInAdapter;
    /**
     * This same list object is handed to SignInAdapter in initRecyclerView, so it is refilled in
     * place rather than replaced.
     */
    private List<SignTaskBean> signTaskBeans = new ArrayList<>();
    private ListView lv_view;
    /**
     * Refilled on each onTask, but a new TaskListAdapter wraps it each time.
     */
    private List<TaskBean.ETaskListBean> eTaskListBeans = new ArrayList<>();
    private TaskListAdapter taskListAdapter;
    private GetGoldHelper getGoldHelper;
    private TextView tv_refresh;
    private TextView tv_goldbean, tv_task_name;
    private PlatformHelp platformHelp;
    /**
     * -1 means no share is pending. The invite click sets it to 2, and MyWxCallback reads it and
     * sets it back to -1 after any result.
     */
    private int shareType = -1;
    private WxHelper wxHelper;
    /**
     * Built once, when the fragment object is constructed, from the cached user id. Every shared
     * bitmap is sent with this address.
     */
    String shareImageUrl = "https://files.example/code/user_share_" + UserCacheConfig.getUserId() + ".png";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_gold_bean, container, false);
        // initView must run first: initRecyclerView uses sign_recyclerView, and the sticky
        // UserBean delivered during register writes to tv_jindou.
        initView(view);
        initRecyclerView();
        EventBus.getDefault().register(this);
        // This creates getGoldHelper, which setData in onResume uses later, and requests only the
        // sign tasks.
        initData();
        wxHelper = new WxHelper(new MyWxCallback());
        platformHelp = new PlatformHelp();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(UserBean userBean) {
        // Uses the count carried by the event rather than the cache; setData overwrites it from
        // the cache on each resume.
        tv_jindou.setText(userBean.getBeanNum() + "");
    }

    private void initData() {
        getGoldHelper = new GetGoldHelper();
        getGoldHelper.setCallback(new PlatformCallback() {
            @Override
            public void onSign(boolean isSucceed, int signCount, int continusTimes, int beanNum) {
                // On failure nothing changes, and the sign button stays clickable.
                if (!isSucceed) return;
                // signCount drives both the grid highlight and the consecutive-days text.
                signInAdapter.setNum(signCount);
                tv_sign.setText("已签到");
                tv_sign.setClickable(false);
                tv_sign.setBackgroundResource(R.drawable.shape_sign_nochenk);
                tv_sign.setTextColor(getResources().getColor(R.color.white));
                tv_tianshu.setText("已连续签到" + signCount + "天");
                // The timestamp is saved so setSignStatus can compare its day with today's on the
                // next resume.
                Date date = new Date(System.currentTimeMillis());

                // 保存当前签到的日期
                UserCacheConfig.saveSignDate(date.getTime());
                //保存当前签到的天数
                UserCacheConfig.saveSignNum(signCount);
            }

            @Override
            public void onTask(List<TaskBean.ETaskListBean> eTaskList, String refreshTime, TaskBean.ETaskListBean eTimeBean, String clickNextTaskTxt) {
                // refreshTime fills tv_task, and eTimeBean fills the single highlighted task row
                // with its title and reward, such as "金豆+20" for a reward of 20.
                tv_task.setText(refreshTime);
                eTaskListBeans.clear();
                eTaskListBeans.addAll(eTaskList);
                taskListAdapter = new TaskListAdapter(getActivity(), eTaskListBeans);
                lv_view.setAdapter(taskListAdapter);
                taskListAdapter.notifyDataSetChanged();
                String title = eTimeBean.getTitle();
                int reward = eTimeBean.getReward();
                tv_task_name.setText(title);
                tv_goldbean.setText("金豆+" + reward);
                tv_refresh.setText(clickNextTaskTxt);
            }

            @Override
            public void onShareNum(int shareNum) {
                tv_renshu.setText(shareNum + "");
            }

            @Override
            public void onSignTask(List<SignTaskBean> task, String goldBean, String signNum, String signTime) {
                // Refilled in place, because the adapter holds this same list.
                signTaskBeans.clear();
                signTaskBeans.addAll(task);
                signInAdapter.notifyDataSetChanged();
            }
        });
        // Tasks and the invite count are requested in setData on every resume, not here.
        getGoldHelper.getSignTask();
    }

    private void initListener() {
        // Type 1 opens personal settings, and types 2, 4 and 5 switch the host to tab 2, which
        // requires the host activity to be HomeActivity2. Any other type does nothing.
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (taskListAdapter.getData().get(position).getType() == 1) {
                    startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
                } else if (taskListAdapter.getData().get(position).getType() == 2 ||
                        taskListAdapter.getData().get(position).getType() == 4 ||
                        taskListAdapter.getData().get(position).getType() == 5) {
                    ((HomeActivity2) getActivity()).setcurrenttab(2);
                    return;
                }
            }
        });
    }

    private void initRecyclerView() {
        // Seven cells per row, filled from signTaskBeans.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false);
        sign_recyclerView.setLayoutManager(gridLayoutManager);
        signInAdapter = new SignInAdapter(getContext(), signTaskBeans);
        sign_recyclerView.setAdapter(signInAdapter);
        // The cached sign count is shown before the server's sign tasks arrive; onSign updates it
        // after a sign-in.
        signInAdapter.setNum(UserCacheConfig.getSignNum());
        signInAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {

        tv_title = view.findViewById(R.id.tv_title);
        tv_jindou = view.findViewById(R.id.tv_jindou);
        tv_renshu = view.findViewById(R.id.tv_renshu);
        tv_duihuan = view.findViewById(R.id.tv_duihuan);
        tv_duihuan.setOnClickListener(this);
        tv_tianshu = view.findViewById(R.id.tv_tianshu);
        tv_sign = view.findViewById(R.id.tv_sign);
        tv_sign.setOnClickListener(this);
        tv_yaoqing = view.findViewById(R.id.tv_yaoqing);
        tv_yaoqing.setOnClickListener(this);
        tv_task = view.findViewById(R.id.tv_task);
        lv_view = view.findViewById(R.id.lv_view);
        linear1 = view.findViewById(R.id.linear1);
        linear1.setOnClickListener(this);
        linear2 = view.findViewById(R.id.linear2);
        linear2.setOnClickListener(this);
        linear = view.findViewById(R.id.linear);
        linear.setOnClickListener(this);
        rea_first = view.findViewById(R.id.rea_first);
        rea_first.setOnClickListener(this);
        sign_recyclerView = view.findViewById(R.id.sign_recyclerView);
        rea_second = view.findViewById(R.id.rea_second);
        rea_second.setOnClickListener(this);
        rea_back = view.findViewById(R.id.rea_back);
        rea_back.setOnClickListener(this);
        tv_invitation = view.findViewById(R.id.tv_invitation);
        tv_invitation.setOnClickListener(this);
        lin_bar = view.findViewById(R.id.lin_bar);
        lin_bar.setOnClickListener(this);
        tv_refresh = view.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);
        tv_goldbean = view.findViewById(R.id.tv_goldbean);
        tv_task_name = view.findViewById(R.id.tv_task_name);
    }

    private void setData() {
        tv_jindou.setText(UserCacheConfig.getBeanNum() + "");
        setSignStatus();

        // The answers arrive in onTask and onShareNum.
        getGoldHelper.getTask(0);
        getGoldHelper.getPersonNum();
        // setOnItemClickListener replaces any earlier listener, so calling this on every resume
        // still leaves a single one.
        initListener();

    }

    private void setSignStatus() {
        // Days are compared as formatted strings. A sign-in at 23:50 and a check at 00:10 the next
        // day give different strings, so the button is enabled again.
        long signDate = UserCacheConfig.getSignDate();

        String format = DateFormatUtil.formatTimestamp(signDate + "", "yyyy年MM月dd日");
        String format1 = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        if (TextUtils.equals(format, format1)) {
            tv_sign.setText("已签到");
            tv_sign.setClickable(false);
            tv_sign.setBackgroundResource(R.drawable.shape_sign_nochenk);
            tv_sign.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_sign.setText("签到");
            tv_sign.setClickable(true);
            tv_sign.setBackgroundResource(R.drawable.shape_sign_chenked);
        }

        // The consecutive count comes from the cache whether or not the user has signed in today.
        tv_tianshu.setText("已连续签到" + UserCacheConfig.getSignNum() + "天");
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_duihuan://兑换
                startActivity(new Intent(getActivity(), ExchangePrizesActivity.class));
                break;

            case R.id.tv_sign://签到
                // The outcome comes back in the onSign callback.
                getGoldHelper.sign();
                break;
            case R.id.tv_yaoqing:
            case R.id.tv_invitation:
                shareType = 2; // an invite, reported once WeChat shares it
                // onShareFriends passes true and onShareWx false as the first argument, with the
                // same bitmap and image address in both.
                DialogShare shareDialog = new DialogShare(getContext(), 1);
                shareDialog.setClickListener(new DialogShare.ClickListener() {
                    @Override
                    public void onShareFriends(Bitmap bitmap) {
                        wxHelper.shareBitmap(true, bitmap, shareImageUrl);
                    }

                    @Override
                    public void onShareWx(Bitmap bitmap) {
                        wxHelper.shareBitmap(false, bitmap, shareImageUrl);
                    }
                });
                shareDialog.show();
                break;
        }
    }

    /**
     * Receives WeChat's share result code. Codes other than 0, -2 and -4 only reset shareType.
     */
    class MyWxCallback extends IWXCallback {
        @Override
        public void onShareCode(int errCode) {
            switch (errCode) {
                case 0://微信分享成功
                    Log.i("ansen", "微信分享成功.....");
                    // A success is reported only while a share type is pending, and the reset
                    // below makes sure one share is reported at most once.
                    if (shareType != -1) {
                        platformHelp.share(shareType);
                    }
                    break;
                case -2://微信分享取消
                    Log.i("ansen", "微信分享取消.....");
                    ToastUtil.showToast("取消分享");
                    break;
                case -4://微信分享被拒绝
                    Log.i("ansen", "微信分享被拒绝.....");
                    ToastUtil.showToast("分享失败");
                    break;
            }
            shareType = -1;
        }
    }
}
