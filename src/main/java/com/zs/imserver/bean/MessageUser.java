/*
 * Plain serializable record of one chat user: id, avatar and display name, each kept as a String
 * with a getter and setter and no checks or defaults.
 */
package com.zs.imserver.bean;

import java.io.Serializable;

public class MessageUser implements Serializable {
    private String userId;
    private String avatar;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
