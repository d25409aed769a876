/*
 * Drives the app through a scripted session, run as one Robolectric test. The Host rule starts the
 * server logged out, and run launches the splash activity. Each line of the file named by the
 * app.actions property is then one action, dispatched to a Host method. After every action, show
 * lets time pass, prints the screen's texts and writes a PNG of the visible windows drawn over
 * white. The shot counter numbers the files, so they sort in action order.
 */
package com.lorleno.zzkh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lorleno.zzkh.app.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The start command (build/start.sh): starts the stand-in server and the app from its launcher, then
 * plays the phone for the person running it. Each line of the actions file is one action:
 * tap:ID_OR_TEXT, type:ID=TEXT ({sms} = the last SMS code), hold:ID=SECONDS, back, wait:SECONDS, grant, deny,
 * file:PATH, restart, open:CLASS.
 * After each one it prints what the screen shows and saves a screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class AppRunner {
    /**
     * As a JUnit rule, host starts the server and logs out before run, and closes the app's
     * activities after it.
     */
    @Rule
    public final Host host = new Host();
    /**
     * Counter for screenshot names; it rises only when a PNG is written, giving prefixes 00, 01
     * and so on.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        host.launch(SplashActivity.class);
        // The first screenshot shows the screen 1.5 s after launch, before any action.
        show("start", 1500);
        String file = System.getProperty("app.actions", "target/actions.txt");
        // A missing actions file gives an empty list, so only the start screen is shown.
        List<String> actions = new File(file).exists()
                ? Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8) : java.util.Collections.<String>emptyList();
        for (String action : actions) {
            // Blank lines get no screenshot and use no shot number.
            if (action.trim().isEmpty()) {
                continue;
            }
            // Default settle time before the screenshot; only wait: changes it.
            long wait = 1000;
            try {
                // Everything after the first colon is the argument, so type:et=a:b gives the
                // argument et=a:b.
                String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
                if (action.startsWith("tap:")) {
                    host.tap(arg);
                } else if (action.startsWith("type:")) {
                    // Splits at the first '=', so the text may itself contain '='. A line without
                    // '=' throws, and the catch below reports it.
                    host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                } else if (action.startsWith("hold:")) {
                    // For example, hold:btn=1.5 presses btn and releases it after 1.5 s.
                    host.hold(arg.substring(0, arg.indexOf('=')), Double.parseDouble(arg.substring(arg.indexOf('=') + 1)));
                } else if (action.equals("restart")) {
                    host.restart();
                } else if (action.startsWith("open:")) {
                    host.launch(arg);
                } else if (action.equals("back")) {
                    host.back();
                } else if (action.startsWith("wait:")) {
                    // wait:2.5 sets 2500 ms. It does nothing itself, only lengthens the settle
                    // before this action's screenshot.
                    wait = (long) (Double.parseDouble(arg) * 1000);
                } else if (action.equals("grant") || action.equals("deny")) {
                    // Both words answer the top activity's last permission request; only the grant
                    // flag differs.
                    host.answerPermissions(action.equals("grant"));
                } else if (action.startsWith("file:")) {
                    host.answerWithFile(new File(arg));
                } else {
                    System.out.println("unknown action: " + action);
                }
            } catch (RuntimeException e) {
                // A failing action is printed with its stack trace and the script goes on. Its
                // screenshot is still taken.
                System.out.println("action failed: " + action + ": " + e);
                e.printStackTrace(System.out);
            }
            show(action, wait);
        }
    }

    private void show(String action, long wait) throws Exception {
        // Lets wait ms pass first, so the screen shows what the action led to.
        host.settle(wait);
        System.out.println("\n> " + action + "\n" + host.screen());
        List<View> windows = host.windows();
        // With no activity and no dialog there is nothing to draw: no file is written and shot
        // keeps its value.
        if (windows.isEmpty()) {
            return;
        }
        View base = windows.get(0);
        // Math.max keeps the bitmap at least 1×1 when the bottom window has no size yet.
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View v : windows) {
            int save = canvas.save();
            // A window without WindowManager layout params is placed as if centred.
            int gravity = v.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) v.getLayoutParams()).gravity : Gravity.CENTER;
            // Bottom gravity aligns to the bottom edge and top gravity to 0; anything else
            // centres. With h=720 and a 200-high dialog, y=260.
            float y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? h - v.getHeight()
                    : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (h - v.getHeight()) / 2f;
            // The bottom window draws at the origin. Each later window first dims what lies
            // beneath it with translucent black, then is centred horizontally.
            if (v != base) {
                canvas.drawColor(0x66000000);
                canvas.translate((w - v.getWidth()) / 2f, y);
            }
            v.draw(canvas);
            // Undoes this window's translation so the next one starts from the origin.
            canvas.restoreToCount(save);
        }
        File dir = new File(System.getProperty("app.screens", "target/screens"));
        dir.mkdirs();
        // Runs of characters other than word characters and CJK ideographs become '_', so wait:2.5
        // at shot 3 gives 03-wait_2_5.png.
        File png = new File(dir, String.format("%02d-%s.png", shot++, action.replaceAll("[^\\w\\u4e00-\\u9fa5]+", "_")));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getPath());
    }
}
