package com.lorleno.zzkh.platform.bean;

/**
 * One withdrawal record (Gson). payStatus: 0 pending, 1 paid, 2 failed.
 */
public class DrawMoneyBean {
    private long createTime;
    private String amount;
    private int payStatus;

    public long getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return amount;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
