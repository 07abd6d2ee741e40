/*
 * Runs one of two background jobs, selected by intent action. The header action loads all cloud
 * records from SmartDB and writes them one at a time through AutoBackUpLogHelper; each completed
 * write triggers the next, and the last one stops the service. The other action hands work to
 * FileManagerUtil and stops the service when it reports completion.
 */
package com.bellazo.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.bellazo.android.database.SmartDB;
import com.bellazo.android.helper_callbacks.AutoBackUpLogHelper;
import com.bellazo.android.helper_callbacks.FileManagerUtil;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.CloudData;

import java.util.LinkedList;

public class PBUtilityManagerService extends Service {

    public static final String ACTION_CHECK_HEAD = "heade_cloud_manage";
    public static final String ACTION_FIRST_TIME = "recycle_manage";
    LinkedList<CloudData> datare = null;

    public static final String TAG = "PBUtilityManagerService";
    SmartDB dataBs = null;
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.showInfo("@@@LOC", "@@@@@ ON start");
        dataBs = new SmartDB(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent.getAction().equalsIgnoreCase(ACTION_CHECK_HEAD)) {
                // Kept in a field because the write callback consumes the list as it goes.
                datare= dataBs.fetchAllCloudData();
                if (datare.size() > 0) {
                    writeOnHeader(datare.get(0));
                }
            }else if(intent.getAction().equalsIgnoreCase(ACTION_FIRST_TIME)){
                new FileManagerUtil(this, new FileManagerUtil.onFileOperationComplete() {
                    @Override
                    public void processCompleted() {
                        stopSelf();
                        Logger.showInfo("File_operation", "Error while moving file from old to new area..");
                    }

                    @Override
                    public void errorOperation(String file_name) {
                        Logger.showInfo("File_operation", "Error while moving file from old to new area..");
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * Writes one record's image urls, bucket id and name. With three records: A is written, then A
     * is removed and B written, then B is removed and C written; with one left, the service stops.
     */
    private void writeOnHeader(CloudData data) {
        AutoBackUpLogHelper autoBackUpLogHelper=new AutoBackUpLogHelper(this);
        autoBackUpLogHelper.writeHeader(data.getOriginalUrlImage(),data.getCloudUrlImage(),data.getBucketId(),data.getUsedName(), new AutoBackUpLogHelper.writeListener() {
            @Override
            public void onWriteComplete() {
            if(datare.size()>1){
                datare.remove(0);
                writeOnHeader(datare.get(0));
            }else{
                stopSelf();
            }
            }

            @Override
            public void onWriteError() {

            }
        });
    }
}
