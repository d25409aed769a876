// Stand-in for the Tencent IM SDK's user profile.
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    String nickName = "";
    String faceUrl = "";
    TIMFriendGenderType gender = TIMFriendGenderType.Unknow;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Always empty in this stub, unlike the SDK's friend remark.
     */
    public String getRemark() {
        return "";
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
