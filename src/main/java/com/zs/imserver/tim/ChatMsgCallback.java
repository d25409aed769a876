/*
 * Receiver for loaded chat data: recent-conversation lists with an unread count, and a batch of
 * locally loaded messages.
 */
package com.zs.imserver.tim;

import com.zs.imserver.bean.ChatMessage;

import java.util.List;

public interface ChatMsgCallback {
    void onLastMessages(int unReadyNum, List<ChatMessage> messages);
    void onLocalMessages(List<ChatMessage> messages);
}
