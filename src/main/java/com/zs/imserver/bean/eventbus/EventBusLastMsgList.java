/*
 * Pairs a list of ChatMessage entries with an int unReadyNum, using plain getters and setters. The
 * setter stores the given list reference itself.
 */
package com.zs.imserver.bean.eventbus;

import com.zs.imserver.bean.ChatMessage;

import java.util.List;

public class EventBusLastMsgList {

    private List<ChatMessage> messages;

    private int unReadyNum;

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public int getUnReadyNum() {
        return unReadyNum;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public void setUnReadyNum(int unReadyNum) {
        this.unReadyNum = unReadyNum;
    }

}
