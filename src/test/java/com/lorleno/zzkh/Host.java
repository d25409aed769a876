package com.lorleno.zzkh;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.tools.utils.UserCacheConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone plays it for the app under Robolectric: starts the launcher activity,
 * starts the activities the app asks for and drops the finished ones, delivers permission answers,
 * key presses and taps, and lets real time pass while idling the main looper.
 */
public class Host {
    private static GameServer server;
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> pending = new ArrayList<>();
    public final List<String> toasts = new ArrayList<>();
    private int toastsShown;
    private int toastsPrinted;

    /**
     * Starts the stand-in server at the address of the app's setting, unless a test in another
     * Robolectric sandbox of this JVM did; waits while another program holds the port.
     */
    public static synchronized void startServer() throws Exception {
        for (int tries = 0; server == null && System.getProperty("zzkh.server") == null; tries++) {
            try {
                server = GameServer.start(18080);
                System.setProperty("zzkh.server", server.baseUrl());
            } catch (java.net.BindException e) {
                if (tries == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /**
     * The app's singletons keep the user of an earlier test in this sandbox: start logged out, with
     * the user cache on this test's application.
     */
    public static void loggedOut() {
        TokenUtils.getInstance().clearToken();
        try {
            java.lang.reflect.Field prefs = UserCacheConfig.class.getDeclaredField("userSharedPreference");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UserCacheConfig.clearContent();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void launch(Class<? extends Activity> cls) {
        java.io.File sd = RuntimeEnvironment.getApplication().getExternalFilesDir(null); // the phone's storage
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class))
                .addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("sd", sd, "sd",
                        android.os.Process.myUserHandle(), "mounted").build());
        start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private void start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                if (!android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    pending.add(intent); // for another app: camera, gallery, crop (permissions: answerPermissions)
                }
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Closes the app's activities, as when the user leaves it: a test's screens must not outlive it. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.remove(i).pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of real time pass, running the main looper's work and the app's activity changes. */
    public void settle(long ms) {
        long last = System.currentTimeMillis(), end = last + ms;
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            if (ShadowToast.shownToastCount() > toastsShown) {
                toastsShown = ShadowToast.shownToastCount();
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                start(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    c.pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Every window the user sees, bottom first: the top activity, then its dialogs and popups. */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        if (top() != null) {
            out.add(top().getWindow().getDecorView());
        }
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
        for (String name : wmg.getViewRootNames()) {
            View root = wmg.getRootView(name);
            if (root != null && root.isShown() && !isActivityWindow(root) && !out.contains(root) && owner(root) == top()) {
                out.add(root);
            }
        }
        return out;
    }

    /** The activity a dialog or popup belongs to: only the top one's are on screen. */
    private static Activity owner(View root) {
        android.content.Context c = root.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private boolean isActivityWindow(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().getDecorView() == root) {
                return true;
            }
        }
        return false;
    }

    public View find(String idOrText) {
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = find(ws.get(i), idOrText);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View find(View v, String idOrText) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() > 0 && idOrText.equals(name(v))) {
            return v;
        }
        if (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), idOrText);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void tap(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            throw new IllegalArgumentException("no view shows " + idOrText);
        }
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Types text into a view; {sms} stands for the code of the last SMS the phone got. */
    public void type(String id, String text) {
        ((EditText) find(id)).setText(text.replace("{sms}", String.valueOf(GameServer.lastSmsCode)));
    }

    public void back() {
        List<View> ws = windows();
        View w = ws.get(ws.size() - 1);
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Answers the top activity's last permission request. */
    public void answerPermissions(boolean grant) {
        Activity a = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null) {
            return;
        }
        int[] results = new int[r.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, -1);
        }
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** Answers the oldest request to another app (camera, gallery, crop) with a file. */
    public void answerWithFile(java.io.File file) {
        Intent request = pending.remove(0);
        Intent data = new Intent().setData(android.net.Uri.fromFile(file));
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** The texts the user sees, window by window. */
    public String screen() {
        StringBuilder sb = new StringBuilder("[" + (top() == null ? "no activity" : top().getClass().getSimpleName()) + "]");
        for (View w : windows()) {
            sb.append("\n  window:");
            texts(w, sb);
        }
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            sb.append("\n  toast: ").append(toasts.get(toastsPrinted));
        }
        return sb.toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" [").append(((TextView) v).getText()).append("]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    public Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
