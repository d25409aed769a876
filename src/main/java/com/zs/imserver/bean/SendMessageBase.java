/*
 * Envelope that pairs a message type string with a SendMessage payload, which it stores in the
 * field named text.
 */
package com.zs.imserver.bean;

import java.io.Serializable;

public class SendMessageBase implements Serializable {

	private String msgType;
	private SendMessage text;

	public String getMsgType() {
		return msgType;
	}

	public SendMessage getText() {
		return text;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setText(SendMessage text) {
		this.text = text;
	}

}
