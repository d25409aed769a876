/*
 * Serializable base record for chat entries: a message id, a type string, a long timestamp and an
 * unread count, kept in plain fields whose setters store values without checks.
 */
package com.zs.imserver.bean;

import java.io.Serializable;

public class BaseMessageChat implements Serializable {

	private String msgId;
	private String msgType;
	private long timestamp;
	private int unReadNum;
	
	
	public String getMsgId() {
		return msgId;
	}
	public String getMsgType() {
		return msgType;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public int getUnReadNum() {
		return unReadNum;
	}
	
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	
	
}
