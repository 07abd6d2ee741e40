/*
 * Creates the app-wide service locator, keeps the application context in a static field, then runs
 * the rest of the Application chain's start-up. Its static helpers read version data and sign the
 * user out through the locator's parts. getContext, getVersionName, getVersionCode and logout need
 * onCreate to have run, since they read the statics it sets.
 */
package com.bellazo.android.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bellazo.android.PbApplication;

/**
 * The current version's Application, the one the manifest names and, through its superclasses,
 * the one Application of every version. It makes the
 * app-wide ServiceLocator before anything else runs, since view models, services and managers
 * read App.serviceLocator while their fields are being set up.
 */
public class App extends PbApplication {

    public static ServiceLocator serviceLocator;

    private static Context context;

    @Override
    public void onCreate() {
        serviceLocator = new AppServiceLocator(this);
        // Set before super.onCreate, so getContext and the version helpers already work during the
        // superclasses' start-up.
        context = getApplicationContext();
        super.onCreate();
        // The media database (Room) opens with the image storage manager; the upload jobs, which the
        // system may start in a new process before any screen, record their progress in it.
        serviceLocator.getImageStorageManager();
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersionName() {
        final PackageInfo info = packageInfo();
        // Falls back to an empty name when the package info can't be found.
        return info == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        final PackageInfo info = packageInfo();
        // versionCode is deprecated on newer platform versions in favour of getLongVersionCode;
        // this returns 0 when the package info can't be found.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Ends the session on this device: the running auto-backup stops, the images cached for the
     * user are deleted, and the stored token and username are cleared (the login name stays, to
     * fill in the sign-in form). LoginRepository.logout then tells the server and clears the
     * session in memory.
     */
    public static void logout() {
        serviceLocator.getAutoBackupManager().reset();
        serviceLocator.getImageStorageManager().reset();
        serviceLocator.getAppPreferences().clearAuthenticationToken();
        serviceLocator.getAppPreferences().putUsername(null);
        // The analytics user id is cleared as well.
        serviceLocator.getAnalyticsProvider().setUserId(null);
    }

    private static PackageInfo packageInfo() {
        try {
            // Flags 0 asks only for the basic package info, which holds the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
