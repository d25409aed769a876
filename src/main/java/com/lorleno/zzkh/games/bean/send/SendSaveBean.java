/*
 * Extends BaseSendMsgBean with a room number and a rule id, each with a plain getter and setter.
 */
package com.lorleno.zzkh.games.bean.send;

public class SendSaveBean extends BaseSendMsgBean {
    private String roomNum;//房间号
    private int ruleId;//游戏规则id

    public String getRoomNum() {
        return roomNum;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }
}
