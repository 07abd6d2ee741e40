/*
 * Blocks the calling thread until the user-profile request settles, then returns the
 * subscription's storage info. An observer on the profile records success and releases a permit on
 * SUCCESS, ERROR or INFO, but not on LOADING. Storage info is read only after a success; otherwise
 * null is returned.
 */
package com.bellazo.android.util;

import android.util.Log;

import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.StorageInfo;
import com.bellazo.android.model.UserProfileInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RemoteStorageUtil {
    private static final String LOGTAG = ConfigManager.buildTag(RemoteStorageUtil.class);

    private RemoteStorageUtil() {
    }

    public static StorageInfo getStorageInfo(){
        SerializingSemaphore semaphore = new SerializingSemaphore();
        AtomicBoolean atomicResult = new AtomicBoolean(false);

        UserProfileInfo dataAccess = App.serviceLocator.getAccountRepository().getUserProfile();
        dataAccess.addObserver((observable, userProfileInfoResource) -> {
            switch (userProfileInfoResource.getStatus()) {
                case SUCCESS:
                    atomicResult.set(true);
                    semaphore.allowNext();
                    break;

                case LOADING:
                    break;

                case ERROR:
                    Log.e(LOGTAG, "getStorageInfo(): ERROR=" + userProfileInfoResource.getError());
                    semaphore.allowNext();
                    break;

                case INFO:
                    Log.e(LOGTAG, "getStorageInfo(): INFO=" + userProfileInfoResource.getInfo());
                    semaphore.allowNext();
                    break;
            }
        });

        // Waits for the observer's permit. If the wait is interrupted, the interrupt flag is
        // restored and the method goes on with whatever result has been recorded.
        semaphore.finish();

        StorageInfo storageInfo = null;
        if (atomicResult.get()) {
            UserProfileInfo userProfileInfo = dataAccess;
            storageInfo = userProfileInfo.getSubscription().getStorageInfo();
        }

        return storageInfo;
    }
}
