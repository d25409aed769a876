/*
 * Logs in a new user, opens chats from the 消息 tab and drives them through the UI. Incoming
 * messages are injected as sticky ChatMessage events, and unread counts are set by reflection.
 * Sent messages are read back from the IM conversation. The tests cover sending text and emoji,
 * and the upload of images and voice. They also cover team groups, swiping a conversation away, CP
 * requests and room invitations whose cards count down until they expire. settle advances both the
 * main looper and real time, and until polls with that settle for up to 8 s.
 */
package com.lorleno.zzkh.modules.chat;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorleno.zzkh.Host;
import com.lorleno.zzkh.modules.chat.fragment.ExchangeFragment;
import com.lorleno.zzkh.games.GameReadyActivity;
import com.lorleno.zzkh.modules.chat.activity.GroupMembersActivity;
import com.zs.imserver.bean.ChatMessage;
import com.zs.imserver.bean.MessageUser;
import com.zs.imserver.tim.ConversationType;
import com.zs.imserver.tim.FormatConversion;
import com.zs.imserver.tim.ImGroupUtils;
import com.zs.imserver.tim.TimUtils;
import com.zs.tools.Constants;
import com.zs.tools.utils.UserCacheConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 消息 tab's chats: text, emoji, image and voice messages, groups, swipe-to-delete, the PK invitation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ChatTest {
    @Rule
    public final Host host = new Host();

    /** Real time passes, and at least as much looper time (a busy machine idles the looper less often). */
    private void settle(long ms) {
        // Idling the looper first means posted delays come due even when the host's own wait idles
        // the looper less often.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        host.settle(ms);
    }

    private void until(String idOrText) {
        for (long end = System.currentTimeMillis() + 8000; host.find(idOrText) == null; settle(200)) {
            assertTrue("never shown: " + idOrText + "\n" + host.screen(), System.currentTimeMillis() < end);
        }
    }

    /** A tap on the clickable view holding idOrText (tabs and check boxes have no click listener). */
    private void click(String idOrText) {
        // Walks up the parents to the first clickable view, so a label inside a tab or check box
        // still triggers that tab or box.
        View v = host.find(idOrText);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** A user's profile, found by ID on the 消息 tab, then 私聊. */
    private void chatWith(String userId) {
        host.profile(userId);
        host.tap("私聊");
        until("et_input_msg");
        settle(500);
    }

    /** A C2C text message from a peer, as the IM listener hands it on. */
    private void receive(String peer, String text) {
        receive(peer, "0", text, null);
    }

    /**
     * Posts the message as a sticky event so that a chat screen that subscribes later still gets
     * it. The type selects the kind of message, with 0 for text, and duration carries any extra
     * number the kind needs.
     */
    private void receive(String peer, String type, String content, String duration) {
        ChatMessage m = new ChatMessage();
        MessageUser from = new MessageUser();
        from.setUserId(peer);
        m.setSender(from);
        m.setType(type);
        m.setContent(content);
        m.setDuration(duration);
        EventBus.getDefault().postSticky(m);
    }

    /** The 消息 tab's unread badge. */
    private View badge() {
        // The badge sits in the tab item two levels above the 消息 label.
        return ((View) host.find("消息").getParent().getParent()).findViewById(com.lorleno.zzkh.R.id.tv_num);
    }

    /** Messages arriving unread in a conversation: the stand-in IM has no cloud to send them. */
    private static void unread(ConversationType type, String peer, long count) throws ReflectiveOperationException {
        // Writes the conversation's private unread count directly by reflection.
        java.lang.reflect.Field unread = com.tencent.TIMConversation.class.getDeclaredField("unread");
        unread.setAccessible(true);
        unread.set(TimUtils.getInstance().getConversation(type, peer), count);
    }

    private ChatMessage last(String peer) {
        // Converts the newest message of the C2C conversation with peer into a ChatMessage; this
        // throws if the conversation is empty.
        return new FormatConversion().getChatMessage(TimUtils.getInstance().getConversation(ConversationType.C2C, peer).getLastMsgs(1).get(0));
    }

    private void answerPicker(File file) {
        // Drops every pending intent except the content picker so that the file answers the picker
        // and not a permission request.
        host.pending.removeIf(i -> !Intent.ACTION_GET_CONTENT.equals(i.getAction())); // permission requests wait there too
        host.answerWithFile(file);
        settle(1500);
    }

    @Test
    public void sentTextShowsInChatAndConversationList() {
        host.home();
        host.tap("消息");
        host.tap("找人");
        host.tap("确定");
        settle(300);
        assertEquals("请输入用户ID", host.toasts.get(host.toasts.size() - 1));
        host.type("et_number", "99999");
        host.tap("确定");
        // An ID with no account behind it must give a not-found message rather than a profile.
        assertTrue(host.until("用户不存在"));
        chatWith("1");
        host.tap("发送");
        settle(300);
        assertEquals("消息不能为空", host.toasts.get(host.toasts.size() - 1));
        host.type("et_input_msg", "你好[微笑][某]");
        host.tap("发送");
        until("你好[微笑][某]");
        Spanned shown = (Spanned) ((TextView) host.find("text_right")).getText();
        assertEquals("你好[微笑][某]", shown.toString());
        // Of the two bracketed names, only one is a known emoji, so exactly one image span is made
        // and the other stays as text.
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length); // only the known emoji
        assertTrue(text("tv_chat_time").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        receive("2", "别的会话"); // another conversation's message stays out of this chat
        receive("1", "小智的回复");
        until("小智的回复");
        // A message from peer 2 must not appear in the chat with peer 1.
        assertNull(host.find("别的会话"));
        host.tap("iv_back");
        settle(500);
        host.tap("img_back");
        settle(500);
        click("消息");
        until("你好[微笑][某]");
        assertNotNull(host.find("小智"));
        // Detaching and reattaching each page of the exchange tab rebuilds the page views; the
        // conversation must still be listed afterwards.
        for (Fragment tab : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof ExchangeFragment)) continue;
            FragmentManager pages = tab.getChildFragmentManager();
            for (Fragment page : new ArrayList<>(pages.getFragments())) { // as a pager drops a page's view and makes it again
                pages.beginTransaction().detach(page).commitNow();
                pages.beginTransaction().attach(page).commitNow();
            }
        }
        settle(500);
        assertNotNull(host.find("小智"));
    }

    @Test
    public void picturesAndRecordingsAreUploadedThenSent() throws Exception {
        host.home();
        chatWith("2");
        host.tap("iv_photo");
        settle(300);
        answerPicker(new File("no-such-picture.png"));
        // A file that does not exist fails to read, and no message is sent for it.
        assertEquals("读取图片失败", host.toasts.get(host.toasts.size() - 1));
        host.tap("iv_photo");
        settle(300);
        answerPicker(new File("src/main/res/mipmap-xhdpi/ic_chat_cp_mark.png"));
        until("image_right");
        ChatMessage image = last("2");
        assertEquals("1", image.getType());
        try (InputStream in = new URL(image.getContent()).openStream()) {
            // The image message's content is a URL that can be opened and returns at least one
            // byte.
            assertTrue(in.read() >= 0); // the picture is on the server
        }
        click("语音");
        settle(300);
        host.answerPermissions(true);
        settle(500);
        host.hold("fl_audio_record", 0.6);
        settle(1000);
        // A 0.6 s hold is too short: nothing is sent, so the newest message is still the image of
        // type 1.
        assertEquals("说话时间太短", host.toasts.get(host.toasts.size() - 1));
        assertEquals("1", last("2").getType());
        host.hold("fl_audio_record", 2.2);
        until("tv_audio_time_right");
        // A 2.2 s hold sends a voice message shown as 2", with duration 2 and an .amr file as its
        // content.
        assertEquals("2\"", text("tv_audio_time_right"));
        assertEquals("2", last("2").getDuration());
        assertTrue(last("2").getContent().endsWith(".amr"));
    }

    @Test
    public void teamGroupIsListedOpenedAndItsConversationSwipedAway() throws Exception {
        host.home();
        String me = UserCacheConfig.getUserId() + "";
        List<MessageUser> team = new ArrayList<>();
        for (String id : new String[]{me, "1", "2"}) {
            MessageUser u = new MessageUser();
            u.setUserId(id);
            u.setAvatar("http://127.0.0.1:18080/img/avatar" + id + ".png");
            team.add(u);
        }
        // The welcome text names the team twice, so it must be built exactly as the group sends
        // it.
        String name = "战队" + me, welcome = "欢迎加入我的" + name + ",以后都让我们在这讨论" + name + ",组队答题赢钱吧！";
        // The group ID is the user's ID followed by _2, and it is invited with the user and peers
        // 1 and 2 as members.
        ImGroupUtils.getInstance().inviteGroupMember(me + "_2", name, team); // as the ready room does for a team
        settle(1000);
        click("消息");
        until(welcome);
        click("我的群聊");
        settle(1000);
        click("玩家" + me + "的" + name + "群");
        until("成员");
        assertEquals("玩家" + me + "的" + name, text("tv_chat_name"));
        host.tap("成员");
        settle(1000);
        assertTrue(host.top() instanceof GroupMembersActivity);
        // All three invited members are listed.
        assertEquals(3, ((RecyclerView) host.find("recycler_view")).getAdapter().getItemCount());
        host.tap("img_back");
        settle(500);
        unread(ConversationType.Group, me + "_2", 2); // two messages arrive in the group meanwhile
        host.tap("iv_back");
        settle(1000);
        click("聊天");
        // The two unread group messages show as 2 on the chat tab's badge.
        assertEquals("2", ((TextView) badge()).getText().toString());
        View item = host.find(welcome);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        RecyclerView list = (RecyclerView) item.getParent();
        // Swipes left across the row's middle from x 300 down to 60 in 30-pixel steps, which opens
        // the row's delete button.
        float y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 270; x >= 60; x -= 30) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, y, 0));
        assertTrue(item.getScrollX() > 0); // the row slid open, showing 删除
        item.findViewById(com.lorleno.zzkh.R.id.bt_delete).performClick();
        // The second tap arrives while the row is being removed and must not fail or remove
        // anything else.
        item.findViewById(com.lorleno.zzkh.R.id.bt_delete).performClick(); // a quick second tap while the row goes
        settle(1500);
        assertNull(host.find(welcome));
        // Deleting the conversation also clears its unread count, so the badge is hidden.
        assertFalse(badge().isShown());
    }

    @Test
    public void cpRequestFromTheProfileIsSentAndShown() {
        host.home();
        host.profile("1");
        host.tap("组CP");
        until("请与我组成CP");
        assertEquals("4", last("1").getType());
        // With no sex set for the user, the request is worded with the default form of address.
        assertEquals("小姐姐请与我组成CP", last("1").getContent()); // no sex set yet
        assertNotNull(host.find("组成CP")); // the chat's own button, for a peer who is no CP yet
    }

    /**
     * Reads the left card's name text from the row at position; findViewHolderForAdapterPosition
     * is null for rows not laid out.
     */
    private static String cardName(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(com.lorleno.zzkh.R.id.tv_cp_name_left)).getText().toString();
    }

    @Test
    public void invitesFromThePeerCountDownOnlyWhileLive() {
        host.home();
        chatWith("3");
        // An invite's content is a room number, the rule and a time, separated by &. The duration
        // field holds the expiry in milliseconds, here 30 days in the past.
        receive("3", "3", "1&1V1答题对战&10:00&", System.currentTimeMillis() - 30L * 24 * 3600 * 1000 + ""); // a month ago
        receive("3", "4", "小哥哥请与我组成CP", null);
        // An invite with no expiry also counts as expired.
        receive("3", "3", "2&1V1答题对战&10:00&", null); // no expiry
        until("接受");
        settle(1000);
        RecyclerView rv = (RecyclerView) host.find("rv_chat");
        assertEquals("已失效", cardName(rv, 0));
        assertEquals("已失效", cardName(rv, 2));
        RecyclerView.ViewHolder expired = rv.findViewHolderForAdapterPosition(0);
        // Rebinding the expired card's holder to the CP request must show that request's button,
        // with nothing left over from the invite.
        rv.getAdapter().onBindViewHolder(expired, 1); // recycled for the CP request
        assertTrue(expired.itemView.findViewById(com.lorleno.zzkh.R.id.btn_cp_left).isShown());
        // This invite expires one minute from now, so it stays live.
        receive("3", "3", "3&1V1答题对战&10:00&", System.currentTimeMillis() + 60000 + "");
        settle(1500);
        String root = Constants.Root_Url;
        // Pointing the root URL at an unused port makes the server time request fail; the finally
        // block always puts the URL back.
        Constants.Root_Url = "http://127.0.0.1:1/"; // the server time can't be had
        try {
            receive("3", "没有服务器时间");
            until("没有服务器时间");
            settle(500);
            String shown = cardName(rv, 3);
            settle(2000);
            // Even without server time, the live invite's text changes within 2 s, which shows it
            // is still counting down.
            assertFalse(shown.equals(cardName(rv, 3))); // the live invite still counts down
        } finally {
            Constants.Root_Url = root;
        }
    }

    @Test
    public void pkInvitationCountsDownForTheRoomJustCreated() {
        host.home();
        chatWith("3");
        click("iv_pk_1");
        until("1V1答题对战");
        click("1V1答题对战");
        until("免费金豆场");
        click("免费金豆场");
        until("退出房间");
        assertTrue(host.top() instanceof GameReadyActivity);
        // The invite sent for the new room carries the room number as its first &-separated field.
        String room = last("3").getContent().split("&")[0];
        assertEquals("房间号：" + room, text("tv_room_name"));
        host.tap("退出房间");
        until("取消");
        // After the room is left, the invitation card still shows a countdown of whole seconds
        // followed by s.
        assertTrue(text("tv_cp_name_right").matches("\\d+s"));
    }
}
