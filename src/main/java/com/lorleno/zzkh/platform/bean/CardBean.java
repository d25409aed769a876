package com.lorleno.zzkh.platform.bean;

/**
 * One card package of SELECT_BUY_CARD "ePayCardList" (Gson).
 */
public class CardBean {
    private int id;
    private int num;
    private String money;

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getMoney() {
        return money;
    }
}
