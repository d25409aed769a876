/*
 * Shows the users returned by getMyFriends(2) in a RecyclerView and opens a user's profile when an
 * item is tapped. A placeholder view switches between an empty state and the content. onCreate
 * runs initView before initData, because initData uses m_other_view and the result callback uses
 * adapter. Each onResume asks for the list again, and the callback refills the shared list that
 * the adapter was built on.
 */
package com.lorleno.zzkh.modules.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.modules.chat.adapter.AdapterChatCp;
import com.lorleno.zzkh.modules.widget.OtherView;
import com.lorleno.zzkh.modules.widget.OtherViewHolder;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity implements View.OnClickListener, AdapterChatCp.ItemClickListener{

    private ImageView img_back;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this exact instance, so the list is changed in place with clear and
     * addAll and is never reassigned.
     */
    private List<UserBean> list = new ArrayList<>();
    private AdapterChatCp adapter;
    private OtherView m_other_view;
    private OtherViewHolder holder;

    /**
     * This must run after initView, because m_other_view is only found there. The empty view stays
     * up until the first result arrives.
     */
    private void initData() {
        holder = new OtherViewHolder(this);
        m_other_view.setHolder(holder);
        m_other_view.showEmptyView();

        platformHelp = new PlatformHelp();
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onFriends(int total, ArrayList<UserBean> friendlist) {
                // The old entries are replaced, not appended to, so requesting again on each
                // resume never duplicates rows.
                list.clear();
                list.addAll(friendlist);
                adapter.notifyDataSetChanged();
                // The listener is set again on every result, always to this activity.
                adapter.setItemClickListener(BlackListActivity.this);
                if (friendlist.size() == 0) {
                    m_other_view.showEmptyView();
                } else {
                    m_other_view.showContentView();
                }
            }
        });
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recycler_view);
        img_back.setOnClickListener(this);
        adapter = new AdapterChatCp(list, AdapterChatCp.UserListType.BLACK);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Clicks on this view go to onClick, which only handles img_back, so tapping the
        // placeholder does nothing.
        m_other_view = findViewById(R.id.m_other_view);
        m_other_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initView();
        initData();
    }

    @Override
    public void onItemClick(int position, UserBean userBean) {
        // PersonalActivity reads this "userBean" extra as a Serializable and takes the profile id
        // from it.
        Intent intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("userBean", userBean);
        startActivity(intent);
    }

    /**
     * This is assigned in initData, which onCreate runs before the first onResume uses it.
     */
    private PlatformHelp platformHelp;

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again each time the screen returns, so changes made in a profile or
        // its settings appear.
        platformHelp.getMyFriends(2);
    }
}
