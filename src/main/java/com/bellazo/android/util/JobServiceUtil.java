package com.bellazo.android.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.util.Log;

import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;

public final class JobServiceUtil {

    private static final String LOGTAG = ConfigManager.buildTag(JobServiceUtil.class);

    /**
     * The parity of the next ID flips on every call.
     */
    private static boolean lastValueWasEven = true;

    private JobServiceUtil() {
    }

    /**
     * The ID is the current epoch seconds with the low bit set and cleared on alternate calls. Two
     * consecutive calls within one second therefore differ: at 1001 s they give 1001, then 1000.
     */
    public static int generateJobId() {
        int currentTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        if (lastValueWasEven) {
            currentTimeSeconds = MathUtil.makeOdd(currentTimeSeconds);
        } else {
            currentTimeSeconds = MathUtil.makeEven(currentTimeSeconds);
        }
        lastValueWasEven = !lastValueWasEven;
        return currentTimeSeconds;
    }

    public static void scheduleJob(JobInfo info) {
        JobScheduler jobScheduler = (JobScheduler) App.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With no scheduler service, the job is dropped after logging.
        if (jobScheduler == null) {
            Log.e(LOGTAG, "jobScheduler == null");
            return;
        }

        jobScheduler.schedule(info);
    }
}
