/*
 * Retries the uploads recorded as failed under one failed-upload id. createFailedFilesJob
 * schedules it with that id and an album id in its extras, and onStartJob checks both before
 * handing processWork to the background executor. processWork loads the failed records, turns each
 * into a LocalImageDetails, schedules a new UploadImagesJobService job for the album with that
 * list, then deletes the failed-image rows and job status for the id and finishes. Because the
 * rows are deleted, a later run for the same id finds no records and finishes without scheduling.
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
import com.bellazo.android.model.LocalImageDetails;
import com.bellazo.android.repository.db.FailedImageUploadInfo;
import com.bellazo.android.repository.db.FailedImageUploadInfoDbHelper;
import com.bellazo.android.repository.db.ManualImageUploadJobStatusDbHelper;
import com.bellazo.android.util.JobServiceUtil;
import com.bellazo.android.util.MediaStoreUtil;

import java.util.ArrayList;
import java.util.List;

public final class UploadFailedImagesJob extends JobService {

    private static final String LOGTAG = ConfigManager.buildTag(UploadFailedImagesJob.class);
    /**
     * Base job id; the scheduled id is JOB_ID plus the failed id, so failed id 3 gives 10002.
     */
    public static final int JOB_ID = 9999;
    public static final String FAILED_JOB_ID_KEY = "failed-job-id";

    private int failedJobId;
    private String albumId;
    private JobParameters jobParams;

    /**
     * Returns true while processWork runs on the background executor, which calls jobFinished when
     * done; false when extras are missing ends the job at once.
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
        final List<FailedImageUploadInfo> failedUploads =
                FailedImageUploadInfoDbHelper.getByJobId(failedJobId);
        if (failedUploads == null || failedUploads.isEmpty()) {
            //nothing to retry, so quit.
            jobFinished(jobParams, false);
            return;
        }
        ArrayList<LocalImageDetails> localImageDetailsList = new ArrayList<>();
        appendFailedUploads(failedUploads, localImageDetailsList);
        // Scheduling comes before deleting, so if building or scheduling the retry job throws, the
        // deletes are skipped and the failed records stay stored.
        scheduleFailedFilesJob(localImageDetailsList);
        deleteIfExists();
        jobFinished(jobParams, false);
    }

    private void deleteIfExists() {
        FailedImageUploadInfoDbHelper.delete(failedJobId);
        ManualImageUploadJobStatusDbHelper.delete(failedJobId);
    }

    /**
     * Builds the default UploadImagesJobService job for the album, passing the details as an array
     * and the list size as the count.
     */
    private void scheduleFailedFilesJob(ArrayList<LocalImageDetails> localImageDetailsList) {
        JobInfo job = UploadImagesJobService.createDefaultJob(
                App.getContext(),
                albumId,
                LocalImageDetails.toArray(localImageDetailsList),
                localImageDetailsList.size())
                .build();
        JobServiceUtil.scheduleJob(job);
    }

    /**
     * Fills the caller's list in the order of the stored records. Records with a valid media id
     * are re-read from the media store; others are rebuilt from their stored media id, path and
     * creation time.
     */
    private void appendFailedUploads(List<FailedImageUploadInfo> failedUploads, ArrayList<LocalImageDetails> localImageDetailsList) {
        for (FailedImageUploadInfo i: failedUploads) {
            //Retry the upload of this failed file.
            if (!i.hasValidMediaId()) {
                //No valid media ID: re-enqueue this file from its stored path.
                localImageDetailsList.add(new LocalImageDetails(i.getMediaId(), i.getAbsPath(), i.getCreated().getTime()));
                continue;
            }
            //If the image still exists locally, then retry the upload:
            int imageId = i.getMediaId();
            LocalImageDetails localImageDetail = MediaStoreUtil.getLocalImageDetails(imageId);
            if (localImageDetail != null) {
                localImageDetailsList.add(localImageDetail);
            } else {
                //The image does not exist anymore locally, so this one is not going to be retried.
                Log.e(LOGTAG, "Missing image for retry; skipping: " + imageId);
            }

        }
    }

    /**
     * A missing failed id reads as 0 from getInt and fails the check; a missing album id reads as
     * null from getString. Either failure ends the job without work.
     */
    private boolean getRequiredArgs(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        failedJobId = extras.getInt(FAILED_JOB_ID_KEY);
        if (failedJobId <= 0) {
            Exception e = new IllegalArgumentException("failedJobId == null");
            Log.e(LOGTAG, "FATAL: IllegalArgumentException", e);
            return false;
        }
        albumId = extras.getString("album-id");
        if (albumId == null) {
            Exception e = new IllegalArgumentException("albumId == null");
            Log.e(LOGTAG, "FATAL: IllegalArgumentException", e);
            return false;
        }
        return true;
    }

    public static JobInfo createFailedFilesJob(final Context context, final int failedUploadJobId, String albumId) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(FAILED_JOB_ID_KEY, failedUploadJobId);
        extras.putString("album-id", albumId);
        // Each failed id gets its own job id, so pending retry jobs for different failed ids do not
        // replace each other. The job is persisted, so its extras survive a reboot, and it runs on
        // any network.
        JobInfo.Builder b = new JobInfo.Builder(JOB_ID + failedUploadJobId, new ComponentName(context, UploadFailedImagesJob.class));
        b.setExtras(extras);
        b.setMinimumLatency(0L);
        b.setPersisted(true);
        b.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        return b.build();
    }
}
