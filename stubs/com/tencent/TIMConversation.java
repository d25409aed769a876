// Stand-in for the Tencent IM SDK's conversation: keeps its messages in memory, oldest first; with no cloud nothing arrives unread.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps sent messages in a list on the device and always reports success, with ids counted up
 * across all conversations; nothing arrives from a server, so the unread count stays 0.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> msgs = new ArrayList<>();
    private long unread;
    private static long nextId;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        synchronized (TIMConversation.class) {
            msg.conversation = this;
            msg.msgId = String.valueOf(++nextId);
            msg.timestamp = System.currentTimeMillis();
            msgs.add(msg);
        }
        new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(msg)); // answered later on the main thread, as the SDK does
    }

    /** Newest first, at most count, older than last when given. */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> out = new ArrayList<>();
        synchronized (TIMConversation.class) {
            int i = last == null ? msgs.size() - 1 : msgs.indexOf(last) - 1;
            for (; i >= 0 && out.size() < count; i--) out.add(msgs.get(i));
        }
        cb.onSuccess(out);
    }

    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        getLocalMessage(count, last, cb);
    }

    public List<TIMMessage> getLastMsgs(long count) {
        final List<TIMMessage> out = new ArrayList<>();
        getLocalMessage((int) count, null, new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMMessage> list) {
                out.addAll(list);
            }
        });
        return out;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }
}
