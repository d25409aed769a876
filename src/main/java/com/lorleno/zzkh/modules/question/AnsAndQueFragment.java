/*
 * Shows a tabbed pager of pages plus an invitation popup for joining a match by room number.
 * init() finds the views, creates the pager adapter over two shared lists, then installs a
 * PlatformHelp callback and requests the index. The callback fills those lists, and search and
 * join results drive a dialog and then GameReadyActivity. The adapter must exist before the index
 * request, because the callback adds to its lists and refreshes it.
 */
package com.lorleno.zzkh.modules.question;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseFragment;
import com.lorleno.zzkh.dialog.DialogAddMatch;
import com.lorleno.zzkh.games.GameReadyActivity;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.modules.question.adapter.secode.MyViewPageAdapter;
import com.lorleno.zzkh.modules.question.fragment.OpenMoneyFragment;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.bean.IndexBean;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AnsAndQueFragment extends BaseFragment {
    private TabLayout tab_layout;
    private ViewPager viewPager;
    /**
     * Shared by reference with MyViewPageAdapter, whose page count comes from titles, so titles
     * and fragments must grow together, index by index.
     */
    List<String> titles;
    List<Fragment> fragments;
    private MyViewPageAdapter myViewPageAdapter;
    private OpenMoneyFragment openMoneyFragment;
    private LinearLayout lin_bar;
    Bundle fragmentArgs;
    private TextView tv_Invitation;
    private DialogAddMatch dialogAddMatch;
    private PopupWindow popupWin;
    public EditText et_number;
    public TextView tv_diss;
    public TextView tv_ok;
    PlatformHelp platformHelp;
    private String installStr;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Must run after initView, because it uses viewPager and tab_layout.
     */
    private void initAdapter() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        myViewPageAdapter = new MyViewPageAdapter(getChildFragmentManager(),titles,fragments);
        viewPager.setAdapter(myViewPageAdapter);
        tab_layout.setupWithViewPager(viewPager);
    }
    private void initData() {
        platformHelp = new PlatformHelp();
        platformHelp.setCallback (new PlatformCallback () {
    @Override
    public void onIndexs(List<IndexBean> indexBeans) {
        try {
            // Only an entry with id 2 adds a page; entries with other ids, a null name or null
            // entry add nothing.
            for (int i=0;i<indexBeans.size();i++){
                IndexBean index=indexBeans.get(i);
                if (index==null||index.getName()==null)continue;
                Bundle bundle=new Bundle();
                if(index.getId()==2){
                    // A single OpenMoneyFragment instance is created once and reused on later
                    // callbacks.
                    if (openMoneyFragment==null){
                        openMoneyFragment=new OpenMoneyFragment();
                    }
                    if (bundle!=null)
                        openMoneyFragment.setArguments(bundle);
                    fragments.add(openMoneyFragment);
                    titles.add(index.getName());
                }
                myViewPageAdapter.notifyDataSetChanged();
            }

            // One tab is added per fragment, but setupWithViewPager below then rebuilds the tabs
            // from the adapter's page titles.
            for (Fragment f :fragments){
                tab_layout.addTab(tab_layout.newTab());
            }

            // Posted to the tab layout's message queue so the margins are applied after the tabs
            // built above are in place.
            tab_layout.post(new Runnable() {
                @Override
                public void run() {
                    setIndicator(tab_layout,45,45);
                }
            });

            Log.e("-----------",fragments.size()+"");

            tab_layout.setupWithViewPager(viewPager);
            myViewPageAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAddMatchNum(int code, String roomNumber, RuleBean bean) {
        // Only code 10000 with a bean goes on; any other code or a null bean does nothing.
        if (code == 10000 && bean != null) {
            // Closes the dialog opened by onSearchMatch before starting the game screen.
            if (dialogAddMatch != null && dialogAddMatch.isShowing()) {
                dialogAddMatch.hide();
            }
            GameReadyActivity.intentReady (getContext() , 2 , roomNumber , bean , false);
        }
    }

    @Override
    public void onSearchMatch(int code, String roomNumber, RuleBean bean) {
        if (code == 10000 && bean != null) {
            // Every successful search builds a new dialog and replaces the reference, which
            // onAddMatchNum later uses to hide it.
            dialogAddMatch = new DialogAddMatch (getContext() , bean , bean.getType ());
            dialogAddMatch.setListener (new DialogAddMatch.AddCallback () {
                @Override
                public void onAdd(RuleBean gameBean) {
                    // Uses the room number from this search result; the outcome arrives in
                    // onAddMatchNum.
                    platformHelp.addMatchNum (roomNumber , gameBean);
                }
            });
            dialogAddMatch.show ();
        }
    }
        });
        // Called after the callback is set, so the index result reaches onIndexs.
        platformHelp.getIndex ();
    }

    private void initView(View view) {
        tab_layout=view.findViewById(R.id.tab_layout);
        viewPager=view.findViewById(R.id.viewPager);
        lin_bar=  view.findViewById(R.id.lin_bar);
        tv_Invitation=view.findViewById(R.id.tv_Invitation);

        tv_Invitation.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // A new popup is built on each click, and it is shown at the bottom of the
                // fragment's root view rather than at the clicked view.
                View popView = LayoutInflater.from (getActivity ()).inflate (R.layout.view_invitation_popup , null);
                popupWin = new PopupWindow (popView , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable so the room-number field gets keyboard input; the resize mode keeps
                // the popup above the soft keyboard.
                popupWin.setFocusable (true);
                popupWin.setAnimationStyle (R.style.PopupAnimationStyle);
                popupWin.setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                ColorDrawable dw = new ColorDrawable (0x00000000);
                //设置弹出窗体的背景
                popupWin.setBackgroundDrawable (dw);
                //设置好参数之后再show
                popupWin.showAtLocation (view , Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0 , 0);
                // These fields always refer to the views of the most recently opened popup.
                tv_diss=popView.findViewById(R.id.tv_diss);
                et_number=popView.findViewById(R.id.et_number);
                SpannableString ss = new SpannableString ("请输入房间号");
                et_number.setHint (ss);
                tv_ok=popView.findViewById(R.id.tv_ok);

                tv_diss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWin.dismiss();
                        OSUtil.hideKeyboardPopWindow(getActivity( ) );

                    }
                });

                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String number = et_number.getText().toString();

                        // Empty input shows a toast and keeps the popup open; otherwise the search
                        // starts, the popup closes, and the result comes back in onSearchMatch.
                        if(TextUtils.isEmpty(number)){
                            ToastUtil.showToast("请输入房间号");
                        }else{
                            platformHelp.searchMatch(number);
                            popupWin.dismiss();
                        }
                    }
                });

            }
        });

    }

    @Override
    protected void init() {
        // Order matters here: views first, then the adapter, then the data request that fills it.
        fragmentArgs = getArguments();
        initView(rootView);
        initAdapter();
        initData();
    }

    /**
     * Reads TabLayout's private field mTabStrip by reflection, so it depends on that field
     * existing and holding the LinearLayout of tab views.
     */
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip){
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dip is converted to whole pixels with system metrics, e.g. 45 dip at density 2.0 gives
        // 90 px; the cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes the tabs share the strip's width equally after their
            // margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ans_and_que;
    }
}
