package com.zs.imserver.bean.eventbus;

import com.zs.imserver.bean.ChatMessage;

import java.util.List;

/**
 * Event carrying one page of a conversation's local messages.
 */
public class EventBusLocalMsgList {

    private List<ChatMessage> messages;

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }
}
