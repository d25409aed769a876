/*
 * Robolectric tests for the platform home (HomeActivityNew), its rule screen, room search and the
 * banner web page. platformHome gives each test a newly logged-in player and then launches the
 * platform home directly. createRoom continues from there through an index entry, a rule and 加入战斗
 * to the game ready screen, and returns the four-digit room number. The index and rule lists are
 * horizontal RecyclerViews with the id rv, so an item is scrolled into view before it is tapped by
 * its text.
 */
package com.lorleno.zzkh.platform;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorleno.zzkh.Host;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.GameReadyActivity;
import com.zs.netlibrary.http.request.impl.TokenUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform screens: index list, rules, room search and banners. */
@RunWith(RobolectricTestRunner.class)
public class PlatformScreensTest {
    @Rule
    public final Host host = new Host();

    /** Logs a new player in through the launcher, then opens the platform home. */
    private void platformHome() {
        // The first close and the logout give a fresh account; the second close removes the app's
        // own home before the platform home is launched.
        host.close();
        Host.loggedOut();
        host.home();
        host.close();
        host.launch(HomeActivityNew.class);
        host.settle(1000);
    }

    /** An index entry, its rules, one rule joined: the room is made and its ready screen opens. */
    private String createRoom(int entry, String rule) {
        platformHome();
        // Entry 0 is found by its 排位赛 text, any other entry by 开黑房间.
        tapItem(entry, entry == 0 ? "排位赛" : "开黑房间");
        host.settle(1000);
        assertTrue(host.top() instanceof RuleActivity);
        // The rule is scrolled to the same position as the entry.
        tapItem(entry, rule);
        host.tap("加入战斗");
        host.settle(1000);
        assertTrue(host.top() instanceof GameReadyActivity);
        String room = ((TextView) host.find("tv_room_name")).getText().toString();
        // The label must be 房间号： plus exactly four digits; substring(4) drops the four-character
        // prefix, so 房间号：1234 gives 1234.
        assertTrue(room, room.matches("房间号：\\d{4}"));
        return room.substring(4);
    }

    /** Scrolls the screen's horizontal list to an item and taps it. */
    private void tapItem(int position, String text) {
        ((RecyclerView) host.find("rv")).scrollToPosition(position);
        host.settle(200);
        host.tap(text);
    }

    @Test
    public void cardRuleOfAnIndexEntryCreatesARoom() {
        createRoom(0, "开黑卡排位赛");
    }

    @Test
    public void ruleScreenWithoutAnIndexEntryListsEveryRule() {
        platformHome();
        host.launch(RuleActivity.class);
        host.settle(1000);
        assertEquals(3, ((RecyclerView) host.find("rv")).getAdapter().getItemCount()); // both entries' rules
    }

    @Test
    public void roomSearchNeedsFourDigitsAndJoinsAnotherPlayersRoom() {
        // One player makes the room; platformHome then logs in a new player, who joins it by
        // number.
        String room = createRoom(1, "3V3组队答题");
        platformHome();
        // A two-digit number brings up the error dialog, which is dismissed before the real number
        // is typed.
        host.type("et_search_match", "12");
        host.tap("加入房间");
        assertNotNull(host.find("请输入正确的房间号！"));
        host.latestDialog().dismiss();
        host.type("et_search_match", room);
        host.tap("加入房间");
        host.settle(1000);
        host.tap("加入战斗");
        host.settle(1000);
        assertTrue(host.top() instanceof GameReadyActivity);
        assertNotNull(host.find("房间号：" + room));
    }

    @Test
    public void bannerPageGetsTheTokenOnlyOnItsOwnSiteAndGoesBackHome() {
        platformHome();
        HomeActivityNew home = (HomeActivityNew) host.top();
        host.tap("iv_banner");
        host.settle(500);
        WebView web = host.top().findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        String url = page.getLastLoadedUrl();
        // The banner page is loaded from the local server on port 18080.
        assertTrue(url.startsWith("http://127.0.0.1:18080/"));
        WebBannerActivity.JsCallAndroid android = (WebBannerActivity.JsCallAndroid) page.getJavascriptInterface("Android");
        // After a page start on its own site, AD_getToken returns the saved token. After a start
        // on another host it returns null.
        page.getWebViewClient().onPageStarted(web, url, null);
        assertEquals(TokenUtils.getInstance().getToken(), android.AD_getToken(""));
        page.getWebViewClient().onPageStarted(web, "http://example.com/", null);
        assertNull(android.AD_getToken(""));
        android.AD_backHomePage("");
        host.settle(500);
        // AD_backHomePage opens a new HomeActivityNew instead of returning to the one that was
        // left.
        assertTrue(host.top() instanceof HomeActivityNew && host.top() != home);
    }
}
