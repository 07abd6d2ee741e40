/*
 * Deletes the stored records for one failed upload id, both the failed-image rows and the manual
 * upload job status rows, as a JobScheduler job. createJob builds a persisted job that is eligible
 * at once and carries the id in its extras; onStartJob reads and checks the id, runs the deletes
 * on the app's background executor and then marks the job finished.
 */
package com.bellazo.android.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Log;

import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.repository.db.FailedImageUploadInfoDbHelper;
import com.bellazo.android.repository.db.ManualImageUploadJobStatusDbHelper;

public final class ClearFailedImagesJob extends JobService {

    private static final String LOGTAG = ConfigManager.buildTag(UploadImagesJobService.class);
    /**
     * Base job id; the scheduled id is JOB_ID plus the failed id, so failed id 5 gives 9995.
     */
    public static final int JOB_ID = 9990;
    public static final String FAILED_JOB_ID_KEY = "failed-job-id";

    private int failedJobId;
    private JobParameters jobParams;

    /**
     * Returning true tells JobScheduler the work continues on another thread until jobFinished is
     * called; bad extras end the job at once with false.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        jobParams = params;
        if (!getRequiredArgs(jobParams)) {
            return false;
        }
        App.serviceLocator.getExecutors().backgroundProcessing()
                .execute(this::processWork);
        return true;
    }

    /**
     * Returning false means a stopped job is not rescheduled.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    private void processWork() {
        FailedImageUploadInfoDbHelper.delete(failedJobId);
        ManualImageUploadJobStatusDbHelper.delete(failedJobId);
        jobFinished(jobParams, false);
    }

    /**
     * getInt returns 0 for a missing key, so an absent id fails the check just as a negative one
     * does.
     */
    private boolean getRequiredArgs(JobParameters params) {
        failedJobId = params.getExtras().getInt(FAILED_JOB_ID_KEY);
        if (failedJobId <= 0) {
            Exception e = new IllegalArgumentException("failedJobId <= 0");
            Log.e(LOGTAG, "FATAL: IllegalArgumentException", e);
            return false;
        }
        return true;
    }

    public static JobInfo createJob(final Context context, final int failedUploadJobId) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(FAILED_JOB_ID_KEY, failedUploadJobId);
        // JobScheduler treats jobs with the same id as one job, so each failed id gets its own
        // job id and pending clear jobs for different failed ids do not replace each other.
        JobInfo.Builder b = new JobInfo.Builder(JOB_ID + failedUploadJobId, new ComponentName(context, ClearFailedImagesJob.class));
        b.setExtras(extras);
        b.setMinimumLatency(0L);
        b.setPersisted(true);
        b.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        return b.build();
    }
}
