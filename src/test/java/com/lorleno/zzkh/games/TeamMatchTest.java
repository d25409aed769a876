/*
 * Runs a new user from WeChat login to the 开黑 tab, creates or joins rooms and plays matches
 * against the test server through the UI. It checks bean balances both on screen and directly over
 * HTTP with the user's token. Helpers poll the screen against wall-clock limits, because matching
 * and questions arrive asynchronously. Several tests instead exercise one piece in isolation: the
 * game message cache, the answer layout, the row adapters and the notify dialog. Most UI tests
 * depend on the server's fixed question order: 北京, 12, H2O and 东方 are the right answers, and 上海,
 * 13 and CO2 are wrong ones.
 */
package com.lorleno.zzkh.games;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorleno.zzkh.Host;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.adapter.AdapterVsUserBlue;
import com.lorleno.zzkh.games.adapter.AdapterVsUserBlueNew;
import com.lorleno.zzkh.games.adapter.AdapterVsUserGreen;
import com.lorleno.zzkh.games.bean.AnswerBean;
import com.lorleno.zzkh.games.bean.Member;
import com.lorleno.zzkh.games.bean.QuestionAnswerBean;
import com.lorleno.zzkh.games.bean.QuestionBean;
import com.lorleno.zzkh.games.dialog.DialogGameNotify;
import com.lorleno.zzkh.games.helper.GameReadListener;
import com.lorleno.zzkh.games.helper.GameReceiveHelper;
import com.lorleno.zzkh.games.layout.VsLayout;
import com.lorleno.zzkh.games.layout.adapter.AdapterVsAnswer;
import com.lorleno.zzkh.modules.HomeActivity2;
import com.lorleno.zzkh.utils.VisualizerView;
import com.lorleno.zzkh.wx.bean.WeiXinBean;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zs.imserver.IMManager;
import com.zs.imserver.bean.BaseBean;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.tools.utils.UserCacheConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The 开黑 tab's team match: rooms, the ready room, the match through the stand-in server, its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class TeamMatchTest {
    @Rule
    public final Host host = new Host();

    /**
     * Settles 200 ms at a time until a view with that id or text appears, and fails with a dump of
     * the screen once ms of wall-clock time have passed.
     */
    private void until(String idOrText, long ms) {
        for (long end = System.currentTimeMillis() + ms; host.find(idOrText) == null; host.settle(200)) {
            assertTrue("never shown: " + idOrText + "\n" + host.screen(), System.currentTimeMillis() < end);
        }
    }

    /** Launcher, WeChat login and phone binding as a new user, to the home screen's 开黑 tab. */
    private void home() {
        host.home();
        // Without this settle, the home screen's search for an unfinished match could still be
        // pending when the test starts acting.
        host.settle(1200); // the home screen's first look for an unfinished match, 1 s after it shows
    }

    /** Creates a room of the rule from its card and waits for the room's roster. */
    private void room(String rule) {
        until(rule, 3000);
        host.tap(rule);
        until("加入战斗", 3000);
        host.tap("加入战斗");
        until("退出房间", 3000);
        host.answerPermissions(true); // the voice room needs the microphone
        // Waits up to 25 × 200 ms = 5 s for the roster count to leave 0; it does not fail if the
        // count never changes.
        for (int i = 0; i < 25 && "0".equals(text(R.id.tv_cur_num)); i++) host.settle(200);
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /**
     * Posts a form to the server named by the zzkh.server system property and parses the JSON
     * reply. The token goes in as TokenZZKH, or as an empty value when null. kv holds key and
     * value in alternating positions, so an odd count runs past the end of the array.
     */
    private static JSONObject call(String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("TokenZZKH", token == null ? "" : token);
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request r = new Request.Builder().url(System.getProperty("zzkh.server") + path).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(r).execute().body().string());
    }

    private static int beans() throws Exception {
        // Reads the balance from res.users.beanNum of the user-info reply, so it reflects the
        // server's view and not the screen's.
        return call("user/selectUserInfo", TokenUtils.getInstance().getToken()).getJSONObject("res").getJSONObject("users").getInt("beanNum");
    }

    /** Starts a 1V1 match and answers the first question wrong, up to the revive offer. */
    private void wrongFirstAnswer() {
        home();
        room("1V1答题对战");
        host.tap("匹配对手并开局");
        until("上海", 12000);
        assertTrue(host.top() instanceof GameVsActivity);
        host.tap("上海");
        until("点击复活", 8000);
    }

    private boolean checked(String option) {
        // An option counts as checked when the iv_checked mark beside it, under the same parent,
        // is visible.
        return ((View) host.find(option).getParent()).findViewById(R.id.iv_checked).getVisibility() == View.VISIBLE;
    }

    @Test
    public void matchFromHomeToResult() throws Exception {
        wrongFirstAnswer();
        // The right answer is marked and the wrong pick is not.
        assertTrue(checked("北京"));
        assertFalse(checked("上海"));
        until("复活失败 金豆送人", 15000); // no revive: the match is over
        until("挑战失败", 6000);
        host.tap("返回首页");
        host.settle(1000);
        assertTrue(host.screen(), host.top() instanceof HomeActivity2);
        // The user starts with 2000 beans and has 1900 after a lost 1V1 match; the screen must
        // show the same value as the server.
        assertEquals(1900, beans());
        assertEquals("1900", text(R.id.tv_number));
        // With no matchInfo in the reply, the user has no unfinished match left to resume.
        assertFalse(call("match/checkUserIsApply", TokenUtils.getInstance().getToken()).getJSONObject("res").has("matchInfo"));
    }

    @Test
    public void reviveCostsABeanAndTheMatchGoesOn() throws Exception {
        wrongFirstAnswer();
        host.tap("点击复活");
        until("成功复活", 3000);
        // A revive takes one bean: 1900 − 1 = 1899.
        assertEquals(1899, beans());
        until("12", 8000); // the second question's options
        assertTrue(host.top() instanceof GameVsActivity);
        host.settle(3000); // past the first question's 10 s
        // A countdown still above 0 after the first question's 10 s means the second question has
        // its own countdown.
        assertNotEquals("0", text(R.id.tv_count_down));
    }

    @Test
    public void closedMatchScreenStopsItsCountdown() {
        home();
        room("1V1答题对战");
        host.tap("匹配对手并开局");
        until("上海", 12000);
        TextView countdown = host.top().findViewById(R.id.tv_count_down);
        host.close(); // the system ends the match screen during the question
        // The countdown is read after the screen closes; if it had kept ticking, its text would
        // change during the 2.5 s that follow.
        String left = countdown.getText().toString();
        host.settle(2500);
        assertEquals(left, countdown.getText().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void matchLoadingWaveRisesWithTheCountdown() throws Exception {
        // The IM manager is initialised by hand because this activity is launched directly,
        // skipping the login flow.
        IMManager.init(RuntimeEnvironment.getApplication());
        host.launch(GameMatchLoadingActivity.class);
        host.settle(1000);
        Field amplitudes = VisualizerView.class.getDeclaredField("amplitudes");
        amplitudes.setAccessible(true);
        // Reads VisualizerView's private amplitudes list by reflection; a nonzero last entry shows
        // that the wave has been fed while the countdown runs.
        assertNotEquals(0, (int) ((LinkedList<Integer>) amplitudes.get(host.top().findViewById(R.id.visualizerView))).getLast());
    }

    @Test
    public void winShareCardShowsTheRoomNumber() {
        home();
        room("1V1答题对战");
        // substring(4) drops the four-character 房间号： prefix and leaves the bare room number.
        String num = text(R.id.tv_room_name).substring(4);
        host.tap("匹配对手并开局");
        for (String right : new String[]{"北京", "12", "H2O", "东方"}) {
            until(right, 15000);
            host.tap(right);
        }
        until("5： 1+2×3 等于多少？", 15000);
        host.tap("7"); // the option: the countdown is still at 10
        until("分享战绩得10金豆", 15000);
        host.tap("分享战绩得10金豆");
        host.settle(300);
        // The share card's code must equal the room the match was played in.
        assertEquals(num, ((TextView) host.find("tv_code")).getText().toString());
    }

    /**
     * Collects the error codes of WeChat answers of type 3 posted on the EventBus while this test
     * is registered.
     */
    private final List<Integer> payCodes = new ArrayList<>();

    @Subscribe
    public void onWeiXin(WeiXinBean answer) {
        if (answer.getType() == 3) payCodes.add(answer.getErrCode());
    }

    @Test
    public void reviveWithoutCardsAsksWeChatAndFailsUnpaid() throws Exception {
        home();
        // ruleId 3 creates the card-ranked room, which is then joined by its number through the
        // UI.
        String num = call("match/createMatch", TokenUtils.getInstance().getToken(), "ruleId", "3").getJSONObject("res").getString("matchNum");
        host.tap("输入房间号加入"); // 开黑卡排位赛, with 2 of the 3 cards left
        host.type("et_number", num);
        host.tap("确定");
        until("加入战斗", 3000);
        host.tap("加入战斗");
        until("匹配对手并开局", 3000);
        host.answerPermissions(true);
        host.tap("匹配对手并开局");
        // Registered only after the match starts, so only pay answers from the revives are
        // collected.
        EventBus.getDefault().register(this);
        for (String wrong : new String[]{"上海", "13", "CO2"}) { // the third revive finds no card
            until(wrong, 15000);
            host.tap(wrong);
            until("点击复活", 8000);
            host.tap("点击复活");
        }
        until("复活失败 金豆送人", 15000);
        EventBus.getDefault().unregister(this);
        // Exactly one WeChat answer is expected: the third revive, which finds no card, and its
        // answer is a user cancel.
        assertEquals(Collections.singletonList(BaseResp.ErrCode.ERR_USER_CANCEL), payCodes); // WeChat asked, unpaid
    }

    @Test
    public void leavingTheRoomQuitsVoiceAndRefunds() throws Exception {
        home();
        room("3V3组队答题");
        // Waits up to 5 s for the voice room, which is entered only after the audio signature
        // arrives.
        for (int i = 0; i < 25 && !ILiveRoomManager.getInstance().isEnterRoom(); i++) host.settle(200); // after the audio sig
        assertTrue(ILiveRoomManager.getInstance().isEnterRoom());
        host.tap("tv_ready_mic");
        assertEquals("关闭麦克风", text(R.id.tv_ready_mic));
        // Entering the 3V3 room holds 200 beans: 2000 − 200 = 1800.
        assertEquals(1800, beans());
        String num = text(R.id.tv_room_name).substring(4);
        host.tap("退出房间");
        host.settle(1000);
        assertTrue(host.screen(), host.top() instanceof HomeActivity2);
        assertFalse(ILiveRoomManager.getInstance().isEnterRoom());
        // Leaving the room gives the 200 beans back, and the room number can no longer be joined.
        assertEquals(2000, beans());
        host.tap("输入房间号加入");
        host.type("et_number", num);
        host.tap("确定");
        host.settle(1000);
        assertEquals("该局房间已解散", host.toasts.get(host.toasts.size() - 1));
    }

    @Test
    public void joiningByNumberWaitsForTheOwnerWhoDissolves() throws Exception {
        // A distinct WeChat code from nanoTime logs in a fresh owner account each run, so the
        // owner is never the test's own user.
        String owner = call("login/wxlogin", null, "code", "owner" + System.nanoTime()).getJSONObject("res").getString("token");
        String num = call("match/createMatch", owner, "ruleId", "2").getJSONObject("res").getString("matchNum");
        home();
        host.tap("输入房间号加入");
        host.type("et_number", num);
        host.tap("确定");
        until("加入战斗", 3000);
        host.tap("加入战斗");
        until("退出房间", 3000);
        // Waits up to 5 s for the roster to count both the owner and this user.
        for (int i = 0; i < 25 && !"2".equals(text(R.id.tv_cur_num)); i++) host.settle(200);
        assertEquals("2", text(R.id.tv_cur_num));
        assertEquals("正在等待房主开局", text(R.id.btn_card));
        assertEquals(1800, beans());
        // The owner leaves over HTTP, which dissolves the room and sends the joined user back home
        // with a refund.
        call("match/exitMatch", owner, "matchNum", num);
        until("房主已解散房间", 3000);
        host.tap("确认");
        host.settle(1000);
        assertTrue(host.screen(), host.top() instanceof HomeActivity2);
        assertEquals(2000, beans());
    }

    /**
     * Builds a broadcast message whose data is the JSON object {"info": info}; info is inserted
     * without escaping, so it must hold no quote or backslash.
     */
    private static BaseBean broadcast(String info) {
        BaseBean b = new BaseBean();
        b.setMsg(info);
        b.setMessageType("broadcast");
        b.setData("{\"info\":\"" + info + "\"}");
        return b;
    }

    @Test
    public void messagesCachedBetweenScreensAreAllDelivered() {
        final List<String> got = new ArrayList<>();
        IMManager.init(RuntimeEnvironment.getApplication());
        GameReceiveHelper helper = GameReceiveHelper.getInstance();
        // With no listener set, messages a and b have nobody to receive them, and the helper has
        // to hold them.
        helper.setListener(null); // between two screens
        helper.onResult(broadcast("a"));
        helper.onResult(broadcast("b"));
        helper.setListener(new GameReadListener() {
            @Override
            public void onBroadcast(String info) {
                got.add(info);
            }
        });
        helper.onResult(broadcast("c"));
        host.settle(500);
        helper.setListener(null);
        // All three messages must arrive once each and in order, the cached ones ahead of the live
        // one.
        assertEquals(Arrays.asList("a", "b", "c"), got);
    }

    @Test
    public void answerShownWhenOurPlayerDidNotAnswer() {
        Gson gson = new Gson();
        VsLayout vs = new VsLayout(RuntimeEnvironment.getApplication());
        vs.initData(gson.fromJson("{options:['北京','上海'],currentNum:1,total:5}", QuestionBean.class));
        // The test passes as long as this call does not throw; the opponent's selectIndex of 2
        // lies outside the two options given.
        vs.selectedData(gson.fromJson("{rightSelect:1,selectInfo:{our:{unionId:'u1',nickname:'我',selectIndex:0},"
                + "opposite:{nickname:'他',selectIndex:2}}}", AnswerBean.class));
    }

    @SuppressWarnings("unchecked")
    private static String name(RecyclerView.Adapter adapter, int from, int to) {
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(h, from);
        adapter.onBindViewHolder(h, to); // the holder recycled
        View name = h.itemView.findViewById(R.id.tv_name);
        return ((TextView) (name != null ? name : ((ViewGroup) ((ViewGroup) h.itemView).getChildAt(0)).getChildAt(0))).getText().toString(); // a badge's plate
    }

    @Test
    public void rowsShowOnlyTheirOwnMemberAndAnswer() {
        Member m = new Member();
        m.setNickname("小明");
        m.setUnionId(UserCacheConfig.getUnionId());
        Member noName = new Member();
        // Row 1 holds a null member or one with no name, so it must show an empty name rather than
        // the 小明 left over from row 0.
        assertEquals("", name(new AdapterVsUserBlueNew(Arrays.asList(m, null)), 0, 1));
        assertEquals("", name(new AdapterVsUserGreen(Arrays.asList(m, noName)), 0, 1));
        assertEquals("", name(new AdapterVsUserBlue(Arrays.asList(m, null)), 0, 1));

        AdapterVsAnswer answers = new AdapterVsAnswer();
        ArrayList<QuestionAnswerBean> rows = new ArrayList<>();
        for (int i = 0; i < 4; i++) rows.add(new QuestionAnswerBean());
        answers.setData(rows);
        int[] colors = new int[2];
        // Mode 0 is answering and mode 1 is the wait after a pick; row 2 must take a different
        // background colour in each mode.
        for (int mode = 0; mode < 2; mode++) { // answering, then the wait after a pick
            answers.setChecked(mode);
            RecyclerView.ViewHolder h = answers.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            answers.onBindViewHolder(h, 2);
            colors[mode] = ((GradientDrawable) h.itemView.findViewById(R.id.rl_background).getBackground()).getColor().getDefaultColor();
        }
        assertNotEquals(colors[1], colors[0]);
    }

    @Test
    public void notifyWithoutCountdownShowsItsContent() {
        home();
        DialogGameNotify d = new DialogGameNotify.Builder(host.top()).content("对手已离开").build();
        d.show();
        assertEquals("对手已离开", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        d.dismiss();
    }

    @Test
    public void unfinishedMatchReopensItsRoom() throws Exception {
        home();
        String num = call("match/createMatch", TokenUtils.getInstance().getToken(), "ruleId", "1").getJSONObject("res").getString("matchNum");
        // After the restart, the launcher's search for an unfinished match should reopen the ready
        // room for the match created above.
        host.restart();
        host.settle(500);
        host.answerPermissions(true);
        until("退出房间", 8000);
        assertTrue(host.top() instanceof GameReadyActivity);
        assertEquals("房间号：" + num, text(R.id.tv_room_name));
    }
}
