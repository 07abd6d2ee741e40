/*
 * Builds each app service lazily and caches one instance, handing out the same object on every
 * later call. All getters synchronize on the locator, and because Java monitors are reentrant, one
 * getter can call another. The repositories do this to share one ApiService and one
 * AnalyticsProvider. The ApiService is built from the shared executors and preferences. The
 * ImageRepository is also shared across locators through a static field guarded by the class lock.
 */
package com.bellazo.android.app;

import android.content.Context;

import com.bellazo.android.backup.AutoBackupManager;
import com.bellazo.android.net.ApiService;
import com.bellazo.android.repository.AccountRepository;
import com.bellazo.android.repository.AlbumRepository;
import com.bellazo.android.repository.ImageRepository;
import com.bellazo.android.repository.ImageStorageManager;
import com.bellazo.android.repository.LoginRepository;
import com.bellazo.android.service.AnalyticsProvider;
import com.bellazo.android.util.AppPreferences;

/**
 * The app's ServiceLocator. Each part is made on first use, once: several of them read
 * App.serviceLocator again while they are being made (ImageStorageManager's database, the
 * analytics user, the auto-backup status), so nothing is made while the locator itself is.
 */
final class AppServiceLocator implements ServiceLocator {

    /**
     * ImageRepository.createInstance allows one instance per process, so a second Application in
     * the same process (a test run) takes over the first one's.
     */
    private static ImageRepository processImageRepository;

    private final Context appContext;

    private AppPreferences appPreferences;
    private AppExecutors executors;
    private AnalyticsProvider analyticsProvider;
    private ApiService apiService;
    private LoginRepository loginRepository;
    private AccountRepository accountRepository;
    private AlbumRepository albumRepository;
    private ImageRepository imageRepository;
    private ImageStorageManager imageStorageManager;
    private AutoBackupManager autoBackupManager;
    private GlobalNavigator globalNavigator;

    AppServiceLocator(Context context) {
        // Prefers the application context so that the cached services hold no screen; the given
        // context is used only when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public synchronized AppPreferences getAppPreferences() {
        // Every getter follows this pattern: the first call builds, later calls return the same
        // object, and synchronization stops two threads from both building one.
        if (appPreferences == null) appPreferences = new AppPreferences(appContext);
        return appPreferences;
    }

    @Override
    public synchronized AppExecutors getExecutors() {
        if (executors == null) executors = new AppExecutors();
        return executors;
    }

    @Override
    public synchronized AnalyticsProvider getAnalyticsProvider() {
        if (analyticsProvider == null) analyticsProvider = new AnalyticsProvider(appContext);
        return analyticsProvider;
    }

    private synchronized ApiService getApiService() {
        // Private and outside ServiceLocator, so only the repositories built here receive the
        // ApiService.
        if (apiService == null) apiService = new ApiService(appContext, getExecutors(), getAppPreferences());
        return apiService;
    }

    @Override
    public synchronized LoginRepository getLoginRepository() {
        // The login, account and album repositories all get the same ApiService and
        // AnalyticsProvider.
        if (loginRepository == null) loginRepository = new LoginRepository(getApiService(), getAnalyticsProvider());
        return loginRepository;
    }

    @Override
    public synchronized AccountRepository getAccountRepository() {
        if (accountRepository == null) accountRepository = new AccountRepository(getApiService(), getAnalyticsProvider());
        return accountRepository;
    }

    @Override
    public synchronized AlbumRepository getAlbumRepository() {
        if (albumRepository == null) albumRepository = new AlbumRepository(getApiService(), getAnalyticsProvider());
        return albumRepository;
    }

    @Override
    public synchronized ImageRepository getImageRepository() {
        if (imageRepository == null) {
            // The class lock is taken while the locator's lock is held, so any code that locks
            // both must keep that order.
            synchronized (AppServiceLocator.class) {
                if (processImageRepository == null) {
                    // Built once per process. A later locator reuses it, even though that
                    // locator's own getApiService would have made a different ApiService.
                    processImageRepository = ImageRepository.createInstance(getApiService(), getAnalyticsProvider());
                }
                imageRepository = processImageRepository;
            }
        }
        return imageRepository;
    }

    @Override
    public synchronized ImageStorageManager getImageStorageManager() {
        // Built with the shared executors only.
        if (imageStorageManager == null) imageStorageManager = new ImageStorageManager(getExecutors());
        return imageStorageManager;
    }

    @Override
    public synchronized AutoBackupManager getAutoBackupManager() {
        // AutoBackupManager gets the application context and no other service from here.
        if (autoBackupManager == null) autoBackupManager = new AutoBackupManager(appContext);
        return autoBackupManager;
    }

    @Override
    public synchronized GlobalNavigator getGlobalNavigator() {
        if (globalNavigator == null) globalNavigator = new GlobalNavigator();
        return globalNavigator;
    }
}
