/*
 * Tests the chat helpers built over the TIM classes. Each test logs in its own IM account, so
 * conversations from other tests do not show up in its lists. Lists arrive as sticky EventBus
 * events posted from other threads. The tests therefore remove the sticky event first and then
 * poll getStickyEvent every 20 ms for up to 2 s, so only a fresh post is read.
 */
package com.zs.imserver.tim;

import android.app.Application;
import android.os.Looper;

import com.tencent.TIMConversation;
import com.tencent.TIMMessage;
import com.zs.imserver.bean.ChatMessage;
import com.zs.imserver.bean.MessageUser;
import com.zs.imserver.bean.SendMessage;
import com.zs.imserver.bean.eventbus.EventBusGroupList;
import com.zs.imserver.bean.eventbus.EventBusLastMsgList;
import com.zs.imserver.send.ImCallback;
import com.zs.tools.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUtilsTest {

    /**
     * The user name is "n" plus the id, for example n2002.
     */
    private static MessageUser user(String id) {
        MessageUser u = new MessageUser();
        u.setUserId(id);
        u.setUserName("n" + id);
        return u;
    }

    @Test
    public void sentChatMessageShowsInConversationList() throws Exception {
        AppContext.appContext = RuntimeEnvironment.getApplication();
        TimUtils.getInstance().login("9001", "sig"); // an IM account that no app user of the stand-in server has
        SendMessage msg = new SendMessage();
        msg.setSender(user("9001"));
        msg.setReceiver(user("2002"));
        msg.setContent("hello");
        msg.setType("0");
        final ChatMessage[] sent = new ChatMessage[1];
        // onSuccess receives the ChatMessage built from the send; its descripe carries the text.
        ChatUtils.getInstance().sendC2CMsg(msg, new ImCallback<ChatMessage>() {
            @Override
            public void onSuccess(ChatMessage data) {
                sent[0] = data;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle(); // the send is answered on the main thread
        assertEquals("hello", sent[0].getDescripe());

        // With the old sticky event removed, the poll below can only see the list this call posts.
        EventBus.getDefault().removeStickyEvent(EventBusLastMsgList.class);
        ChatUtils.getInstance().getLastConversations();
        EventBusLastMsgList list = null;
        for (int i = 0; i < 100 && list == null; i++, Thread.sleep(20))
            list = EventBus.getDefault().getStickyEvent(EventBusLastMsgList.class);
        assertNotNull(list);
        // There is one conversation, with 2002, and its last message must match the sent one by
        // msgId as well as by content.
        assertEquals(1, list.getMessages().size());
        ChatMessage last = list.getMessages().get(0);
        assertEquals("hello", last.getContent());
        assertEquals("2002", last.getReceiver().getUserId());
        assertEquals(sent[0].getMsgId(), last.getMsgId());
    }

    @Test
    public void conversationsWithoutAReadableChatMessageStillLetTheListPost() throws Exception {
        AppContext.appContext = RuntimeEnvironment.getApplication();
        TimUtils.getInstance().login("9002", "sig");
        ImCallback<TIMMessage> none = new ImCallback<TIMMessage>() {
            public void onSuccess(TIMMessage m) {
            }

            public void onError(int code, String desc) {
            }
        };
        // Two custom messages are sent: a notice, and a chat type with no text.
        TimUtils.getInstance().sendCustomMsg(ConversationType.C2C, "3003", "{\"msgType\":\"notice\"}", none);
        TimUtils.getInstance().sendCustomMsg(ConversationType.C2C, "3004", "{\"msgType\":\"chat\"}", none); // no text
        shadowOf(Looper.getMainLooper()).idle();
        List<TIMConversation> convs = new ArrayList<>();
        for (String peer : new String[]{"3003", "3004", "3005"}) // 3005 has no message yet
            convs.add(TimUtils.getInstance().getConversation(ConversationType.C2C, peer));
        EventBus.getDefault().removeStickyEvent(EventBusLastMsgList.class);
        new FormatConversion().getLastMessages(convs, null);
        // No conversation yields a readable chat message, yet getLastMessages with a null callback
        // must still post an empty list; with no post, getStickyEvent would return null and the
        // assert would throw.
        assertEquals(0, EventBus.getDefault().getStickyEvent(EventBusLastMsgList.class).getMessages().size());

        final List<ChatMessage> page = new ArrayList<>();
        // The last message with 3004, a chat type without text, must format to no entries for
        // onLocalMessages.
        new FormatConversion().formatMessagesInvertedOrder(convs.get(1).getLastMsgs(1), new ChatMsgCallback() {
            public void onLastMessages(int unReadyNum, List<ChatMessage> messages) {
            }

            public void onLocalMessages(List<ChatMessage> messages) {
                page.addAll(messages);
            }
        });
        assertEquals(0, page.size());
    }

    @Test
    public void anAccountWithoutGroupsGetsAnEmptyGroupList() throws Exception {
        AppContext.appContext = RuntimeEnvironment.getApplication();
        // Account 9003 is in no groups, so the posted list must be empty; if nothing were posted,
        // list would stay null and the assert would throw.
        TimUtils.getInstance().login("9003", "sig");
        EventBus.getDefault().removeStickyEvent(EventBusGroupList.class);
        ChatUtils.getInstance().getGroupList();
        EventBusGroupList list = null;
        for (int i = 0; i < 100 && list == null; i++, Thread.sleep(20))
            list = EventBus.getDefault().getStickyEvent(EventBusGroupList.class);
        assertEquals(0, list.getGroupInfos().size());
    }
}
