/*
 * Robolectric tests for the daily sign-in, the red packets, withdrawal and exchanging beans. Each
 * test starts with login() and then taps views by their text or id through the Host rule. After
 * each tap, settle() lets the app's queued work run for the given milliseconds. Results are read
 * from TextView texts or from the most recent toast. Every expected amount is the new account's
 * starting balance plus or minus what that test earned or spent.
 */
package com.lorleno.zzkh.modules.goldbean;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorleno.zzkh.Host;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.modules.HomeActivity2;
import com.lorleno.zzkh.modules.goldbean.adapter.TaskListAdapter;
import com.zs.tools.bean.TaskBean;
import com.zs.tools.utils.GsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The daily sign-in and red packets on home, the 红包 tab's withdraw, and the bean exchange page. */
@RunWith(RobolectricTestRunner.class)
public class GoldBeanTest {
    @Rule
    public final Host host = new Host();

    /** A new account (2000 beans, 5 yuan, a 新人红包) reaches home, where the sign-in dialog waits. */
    private void login() {
        // host.home() lands a new account on home; waiting for the sign-in button makes sure the
        // dialog is up before any test taps it.
        host.home();
        host.until("立即签到");
    }

    /** Signs in on the home dialog and opens every red packet offered after it. */
    private void signAndOpenPackets() {
        host.tap("立即签到");
        // Each settle gives the tap's network answer and dialog time to appear before the next
        // find.
        host.settle(500);
        assertNotNull(host.find("+10金豆"));
        host.tap("领取红包");
        host.settle(500);
        assertNotNull(host.find("新人红包一个"));
        // The loop opens however many packets are offered, because it repeats while an open button
        // can still be found. Each pass dismisses the reward dialog with 开心收下 before it looks for
        // the next button.
        while (host.find("img_open") != null) {
            host.tap("img_open");
            host.settle(500);
            assertNotNull(host.find("恭喜获得"));
            host.tap("开心收下");
            host.settle(300);
        }
    }

    /**
     * Reads the last entry of host.toasts after a 100 ms settle; with no toast recorded, size() -
     * 1 is -1 and get throws.
     */
    private String toast() {
        host.settle(100);
        return host.toasts.get(host.toasts.size() - 1);
    }

    /**
     * Casts whatever the id or text resolves to, so it only serves views that are TextViews.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void signInGrowsBeansAndRedPacketsPayMoney() {
        login();
        signAndOpenPackets();
        host.tap("红包");
        host.settle(800);
        assertEquals("8.00", text("tv_cp_value")); // 5 + 新人红包 2 + 签到红包 1
        host.tap("开黑");
        host.tap("rea_left_jindou");
        host.settle(800);
        // 2010 is the 2000 starting beans plus the +10 from signing in; at 1000 beans a yuan, 2010
        // beans make 2.01 yuan, which is what tv_duihuan must show.
        assertEquals("2010", text("tv_jindou"));
        assertEquals("可兑换： 2.01元", text("tv_duihuan"));
        assertNotNull(host.find("已签到"));
    }

    @Test
    public void anInviteSharedOnWeChatEarnsBeans() {
        login();
        host.tap("红包");
        host.settle(800);
        host.tap("生成邀请海报");
        host.settle(500);
        host.tap("微信好友");
        host.settle(1500);
        host.tap("开黑");
        host.tap("rea_left_jindou");
        host.settle(800);
        // No sign-in happens in this test, so the 20 beans above the starting 2000 come from
        // sharing the invite poster to WeChat friends alone.
        assertEquals("2020", text("tv_jindou"));
    }

    /** The first gold bean page: its sign days, signing there, and task rows reused for other tasks. */
    @Test
    public void firstGoldBeanPageSignsAndListsTasks() {
        login();
        GetGoldBeanFragment page = new GetGoldBeanFragment();
        ((FragmentActivity) host.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        host.settle(800);
        page.getView().findViewById(R.id.tv_sign).performClick();
        host.settle(800);
        for (String day : new String[]{"第1天", "第2天", "第4天", "第5天", "第6天"}) {
            assertNotNull(day, host.find(day));
        }
        // Two task rows are parsed: an invite task with userCount equal to condition (3 of 3) and
        // a daily sign task at 0 of 1.
        TaskListAdapter tasks = new TaskListAdapter(host.top(), Arrays.asList(
                GsonUtils.parseJSON("{type:4,title:'邀请3人',userCount:'3',condition:'3'}", TaskBean.ETaskListBean.class),
                GsonUtils.parseJSON("{type:1,title:'每日签到',userCount:'0',condition:'1'}", TaskBean.ETaskListBean.class)));
        // The second getView is handed the first row's view to rebind, so the assert checks a
        // recycled row that now shows the sign task: its tv_sign2 must be GONE.
        View row = tasks.getView(0, null, null); // 已完成
        tasks.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.tv_sign2).getVisibility());
    }

    /** The server's sign time (seconds) must read as today, so the next start does not ask again. */
    @Test
    public void nextStartAfterSigningAsksNoMore() {
        login();
        signAndOpenPackets();
        // restart relaunches the app and grants the permission prompt at start; landing on
        // HomeActivity2 without 立即签到 shows that the stored sign time was read as today.
        host.restart();
        host.settle(500);
        host.answerPermissions(true);
        host.settle(1500);
        assertTrue(host.top() instanceof HomeActivity2);
        assertNull(host.find("立即签到"));
    }

    @Test
    public void withdrawTakesOnlyWhatTheBalanceHolds() {
        login();
        host.tap("红包");
        host.settle(800);
        host.tap("提现");
        host.settle(800);
        host.tap("立即提现");
        // With no amount picked, 立即提现 toasts at once. The 10元 option is over the 5 yuan balance
        // and is refused when tapped. 5元 equals the balance, so it succeeds and leaves 0.00, with
        // the request listed as 提现中.
        assertEquals("请选择提现金额", toast());
        host.tap("10元");
        assertEquals("余额不足", toast());
        host.tap("5元");
        host.tap("立即提现");
        host.settle(1000);
        assertEquals("申请成功！", toast());
        assertEquals("0.00", text("tv_cp_value"));
        host.tap("提现记录");
        host.settle(800);
        assertNotNull(host.find("提现中"));
    }

    /** 1000 beans make 1 yuan; below 1000 the page refuses. */
    @Test
    public void beansExchangeForMoneyWhileThereAreAThousand() {
        login();
        host.launch(ExchangePrizesActivity.class);
        host.settle(500);
        // Each 兑换 takes 1000 beans, so the balance goes 2000 → 1000 → 0; a third tap finds fewer
        // than 1000 and is refused with a toast.
        for (String left : new String[]{"1000", "0"}) {
            host.tap("兑换");
            host.settle(800);
            assertEquals(left, text("tv_jindou"));
            // The int division turns 1000 into "1" and 0 into "0", so the expected labels are
            // 1.00元 and then 0.00元.
            assertEquals("可兑换： " + Integer.parseInt(left) / 1000 + ".00元", text("tv_duihuan"));
        }
        host.tap("兑换");
        assertEquals("金豆不满1000，不能兑换", toast());
    }

    @Test
    public void signDaysPageSigns() {
        login();
        host.launch(ExchangePrizesActivity.class);
        host.settle(500);
        host.tap("tv_sign");
        host.settle(800);
        // Signing on this page turns the tv_sign button's own text into 已签到.
        assertEquals("已签到", text("tv_sign"));
        for (String day : new String[]{"第1天", "第2天", "第4天", "第5天", "第6天"}) {
            assertNotNull(day, host.find(day)); // the cells rebound after signing keep their day
        }
    }
}
