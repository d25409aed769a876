/*
 * Listens for new SDK messages and fans them out by conversation type and element type. C2C
 * messages go to the registered MessageCallback first. Text elements of either type go to the
 * GameMessageCallback. Custom elements become sticky ChatMessage events carrying a group flag.
 */
package com.zs.imserver.tim;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.zs.imserver.bean.ChatMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles incoming SDK messages: C2C messages also go to msgCallback, and every element is parsed
 * by parseElements.
 */
public class DealWithMessageListener implements TIMMessageListener {
    private static final String TAG = "DealWithMessageListener";
    /**
     * Each setter replaces the previous listener, so at most one of each is held; both fields are
     * null-checked before use.
     */
    private GameMessageCallback gameCallback;
    private MessageCallback msgCallback;

    public void addGameMessageListener(GameMessageCallback callback) {
        gameCallback = callback;
    }

    public void addMessageListener(MessageCallback callback) {
        msgCallback = callback;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Messages whose conversation is neither Group nor C2C are skipped entirely.
        for (TIMMessage msg : list) {
            boolean isGroup = false;
            TIMConversation timConversation = msg.getConversation();
            if (timConversation.getType() == TIMConversationType.Group) {
                isGroup = true;
                parseElements(isGroup, msg);
                // Group messages never reach msgCallback; continue also skips the C2C check.
                continue;
            }
            if (timConversation.getType() == TIMConversationType.C2C) {
                if (msgCallback != null) {
                    msgCallback.onMsgReal(msg);
                }
                parseElements(isGroup, msg);
            }
        }
        // Returns false for every batch.
        return false;
    }

    private void parseElements(boolean isGroup, TIMMessage message) {
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem e = message.getElement(i);
            String json = "";
            switch (e.getType()) {
                case Text:
                    TIMTextElem timTextElem = (TIMTextElem) e;
                    json = timTextElem.getText();
                    // An empty text returns from the whole method, so the message's remaining
                    // elements are not parsed.
                    if (TextUtils.isEmpty(json))
                        return;
                    if (gameCallback != null)
                        gameCallback.onMsgReal(json);
                    break;
                case Custom:
                    // Each chat custom element is posted sticky as a ChatMessage. Element types other
                    // than Text and Custom are ignored.
                    ChatMessage chatMessage = new FormatConversion().getChatMessage(message);
                    if (chatMessage == null) break;
                    // The flag lets subscribers tell group events from C2C ones, since both arrive
                    // as ChatMessage.
                    chatMessage.setGroup(isGroup);
                    if (chatMessage != null)
                        EventBus.getDefault().postSticky(chatMessage);
                    Log.d(TAG, "custom msg :" + chatMessage.toString());
                    break;
            }
        }

    }
}
