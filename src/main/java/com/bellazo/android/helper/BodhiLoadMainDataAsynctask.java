/*
 * Queries the device's external media store in the background for image and video files, newest
 * modification first, and hands the resulting cursor to a second task,
 * BodhiMakingMainDataAsynctask, together with the caller's listener. Creating an instance starts
 * the query. If the query threw, the listener's onError is called instead. cancelTasks stops only
 * that second task.
 */
package com.bellazo.android.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.esolzcustomimagelibrary.AsyncTask;
import com.bellazo.android.logger.Logger;

/**
 * This is intended for loading data from the gallery.
 */
public class BodhiLoadMainDataAsynctask extends AsyncTask<Void,Void,Void> {
    Context mcontext;
    Cursor cursor = null;
    /**
     * Empty means the query succeeded; onPostExecute branches on this value.
     */
    String excep = "";
    BodhiListenerForAsync callTo;
    /**
     * Set only in onPostExecute, so until the query has finished cancelTasks has nothing to
     * cancel.
     */
    BodhiMakingMainDataAsynctask instance=null;
    public BodhiLoadMainDataAsynctask(Context context,BodhiListenerForAsync listenr){
        this.mcontext=context;
        this.callTo=listenr;
        // The constructor starts the task itself, so constructing it is enough to run the query.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Logger.showInfo("26102016","************************* MyGallery LoadMainData doInBackGround");
        try {
            excep = "";

            final String[] PROJECTION_BUCKET = {
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.PARENT


            };




            final String BUCKET_ORDER_BY = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

            // Keeps only rows whose media type is image or video; other files in the store are
            // excluded.
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            Uri queryUri = MediaStore.Files.getContentUri("external");
            cursor = mcontext.getContentResolver().query(queryUri,
                    PROJECTION_BUCKET,
                    selection,
                    null,
                    BUCKET_ORDER_BY);

        } catch (Exception e) {
            excep = e.toString();
            Logger.showError("26102016", e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Logger.showInfo("26102016","************************* MyGallery LoadMainData onPostExecute");
        if(excep.equalsIgnoreCase("")){
            // The day, month and year lists on the application singleton are emptied only on
            // success, just before the second task is given the new cursor.
            SmartApplication.getInstance().getFINAL_DAY().clear();
            SmartApplication.getInstance().getFINAL_MONTH().clear();
            SmartApplication.getInstance().getFINAL_YEAR().clear();
            instance=new BodhiMakingMainDataAsynctask(cursor, callTo);
            instance.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            callTo.onError();
        }
    }

    public void cancelTasks(){
        Logger.showError("BodhiAsync","cancelTasks &&&&&&&&&&&&&&&& STOPPPPPP ******************");
        try{
            if(instance!=null&&!instance.isCancelled()){
                // The true argument allows the second task's running thread to be interrupted.
                instance.cancel(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
