/*
 * Serializable user profile whose unionId can only be read, while avatar, nickname, sex and age
 * can also be set locally; sex and age are plain ints, so they read 0 when never set.
 */
package com.zs.tools.bean;

import java.io.Serializable;

/**
 * Profile fields shared by every user; field names are the server's JSON keys.
 */
public class UserBaseBean implements Serializable {
    /**
     * Has no setter, so it only gets a value by means outside this class's methods, such as
     * deserialization.
     */
    private String unionId;
    private String avatar;
    private String nickName;
    private int sex;
    private int age;

    public String getUnionId() {
        return unionId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
