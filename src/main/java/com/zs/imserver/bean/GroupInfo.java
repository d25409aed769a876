/*
 * Serializable description of a chat group: its id, its name, a face image URL, the owner as a
 * MessageUser and an unread count, kept in plain fields whose setters store values without checks.
 */
package com.zs.imserver.bean;

import java.io.Serializable;

public class GroupInfo implements Serializable {

	private String faceUrl;
	private String groupId;
	private String groupName;
	private MessageUser owner;
	/**
	 * Stays at zero until setUnReadNum is called.
	 */
	private int unReadNum;
	
	public String getFaceUrl() {
		return faceUrl;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public MessageUser getOwner() {
		return owner;
	}
	public int getUnReadNum() {
		return unReadNum;
	}
	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setOwner(MessageUser owner) {
		this.owner = owner;
	}
	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}
	
	
	
}
