package com.lorleno.zzkh.app;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorleno.zzkh.Host;
import com.lorleno.zzkh.R;
import com.zs.tools.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WebView home: the page's js:// calls reach WeChat and the answers go back to the page. */
@RunWith(RobolectricTestRunner.class)
public class WebHomeTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void pageCallsGoToWeChatAndAnswersBackToThePage() throws Exception {
        host.launch(SplashActivity.class); // the update check gives the server address
        host.settle(500);
        host.answerPermissions(true);
        host.settle(1500);
        // Closing the splash first means host.top() below returns the home activity rather than
        // the splash.
        host.close();
        host.launch(HomeActivity.class);
        WebView web = host.top().findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        assertEquals(Constants.Root_Url, page.getLastLoadedUrl());
        WebViewClient client = page.getWebViewClient();
        // Returning false lets the WebView load an ordinary page under the root URL itself.
        assertFalse(client.shouldOverrideUrlLoading(web, Constants.Root_Url + "rank"));
        assertTrue(client.shouldOverrideUrlLoading(web, "js://pay?data=%7B%22prepayid%22%3A%22p1%22%7D"));
        host.settle(500);
        // The pay result is written back into the page as a paySuccess call, here with false
        // because no payment completed.
        assertEquals("javascript:paySuccess(false)", page.getLastEvaluatedJavascript());
        client.shouldOverrideUrlLoading(web, "js://auth");
        host.settle(500);
        // The login answer's argument is only required to be one run of word characters in single
        // quotes, so any such code matches.
        assertTrue(page.getLastEvaluatedJavascript().matches("javascript:weixinlogin\\('\\w+'\\)"));
        for (int i = 0; i < 2; i++) { // volume keys are no exit presses
            host.top().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        // Two volume presses would be enough for a double-press exit, so the activity must still
        // be running and the exit toast must never have appeared.
        assertFalse(host.top().isFinishing());
        assertFalse(host.toasts.contains("再按一次退出"));
    }
}
