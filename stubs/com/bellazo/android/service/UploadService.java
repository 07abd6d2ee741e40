package com.bellazo.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/service/UploadService.java
 * (part A, issue 11), brought in by issue 16 because utils/DownloadMediaTask suspends and resumes
 * auto uploads around a download (the two starters are copied as they are; this form does no work).
 * The real file stays in pom.xml's compiler excludes until issue 11 brings it in; delete this file then.
 */
public class UploadService extends Service {
    private static final String ACTION_RESUME_AUTO_UPLOAD =
        "com.bellazo.android.UploadService.RESUME_AUTO_UPLOAD";
    private static final String ACTION_SUSPEND_AUTO_UPLOAD =
        "com.bellazo.android.UploadService.SUSPEND_AUTO_UPLOAD";

    public static void suspendAutoUploads(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_SUSPEND_AUTO_UPLOAD);

        context.startService(intent);
    }

    public static void resumeAutoUploads(Context context,
            boolean shouldUpdateCutoff) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_RESUME_AUTO_UPLOAD);

        if (shouldUpdateCutoff) {
            intent.putExtra("update_cutoff", true);
        }

        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
