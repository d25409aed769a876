/*
 * Chat message record that adds sender and receiver users, type, description, duration, content
 * and group details to the id, type, timestamp and unread count it inherits. It is a plain mutable
 * bean: setters store values without checks and nothing is derived from them.
 */
package com.zs.imserver.bean;

public class ChatMessage extends BaseMessageChat {

    private MessageUser sender;
    private MessageUser receiver;
    /**
     * Kept apart from the inherited msgType; the two are set and read independently.
     */
    private String type;
    private String descripe;
    private String duration;
    private String content;
    /**
     * A message counts as one-to-one until setGroup(true) is called.
     */
    private boolean isGroup = false;
    private String groupOwnerName;

    public String getContent() {
        return content;
    }

    public String getDescripe() {
        return descripe;
    }

    public String getDuration() {
        return duration;
    }

    public String getGroupOwnerName() {
        return groupOwnerName;
    }

    public MessageUser getReceiver() {
        return receiver;
    }

    public MessageUser getSender() {
        return sender;
    }

    public String getType() {
        return type;
    }


    public boolean isGroup() {
        return isGroup;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescripe(String descripe) {
        this.descripe = descripe;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setGroupOwnerName(String groupOwnerName) {
        this.groupOwnerName = groupOwnerName;
    }

    public void setReceiver(MessageUser receiver) {
        this.receiver = receiver;
    }

    public void setSender(MessageUser sender) {
        this.sender = sender;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists this class's own fields except groupOwnerName; the inherited id, type, timestamp and
     * unread count are left out.
     */
    @Override
    public String toString() {
        return "ChatMessage{" +
                "sender=" + sender +
                ", receiver=" + receiver +
                ", type='" + type + '\'' +
                ", descripe='" + descripe + '\'' +
                ", duration='" + duration + '\'' +
                ", content='" + content + '\'' +
                ", isGroup=" + isGroup +
                '}';
    }
}
