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

    /**
     * The last ID handed out, so that later IDs never repeat it.
     */
    private static int lastJobId = Integer.MIN_VALUE;

    private JobServiceUtil() {
    }

    /**
     * The ID is the current epoch seconds with the low bit set and cleared on alternate calls. An ID
     * that does not exceed the previous one is raised to one above it, so IDs never repeat.
     */
    public static int generateJobId() {
        int currentTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        if (lastValueWasEven) {
            currentTimeSeconds = MathUtil.makeOdd(currentTimeSeconds);
        } else {
            currentTimeSeconds = MathUtil.makeEven(currentTimeSeconds);
        }
        lastValueWasEven = !lastValueWasEven;
        if (currentTimeSeconds <= lastJobId) {
            currentTimeSeconds = lastJobId + 1;
        }
        lastJobId = currentTimeSeconds;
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
