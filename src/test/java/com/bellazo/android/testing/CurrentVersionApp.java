/*
 * Drives the app under Robolectric for tests. launch starts the StandIn server, pauses the
 * choreographer so frames advance only with the main looper's clock, then builds MainActivity and
 * idles it. Replies that arrive on other threads are awaited with waitFor, which alternates a 100
 * ms idle of the main looper with a real 20 ms sleep until a condition holds; register uses it to
 * wait on the LoginRepository's reply. server reaches hooks through the system class loader, and
 * fragment and withText search depth-first and return the first match.
 */
package com.bellazo.android.testing;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bellazo.android.app.App;
import com.bellazo.android.model.RegistrationInfo;
import com.bellazo.android.model.RegistrationResponseInfo;
import com.bellazo.android.repository.data.Status;
import com.bellazo.android.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the current version (part N): starts MainActivity as the launcher does against
 * the stand-in server, waits for replies that come on network threads, and finds fragments and
 * views on its screens.
 */
public final class CurrentVersionApp {
    /**
     * Shared by every newUsername call in this JVM, so two names made in the same nanoTime window
     * still differ by their suffix.
     */
    private static final AtomicInteger USERS = new AtomicInteger();

    private CurrentVersionApp() {}

    /** The stand-in server, then MainActivity (the landing carousel animates forever: frames run only as the clock advances). */
    public static MainActivity start() {
        return launch().get();
    }

    /** start(), keeping the controller (to pause and resume the activity). */
    public static ActivityController<MainActivity> launch() {
        StandIn.start();
        // With frames paused and spaced 16 ms apart, the carousel's animation runs only as idle()
        // moves the main looper's clock, so each idle() ends after a bounded number of frames (100
        // ms is six of them).
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // setup() takes the activity through create, start, postCreate, resume and visible; the
        // controller is returned so a test can later pause and resume it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // One idle lets the work MainActivity posted during setup run before the caller looks at
        // its screens.
        idle();
        return controller;
    }

    /** Lets 100 ms of the main thread's time pass. */
    public static void idle() {
        // idleFor advances the main looper's clock and runs every task that falls due in that
        // time, including delayed posts and choreographer frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (network replies come on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 15 s limit is wall-clock time, not looper time, because the awaited replies come
        // from network threads that the looper's clock does not drive.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Each round runs the main looper's due work (where observers posted to it are
            // called), then sleeps for real so background threads can progress before the
            // condition is checked again.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the awaited change posted, so the UI reflects it when waitFor
        // returns.
        idle();
    }

    /** A username no other test used in this run. */
    public static String newUsername() {
        // The last five digits of nanoTime separate runs and the counter separates calls within a
        // run: nanoTime 123456789 on the third call gives user56789x3.
        return "user" + System.nanoTime() % 100000 + "x" + USERS.incrementAndGet();
    }

    /** Registers an account through the app's LoginRepository (the server accepts any captcha token). */
    public static void register(String username, String password) {
        AtomicReference<Status> status = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        RegistrationResponseInfo info = App.serviceLocator.getLoginRepository().registerUser(
                new RegistrationInfo(username + "@mail.example", username, password), "test-captcha");
        // The AtomicReferences carry the reply from whichever thread calls the observer to the
        // condition that waitFor checks on the test thread.
        info.addObserver((o, r) -> {
            error.set(r.getError());
            status.set(r.getStatus());
        });
        // Any status other than SUCCESS or ERROR keeps waiting; a reply that never comes fails
        // after 15 s.
        waitFor("registration of " + username, () -> status.get() == Status.SUCCESS || status.get() == Status.ERROR);
        if (status.get() != Status.SUCCESS) throw new AssertionError("registration failed: " + error.get());
    }

    /** Calls one of the stand-in server's test hooks (standin.n.NServer, outside Robolectric's class loader). */
    public static Object server(String hook, Object... args) {
        try {
            // Loaded through the system class loader, the class is the one the running server uses
            // rather than a Robolectric-loaded copy with its own statics; true initialises it.
            Class<?> server = Class.forName("standin.n.NServer", true, ClassLoader.getSystemClassLoader());
            for (java.lang.reflect.Method m : server.getMethods()) {
                // Methods are matched by name and argument count only, so the first overload with
                // that many parameters wins; invoke with a null receiver needs the hook to be
                // static.
                if (m.getName().equals(hook) && m.getParameterCount() == args.length) return m.invoke(null, args);
            }
            throw new NoSuchMethodException(hook);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first fragment of that class under the fragment manager (children included), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Each fragment is tested before its children, so a parent of the wanted class is
            // returned ahead of any nested one.
            if (type.isInstance(f)) return (T) f;
            // Only added fragments are searched into; a fragment that is not added is still
            // matched by its own class above.
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The first view under root that shows this text, or null. */
    public static View withText(View view, CharSequence text) {
        // The comparison is exact and by content, so a styled text with the same characters
        // matches, and any TextView subclass such as a Button counts.
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // The search is depth-first over children in index order; visibility is not checked,
            // so hidden views can match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
