// Stand-in for the Tencent IM SDK's TIMFriendshipManager: profiles kept in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps profiles in a map on the device instead of on a server; setters need a login (6014
 * otherwise), and unknown ids get blank profiles rather than an error.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    private synchronized TIMUserProfile self(TIMCallBack cb) {
        String id = TIMManager.getInstance().loginUser;
        if (id == null) {
            cb.onError(6014, "not logged in");
            return null;
        }
        if (!profiles.containsKey(id)) profiles.put(id, new TIMUserProfile(id));
        return profiles.get(id);
    }

    public void setNickName(String nickName, TIMCallBack cb) {
        TIMUserProfile p = self(cb);
        if (p == null) return;
        p.nickName = nickName;
        cb.onSuccess();
    }

    public void setFaceUrl(String faceUrl, TIMCallBack cb) {
        TIMUserProfile p = self(cb);
        if (p == null) return;
        p.faceUrl = faceUrl;
        cb.onSuccess();
    }

    public void setGender(TIMFriendGenderType gender, TIMCallBack cb) {
        TIMUserProfile p = self(cb);
        if (p == null) return;
        p.gender = gender;
        cb.onSuccess();
    }

    public void getUsersProfile(List<String> ids, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> out = new ArrayList<>();
        synchronized (this) {
            for (String id : ids) out.add(profiles.containsKey(id) ? profiles.get(id) : new TIMUserProfile(id));
        }
        cb.onSuccess(out);
    }
}
