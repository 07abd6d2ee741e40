/*
 * Launches the app under Robolectric, with the server from StandIn running, to capture one screen:
 * the chosen activity is built and set up, then the main looper is advanced. The launch follows up
 * to five activity starts in turn, so the last screen reached is the one captured. Both outputs
 * come from the final activity's decor view: a text file with the activity's class name followed
 * by each visible non-blank text, walked depth-first, and a PNG drawn from the same view. The
 * system properties start.activity and start.wait choose the activity and how long each hop may
 * take.
 */
package com.bellazo.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bellazo.android.testing.RealTabs;
import com.bellazo.android.testing.StandIn;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the program (README's start command): under Robolectric, the host,
 * with the stand-in server running, it launches App and an activity (MainActivity unless the
 * property start.activity names another declared one), then writes the screen's visible text to
 * target/start.txt and a PNG of it to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// RealTabs: the platform's own tabs (the oldest version's TabMain hosts its screens in them)
@Config(qualifiers = "w411dp-h731dp", shadows = {RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class,
        RealTabs.RealTabActivity.class, RealTabs.RealActivityGroup.class, RealTabs.NoSandboxActivities.class, RealTabs.RealParent.class})
public class ProgramStart {

    @Test
    public void start() throws Exception {
        // Started first, because the activity's network calls need the server to answer.
        StandIn.start();
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) name = "com.bellazo.android.ui.MainActivity";
        // A leading dot is resolved against the app's package. For example, ".ui.MainActivity"
        // becomes "com.bellazo.android.ui.MainActivity".
        if (name.startsWith(".")) name = "com.bellazo.android" + name;
        // asSubclass throws ClassCastException when the named class is not an Activity, so a wrong
        // name fails here rather than at launch.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // Frames run only as the clock advances, so a screen with endless animations (N's landing
        // carousel) lets idle() return; the wait below advances the clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // setup() runs the activity through create, start and resume, so its first layout exists
        // before any waiting.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // let the network calls and timers that the screen starts come back; an activity that the
        // screen starts is started in its turn, as the host would
        long wait = Long.getLong("start.wait", 5000);
        // At most five activity changes are followed, so a screen that keeps starting new
        // activities still ends.
        for (int hops = 0; hops < 5; hops++) {
            Intent next = null;
            // Checks in 100 ms steps. With the default 5000 ms, that is up to 50 checks before
            // giving up on this hop.
            for (long t = 0; t < wait && next == null; t += 100) {
                // idleFor advances the looper's clock, which runs timers and frames. The real
                // sleep after it gives background threads time to deliver network replies to the
                // looper.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Stops when no start was recorded, or when the intent names no component and so
            // cannot be built.
            if (next == null || next.getComponent() == null) break;
            Class<? extends Activity> nextType = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(nextType, next).setup().get();
        }
        // Drains whatever the last activity queued, so the text and the picture reflect a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        try (PrintWriter out = new PrintWriter(new File("target/start.txt"), "UTF-8")) {
            out.println(activity.getClass().getName());
            printText(root, out);
        }
        // Math.max guards a root that was never laid out, because createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void printText(View view, PrintWriter out) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden tabs and
        // dialogs add no text.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text is trimmed, and whitespace-only text is left out.
            if (text != null && text.toString().trim().length() > 0) out.println(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i), out);
        }
    }
}
