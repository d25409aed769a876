/*
 * Serializable holder for one entry's text, three image references, numeric id, type and status,
 * and three long time values. It has no logic: every field is written and read through the plain
 * accessors below, and nothing checks ranges or how the fields relate to each other.
 */
package com.zs.tools.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it and stops older serialized instances from reading back.
 */
public class IndexBean implements Serializable {
    /**
     * 标题
     */
    private String name;
    /**
     * 内容描述
     */
    private String describe;
    /**
     * 图片
     */
    private String img;
    /**
     * 文案
     */
    private String copywriting;
    /**
     * Third image reference besides img and shareImg. Like every String field here, it stays null
     * until its setter runs.
     */
    private String miniImg;
    /**
     * 分享图片
     */
    private String shareImg;

    /**
     * id
     */
    private int id;
    /**
     * 类型
     */
    private int type;
    /**
     * Status code with no values defined in this class; an unset bean reads 0 here, as do id and
     * type.
     */
    private int status;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 更新时间
     */
    private long updateTime;

    public String getCopywriting() {
        return copywriting;
    }

    public String getDescribe() {
        return describe;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getMiniImg() {
        return miniImg;
    }

    public String getName() {
        return name;
    }

    public String getShareImg() {
        return shareImg;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Setters store values as given with no validation, so null strings or an endTime earlier than
     * startTime are accepted.
     */
    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMiniImg(String miniImg) {
        this.miniImg = miniImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
