/*
 * Drives a room screen. It shows the user's avatar, name, ID and bean count, lists room rules in a
 * two-column grid, and lets the user create a room from a rule or join one by room number. init
 * wires the views and adapter, then setData registers one PlatformCallback and requests rules.
 * That callback appends rule lists to the shared ruleList and sends create, search and join
 * results to GameReadyActivity or to a DialogAddMatch. dialogAddMatch is shared by createMatch and
 * the search path, so onAddMatchNum hides whichever dialog was created last. The header refreshes
 * on resume and on UserBean events from EventBus.
 */
package com.lorleno.zzkh.modules.question.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseFragment;
import com.lorleno.zzkh.dialog.DialogAddMatch;
import com.lorleno.zzkh.games.GameReadyActivity;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.games.helper.GameReceiveHelper;
import com.lorleno.zzkh.modules.goldbean.ExchangePrizesActivity;
import com.lorleno.zzkh.modules.question.adapter.secode.OpenMoneyAdapter;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.bean.IndexBean;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class OpenMoneyFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_headImg;
    private TextView tv_username;
    private TextView tv_id;
    private ImageView iv_jindou;
    private TextView tv_number;
    private LinearLayout rea_left_jindou;
    private RecyclerView recy_view;
    private OpenMoneyAdapter openMoneyAdapter;
    private TextView tv_Invitation;
    private PopupWindow popupWin;
    public EditText et_number;
    public TextView tv_diss, tv_ok;
    private PlatformHelp platformHelp;
    /**
     * This is the same list instance the adapter was given, so onRules appends to it and notifies
     * the adapter rather than building a new one.
     */
    private List<RuleBean> ruleList;
    private IndexBean indexBean;
    private Context context;
    private DialogAddMatch dialogAddMatch;

    private void initView(View view) {
        iv_headImg = view.findViewById(R.id.iv_headImg);
        tv_username = view.findViewById(R.id.tv_username);
        tv_id = view.findViewById(R.id.tv_id);
        iv_jindou = view.findViewById(R.id.iv_jindou);
        tv_number = view.findViewById(R.id.tv_number);
        rea_left_jindou = view.findViewById(R.id.rea_left_jindou);
        // The bean row and the invitation text both go to onClick below, which switches on the
        // view id.
        rea_left_jindou.setOnClickListener(this);
        recy_view = view.findViewById(R.id.recy_view);
        tv_Invitation = view.findViewById(R.id.tv_Invitation);
        tv_Invitation.setOnClickListener(this);
        ruleList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recy_view.setLayoutManager(manager);
        openMoneyAdapter = new OpenMoneyAdapter(getActivity(), ruleList);
        openMoneyAdapter.setItemListener(new OpenMoneyAdapter.ItemClickListener() {

            // One flag per listener instance, shared by all item clicks, so a burst of taps opens
            // at most one create dialog.
            boolean clickable = true;

            @Override
            public void onItemClick(int position, final RuleBean ruleBean) {

                // Every click posts a reset, including ignored ones. A click at 0 ms opens the
                // dialog and disables clicks. A click at 400 ms is dropped but schedules another
                // reset at 1400 ms. The reset at 1000 ms already re-enables clicks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickable = true;
                    }
                }, 1000);

                if (clickable) {
                    clickable = false;
                    createMatch(ruleBean);
                }
            }
        });
        recy_view.setAdapter(openMoneyAdapter);
    }

    private void setData() {
        updateView();
        platformHelp = new PlatformHelp();
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onAddMatch(String roomNo, long time, RuleBean ruleBean) {
                // The user created this room: the ready screen opens in create mode with the new
                // room number, and the time argument is not used.
                GameReadyActivity.intentReady(getContext(), GameReceiveHelper.TYPE_CREATE, roomNo, ruleBean, false);
            }

            @Override
            public void onRules(List<RuleBean> ruleBeanList) {
                // A null result leaves the grid unchanged; otherwise the rules are appended after
                // any already held.
                if (null != ruleBeanList) {
                    ruleList.addAll(ruleBeanList);
                    openMoneyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAddMatchNum(int code, String roomID, RuleBean ruleBean) {
                // The flow continues only for code 10000 with a non-null rule; any other result is
                // dropped without feedback.
                if (code == 10000 && ruleBean != null) {
                    // Hides the search dialog stored in dialogAddMatch before moving to the ready
                    // screen in join mode.
                    if (dialogAddMatch != null && dialogAddMatch.isShowing()) {
                        dialogAddMatch.hide();
                    }
                    GameReadyActivity.intentReady(getContext(), GameReceiveHelper.TYPE_JOIN, roomID, ruleBean, false);
                }
            }

            @Override
            public void onSearchMatch(int code, final String roomID, RuleBean ruleBean) {
                if (code == 10000 && ruleBean != null) {
                    // The dialog gets the rule's own type here, whereas createMatch always passes
                    // 2.
                    dialogAddMatch = new DialogAddMatch(getContext(), ruleBean, ruleBean.getType());
                    dialogAddMatch.setListener(new DialogAddMatch.AddCallback() {
                        @Override
                        public void onAdd(RuleBean ruleBean) {
                            // roomID is final so that this nested callback can capture it.
                            // Confirming sends the join request, and its result arrives in
                            // onAddMatchNum.
                            platformHelp.addMatchNum(roomID, ruleBean);
                        }
                    });
                    dialogAddMatch.show();
                }

            }
        });
        // Requested only after setCallback, so onRules has a receiver.
        platformHelp.getRules(2);
    }

    private void updateView() {
        // Concatenating with "" makes this call the CharSequence overload of setText, whatever
        // numeric type getBeanNum returns.
        tv_number.setText("" + UserCacheConfig.getBeanNum());
        DisplayImageTools.loadCircleImage(getActivity(), iv_headImg, UserCacheConfig.getUserHead());
        tv_username.setText(UserCacheConfig.getNickName());
        tv_id.setText("ID：" + UserCacheConfig.getUserId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_money;
    }

    @Override
    protected void init() {
        // Order matters. context is needed by createMatch, and views and adapter must exist before
        // setData fills them.
        this.context = getContext();
        initView(rootView);
        setData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rea_left_jindou:
                startActivity(new Intent(getActivity(), ExchangePrizesActivity.class));
                break;
            case R.id.tv_Invitation:
                // Each tap inflates a fresh popup and replaces the previous popupWin, et_number,
                // tv_diss and tv_ok references.
                View popView = LayoutInflater.from(getActivity()).inflate(R.layout.view_invitation_popup, null);
                popupWin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置焦点
                popupWin.setFocusable(true);
                //开启动画
                popupWin.setAnimationStyle(R.style.PopupAnimationStyle);
                //popupwindow的显示方式，设置这个模式使SoftInputMode遮挡问题解决
                popupWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                //设置背景颜色
                ColorDrawable color = new ColorDrawable(0);
                // ColorDrawable(0) is fully transparent, so only the inflated layout shows.
                popupWin.setBackgroundDrawable(color);
                // Anchored at the bottom, centred horizontally, with zero offsets.
                popupWin.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                tv_diss = popView.findViewById(R.id.tv_diss);
                et_number = popView.findViewById(R.id.et_number);
                SpannableString spannableString = new SpannableString("请输入房间号");
                et_number.setHint(spannableString);
                tv_ok = popView.findViewById(R.id.tv_ok);

                tv_diss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWin.dismiss();
                        OSUtil.hideKeyboardPopWindow(getActivity());
                    }
                });

                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String number = et_number.getText().toString();
                        // An empty room number shows a toast asking for the room number and keeps
                        // the popup open. Otherwise the search is sent, the popup closes, and the
                        // result arrives in onSearchMatch.
                        if (TextUtils.isEmpty(number)) {
                            ToastUtil.showToast("请输入房间号");
                            return;
                        } else {
                            platformHelp.searchMatch(number);
                            popupWin.dismiss();
                        }
                    }
                });
                break;
        }
    }

    private void createMatch(RuleBean ruleBean) {
        dialogAddMatch = new DialogAddMatch(context, ruleBean, 2);
        dialogAddMatch.setListener(new DialogAddMatch.AddCallback() {
            @Override
            public void onAdd(RuleBean ruleBean) {
                // With 50 beans, a rule that needs 50 creates the room. A rule that needs 60 only
                // shows the not-enough-beans toast and sends nothing.
                if (UserCacheConfig.getBeanNum() >= ruleBean.getNeed()) {
                    // The qualified this reaches the fragment's platformHelp from inside the
                    // dialog callback, and the result lands in onAddMatch.
                    OpenMoneyFragment.this.platformHelp.createRoom(ruleBean);
                } else {
                    ToastUtil.showToast("金豆不足，快去做任务吧");
                }
            }
        });
        dialogAddMatch.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in init, so the bus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The sticky subscription also delivers the last posted UserBean at registration time, and
     * main-thread mode allows the view updates. The event's contents are ignored: the header is
     * re-read from UserCacheConfig.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(UserBean userBean) {
        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the cached user data so that a bean count changed while this fragment was
        // paused shows on return.
        updateView();
    }

}
