/*
 * Serializable holder for one game outcome: two double bonus amounts, three ints and a String
 * value. The numbers default to 0 and value to null until set.
 */
package com.lorleno.zzkh.games.bean;

import java.io.Serializable;

public class GameResult implements Serializable{

    private double bonus;
    private int differ;
    private double oneBonus;
    private int round;
    private int score;
    /**
     * Stored as text, unlike the numeric fields, so callers parse or show it themselves.
     */
    private String value;

    public double getBonus() {
        return bonus;
    }

    public int getDiffer() {
        return differ;
    }

    public double getOneBonus() {
        return oneBonus;
    }

    public int getRound() {
        return round;
    }

    public int getScore() {
        return score;
    }

    public String getValue() {
        return value;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public void setDiffer(int differ) {
        this.differ = differ;
    }

    public void setOneBonus(double oneBonus) {
        this.oneBonus = oneBonus;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
