/*
 * Exercises NetWorkUtils against a local MockWebServer. Each test queues a reply, makes the call
 * with a Rec, and compares the ordered callback names Rec records with the expected list. Replies
 * follow a code/message/res envelope. The tests cover how res is delivered by its shape, error
 * codes, bodies that are not JSON, HTTP and connection failures, JSON parameters, the
 * login-expired code and the per-URL reply cache. NetWorkUtils.init runs before any request, and
 * network replies reach Rec through the main looper, which Rec.await drives.
 */
package com.zs.netlibrary.http;

import android.app.Application;
import android.os.Looper;

import com.zs.netlibrary.NetApplication;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.netlibrary.sql.HttpSqlHelper;
import com.zs.netlibrary.sql.Httpcache;
import com.zs.tools.AppContext;
import com.zs.tools.Constants;
import com.zs.tools.utils.UserCacheConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library needs no app class
public class NetWorkUtilsTest {
    /**
     * JUnit makes a new test instance per method, so each test starts its own server on a fresh
     * port.
     */
    private final MockWebServer server = new MockWebServer();

    /** Records the callbacks a reply leads to. */
    public static class Rec extends ResultCallback {
        /**
         * Holds callback names in arrival order, such as status:0 or err:500:bad, so one
         * assertEquals checks both which callbacks ran and in what order.
         */
        public final List<String> ev = new ArrayList<>();

        public Rec() {
        }

        /**
         * The resName given here makes the base class hand over that single field of res as a
         * string, as the name case in formPostSuccessDeliversRes shows.
         */
        Rec(String resName) {
            super(resName);
        }

        /** Lets OkHttp work and runs the reply posted to the main looper. */
        public Rec await() throws InterruptedException {
            // Stops once complete is recorded or after 1000 rounds of about 10 ms, roughly ten
            // seconds. Idling between sleeps runs whatever OkHttp's thread has posted to the main
            // looper in the meantime.
            for (int i = 0; i < 1000 && !ev.contains("complete"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }

        @Override public void onNetComplete() { ev.add("complete"); }
        @Override protected void onStatusReceived(int code, String msg) { ev.add("status:" + code); }
        @Override protected void onDataFine(JSONObject o) { ev.add("obj:" + o); }
        @Override protected void onDataFine(JSONArray a) { ev.add("arr:" + a); }
        @Override public void onDataFine(String s) { ev.add("str:" + s); }
        @Override public void onErrorMsg(int code, String msg) { ev.add("err:" + code + ":" + msg); }
        @Override public void onFailed() { ev.add("failed"); }
    }

    @Before
    public void setUp() throws Exception {
        AppContext.appContext = RuntimeEnvironment.getApplication();
        NetWorkUtils.init(AppContext.appContext);
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private List<String> post(String url, String tag, String reply, Rec rec) throws Exception {
        server.enqueue(new MockResponse().setBody(reply));
        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        NetWorkUtils.postForm(url, params, tag, rec);
        return rec.await().ev;
    }

    @Test
    public void formPostSuccessDeliversRes() throws Exception {
        // "null" stands for an unset root URL and is replaced by the saved one
        TokenUtils.getInstance().saveRootUrl(server.url("").toString().replaceAll("/$", ""));
        assertEquals(asList("complete", "status:0", "obj:{\"a\":1}"),
                post("null/form", "", "{\"code\":0,\"message\":\"ok\",\"res\":{\"a\":1}}", new Rec()));
        RecordedRequest req = server.takeRequest();
        assertEquals("POST /form", req.getMethod() + " " + req.getPath());
        assertEquals("k=v", req.getBody().readUtf8());
        // A JSON array in res goes to the JSONArray overload, and code 10000 is reported as a
        // status just as 0 is.
        assertEquals(asList("complete", "status:10000", "arr:[1,2]"),
                post(server.url("/a").toString(), "", "{\"code\":10000,\"message\":\"ok\",\"res\":[1,2]}", new Rec()));
        assertEquals(asList("complete", "status:0", "str:x"),
                post(server.url("/b").toString(), "", "{\"code\":0,\"message\":\"ok\",\"res\":{\"name\":\"x\"}}", new Rec("name")));
    }

    @Test
    public void errorCodeNonJsonAndNetworkFailure() throws Exception {
        String url = server.url("/e").toString();
        assertEquals(asList("complete", "status:500", "err:500:bad"),
                post(url, "", "{\"code\":500,\"message\":\"bad\"}", new Rec()));
        // A body that is not JSON skips the status step and arrives whole as a string.
        assertEquals(asList("complete", "str:oops"), post(url, "", "oops", new Rec()));
        // HTTP 404 counts as a failure. onFailed comes before onNetComplete, the reverse of the
        // order seen for a reply that was read.
        server.enqueue(new MockResponse().setResponseCode(404));
        Rec got = new Rec();
        NetWorkUtils.get(url, got);
        assertEquals(asList("failed", "complete"), got.await().ev);
        server.enqueue(new MockResponse().setResponseCode(404));
        Rec down = new Rec();
        NetWorkUtils.dowmloadFile(url, new HashMap<String, String>(), down);
        assertEquals(asList("failed", "complete"), down.await().ev);
        // With the server down, the form post and the image upload cannot connect, so each reports
        // failed, then complete.
        server.shutdown();
        Rec rec = new Rec();
        NetWorkUtils.postForm(url, new HashMap<String, String>(), rec);
        assertEquals(asList("failed", "complete"), rec.await().ev);
        Rec up = new Rec();
        NetWorkUtils.postImgFileForm(url, "a.png", File.createTempFile("head", ".png"), new HashMap<String, Object>(), up);
        assertEquals(asList("failed", "complete"), up.await().ev);
    }

    static class Model {
        int a;
    }

    @Test
    public void jsonParamsModelMismatchAndBareRoot() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        NetWorkUtils.postJson(server.url("/j").toString(), new JSONObject("{\"n\":1,\"b\":true}"), new Rec());
        // The JSON fields are sent as a URL-encoded form, not as a JSON body.
        assertEquals("b=true&n=1", server.takeRequest().getBody().readUtf8());
        String reply = "{\"code\":0,\"message\":\"ok\",\"res\":{\"a\":\"x\"}}";
        server.enqueue(new MockResponse().setBody(reply));
        Rec rec = new Rec();
        NetWorkUtils.get(server.url("/m").toString(), Model.class, rec);
        // Model.a is an int but res gives "x". The object callback still gets res, and then the
        // whole reply text is passed to onDataFine(String).
        assertEquals(asList("complete", "status:0", "obj:{\"a\":\"x\"}", "str:" + reply), rec.await().ev);
        // A root without a scheme keeps host and port as its IP once the trailing slash is
        // dropped.
        NetApplication.getInstance().setRootUrl("10.0.0.1:8080/");
        assertEquals("10.0.0.1:8080", NetApplication.getInstance().getRootIp());
    }

    @Test
    public void loginExpiredLogsOutExceptForSplash() throws Exception {
        String url = server.url("/x").toString(), expired = "{\"code\":12002,\"message\":\"expired\"}";
        TokenUtils.getInstance().saveToken("t1");
        UserCacheConfig.getUserSharedPreference().edit().putInt(UserCacheConfig.ID, 7).commit();
        // With the tag splash, code 12002 is reported as an ordinary error, and the saved token
        // and user id stay.
        assertEquals(asList("complete", "status:12002", "err:12002:expired"), post(url, "splash", expired, new Rec()));
        assertEquals("t1", server.takeRequest().getHeader("TokenZZKH"));
        assertEquals(7, UserCacheConfig.getUserId());

        // Without that tag, the same code reports only its status, clears the token and user id,
        // and starts the activity for ACTION_LOGIN.
        assertEquals(asList("complete", "status:12002"), post(url, "", expired, new Rec()));
        assertEquals("", TokenUtils.getInstance().getToken());
        assertEquals(0, UserCacheConfig.getUserId());
        assertEquals(Constants.ACTION_LOGIN, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void cachedReplyIsServedWithoutNetwork() throws Exception {
        String url = server.url("/cached").toString(), reply = "{\"code\":0,\"message\":\"ok\",\"res\":{\"a\":1}}";
        Httpcache row = new Httpcache();
        // A cache row whose content is this URL marks that URL's replies for caching.
        row.setContent(url);
        HttpSqlHelper.getIns().init(new ArrayList<>(Collections.singletonList(row)));
        post(url, "", reply, new Rec());
        Rec again = new Rec();
        NetWorkUtils.postForm(url, new HashMap<String, String>(), again);
        // This is checked without await because the stored reply is delivered inside postForm
        // itself. The server saw only the first request.
        assertEquals(asList("complete", "status:0", "obj:{\"a\":1}"), again.ev);
        assertEquals(1, server.getRequestCount());
    }
}
