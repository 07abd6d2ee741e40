/*
 * Interface through which app code reaches shared services: the repositories for accounts, albums,
 * images and login, plus analytics, preferences, auto backup, executors, the global navigator and
 * image storage. BaseViewModel reads it from App.serviceLocator and asks it for the analytics
 * provider.
 */
package com.bellazo.android.app;

import com.bellazo.android.backup.AutoBackupManager;
import com.bellazo.android.repository.AccountRepository;
import com.bellazo.android.repository.AlbumRepository;
import com.bellazo.android.repository.ImageRepository;
import com.bellazo.android.repository.ImageStorageManager;
import com.bellazo.android.repository.LoginRepository;
import com.bellazo.android.service.AnalyticsProvider;
import com.bellazo.android.util.AppPreferences;

public interface ServiceLocator {

    AccountRepository getAccountRepository();

    AlbumRepository getAlbumRepository();

    AnalyticsProvider getAnalyticsProvider();

    AppPreferences getAppPreferences();

    AutoBackupManager getAutoBackupManager();

    AppExecutors getExecutors();

    GlobalNavigator getGlobalNavigator();

    ImageRepository getImageRepository();

    ImageStorageManager getImageStorageManager();

    LoginRepository getLoginRepository();
}
