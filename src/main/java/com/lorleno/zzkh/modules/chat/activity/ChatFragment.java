/*
 * Hosts one chat conversation, with a single peer or with a group, showing its messages in a list
 * and sending what the chat keyboard produces. Arguments are read in onAttach, so the receiver,
 * group flag and relationship are known before onCreateView wires up the keyboard, the input
 * helper, the adapter and the EventBus subscription. onCreateView then asks ChatUtils for the 30
 * most recent local messages, which come back through onMessages. Live messages arrive through
 * onMessage, and sends go through onSendMessage; both end in addOneMessageToListView. Game
 * invitations travel as type "3" messages whose content starts with a room number before the first
 * "&". Creating a room sends the invite and opens the ready screen, while accepting a received
 * invite searches for the room, confirms in a dialog, then joins.
 */
package com.lorleno.zzkh.modules.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.app.ZApp;
import com.lorleno.zzkh.dialog.DialogAddMatch;
import com.lorleno.zzkh.dialog.DialogImages;
import com.lorleno.zzkh.dialog.DialogNotifys;
import com.lorleno.zzkh.games.GameLoadingActivity;
import com.lorleno.zzkh.games.GameReadyActivity;
import com.lorleno.zzkh.games.InOutRoomManager;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.games.helper.GameHelper;
import com.lorleno.zzkh.games.helper.GameReadListener;
import com.lorleno.zzkh.games.helper.GameReceiveHelper;
import com.lorleno.zzkh.modules.HomeActivity2;
import com.lorleno.zzkh.modules.chat.adapter.MessageAdapter;
import com.lorleno.zzkh.modules.chat.utils.DefaultChatInputHelper;
import com.lorleno.zzkh.modules.chat.utils.DirUtils;
import com.lorleno.zzkh.modules.chat.utils.PlayerHelper;
import com.lorleno.zzkh.modules.chat.view.ChatKeyboard;
import com.lorleno.zzkh.modules.my.PersonalActivity;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.wx.bean.WXPay;
import com.zs.imserver.bean.ChatMessage;
import com.zs.imserver.bean.MessageUser;
import com.zs.imserver.bean.SendMessage;
import com.zs.imserver.bean.eventbus.EventBusLocalMsgList;
import com.zs.imserver.send.ImCallback;
import com.zs.imserver.tim.ChatUtils;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends Fragment implements MessageAdapter.ItemClickListener,
        DefaultChatInputHelper.AfterSendMessageListener {
    private static final String TAG = "ChatFragment";
    /**
     * Stays -1 unless the arguments carry "type"; the value 2 makes onActivityCreated send a CP
     * request at once.
     */
    private int intentType = -1;

    /**
     * Backing list shared with MessageAdapter; it is mutated in place and then the adapter is
     * notified, so it must never be replaced by another list instance.
     */
    private List<ChatMessage> mMessageList;
    private MessageAdapter mAdapter;
    private boolean isGroup = false;
    private Context mContext;
    private PlayerHelper mPlayerHelper;
    private SendMessage curSendMessage;
    private MessageUser mSendUser;
    private MessageUser mReceiver;
    private ChatKeyboard mChatKeyboard;
    private RecyclerView rv_chat;
    /**
     * Starts at 0 and is overwritten by the "relationship" argument; values of 3 and above trigger
     * the blacklist dialog, and onAdoptFriends sets it to 1 after accepting a friend request.
     */
    private int relationship = 0;

    /**
     * The voice icon whose animation was started last; the completion listener, onPause and the
     * next audio click all reset it to its static frame.
     */
    private ImageView oldVoiceImage;

    /**
     * False from onAttach until onDetach; ReadyListener checks it so it does not start an activity
     * from a detached fragment.
     */
    private boolean isDestroy = false;
    /**
     * Team size taken from the cached rule when an invite is sent; it is then passed to sendPush
     * for every later successful send, and stays 1 until the first invite.
     */
    private int pkTypes = 1;

    /**
     * Bridges keyboard events either to room creation through PlatformHelp or to
     * DefaultChatInputHelper; the helper is only created in onCreateView, so events must not
     * arrive earlier.
     */
    private ChatKeyboard.ChatKeyboardListener chatKeyboardListener = new ChatKeyboard.ChatKeyboardListener() {

        @Override
        public void onChatVs1(int type, int pkType, RuleBean ruleBean) {
            Log.e("ChatFragment", "1----type = " + type + "pkType = " + pkType);
            // A non-empty ZApp.roomNum means a room created from here is still pending; it is set
            // in onAddMatch and cleared only when an invite is cancelled.
            if (!TextUtils.isEmpty(ZApp.roomNum)) {
                ToastUtil.showToast("上个房间还未结束");
                return;
            }
            curGameType = type;
            // A vs1 match is one player per side; onChatVs2 sets both sides to 2 instead, and this
            // is the only difference between the two handlers.
            ruleBean.setPkNumOne(1);
            ruleBean.setPkNumTwo(1);
            platformHelp.createRoom(ruleBean);
        }

        @Override
        public void onChatVs2(int type, int pkType, RuleBean ruleBean) {
            Log.e("ChatFragment", "2----type = " + type + "pkType = " + pkType);
            if (!TextUtils.isEmpty(ZApp.roomNum)) {
                ToastUtil.showToast("上个房间还未结束");
                return;
            }
            curGameType = type;
            ruleBean.setPkNumOne(2);
            ruleBean.setPkNumTwo(2);
            platformHelp.createRoom(ruleBean);
        }

        @Override
        public void onFunctionClick(int position) {
            mChatInputHelper.onFunctionClick(position);
        }

        // Builds a rule that carries only an id and asks PlatformHelp to create a room for it;
        // unlike the vs handlers, this one does not check ZApp.roomNum.
        @Override
        public void onMatchClick() {
            RuleBean ruleBean = new RuleBean();
            String userId = mReceiver.getUserId();
            // The id is the part of the receiver's user id after the first "_". For example,
            // "user_17" gives 17. Without an underscore, indexOf returns -1 and the whole string
            // is parsed. A non-numeric remainder throws NumberFormatException.
            ruleBean.setId(Integer.parseInt(userId.substring(userId.indexOf("_") + 1, userId.length())));

            platformHelp.createRoom(ruleBean);
        }

        @Override
        public void onPicClick() {
            mChatInputHelper.onPicClick();
        }

        @Override
        public void onSendClick(String content) {
            // Plain text goes out as type "0"; onSendMessage fills in sender and receiver itself
            // before sending.
            SendMessage sendMessage = new SendMessage();
            sendMessage.setContent(content);
            sendMessage.setType("0");

            onSendMessage(sendMessage);
            sendMessage.setSender(mSendUser);
            sendMessage.setReceiver(mReceiver);
        }

        @Override
        public void onVoice60(FrameLayout voice60Layout) {
            mChatInputHelper.onVoice60(voice60Layout);
        }

        @Override
        public void onVoiceTouchCancel() {
            mChatInputHelper.onVoiceTouchCancel();
        }

        @Override
        public void onVoiceTouchEnd() {
            mChatInputHelper.onVoiceTouchEnd();
        }

        @Override
        public void onVoiceTouchStart() {
            mChatInputHelper.onVoiceTouchStart();
        }
    };

    private int curGameType = 1;
    private DefaultChatInputHelper mChatInputHelper;

    /**
     * Created in onCreateView with platformCallback attached, so all room and friend requests
     * report back through that callback.
     */
    private PlatformHelp platformHelp;
    /**
     * Kept as a field so onAddMatchNum can hide the dialog once the join succeeds.
     */
    private DialogAddMatch dialogAddMatch;
    /**
     * Receives the results of PlatformHelp requests; each successful path either sends a chat
     * message or opens the game ready screen.
     */
    private PlatformCallback platformCallback = new PlatformCallback() {

        @Override
        public void onAddMatch(String roomNum, long stopTime, RuleBean createdRule) {

            if (TextUtils.isEmpty(roomNum))
                return;
            // Name, description, background and pk count come from the cached rule for this id,
            // not from createdRule itself.
            RuleBean ruleBean = HomeActivity2.ruleCache.get(createdRule.getId());
            // 发送添加组队消息
            SendMessage sendMessage = new SendMessage();
            // The invite carries the room's stop time in the duration field, so the receiving list
            // can count down to it.
            sendMessage.setDescripe(mSendUser.getUserName() + " 邀请你组队");
            sendMessage.setDuration("" + stopTime);
            sendMessage.setType("3");
            // Fields are joined with "&", and the room number comes first. For room "R1" this
            // gives "R1&name&desc&bg", and the item handlers recover "R1" by cutting at the first
            // "&".
            sendMessage.setContent(roomNum + "&" + ruleBean.getName() + "&" + ruleBean.getSmallDescribe() + "&" + ruleBean.getBg());
            pkTypes = ruleBean.getPkNumOne();
            onSendMessage(sendMessage);
            // The creator opens the ready screen in create mode immediately after sending the
            // invite, without waiting for the peer.
            initGame(GameReceiveHelper.TYPE_CREATE, roomNum, ruleBean);
            ZApp.roomNum = roomNum;
        }

        @Override
        public void onAddMatchNum(int state, String roomNum, RuleBean ruleBean) {
            // Only state 10000 with a non-null rule joins; any other result leaves the confirm
            // dialog as it is.
            if (state == 10000 && ruleBean != null) {
                initGame(GameReceiveHelper.TYPE_JOIN, roomNum, ruleBean);
                if (null != dialogAddMatch && dialogAddMatch.isShowing()) {
                    dialogAddMatch.hide();
                }
            }
        }

        @Override
        public void onAdoptFriends(int state, String msg) {
            // One specific server message is replaced by a generic failure text before it is
            // shown.
            if (TextUtils.equals("系统异常", msg)) {
                msg = "操作失败";
            }
            if (state != 10000) {
                ToastUtil.showToast(msg);
            } else {
                // On acceptance, the adapter and the hosting ChatActivity are both moved to
                // relationship 1, and an automatic confirmation text is sent to the peer. The cast
                // assumes the fragment is attached to ChatActivity.
                relationship = 1;
                mAdapter.setRelationship(relationship);
                ((ChatActivity) mContext).setRelationship(relationship);
                SendMessage sendMessage = new SendMessage();
                sendMessage.setContent("我已通过你的好友申请！");
                sendMessage.setType("0");
                onSendMessage(sendMessage);
            }
        }

        @Override
        public void onSearchMatch(int statue, String roomNum, RuleBean ruleBean) {
            // Second step of joining: the room found by searchMatch is shown in a dialog, and
            // confirming it calls addMatchNum, whose result arrives in onAddMatchNum.
            if (statue == 10000 && ruleBean != null) {
                //填充后的弹出框
                dialogAddMatch = new DialogAddMatch(mContext, ruleBean, ruleBean.getType());
                dialogAddMatch.setListener(new DialogAddMatch.AddCallback() {
                    @Override
                    public void onAdd(RuleBean ruleBean) {
                        platformHelp.addMatchNum(roomNum, ruleBean);
                    }
                });
                dialogAddMatch.show();
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment; it is used to post scrolls
     * and icon resets.
     */
    private Handler mHandler = new Handler();


    /**
     * Appends history and refreshes; onMessages clears the list first, so history replaces rather
     * than duplicates what is shown.
     */
    private void addMessageList(List<ChatMessage> list) {
        // 加载历史消息到界面
        mMessageList.addAll(list);
        notifyDate();
    }

    /**
     * Leaves whatever room InOutRoomManager currently records, with a listener that ignores every
     * result; onDestroy calls it.
     */
    private void closeMatch() {
        GameHelper gameHelper = new GameHelper(new GameHelper.HttpListener() {

            @Override
            public void onAgainMatch(String msg) {
            }

            @Override
            public void onSaveResult(boolean isOK) {
            }

            @Override
            public void onOrderInfo(WXPay wxPay) {
            }
        });
        // The room number comes from InOutRoomManager, not from ZApp.roomNum or from a message.
        gameHelper.exitMatch(InOutRoomManager.getInstace().getRoomNum());
    }

    /**
     * Same request as closeMatch; it is reached from back navigation through exit() and from
     * onTickEnd.
     */
    private void exitMatch() {
        GameHelper gameHelper = new GameHelper(new GameHelper.HttpListener() {

            @Override
            public void onAgainMatch(String msg) {
            }

            @Override
            public void onSaveResult(boolean isOK) {
            }

            @Override
            public void onOrderInfo(WXPay wxPay) {
            }
        });
        gameHelper.exitMatch(InOutRoomManager.getInstace().getRoomNum());
    }

    /**
     * Requires arguments containing a serializable "receiver"; getArguments returning null would
     * throw here. "isGroup", "type" and "relationship" are optional and keep their field defaults
     * when absent.
     */
    private void initChatData() {
        Bundle bundle = getArguments();
        if (bundle.containsKey("isGroup")) {
            isGroup = bundle.getBoolean("isGroup");
        }

        //        接收者的信息对象
        mReceiver = (MessageUser) bundle.getSerializable("receiver");

        if (bundle.containsKey("type")) {
            intentType = bundle.getInt("type");
        }

        if (bundle.containsKey("relationship")) {
            relationship = bundle.getInt("relationship");
        }

        // Blocked users still get the full view; only confirming the dialog closes the activity.
        if (relationship >= 3) {
            new DialogNotifys.Builder(mContext)
                    .content("黑名单用户不可以聊天")
                    .title("提示")
                    .btnConfirmName("确认")
                    .onConformClickListener(
                            new DialogNotifys.ConfirmClickListener() {

                                @Override
                                public void onClick() {
                                    getActivity().finish();
                                }
                            }).build().show();
        }

        // The sender id is built as a string in the same way onMessage formats it, so comparing
        // the two recognises the user's own messages.
        mSendUser = new MessageUser();
        mSendUser.setUserId(UserCacheConfig.getUserId() + "");
        mSendUser.setAvatar(UserCacheConfig.getHeadImg());
        mSendUser.setUserName(UserCacheConfig.getNickName());
    }

    /**
     * Both the creator path (TYPE_CREATE) and the joiner path (TYPE_JOIN) funnel through here; the
     * final false is passed unchanged to GameReadyActivity.
     */
    private void initGame(int mode, String room, RuleBean bean) {
        GameReadyActivity.intentReady(getContext(), mode, room, bean, false);
    }

    /**
     * Needs rv_chat and mChatKeyboard already looked up, so onCreateView calls it after
     * findViewById.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerAdapter() {
        mMessageList = new ArrayList<ChatMessage>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_chat.setLayoutManager(linearLayoutManager);
        mAdapter = new MessageAdapter(mMessageList);
        mAdapter.setItemClickListener(this);
        mAdapter.setRelationship(relationship);
        rv_chat.setAdapter(mAdapter);
        rv_chat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting a finger on the list closes the keyboard panel; returning false
                        // lets the list still scroll and handle clicks.
                        mChatKeyboard.hideChatkeyboard();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Results are not returned here; ChatUtils delivers them as an EventBusLocalMsgList to
     * onMessages, so the EventBus registration must happen first.
     */
    private void loadData() {
        if (isGroup) {
            ChatUtils.getInstance().getGroupLocalMessage(mReceiver.getUserId(), 30);// 拉取本地最近的消息
        } else {
            ChatUtils.getInstance().getLocalMessage(mReceiver.getUserId(), 30);// 拉取本地最近的消息
        }
    }

    private void notifyDate() {
        if (mAdapter != null) {
            mAdapter.notifyData();
        }
        // The scroll is posted 300 ms later on mHandler, after the adapter refresh. With 10
        // messages it targets position 9, the newest.
        postDelay(new Runnable() {
            @Override
            public void run() {
                rv_chat.scrollToPosition(mMessageList.size() - 1);
            }
        }, 300);
    }

    private void postDelay(Runnable runnable, long delayMills) {
        mHandler.postDelayed(runnable, delayMills);
    }

    /**
     * Shared end point for incoming messages, successful sends and failed sends.
     */
    public void addOneMessageToListView(ChatMessage message) {
        //        添加一条消息到数据源集合，同时刷新界面
        mMessageList.add(message);
        notifyDate();
    }

    /**
     * Leaves the room recorded by InOutRoomManager; onBackPressed calls it when the back press is
     * not consumed.
     */
    public void exit() {
        exitMatch();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sent here rather than in onCreateView, so the CP request goes out once the host activity
        // exists.
        if (intentType == 2) {
            sendCpMessage();// 发送CP信息
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, so the input helper only ever sees RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        mChatInputHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs before onCreateView, which relies on mReceiver and isGroup having been set here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        isDestroy = false;

        initChatData();
//        音频播放类
        mPlayerHelper = PlayerHelper.getInstance(getActivity(), DirUtils.getRecorderCachePath());
        // Playback completion resets the last animated icon; the reset is posted to mHandler so
        // that it touches the view on that handler's thread.
        mPlayerHelper.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
//                        播放完、恢复播放前的样子
                        if (!(oldVoiceImage.getDrawable() instanceof AnimationDrawable))
                            return;
                        ((AnimationDrawable) oldVoiceImage.getDrawable()).stop();
                        // The icon's "left" tag picks the incoming-side frame; any other tag gets
                        // the right-side frame.
                        if ("left".equals(oldVoiceImage.getTag())) {
                            oldVoiceImage.setImageResource(R.drawable.ic_audio_left3);
                        } else {
                            oldVoiceImage.setImageResource(R.drawable.ic_audio_right3);
                        }
                    }
                });
            }
        });


    }

    /**
     * Returns true only when the emoji panel was open and has been closed. Otherwise it leaves the
     * current room and returns false so the activity handles the back press. In other orientations
     * it does nothing and returns false.
     */
    public boolean onBackPressed() {
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (mChatKeyboard.isFaceLayoutShowing()) {
                mChatKeyboard.hideFragment();
                return true;
            } else {
                exit();
                return false;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        mChatKeyboard = view.findViewById(R.id.chat_key_board);
        mChatKeyboard.setListener(this.chatKeyboardListener);
        // mReceiver is already set by initChatData in onAttach; the call fails if the arguments
        // lacked a receiver.
        mChatKeyboard.setIsGroup(isGroup, mReceiver.getUserName());
        rv_chat = view.findViewById(R.id.rv_chat);
        platformHelp = new PlatformHelp();
        platformHelp.setCallback(platformCallback);
        mChatKeyboard.setFragmentManager(getChildFragmentManager());
        mChatInputHelper = new DefaultChatInputHelper(this, mChatKeyboard);
        mChatInputHelper.setAfterSendMessageListener(this);
        initRecyclerAdapter();
        // Registering also delivers any sticky ChatMessage immediately to onMessage, which filters
        // it by conversation.
        EventBus.getDefault().register(this);
        // Must follow register, since the local history comes back as an EventBus event.
        loadData();
        mChatKeyboard.requestFocus();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Destroying the fragment also leaves the room recorded by InOutRoomManager.
        closeMatch();
        mAdapter.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isDestroy = true;
    }

    /**
     * Stops and resets the previously playing icon, swaps in the animated drawable that matches
     * the bubble side, then starts playback; the completion listener undoes the animation later.
     */
    @Override
    public void onItemAudioClick(int position, String path, ImageView voiceImage) {
        if (oldVoiceImage != null && oldVoiceImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) oldVoiceImage.getDrawable()).stop();
            if ("left".equals(oldVoiceImage.getTag())) {
                oldVoiceImage.setImageResource(R.drawable.ic_audio_left3);
            } else {
                oldVoiceImage.setImageResource(R.drawable.ic_audio_right3);
            }
        }
        if ("left".equals(voiceImage.getTag())) {
            voiceImage.setImageResource(R.drawable.anim_icon_voice_left);
        } else {
            voiceImage.setImageResource(R.drawable.anim_icon_voice_right);
        }
        ((AnimationDrawable) voiceImage.getDrawable()).start();
        // Remembered so the next click, onPause or playback completion can stop this animation.
        oldVoiceImage = voiceImage;
        mPlayerHelper.playerFullPathAudio(path, true);
    }

    /**
     * Accepting a CP or friend request calls adoptFriends with 1, and the button is disabled at
     * once so it cannot be sent twice; the outcome arrives in onAdoptFriends.
     */
    @Override
    public void onItemCpLeft(int position, ChatMessage message, TextView acceptButton) {
        platformHelp.adoptFriends(1, mReceiver.getUserId());
        acceptButton.setVisibility(View.INVISIBLE);
        acceptButton.setClickable(false);
    }

    @Override
    public void onItemCpright(int position, ChatMessage message, TextView message_cp_cancel) {
    }

    /**
     * Opens the profile of the message's sender, which may be either side of the conversation.
     */
    @Override
    public void onItemHeadClick(int position, ChatMessage message) {
        if (message != null) {
            Intent intent = new Intent(getContext(), PersonalActivity.class);
            intent.putExtra("userId", message.getSender().getUserId());
            startActivity(intent);
        }
    }

    /**
     * Shows the single tapped image in the viewer, starting at index 0.
     */
    @Override
    public void onItemImage(int position, String url) {
//        获取到对应的图片进行处理
        List<String> urls = new ArrayList<String>();
        urls.add(url);
        new DialogImages(getContext(), urls, 0).show();
    }

    /**
     * Accepting an invite starts the join sequence searchMatch, then onSearchMatch, then the
     * dialog, then onAddMatchNum. Content without "&" is ignored and leaves the button active.
     */
    @Override
    public void onItemMatchLeft(int position, ChatMessage message, TextView acceptButton) {
        if (message != null && message.getContent().contains("&")) {
            platformHelp.searchMatch(message.getContent().substring(0, message.getContent().indexOf("&")));// 加入该房间
            acceptButton.setVisibility(View.INVISIBLE);
            acceptButton.setClickable(false);
        }
    }

    /**
     * Cancelling an invite leaves the room named in the message and clears ZApp.roomNum, which
     * unblocks onChatVs1 and onChatVs2. Content without "&" only shows a failure toast.
     */
    @Override
    public void onItemMatchRight(int position, ChatMessage message, TextView cancelButton) {
        if (message != null && message.getContent().contains("&")) {

            GameHelper gameHelper = new GameHelper(new GameHelper.HttpListener() {
                @Override
                public void onAgainMatch(String msg) {
                }

                @Override
                public void onSaveResult(boolean isOK) {
                }

                @Override
                public void onOrderInfo(WXPay wxPay) {
                }
            });
            gameHelper.exitMatch(message.getContent().substring(0, message.getContent().indexOf("&")));// 退出该房间
            ZApp.roomNum = "";
            cancelButton.setVisibility(View.INVISIBLE);
            cancelButton.setClickable(false);
        } else {
            ToastUtil.showToast("取消失败");
        }
    }

    /**
     * Sticky, so the last ChatMessage posted before registration is also delivered; events with a
     * null message or sender are dropped.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(ChatMessage message) {

        if (mReceiver == null)
            return;

        if (message == null || message.getSender() == null) {
            return;
        }
        // Only the open conversation's messages: a group message to this group, a C2C message from this peer.
        MessageUser conversation = message.isGroup() ? message.getReceiver() : message.getSender();
        if (message.isGroup() != isGroup || !TextUtils.equals(mReceiver.getUserId(), conversation.getUserId())) {
            return;
        }

        // Messages sent by the current user are skipped because onSendMessage already appends them
        // when the send succeeds. For example, an incoming C2C message from peer "u_5" while
        // chatting with "u_5" is shown.
        if (!TextUtils.equals("" + UserCacheConfig.getUserId(), message.getSender().getUserId())) {
            addOneMessageToListView(message);
        }
    }

    /**
     * Delivers the local history requested in loadData; a null or empty result keeps the current
     * list instead of clearing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessages(EventBusLocalMsgList msgList) {
        List<ChatMessage> list = msgList.getMessages();
        if (list == null) {
            return;
        }
        if (0 == list.size()) {
            return;
        }
        if (mMessageList != null) {
            mMessageList.clear();
        }
        addMessageList(list);
    }

    /**
     * Leaving the screen stops audio and posts the same icon reset used on playback completion.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPlayerHelper.stopPlayer();
        if (mHandler != null && oldVoiceImage != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!(oldVoiceImage.getDrawable() instanceof AnimationDrawable))
                        return;
                    ((AnimationDrawable) oldVoiceImage.getDrawable()).stop();
                    if ("left".equals(oldVoiceImage.getTag())) {
                        oldVoiceImage.setImageResource(R.drawable.ic_audio_left3);
                    } else {
                        oldVoiceImage.setImageResource(R.drawable.ic_audio_right3);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fills in sender and receiver, then sends through the group or C2C channel. Either outcome
     * appends a message: on success the one returned by ChatUtils, on failure a local copy.
     * Success also sends a push carrying pkTypes and posts "sendMsgOk" on EventBus.
     */
    @Override
    public void onSendMessage(SendMessage sendMessage) {
        // The latest message sent; onError rebuilds the failed one from its own sendMessage.
        curSendMessage = sendMessage;
        sendMessage.setSender(mSendUser);
        sendMessage.setReceiver(mReceiver);
        if (isGroup) {
            ChatUtils.getInstance().sendGroupMsg(sendMessage, new ImCallback<ChatMessage>() {
                @Override
                public void onError(int code, String desc) {
                    // The failed message is rebuilt from this send's own fields, with msgId "0"
                    // and the current time as its timestamp.
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(sendMessage.getContent());
                    chatMessage.setDescripe(sendMessage.getDescripe());
                    chatMessage.setDuration(sendMessage.getDuration());
                    chatMessage.setMsgId("0");
                    chatMessage.setType(sendMessage.getType());
                    chatMessage.setReceiver(sendMessage.getReceiver());
                    chatMessage.setSender(sendMessage.getSender());
                    chatMessage.setTimestamp(new Date().getTime());
                    addOneMessageToListView(chatMessage);
                    Log.e(TAG, code + desc);
                }

                @SuppressWarnings("static-access")
                @Override
                public void onSuccess(ChatMessage message) {
                    // A null result on success appends nothing and sends no push, but "sendMsgOk"
                    // is still posted.
                    if (message != null) {

                        addOneMessageToListView(message);
                        platformHelp.sendPush(message, pkTypes);
                    }
                    EventBus.getDefault().post("sendMsgOk");
                }
            });
        } else {

            // Same handling as the group branch, but sent as a one-to-one message to mReceiver.
            ChatUtils.getInstance().sendC2CMsg(sendMessage, new ImCallback<ChatMessage>() {
                @Override
                public void onError(int code, String desc) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(sendMessage.getContent());
                    chatMessage.setDescripe(sendMessage.getDescripe());
                    chatMessage.setDuration(sendMessage.getDuration());
                    chatMessage.setMsgId("0");
                    chatMessage.setType(sendMessage.getType());
                    chatMessage.setReceiver(sendMessage.getReceiver());
                    chatMessage.setSender(sendMessage.getSender());
                    chatMessage.setTimestamp(new Date().getTime());
                    addOneMessageToListView(chatMessage);
                    Log.e(TAG, code + desc);
                }

                @SuppressWarnings("static-access")
                @Override
                public void onSuccess(ChatMessage message) {
                    if (message != null) {
                        addOneMessageToListView(message);
                        platformHelp.sendPush(message, pkTypes);
                    }
                    EventBus.getDefault().post("sendMsgOk");
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * When an item's countdown ends, the fragment leaves the room that InOutRoomManager records.
     */
    @SuppressWarnings("unused")
    @Override
    public void onTickEnd(int position, ChatMessage message) {
        exitMatch();
    }

    /**
     * Sends a type "4" CP request whose wording depends on whether the cached sex is 1.
     */
    public void sendCpMessage() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.setType("4");
        sendMessage.setContent((UserCacheConfig.getSex() == 1 ? "小哥哥" : "小姐姐") + "请与我组成CP");
        onSendMessage(sendMessage);
    }

    /**
     * Game readiness callbacks; only the loading start acts, opening GameLoadingActivity with the
     * countdown it receives.
     */
    private class ReadyListener extends GameReadListener {
        @Override
        protected void onLoadingStart(int countdow) {
            Log.e(TAG, "onLoadingStart countdown:" + countdow);
            // Skips starting an activity once onDetach has run.
            if (isDestroy) return;
            Intent intent = new Intent(getContext(), GameLoadingActivity.class);
            intent.putExtra("countdown", countdow);
            startActivity(intent);
        }

        @Override
        public void onJoin(int needJoin) {

        }

        @Override
        protected void onStart(int curRoundNum) {
            super.onStart(curRoundNum);
        }

        @Override
        protected void onGame() {
        }
    }
}
