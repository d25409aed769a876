/*
 * A fragment that inflates the group-chat layout and has an initData hook that does nothing yet.
 */
package com.lorleno.zzkh.modules.goldbean.second;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseFragment;

public class GroupChatFragment extends BaseFragment{
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_chat;
    }

    @Override
    protected void initView() {
       initData();
    }

    public void initData() {
    }

}
