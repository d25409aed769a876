/*
 * Tests the start of the app end to end against the local server. It covers the way from the
 * launcher through WeChat login and phone binding to the four-tab home screen, a restart that
 * reuses the saved login, and a refused SMS code.
 */
package com.lorleno.zzkh.app;

import android.widget.TabWidget;

import com.lorleno.zzkh.Host;
import com.lorleno.zzkh.modules.HomeActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: launcher, WeChat login through the stand-ins, phone binding, home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Host host = new Host();

    /** Splash, permissions, update check, then the login screen with its WeChat button tapped. */
    private void toPhonePopup() {
        host.launch(SplashActivity.class);
        host.settle(500);
        host.answerPermissions(true);
        host.settle(1500);
        // The splash screen must have moved on to login within the 2 s allowed.
        assertTrue(host.top() instanceof LoginActivity);
        host.tap("微信登录");
        host.settle(1500);
        // 10000000 + nextInt(89999999) always has 8 digits, so the number has 11.
        host.type("et_phone_num", "138" + (10000000 + new java.util.Random().nextInt(89999999))); // one account a phone
        host.tap("获取验证码");
        host.settle(500);
    }

    @Test
    public void launcherGoesThroughWeChatLoginAndPhoneToHome() {
        host.home();
        assertTrue(host.top() instanceof HomeActivity2);
        TabWidget tabs = host.top().findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());
    }

    @Test
    public void savedTokenGoesStraightHome() {
        // Logs in fully first, so the restart starts with a stored token in this process.
        launcherGoesThroughWeChatLoginAndPhoneToHome();
        host.restart();
        host.settle(500);
        host.answerPermissions(true);
        host.settle(1500);
        assertTrue(host.top() instanceof HomeActivity2);
        // Only the home activity remains, so the splash screen finished instead of staying beneath
        // it.
        assertEquals(1, host.stack.size());
    }

    @Test
    public void wrongCodeIsRefused() {
        toPhonePopup();
        // Picks a code that differs from the last one the server sent, so the code is always
        // wrong.
        host.type("et_code", "0000".equals(server.GameServer.lastSmsCode) ? "1111" : "0000");
        host.tap("确认");
        host.settle(500);
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("验证码错误", host.toasts.get(host.toasts.size() - 1));
        // The code field is still shown, so the user can try again.
        assertNotNull(host.find("et_code"));
    }
}
