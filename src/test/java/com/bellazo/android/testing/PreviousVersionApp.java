/*
 * Resets the app's static singletons between Robolectric tests, binds the location service, and
 * drives sign-in and a later app start through real activities. It polls the main looper while
 * network replies arrive on other threads. reset must run before each test: it stops the
 * ApiServiceHelper's executors before nulling its fields, and it sets the server property through
 * StandIn.start. signIn feeds signedInRoot and startAgain, and every wait goes through waitFor,
 * which alternates idling the main looper with short sleeps.
 */
package com.bellazo.android.testing;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.activity.SigninActivity;
import com.bellazo.android.activity.SplashActivity;
import com.bellazo.android.service.NonGPSLocationService;
import com.bellazo.android.util.SettingsPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the previous version (part B): forgets the app's singletons between tests
 * (Robolectric keeps static fields across the tests of one run), signs a user in, waits for
 * network replies and finds what the app shows.
 */
public final class PreviousVersionApp {
    private PreviousVersionApp() {}

    /**
     * Pairs of a fully qualified class name and a static field name, each of which reset sets to
     * null by reflection. BackgroundUploadService appears three times, once for each of its
     * fields. If a class or field is renamed, Class.forName or getDeclaredField throws, and every
     * test that calls reset fails.
     */
    private static final String[][] SINGLETONS = {
            {"com.bellazo.android.commons.api.ApiResources", "instance"},
            {"com.bellazo.android.commons.api.service.ApiServiceHelper", "instance"},
            {"com.bellazo.android.commons.cache.CacheManager", "instance"},
            {"com.bellazo.android.commons.sqlite.AlbumCacheDataSource", "instance"},
            {"com.bellazo.android.commons.sqlite.AlbumSQLiteHelper", "instance"},
            {"com.bellazo.android.commons.sqlite.MediaCacheDataSource", "instance"},
            {"com.bellazo.android.commons.sqlite.MediaSQLiteHelper", "instance"},
            {"com.bellazo.android.commons.sqlite.CategoryCacheDataSource", "instance"},
            {"com.bellazo.android.commons.sqlite.CategorySQLiteHelper", "instance"},
            {"com.bellazo.android.util.SettingsPrefs", "instance"},
            {"com.bellazo.android.util.PbAppSharedPrefs", "instance"},
            {"com.bellazo.android.commons.upload.UploadSettings", "instance"},
            {"com.bellazo.android.commons.upload.UploadQueue", "mInstance"},
            {"com.bellazo.android.commons.sqlite.UploadQueueDataSource", "instance"},
            {"com.bellazo.android.commons.sqlite.UploadQueueSQLiteHelper", "instance"},
            {"com.bellazo.android.ads.AdManager", "instance"},
            {"com.bellazo.android.commons.upload.BackgroundUploadService", "currentServiceStatus"},
            {"com.bellazo.android.commons.upload.BackgroundUploadService", "uploadUserClient"},
            {"com.bellazo.android.commons.upload.BackgroundUploadService", "currentUpload"},
    };

    /**
     * Order matters: the helper's instance is read before the loop below clears it, and the server
     * is started only after the singletons are gone.
     */
    public static void reset() throws Exception {
        // the API calls a test left running would reach the next test's singletons: stop them first
        Field helper = Class.forName("com.bellazo.android.commons.api.service.ApiServiceHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            // Every ExecutorService-typed field of the helper is shut down, whatever its name;
            // fields of any other type are skipped.
            for (Field f : helper.getType().getDeclaredFields()) {
                if (!java.util.concurrent.ExecutorService.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                java.util.concurrent.ExecutorService pool = (java.util.concurrent.ExecutorService) f.get(helper.get(null));
                pool.shutdownNow();
                // Waits up to five seconds for each pool. The boolean result is ignored, so a pool
                // that does not finish in time does not fail the reset.
                pool.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
            }
        }
        for (String[] s : SINGLETONS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            // A null receiver works only because these are static fields; a non-static field here
            // would throw NullPointerException.
            f.set(null, null);
        }
        // Runs after the clearing, so the server URL property is set before the test starts any
        // activity.
        StandIn.start();
        // Robolectric does not start a bound service itself: bind its location service as the system would
        Application app = RuntimeEnvironment.getApplication();
        NonGPSLocationService location = Robolectric.setupService(NonGPSLocationService.class);
        // From now on, a bindService call for this component receives the binder of this service
        // instance, so the app's connection gets it as it would on a device.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NonGPSLocationService.class),
                location.onBind(new Intent(app, NonGPSLocationService.class)));
    }

    public static PbApplication app() {
        return (PbApplication) RuntimeEnvironment.getApplication();
    }

    /** The fragment an activity's content frame shows. */
    public static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_content_frame);
    }

    /**
     * Runs the main-looper tasks that are due now. Delayed tasks stay queued; startAgain uses
     * idleFor to advance the clock for them.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, started the way the app starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's record, so a second call
        // does not return the same one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, postCreate, resume and visible, so the
        // returned activity is on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs the account (password "secret1") in through the sign-in screen: the screen, once it has started the next one. */
    public static ActivityController<SigninActivity> signIn(String user) throws InterruptedException {
        ActivityController<SigninActivity> signin = Robolectric.buildActivity(SigninActivity.class).setup();
        ((EditText) signin.get().findViewById(R.id.usernameField)).setText(user);
        ((EditText) signin.get().findViewById(R.id.passwordField)).setText("secret1");
        // The click handler is called directly with a null view rather than through a view click.
        signin.get().onSignInClicked(null);
        // peek leaves the started intent recorded, so signedInRoot or startAgain can still take it
        // with getNextStartedActivity.
        waitFor(() -> shadowOf(signin.get()).peekNextStartedActivity() != null);
        return signin;
    }

    /**
     * Signs the account in: the root screen, started with what the sign-in hands on (the first
     * sign-in goes through the backup prompt, later ones straight to the root).
     */
    public static ActivityController<PbRootLevelFragmentActivity> signedInRoot(String user) throws InterruptedException {
        SigninActivity signin = signIn(user).get();
        // This is the intent the sign-in started, whatever its target; only its extras are used.
        Intent intent = shadowOf(signin).getNextStartedActivity();
        // putExtras(Intent) copies those extras onto a new intent aimed at the root screen. Both
        // the backup-prompt path and the direct path therefore end on PbRootLevelFragmentActivity.
        return Robolectric.buildActivity(PbRootLevelFragmentActivity.class,
                new Intent(signin, PbRootLevelFragmentActivity.class).putExtras(intent)).setup();
    }

    /**
     * After that sign-in the app starts again from its splash with the start intent (first-use pages
     * seen, the stored credentials), as a later start does: the splash, once it has started the root screen.
     */
    public static ActivityController<SplashActivity> startAgain(ActivityController<SigninActivity> signin, Intent start)
            throws InterruptedException {
        // Drops the intent the sign-in left recorded, so it is not mistaken for one the splash
        // starts.
        shadowOf(signin.get()).getNextStartedActivity();
        SettingsPrefs.getInstance(app()).setFirstUXPagerDisplayed(true);
        // Forgets the signed-in user, so the wait below passes only once the splash has signed in
        // again from the stored credentials.
        app().clearUser();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, start).setup();
        waitFor(() -> app().getSignedInUser() != null);
        // Advances the main-looper clock by five seconds, so tasks the splash posted with a delay
        // run before it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return splash;
    }

    /** Runs the main looper until the condition holds (network calls run on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idle plus a 25 ms sleep, about five seconds, before the final
        // check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle lets work posted by the last network reply run. A condition that is still
        // false after that fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
