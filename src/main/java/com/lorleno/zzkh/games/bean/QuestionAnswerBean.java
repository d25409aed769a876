/*
 * Serializable holder pairing one question index and text with two flags, the member and the
 * opposing member, and an int curNum. Both members start null and both flags start false until
 * their setters run.
 */
package com.lorleno.zzkh.games.bean;

import java.io.Serializable;

public class QuestionAnswerBean implements Serializable{

    private int index;
    private String contant;
    private boolean isAnswer =false;//是否回答了
    private boolean isMine =false;
    private Member member=null;
    /**
     * Explicitly null, like member, so readers must handle an entry where only one side, or
     * neither side, is set.
     */
    private Member memberOppo=null;
    private int curNum;

    public String getContant() {
        return contant;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public boolean isMine() {
        return isMine;
    }

    public int getCurNum() {
        return curNum;
    }

    public int getIndex() {
        return index;
    }

    public Member getMember() {
        return member;
    }

    public Member getMemberOppo() {
        return memberOppo;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setContant(String contant) {
        this.contant = contant;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setMemberOppo(Member memberOppo) {
        this.memberOppo = memberOppo;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }
}
