/*
 * Shows the friend list returned by the platform helper in a vertical list, with a tips view that
 * starts in its empty state. onCreate creates the shared list, then initView binds the adapter to
 * that same list, then initData creates the helper and registers the callback. Each onResume asks
 * the helper for page 1 of friends and for the agent count. The callback refills the list in
 * place, refreshes the adapter and switches the tips view between empty and content. Tapping a row
 * opens the personal page with that UserBean attached.
 */
package com.lorleno.zzkh.modules.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.modules.chat.adapter.AdapterChatCp;
import com.lorleno.zzkh.modules.my.PersonalActivity;
import com.lorleno.zzkh.modules.widget.OtherView;
import com.lorleno.zzkh.modules.widget.OtherViewHolder;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class CpActivity extends BaseActivity implements View.OnClickListener, AdapterChatCp.ItemClickListener {

    private ImageView img_back;
    private RecyclerView recycler_view;
    private AdapterChatCp adapter;
    /**
     * Created in onCreate before initView, so the adapter receives this same instance; the
     * callback only clears and refills it, never reassigns it, which keeps the adapter's reference
     * valid.
     */
    private List<UserBean> list;
    private OtherView m_other_view;
    private OtherViewHolder holder;

    private PlatformHelp help;
    /**
     * Must run after initView because it uses m_other_view, which is found there; the empty view
     * stays until the first onFriends result arrives.
     */
    private void initData (){
        help = new PlatformHelp();
        help.setCallback(callback);
        holder = new OtherViewHolder(this);
        m_other_view.setHolder(holder);
        m_other_view.showEmptyView();
    }
    /**
     * A field initializer, so the callback already exists when initData passes it to the helper.
     */
    private PlatformCallback callback = new PlatformCallback() {
        @Override
        public void onFriends(int page, ArrayList<UserBean> beans) {
            // The page argument is not read, so every result replaces whatever was shown before.
            list.clear();
            list.addAll(beans);
            adapter.notifyDataSetChanged();
            // A result of zero friends shows the empty tips view; any other size shows the list.
            if (beans.size() == 0) {
                m_other_view.showEmptyView();
            } else {
                m_other_view.showContentView();
            }
        }

        @Override
        public void onMyAgentCount(String count) {

        }
    };

    private void initView (){
        recycler_view = findViewById(R.id.recycler_view);

        // set 标题
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        // set recycler view
        adapter = new AdapterChatCp(list, AdapterChatCp.UserListType.CP);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);
        adapter.setItemClickListener(this);

        // 设置tips
        m_other_view = findViewById(R.id.m_other_view);
        m_other_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cp);
        list = new ArrayList<>();

        // initView has to come first because initData reads m_other_view, which initView assigns.
        initView();
        initData();
    }

    @Override
    public void onItemClick(int position, UserBean user) {
        // The whole UserBean goes in under the extra key userBean, which the target page must read
        // with the same key.
        Intent intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("userBean", user);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The requests repeat on every resume, so coming back from the personal page reloads page
        // 1; results arrive through callback.
        help.getMyFriends(1);
        help.getAgentNum();
    }
}
