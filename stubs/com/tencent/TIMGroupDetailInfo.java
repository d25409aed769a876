// Stand-in for the Tencent IM SDK's group detail info; also the in-memory group record.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * createTime is in seconds, but getLastMsgTime gives the stored message time in milliseconds;
 * getCustom is always empty.
 */
public class TIMGroupDetailInfo {
    String id, name, type, owner, faceUrl;
    long createTime = System.currentTimeMillis() / 1000;
    final List<String> members = new ArrayList<>();

    public String getGroupId() {
        return id;
    }

    public String getGroupName() {
        return name;
    }

    public String getGroupOwner() {
        return owner;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastInfoTime() {
        return createTime;
    }

    public long getLastMsgTime() {
        List<TIMMessage> last = TIMManager.getInstance().getConversation(TIMConversationType.Group, id).getLastMsgs(1);
        return last.isEmpty() ? 0 : last.get(0).timestamp();
    }

    public Map<String, byte[]> getCustom() {
        return new HashMap<>();
    }

    public long getMemberNum() {
        return members.size();
    }
}
