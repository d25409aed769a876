/*
 * Extends BaseSendMsgBean to carry one answer choice: the question's position, the room number,
 * the rule id and the chosen index, each stored through an unchecked setter.
 */
package com.lorleno.zzkh.games.bean.send;

public class CheckAnswerBean extends BaseSendMsgBean {
    private int currentNum;//当前题目序号
    private String roomNum;//房间号
    private int ruleId;//游戏规则id
    /**
     * No range check is made here; any int is kept as the chosen index.
     */
    private int selectIndex;//所选答案

    public int getCurrentNum() {
        return currentNum;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public int getRuleId() {
        return ruleId;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
