package com.lorleno.zzkh.games.bean.send;

/**
 * Game message sent as JSON; messageType names it ("match", "mineSelect", "save").
 */
public class BaseSendMsgBean {
    private String messageType;

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
