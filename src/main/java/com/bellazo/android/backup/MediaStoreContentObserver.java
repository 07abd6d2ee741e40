/*
 * Watches MediaStore content on the main looper and calls AutoBackupManager.restart for each
 * reported change. The one exception is a change whose URI is the bare external media root.
 */
package com.bellazo.android.backup;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;

public final class MediaStoreContentObserver extends ContentObserver {

    private static final String LOGTAG = ConfigManager.buildTag(MediaStoreContentObserver.class);
    private static final String MEANINGLESS_URI = "content://media/external";

    public MediaStoreContentObserver() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onChange(boolean selfChange) {
        // The older callback has no URI, so it forwards null, which always triggers a restart.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        final String message = "onChange(): selfChange=" + selfChange + "; uri=" + uri;
        // Only an exact string match is skipped; a URI for a specific item below the external root
        // still restarts the job.
        if (uri != null && MEANINGLESS_URI.equals(uri.toString())) return;
        App.serviceLocator.getAutoBackupManager().restart();
    }

}
