package com.lorleno.zzkh;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorleno.zzkh.app.SplashActivity;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.tools.utils.UserCacheConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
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
 * key presses, taps and presses held, answers requests to other apps, and lets real time pass while
 * idling the main looper. As a test's rule it starts the stand-in server, logged out, and closes the app after.
 */
public class Host extends org.junit.rules.ExternalResource {
    private static GameServer server;
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> pending = new ArrayList<>();
    public final List<String> toasts = new ArrayList<>();
    /** What the app asked of other apps, as the screen prints it. */
    public final List<String> asks = new ArrayList<>();
    /** For each activity started for a result: its caller and the request. */
    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();
    private int toastsShown;
    private int toastsPrinted;
    private int asksPrinted;

    @Override
    protected void before() throws Exception {
        startServer();
        loggedOut();
    }

    @Override
    protected void after() {
        close();
    }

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
        start(new Intent(RuntimeEnvironment.getApplication(), cls), -1);
    }

    /** Closes the app's activities and starts the launcher again in this process, as a user reopening the app. */
    public void restart() {
        close();
        launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()).getComponent().getClassName());
    }

    /** Starts an activity of the manifest by its class name, as `am start` does. */
    public void launch(String className) {
        try {
            launch(Class.forName(className).asSubclass(Activity.class));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no activity " + className);
        }
    }

    private void start(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                if (!android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    pending.add(intent); // for another app: camera, gallery, crop, installer (permissions: answerPermissions)
                    asks.add(intent.getAction() + (intent.getType() == null ? "" : " " + intent.getType()));
                }
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (intent.hasExtra("_wxapi_command_type")) { // the WeChat stand-in answers through the app's WXEntryActivity
            asks.add("WeChat " + new String[]{"", "sign-in", "share", "", "", "pay"}[intent.getIntExtra("_wxapi_command_type", 2)]);
        }
        Class<? extends Activity> cls;
        int mode;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = stack.size() - 1; i >= 0; i--) { // singleTask anywhere in the stack, singleTop on top: brought forward
            ActivityController<? extends Activity> c = stack.get(i);
            boolean onTop = i == stack.size() - 1;
            if (c.get().getClass() == cls && !c.get().isFinishing() && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || mode == ActivityInfo.LAUNCH_SINGLE_TOP && onTop)) {
                for (boolean resumed = true; stack.size() > i + 1; resumed = false) {
                    ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                    above.get().finish();
                    (resumed ? above.pause() : above).stop().destroy();
                }
                (onTop ? c.pause().newIntent(intent) : c.newIntent(intent).restart()).resume();
                return;
            }
        }
        Activity caller = top();
        if (!stack.isEmpty() && !caller.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (requestCode >= 0 && caller != null) {
            callers.put(top(), new Object[]{caller, intent});
        }
    }

    /** A new user from the launcher through WeChat login and a new phone to the home screen; returns the phone. */
    public String home() {
        launch(SplashActivity.class);
        settle(500);
        answerPermissions(true);
        return login();
    }

    /** From the login screen: WeChat login and a new phone with its SMS code, to the home screen; returns the phone. */
    public String login() {
        until("微信登录");
        tap("微信登录");
        until("et_phone_num");
        String phone = "13" + (100000000 + new java.util.Random().nextInt(899999999));
        type("et_phone_num", phone);
        tap("获取验证码");
        settle(500);
        type("et_code", "{sms}");
        tap("确认");
        until("输入房间号加入");
        pending.clear();
        return phone;
    }

    /** From the home screen: the 消息 tab's 找人 with a user's ID opens that user's profile. */
    public void profile(String userId) {
        tap("消息");
        tap("找人");
        settle(300);
        type("et_number", userId);
        tap("确定");
        until("img_shezhi");
    }

    /** Lets time pass until a view or a toast shows idOrText, at most 8 s; false if it never does. */
    public boolean until(String idOrText) {
        for (long end = System.currentTimeMillis() + 8000; find(idOrText) == null && !toasts.contains(idOrText); settle(100)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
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
            List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
            for (ShadowActivity.IntentForResult r; top() != null && (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                forResult.add(r);
            }
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                int requestCode = -1;
                for (ShadowActivity.IntentForResult r : forResult) {
                    requestCode = r.intent == next ? r.requestCode : requestCode;
                }
                start(next, requestCode);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    c.pause().stop().destroy();
                    Object[] call = callers.remove(c.get());
                    if (call != null && !((Activity) call[0]).isDestroyed()) { // the caller gets what the activity set
                        shadowOf((Activity) call[0]).receiveResult((Intent) call[1], shadowOf(c.get()).getResultCode(),
                                shadowOf(c.get()).getResultIntent());
                    }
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
            if (v.getParent() instanceof AdapterView) { // a row of a list or grid: the finger picks the item
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Types text into a view; {sms} stands for the code of the last SMS the phone got. On a number wheel
     * (or its input field) it scrolls the wheel to that value, telling its listener.
     */
    public void type(String id, String text) {
        View v = find(id);
        if (v.getParent() instanceof NumberPicker) {
            v = (View) v.getParent();
        }
        if (v instanceof NumberPicker) {
            try {
                java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                set.setAccessible(true);
                set.invoke(v, Integer.parseInt(text), true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        ((EditText) v).setText(text.replace("{sms}", String.valueOf(GameServer.lastSmsCode)));
    }

    /** Presses a view and releases it after that many seconds. */
    public void hold(String id, double seconds) {
        View v = find(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000))); // the app's clock, to the ms
        t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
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

    /** Answers the latest request to another app (camera, gallery, crop) with a file. */
    public void answerWithFile(java.io.File file) {
        Intent request = pending.remove(pending.size() - 1);
        Intent data = new Intent().setData(android.net.Uri.fromFile(file));
        android.net.Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (output != null) { // the camera writes the picture where it was asked to
            try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                java.nio.file.Files.copy(file.toPath(), out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (request.getBooleanExtra("return-data", false)) { // the crop app hands the picture back itself
            data.putExtra("data", android.graphics.BitmapFactory.decodeFile(file.getPath()));
        }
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
        for (; asksPrinted < asks.size(); asksPrinted++) {
            sb.append("\n  asks another app: ").append(asks.get(asksPrinted));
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
