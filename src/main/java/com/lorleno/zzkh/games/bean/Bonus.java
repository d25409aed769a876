/*
 * Serializable holder for two double amounts and the sponsor's name and image string; the amounts
 * default to 0.0 and the strings to null.
 */
package com.lorleno.zzkh.games.bean;

import java.io.Serializable;

public class Bonus implements Serializable{
    private double awardPool;
    private double bonus;
    private String sponsor;
    private String sponsorImg;


    public double getAwardPool() {
        return awardPool;
    }

    public double getBonus() {
        return bonus;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getSponsorImg() {
        return sponsorImg;
    }

    public void setAwardPool(double awardPool) {
        this.awardPool = awardPool;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setSponsorImg(String sponsorImg) {
        this.sponsorImg = sponsorImg;
    }
}
