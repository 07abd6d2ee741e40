/*
 * Test Application that resets the app's process-wide statics so each Robolectric test starts as
 * if in a fresh process. attachBaseContext clears FileProvider's path cache before any provider
 * starts. onCreate starts the StandIn server, closes the previous media database, nulls the static
 * singletons by reflection, and only then runs App.onCreate, which builds them again. onTerminate
 * drains the executor pools so no background work outlives the test.
 */
package com.bellazo.android.testing;

import android.content.Context;

import com.bellazo.android.app.App;
import com.bellazo.android.app.AppExecutors;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The current version's App as it starts in a new process. Robolectric gives each test a new
 * Application in the same JVM, where the app's per-process singletons would still hold the
 * previous test's parts (its ApiService with that user's token, its preferences, its media
 * database): they are dropped first, so that this App builds its own. The stand-in server runs
 * first (RemoteImagesService reads its upload host when its class loads). It is the tests'
 * application (robolectric.properties), for every part's tests.
 */
public class NewProcessApp extends App {
    @Override
    public void onCreate() {
        // Started before anything the App builds can read its host or connect to it.
        StandIn.start();
        // Each drop nulls a static field by reflection; a class or field that is not found fails
        // startup at once with IllegalStateException instead of leaving old state behind.
        drop("com.bellazo.android.repository.ImageRepository", "Singleton");
        drop("com.bellazo.android.app.AppServiceLocator", "processImageRepository");
        drop("com.bellazo.android.net.RemoteImagesService", "instance");
        drop("com.bellazo.android.backup.AutoBackupManager", "appPreferences");
        // the snackbar queue and the local broadcasts too (what the previous test left pending there
        // would hold back this test's)
        drop("com.google.android.material.snackbar.SnackbarManager", "snackbarManager");
        drop("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance");
        // Closed before INSTANCE is nulled below, since afterwards nothing holds the old helper to
        // close it.
        closeMediaDb();
        drop("com.bellazo.android.repository.db.MediaDbHelper", "INSTANCE");
        // Runs last, after every singleton is cleared, so the App builds fresh ones for this test.
        super.onCreate();
    }

    /**
     * The test's end (Robolectric's teardown calls it): this App's threads end with it, as its
     * process's would, once they have done what they had started (each pool in the order their work
     * hands on). Else a thumbnail still downloading posts its drawing (Glide) to the main looper
     * while Robolectric sets up the next test, which runs that looper before the next test's
     * ActivityThread exists.
     */
    @Override
    public void onTerminate() {
        // serviceLocator is the one this App set up in onCreate.
        AppExecutors executors = serviceLocator.getExecutors();
        for (ExecutorService pool : new ExecutorService[] {executors.networkIO(), executors.paging(), executors.backgroundProcessing(), executors.diskIO()}) {
            // shutdown refuses new tasks but lets queued ones run; a pool later in the list stays
            // open while an earlier one drains, so it can still take tasks handed on to it.
            pool.shutdown();
            try {
                // Waits at most 10 s per pool; awaitTermination's result is not checked, so a pool
                // still busy after that is left running and teardown carries on.
                pool.awaitTermination(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onTerminate();
    }

    /**
     * Before the app's providers start: FileProvider's paths, which it keeps per process, are
     * those of the previous test's data folder; a new process has none.
     */
    @Override
    protected void attachBaseContext(Context base) {
        try {
            // sCache is static, so clearing it empties the path cache shared by every FileProvider
            // in the JVM.
            Field paths = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    /** The previous test's media database, closed as its process would on exit. */
    private static void closeMediaDb() {
        try {
            Field instance = Class.forName("com.bellazo.android.repository.db.MediaDbHelper").getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Object helper = instance.get(null);
            // No helper yet, as in the first test in the JVM, means there is nothing to close.
            if (helper == null) return;
            Field db = helper.getClass().getDeclaredField("mediaDb");
            db.setAccessible(true);
            ((androidx.room.RoomDatabase) db.get(helper)).close();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void drop(String type, String field) {
        try {
            Field f = Class.forName(type).getDeclaredField(field);
            f.setAccessible(true);
            // The receiver is null because each named field is static.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
