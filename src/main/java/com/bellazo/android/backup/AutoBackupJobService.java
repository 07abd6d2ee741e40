/*
 * Uploads photos found through MediaStore to a server album as a JobScheduler job with id 1000,
 * doing the work on a background executor. onStartJob claims the running flag from
 * AutoBackupManager and queues processWorkTask. That task checks or refreshes the JWT, checks
 * storage, then retries earlier failures, then new images, then legacy images. Each network step
 * waits on a SerializingSemaphore until its repository observer reports a status. The per-instance
 * stopRequested flag and the static explicitCancel flag decide whether jobFinished asks for a
 * reschedule, and ProcessingStats decides between a complete status and waiting for a reschedule.
 */
package com.bellazo.android.backup;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.util.Log;

import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.app.ServiceLocator;
import com.bellazo.android.model.StorageInfo;
import com.bellazo.android.model.UpdateTokenInfo;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.net.dto.AlbumImageUploadInfo;
import com.bellazo.android.repository.db.AutoBackupFailedUploadInfo;
import com.bellazo.android.repository.db.AutoBackupFailedUploadInfoDbHelper;
import com.bellazo.android.util.FileUtils;
import com.bellazo.android.util.JwtDecoder;
import com.bellazo.android.util.MediaStoreUtil;
import com.bellazo.android.util.SerializingSemaphore;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AutoBackupJobService extends JobService {

    public static final String JWT_ADMIN_MSG =
            "Unable to update token, please login via admin panel.";
    /**
     * Compared case-insensitively against error text in getStorageInfo and updateToken; a match
     * sets the no-authorization status, which later makes the stop final instead of rescheduled.
     */
    public static final String AUTHORIZATION_EXPIRED_MESSAGE = "jwt expired";
    public static final String FAILED_TO_EXECUTE_HTTP_CALL_MESSAGE =
            "Failed to execute http call";
    private static final String DEFAULT_BACKUP_ALBUM_NAME = "Mobile Uploads";
    private static final String LOGTAG = ConfigManager.buildTag(AutoBackupJobService.class);
    private static final boolean DEBUG = ConfigManager.isDebug(AutoBackupJobService.class);
    private static final String NO_SPACE_ERROR_MSG = "No space on server.";
    /**
     * Computed in int arithmetic and then widened: 1000 * 60 * 60 = 3,600,000 fits an int, so 4 *
     * ONE_HOUR_MS gives 14,400,000 ms.
     */
    private static final long ONE_HOUR_MS = 1000 * 60 * 60;
    private static final long ONE_MINUTE_MS = 1000 * 60;
    private static final long ONE_SECOND_MS = 1000;
    /**
     * Static, so every service instance and the static cancel() share it. True marks a stop as
     * deliberate and final. onStartJob clears it, and processStopRequested consumes it to pick the
     * reschedule flag.
     */
    private static final AtomicBoolean explicitCancel = new AtomicBoolean(false);

    /**
     * Read when the instance is constructed, so App.serviceLocator must be set before the system
     * creates this service.
     */
    private final ServiceLocator serviceLocator = App.serviceLocator;

    private final AutoBackupManager autoBackupManager = serviceLocator.getAutoBackupManager();
    private final AutoBackupStatusManager autoBackupStatusManager =
            serviceLocator.getAutoBackupManager().getAutoBackupStatusManager();
    /**
     * Set only through setDefaultAlbumId when a profile loads; each item reads it as the target
     * album for its upload.
     */
    private String defaultAlbumId;
    private JobParameters jobParams;
    /**
     * Set by intentionalCancel and by onStopJob on the system's thread, and read by the loops on
     * the background thread after each item.
     */
    private boolean stopRequested = false;
    /**
     * Passed to jobFinished by normalShutdown; processStopRequested and normalShutdown decide its
     * value.
     */
    private boolean wantsReschedule = false;
    private int jobId;
    private ProcessingStats processingStats;

    /**
     * Sets explicitCancel before cancelling job 1000, so the onStopJob it triggers returns false
     * and the loops treat the stop as final. A second call while the flag is still true does
     * nothing.
     */
    public static void cancel() {
        Log.e(LOGTAG, "cancel(): jobid=1000");

        JobScheduler jobScheduler =
                (JobScheduler) App.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            Log.e(LOGTAG, "No JobScheduler!");
            return;
        }

        synchronized (explicitCancel) {
            if (!explicitCancel.get()) {
                explicitCancel.set(true);
                jobScheduler.cancel(1000);
            }
        }
    }

    /**
     * The job runs once, not periodically, and survives reboots because it is persisted. Failed
     * runs back off linearly from 30 seconds. The override deadline lets it run after 5 minutes in
     * debug builds or 4 hours otherwise, even if the network constraint is not met.
     */
    public static JobInfo.Builder createDefaultJob(Context ctx) {
        PersistableBundle bundle = new PersistableBundle();
        JobInfo.Builder newJob =
                new JobInfo.Builder(1000, new ComponentName(ctx,
                                                            AutoBackupJobService.class));
        newJob.setExtras(bundle);
        newJob.setMinimumLatency(0);
        newJob.setPersisted(true);
        newJob.setBackoffCriteria(30 * ONE_SECOND_MS,
                                  JobInfo.BACKOFF_POLICY_LINEAR);
        if (ConfigManager.isDebug()) {
            newJob.setOverrideDeadline(5 * (ONE_MINUTE_MS));
        } else {
            newJob.setOverrideDeadline(4 * ONE_HOUR_MS);
        }
        // The Wi-Fi-only setting is read when the job is built, so a change only takes effect in a
        // newly built job.
        newJob.setRequiredNetworkType(
                AutoBackupManager.isWiFiOnly() ? JobInfo.NETWORK_TYPE_UNMETERED :
                        JobInfo.NETWORK_TYPE_ANY);
        return newJob;
    }

    /**
     * Takes milliseconds; "hh" is the 12-hour clock with no am/pm marker.
     */
    private String formatDate(long currentTimeMS) {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy.MM.dd-hh:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(currentTimeMS);
    }

    private String getDefaultAlbumId() {
        return defaultAlbumId;
    }

    /**
     * Returns the storage info only when the profile reports status SUCCESS, and null on info or
     * error. As a side effect it refreshes defaultAlbumId, so every hasStorageSpace() call before
     * an upload also updates the album id.
     */
    private StorageInfo getStorageInfo() {
        // finish() waits until the observer calls allowNext(), which turns the asynchronous
        // profile load into a blocking call; it runs on the background executor thread.
        final SerializingSemaphore semaphore = new SerializingSemaphore();
        // Atomic because the observer sets it and this thread reads it after finish() returns.
        final AtomicBoolean profileLoaded = new AtomicBoolean(false);
        final UserProfileInfo profile = serviceLocator.getAccountRepository().getUserProfile();

        profile.addObserver((o,resource) -> {
            switch (resource.getStatus()) {
                case SUCCESS: {
                    setDefaultAlbumId(profile.getMobileAlbum());
                    profileLoaded.set(true);
                    semaphore.allowNext();
                } break;
                case INFO: {
                    Log.e(LOGTAG, "getStorageInfo(): INFO=" + resource.getInfo());
                    semaphore.allowNext();
                } break;
                case ERROR: {
                    String errMsg = resource.getError();
                    Log.e(LOGTAG, "getStorageInfo(): ERROR=" + resource.getError());
                    if (AUTHORIZATION_EXPIRED_MESSAGE.equalsIgnoreCase(errMsg)) {
                        autoBackupStatusManager.setNoAuthorization();
                    } else if (FAILED_TO_EXECUTE_HTTP_CALL_MESSAGE.equalsIgnoreCase(errMsg)) {
                        autoBackupStatusManager.setError(errMsg);
                    } else {
                        autoBackupStatusManager.setError(errMsg);
                    }
                    semaphore.allowNext();
                } break;
            }
        });
        // Only SUCCESS, INFO and ERROR call allowNext(); any other status releases nothing here.
        semaphore.finish();

        // INFO and ERROR leave profileLoaded false, so callers get null and treat the check as
        // failed.
        if (profileLoaded.get()) {
            return profile.getSubscription().getStorageInfo();
        } else {
            return null;
        }
    }

    /**
     * Checks storage before each upload and sets a stop when needed. A null result stops finally
     * if the status shows no authorization, and otherwise stops with a reschedule. Upgrade
     * required stops finally with a limited status. Upgrade suggested only warns, and the upload
     * goes ahead.
     */
    private boolean hasStorageSpace() {
        StorageInfo storageInfo = getStorageInfo();

        if (storageInfo == null) {
            if (autoBackupStatusManager.getStatus().hasNoAutorization()) {
                intentionalCancel(false);
            } else {
                intentionalCancel(true);
            }
            return false;
        }

        if (storageInfo.isStorageUpgradeRequired()) {
            intentionalCancel(false);
            autoBackupStatusManager.setLimited("Storage Upgrade Required.");
            return false;
        } else if (storageInfo.isStorageUpgradeSuggested()) {
            autoBackupStatusManager.setLimitWarning();
            return true;
        } else {
            autoBackupStatusManager.setRunning();
            return true;
        }
    }

    /**
     * Always sets stopRequested. Passing true leaves explicitCancel untouched, so
     * processStopRequested later asks for a reschedule. Passing false sets explicitCancel, so the
     * stop is final.
     */
    private void intentionalCancel(boolean jobUpdatesRequired) {
        synchronized (explicitCancel) {
            stopRequested = true;
            if (!jobUpdatesRequired) {
                explicitCancel.set(true);
            }
        }
    }

    private boolean isTokenExpired() {
        String jwtToken = serviceLocator.getAppPreferences().getAuthenticationToken();
        return JwtDecoder.isExpired(jwtToken);
    }

    /**
     * Admin tokens are never refreshed here; processWorkTask keeps using them until isTokenExpired
     * reports them expired.
     */
    private boolean isTokenUpdateRequired() {
        String jwtToken = serviceLocator.getAppPreferences().getAuthenticationToken();
        if (JwtDecoder.isAdmin(jwtToken)) {
            return false;
        }
        return JwtDecoder.shouldUpdateToken(jwtToken);
    }

    /**
     * Clears the running flag before jobFinished so a later onStartJob can claim it again; no
     * reschedule is requested.
     */
    private void noAuthShutdown() {
        autoBackupStatusManager.setNoAuthorization();
        serviceLocator.getAnalyticsProvider().autobackupAborted("NO AUTHORIZATION");
        autoBackupManager.setJobRunning(false);
        jobFinished(jobParams, false);
    }

    private void noSpaceShutdown() {
        autoBackupStatusManager.setLimited(NO_SPACE_ERROR_MSG);
        serviceLocator.getAnalyticsProvider().autobackupAborted(NO_SPACE_ERROR_MSG);
        autoBackupManager.setJobRunning(false);
        jobFinished(jobParams, false);
    }

    /**
     * The reschedule choice is made only while the status is still running. Example: 3 new images,
     * of which 2 are uploaded and 1 is unsupported, gives newImages 0, failed 0 and legacyImages
     * 0, so the status becomes complete and no reschedule is requested. If a 403 had set a limited
     * status, wantsReschedule keeps the value processStopRequested gave it.
     */
    private void normalShutdown() {
        serviceLocator.getAnalyticsProvider()
                      .autobackupEnding(processingStats.uploaded, processingStats.failed);

        if (autoBackupStatusManager.isRunning()) {
            if ((processingStats.failed + processingStats.newImages +
                    processingStats.legacyImages) == 0) {
                wantsReschedule = false;
                autoBackupStatusManager.setComplete();
            } else {
                wantsReschedule = true;
                autoBackupStatusManager.setWaitingForReschedule();
            }
        }

        autoBackupManager.setJobRunning(false);
        jobFinished(jobParams, wantsReschedule);
    }

    private void processFailedWork() {
        List<AutoBackupFailedUploadInfo> uploadCandiates =
                AutoBackupFailedUploadInfoDbHelper.getViableUploadCandidates();
        uploadCandiates.size();
        // failed starts at the number of stored candidates and goes down only when a candidate
        // uploads or turns out to be unsupported. A candidate whose media row is gone is removed
        // from the table without changing this count.
        processingStats.failed = uploadCandiates.size();

        // Labelled so a stop found inside the cursor loop leaves the candidate loop as well.
        candidateLoop:
        for (AutoBackupFailedUploadInfo candidate : uploadCandiates) {
            long mediaId = candidate.getMediaId();
            int failureCount = candidate.getFailureCount();

            try (Cursor cursor = MediaStoreUtil.queryByMediaId(candidate.getMediaId())) {
                if (cursor == null || cursor.getCount() == 0) {
                    AutoBackupFailedUploadInfoDbHelper.delete(mediaId);
                } else {
                    while (cursor.moveToNext()) {
                        int idxDateAdded = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
                        int idxFile = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        // MediaStore DATE_ADDED is in seconds; the * 1000L below turns it into the
                        // milliseconds that upload expects.
                        long timestamp = cursor.getLong(idxDateAdded);
                        String filePath = cursor.getString(idxFile);
                        String defaultAlbumId = getDefaultAlbumId();
                        String timestampStr = formatDate(timestamp * 1000L);

                        timestamp = (timestamp * 1000L);

                        if (!MediaStoreUtil.isSupportedImageFormat(filePath)) {
                            processingStats.failed -= 1;
                            AutoBackupFailedUploadInfoDbHelper.delete(mediaId);
                        } else if (hasStorageSpace()) {
                            int responseCode = processFile(filePath, timestamp, defaultAlbumId);

                            // 201 and 415 both count as done and remove the row. 400 and 500 leave
                            // the row and its failure count as they are for a later run. 401 and
                            // 403 stop finally. Any other code bumps the failure count, saves the
                            // row and stops with a reschedule.
                            switch (responseCode) {
                                case 201: {
                                    processingStats.uploaded += 1;
                                    processingStats.failed -= 1;
                                    AutoBackupFailedUploadInfoDbHelper.delete(mediaId);
                                } break;
                                case 500:
                                case 400: {
                                    // left in place for a later attempt
                                } break;
                                case 401: {
                                    autoBackupStatusManager.setNoAuthorization();
                                    intentionalCancel(false);
                                } break;
                                case 403: {
                                    autoBackupStatusManager.setLimited(NO_SPACE_ERROR_MSG);
                                    intentionalCancel(false);
                                } break;
                                case 415: {
                                    processingStats.uploaded += 1;
                                    processingStats.failed -= 1;
                                    AutoBackupFailedUploadInfoDbHelper.delete(mediaId);
                                } break;
                                default: {
                                    candidate.incrementFailureCount();
                                    AutoBackupFailedUploadInfoDbHelper.save(candidate);
                                    intentionalCancel(true);
                                } break;
                            }
                        }
                        // Checked after every row, so a stop from onStopJob or intentionalCancel
                        // ends the stage after the current upload.
                        if (stopRequested) {
                            processStopRequested();
                            break candidateLoop;
                        }
                    }
                }
            }
        }
    }

    /**
     * Hashes the file with MD5, starts the upload under the current job id, waits for any SUCCESS,
     * INFO or ERROR status, and then returns whatever response code the upload info holds.
     */
    private int processFile(String filePath, long timestamp, String defaultAlbumId) {
        final SerializingSemaphore semaphore = new SerializingSemaphore();
        String md5 = FileUtils.calculateMD5(filePath);

        AlbumImageUploadInfo uploadInfo =
                serviceLocator.getImageRepository().upload(jobId, defaultAlbumId, filePath, md5,
                                                           timestamp, 0, 0);
        uploadInfo.addObserver((o,resource) -> {
            switch (resource.getStatus()) {
                case SUCCESS: {
                    semaphore.allowNext();
                } break;
                case INFO: {
                    Log.e(LOGTAG, "processFile(): INFO=" + resource.getInfo());
                    semaphore.allowNext();
                } break;
                case ERROR: {
                    Log.e(LOGTAG, "processFile(): ERROR=" + resource.getError());
                    semaphore.allowNext();
                } break;
            }
        });

        semaphore.finish();

        return uploadInfo.getResponseCode();
    }

    /**
     * On success, 415 or any failure, this saves the legacy progress timestamp in seconds
     * (timestamp / 1000). Example: DATE_ADDED 1,600,000,000 becomes 1,600,000,000,000 ms here and
     * is stored back as 1,600,000,000. A failed item moves into the failed-upload table, where
     * processFailedWork retries it on a later run.
     */
    private void processLegacyWork() {
        try (Cursor cursor = MediaStoreUtil.queryLegacySet()) {
            // A null cursor leaves legacyImages at 0, so this stage adds nothing to
            // normalShutdown's sum.
            if (cursor == null) return;

            processingStats.legacyImages = cursor.getCount();
            int idxId = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int idxDateAdded = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            int idxFile = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);

            while (cursor.moveToNext()) {
                int mediaId = cursor.getInt(idxId);
                long timestamp = cursor.getLong(idxDateAdded);
                String filePath = cursor.getString(idxFile);
                String defaultAlbumId = getDefaultAlbumId();
                String timestampStr = formatDate(timestamp * 1000L);

                timestamp = (timestamp * 1000L);

                if (!MediaStoreUtil.isSupportedImageFormat(filePath)) {
                    processingStats.legacyImages -= 1;
                } else if (hasStorageSpace()) {
                    int responseCode = processFile(filePath, timestamp, defaultAlbumId);

                    switch (responseCode) {
                        case 201: {
                            processingStats.uploaded += 1;
                            processingStats.legacyImages -= 1;
                            AutoBackupManager.setLegacyImagesTimestamp(timestamp / 1000L);
                        } break;
                        case 401: {
                            autoBackupStatusManager.setNoAuthorization();
                            intentionalCancel(false);
                        } break;
                        case 403: {
                            autoBackupStatusManager.setLimited(NO_SPACE_ERROR_MSG);
                            intentionalCancel(false);
                        } break;
                        case 415: {
                            processingStats.uploaded += 1;
                            processingStats.legacyImages -= 1;
                            AutoBackupManager.setLegacyImagesTimestamp(timestamp / 1000L);
                        } break;
                        // 400, 500 and any unlisted code share one branch: the item moves to the
                        // failed table, progress advances past it, and the job stops with a
                        // reschedule.
                        case 500:
                        case 400:
                        default: {
                            processingStats.legacyImages -= 1;
                            processingStats.failed += 1;
                            AutoBackupFailedUploadInfoDbHelper.save(
                                    new AutoBackupFailedUploadInfo(mediaId));
                            AutoBackupManager.setLegacyImagesTimestamp(timestamp / 1000L);
                            intentionalCancel(true);
                        } break;
                    }
                }
                if (stopRequested) {
                    processStopRequested();
                    break;
                }
            }
        }
    }

    /**
     * Works like processLegacyWork, except that the progress timestamp passed to
     * setNewImagesTimestamp stays in milliseconds.
     */
    private void processNewWork() {
        try (Cursor cursor = MediaStoreUtil.queryNewSet()) {
            if (cursor == null) return;

            // The count goes down as each item is uploaded, skipped as unsupported or moved to
            // failed, so items left after a stop keep the total above zero.
            processingStats.newImages = cursor.getCount();
            int idxId = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int idxDateAdded = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            int idxFile = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);

            while (cursor.moveToNext()) {
                int mediaId = cursor.getInt(idxId);
                long timestamp = cursor.getLong(idxDateAdded);
                String filePath = cursor.getString(idxFile);
                String defaultAlbumId = getDefaultAlbumId();
                String timestampStr = formatDate(timestamp * 1000L);

                timestamp = (timestamp * 1000L);

                if (!MediaStoreUtil.isSupportedImageFormat(filePath)) {
                    processingStats.newImages -= 1;
                } else if (hasStorageSpace()) {
                    int responseCode = processFile(filePath, timestamp, defaultAlbumId);

                    switch (responseCode) {
                        case 201: {
                            processingStats.uploaded += 1;
                            processingStats.newImages -= 1;
                            AutoBackupManager.setNewImagesTimestamp(timestamp);
                        } break;
                        case 401: {
                            autoBackupStatusManager.setNoAuthorization();
                            intentionalCancel(false);
                        } break;
                        case 403: {
                            autoBackupStatusManager.setLimited(NO_SPACE_ERROR_MSG);
                            intentionalCancel(false);
                        } break;
                        case 415: {
                            processingStats.uploaded += 1;
                            processingStats.newImages -= 1;
                            AutoBackupManager.setNewImagesTimestamp(timestamp);
                        } break;
                        case 500:
                        case 400:
                        default: {
                            processingStats.newImages -= 1;
                            processingStats.failed += 1;
                            AutoBackupFailedUploadInfoDbHelper.save(
                                    new AutoBackupFailedUploadInfo(mediaId));
                            AutoBackupManager.setNewImagesTimestamp(timestamp);
                            intentionalCancel(true);
                        } break;
                    }
                }
                if (stopRequested) {
                    processStopRequested();
                    break;
                }
            }
        }
    }

    /**
     * Consumes explicitCancel. If it was set, the flag is cleared and no reschedule is requested;
     * otherwise a reschedule is requested. Called after a loop breaks on a stop, and when the
     * first storage check fails.
     */
    private void processStopRequested() {
        synchronized (explicitCancel) {
            if (explicitCancel.get()) {
                explicitCancel.set(false);
                wantsReschedule = false;
            } else {
                wantsReschedule = true;
            }
        }
    }

    /**
     * Failed work comes first so retries happen before new items are queued. Each later stage is
     * skipped once a stop has been requested.
     */
    private void processWork() {
        processFailedWork();
        if (stopRequested) {
            return;
        }
        processNewWork();
        if (stopRequested) {
            return;
        }
        processLegacyWork();
    }

    /**
     * Runs on the background executor with fresh counters. Because of short-circuit evaluation,
     * updateToken is called only for a token that is not expired and needs a refresh; a failed
     * refresh ends the job with no-authorization.
     */
    private void processWorkTask() {
        processingStats = new ProcessingStats();

        if (isTokenExpired() || (isTokenUpdateRequired() && !updateToken())) {
            noAuthShutdown();
            return;
        }

        if (hasStorageSpace()) {
            serviceLocator.getImageRepository().getAllowedFileTypes();
            processWork();
            normalShutdown();
        } else {
            // The first storage check failed. processStopRequested turns explicitCancel into
            // wantsReschedule. A reschedule request ends the job at once; otherwise the status
            // chooses between the no-authorization and no-space shutdowns.
            processStopRequested();
            if (wantsReschedule) {
                autoBackupManager.setJobRunning(false);
                jobFinished(jobParams, true);
            } else if (autoBackupStatusManager.getStatus().hasNoAutorization()) {
                noAuthShutdown();
            } else {
                noSpaceShutdown();
            }
        }
    }

    /**
     * A null album id never replaces a known one; it is only logged when no id has been set yet.
     */
    private void setDefaultAlbumId(final String albumId) {
        if (albumId != null) {
            defaultAlbumId = albumId;
            return;
        }
        if (defaultAlbumId != null) {
            return;
        }
        Log.e(LOGTAG, "***** DEFAULT ALBUM ID is NULL *****");
    }

    /**
     * Returns true only when SUCCESS brings a non-null token that is then stored. A null token, or
     * an "expired" error, clears the stored token, so the next run's isTokenExpired check decides
     * what happens.
     */
    private boolean updateToken() {
        final SerializingSemaphore semaphore = new SerializingSemaphore();
        final AtomicBoolean tokenStored = new AtomicBoolean(false);
        final UpdateTokenInfo info = serviceLocator.getLoginRepository().updateToken();

        info.addObserver((o,resource) -> {
            switch (resource.getStatus()) {
                case SUCCESS: {
                    String jwtToken = info.getUpdateToken();
                    if (jwtToken == null) {
                        serviceLocator.getAppPreferences().clearAuthenticationToken();
                        autoBackupStatusManager.setError("jwtToken==null");
                        tokenStored.set(false);
                    } else {
                        serviceLocator.getAppPreferences().putAuthenticationToken(jwtToken);
                        tokenStored.set(true);
                    }
                    semaphore.allowNext();
                } break;
                case INFO: {
                    Log.e(LOGTAG, "updateToken(): INFO=" + resource.getInfo());
                    semaphore.allowNext();
                } break;
                case ERROR: {
                    String errMsg = resource.getError();
                    Log.e(LOGTAG, "updateToken(): ERROR=" + resource.getError());
                    if (AUTHORIZATION_EXPIRED_MESSAGE.equalsIgnoreCase(errMsg)) {
                        serviceLocator.getAppPreferences().clearAuthenticationToken();
                        autoBackupStatusManager.setNoAuthorization();
                    } else if (FAILED_TO_EXECUTE_HTTP_CALL_MESSAGE.equalsIgnoreCase(errMsg)) {
                        autoBackupStatusManager.setError(errMsg);
                    } else {
                        autoBackupStatusManager.setError(errMsg);
                    }
                    semaphore.allowNext();
                } break;
            }
        });
        semaphore.finish();
        return tokenStored.get();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        synchronized (explicitCancel) {
            explicitCancel.set(false);
        }

        if (!autoBackupManager.setJobRunning(true)) {
            return false;
        }

        if (!AutoBackupManager.isAutoBackupEnabled()) {
            Log.e(LOGTAG, "Auto-Backup is not enabled.  Job terminating.");
            autoBackupManager.setJobRunning(false);
            return false;
        }

        // Stored before the task is queued, because the shutdown methods pass it to jobFinished.
        this.jobParams = jobParameters;
        this.jobId = jobParameters.getJobId();

        autoBackupStatusManager.setRunning();
        serviceLocator.getExecutors().backgroundProcessing().execute(() -> processWorkTask());
        serviceLocator.getAnalyticsProvider()
                      .autobackupStarting(serviceLocator.getAppPreferences().getUsername());

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        this.stopRequested = true;
        serviceLocator.getAnalyticsProvider().autobackupStopRequested(explicitCancel.get());

        return !explicitCancel.get();
    }

    /**
     * newImages and legacyImages start at their cursor counts and count down. failed counts items
     * still waiting for a retry. uploaded counts 201 and 415 responses and is reported to
     * analytics.
     */
    public static class ProcessingStats {

        public int uploaded;
        public int failed;
        public int newImages;
        public int legacyImages;
    }
}
