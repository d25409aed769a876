/*
 * Runs the splash screen's update check against the local server in its optional, forced and
 * maintenance modes. The mode is chosen through the server.update system property before launch.
 * Each test checks which window appears and where each choice leads.
 */
package com.lorleno.zzkh.app;

import android.content.Intent;

import com.lorleno.zzkh.Host;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash screen's update check as the server offers an update or a maintenance window. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public final Host host = new Host();

    @After
    public void tearDown() {
        // The property is JVM-wide, so it is cleared after each test to keep one test's mode out
        // of the next.
        System.clearProperty("server.update");
    }

    private void splash(String mode) {
        // The mode must be set before launch, since the check runs while the splash screen starts.
        // Permissions are then granted and 2 s pass in all.
        System.setProperty("server.update", mode);
        host.launch(SplashActivity.class);
        host.settle(500);
        host.answerPermissions(true);
        host.settle(1500);
    }

    @Test
    public void optionalUpdateLaterGoesToLogin() {
        splash("optional");
        assertNotNull(host.find("新版本9.9.9：优化答题体验"));
        host.tap("iv_close");
        host.settle(500);
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void optionalUpdateDownloadsTheApkAndOpensTheInstaller() {
        splash("optional");
        host.tap("立即更新");
        host.settle(1500);
        // The installer request lands in pending because no activity of this app resolves it.
        Intent install = host.pending.get(host.pending.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), "update.apk");
        // The download must be complete in the app's Download folder before the installer is asked
        // for.
        assertEquals(22, apk.length());
        int asked = host.pending.size();
        host.tap("立即更新"); // the progress listener saw the download end, so it runs again
        host.settle(1500);
        // Exactly one more request shows the second tap asked for the installer again.
        assertEquals(asked + 1, host.pending.size());
        // The splash screen stays on top while the installer request only waits.
        assertTrue(host.top() instanceof SplashActivity);
    }

    @Test
    public void forcedUpdateCancelClosesTheApp() {
        splash("forced");
        host.tap("iv_close");
        host.settle(1500);
        // An empty stack means every activity finished and the app closed.
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void maintenanceShowsTheWindowAndStays() {
        splash("maintenance");
        assertNotNull(host.find("系统维护中"));
        assertTrue(host.screen().contains(" 至 "));
        assertNull(host.find("立即更新"));
        // With neither an update nor a close button, the window offers no way past it.
        assertNull(host.find("iv_close"));
        host.settle(1500);
        // Another 1.5 s later the app is still on the splash screen.
        assertTrue(host.top() instanceof SplashActivity);
    }
}
