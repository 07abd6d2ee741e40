/*
 * Backs up device images by uploading them one at a time through AutoBackUpApiHelper, driven by
 * three intent actions. The start action, only when the auto-backup preference is on, runs a
 * CursorLoader over the images table ordered by date taken and holds a partial wake lock; the
 * append action instead queries the album bucket ids passed in the intent. Both paths fill the
 * parallel lists totalImageData and totalDate, build a progress notification, then call
 * callIt_Recursive, which uploads the head entry and, on each success, drops it and recurses until
 * the lists are empty. The kill action sets the shared stop flag and tears down the loader, wake
 * lock and notification.
 */
package com.bellazo.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bellazo.android.LandingActivity;
import com.bellazo.android.R;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.helper_callbacks.AutoBackUpApiHelper;
import com.bellazo.android.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class ImageUploadService extends IntentService implements Loader.OnLoadCompleteListener, androidx.loader.content.Loader.OnLoadCanceledListener {
    protected final String TAG = "ImageUploadService";
    public final static String ACTION_BACKUP_APPEND = "photobucket.pbmobile.service.append";
    public final static String ACTION_UPLOAD_START = "photobucket.pbmobile.service.start";
    public final static String ACTION_UPLOAD_KILL = "photobucket.pbmobile.service.kill";
    public final static String ALBUM_LIST="album_list";
    protected final int NOTIFICATION_ID = 1;
    int incr = 0;
    SmartDB sDB = null;
    boolean shouldRunIt=false;
    /**
     * Set on every loader delivery and cleared by the upload listener's onStart.
     */
    boolean loader_cursor_changed=false;
    boolean shouldKillme=false;
    /**
     * Set only by the kill action, so that a finishing upload ends the service instead of taking
     * the next image.
     */
    boolean stopCall=false;
    /**
     * True from an upload's onStart until its completion callback, so a new loader delivery does
     * not start a second chain in parallel.
     */
    boolean backUp_running=false;
    // Shared by all instances, so a stop request also reaches a chain started by an earlier instance.
    private static volatile boolean killRequested=false;

    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder = null;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
    int total_pic_count=0;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    CursorLoader mCursorLoader;
    Notification notification;
    private final int LOADER_ID_NETWORK=12;
    AutoBackUpApiHelper backupApiHelper =null;
    private SharedPreferences settingsPreference =null;
    /**
     * Paths still to upload; totalDate holds the matching date-taken string at the same index, so
     * both lists are added to and removed from together, head first.
     */
    LinkedList<String> totalImageData=null;
    LinkedList<String> totalDate=null;
    /**
     * Count passed to the first upload, so progress starts from zero completed images.
     */
    int show_count_success=0;
    /**
     * Counts failed uploads across the whole run and is never reset, so the sixth failure overall
     * ends the service even if uploads between failures succeeded.
     */
    int errorcount=0;
    /**
     * One-based number of the image being uploaded, shown as the notification progress once it
     * succeeds.
     */
    int passInt=0;
    ArrayList<String> albumarraylist=null;

    public ImageUploadService(){
        super(ImageUploadService.class.getName());
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the IntentService worker thread; the upload itself goes on through listener
        // callbacks after this method returns. Actions are compared ignoring case.
        if (intent!=null&&intent.getAction().equalsIgnoreCase(ACTION_BACKUP_APPEND))
        {
            albumarraylist=intent.getStringArrayListExtra(ALBUM_LIST);
            // Clears the static stop flag so that a stop requested for an earlier run does not end
            // this one at its first completed upload.
            killRequested=false;
            settingsPreference = getSharedPreferences("SmartGallerySettingsPage", Context.MODE_PRIVATE);
            shouldRunIt=settingsPreference.getBoolean("AutoBackup_enability",false);
            try {
                backUpIndividualAlbumImages();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(intent!=null && intent.getAction().equalsIgnoreCase(ACTION_UPLOAD_START)){
            Logger.showInfo("AUTO_BACKUP","START SERVICE");
            autoBackUpAllImages();
        }else if(intent!=null && intent.getAction().equalsIgnoreCase(ACTION_UPLOAD_KILL)){
            Logger.showInfo("AUTO_BACKUP","STOP SERVICE");
            killRequested=true;
            // The loader exists only if this instance handled the start action; otherwise only
            // killMe runs.
            if(mCursorLoader!=null){
                mCursorLoader.stopLoading();
                stopCall=true;
                shouldKillme=true;
                backupApiHelper.stopRecreate();

            }
            killMe();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(sDB ==null)
            sDB = new SmartDB(getApplicationContext());
        // Marks auto-backup as running app-wide; onDestroy clears the flag.
        SmartApplication.getInstance().isautobackUpRunning=true;
        backupApiHelper=new AutoBackUpApiHelper(ImageUploadService.this);
    }

   /**
    * Reads the preference on every start, so a disabled setting stops the service at once instead
    * of scanning.
    */
   private void autoBackUpAllImages(){
       killRequested=false;
       settingsPreference = getSharedPreferences("SmartGallerySettingsPage", Context.MODE_PRIVATE);
       shouldRunIt=settingsPreference.getBoolean("AutoBackup_enability",false);
       try {
           if(shouldRunIt){
               initializeLoader();
               powerManager =(PowerManager) getSystemService(Context.POWER_SERVICE);
               // A partial wake lock keeps the CPU running with the screen off; it is released in
               // killMe or once the queue empties.
               wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTagPB");
               wakeLock.acquire();
           }else{
               stopForeground(true);
               killMe();
           }
       } catch (Exception e) {
          Logger.showError(TAG,e.toString());
           killMe();
       }
   }


    /**
     * this initializes the local image loader
     */
    private void initializeLoader() {
        String[] PROJECTION_BUCKET = {
                MediaStore.Images.Media.BUCKET_ID ,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME ,
                MediaStore.Images.Media.DATE_TAKEN ,
                MediaStore.Images.Media.DESCRIPTION ,
                MediaStore.Images.Media.DATA};

         // Oldest photos first, so uploads go in the order the photos were taken.
         String BUCKET_ORDER_BY =
                MediaStore.Images.Media.DATE_TAKEN + " ASC";
        // The content URI of the images table
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
     mCursorLoader =new CursorLoader(this
                ,images,PROJECTION_BUCKET,null,null,BUCKET_ORDER_BY);
        // Results arrive in onLoadComplete; while started, the loader watches the images table and
        // delivers a new cursor after media changes.
        mCursorLoader.registerListener(LOADER_ID_NETWORK, this);
        mCursorLoader.startLoading();
    }

    @Override
    public void onLoadComplete(Loader loader, Object data) {
        try {
                 if (data != null) {
                     loader_cursor_changed=true;
                     Cursor loader_curosor = (Cursor) data;
                     if(loader_curosor.getCount()>0){
                     if(totalImageData==null){
                         totalImageData=new LinkedList<>();
                         totalDate=new LinkedList<>();
                     }
                     total_pic_count=loader_curosor.getCount();
                     // The notification is built once per run; later reloads only change the count
                     // it shows.
                     if(mBuilder==null)
                     makeItForeGround();
                         for(int i=0;i<loader_curosor.getCount();i++){
                             loader_curosor.moveToPosition(i);
                             if(totalImageData.indexOf(loader_curosor.getString(loader_curosor.getColumnIndex(MediaStore.Images.Media.DATA)))<0){
                                 totalImageData.add(loader_curosor.getString(loader_curosor.getColumnIndex(MediaStore.Images.Media.DATA)));
                                 totalDate.add(loader_curosor.getString(loader_curosor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)));
                             }
                         }

                     // A chain starts only when no upload is in flight; a running chain picks up
                     // appended paths because it continues until the list is empty.
                     if(!backUp_running&&loader_cursor_changed){
                         if(totalImageData.size()>0)
                         callIt_Recursive(show_count_success);
                     }

                     }
                 }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void onLoadCanceled(Loader loader) {
        loader.stopLoading();
    }


       /**
        * Uploads the head of the queue. count is the number of images done, and passInt becomes
        * count+1: the first call with 0 sets passInt to 1, a success shows 1/total, removes the
        * head and calls again with 1.
        */
       private void callIt_Recursive(int count){
           if(totalImageData.size()>0&&totalDate.size()>0) {
               try {
                   Logger.showInfo("back_up", "total data size grater than 0");
                   String taken = totalDate.get(0);
                   // DATE_TAKEN is epoch milliseconds; when it is null the file's last-modified
                   // time is used, and either value is formatted as MM-dd-yyyy for the helper.
                   long date_taken = taken != null ? Long.parseLong(taken) : new File(totalImageData.get(0)).lastModified();
                   Date date_ = new Date(date_taken);
                   final String image_data = totalImageData.get(0);
                         passInt=count+1;
                        backupApiHelper.validateUpdate(simpleDateFormat.format(date_), image_data, new AutoBackUpApiHelper.onBackUpListener() {
                         @Override
                         public void onStart() {
                       loader_cursor_changed=false;
                       backUp_running=true;
                        }
                    @Override
                    public void onBackedUpComplete(String albumDateCreated, String lastBackedUpImage) {
                        SharedPreferences settingsPreference=getSharedPreferences("SmartGallerySettingsPage", Context.MODE_PRIVATE);
                        shouldRunIt=settingsPreference.getBoolean("AutoBackup_enability",false);
                        backUp_running=false;
                        Logger.showInfo("back_up", "onBackedUpComplete");
                            // Stop flags are checked only after an upload finishes, so a stop
                            // request lets the current image complete before the chain ends.
                            if(!stopCall&&!killRequested) {
                                Logger.showInfo("back_up", "should run further continue");
                                // mBuilder and mNotifyManager are set here because both callers
                                // build the notification before starting the chain.
                                mBuilder.setProgress(total_pic_count, passInt, false);
                                mBuilder.setContentText("Image back-up in progress " + passInt + "/" + total_pic_count + " .");
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                                // The head is removed only on success, so a failed image stays at
                                // the front and is retried.
                                totalDate.remove(0);
                                totalImageData.remove(0);
                                if (totalImageData.size() > 0) {
                                    Logger.showInfo("back_up", "totalImageData size greater than 0 ,next int " + passInt);
                                        callIt_Recursive(passInt);
                                } else {
                                    Logger.showInfo("back_up", "totalImageData size is 0 ,next int ");
                                    mBuilder.setProgress(0, 0, false);
                                    mBuilder.setContentText("Auto-backup is complete. ");
                                    mBuilder.setOngoing(false);
                                    mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                                    try {
                                        // The wake lock is held only on the start path, which is
                                        // also the only path that creates the loader, so loader
                                        // presence guards the release.
                                        if (mCursorLoader != null) {
                                            mCursorLoader.stopLoading();
                                            wakeLock.release();
                                        }
                                        stopSelf();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else{
                                if(shouldKillme||killRequested) {
                                    Logger.showInfo("back_up", "kill it shouldKillme is true");
                                    try {
                                        killMe();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    }
                    @Override
                    public void onBackedUpError(String errorCode) {
                        // Retries the head image, which was not removed.
                        if(errorcount<5){
                            errorcount++;
                            callIt_Recursive(passInt);
                        }else{
                            mBuilder.setProgress(0, 0, false);
                            mBuilder.setContentText(errorCode);
                            mBuilder.setOngoing(false);
                            mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            killMe();
                        }
                    }
                });
            } catch (Exception e) {e.printStackTrace();}
        }
   }




    @Override
    public void onDestroy() {
        super.onDestroy();
        SmartApplication.getInstance().isautobackUpRunning=false;
    }

    public void makeItForeGround(){
        // Builds an ongoing notification whose tap opens LandingActivity in a fresh task; it is
        // posted through the manager, not through startForeground.
        mNotifyManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        Intent notifyIntent = new Intent(this, LandingActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle("Photobucket")
                .setContentText("Image back-up in progress .")
                .setSmallIcon(R.mipmap.notification_icon)
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true)
                .setProgress(total_pic_count, this.incr, false);
        mBuilder.setContentIntent(notifyPendingIntent);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }



    /**
     * Stops the loader, releases the wake lock, posts a stopped notification and cancels it at
     * once, then stops the service. Cleanup errors are printed, and stopSelf still runs.
     */
    public void killMe(){
           Logger.showInfo(TAG, "ACTION_UPLOAD_KILL... killMe()");
           stopForeground(true);
           try {
               if(mCursorLoader!=null){
                   mCursorLoader.stopLoading();
                   wakeLock.release();
               }
               if(mNotifyManager==null)
                   mNotifyManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
               mBuilder = new NotificationCompat.Builder(this);
               mBuilder.setContentTitle("Photobucket").setContentText("Image back-up stopped.").setSmallIcon(R.mipmap.notification_icon).setOngoing(false).setProgress(100,100,false);
               mNotifyManager.notify(NOTIFICATION_ID,mBuilder.build());
               mNotifyManager.cancel(NOTIFICATION_ID);
           } catch (Exception e) {
               e.printStackTrace();
           }
           stopSelf();
    }


    /**
     * For each bucket id in the intent, queries that album's images and appends their path and
     * date taken. Unlike the loader path, there is no duplicate check, no sort order and no wake
     * lock. Afterwards the total is the queue size, the notification is built, and a chain starts
     * if none is running.
     */
    private void backUpIndividualAlbumImages() {
        Logger.showInfo("back_up","back up individual ");
        for (int i=0;i<albumarraylist.size();i++){
            Logger.showInfo("back_up","array list size :: "+albumarraylist.size());
            String selection = "bucket_id=?";
            Cursor cursor = getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN}, selection, new String[]{albumarraylist.get(i)}, null);
            if(totalImageData==null){
                totalImageData=new LinkedList<>();
                totalDate=new LinkedList<>();
            }
            if(cursor!=null&&cursor.getCount()>0){
                Logger.showInfo("back_up","cursor size is :"+cursor.getCount());
                while(cursor.moveToNext()){
                    Logger.showInfo("back_up","cursor size is :"+cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    Logger.showInfo("back_up","cursor size is :"+cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)));

                    totalImageData.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    totalDate.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)));
                }
            }else{
                Logger.showInfo("back_up","cursor is null");
                cursor.close();
                killMe();
            }
            cursor.close();
        }
           total_pic_count=totalImageData.size();
           makeItForeGround();
            if(!backUp_running&&totalImageData.size()>0){
                Logger.showInfo("back_up","calling recursive");
                callIt_Recursive(show_count_success);
            }
 }



}
