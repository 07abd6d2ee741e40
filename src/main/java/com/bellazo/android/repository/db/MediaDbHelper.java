/*
 * Keeps a Room database of cached media records behind static methods that share one instance
 * created by init. init must run first: getDbInstance throws IllegalStateException before it, and
 * the async methods read INSTANCE's bridge directly. The plain methods run their DAO query on the
 * calling thread, while the Async variants hand the same work to the bridge's executor. save keeps
 * the bridge's running usage total in step with each insert and, once the bridge reports the limit
 * exceeded, queues a PruneMediaTask unless one is already running.
 */
package com.bellazo.android.repository.db;

import android.util.Log;

import androidx.room.RoomDatabase;

import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.util.DebugUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import androidx.room.Room;

/**
 * Singleton.
 */
public final class MediaDbHelper
{
    private static final String LOGTAG = ConfigManager.buildTag(MediaDbHelper.class);

    /**
     * Set once by init and never replaced; later init calls keep the first instance and its
     * bridge.
     */
    private static MediaDbHelper INSTANCE;

    /**
     * Prefix for the log line written when the executor refuses a task.
     */
    private static final String RejectedExecutionExceptionPrefix = "RejectedExecutionException: ";

    private final MediaDbBridge mediaDbBridge;
    private final MediaDB mediaDb;

    private MediaDbHelper(final MediaDbBridge mediaDbBridge)
    {
        this.mediaDbBridge = mediaDbBridge;

        final RoomDatabase.Builder<MediaDB> builder = Room.databaseBuilder(App.getContext(), MediaDB.class, "pb-media.db");

        // Room builder flags: no migrations required, and a downgrade recreates the tables.
        builder.fallbackToDestructiveMigration();

        mediaDb = builder.build();
    }

    public static int delete(String relpath)
    {
        // The path goes through the same ensureRelPath that setRelpath applies when storing, and
        // the DAO matches it ignoring case. The result is the number of rows removed, and it is 0
        // when nothing matched.
        return getDbInstance().mediaInfoDAO().delete(MediaInfoHelper.ensureRelPath(relpath));
    }

    public static void deleteAll()
    {
        getDbInstance().mediaInfoDAO().deleteAll();
    }

    /** Deletes all records asynchronously. */
    public static void deleteAllAsync()
    {
        try
        {
            // If the executor rejects the task, the error is only logged and no rows are deleted.
            INSTANCE.mediaDbBridge.getExecutorService().execute(MediaDbHelper::deleteAll);
        }
        catch(RejectedExecutionException rejectedExecutionException)
        {
            String msg = RejectedExecutionExceptionPrefix + rejectedExecutionException.getMessage();

            Log.e(LOGTAG, msg);
        }
    }

    /**
     * Called only from updateAccessTime under deep debug; the usage sum and the list size it reads
     * are discarded.
     */
    private static void dump()
    {
        findMediaUsage();

        final List<MediaInfo> mediaInfoList = getDbInstance().mediaInfoDAO().getAll();
        mediaInfoList.size();

        dump(mediaInfoList);
    }

    public static List<MediaInfo> findLeastUsedMedia()
    {
        // Up to 100 records, ordered by accessed with the oldest first.
        return getDbInstance().mediaInfoDAO().findLeastUsedMedia();
    }

    public static List<MediaInfo> findMediaAccessedBefore(String dateValue)
    {
        // dateValue is compared with < against the stored accessed column, so it must be in the
        // same form that column is stored in.
        return getDbInstance().mediaInfoDAO().findMediaAccessedBefore(dateValue);
    }

    public static long findMediaUsage()
    {
        return getDbInstance().mediaInfoDAO().findMediaUsage();
    }

    public static List<MediaInfo> getAllMedia()
    {
        return getDbInstance().mediaInfoDAO().getAll();
    }

    public static MediaDB getDbInstance()
    {
        if(INSTANCE == null)
        {
            String msg = "Instance NOT initialized.";

            throw new IllegalStateException(msg);
        }

        return INSTANCE.mediaDb;
    }

    public static List<MediaInfo> getMediaByAlbumId(int ... albumIds)
    {
        // The int ids are matched with IN against the album_id column, which MediaInfo holds as a
        // String.
        return getDbInstance().mediaInfoDAO().getByAlbumId(albumIds);
    }

    public static List<MediaInfo> getMediaByImageId(int ... imageIds)
    {
        return getDbInstance().mediaInfoDAO().getByImageId(imageIds);
    }

    public static void init(final MediaDbBridge mediaDbBridge)
    {
        // A repeated call returns here, so a different bridge passed later is ignored and usage is
        // not recounted.
        if(INSTANCE != null)
        {
            return;
        }

        // INSTANCE is assigned before the usage task is submitted, because findMediaUsage inside
        // that task goes through getDbInstance.
        INSTANCE = new MediaDbHelper(mediaDbBridge);

        // The usage count starts from what the cached media already take on disk.
        mediaDbBridge.getExecutorService().execute(() -> mediaDbBridge.setUsageCount(findMediaUsage()));
    }

    public static void resetAll()
    {
        // Clears the three tables one after another on the calling thread; an exception from one
        // stops the tables after it.
        MediaDbHelper.deleteAll();
        FailedImageUploadInfoDbHelper.deleteAll();
        AutoBackupFailedUploadInfoDbHelper.deleteAll();
    }

    public static void resetAllAsync()
    {
        // No catch here, so a rejection from the executor reaches the caller.
        INSTANCE.mediaDbBridge.getExecutorService().execute(MediaDbHelper::resetAll);
    }

    private static long save(final MediaInfo mediaInfo)
    {
        // Room returns the new row id. A value of 0 or less is treated as failure and thrown
        // before any usage is added.
        final long recordId = getDbInstance().mediaInfoDAO().insert(mediaInfo);
        String msg;

        if(recordId <= 0)
        {
            msg = "save(): Failed to save record.";

            Log.e(LOGTAG, msg);

            throw new RuntimeException(msg);
        }

        long fileSize = mediaInfo.getSize();

        MediaDbBridge bridge = INSTANCE.mediaDbBridge;

        // Adds the record's size to the same total that init seeded from findMediaUsage.
        bridge.addUsage(fileSize);

        if(bridge.hasExceededMaxUsage())
        {
            // Do not execute another task until current task completed.
            if(!PruneMediaTask.isRunning())
            {
                final ExecutorService executorService = bridge.getExecutorService();

                if(ConfigManager.isDeepDebug(MediaDbHelper.class))
                {
                    DebugUtil.dump(bridge.getExecutorService());
                }

                try
                {
                    // Pruning runs on the same executor as the saves that triggered it.
                    executorService.execute(new PruneMediaTask(INSTANCE.mediaDbBridge));
                }
                catch(RejectedExecutionException rejectedExecutionException)
                {
                    // On rejection the record stays saved and its size stays counted; pruning
                    // waits for a later save that again finds the limit exceeded.
                    msg = RejectedExecutionExceptionPrefix + rejectedExecutionException.getMessage();

                    Log.e(LOGTAG, msg);
                }

                if(ConfigManager.isDeepDebug(MediaDbHelper.class))
                {
                    DebugUtil.dump(bridge.getExecutorService());
                }
            }
        }

        return recordId;
    }

    public static void saveAsync(final MediaInfo mediaInfo)
    {
        mediaInfo.getImageId();
        mediaInfo.getRelpath();

        try
        {
            // save runs inside the task, so its RuntimeException surfaces on the executor thread,
            // not to this caller.
            INSTANCE.mediaDbBridge.getExecutorService().execute(() -> save(mediaInfo));
        }
        catch(RejectedExecutionException rejectedExecutionException)
        {
            String msg = RejectedExecutionExceptionPrefix + rejectedExecutionException.getMessage();

            Log.e(LOGTAG, msg);
        }
    }

    /**
     * Returns 0 without trying an update when no row has the normalized path; otherwise it returns
     * the DAO's update count.
     */
    private static int updateAccessTime(final String relPath)
    {
        final String relPathNormal = MediaInfoHelper.ensureRelPath(relPath);

        //noinspection UnusedAssignment
        String msg;

        List<MediaInfo> mediaInfoList = getDbInstance().mediaInfoDAO().getByRelPath(relPathNormal);

        if(mediaInfoList.isEmpty())
        {
            if(ConfigManager.isDeepDebug(MediaDbHelper.class))
            {
                dump();
            }

            return 0;
        }
        else
        {
            MediaInfo mediaInfo = mediaInfoList.get(0);
            msg = "updateAccessTime(): BEFORE: " + mediaInfo.getAccessed();
        }

        // Sets accessed on every row whose path matches ignoring case, so the count can be above
        // 1.
        int updateCount = getDbInstance().mediaInfoDAO().updateAccessTime(relPathNormal, new Date());

        if(updateCount == 0)
        {
            Log.e(LOGTAG, "***** Entry not updated.");
        }
        else
        {
            mediaInfoList = getDbInstance().mediaInfoDAO().getByRelPath(relPathNormal);

            if(!mediaInfoList.isEmpty())
            {
                MediaInfo mediaInfo = mediaInfoList.get(0);
                msg = "updateAccessTime(): AFTER: " + mediaInfo.getAccessed();
            }
        }

        return updateCount;
    }

    public static void updateAccessTimeAsync(final String relPath)
    {

        INSTANCE.mediaDbBridge.getExecutorService().execute(() ->
        {
            final int count = updateAccessTime(relPath);

            // A count of 0 means no row matched the path or the update changed nothing.
            if(count <= 0)
            {
                String msg = "Failed to update record; count=" + count +
                        "; relPath=" + MediaInfoHelper.ensureRelPath(relPath);

                Log.e(LOGTAG, msg);
            }
        });
    }

    private static void dump(final List<MediaInfo> mediaInfoList)
    {
        String msg;

        for(final MediaInfo mediaInfo : mediaInfoList)
        {
            mediaInfo.getAlbumId();
            mediaInfo.getImageId();
            mediaInfo.getRelpath();
            mediaInfo.getType();

            msg = "mediaInfo.getAccessed()=" + mediaInfo.getAccessed();
            msg = "mediaInfo.getCreated()=" + mediaInfo.getCreated();
        }
    }
}
