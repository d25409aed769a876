/*
 * Plain Serializable value holder whose seven fields each have one unchecked getter and setter, so
 * any value, including negatives and null, is stored exactly as given.
 */
package com.lorleno.zzkh.games.bean;

import java.io.Serializable;

public class SaveBean implements Serializable {
    /**
     * Until set, the numeric fields read as 0 and nickname reads as null; owe is a float while
     * mortgage and totalBonus are double, so owe keeps fewer significant digits.
     */
    private int blackCard;
    private int countdown;
    private int haveCard;
    private double mortgage;
    private String nickname;
    private float owe;
    private double totalBonus;

    public int getBlackCard() {
        return blackCard;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getHaveCard() {
        return haveCard;
    }

    public double getMortgage() {
        return mortgage;
    }

    public String getNickname() {
        return nickname;
    }

    public float getOwe() {
        return owe;
    }

    public double getTotalBonus() {
        return totalBonus;
    }

    public void setBlackCard(int blackCard) {
        this.blackCard = blackCard;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setHaveCard(int haveCard) {
        this.haveCard = haveCard;
    }

    public void setMortgage(double mortgage) {
        this.mortgage = mortgage;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOwe(float owe) {
        this.owe = owe;
    }

    public void setTotalBonus(double totalBonus) {
        this.totalBonus = totalBonus;
    }
}
