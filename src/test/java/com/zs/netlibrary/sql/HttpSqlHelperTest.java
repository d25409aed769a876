/*
 * Checks HttpSqlHelper's reply cache, which is keyed by the configured URL paths. A full URL made
 * of the root, zzkhapi and the path is stored under that path. A path that is not configured is
 * neither stored nor readable and reads as null. Re-initialising with the same version keeps
 * stored data, while a new version empties it to "", as clearData does. A configuration without
 * the path makes it read null again.
 */
package com.zs.netlibrary.sql;

import android.app.Application;

import com.zs.netlibrary.NetApplication;
import com.zs.tools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library needs no app class
public class HttpSqlHelperTest {

    /**
     * Builds the one-row configuration that init takes. Changing the version between inits is what
     * empties the stored reply.
     */
    private static List<Httpcache> config(int version) {
        Httpcache c = new Httpcache();
        c.setContent("/user/info");
        c.setVersion(version);
        List<Httpcache> list = new ArrayList<>();
        list.add(c);
        return list;
    }

    @Test
    public void storeReadBackClearAndVersionChange() {
        AppContext.appContext = RuntimeEnvironment.getApplication();
        NetApplication.getInstance().setRootUrl("http://h/");
        HttpSqlHelper h = HttpSqlHelper.getIns();
        h.init(config(1));
        h.saveData("http://h/zzkhapi/user/info", "R1");
        h.saveData("/other", "X"); // only configured URLs are cached
        assertEquals("R1", h.getData("/user/info"));
        assertNull(h.getData("/other"));

        h.init(config(1));
        assertEquals("R1", h.getData("/user/info"));
        h.init(config(2));
        assertEquals("", h.getData("/user/info"));

        h.saveData("/user/info", "R2");
        h.clearData();
        assertEquals("", h.getData("/user/info"));
        h.init(new ArrayList<Httpcache>());
        assertNull(h.getData("/user/info"));
    }
}
