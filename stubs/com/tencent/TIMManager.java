// Stand-in for the Tencent IM SDK's TIMManager: no IM cloud, sessions and conversations live in memory.
package com.tencent;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the login and the conversations in memory: login accepts any non-empty signature with no
 * server check, and the init, log and connection settings do nothing.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final Map<String, TIMConversation> convs = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void disableCrashReport() {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void initLogSettings(boolean enable, String dir) {
    }

    public void setLogPrintEnable(boolean enable) {
    }

    public void init(Context context, int sdkAppId) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public void addMessageListener(TIMMessageListener listener) {
        // Listeners are stored, but nothing here calls them, so no incoming message is delivered.
        listeners.add(listener);
    }

    public void setConnectionListener(TIMConnListener l) {
    }

    public void setLogListener(TIMLogListener l) {
    }

    public void setUserStatusListener(TIMUserStatusListener l) {
    }

    public void setRefreshListener(TIMRefreshListener l) {
    }

    public void login(String id, String userSig, TIMCallBack cb) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userSig)) {
            cb.onError(70001, "empty identifier or userSig");
            return;
        }
        loginUser = id;
        cb.onSuccess();
    }

    public void logout(TIMCallBack cb) {
        loginUser = null;
        cb.onSuccess();
    }

    /** The device keeps each account's conversations apart. */
    private String key(TIMConversationType type, String peer) {
        return loginUser + "/" + type + "/" + peer;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation c = convs.get(key(type, peer));
        if (c == null) {
            c = new TIMConversation(type, peer);
            convs.put(key(type, peer), c);
        }
        return c;
    }

    /** Conversations holding messages, latest message first. */
    public synchronized List<TIMConversation> getConversionList() {
        List<TIMConversation> out = new ArrayList<>();
        for (Map.Entry<String, TIMConversation> e : convs.entrySet())
            if (e.getKey().startsWith(loginUser + "/") && !e.getValue().msgs.isEmpty()) out.add(e.getValue());
        Collections.sort(out, new Comparator<TIMConversation>() {
            public int compare(TIMConversation a, TIMConversation b) {
                // Orders by the counted message ids, newest first, rather than by time.
                return Long.compare(Long.parseLong(b.getLastMsgs(1).get(0).getMsgId()), Long.parseLong(a.getLastMsgs(1).get(0).getMsgId()));
            }
        });
        return out;
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return convs.remove(key(type, peer)) != null;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return deleteConversation(type, peer);
    }
}
