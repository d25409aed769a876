/*
 * Read-only sign-in task: a condition text and an integer reward.
 */
package com.zs.tools.bean;

public class SignTaskBean {
    private String condition;
    private int reward;

    public String getCondition() {
        return condition;
    }

    public int getReward() {
        return reward;
    }
}
