/*
 * Checks that cookies set by a reply are stored by CookiesManager and sent back. The first GET
 * carries no Cookie, and its reply sets sid=abc for an hour. A new CookiesManager still returns
 * that cookie for the same URL but not for another host, so the store outlives one instance. The
 * second GET sends the cookie, the second reply expires it with Max-Age=0, and the third GET again
 * carries none.
 */
package com.zs.netlibrary.http.request.impl;

import android.app.Application;

import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.NetWorkUtilsTest.Rec;
import com.zs.tools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library needs no app class
public class CookiesManagerTest {

    /**
     * Blocks until the GET has completed, so the server's recorded requests can be read in order.
     */
    private static void get(String url) throws Exception {
        Rec rec = new Rec();
        NetWorkUtils.get(url, rec);
        rec.await();
    }

    @Test
    public void cookieIsKeptAndSentBackToItsHostUntilExpired() throws Exception {
        AppContext.appContext = RuntimeEnvironment.getApplication();
        NetWorkUtils.init(AppContext.appContext);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=abc; Max-Age=3600").setBody("{}"));
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=; Max-Age=0").setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        String url = server.url("/c").toString();

        get(url);
        assertNull(server.takeRequest().getHeader("Cookie"));
        // stored, so a new jar (a new run) has it, for this host only
        assertEquals("sid=abc", new CookiesManager().loadForRequest(HttpUrl.get(url)).get(0).toString().split(";")[0]);
        assertTrue(new CookiesManager().loadForRequest(HttpUrl.get("http://other.example/")).isEmpty());
        get(url);
        assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"));
        get(url);
        assertNull(server.takeRequest().getHeader("Cookie"));
        server.shutdown();
    }
}
