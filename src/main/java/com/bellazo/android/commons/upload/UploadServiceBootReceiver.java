package com.bellazo.android.commons.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellazo.android.commons.api.ApiResources;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class simply listens for an android BOOT_COMPLETED message. This allows
 * us to resume the upload service after device startup.
 *
 */
public class UploadServiceBootReceiver extends BroadcastReceiver {
    private static Logger logger = LoggerFactory.getLogger(UploadServiceBootReceiver.class);
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without stored OAuth credentials, neither service is started after boot.
        if (ApiResources.getInstance(context).hasOAuthCredentials()) {
            if (logger.isDebugEnabled()) {
                logger.debug("onReceive boot complete");
            }
            // The extra tells the service it was started by the boot, so a queued item resumes
            // whatever pause was stored before the device went down.
            context.startService(new Intent(context, BackgroundUploadService.class)
                    .putExtra("com.bellazo.android.commons.upload.BackgroundUploadService.bootCompleteExtra", true));
            // The auto backup service is started only when its setting is on.
            if (UploadSettings.getInstance(context).getAutoBackup()) {
                context.startService(new Intent(context, AutoBackupService.class));
            }
        }
    }
}
