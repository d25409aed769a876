/*
 * Tests the IM layer against a MockWebServer that plays the HTTP socket endpoints. /websocket/send
 * records each form with its TokenZZKH header, except that selectIndex=9 gets error code 11000.
 * /websocket/get answers room 12's poll from msgId 0 with a start message, and anything else gets
 * {}. setUp points Constants.Socket_Url at the server, saves the token tk, initialises IMManager
 * and registers a MatchReceiver under the key t that collects every BaseBean into got. The waiting
 * helpers idle the main looper and sleep 50 ms at a time, up to 5 s, so deliveries posted to it
 * can run.
 */
package com.zs.imserver;

import android.app.Application;
import android.os.Looper;

import com.zs.imserver.bean.BaseBean;
import com.zs.imserver.client.websocket.MyWebSocketClient;
import com.zs.imserver.ilive.ILiveRoomHelper;
import com.zs.imserver.ilive.IliveUtils;
import com.zs.imserver.ilive.inteface.IRoomView;
import com.zs.imserver.ilive.widget.AvView;
import com.zs.imserver.receiver.MatchReceiver;
import com.zs.imserver.send.ImCallback;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.tools.AppContext;
import com.zs.tools.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write lists, because the dispatcher and the receiver add to them from threads other
     * than the test's.
     */
    private final List<BaseBean> got = new CopyOnWriteArrayList<>();
    private final List<String> sent = new CopyOnWriteArrayList<>();
    /**
     * A one-slot holder, so the anonymous callbacks can store "ok" or an error code for the test
     * to read.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.appContext = app;
        NetWorkUtils.init(app);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (r.getPath().startsWith("/websocket/send")) {
                    String form = r.getBody().readUtf8();
                    if (form.contains("selectIndex=9")) return new MockResponse().setBody("{\"code\":11000,\"message\":\"选项错误\"}");
                    sent.add(form + "|" + r.getHeader("TokenZZKH"));
                    return new MockResponse().setBody("{\"code\":0,\"res\":{\"messageType\":\"select\",\"data\":{\"position\":1}}}");
                }
                // Only the poll for room 12 from msgId 0 gets a message; polls with any other
                // msgId fall through to {}.
                if (r.getPath().startsWith("/websocket/get") && r.getPath().contains("roomNum=12&msgId=0"))
                    return new MockResponse().setBody("{\"msgId\":5,\"res\":{\"messageType\":\"start\",\"data\":{\"countdown\":3}}}");
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        // Set before IMManager.init and the room calls, so every request goes to the mock server.
        Constants.Socket_Url = server.url("/").toString();
        TokenUtils.getInstance().saveToken("tk");
        IMManager.init(app);
        IMManager.getInstance().registerReceiver("t", MatchReceiver.class, new MatchReceiver.MyResultReceiver(new ResultCallback<BaseBean>() {
            @Override
            public void onResult(BaseBean bean) {
                got.add(bean);
            }
        }));
    }

    @After
    public void tearDown() throws Exception {
        IMManager.getInstance().unRegisterReceiver("t");
        IMManager.getInstance().onDestroy();
        server.shutdown();
    }

    /**
     * Returns the first collected bean of the given type, or null after 100 rounds of about 50 ms
     * each.
     */
    private BaseBean await(String type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (BaseBean b : got) if (type.equals(b.getMessageType())) return b;
            Thread.sleep(50);
        }
        return null;
    }

    private ImCallback callback() {
        return new ImCallback() {
            @Override
            public void onSuccess(Object data) {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String desc) {
                result[0] = code;
            }
        };
    }

    @Test
    public void roomMessageReachesMatchReceiverAndSendPostsForm() throws Exception {
        IMManager.getInstance().initHttpRoom("12", 3, false);
        BaseBean start = await("start");
        assertNotNull(start);
        // getData is a JSON string; its countdown of 3 is the one the mock's start message
        // carries.
        assertEquals(3, new org.json.JSONObject(start.getData()).getInt("countdown"));
        RecordedRequest init = server.takeRequest(5, TimeUnit.SECONDS);
        while (init != null && !init.getPath().startsWith("/websocket/init")) init = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(init.getBody().readUtf8().contains("roomNum=12"));

        IMManager.getInstance().sendMessage("{\"roomNum\":\"12\",\"messageType\":\"mineSelect\",\"selectIndex\":2}", callback());
        // The assert expects onSuccess to have run before sendMessage returns.
        assertEquals("ok", result[0]);
        assertNotNull(await("select"));
        String body = sent.get(0);
        // Each entry is the form, then "|", then the token header; ending in |tk proves the saved
        // token was sent.
        assertTrue(body, body.contains("messageType=mineSelect") && body.contains("selectIndex=2") && body.endsWith("|tk"));

        IMManager.getInstance().sendMessage("{\"roomNum\":\"12\",\"messageType\":\"mineSelect\",\"selectIndex\":9}", callback());
        // selectIndex=9 gets code 11000 from the mock, and the manager must log a line beginning
        // "send failed: ".
        assertTrue(logged("send failed: "));
    }

    /** Waits up to 5 s for IMManager to log a line starting with start. */
    private boolean logged(String start) throws InterruptedException {
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IMManager")) if (item.msg.startsWith(start)) return true;
        }
        return false;
    }

    @Test
    public void aWebSocketThatNeverOpensReportsChannelInactive() throws Exception {
        // The test expects nothing to answer at port 1, so the socket never opens and the client
        // must log channelInactive.
        new MyWebSocketClient("ws://127.0.0.1:1/", Executors.newSingleThreadScheduledExecutor(), IMManager.getInstance())
                .initHttpRoom("12", 3, false, callback());
        assertTrue(logged("channelInactive"));
    }

    @Test
    public void roomCallbacksReachTheLatestRoomView() {
        final List<String> calls = new ArrayList<>();
        IRoomView[] views = new IRoomView[2];
        for (int i = 0; i < 2; i++) {
            final String name = "view" + i + ".";
            // Each IRoomView is a dynamic proxy that records its name and the method called;
            // setRootView runs twice, so only views[1] may receive callbacks.
            views[i] = (IRoomView) Proxy.newProxyInstance(IRoomView.class.getClassLoader(), new Class[]{IRoomView.class}, (p, m, a) -> calls.add(name + m.getName()));
            IliveUtils.getInstance().setRootView(new AvView(RuntimeEnvironment.getApplication()), views[i]);
        }
        IliveUtils.getInstance().joinRoom(5, "key");
        IliveUtils.getInstance().quitRoom();
        new ILiveRoomHelper(views[1]).onRoomDisconnect(1001, "dropped");
        assertEquals(Arrays.asList("view1.onEnterRoom", "view1.onQuitRoomSuccess", "view1.onRoomDisconnect"), calls);
    }

    @Test
    public void afterDestroyAndUnregisterNothingIsSentOrDelivered() throws Exception {
        IMManager.getInstance().initHttpRoom("12", 3, false);
        assertNotNull(await("start"));
        IMManager.getInstance().onDestroy();
        // After onDestroy a send must fail at once with code -1.
        IMManager.getInstance().sendMessage("{\"roomNum\":\"12\",\"messageType\":\"save\"}", callback());
        assertEquals(-1, result[0]);

        IMManager.getInstance().unRegisterReceiver("t");
        shadowOf(Looper.getMainLooper()).idle();
        got.clear();
        BaseBean bean = new BaseBean();
        bean.setMessageType("gameResult");
        IMManager.getInstance().channelRead(bean);
        shadowOf(Looper.getMainLooper()).idle();
        // Once t is unregistered, the gameResult bean must not reach the callback; any bean left
        // in got must have no message type.
        for (BaseBean b : got) assertNull(b.getMessageType());
        // An empty sent list shows that nothing reached /websocket/send after onDestroy.
        assertTrue(sent.isEmpty());
    }
}
