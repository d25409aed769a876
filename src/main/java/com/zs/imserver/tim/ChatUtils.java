/*
 * Wraps the TIM SDK for chat screens: it loads conversations, groups and messages, marks
 * conversations read, deletes conversations and sends typed chat messages. Each asynchronous load
 * runs on a shared three-thread pool and hands its SDK result to FormatConversion, with this
 * instance passed as the ChatMsgCallback. The two ChatMsgCallback methods publish the results as
 * EventBus events. Sending goes from sendC2CMsg or sendGroupMsg, by the message's type code, to a
 * per-type method that fixes description and type, then sendMsg serializes the message and sends
 * it as a custom message.
 */
package com.zs.imserver.tim;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.zs.imserver.bean.ChatMessage;
import com.zs.imserver.bean.SendMessage;
import com.zs.imserver.bean.SendMessageBase;
import com.zs.imserver.bean.eventbus.EventBusLastMsgList;
import com.zs.imserver.bean.eventbus.EventBusLocalMsgList;
import com.zs.imserver.send.ImCallback;
import com.zs.tools.AppContext;
import com.zs.tools.utils.GsonUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;

/*
 *
 * 将获取的最新会话信息和本地消息通过eventBus 传递给界面
 * */
public class ChatUtils implements ChatMsgCallback {
    private static final String TAG = "ChatUtils";
    private static Context mContext;
    private boolean isLogin;
    /**
     * Only ever assigned this instance (in init); passed to FormatConversion as the receiver for
     * loaded results.
     */
    private ChatMsgCallback callback;
    /**
     * Three threads run every asynchronous load in this class; each task is queued with submit,
     * none is scheduled with a delay.
     */
    private ScheduledExecutorService mGroup;

    /**
     * Holder idiom: the JVM initializes this class, and so builds the one instance, on the first
     * getInstance call, under class-initialization locking, so concurrent first calls still get
     * the same object.
     */
    static class CreateChatUtils {
        static ChatUtils instance = new ChatUtils();
    }

    public static ChatUtils getInstance() {
        return CreateChatUtils.instance;
    }

    /**
     * Private, so the holder's field is the only way an instance is created.
     */
    private ChatUtils() {
        isLogin = false;
        mGroup = Executors.newScheduledThreadPool(3);
        mContext = AppContext.appContext;
        init();
    }

    public void init() {
        callback = this;
    }

    /**
     * Sticky post: EventBus keeps the latest EventBusLastMsgList, so a screen that registers later
     * still receives the most recent list and unread count.
     */
    @Override
    public void onLastMessages(int unReadyNum, List<ChatMessage> messages) {
        EventBusLastMsgList eventBusLastMsgList = new EventBusLastMsgList();
        eventBusLastMsgList.setUnReadyNum(unReadyNum);
        eventBusLastMsgList.setMessages(messages);
        EventBus.getDefault().postSticky(eventBusLastMsgList);
    }

    /**
     * Plain post: only subscribers registered at this moment get the messages; nothing is kept for
     * later registrants.
     */
    @Override
    public void onLocalMessages(List<ChatMessage> messages) {
        EventBusLocalMsgList localMsgList = new EventBusLocalMsgList();
        localMsgList.setMessages(messages);
        EventBus.getDefault().post(localMsgList);
    }

    /**
     * 删除和聊天人的聊天会话，（消息列表）
     *
     * @param userId 会话ID
     * @return 成功或失败
     */
    public boolean deleteConversation(String userId) {
        // Covers only one-to-one (C2C) conversations and returns the SDK's boolean unchanged.
        return TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, userId);
    }

    /**
     * Like deleteConversation, but also removes the locally stored messages of that C2C
     * conversation.
     */
    public boolean deleteConversationAndLocalMsgs(String userId) {
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, userId);
    }

    /**
     * Group counterpart of deleteConversationAndLocalMsgs, keyed by group id.
     */
    public boolean deleteGroupConversationAndLocalMsgs(String groupId) {
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group,groupId);
    }

    /**
     * 获取群列表
     */
    public void getGroupList() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Failures are only logged; on success the group list goes to
                // FormatConversion.formatGroups, and nothing is passed to callback from here.
                ImGroupUtils.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "get gruop list failed: " + i + " desc");
                    }

                    @Override
                    public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                        Log.d(TAG, "get gruop list succ");
                        new FormatConversion().formatGroups(timGroupBaseInfos);
                    }
                });
            }
        };
        mGroup.submit(runnable);
    }

    /**
     * 获取群的本地消息，清除未读数
     */
    public void getGroupLocalMessage(String groupId, int count) {
        // The read mark runs on the caller's thread before the load is queued, so the unread count
        // is cleared even if the later load fails.
        setReadGroupMessge(groupId);
        getLocalMessage(ConversationType.Group, groupId, count);
    }
    /**
     * 获取群的成员信息
     */
    public void getGroupMember(String groupId) {
        // Runs on the caller's thread, unlike the loaders that go through mGroup.
        new FormatConversion().getGroupMembers(groupId);
    }

    /**
     * 获取最新会话信息，用于展示最近消息列表
     * 通过EventBus通知界面刷新消息列表
     */
    public void getLastConversations() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The conversation list is read on a pool thread, then handed with callback to
                // FormatConversion.
                List<TIMConversation> conversationList = TIMManager.getInstance().getConversionList();
                new FormatConversion().getLastMessages(conversationList, callback);
            }
        };
        mGroup.submit(runnable);

    }

    /**
     * 聊天用户
     * 本地加载count条消息，清除未读数
     */
    public void getLocalMessage(String peerId, int count) {
        // Same order as the group variant: C2C read mark synchronously, then the queued load.
        setReadMessge(peerId);
        getLocalMessage(ConversationType.C2C, peerId, count);
    }

    public void getLocalMessage(final ConversationType type, final String peerId, final int count) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Lookup and load both happen on the pool thread; count limits the batch and null
                // is passed as the reference message.
                TIMConversation conversation = TimUtils.getInstance().getConversation(type, peerId);
                conversation.getLocalMessage(count, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int i, String s) {
                        // Failures are only logged; callback receives nothing in that case.
                        Log.d(TAG, "get message failed. code: " + i + " errmsg: " + s);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        new FormatConversion().formatMessagesInvertedOrder(timMessages, callback);
                    }
                });
            }
        };
        mGroup.submit(runnable);
    }

    /**
     * 获取聊天消息并设置已读
     */
    public void getMessage(final String peerId, final int count) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Unlike getLocalMessage(String, int), the read mark here happens on the pool
                // thread once the task runs, not before queuing.
                setReadMessge(peerId);
                TIMConversation conversation = TimUtils.getInstance().getConversation(ConversationType.C2C, peerId);
                // Uses getMessage instead of getLocalMessage, with the same null reference, count
                // limit, logged failures and formatting with callback.
                conversation.getMessage(count, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "get message failed. code: " + i + " errmsg: " + s);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        new FormatConversion().formatMessagesInvertedOrder(timMessages, callback);
                    }
                });
            }
        };
        mGroup.submit(runnable);
    }

    /**
     * 设置已读消息
     */
    public void setReadMessge(String peerId) {
        // Synchronous on the calling thread: looks up the C2C conversation and marks it read.
        TIMConversation conversation = TimUtils.getInstance().getConversation(ConversationType.C2C, peerId);
        conversation.setReadMessage();
    }

    /**
     * 设置群已读消息
     */
    public void setReadGroupMessge(String peerId) {
        TIMConversation conversation = TimUtils.getInstance().getConversation(ConversationType.Group, peerId);
        conversation.setReadMessage();
    }
    /**
     * desc 音频类型消息
     */
    public void sendAudioMsg(ConversationType type, SendMessage sendMessage, final ImCallback callback) {
        // Description and type are overwritten, so values set by the caller are replaced.
        sendMessage.setDescripe("语音");
        sendMessage.setType("2");
        sendMsg(type, sendMessage, callback);
    }

    /**
     * desc 按消息类型发送C2C消息
     */
    public void sendC2CMsg(SendMessage sendMessage, ImCallback callback) {
        // A switch on a String throws NullPointerException if getType() returns null; codes
        // outside "0" to "4" reach default, send nothing and never call callback. For example "2"
        // goes to sendAudioMsg, which sets type "2" again.
        switch (sendMessage.getType()) {
            case "0":
                sendTextMsg(ConversationType.C2C, sendMessage, callback);
                break;
            case "2":
                sendAudioMsg(ConversationType.C2C, sendMessage, callback);
                break;
            case "1":
                sendImageMsg(ConversationType.C2C, sendMessage, callback);
                break;
            case "3":
                sendMatchMsg(ConversationType.C2C, sendMessage, callback);
                break;
            case "4":
                sendCpMsg(ConversationType.C2C, sendMessage, callback);
                break;
            default:
                break;
        }
    }

    /**
     * 组CP消息
     */
    public void sendCpMsg(ConversationType type, SendMessage sendMessage, final ImCallback callback) {
        // Fixed description; type is forced to "4" whatever the caller set.
        sendMessage.setDescripe("请与我组成CP吧");
        sendMessage.setType("4");
        sendMsg(type, sendMessage, callback);

    }

    /**
     * 发送C2C和组聊天消息
     *
     * @param message
     */
    private void sendMsg(ConversationType type, SendMessage message, final ImCallback callback) {
        // The message is wrapped in a SendMessageBase marked "chat", turned to JSON with GsonUtils
        // and sent as a custom message, so a receiver must parse that wrapper.
        SendMessageBase messageBase = new SendMessageBase();
        messageBase.setMsgType("chat");
        messageBase.setText(message);
        String json = GsonUtils.toJson(messageBase);
        // The target id is the receiver's userId for both C2C and Group sends; callback is
        // dereferenced in both branches, so it must not be null.
        TimUtils.getInstance().sendCustomMsg(type, message.getReceiver().getUserId(), json, new ImCallback<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                // The sent SDK message is converted back with getChatMessage, the same converter
                // DealWithMessageListener uses for incoming custom messages.
                ChatMessage chatMessage = new FormatConversion().getChatMessage(data);
                callback.onSuccess(chatMessage);
            }

            @Override
            public void onError(int code, String desc) {
                // SDK error code and description are forwarded unchanged.
                callback.onError(code, desc);
            }
        });
    }

    public void sendGroupMsg(SendMessage sendMessage, ImCallback callback) {
        // Same code-to-method mapping as sendC2CMsg, with Group as the conversation type, and the
        // same null and unknown-code behaviour.
        switch (sendMessage.getType()) {
            case "0":
                sendTextMsg(ConversationType.Group, sendMessage, callback);
                break;
            case "2":
                sendAudioMsg(ConversationType.Group, sendMessage, callback);
                break;
            case "1":
                sendImageMsg(ConversationType.Group, sendMessage, callback);
                break;
            case "3":
                sendMatchMsg(ConversationType.Group, sendMessage, callback);
                break;
            case "4":
                sendCpMsg(ConversationType.Group, sendMessage, callback);
                break;
            default:
                break;
        }
    }

    /**
     * desc 图片类型消息
     */
    public void sendImageMsg(ConversationType type, SendMessage sendMessage, final ImCallback callback) {
        sendMessage.setDescripe("图片");
        sendMessage.setType("1");
        sendMsg(type, sendMessage, callback);
    }

    /**
     * desc 匹配类型消息
     */
    public void sendMatchMsg(ConversationType type, SendMessage sendMessage, final ImCallback callback) {
        // Only the type is set; the description stays whatever the caller put in.
        sendMessage.setType("3");
        sendMsg(type, sendMessage, callback);

    }

    /**
     * desc 文本消息
     */
    public void sendTextMsg(ConversationType type, SendMessage sendMessage, final ImCallback callback) {
        // The content doubles as the description, e.g. content "hi" gives description "hi".
        sendMessage.setDescripe(sendMessage.getContent());
        sendMessage.setType("0");
        sendMsg(type, sendMessage, callback);
    }
}
