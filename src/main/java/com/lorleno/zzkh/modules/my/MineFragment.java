/*
 * A profile tab that shows the cached avatar, nickname, user id and app version. It also offers
 * entries to switch account, edit the profile and open the blocked-user list. Views are bound once
 * in onCreateView. setData fills them again from UserCacheConfig on every onResume, so edits made
 * on other screens show when the user comes back. Each clickable row and image sends its taps to
 * one onClick, which chooses by view id.
 */
package com.lorleno.zzkh.modules.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.app.LoginActivity;
import com.lorleno.zzkh.dialog.DialogNotifys;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

public class MineFragment extends Fragment implements View.OnClickListener {


    private ImageView iv_heading, iv_back;
    private TextView tv_username, tv_id, tv_versionCode;
    private LinearLayout lin_switch_number, lin_blacklist, linear;
    private String versionName;
    public static final String PROFILE_TAG = "MineFragment.PROFILE_TAG";

    /**
     * Each listener is attached to this fragment, so onClick has to handle every id registered
     * here. iv_back is registered but has no case, so tapping it does nothing.
     */
    private void initView(View view) {

        tv_username = view.findViewById(R.id.tv_username);
        tv_id = view.findViewById(R.id.tv_id);
        iv_back = view.findViewById(R.id.iv_back);
        iv_heading = view.findViewById(R.id.iv_heading);
        lin_switch_number = view.findViewById(R.id.lin_switch_number);
        lin_blacklist = view.findViewById(R.id.lin_blacklist);
        linear = view.findViewById(R.id.linear);

        linear.setOnClickListener(this);
        lin_switch_number.setOnClickListener(this);
        lin_blacklist.setOnClickListener(this);
        iv_heading.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        tv_versionCode = view.findViewById(R.id.tv_versionCode);
    }

    /**
     * This depends on the views bound in initView and reads only cached values, with no network
     * call.
     */
    private void setData() {
        DisplayImageTools.loadCircleImage(getActivity(), iv_heading, UserCacheConfig.getHeadImg());
        tv_username.setText(UserCacheConfig.getNickName());
        tv_id.setText("ID:" + UserCacheConfig.getUserId());

        versionName = OSUtil.getLocalVersionName(getActivity());
        // Every lowercase v is uppercased, so "v1.2.0" is shown as "V1.2.0".
        if (versionName.contains("v")) {
            versionName = versionName.replace("v", "V");
        }
        tv_versionCode.setText("当前版本: " + versionName);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lin_switch_number:
                // Only the confirm button starts LoginActivity. This fragment and its activity are
                // not finished here.
                new DialogNotifys.Builder(getContext())
                        .content("你确定要退出当前账号？")
                        .title("提示")
                        .btnConfirmName("确认")
                        .onConformClickListener(new DialogNotifys.ConfirmClickListener() {
                            @Override
                            public void onClick() {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        })
                        .btnCancleName("取消")
                        .build().show();
                break;
            // The avatar and the header row both fall through to open the same settings screen.
            case R.id.iv_heading:
            case R.id.linear:
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
                break;
            case R.id.lin_blacklist://黑明单
                startActivity(new Intent(getActivity(), BlackListActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs again on each resume, so a changed avatar or nickname is picked up.
        setData();
    }
}
