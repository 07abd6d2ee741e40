/*
 * Moves trashed files from an old trash folder into a new one and keeps SmartDB's trash table in
 * step, all from inside the constructor. manageOldTrash copies each old file, then updates its row
 * with the new path or inserts a row with a recovery path under
 * HIDDEN_URL_PATH_NEW_TRASH_RECOVER_URL. It deletes the old file only when that database step
 * succeeds, then deletes the old folder and calls processCompleted. When the old folder is missing
 * or empty, manageNewTarsh adds rows for files in the new folder that have none. The listener runs
 * before the constructor returns, so the callback cannot rely on the new object having been
 * assigned yet.
 */
package com.bellazo.android.helper_callbacks;

import android.content.Context;

import com.bellazo.android.constance.SmartConstants;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.logger.Logger;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class FileManagerUtil {
     Context mContext;
     SmartDB smDB;
     onFileOperationComplete listener;
    public interface onFileOperationComplete {
        public void processCompleted();

        public void errorOperation(String fileName);
    }

    /**
     * The listener is stored before the work starts because manageOldTrash calls it during
     * construction.
     */
    public FileManagerUtil(Context context, final onFileOperationComplete callback) {
        mContext = context;
        listener = callback;
        smDB = new SmartDB(mContext);
        manageOldTrash();
        Logger.showInfo("File_operation","managing old data");
    }

    private void manageOldTrash() {
        try {
            File fl = new File(SmartConstants.HIDDEN_URL_PATH_BASE_TRASH);
            if (fl.exists()) {
                File[] file_exists = fl.listFiles();
                if (file_exists != null && file_exists.length > 0) {
                    for (File file_ : file_exists) {
                        Logger.showInfo("####IMAGE_RECYLCE","********************************");
                        String new_destination = SmartConstants.HIDDEN_URL_PATH_NEW_TRASH + "/" + file_.getName().toString();
                        if (!new File(SmartConstants.HIDDEN_URL_PATH_NEW_TRASH).exists()) {
                            new File(SmartConstants.HIDDEN_URL_PATH_NEW_TRASH).mkdirs();
                        }
                        File fl_des = new File(new_destination);
                        if (!fl_des.exists()) {
                            try {
                                fl_des.createNewFile();
                                // With the last argument true, Commons IO keeps the source file's
                                // last-modified date on the copy.
                                FileUtils.copyFile(file_, fl_des, true);
                                String trash_original_uri = smDB.getTrashOriginalUrl(file_.getAbsolutePath());
                                boolean success ;
                                // An empty string from getTrashOriginalUrl means the old path has
                                // no row, so a new row is inserted with a recovery path built from
                                // the file name.
                                if (trash_original_uri.equalsIgnoreCase("")) {
                                    Logger.showInfo("File_operation","File do not exists in the database");
                                    String new_ori_path = SmartConstants.HIDDEN_URL_PATH_NEW_TRASH_RECOVER_URL + "/" + fl_des.getName();
                                    success = smDB.insertDatatoTrashTable(fl_des.getAbsolutePath(), new_ori_path, "Photobucket");
                                }else{
                                    // The existing original URL is passed on with the file's new
                                    // location.
                                    success = smDB.updateDatatoTrashTable(fl_des.getAbsolutePath(), trash_original_uri);
                                }
                                if (!success) {
                                    listener.errorOperation(file_.getAbsolutePath());
                                } else {
                                    file_.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The file name is not passed here, so the listener receives an
                                // empty name.
                                listener.errorOperation("");
                            }
                        }else{
                            // The destination already exists, so nothing is copied. Only a missing
                            // database row is added, then the old copy, which no row names, is
                            // removed when it is the same size, so another file of that name is not lost.
                            String trash_original_uri_ = smDB.getTrashOriginalUrl(file_.getAbsolutePath());
                            if (trash_original_uri_.equalsIgnoreCase("")) {
                                Logger.showInfo("File_operation","File do not exists in the database");
                                String new_ori_path = SmartConstants.HIDDEN_URL_PATH_NEW_TRASH_RECOVER_URL + "/" + fl_des.getName();
                                smDB.insertDatatoTrashTable(fl_des.getAbsolutePath(), new_ori_path, "Photobucket");
                                if (fl_des.length() == file_.length()) {
                                    file_.delete();
                                }
                            }
                        }
                    }
                    // This only removes the folder if it is empty, so old files kept after a
                    // database failure leave it in place. processCompleted is still called after
                    // any errorOperation calls.
                    fl.delete();
                    listener.processCompleted();
                } else {
                    manageNewTarsh();
                }
            }else{
                Logger.showInfo("File_operation","no trash directory exists at al !!! wtf");
                manageNewTarsh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Here the listener receives an error with an empty name, and processCompleted is not
            // called.
            listener.errorOperation("");
        }
    }

    /**
     * Always ends in processCompleted, whether or not the folder exists. Database exceptions are
     * not caught here, so when this runs from manageOldTrash they reach its outer catch and become
     * errorOperation("").
     */
    private void manageNewTarsh() {
        File fl = new File(SmartConstants.HIDDEN_URL_PATH_NEW_TRASH);
        File[] file_exists = null;
        if (fl.exists()) {
            file_exists = fl.listFiles();
            if (file_exists != null && file_exists.length > 0) {
                for(File trash_:file_exists)
                {
                    String trash_original_uri_ = smDB.getTrashOriginalUrl(trash_.getAbsolutePath());
                    if (trash_original_uri_.equalsIgnoreCase("")) {
                        // For example, a trashed file "p.jpg" gets the recovery path
                        // HIDDEN_URL_PATH_NEW_TRASH_RECOVER_URL followed by "/p.jpg".
                        String new_ori_path = SmartConstants.HIDDEN_URL_PATH_NEW_TRASH_RECOVER_URL + "/" + trash_.getName();
                        smDB.insertDatatoTrashTable(trash_.getAbsolutePath(), new_ori_path, "Photobucket");
                    }
                }
            }
            listener.processCompleted();
        }else{
            listener.processCompleted();
        }
    }
}
