/*
 * Hosts two tabs, the chat list and the group chat list, in a ViewPager, and offers a popup where
 * the user types a numeric user ID to open that user's profile. onCreateView calls initView, then
 * initAdapter, then initData: the views must be found before the adapter is attached, and the
 * adapter's lists must exist before initData fills them. The ID lookup goes through PlatformHelp,
 * and its onUserInfo callback opens PersonalActivity only when the request succeeds. After layout,
 * setIndicator uses reflection on TabLayout's internal tab strip to give every tab fixed side
 * margins.
 */
package com.lorleno.zzkh.modules.chat.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.modules.my.PersonalActivity;
import com.lorleno.zzkh.modules.question.adapter.secode.MyViewPageAdapter;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ExchangeFragment extends Fragment implements  View.OnClickListener {
    private PopupWindow popupWin;
    private TextView tv_tishi;
    private View mView; // 当前页面
    private PlatformHelp platformHelp;

    private FrameLayout fram;
    /**
     * These popup widgets are looked up again and reassigned each time the popup opens.
     */
    public TextView tv_message;
    public EditText et_number;
    public TextView tv_ok;
    public TextView tv_diss;


    private TabLayout tab_layout;
    private ViewPager viewPager;
    private MyViewPageAdapter myViewPageAdapter;
    private List<Fragment> fragmentList;
    private List<String> titleDatas;


    private void initAdapter(){
        fragmentList = new ArrayList<>();
        titleDatas = new ArrayList<>();
        // The adapter wraps the same two lists that initData fills later, and initData's
        // notifyDataSetChanged makes the pager pick up the added pages.
        myViewPageAdapter = new MyViewPageAdapter(getChildFragmentManager(),titleDatas, fragmentList);
        viewPager.setAdapter(myViewPageAdapter);
        tab_layout.setupWithViewPager(viewPager);//将TabLayout和ViewPaper关联起来。
    }

    private void initData() {
        // Titles and fragments are added in matching order, so index 0 is the chat list and index
        // 1 is the group list.
        titleDatas.add("聊天");
        titleDatas.add("我的群聊");
        tab_layout.addTab(tab_layout.newTab());
        tab_layout.addTab(tab_layout.newTab());
        fragmentList.add(new ChatListFragment());
        fragmentList.add(new GroupListFragment());
        // The pages are added after the adapter is attached, so the adapter has to be told that
        // its data changed.
        myViewPageAdapter.notifyDataSetChanged();
        //布局完成后动态设置TabLayout指示器长度
        tab_layout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tab_layout, 30, 30);
            }
        });
        //将TabLayout和ViewPager进行关联，让两者联动起来.
        //设置ViewPager可以使TabLayout和ViewPager关联起来更紧密,当ViewPager切换页面时，
        // TabLayout的指示器也会同时切换
        tab_layout.setupWithViewPager(viewPager);
    }



    private void initView() {
        tab_layout = mView.findViewById(R.id.tab_layout);
        viewPager = mView.findViewById(R.id.viewPager);
        platformHelp = new PlatformHelp();
        // This callback fires for each getUserInfo request sent from the popup's confirm button.
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onUserInfo(boolean success, UserBean userBean) {
                if (success) {
                    Intent intent = new Intent(getActivity(), PersonalActivity.class);
                    intent.putExtra("userBean", userBean);
                    startActivity(intent);
                }
            }
        });

        fram = mView.findViewById(R.id.fram);
        fram.setOnClickListener(this);

    }

    /**
     * 反射原理修改TabLayout指示器长度
     * @param tabs   TabLayout
     * @param leftDip  左边距，单位为dp
     * @param rightDip  右边距，单位为dp
     */

    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads TabLayout's private mTabStrip field by name; if the field does not exist, the
            // method returns without changing anything.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels using the system display density: 30 dp at a density of 3.0 gives
        // a 90-pixel margin on each side.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab gets zero width and weight 1, so the tabs share the strip equally, and the
            // left and right margins then narrow each tab's bounds, which the indicator follows.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_exchange, container, false);
        initView();
        initAdapter();
        initData();
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram:
                // Every tap on fram inflates a new popup view and builds a new PopupWindow, and
                // the prompt text and hint are set here in code.
                View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.view_invitation_popup, null);
                popupWin = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The popup is focusable so et_number can receive keyboard input, and
                // ADJUST_RESIZE lets the popup move up above the soft keyboard.
                popupWin.setFocusable(true);
                popupWin.setAnimationStyle(R.style.PopupAnimationStyle);
                popupWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWin.setBackgroundDrawable(new ColorDrawable(0));
                popupWin.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                tv_message = popupView.findViewById(R.id.tv_message);
                tv_message.setText("输入用户ID，查看资料");
                tv_diss = popupView.findViewById(R.id.tv_diss);
                et_number = popupView.findViewById(R.id.et_number);
                et_number.setHint("请输入用户ID");
                tv_ok = popupView.findViewById(R.id.tv_ok);
                tv_diss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing also hides the keyboard that was opened for et_number.
                        popupWin.dismiss();
                        OSUtil.hideKeyboardPopWindow(getActivity());
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String straccount = et_number.getText().toString();
                        // Empty input shows a toast and leaves the popup open. Otherwise the text
                        // is parsed as an int ID and the popup closes, and the result arrives
                        // later in onUserInfo.
                        if (TextUtils.isEmpty(straccount)) {
                            ToastUtil.showToast("请输入用户ID");
                        } else {
                            platformHelp.getUserInfo(Integer.parseInt(straccount));
                            popupWin.dismiss();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
