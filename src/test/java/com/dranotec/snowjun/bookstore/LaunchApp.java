package com.dranotec.snowjun.bookstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

/**
 * The start command, not a test of the suite (its name is outside surefire's default includes):
 * <pre>mvn -B -o verify -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false</pre>
 * Starts the stand-in server, launches the launcher activity of a fresh install, answers its
 * permission request as a user who grants it, lets the app's timers and requests run on a clock
 * that follows the wall clock, and follows every screen the app starts. Each screen reached is
 * printed and drawn to target/launch/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /** How long a screen that starts nothing is given to load its content. */
    private static final long SETTLE_MS = 4_000;
    /** How long a screen may take before it is drawn anyway. */
    private static final long MAX_MS = 15_000;
    private static final int MAX_SCREENS = 12;

    private final Application app = RuntimeEnvironment.getApplication();
    private final File out = new File("target/launch");
    private long lastStep;

    @Test
    public void launch() throws Exception {
        StubServer server = TestServer.start();
        try {
            out.mkdirs();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("Stand-in server: " + server.baseUrl());
            Deque<Intent> pending = new ArrayDeque<>();
            pending.add(launcher);
            int screens = 0;
            ActivityController<? extends Activity> top = null;
            while (!pending.isEmpty() && screens < MAX_SCREENS) {
                Intent intent = pending.poll();
                // As the system does: the screen below pauses, the new one starts and shows, then
                // the one below stops, and is destroyed if it finished.
                if (top != null) {
                    top.pause();
                }
                ActivityController<? extends Activity> next = start(intent);
                if (top != null) {
                    top.stop();
                    if (top.get().isFinishing()) {
                        top.destroy();
                    }
                }
                top = next;
                Activity screen = top.get();
                screens++;
                List<Intent> started = settle(screen);
                String name = screen.getClass().getSimpleName();
                File png = new File(out, String.format("%02d-%s.png", screens, name));
                draw(screen, png);
                System.out.println("Screen " + screens + ": " + screen.getClass().getName() + " -> " + png.getPath());
                for (Intent leave : started) {
                    if (leave.getComponent() == null || !app.getPackageName().equals(leave.getComponent().getPackageName())) {
                        System.out.println("  (leaves the app: " + leave + ")");
                    } else {
                        pending.add(leave);
                    }
                }
            }
            System.out.println("Settled on " + (top == null ? "nothing" : top.get().getClass().getName()));
        } finally {
            TestServer.stop(server);
        }
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        lastStep = System.currentTimeMillis();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Runs the main looper on a clock that follows the wall clock, answers permission requests as a
     * granting user, and returns what the screen started, in the order it started them.
     */
    private List<Intent> settle(Activity screen) throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.PermissionsRequest answered = null;
        long begin = System.currentTimeMillis();
        while (true) {
            step();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                grant(screen, request);
                continue;
            }
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                // The system's permission dialog is answered by grant() below.
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    started.add(0, next);
                }
            }
            long spent = System.currentTimeMillis() - begin;
            boolean left = screen.isFinishing() || !started.isEmpty();
            if ((left && spent >= 500) || (!left && spent >= SETTLE_MS && answered == null) || spent >= MAX_MS) {
                return started;
            }
        }
    }

    /** Advances the app's clock by the wall time since the last step and runs what is due. */
    private void step() throws InterruptedException {
        Thread.sleep(20);
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - lastStep)));
        lastStep = now;
    }

    /** What the system does when the user taps "allow" on every permission asked. */
    private void grant(Activity screen, ShadowActivity.PermissionsRequest request) {
        String[] permissions = request.requestedPermissions;
        System.out.println("  permission request " + request.requestCode + ": granted " + Arrays.toString(permissions));
        shadowOf(app).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    private static void draw(Activity screen, File png) throws Exception {
        View decor = screen.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            int w = screen.getResources().getDisplayMetrics().widthPixels;
            int h = screen.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
