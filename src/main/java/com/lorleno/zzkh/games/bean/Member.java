/*
 * Serializable data holder for one player, holding display data (avatar, nickname), ids, a creator
 * flag and several int fields. In this document, InOutRoomManager.isSelfTeam and
 * AdapterVsUserBlueNew compare unionId to tell players apart, while the adapters show avatar and
 * nickname. The room seat maps are keyed by their own seat numbers, not by the position field.
 */
package com.lorleno.zzkh.games.bean;

import java.io.Serializable;

public class Member implements Serializable {

    private String avatar;
    /**
     * Read through isCreator rather than getCreator, and false until set.
     */
    private boolean creator;

    private int currentNum;
    private String nickname;
    private int position;
    private int selectIndex;
    private int team;
    /**
     * Used for identity checks with TextUtils.equals, so two members whose unionId is null compare
     * as equal.
     */
    private String unionId;
    private String userId;



    public String getAvatar() {
        return avatar;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPosition() {
        return position;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public int getTeam() {
        return team;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCreator() {
        return creator;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
