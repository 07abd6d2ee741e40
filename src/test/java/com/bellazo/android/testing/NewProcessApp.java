package com.bellazo.android.testing;

import com.bellazo.android.app.App;

import java.lang.reflect.Field;

/**
 * The current version's App as it starts in a new process. Robolectric gives each test a new
 * Application in the same JVM, where the app's per-process singletons would still hold the
 * previous test's parts (its ApiService with that user's token, its preferences, its media
 * database): they are dropped first, so that this App builds its own. The stand-in server runs
 * first (RemoteImagesService reads its upload host when its class loads). For
 * {@code @Config(application = NewProcessApp.class)}.
 */
public class NewProcessApp extends App {
    @Override
    public void onCreate() {
        StandIn.start();
        drop("com.bellazo.android.repository.ImageRepository", "Singleton");
        drop("com.bellazo.android.app.AppServiceLocator", "processImageRepository");
        drop("com.bellazo.android.net.RemoteImagesService", "instance");
        drop("com.bellazo.android.backup.AutoBackupManager", "appPreferences");
        drop("com.bellazo.android.repository.db.MediaDbHelper", "INSTANCE");
        super.onCreate();
    }

    private static void drop(String type, String field) {
        try {
            Field f = Class.forName(type).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
