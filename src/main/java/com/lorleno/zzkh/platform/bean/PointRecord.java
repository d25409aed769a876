/*
 * Holds one point record filled by Gson. The score arrives as a string rather than a number, and
 * createTime as a long.
 */
package com.lorleno.zzkh.platform.bean;

/**
 * One point record (Gson).
 */
public class PointRecord {
    private long createTime;
    private String operationType;
    private String type;
    private String score;

    public long getCreateTime() {
        return createTime;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getType() {
        return type;
    }

    public String getScore() {
        return score;
    }
}
