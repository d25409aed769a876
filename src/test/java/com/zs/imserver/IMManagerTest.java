package com.zs.imserver;

import android.app.Application;
import android.os.Looper;

import com.zs.imserver.bean.BaseBean;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
    private final List<BaseBean> got = new CopyOnWriteArrayList<>();
    private final List<String> sent = new CopyOnWriteArrayList<>();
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
                    sent.add(r.getBody().readUtf8() + "|" + r.getHeader("TokenZZKH"));
                    return new MockResponse().setBody("{\"code\":0,\"res\":{\"messageType\":\"select\",\"data\":{\"position\":1}}}");
                }
                if (r.getPath().startsWith("/websocket/get") && r.getPath().contains("roomNum=12&msgId=0"))
                    return new MockResponse().setBody("{\"msgId\":5,\"res\":{\"messageType\":\"start\",\"data\":{\"countdown\":3}}}");
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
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
        assertEquals(3, new org.json.JSONObject(start.getData()).getInt("countdown"));
        RecordedRequest init = server.takeRequest(5, TimeUnit.SECONDS);
        while (init != null && !init.getPath().startsWith("/websocket/init")) init = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(init.getBody().readUtf8().contains("roomNum=12"));

        IMManager.getInstance().sendMessage("{\"roomNum\":\"12\",\"messageType\":\"mineSelect\",\"selectIndex\":2}", callback());
        assertEquals("ok", result[0]);
        assertNotNull(await("select"));
        String body = sent.get(0);
        assertTrue(body, body.contains("messageType=mineSelect") && body.contains("selectIndex=2") && body.endsWith("|tk"));
    }

    @Test
    public void afterDestroyAndUnregisterNothingIsSentOrDelivered() throws Exception {
        IMManager.getInstance().initHttpRoom("12", 3, false);
        assertNotNull(await("start"));
        IMManager.getInstance().onDestroy();
        IMManager.getInstance().sendMessage("{\"roomNum\":\"12\",\"messageType\":\"save\"}", callback());
        assertEquals(-1, result[0]);

        IMManager.getInstance().unRegisterReceiver("t");
        shadowOf(Looper.getMainLooper()).idle();
        got.clear();
        BaseBean bean = new BaseBean();
        bean.setMessageType("gameResult");
        IMManager.getInstance().channelRead(bean);
        shadowOf(Looper.getMainLooper()).idle();
        for (BaseBean b : got) assertNull(b.getMessageType());
        assertTrue(sent.isEmpty());
    }
}
