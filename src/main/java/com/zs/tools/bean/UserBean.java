/*
 * Mutable data class holding one user's profile, level progress, counters and money, with a plain
 * getter and setter per field and no logic. Level progress is spread over levelId, levelName,
 * levelImg, levelScore and the two LevelBean references next and prev. Those references are stored
 * and returned as the same objects, not copies, so changing a LevelBean obtained from getNext or
 * getPrev changes this user's data too.
 */
package com.zs.tools.bean;

/**
 * 用户数据类
 */
public class UserBean extends UserBaseBean {

    /**
     * Kept separately from userId below; neither is derived from the other, so both must be set
     * explicitly.
     */
    private int id;
    private String album;
    private int beanNum;
    /**
     * Held as text rather than a number, so any units or rounding come from whoever sets it; no
     * arithmetic happens here.
     */
    private String distance;
    private String levelImg;
    private String levelName;
    private String phone;
    private String realName;
    private String schoolName;
    private String star;

    /**
     * Null until setNext or setPrev is called, so a caller reading getNext().getNeedScore() on a
     * fresh bean gets a NullPointerException.
     */
    private LevelBean next;
    private LevelBean prev;
    private int levelScore;
    private int schoolId;
    private int levelId;
    private int relationship;
    private int reliveCardNum;
    private int rankNum;
    private int signNum;
    private int userId;
    private int point;
    private String province;
    /**
     * Stored as an int rather than a long like the time fields elsewhere; its encoding is whatever
     * the setter's caller supplies.
     */
    private int signDate;
    /**
     * A float holds fractional amounts only approximately in binary, e.g. 0.1f is not exactly 0.1,
     * so sums of many values can drift.
     */
    private float userMoney;
    private String realCardNum;

    public String getAlbum() {
        return album;
    }

    public int getBeanNum() {
        return beanNum;
    }

    public String getDistance() {
        return distance;
    }

    public int getId() {
        return id;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLevelImg() {
        return levelImg;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelScore() {
        return levelScore;
    }

    public LevelBean getNext() {
        return next;
    }

    public String getPhone() {
        return phone;
    }

    public int getPoint() {
        return point;
    }

    public LevelBean getPrev() {
        return prev;
    }

    public String getProvince() {
        return province;
    }

    public int getRankNum() {
        return rankNum;
    }

    public String getRealCardNum() {
        return realCardNum;
    }

    public String getRealName() {
        return realName;
    }

    public int getRelationship() {
        return relationship;
    }

    public int getReliveCardNum() {
        return reliveCardNum;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getSignDate() {
        return signDate;
    }

    public int getSignNum() {
        return signNum;
    }

    public String getStar() {
        return star;
    }

    public int getUserId() {
        return userId;
    }

    public float getUserMoney() {
        return userMoney;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setBeanNum(int beanNum) {
        this.beanNum = beanNum;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLevelImg(String levelImg) {
        this.levelImg = levelImg;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelScore(int levelScore) {
        this.levelScore = levelScore;
    }

    public void setNext(LevelBean next) {
        this.next = next;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPrev(LevelBean prev) {
        this.prev = prev;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public void setRealCardNum(String realCardNum) {
        this.realCardNum = realCardNum;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public void setReliveCardNum(int reliveCardNum) {
        this.reliveCardNum = reliveCardNum;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSignDate(int signDate) {
        this.signDate = signDate;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserMoney(float userMoney) {
        this.userMoney = userMoney;
    }
}
