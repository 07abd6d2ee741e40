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
import com.bellazo.android.net.dto.AlbumImageUploadInfo;
import com.bellazo.android.repository.db.FailedImageUploadInfo;
import com.bellazo.android.repository.db.FailedImageUploadInfoDbHelper;
import com.bellazo.android.repository.db.ManualImageUploadJobStatus;
import com.bellazo.android.repository.db.ManualImageUploadJobStatusDbHelper;
import com.bellazo.android.util.JobServiceUtil;
import com.bellazo.android.util.MathUtil;
import com.bellazo.android.util.MediaStoreUtil;
import com.bellazo.android.util.SerializingSemaphore;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a batch of local images to one album as a scheduled job. Progress is kept in a DB row
 * keyed by the job id, and on a stop the remaining items can be sent on as a new job.
 */
public final class UploadImagesJobService extends JobService {

    // Inputs
    public static final String ALBUM_ID_KEY = "album-id";
    public static final String FILE_DETAILS_ARRAY = "file-details-array";
    public static final String JOB_ID_KEY = "job-id";
    public static final String ORIGINAL_COUNT_KEY = "original-count-key";

    // Constants
    private static final String LOGTAG = ConfigManager.buildTag(UploadImagesJobService.class);

    // Unmarshalled job inputs.
    private String albumId;
    private int originalCount;
    /**
     * Filled from the job extras in getRequiredArgs. rescheduleUnfinishedWork passes its contents
     * on to the next job.
     */
    private final List<LocalImageDetails> unfinishedWork = new ArrayList<>();
    private int jobId;
    private boolean stopRequested = false;
    private JobParameters jobParams;

    /*
     * Analyze the inputs and make sure they are all ok to proceed.
     */
    private boolean getRequiredArgs(JobParameters params) {

        // Get the job id
        jobId = params.getJobId();

        // Extract our extras from the bundle.
        PersistableBundle extras = params.getExtras();

        // Look for the album ID in the inputs.
        albumId = extras.getString(ALBUM_ID_KEY);
        if (albumId == null) {
            Log.e(LOGTAG, "FATAL: IllegalArgumentException", new IllegalArgumentException("albumId == null"));
            return false;
        }

        // Get the file details array...
        String[] fileDetailsStringArray = extras.getStringArray(FILE_DETAILS_ARRAY);
        // A missing array aborts the job, but an empty array passes and yields no work.
        if (fileDetailsStringArray == null) {
            Log.e(LOGTAG, "FATAL: IllegalArgumentException", new IllegalArgumentException("fileDetailsArray == null"));
            return false;
        } else {
            // Translate the strings in the array into LocalImageDetails objects.
            List<LocalImageDetails> localImageDetailsList = new ArrayList<>();
            for (String detailsString : fileDetailsStringArray) {
                localImageDetailsList.add(LocalImageDetails.fromString(detailsString));
            }
            // Add that to our unfinished work list, in place of what an earlier job on this
            // instance left there.
            unfinishedWork.clear();
            unfinishedWork.addAll(localImageDetailsList);
        }

        // Finally, we need the original count value.
        originalCount = extras.getInt(ORIGINAL_COUNT_KEY, -1);
        // The -1 default marks a missing count, so a stored negative value is rejected the same
        // way.
        if (originalCount < 0) {
            Log.e(LOGTAG, "FATAL: IllegalArgumentException", new IllegalArgumentException("originalCount == null"));
            return false;
        }

        // All inputs are present.
        return true;
    }

    /**
     * Runs on the background executor and blocks once per file in processFile. iterationCount is
     * how many items earlier runs handled: originalCount 10 with 4 items left gives 6.
     */
    private void processWork() {
        // Catch up our iteration count.
        int iterationCount = originalCount - unfinishedWork.size();
        boolean rescheduleWork = true;
        ArrayList<Integer> indexesOfFinishedWork = new ArrayList<>();
        boolean rescheduleOnStop = false;

        // To track the status of the job, we use data in the DB. First, we create a row for this job. The row is keyed
        // by the jobId.
        ManualImageUploadJobStatus jobStatus =
                new ManualImageUploadJobStatus(jobId, albumId, originalCount, true);
        // Saved before the first upload and marked active, so the row exists even if the first
        // file fails.
        ManualImageUploadJobStatusDbHelper.save(jobStatus);

        // Loop through the unfinished work.
        for (int i = 0, n = unfinishedWork.size(); i < n; i++) {

            // Get a pointer to the image we are processing
            LocalImageDetails localImageDetails = unfinishedWork.get(i);
            String absPathName = localImageDetails.getAbsPath();

            // An unsupported file type is counted as failed and the job is not rescheduled on stop.
            if (!MediaStoreUtil.isSupported(absPathName)) {
                // Add this item to the list of indexes for items we must remove from the queue when done.
                indexesOfFinishedWork.add(i);
                // Update the status since we failed to upload this item.
                jobStatus.addImagesFailed(1);
                rescheduleWork = false;
            } else {
                // process the file, upload to photobucket servers
                int responseCode = processFile(albumId, absPathName, localImageDetails.getDate(),
                        iterationCount, originalCount);

                // Handle the response from the servers.
                if (responseCode == 201) {
                    localImageDetails.getAbsPath();
                    // Add this item to the list of indexes for items we must remove from the queue when done.
                    indexesOfFinishedWork.add(i);
                    // Update the status so the UI can display progress
                    jobStatus.addImagesSucceeded(1);
                } else if (responseCode == 401 || responseCode == 403) {
                    // On a 401 or 403 all remaining items are recorded as failed and processing stops.
                    int ii = i;
                    while (ii < unfinishedWork.size()) {
                        localImageDetails = unfinishedWork.get(ii);
                        FailedImageUploadInfo failedImageUploadInfo = new FailedImageUploadInfo(jobId, albumId,
                                localImageDetails.getMediaId(), localImageDetails.getAbsPath());
                        FailedImageUploadInfoDbHelper.save(failedImageUploadInfo);
                        // Update the status so the UI can display progress.
                        jobStatus.addImagesFailed(1);
                        // Removing index i once per remaining item drops all of them from the queue.
                        indexesOfFinishedWork.add(i);
                        ii++;
                    }
                    rescheduleWork = false;
                    break;
                } else {
                    // Any other response code is treated as a failed upload.

                    // Save the failure info to the database.
                    FailedImageUploadInfo failedImageUploadInfo = new FailedImageUploadInfo(jobId, albumId,
                            localImageDetails.getMediaId(), localImageDetails.getAbsPath());
                    // The item is not added to indexesOfFinishedWork, so it stays in
                    // unfinishedWork and is carried into a rescheduled job.
                    FailedImageUploadInfoDbHelper.save(failedImageUploadInfo);

                    // Update the status since we failed to upload this item.
                    jobStatus.addImagesFailed(1);
                }
            }

            // Save off our current status to the DB.
            ManualImageUploadJobStatusDbHelper.save(jobStatus);

            // Bail out if the caller asked us to stop working.
            if (stopRequested) {
                // Rescheduling is skipped once an unsupported file has been seen in this run.
                rescheduleOnStop = rescheduleWork;
                // A stop is only noticed between files, after the current upload has returned.
                break;
            }
        }

        // At this point, we have completed this batch of work. If any of the work completed, we remove that from the
        // work list.
        for (int i = indexesOfFinishedWork.size() - 1; i >= 0; i--) {
            // Get the offset to remove.
            int indexToRemove = indexesOfFinishedWork.get(i);

            // Remove from our in-memory work list. This is safe because we are removing in descending order.
            unfinishedWork.remove(indexToRemove);
        }

        // Send the remaining items on as a new job once the finished ones are removed.
        if (rescheduleOnStop) {
            rescheduleUnfinishedWork();
        }

        // Update job status and persist it away into the DB.
        jobStatus.setActive(false);
        // Saved even after a stop or a 401/403 break, so the row never stays active once this
        // method returns normally.
        ManualImageUploadJobStatusDbHelper.save(jobStatus);

        // This work is finished.
        App.serviceLocator.getAppPreferences().setUploadIsInProgress(false);
        // Passing false means the system does not retry this job. Any retry is the new job from
        // rescheduleUnfinishedWork.
        jobFinished(jobParams, false);
    }

    /**
     * Returns the upload's response code. processWork treats 201 as success, 401 and 403 as fatal
     * for the rest of the batch, and anything else as one failed item.
     */
    private int processFile(String albumId, String absPathName, long presumedDateTakenMs,
                            int iterationCount, int originalCount) {

        // Upload this file to photo bucket.
        AlbumImageUploadInfo uploadInfo =
                App.serviceLocator.getImageRepository().upload(jobId, albumId, absPathName, null,
                        presumedDateTakenMs, iterationCount, originalCount);

        // Wait until the upload reports back through its observer.
        SerializingSemaphore semaphore = new SerializingSemaphore();
        uploadInfo.addObserver(new UploadDoneObserver(semaphore));
        semaphore.finish();

        // In deep debug mode, uploads of odd-numbered jobs are forced to fail.
        if (ConfigManager.isDeepDebug("UPLOADS") && MathUtil.isOdd(jobId)) {
            // -1 matches none of the handled codes, so the item takes the generic failure path.
            uploadInfo.setResponseCode(-1);
        }

        // Return the server's response code.
        return uploadInfo.getResponseCode();
    }

    /**
     * The new job gets a fresh id from generateJobId and so a separate status row. originalCount
     * is passed unchanged, so progress is still counted against the first total.
     */
    private void rescheduleUnfinishedWork() {
        unfinishedWork.size();

        // Create a job for the remaining unfinished work.
        final JobInfo jobInfo = createDefaultJob(UploadImagesJobService.this, albumId,
                LocalImageDetails.toArray(unfinishedWork), originalCount).build();

        // Now schedule this job.
        JobServiceUtil.scheduleJob(jobInfo);
    }

    /**
     * The three extras must use the keys getRequiredArgs reads back. The job id comes from the
     * JobInfo itself, not from the extras.
     */
    public static JobInfo.Builder createDefaultJob(final Context ctx, final String albumId,
                                                   final String[] fileDetailsArray, int originalCount) {

        // Create the extras bundle so we can stuff some data for the background job into the job.
        PersistableBundle pb = new PersistableBundle();
        pb.putString(ALBUM_ID_KEY, albumId);
        pb.putStringArray(FILE_DETAILS_ARRAY, fileDetailsArray);
        pb.putInt(ORIGINAL_COUNT_KEY, originalCount);

        // Create a builder...
        JobInfo.Builder builder = new JobInfo.Builder(JobServiceUtil.generateJobId(),
                new ComponentName(ctx, UploadImagesJobService.class));
        builder.setExtras(pb);
        builder.setMinimumLatency(0);
        // Persisted jobs survive a reboot, and JobScheduler requires the RECEIVE_BOOT_COMPLETED
        // permission for them.
        builder.setPersisted(true);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        return builder;
    }

    /**
     * Returning true keeps the job alive until jobFinished is called from the worker. Returning
     * false on bad inputs ends it at once.
     */
    @Override
    public boolean onStartJob(JobParameters params) {

        // Save off the jobParams as we may need it to call back to the system later.
        jobParams = params;
        // A stop of an earlier job on this instance is not a stop of this one.
        stopRequested = false;

        // Parse our argument, which is the unfinished work to complete.
        final boolean inputsAreOkay = getRequiredArgs(params);

        // If our inputs were fine, process the unfinished work on a background thread.
        if (inputsAreOkay) {
            final UploadImagesJobService thisService = this;

            // Run the work on the background executor.
            App.serviceLocator.getExecutors().backgroundProcessing().execute(() -> {

                // Process the work.
                thisService.processWork();
            });

            // Record in our preferences that work is in progress.
            App.serviceLocator.getAppPreferences().setUploadIsInProgress(true);
        }

        // The job keeps running only if the inputs were ok.
        return inputsAreOkay;
    }

    /**
     * Returning false stops the system from rescheduling. processWork decides by itself whether to
     * schedule a follow-up job.
     */
    @Override
    public boolean onStopJob(JobParameters params) {

        // Set the stop flag
        stopRequested = true;

        // Kill the status in the preferences
        App.serviceLocator.getAppPreferences().setUploadIsInProgress(false);

        // The work reschedules itself, so the system should not reschedule this job.
        return false;
    }
}
