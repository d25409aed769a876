package com.lorleno.zzkh.games.bean;

/**
 * One entry of the GET_NOTIFY "list" (Gson).
 */
public class NotifyBean {
    private int type;
    private String content;
    private String icon;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
