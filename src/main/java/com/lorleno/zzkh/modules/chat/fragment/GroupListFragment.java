/*
 * Lists the user's group chats, which are loaded asynchronously: ChatUtils.getGroupList is
 * requested, and the result arrives as an EventBusGroupList event on the main thread. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroyView. Its subscribers are
 * sticky, so the last event already posted is delivered when it registers. An empty-state notice
 * is shown until a non-empty list arrives. Opening a group subtracts that group's unread count
 * from the running total and reports the new total to the host activity.
 */
package com.lorleno.zzkh.modules.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.modules.HomeActivity2;
import com.lorleno.zzkh.modules.chat.activity.ChatActivity;
import com.lorleno.zzkh.modules.chat.adapter.AdapterGroupList;
import com.lorleno.zzkh.modules.chat.widget.SwipeItemLayout;
import com.zs.imserver.bean.ChatMessage;
import com.zs.imserver.bean.GroupInfo;
import com.zs.imserver.bean.eventbus.EventBusGroupList;
import com.zs.imserver.tim.ChatUtils;
import com.zs.tools.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListFragment extends Fragment implements AdapterGroupList.ItemClickListener{
    private static final String TAG = "SquareListFragment";
    private View mView;// 当前View
    private RecyclerView recycler_view;
    private AdapterGroupList adapter;
    private List<GroupInfo> list;
    private TextView tv_notify;
    /**
     * The running unread total. Each list event overwrites it, and opening a group reduces it.
     */
    private int unReadNum = 0 ;


    private void initView() {
        recycler_view = mView.findViewById(R.id.recycler_view);
        tv_notify = mView.findViewById(R.id.tv_notify);

        adapter = new AdapterGroupList(getContext(), list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(manager);
        // This touch listener handles the swipe gestures of SwipeItemLayout rows.
        recycler_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        recycler_view.setAdapter(adapter);
        recycler_view.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter.setItemClickListener(this);
    }

    private void updateNum() {
        ((HomeActivity2) getActivity()).setunReadNum(unReadNum);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_group_list, container, false);
        list = new ArrayList<>();
        initView();
        // The fragment starts in the empty state and stays there until the first list event
        // arrives.
        tv_notify.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
        ChatUtils.getInstance().getGroupList();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(ChatMessage message) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGroupList(EventBusGroupList bus) {
        unReadNum = bus.getUnReadyNum();
        List<GroupInfo> infos = bus.getGroupInfos();
        list.clear();
        list.addAll(infos);
        // When the list is empty, the method returns before notifyDataSetChanged: the data is
        // cleared, but the RecyclerView is hidden behind the notice.
        if (list.size() == 0) {
            tv_notify.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
            return;
        } else {
            tv_notify.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshMsg(String msg) {
        // This subscriber receives every String event, but it reloads the groups only for the
        // exact value "sendMsgOk".
        if (TextUtils.equals("sendMsgOk", msg)) {
            ChatUtils.getInstance().getGroupList();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes the visible one, the group list is requested again.
        if (isVisibleToUser) {
            ChatUtils.getInstance().getGroupList();
        }
    }

    @Override
    public void onItemClick(int position, GroupInfo groupInfo) {
        if (groupInfo == null || TextUtils.isEmpty(groupInfo.getGroupId())) {
            ToastUtil.showToast("用户不存在");
            return;
        }
        // The total drops by the opened group's count, so a total of 5 with a group showing 2
        // reports 3, and then that row's count is set to 0.
        unReadNum -= groupInfo.getUnReadNum();
        updateNum();
        if (list.get(position) != null) {
            list.get(position).setUnReadNum(0);
        }
        Intent intent = new Intent(mView.getContext(), ChatActivity.class);
        intent.putExtra("group", groupInfo);
        startActivity(intent);
    }
}
