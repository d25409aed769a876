package com.lorleno.zzkh.modules.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.lorleno.zzkh.modules.chat.adapter.AdapterChatList;
import com.lorleno.zzkh.modules.chat.widget.SwipeItemLayout;
import com.zs.imserver.bean.ChatMessage;
import com.zs.imserver.bean.GroupInfo;
import com.zs.imserver.bean.MessageUser;
import com.zs.imserver.bean.eventbus.EventBusLastMsgList;
import com.zs.imserver.tim.ChatUtils;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatListFragment extends Fragment implements AdapterChatList.ItemClickListener {
    private static final String TAG = "SquareListFragment";
    private View mView;
    private RecyclerView recycler_view;
    private TextView tv_notify;
    private AdapterChatList adapter;
    private List<ChatMessage> list;
    private int unReadNum = 0;
    private MessageUser user;
    private boolean isFirst = true;

    private void initView() {
        recycler_view = mView.findViewById(R.id.recycler_view);
        tv_notify = mView.findViewById(R.id.tv_notify);
        tv_notify.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
        adapter = new AdapterChatList(getContext(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        recycler_view.setAdapter(adapter);
        recycler_view.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter.setItemClickListener(this);
    }

    /**
     * Precondition: the host activity must be HomeActivity2, or this cast throws.
     */
    private void updateNum() {
        ((HomeActivity2) getActivity()).setunReadNum(unReadNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        // Created before initView because the adapter holds this same list; onLastMessages refills
        // it in place, so it must never be reassigned.
        list = new ArrayList<>();
        initView();
        // Registered after the views exist: sticky events are delivered at once on registration,
        // and the handlers touch the views and adapter.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDelete() {
        ChatUtils.getInstance().getLastConversations(); // the unread count without the deleted conversation
        if (this.list == null || this.list.size() == 0) {
            this.tv_notify.setVisibility(View.VISIBLE);
            this.recycler_view.setVisibility(View.GONE);
        }else{
            this.tv_notify.setVisibility(View.GONE);
            this.recycler_view.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position, ChatMessage message) {
        if (message == null || message.getSender() == null || message.getReceiver() == null) {
            ToastUtil.showToast("用户不存在");
            return;
        }
        Intent intent;
        if (message.isGroup()) {
            intent = new Intent(mView.getContext(), ChatActivity.class);
            GroupInfo info = new GroupInfo();
            // The receiver's user id serves as the group id; the owner carries only a name.
            info.setGroupId(message.getReceiver().getUserId());
            info.setFaceUrl(message.getReceiver().getAvatar());
            info.setGroupName(message.getReceiver().getUserName());
            MessageUser user = new MessageUser();
            user.setUserName(message.getGroupOwnerName());
            info.setOwner(user);
            intent.putExtra("group", info);
        } else {
            user = new MessageUser();
            // The peer is whichever side is not the current user, compared as strings; if neither
            // side matches, the receiver wins.
            if (!TextUtils.equals("" + UserCacheConfig.getUserId(), message.getSender().getUserId())) {
                user = message.getSender();
            }
            if (!TextUtils.equals("" + UserCacheConfig.getUserId(), message.getReceiver().getUserId())) {
                user = message.getReceiver();
            }
            // Clears this row's badge; group rows keep theirs.
            if(list.get(position) != null){
                list.get(position).setUnReadNum(0);
            }
            intent = new Intent(mView.getContext(), ChatActivity.class);
            intent.putExtra("receiver", user);
        }
            startActivity(intent);
        // Keeps the tab badge total in step with the count of the opened conversation.
        unReadNum = unReadNum - message.getUnReadNum();
        updateNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the conversation list each time the screen returns.
        ChatUtils.getInstance().getLastConversations();
    }

    /**
     * Sticky, so the last ChatMessage posted before registration is replayed; every message
     * triggers a fresh conversation fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(ChatMessage message) {
        ChatUtils.getInstance().getLastConversations();
        if (!isFirst) {
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            },500);
        }
        isFirst = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLastMessages(EventBusLastMsgList msgList) {
        // The total is replaced from the event, not accumulated.
        unReadNum = msgList.getUnReadyNum();
        updateNum();
        List<ChatMessage> messages = msgList.getMessages();
        list.clear();
        list.addAll(messages);
        if (this.list.size() == 0) {
            this.tv_notify.setVisibility(View.VISIBLE);
            this.recycler_view.setVisibility(View.GONE);
        } else {
            this.tv_notify.setVisibility(View.GONE);
            this.recycler_view.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshMsg(String eventName) {
        if (TextUtils.equals("sendMsgOk", eventName)) {
            ChatUtils.getInstance().getLastConversations();
        }
    }
}
