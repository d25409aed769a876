// Stand-in for the Tencent IM SDK's group base info.
package com.tencent;

public class TIMGroupBaseInfo {
    private final TIMGroupDetailInfo group;

    TIMGroupBaseInfo(TIMGroupDetailInfo group) {
        this.group = group;
    }

    public String getGroupId() {
        return group.getGroupId();
    }

    public String getGroupName() {
        return group.getGroupName();
    }

    public String getGroupType() {
        return group.type;
    }
}
