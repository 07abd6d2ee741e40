/*
 * Backs up on-device photo albums to a cloud store one album at a time, running in the foreground
 * under a partial wake lock. A started intent supplies MediaStore bucket ids. fetchImages queries
 * the images of the bucket at index count_running, HandleCursor collects their file paths off the
 * main thread, albumCreation makes a cloud album, and uploadImage sends the paths one after
 * another. Each finished or skipped album increments count_running and calls fetchImages again, so
 * albums are walked in list order through chained callbacks rather than a loop. Past the list's
 * end, or on some failures, killMe ends the run.
 */
package com.bellazo.android.service;

import android.app.Notification;
import android.app.Service;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.bellazo.android.R;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.esolzcustomimagelibrary.AsyncTask;
import com.bellazo.android.helper.CloudBackUpManager;
import com.bellazo.android.helper.RefreshTokenHelper;
import com.bellazo.android.logger.Logger;

import java.util.ArrayList;

/**
 * For background album backup
 * */


public class BackImageService extends Service {


    String TAG = "BackImageService";

    public BackImageService()
    {

    }

    /**
     * Intent actions checked by onStartCommand, compared ignoring case; ALBUM_LIST is the extra
     * that holds the bucket ids as a string list.
     */
    public static final String START_BACK_IMAGE = "START_SERVICE";
    public static final String STOP_BACK_IMAGE = "STOP_SERVICE";
    public static final String APPEND_BACK_IMAGE = "APPEND_SERVICE";
    public static final String ALBUM_LIST = "album_list";

    /**
     * Static so other components can check it without a service instance; onCreate sets it true.
     */
    public static boolean IS_BACKUP_RUNING = false;

    /**
     * Queue of bucket ids to back up, processed in index order; APPEND requests can extend it
     * while a run is in progress.
     */
    ArrayList<String> albumarraylist = null;

    CloudBackUpManager cloudBackUpManager;
    FetchAlbumWiseImages fetchAlbumWiseImages = null;

    /**
     * Index of the album being processed in albumarraylist; it only ever goes up, once for each
     * finished or skipped album.
     */
    int count_running = 0;

    // ==== wake lock ======
    PowerManager powerManager;
    /**
     * A partial wake lock keeps the CPU running with the screen off; it is acquired in
     * onStartCommand without a timeout and released only in killMe.
     */
    PowerManager.WakeLock wakeLock;


    SmartDB sDB = null;



    /**
     * Dispatches on the intent action. START, or an APPEND that arrives before any list exists,
     * begins a run; an APPEND during a run only merges ids into the queue; STOP does nothing here.
     * START_REDELIVER_INTENT asks the system to restart the service and redeliver the last intent
     * if the process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        if(intent.getAction().equalsIgnoreCase(START_BACK_IMAGE) || (albumarraylist == null && intent.getAction().equalsIgnoreCase(APPEND_BACK_IMAGE)))
        {
            albumarraylist = intent.getStringArrayListExtra(ALBUM_LIST);

            cloudBackUpManager = new CloudBackUpManager(BackImageService.this);

            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTagPB");
            wakeLock.acquire();

            // Foreground status, with its ongoing notification, makes the system far less likely
            // to stop the service while albums are uploading.
            makeItForeGround();

            try {

                fetchImages();

            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }else if(intent.getAction().equalsIgnoreCase(APPEND_BACK_IMAGE))
        {
            ArrayList<String> appendedAlbumIds = intent.getStringArrayListExtra(ALBUM_LIST);

            // Ids already queued are skipped, so the queue holds no duplicates. Because
            // fetchImages rereads the list size each time, new ids run after the current ones.
            // Example: with queue [A, B] at index 1, appending [B, C] gives [A, B, C], and C runs
            // after B.
            for (int i = 0; i < appendedAlbumIds.size(); i++)

            {
                if(albumarraylist.indexOf(appendedAlbumIds.get(i))<0)
                {
                    albumarraylist.add(appendedAlbumIds.get(i));
                }
            }


            for(String albumId : albumarraylist)
            {
                Log.i(TAG,"@@ got updated array :: "+albumId);
            }

        }else if(intent.getAction().equalsIgnoreCase(STOP_BACK_IMAGE))
        {


        }

        return START_REDELIVER_INTENT;
    }


    /**
     * Advances the album loop. While count_running is inside the queue, it starts an asynchronous
     * MediaStore query for images whose bucket id equals the current entry, and onQueryComplete
     * continues from there. Past the end it calls killMe. Example: with three ids, the calls at
     * index 0, 1 and 2 each start a query, and the call at 3 ends the run.
     */
    private void fetchImages() {

        if(count_running < albumarraylist.size())
        {
            String selection = MediaStore.Images.Media.BUCKET_ID + "=?";

            // The projection asks for file path, bucket id and bucket display name; HandleCursor
            // reads the path and the display name. Token 1 and the null cookie are not read back
            // in onQueryComplete.
            fetchAlbumWiseImages.startQuery(1, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, selection, new String[]{albumarraylist.get(count_running)}, null);

        }else
        {
            killMe();
        }

    }


    /**
     * Paths collected for the current album; each HandleCursor creates a new list, which is then
     * passed by reference to albumCreation and uploadImage.
     */
    ArrayList<String>  tempImageData = null;

    /**
     * Turns a query cursor into a list of file paths off the main thread, then, back on the main
     * thread, closes the cursor and starts album creation.
     */
    private class HandleCursor extends AsyncTask<Cursor,Void,Void>
    {

        Cursor cursor = null;
        String albumName;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A fresh list for each album, so paths from the previous album, which uploadImage may
            // still hold, are not mixed in.
            tempImageData = new ArrayList<>();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            cursor.close();
            albumCreation(albumName,tempImageData);
        }

        @Override
        protected Void doInBackground(Cursor... params) {

            try {
                this.cursor = params[0];

                cursor.moveToFirst();

                // The album name is read from the first row because every row comes from the same
                // bucket; concatenating with the literal turns a null display name into the text
                // null.
                albumName = ""+cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                Logger.showInfo(TAG, "albumName " + albumName);

                for (int i = 0; i < cursor.getCount(); i++) {

                    cursor.moveToPosition(i);

                    // Each row's file path is added in cursor order; a null path becomes the text
                    // null.
                    tempImageData.add(""+cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));

                    Log.i(TAG, "## got album data :: " + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));

                }

            } catch (Exception e) {
                // An exception stops collection, but onPostExecute still runs with whatever paths
                // were gathered.
                e.printStackTrace();
            }

            return null;

        }
    }


    /**
     * Runs MediaStore queries off the main thread through AsyncQueryHandler and receives each
     * result in onQueryComplete.
     */
    private class FetchAlbumWiseImages extends AsyncQueryHandler {

        public FetchAlbumWiseImages(ContentResolver cr) {
            super(cr);
        }

        @Override
        public void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
            super.startQuery(token, cookie, uri, projection, selection, selectionArgs, orderBy);

        }


        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);


            // A non-empty cursor goes to HandleCursor on the thread pool; a null or empty result
            // skips this album by advancing the index and querying the next.
            if(cursor!=null && cursor.getCount()>0)
            {
                new HandleCursor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,cursor);

            }
            else
            {
                count_running++;
                fetchImages();
            }
        }

    }


    /**
     * Shared with the upload callbacks, which read the list and shrink it after each step.
     */
    ArrayList<String> imagesToUpload ;
    /**
     * Uploads an album's paths one at a time, always taking the head of the list, and consumes the
     * list in place: each handled path is removed from the front and the method calls itself for
     * the rest. Callers must pass a non-empty list, because the head is read without a check. When
     * the list empties, the album is done and the loop moves on to the next album.
     */
    public void uploadImage(final String albumID,ArrayList<String> imagePaths)
    {
        this.imagesToUpload = imagePaths;

        final String imagePath = imagesToUpload.get(0);

        // An empty result from the database means the path is not yet recorded as in the cloud, so
        // it is uploaded; any other result skips the upload and just drops the path. Example: for
        // [p1, p2] with p1 already recorded, p1 is removed at once and p2 is uploaded.
        if(sDB.isImageExistInCloud(imagePath).equalsIgnoreCase(""))
        {

            cloudBackUpManager.startBackUp(imagesToUpload.get(0), albumID, new CloudBackUpManager.onBackUpComplete() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {

                    try {
                        imagesToUpload.remove(0);
                        if(imagesToUpload.size()>0)
                        {
                            uploadImage(albumID, imagesToUpload);
                        }else
                        {
                            count_running++;
                            fetchImages();
                        }
                    }catch (Exception e)
                    {
                        // If the removal or the recursion throws, the rest of this album is
                        // abandoned and the loop moves on to the next album.
                        count_running++;
                        fetchImages();
                    }

                }

                @Override
                public void onError(String errorMessage) {

                    // A 401 error triggers a token refresh, after which the same head path is
                    // retried, because it was never removed. If the refresh fails, or for any
                    // other error, the whole run ends through killMe.
                    if(errorMessage.equalsIgnoreCase("401"))
                    {

                        RefreshTokenHelper refreshTokenHelper = new RefreshTokenHelper(BackImageService.this);
                        refreshTokenHelper.refreshTokenFetchin(new RefreshTokenHelper.onSuccesslistener() {
                            @Override
                            public void onProcessComplete() {

                                if(imagesToUpload.size()>0)
                                {
                                    uploadImage(albumID, imagesToUpload);
                                }else
                                {
                                    count_running++;
                                    fetchImages();
                                }

                            }

                            @Override
                            public void onProcessError(String response) {
                                killMe();
                            }
                        });
                    }else
                    {
                        killMe();
                    }
                }
            });
        }else
        {
            imagesToUpload.remove(0);
            if(imagesToUpload.size()>0)
            {
                uploadImage(albumID, imagesToUpload);
            }else
            {
                count_running++;
                fetchImages();
            }
        }

    }

    /**
     * Holds the response of the most recent successful album creation.
     */
    String cloudUrlFromAlbum = "";

    /**
     * Creates a cloud album titled with the bucket's display name, then hands the response to
     * uploadImage as the album id. An album with no paths is skipped by advancing the index.
     */
    public void albumCreation(final String albumTitle, final ArrayList<String> arrayOfImages)
    {
        try {

            cloudBackUpManager.createCloudeAlbum(albumTitle, "", new CloudBackUpManager.onBackUpComplete() {
                @Override
                public void onStart() {
                    Logger.showInfo(TAG, "cloudBackUpManager onStart");
                }

                @Override
                public void onSuccess(String response) {

                    cloudUrlFromAlbum = response;

                    Logger.showInfo(TAG, "cloudBackUpManager onSuccess : "+response);

                    if(arrayOfImages.size()>0)
                    {
                        uploadImage(response,arrayOfImages);
                    }else
                    {
                        count_running++;
                        fetchImages();
                    }

                }

                @Override
                public void onError(String errorMessage) {

                    Logger.showInfo(TAG, "cloudBackUpManager error");


                    // On 401 the token is refreshed and album creation is repeated from the start.
                    // Unlike upload errors, any other failure skips only this album instead of
                    // ending the run.
                    if(errorMessage.equalsIgnoreCase("401"))
                    {

                        RefreshTokenHelper refreshTokenHelper = new RefreshTokenHelper(BackImageService.this);
                        refreshTokenHelper.refreshTokenFetchin(new RefreshTokenHelper.onSuccesslistener() {
                            @Override
                            public void onProcessComplete() {

                                if(arrayOfImages.size()>0)
                                {
                                    albumCreation(albumTitle, arrayOfImages);
                                }else
                                {
                                    count_running++;
                                    fetchImages();
                                }

                            }

                            @Override
                            public void onProcessError(String response) {
                                killMe();
                            }
                        });
                    }else
                    {
                        count_running++;
                        fetchImages();
                    }

                }
            });
        }catch (Exception e)
        {
            Logger.showError(TAG, e.toString());
        }
    }





    /**
     * Runs once per service instance, before the first onStartCommand. It marks the backup as
     * running in both the static flag and the application flag, opens the database once, and
     * creates the query handler that fetchImages depends on.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        IS_BACKUP_RUNING = true;

        if(sDB==null)
        {
            sDB = new SmartDB(getApplicationContext());

        }

        SmartApplication.getInstance().isAlbumBackUpRunning = true;


        fetchAlbumWiseImages = new FetchAlbumWiseImages(getContentResolver());

        Log.i(TAG, "@@ oncreate :: ");

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Returning null means the service cannot be bound; it is driven only through started intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(TAG,"BAck up dest5royed");

        // Only the application-level flag is cleared here; the notification and the wake lock are
        // released in killMe.
        SmartApplication.getInstance().isAlbumBackUpRunning = false;

    }
    /**
     * Id of the foreground notification; stopForeground(true) in killMe removes it.
     */
    protected final int NOTIFICATION_ID = 1;

    /**
     * Shows an ongoing notification and runs the service in the foreground.
     */
    public void makeItForeGround() {
        Notification notification = null;


        // setOngoing keeps the user from swiping the notification away while the backup runs.
        notification = new NotificationCompat.Builder(this)
                .setContentTitle("Photobucket")
                .setTicker("Photobucket")
                .setContentText("Photobucket is taking your album backup...")
                .setSmallIcon(R.mipmap.ic_launcher).setPriority(Notification.PRIORITY_MAX).setOngoing(true).build();


        startForeground(NOTIFICATION_ID, notification);
    }


    /**
     * Ends a run. It leaves the foreground and removes the notification, releases the wake lock,
     * starts ImageUploadService when the application has auto backup enabled, then stops this
     * service, which leads to onDestroy.
     */
    public void killMe()
    {
        Log.i(TAG, "ACTION_UPLOAD_KILL... killMe()");
        stopForeground(true);

        // WakeLock.release throws if the lock is not held, for example when killMe runs twice, and
        // a null lock throws too, so the exception is caught and printed.
        try {
            wakeLock.release();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        if(SmartApplication.getInstance().isAutoBackupEnable())
        {
            Intent intentUpload = new Intent(BackImageService.this, ImageUploadService.class);
            intentUpload.setAction("photobucket.pbmobile.service.start");
            startService(intentUpload);
        }

        stopSelf();
    }
}
