package com.zs.imserver.tim;

import android.app.Application;
import android.os.Looper;

import com.zs.imserver.bean.ChatMessage;
import com.zs.imserver.bean.MessageUser;
import com.zs.imserver.bean.SendMessage;
import com.zs.imserver.bean.eventbus.EventBusLastMsgList;
import com.zs.imserver.send.ImCallback;
import com.zs.tools.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUtilsTest {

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

        EventBus.getDefault().removeStickyEvent(EventBusLastMsgList.class);
        ChatUtils.getInstance().getLastConversations();
        EventBusLastMsgList list = null;
        for (int i = 0; i < 100 && list == null; i++, Thread.sleep(20))
            list = EventBus.getDefault().getStickyEvent(EventBusLastMsgList.class);
        assertNotNull(list);
        assertEquals(1, list.getMessages().size());
        ChatMessage last = list.getMessages().get(0);
        assertEquals("hello", last.getContent());
        assertEquals("2002", last.getReceiver().getUserId());
        assertEquals(sent[0].getMsgId(), last.getMsgId());
    }
}
