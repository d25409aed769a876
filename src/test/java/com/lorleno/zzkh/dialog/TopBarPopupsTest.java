/*
 * Each test starts on the platform home screen of a new account and opens one of the top bar's
 * popups by tapping its view, then reads results from what the screen shows. The goods list sells
 * cards for beans. The card popup buys card packs over WeChat pay, and the test run leaves that
 * purchase unpaid. Sharing adds free beans, and the wallet withdraws money only when the right SMS
 * code is entered. The tests rely on the account's starting amounts of 2000 beans, 3 cards and 5
 * yuan to work out the values they expect.
 */
package com.lorleno.zzkh.dialog;

import android.support.v7.widget.RecyclerView;

import com.lorleno.zzkh.Host;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.dialog.adapter.AdapterPopBuyCard;
import com.lorleno.zzkh.platform.HomeActivityNew;
import com.lorleno.zzkh.platform.bean.CardBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The platform top bar's popups: beans (goods, free beans by sharing), cards (WeChat pay) and wallet. */
@RunWith(RobolectricTestRunner.class)
public class TopBarPopupsTest {
    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        host.home();
        host.launch(HomeActivityNew.class); // a new account: 2000 beans, 3 cards, 5 yuan
        host.settle(800);
    }

    /**
     * Returns the newest toast after a short settle; with no toast shown yet, the index becomes -1
     * and the list lookup throws.
     */
    private String toast() {
        host.settle(100);
        return host.toasts.get(host.toasts.size() - 1);
    }

    /** Taps 兑换 on row i of the goods (i: 1, 5, 10 cards for 100, 450, 850 beans). */
    private void exchange(int i) {
        ((RecyclerView) host.find("rv_card")).getChildAt(i).findViewById(R.id.tv_conversion).performClick();
        host.settle(800);
    }

    @Test
    public void beansBuyGoodsWhileTheyLast() {
        host.tap("fl_peas");
        host.settle(800);
        // Row 2 sells 10 cards for 850 beans: 2000 − 850 = 1150 beans and 3 + 10 = 13 cards.
        exchange(2);
        assertNotNull(host.find("兑换成功"));
        assertNotNull(host.find("开黑卡 13"));
        assertNotNull(host.find("金豆 1150个"));
        host.back();
        // A second 850-bean purchase leaves 1150 − 850 = 300 beans and 23 cards.
        exchange(2);
        host.back();
        // Row 1 costs 450, more than the 300 left, so the card count must stay at 23.
        exchange(1); // 300 left: refused before asking the server
        assertNotNull(host.find("金豆不足"));
        assertNotNull(host.find("开黑卡 23"));
    }

    @Test
    public void buyingCardsIsLeftUnpaid() {
        host.tap("fl_card_num");
        host.settle(800);
        host.tap("立即购买");
        host.settle(800);
        // Without a completed WeChat payment the purchase is cancelled, so the change log stays
        // empty and the cards stay at 3.
        assertEquals("取消购卡", toast());
        host.tap("黑卡变化记录");
        host.settle(800);
        assertNotNull(host.find("暂无记录"));
        assertNotNull(host.find("开黑卡 3"));
    }

    @Test
    public void cardPackPickedLowerIsResetByAShorterList() {
        host.tap("fl_card_num");
        host.settle(800);
        RecyclerView rv = (RecyclerView) host.find("rv_card");
        AdapterPopBuyCard adapter = (AdapterPopBuyCard) rv.getAdapter();
        CardBean first = adapter.getCurCheckBean();
        // Picking the last pack moves the selection to a position that the one-row list set next
        // will not have.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        adapter.setData(Collections.singletonList(first));
        // After the shorter list is set, the selection must be the list's only bean rather than a
        // stale or out-of-range one.
        assertSame(first, adapter.getCurCheckBean());
    }

    @Test
    public void inviteShareCardShowsTheInviteQrCode() {
        DialogShareInav dialog = new DialogShareInav(host.top());
        dialog.show();
        host.settle(1500);
        // The QR image is loaded asynchronously, so the wait above must finish before the drawable
        // is checked.
        assertNotNull(((android.widget.ImageView) dialog.findViewById(R.id.iv_code)).getDrawable());
    }

    @Test
    public void sharingToWeChatEarnsFreeBeans() {
        host.tap("fl_peas");
        host.settle(800);
        host.tap("免费领金豆");
        host.settle(800);
        host.tap("去分享");
        host.tap("ll_share_wx");
        host.settle(1000);
        // One share adds 20 beans: 2000 + 20 = 2020.
        assertNotNull(host.find("金豆 2020个"));
    }

    @Test
    public void walletWithdrawsOnlyWithTheSmsCode() {
        host.tap("fl_balance");
        host.settle(500);
        host.tap("获取验证码");
        host.settle(500);
        host.type("et_money", "2");
        // Types whichever of two codes differs from the last SMS code the server sent, so this
        // attempt is sure to fail.
        host.type("et_code", "0000".equals(server.GameServer.lastSmsCode) ? "1111" : "0000");
        host.tap("申请提现");
        host.settle(1000);
        assertNotNull(host.find("申请失败"));
        // The failure dialog must be dismissed before the form can be used again.
        host.latestDialog().dismiss();
        host.type("et_code", "{sms}");
        host.tap("申请提现");
        host.settle(1000);
        assertNotNull(host.find("申请成功"));
        // Withdrawing 2 of the 5 yuan leaves 3.0.
        assertNotNull(host.find("钱包3.0元"));
    }
}
