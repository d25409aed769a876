/*
 * Serializable data holder for a banner entry, with image and forward URLs, integer codes, and
 * time fields. The time fields use different types: createTime is an int, startTime is a Double,
 * and endTime and updateTime are Strings, so each needs its own handling.
 */
package com.lorleno.zzkh.games.bean;

import java.io.Serializable;

public class BannerBean implements Serializable{

    private int action;
    private int createTime;
    private String endTime;
    private String forwardUrl;
    private int id;
    private String imgUrl;
    private int indexId;
    private String smallImgUrl;
    /**
     * Boxed, so it is null until set. Unboxing the getter's result into a primitive double then
     * throws NullPointerException.
     */
    private Double startTime;
    /**
     * Boxed like startTime, so getStatus can return null, while the int fields default to 0.
     */
    private Integer status;
    private String system;
    private int type;
    private String updateTime;

    public int getAction() {
        return action;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIndexId() {
        return indexId;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public Double getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSystem() {
        return system;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public void setStartTime(Double startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
