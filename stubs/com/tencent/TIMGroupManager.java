// Stand-in for the Tencent IM SDK's TIMGroupManager: groups kept in memory; 10015 = no such group.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps groups in an insertion-ordered map on the device, and every call answers at once;
 * getInstanceById ignores its user id.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public static TIMGroupManager getInstanceById(String userId) {
        return instance;
    }

    public class CreateGroupParam {
        private String type, id, name, faceUrl;
        private List<TIMGroupMemberInfo> members = new ArrayList<>();

        public void setGroupType(String type) {
            this.type = type;
        }

        public void setGroupId(String id) {
            this.id = id;
        }

        public void setGroupName(String name) {
            this.name = name;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }
    }

    private static String me() {
        return TIMManager.getInstance().loginUser;
    }

    /** The stored group, or null after reporting 10015 to whichever callback is given. */
    private TIMGroupDetailInfo find(String id, TIMCallBack cb, TIMValueCallBack<?> vcb) {
        TIMGroupDetailInfo g = groups.get(id);
        if (g == null) {
            if (cb != null) cb.onError(10015, "group not found: " + id);
            if (vcb != null) vcb.onError(10015, "group not found: " + id);
        }
        return g;
    }

    private List<TIMGroupMemberResult> change(TIMGroupDetailInfo g, List<String> users, boolean add) {
        List<TIMGroupMemberResult> out = new ArrayList<>();
        for (String u : users) {
            boolean done = add ? !g.members.contains(u) && g.members.add(u) : g.members.remove(u);
            out.add(new TIMGroupMemberResult(u, done ? 1 : 0));
        }
        return out;
    }

    public void createGroup(CreateGroupParam p, TIMValueCallBack<String> cb) {
        if (me() == null || p.id == null || groups.containsKey(p.id)) {
            cb.onError(10025, me() == null ? "not logged in" : "group id in use: " + p.id);
            return;
        }
        TIMGroupDetailInfo g = new TIMGroupDetailInfo();
        g.id = p.id;
        g.name = p.name;
        g.type = p.type;
        g.faceUrl = p.faceUrl;
        g.owner = me();
        g.members.add(me());
        for (TIMGroupMemberInfo m : p.members) if (!g.members.contains(m.getUser())) g.members.add(m.getUser());
        groups.put(g.id, g);
        cb.onSuccess(g.id);
    }

    public void deleteGroup(String id, TIMCallBack cb) {
        if (find(id, cb, null) == null) return;
        groups.remove(id);
        cb.onSuccess();
    }

    public void applyJoinGroup(String id, String reason, TIMCallBack cb) {
        TIMGroupDetailInfo g = find(id, cb, null);
        if (g == null) return;
        // Joins at once with no approval step, and the reason is ignored.
        if (!g.members.contains(me())) g.members.add(me());
        cb.onSuccess();
    }

    public void quitGroup(String id, TIMCallBack cb) {
        TIMGroupDetailInfo g = find(id, cb, null);
        if (g == null) return;
        g.members.remove(me());
        cb.onSuccess();
    }

    public void modifyReceiveMessageOpt(String id, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        // Only checks that the group exists; no option is stored.
        if (find(id, cb, null) != null) cb.onSuccess();
    }

    public void inviteGroupMember(String id, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        TIMGroupDetailInfo g = find(id, null, cb);
        if (g != null) cb.onSuccess(change(g, users, true));
    }

    public void deleteGroupMemberWithReason(String id, String reason, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        TIMGroupDetailInfo g = find(id, null, cb);
        if (g != null) cb.onSuccess(change(g, users, false));
    }

    public void getGroupMembers(String id, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        TIMGroupDetailInfo g = find(id, null, cb);
        if (g == null) return;
        List<TIMGroupMemberInfo> out = new ArrayList<>();
        for (String u : g.members) {
            TIMGroupMemberInfo m = new TIMGroupMemberInfo();
            m.setUser(u);
            m.setRoleType(u.equals(g.owner) ? TIMGroupMemberRoleType.Owner : TIMGroupMemberRoleType.Normal);
            out.add(m);
        }
        cb.onSuccess(out);
    }

    /** The groups the logged-in user belongs to. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        List<TIMGroupBaseInfo> out = new ArrayList<>();
        for (TIMGroupDetailInfo g : groups.values()) if (g.members.contains(me())) out.add(new TIMGroupBaseInfo(g));
        cb.onSuccess(out);
    }

    public void getGroupDetailInfo(List<String> ids, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        List<TIMGroupDetailInfo> out = new ArrayList<>();
        for (String id : ids) {
            // One unknown id fails the whole call with 10015, and no list is returned.
            TIMGroupDetailInfo g = find(id, null, cb);
            if (g == null) return;
            out.add(g);
        }
        cb.onSuccess(out);
    }
}
