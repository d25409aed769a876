/*
 * Serializable pair of a level name and the score it needs, held by UserBean as its next and prev
 * levels.
 */
package com.zs.tools.bean;

import java.io.Serializable;

public class LevelBean implements Serializable {
    private String levelName;
    private int needScore;

    public String getLevelName() {
        return levelName;
    }

    public int getNeedScore() {
        return needScore;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setNeedScore(int needScore) {
        this.needScore = needScore;
    }
}
