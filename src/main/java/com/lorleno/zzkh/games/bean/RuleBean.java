/*
 * Holds one game rule's settings, read from JSON through jsonToBean and kept as Serializable so a
 * whole rule can be passed along as one value. Most members are plain accessors; getInitMoney
 * alone reshapes its value, based on the global GameContent.type, and several int fields have
 * Integer or Double setter overloads that unbox their argument.
 */
package com.lorleno.zzkh.games.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorleno.zzkh.games.GameContent;

import java.io.Serializable;

public class RuleBean implements Serializable{

    private int id = 0; //规则id
    private String name = "";//规则名称
    private String sponsor = "";//发起人
    private String sponsorImg = "";//发起人形象
    private String initMoney = "";//首次发起最低随机金额
    private double topMoney = 0;//初始累计奖金
    private String bg = "";//游戏背景图
    private int need = 0;//是否需要抵押签
    private int type = 2;//计算奖金类型
    private int ruleType = 2;//规则类型
    private String smallImg = "";//规则小图
    private String miniImg = "";//迷你图
    /**
     * The three Integer fields below start at 0 but can hold null, either from a setter or from a
     * JSON null, unlike the primitive fields; code that unboxes them must allow for that.
     */
    private Integer pkNumOne = 0;//第一个pkId
    private Integer pkNumTwo = 0;//第二个pkId
    private Integer classify = 0;//规则属性标签
    private String vsImg = ""; //排位赛视图宫格图片
    private String describe = "";//宫格描述
    private String smallDescribe = "";//排位赛视图宫格描述
    private String homeName = "";//首页游戏名称

    public String getBg() {
        return bg;
    }

    public Integer getClassify() {
        return classify;
    }

    public String getDescribe() {
        return describe;
    }

    public String getHomeName() {
        return homeName;
    }

    public Integer getId() {
        return id;
    }

    /**
     * When GameContent.type is 2, this cuts everything from the first dot, so "12.50" becomes "12"
     * and ".5" becomes an empty string; text without a dot, empty text and null are returned as
     * they are. The cut value is written back into the field, so later calls keep returning it
     * even after GameContent.type changes.
     */
    public String getInitMoney() {
        if(GameContent.type==2){
            if(!TextUtils.isEmpty(initMoney)&&initMoney.contains(".")){
                initMoney = initMoney.substring(0,initMoney.indexOf("."));
            }
        }
        return initMoney;
    }

    public String getMiniImg() {
        return miniImg;
    }

    public String getName() {
        return name;
    }

    public Integer getNeed() {
        return need;
    }

    public Integer getPkNumOne() {
        return pkNumOne;
    }

    public Integer getPkNumTwo() {
        return pkNumTwo;
    }

    public String getSmallDescribe() {
        return smallDescribe;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getSponsorImg() {
        return sponsorImg;
    }

    public double getTopMoney() {
        return topMoney;
    }

    public int getType() {
        return type;
    }

    public String getVsImg() {
        return vsImg;
    }

    /**
     * Ignores this instance and returns a new RuleBean parsed from the JSON text; Gson calls the
     * no-argument constructor, so keys absent from the text keep the initial values declared
     * above, such as type 2 and empty strings.
     */
    public RuleBean jsonToBean(String object){
        return new Gson().fromJson(object,RuleBean.class);
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setClassify(Integer classify) {
        this.classify = classify;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unboxes into the int field, so a null argument throws NullPointerException; the same holds
     * for the Integer setNeed and Double setTopMoney overloads.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setInitMoney(String initMoney) {
        this.initMoney = initMoney;
    }

    public void setMiniImg(String miniImg) {
        this.miniImg = miniImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed(int need) {
        this.need = need;
    }

    public void setNeed(Integer need) {
        this.need = need;
    }

    public void setPkNumOne(Integer pkNumOne) {
        this.pkNumOne = pkNumOne;
    }

    public void setPkNumTwo(Integer pkNumTwo) {
        this.pkNumTwo = pkNumTwo;
    }

    public void setSmallDescribe(String smallDescribe) {
        this.smallDescribe = smallDescribe;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setSponsorImg(String sponsorImg) {
        this.sponsorImg = sponsorImg;
    }

    public void setTopMoney(double topMoney) {
        this.topMoney = topMoney;
    }

    public void setTopMoney(Double topMoney) {
        this.topMoney = topMoney;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVsImg(String vsImg) {
        this.vsImg = vsImg;
    }
}
