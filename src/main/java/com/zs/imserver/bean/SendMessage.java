/*
 * Serializable outgoing message payload with sender and receiver MessageUser objects plus type,
 * description, duration and content strings. It has the same fields as ChatMessage's own, minus
 * the group flag and group owner, and carries no id, timestamp or unread count. SendMessageBase
 * wraps it together with a message type.
 */
package com.zs.imserver.bean;

import java.io.Serializable;

public class SendMessage implements Serializable {

	private MessageUser sender;
	private MessageUser receiver;
	private String type;
	private String descripe;
	private String duration;
	private String content;

	public String getContent() {
		return content;
	}

	public String getDescripe() {
		return descripe;
	}

	public String getDuration() {
		return duration;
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

	public void setContent(String content) {
		this.content = content;
	}

	public void setDescripe(String descripe) {
		this.descripe = descripe;
	}

	public void setDuration(String duration) {
		this.duration = duration;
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

}
