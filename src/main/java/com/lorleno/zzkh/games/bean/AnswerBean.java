/*
 * Data holder for one answer entry: its index, text, countdown, flags, the answering member, a
 * pair of members in SelectInfo, and an int rightSelect. Both flags start false, the ints start at
 * 0 and the references start null until set. Member and SelectInfo both implement Serializable, so
 * Java serialization writes an AnswerBean together with the members it refers to.
 */
package com.lorleno.zzkh.games.bean;

import java.io.Serializable;

public class AnswerBean  implements Serializable{
    private int index;
    private String contant;
    private int countdown;
    private boolean isAnswer =false;//是否回答了
    /**
     * Defaults to false and changes only through setMine.
     */
    private boolean isMine =false;
    private Member member;
    private SelectInfo selectInfo;
    private int rightSelect;


    /**
     * Being a static nested class, SelectInfo holds no reference to an AnswerBean, so it can be
     * created and serialized on its own. Both members stay null until set.
     */
    public static class  SelectInfo implements Serializable{
        private Member our;
        private Member opposite;

        public Member getOpposite() {
            return opposite;
        }

        public Member getOur() {
            return our;
        }

        public void setOpposite(Member opposite) {
            this.opposite = opposite;
        }

        public void setOur(Member our) {
            this.our = our;
        }
    }

    public String getContant() {
        return contant;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getIndex() {
        return index;
    }

    public Member getMember() {
        return member;
    }

    public int getRightSelect() {
        return rightSelect;
    }

    public SelectInfo getSelectInfo() {
        return selectInfo;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setContant(String contant) {
        this.contant = contant;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setRightSelect(int rightSelect) {
        this.rightSelect = rightSelect;
    }

    public void setSelectInfo(SelectInfo selectInfo) {
        this.selectInfo = selectInfo;
    }
}
