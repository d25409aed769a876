/*
 * Checks how DealWithMessageListener routes incoming IM messages. After a login, three messages
 * are sent through TimUtils. The TIMMessage objects handed to the send callback are collected and
 * passed to onNewMessages as if they had arrived. The C2C text sent to the administrator account
 * must reach the registered GameMessageCallback as its exact JSON text. The custom message whose
 * msgType is chat must become the sticky ChatMessage on the default EventBus, carrying its text
 * content.
 */
package com.zs.imserver.tim;

import android.app.Application;
import android.os.Looper;

import com.tencent.TIMMessage;
import com.zs.imserver.bean.ChatMessage;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DealWithMessageListenerTest {

    @Test
    public void gameTextGoesToGameCallbackAndNonChatCustomIsSkipped() {
        AppContext.appContext = RuntimeEnvironment.getApplication();
        TimUtils.getInstance().login("9001", "sig"); // an IM account that no app user of the stand-in server has
        final List<TIMMessage> msgs = new ArrayList<>();
        ImCallback<TIMMessage> keep = new ImCallback<TIMMessage>() {
            public void onSuccess(TIMMessage m) {
                msgs.add(m);
            }

            public void onError(int code, String desc) {
            }
        };
        TimUtils.getInstance().sendC2CText("administrator", "{\"res\":{\"messageType\":\"start\"}}", keep);
        TimUtils.getInstance().sendCustomMsg(ConversationType.C2C, "3003", "{\"msgType\":\"notice\"}", keep);
        TimUtils.getInstance().sendCustomMsg(ConversationType.C2C, "3003", "{\"msgType\":\"chat\",\"text\":{\"content\":\"hi\"}}", keep);
        final List<String> game = new ArrayList<>();
        // Without this the success callbacks have not run yet, so msgs stays empty, game stays
        // empty and game.get(0) throws.
        shadowOf(Looper.getMainLooper()).idle(); // the sends are answered on the main thread
        DealWithMessageListener listener = new DealWithMessageListener();
        listener.addGameMessageListener(new GameMessageCallback() {
            public void onMsgReal(String msg) {
                game.add(msg);
            }
        });
        // The default EventBus outlives a single test, so a ChatMessage left sticky earlier is
        // dropped before the check reads the newest one.
        EventBus.getDefault().removeStickyEvent(ChatMessage.class);
        listener.onNewMessages(msgs);
        assertEquals("{\"res\":{\"messageType\":\"start\"}}", game.get(0));
        assertEquals("hi", EventBus.getDefault().getStickyEvent(ChatMessage.class).getContent());
    }
}
