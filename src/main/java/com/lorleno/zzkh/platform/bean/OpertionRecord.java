/*
 * Holds one record as Gson fills it. Its fields are read only through getters: createTime is a
 * long, num an int, and sumAmount a string.
 */
package com.lorleno.zzkh.platform.bean;

/**
 * One bean, card or income record (Gson).
 */
public class OpertionRecord {
    private long createTime;
    private String operationType;
    private String type;
    private int num;
    private String sumAmount;

    public long getCreateTime() {
        return createTime;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public String getSumAmount() {
        return sumAmount;
    }
}
