/*
 * Serializable data holder for one question, with a title, an option list, a URL, a double award
 * pool and several int counters and codes. The option list is an ArrayList of Strings, which is
 * itself serializable, so the whole bean can be written with Java serialization. All fields keep
 * their defaults (0, 0.0 or null) until set.
 */
package com.lorleno.zzkh.games.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionBean  implements Serializable{
    private double awardPool;
    private int blackCard;
    private int countdown;
    private int currentNum;
    /**
     * Stored as given: setOptions keeps the caller's list and getOptions returns that same list,
     * so changes through either reference show up in the bean.
     */
    private ArrayList<String> options;
    private String title;
    private int total;
    private int type;
    private String url;

    public double getAwardPool() {
        return awardPool;
    }

    public int getBlackCard() {
        return blackCard;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    /**
     * Returns null if setOptions has never been called.
     */
    public ArrayList<String> getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAwardPool(double awardPool) {
        this.awardPool = awardPool;
    }

    public void setBlackCard(int blackCard) {
        this.blackCard = blackCard;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
