// Stand-in for the Tencent IM SDK's group member info.
package com.tencent;

public class TIMGroupMemberInfo {
    private String user;
    private TIMGroupMemberRoleType roleType = TIMGroupMemberRoleType.Normal;

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setRoleType(TIMGroupMemberRoleType roleType) {
        this.roleType = roleType;
    }
}
