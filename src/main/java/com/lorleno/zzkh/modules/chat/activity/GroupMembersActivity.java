/*
 * Lists the members of one chat group, identified by the groupId intent extra. onCreate sets the
 * title, binds the adapter to the field list, registers with the default EventBus and only then
 * asks ChatUtils for the members. The EventBusGroupMembers reply is delivered on the main thread
 * to onMembers, which copies a non-empty member list into the shared list and refreshes the
 * adapter. Tapping a member opens the personal page with that member's user id. The bus
 * registration is undone in onDestroy.
 */
package com.lorleno.zzkh.modules.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.modules.chat.adapter.AdapterGroupMember;
import com.lorleno.zzkh.modules.my.PersonalActivity;
import com.zs.imserver.bean.MessageUser;
import com.zs.imserver.bean.eventbus.EventBusGroupMembers;
import com.zs.imserver.tim.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMembersActivity extends BaseActivity implements View.OnClickListener, AdapterGroupMember.ItemClickListener {

    private ImageView img_back;
    private RecyclerView recyclerView;
    private AdapterGroupMember adapter;
    /**
     * Initialised at declaration so initView can hand this instance to the adapter; onMembers
     * later refills it in place.
     */
    private List<MessageUser> list = new ArrayList<>();
    /**
     * Stays null when the intent has no groupId extra, and is then passed to getGroupMember as
     * null.
     */
    private String groupId;
    private TextView tv_title;

    private void initData (){

    }
    private void initView (){

        // set 标题
        img_back = findViewById(R.id.img_back);

        recyclerView = findViewById(R.id.recycler_view);
        img_back.setOnClickListener(this);
        adapter = new AdapterGroupMember(list);
        adapter.setItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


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

        // 获取数据
        if (getIntent().hasExtra("groupId")) {
            groupId = getIntent().getStringExtra("groupId");
        }

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("群成员");



        initView();
        initData();

        // 初始化eventBus
        EventBus.getDefault().register(this);
        ChatUtils.getInstance().getGroupMember(groupId);
    }

    @Override
    public void onItemClick(int position, MessageUser user) {
        Intent intent = new Intent(this, PersonalActivity.class);
        // Only the id is passed, under the key userId, so the target page has to look the user up
        // itself.
        intent.putExtra("userId", user.getUserId());//这儿应该赋值一个userId，可赋值一个用户对象，使得跳转页面更新快
        startActivity(intent);
    }

    /**
     * ThreadMode.MAIN makes EventBus call this on the UI thread, which the adapter refresh
     * requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMembers(EventBusGroupMembers eventBusGroupMembers) {
        List<MessageUser> members = eventBusGroupMembers.getMembers();

        // A null or empty member list is ignored and the previous rows stay; for example, an empty
        // reply after three members were shown leaves those three on screen.
        if (members != null) {
            if (members.size() == 0) {
               return;
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            list.clear();
            list.addAll(members);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the bus stops holding and calling this finished
        // activity.
        super.onDestroy();
        // 注销eventBus
        EventBus.getDefault().unregister(this);
    }
}
