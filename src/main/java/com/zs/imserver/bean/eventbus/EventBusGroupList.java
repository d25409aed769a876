/*
 * Holds a list of GroupInfo entries and an int unReadyNum through plain getters and setters. The
 * setter keeps the list reference it is given.
 */
package com.zs.imserver.bean.eventbus;

import com.zs.imserver.bean.GroupInfo;

import java.util.List;

public class EventBusGroupList {
    private List<GroupInfo> groupInfos;

    private int unReadyNum;

    public List<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public int getUnReadyNum() {
        return unReadyNum;
    }

    public void setGroupInfos(List<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public void setUnReadyNum(int unReadyNum) {
        this.unReadyNum = unReadyNum;
    }

}
