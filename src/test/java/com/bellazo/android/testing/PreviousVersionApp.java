package com.bellazo.android.testing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bellazo.android.service.NonGPSLocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the previous version (part B): forgets the app's singletons between tests
 * (Robolectric keeps static fields across the tests of one run) and waits for network replies.
 */
public final class PreviousVersionApp {
    private PreviousVersionApp() {}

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

    public static void reset() throws Exception {
        // the API calls a test left running would reach the next test's singletons: stop them first
        Field helper = Class.forName("com.bellazo.android.commons.api.service.ApiServiceHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            for (Field f : helper.getType().getDeclaredFields()) {
                if (!java.util.concurrent.ExecutorService.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                java.util.concurrent.ExecutorService pool = (java.util.concurrent.ExecutorService) f.get(helper.get(null));
                pool.shutdownNow();
                pool.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
            }
        }
        for (String[] s : SINGLETONS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        StandIn.start();
        // Robolectric does not start a bound service itself: bind its location service as the system would
        Application app = RuntimeEnvironment.getApplication();
        NonGPSLocationService location = Robolectric.setupService(NonGPSLocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NonGPSLocationService.class),
                location.onBind(new Intent(app, NonGPSLocationService.class)));
    }

    /** Runs the main looper until the condition holds (network calls run on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
