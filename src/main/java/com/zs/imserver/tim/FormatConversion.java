/*
 * Turns Tencent IM SDK results into the app's beans and publishes them through EventBus. Group
 * lists pass from formatGroups to getGroupDetailInfo, which looks up each group's owner and posts
 * one sticky EventBusGroupList. Conversation lists go through getLastMessages, which posts one
 * sticky EventBusLastMsgList, and group members are posted as a sticky EventBusGroupMembers.
 * Messages are converted in two layers: formatMessage reads a TIMMessage's custom JSON element
 * into a MessageBean, then getChatMessage parses the bean's text into a ChatMessage when msgType
 * is "chat". The async paths share a counter, a list and an unread total with their callbacks, and
 * post when the counter reaches the input size.
 */
package com.zs.imserver.tim;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.zs.imserver.bean.ChatMessage;
import com.zs.imserver.bean.GroupInfo;
import com.zs.imserver.bean.MessageBean;
import com.zs.imserver.bean.MessageUser;
import com.zs.imserver.bean.eventbus.EventBusGroupList;
import com.zs.imserver.bean.eventbus.EventBusGroupMembers;
import com.zs.imserver.bean.eventbus.EventBusLastMsgList;
import com.zs.tools.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FormatConversion {

    private final String TAG = "FormatConversion";

    /**
     * Fetches details for the given groups, then each group's owner profile. It posts one sticky
     * EventBusGroupList after every owner lookup has answered, whether it succeeded or failed. An
     * empty detail list posts the empty list at once.
     */
    private void getGroupDetailInfo(List<String> groupIds) {
        // Only a successful detail lookup leads to a post, so subscribers get no EventBusGroupList
        // from this request when it fails.
        TIMValueCallBack<List<TIMGroupDetailInfo>> callBack = new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int i, String s) {
                // errors are ignored
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> groupInfos) {
                EventBusGroupList eventBusGroupList = new EventBusGroupList();
                List<GroupInfo> ls = new ArrayList<>();
                // The counter must reach the size of the returned detail list, not the number of
                // IDs asked for; with 3 groups the post happens on the third owner callback,
                // whichever group it belongs to.
                int groupNum = groupInfos.size();
                // maps serve as mutable holders shared with the async profile callbacks
                final HashMap<Integer, Integer> count = new HashMap<>();
                count.put(1, 0);
                final HashMap<Integer, Integer> unReadNum = new HashMap<>();
                unReadNum.put(2, 0);
                if (groupNum == 0) { // no owner to look up: the empty list, with nothing unread, is posted at once
                    eventBusGroupList.setGroupInfos(ls);
                    EventBus.getDefault().postSticky(eventBusGroupList);
                }
                for (TIMGroupDetailInfo info : groupInfos) {
                    Log.d(TAG,"groupId: " + info.getGroupId() +
                            " group name: " + info.getGroupName() +
                            " group owner: " + info.getGroupOwner() +
                            " group create time: " + info.getCreateTime() +
                            " group last info time: " + info.getLastInfoTime() +
                            " group last msg time: " + info.getLastMsgTime() +
                            " group custom: " + info.getCustom() +
                            " group member num: " + info.getMemberNum());
                    // The unread count comes from the local group conversation, so it is known
                    // before the owner lookup answers.
                    TIMConversation conversation = TimUtils.getInstance().getConversation(ConversationType.Group, info.getGroupId());
                    int unRead = (int)conversation.getUnreadMessageNum();
                    // Running total over all groups, e.g. 2 + 0 + 5 gives 7, which is set on the
                    // event when the last owner callback posts.
                    unReadNum.put(2, unReadNum.get(2) + unRead);
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setGroupId(info.getGroupId());
                    groupInfo.setGroupName(info.getGroupName());
                    groupInfo.setUnReadNum(unRead);
                    groupInfo.setFaceUrl(info.getFaceUrl());
                    // One owner per request, so each group gets its own profile lookup and its own
                    // callback.
                    List<String> list = new ArrayList<>();
                    list.add(info.getGroupOwner());
                    TIMFriendshipManager.getInstance().getUsersProfile(list, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG, "getUsersProfile failed: " + code + " desc");
                            // The failed lookup still counts, so one failing owner cannot hold
                            // back the post; the group is listed without an owner.
                            count.put(1, count.get(1) + 1);
                            // Groups enter ls in callback order, which need not match the order of
                            // groupInfos.
                            ls.add(groupInfo);
                            if (count.get(1) == groupNum) {
                                eventBusGroupList.setUnReadyNum(unReadNum.get(2));
                                eventBusGroupList.setGroupInfos(ls);
                                EventBus.getDefault().postSticky(eventBusGroupList);
                            }
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> result) {
                            Log.e(TAG, "getUsersProfile succ");
                            count.put(1, count.get(1) + 1);
                            // If the result holds several profiles, the owner set by the last one
                            // is kept.
                            for(TIMUserProfile res : result) {
                                Log.e(TAG, "identifier: " + res.getIdentifier()
                                        + " nickName: " + res.getNickName()
                                        + " remark: " + res.getRemark());
                                MessageUser messageUser = new MessageUser();
                                messageUser.setUserId(res.getIdentifier());
                                messageUser.setAvatar(res.getFaceUrl());
                                messageUser.setUserName(res.getNickName());
                                groupInfo.setOwner(messageUser);
                            }
                            // An empty result still lists the group, without an owner.
                            ls.add(groupInfo);
                            if (count.get(1) == groupNum) {
                                eventBusGroupList.setUnReadyNum(unReadNum.get(2));
                                eventBusGroupList.setGroupInfos(ls);
                                EventBus.getDefault().postSticky(eventBusGroupList);
                            }
                        }
                    });
                }
            }
        };
        // The request goes out only after the callback is built; everything above runs later, in
        // the SDK's callback.
        TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, callBack);
    }

    /**
     * Collects just the group IDs and hands them on; the result arrives as the sticky
     * EventBusGroupList, not as a return value. An empty input still sends a detail request with
     * an empty ID list.
     */
    public void formatGroups(List<TIMGroupBaseInfo> groupInfos) {
        List<String> groupIds = new ArrayList<>();
        for(TIMGroupBaseInfo info : groupInfos) {
            Log.d(TAG,"group id: " + info.getGroupId() + " group name: " + info.getGroupName() + " group type: " + info.getGroupType());
            groupIds.add(info.getGroupId());
        }
        getGroupDetailInfo(groupIds);
    }

    /**
     * Builds a MessageBean from the message ID and timestamp, plus the custom element's JSON.
     * Text, image and sound elements leave the bean unchanged, and only a custom element sets
     * msgType and text. An element of any other type, or an exception while reading one, makes the
     * whole result null. With several custom elements, later ones overwrite the keys they contain.
     */
    public MessageBean formatMessage(TIMMessage msg) {
        if (msg == null) return null;
        MessageBean bean = new MessageBean();
        bean.setMsgId(msg.getMsgId());
        bean.setTimestamp(msg.timestamp());
        // A message with no elements still returns a bean holding only its ID and timestamp.
        for(int i = 0; i < msg.getElementCount(); ++i) {
            TIMElem elem = msg.getElement(i);

            TIMElemType elemType = elem.getType();
            try {
                switch (elemType) {
                    case Text:
                        //处理文本消息
                        TIMTextElem textElem = (TIMTextElem) elem;
                        Log.e(TAG, "text is " + textElem.getText());
                        break;
                    case Image:
                        //处理图片消息
                        TIMImageElem imageElem = (TIMImageElem) elem;
                        imageElem.getPath();
                        break;
                    case Sound:
                        //处理语音消息
                        break;
                    case Custom:
                        //处理自定义消息
                        TIMCustomElem customElem = (TIMCustomElem)elem;
                        // The payload is decoded as UTF-8 and must be a JSON object, e.g.
                        // {"msgType":"chat","text":"..."}. Any text that does not parse as a JSON
                        // object throws and yields null through the catch below.
                        String rawData = new String(customElem.getData(), "UTF-8");
                        JSONObject jsonObject = new JSONObject(rawData);
                        // A missing key leaves that bean field unset rather than set to an empty
                        // string.
                        if (jsonObject.has("msgType")) {
                            bean.setMsgType(jsonObject.optString("msgType"));
                        }
                        if (jsonObject.has("text")) {
                            bean.setText(jsonObject.optString("text"));
                        }
                        break;
                    default:
                        // Returning here drops the whole message, not just this element.
                        return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return bean;
    }

    /**
     * Converts in input order with one entry per message, so a message that is not a readable chat
     * message is added as null rather than skipped. The callback runs synchronously, before this
     * method returns.
     */
    public void formatMessages(List<TIMMessage> msgs, ChatMsgCallback callback) {
        List<ChatMessage> ls = new ArrayList<>();
        for(TIMMessage msg : msgs) {
            ChatMessage message = getChatMessage(formatMessage(msg));
            ls.add(message);
        }
        callback.onLocalMessages(ls);
    }

    /**
     * Keeps only beans whose msgType is "chat" and inserts each at index 0, so input [a, b, c]
     * yields [c, b, a]. Unreadable messages are skipped instead of being added as null.
     */
    public void formatMessagesInvertedOrder(List<TIMMessage> msgs, ChatMsgCallback callback) {
        List<ChatMessage> ls = new ArrayList<>();
        for(TIMMessage msg : msgs) {
            MessageBean bean = formatMessage(msg);
            if (bean == null) continue;
            if (TextUtils.equals(bean.getMsgType(), "chat")) {
                ChatMessage message = getChatMessage(bean);
                if (message != null) ls.add(0, message);
            }
        }
        callback.onLocalMessages(ls);
    }

    /**
     * Convenience overload: a null message, or one that is not a chat message, gives null.
     */
    public ChatMessage getChatMessage(TIMMessage msg) {
        return getChatMessage(formatMessage(msg));
    }

    /**
     * The bean's text must itself be JSON describing a ChatMessage. The bean's type, ID, timestamp
     * and unread count then overwrite those parsed fields.
     */
    public ChatMessage getChatMessage(MessageBean bean) {
        if (bean == null) return null;
        if (!TextUtils.equals(bean.getMsgType(), "chat")) return null;
        // Created first so that, when parseJSON throws, the catch returns this blank ChatMessage
        // rather than null.
        ChatMessage msg = new ChatMessage();
        try {
            msg = GsonUtils.parseJSON(bean.getText(), ChatMessage.class);
            msg.setMsgType(bean.getMsgType());
            msg.setMsgId(bean.getMsgId());
            msg.setTimestamp(bean.getTimestamp());
            msg.setUnReadNum(bean.getUnReadNum());
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
            return msg;
        }
    }

    /**
     * Loads the member list through ImGroupUtils, then fetches all member profiles in a single
     * request and posts them as one sticky EventBusGroupMembers. A failed member or profile lookup
     * posts nothing, so subscribers keep any earlier sticky member list.
     */
    public void getGroupMembers(String groupId) {
        ImGroupUtils.getInstance().getGroupMembers(groupId, new GroupMemberCallback() {
            @Override
            public void onMembers(boolean success, List<TIMGroupMemberInfo> members, String tag) {
                if (success) {
                    List<String> userIds = new ArrayList<>();
                    for(TIMGroupMemberInfo info : members) {
                        // Member IDs are collected in the order the member callback gives them.
                        userIds.add(info.getUser());
                    }
                    TIMFriendshipManager.getInstance().getUsersProfile(userIds, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG, "getUsersProfile failed: " + code + " desc");
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> result) {
                            Log.e(TAG, "getUsersProfile succ");
                            List<MessageUser> users = new ArrayList<>();
                            for(TIMUserProfile res : result) {
                                Log.e(TAG, "identifier: " + res.getIdentifier()
                                        + " nickName: " + res.getNickName()
                                        + " remark: " + res.getRemark());
                                MessageUser user = new MessageUser();
                                user.setUserId(res.getIdentifier());
                                user.setAvatar(res.getFaceUrl());
                                user.setUserName(res.getNickName());
                                users.add(user);
                            }
                            // The user order follows the profile result, not the member list.
                            EventBusGroupMembers eventBusGroupMembers = new EventBusGroupMembers();
                            eventBusGroupMembers.setMembers(users);
                            EventBus.getDefault().postSticky(eventBusGroupMembers);
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes at most the latest message of each conversation. One sticky EventBusLastMsgList is
     * posted once the counter reaches the number of conversations (at once when there are none). Each path below that finishes a
     * conversation raises the counter once, either directly or in its last callback.
     */
    public void getLastMessages(List<TIMConversation> convs, ChatMsgCallback callback) {
        // The event, ls and the counters are shared by every path below and by the callbacks. Each
        // path refreshes the unread total on the event before it checks the counter.
        EventBusLastMsgList eventBusLastMsgList = new EventBusLastMsgList();
        List<ChatMessage> ls = new ArrayList<>();
        // maps serve as mutable holders shared with the async callbacks
        final HashMap<Integer, Integer> count = new HashMap<>();
        count.put(1, 0);
        // Target for the counter: the post happens when it equals the number of conversations
        // given, skipped ones included.
        int msgNum = convs.size();
        HashMap<Integer, Integer> unReadNum = new HashMap<>();
        unReadNum.put(2,0);
        if (msgNum == 0) { // no conversation to count: the empty list, with nothing unread, is posted at once
            eventBusLastMsgList.setMessages(ls);
            EventBus.getDefault().postSticky(eventBusLastMsgList);
        }
        for(int i = 0; i < convs.size(); ++i) {
            TIMConversation conv = convs.get(i);
            // The administrator conversation, and one with no message yet, is left out of the list
            // and the unread total, but still counted so the final post can happen.
            if (TextUtils.equals(conv.getPeer(), "administrator") || conv.getLastMsgs(1).isEmpty()) {
                count.put(1, count.get(1) + 1);
                eventBusLastMsgList.setUnReadyNum(unReadNum.get(2));
                eventBusLastMsgList.setMessages(ls);
                if (count.get(1) == msgNum) {
                    EventBus.getDefault().postSticky(eventBusLastMsgList);
                }
                continue;
            }
            // Added before the message is checked, so the failure paths below can subtract the
            // same amount back out.
            int unRead = (int)conv.getUnreadMessageNum();
            unReadNum.put(2, unReadNum.get(2) + unRead);
            for(TIMMessage msg : conv.getLastMsgs(1)) {
                MessageBean bean = formatMessage(msg);
                if (bean == null || getChatMessage(bean) == null) {
                    count.put(1, count.get(1) + 1);
                    // A message that cannot be read, or is not a chat message, also has its unread
                    // count taken back out of the total.
                    unReadNum.put(2, unReadNum.get(2) - unRead);
                    eventBusLastMsgList.setUnReadyNum(unReadNum.get(2));
                    eventBusLastMsgList.setMessages(ls);
                    if (count.get(1) == msgNum) {
                        EventBus.getDefault().postSticky(eventBusLastMsgList);
                    }
                    continue;
                }
                // The unread count rides on the bean, so getChatMessage copies it into the
                // ChatMessage built next.
                bean.setUnReadNum(unRead);
                if (TextUtils.equals(bean.getMsgType(), "chat")) {
                    ChatMessage chatMessage = getChatMessage(bean);
                    // In a group conversation, the message is listed only after the group's owner
                    // is looked up. A failed detail lookup drops the message, while a failed owner
                    // lookup keeps it; both take its unread count out of the total.
                    if (conv.getType() == TIMConversationType.Group) {
                        chatMessage.setGroup(true);
                        List<String> groupIds = new ArrayList<>();
                        // The receiver's user ID from the parsed chat JSON is used as the group ID
                        // for the detail lookup.
                        groupIds.add(chatMessage.getReceiver().getUserId());
                        TIMValueCallBack<List<TIMGroupDetailInfo>> callBack = new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                            @Override
                            public void onError(int i, String s) {
                                Log.e(TAG, "getLastMessages -> GroupDetailInfo: code=" + i + ", desc=" + s);
                                // A failed detail lookup drops this conversation's message and
                                // takes its unread count back out, e.g. a total of 7 with this
                                // group's 3 becomes 4.
                                count.put(1, count.get(1) + 1);
                                unReadNum.put(2, unReadNum.get(2) - unRead);
                                eventBusLastMsgList.setUnReadyNum(unReadNum.get(2));
                                eventBusLastMsgList.setMessages(ls);
                                if (count.get(1) == msgNum) {
                                    EventBus.getDefault().postSticky(eventBusLastMsgList);
                                }
                            }

                            @Override
                            public void onSuccess(List<TIMGroupDetailInfo> groupInfos) {
                                // The counter is raised inside each owner callback, once per
                                // returned detail info.
                                for (TIMGroupDetailInfo info : groupInfos) {
                                    List<String> list = new ArrayList<>();
                                    list.add(info.getGroupOwner());
                                    TIMFriendshipManager.getInstance().getUsersProfile(list, new TIMValueCallBack<List<TIMUserProfile>>() {
                                        @Override
                                        public void onError(int code, String desc) {
                                            Log.e(TAG, "getLastMessages -> getUsersProfile failed: " + code + " desc");
                                            count.put(1, count.get(1) + 1);
                                            // The message is kept without an owner name, but its
                                            // unread count is still removed from the total.
                                            unReadNum.put(2, unReadNum.get(2) - unRead);
                                            ls.add(chatMessage);
                                            eventBusLastMsgList.setUnReadyNum(unReadNum.get(2));
                                            // The list is attached only on the final callback;
                                            // earlier paths have already attached the same ls
                                            // object.
                                            if (count.get(1) == msgNum) {
                                                eventBusLastMsgList.setMessages(ls);
                                                EventBus.getDefault().postSticky(eventBusLastMsgList);
                                            }
                                        }

                                        @Override
                                        public void onSuccess(List<TIMUserProfile> result) {
                                            Log.e(TAG, "getUsersProfile succ");
                                            for(TIMUserProfile res : result) {
                                                Log.e(TAG, "identifier: " + res.getIdentifier()
                                                        + " nickName: " + res.getNickName()
                                                        + " remark: " + res.getRemark());
                                                // With several profiles, the last nickname is kept.
                                                chatMessage.setGroupOwnerName(res.getNickName());
                                            }
                                            // Success keeps both the message and its unread count,
                                            // e.g. a group's 3 stays in the total.
                                            count.put(1, count.get(1) + 1);
                                            ls.add(chatMessage);
                                            eventBusLastMsgList.setUnReadyNum(unReadNum.get(2));
                                            eventBusLastMsgList.setMessages(ls);
                                            if (count.get(1) == msgNum) {
                                                EventBus.getDefault().postSticky(eventBusLastMsgList);
                                            }
                                        }
                                    });
                                }
                            }
                        };
                        // Sent asynchronously: the loop moves on to the next conversation without
                        // waiting, so group messages enter ls in callback order.
                        TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, callBack);
                    } else {
                        // A conversation that is not a group is counted and listed at once, in
                        // loop order.
                        count.put(1, count.get(1) + 1);
                        ls.add(chatMessage);
                        eventBusLastMsgList.setUnReadyNum(unReadNum.get(2));
                        eventBusLastMsgList.setMessages(ls);
                        if (count.get(1) == msgNum) {
                            EventBus.getDefault().postSticky(eventBusLastMsgList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Result of a member lookup. getGroupMembers reads members only when success is true, never
     * uses tag, and posts nothing on failure.
     */
    public interface GroupMemberCallback{
        void onMembers(boolean success, List<TIMGroupMemberInfo> members, String tag);
    }
}
