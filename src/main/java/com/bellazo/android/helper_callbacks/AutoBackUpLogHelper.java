/*
 * Keeps a plain-text log of backed-up images in the file at
 * SmartConstants.CLOUD_AUTOBACKUP_LOG_REPORT_FILE. Each entry line holds the user name, image
 * path, album id and thumbnail URL joined by SEPARATOR, and a header line is written when the file
 * is created. matcheGeneration looks up a user and path pair, and writeHeader appends one unless
 * it is already present. Both report through callbacks that run before the method returns.
 */
package com.bellazo.android.helper_callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellazo.android.constance.SmartConstants;
import com.bellazo.android.logger.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class AutoBackUpLogHelper {

    Context con ;
    private matchingListener listener;
    private writeListener writelistener;
    String userName;
    private final String TAG = "BodhiBackUpLog";
    /**
     * Used as a String.split pattern. None of its characters has a special meaning in a regular
     * expression, so it matches literally.
     */
    private final String SEPARATOR = "-----SEP-----";
    public AutoBackUpLogHelper(Context context){
        con = context;
        mainPrefrence = con.getSharedPreferences("SmartGallery",con.MODE_PRIVATE);
        userName = mainPrefrence.getString("userName","");

    }
    private SharedPreferences mainPrefrence = null;

    /**
     * A missing log file counts as no entry, the same as a file without a matching line.
     */
    public void matcheGeneration(String filePath, String userName, final matchingListener callBack){
        listener = callBack;
        if(new File(SmartConstants.CLOUD_AUTOBACKUP_LOG_REPORT_FILE).exists()){
            if(matchLogFile(filePath,userName)){
                listener.onMatchFound();
            }else {
                listener.noEntryFound();
            }
        }else{
            listener.noEntryFound();
        }
    }

    public interface matchingListener{
        public void onMatchFound();
        public void noEntryFound();
    }
    public interface writeListener{
        public void onWriteComplete();
        public void onWriteError();
    }
    /**
     * The arguments are passed on in a different order: user, path, album id, URL.
     */
    public void writeHeader(String filePath, String cloudUrl, String bucketId, String userName,final writeListener callBack){
        writelistener = callBack;
        writeUploadedLog(userName,filePath,bucketId,cloudUrl);
    }

    private void writeUploadedLog(String userName,String image_path_id,String bucketID,String cloudUrl) {
        try {
            String outPut_string = "";
            // For example, user "ann", path "/a.jpg", album "7" and URL "u" give
            // "ann-----SEP-----/a.jpg-----SEP-----7-----SEP-----u" plus a newline. Because newLine
            // is called after it, each write also leaves an empty line.
            String oldData = "" + userName + SEPARATOR + image_path_id +SEPARATOR + bucketID + SEPARATOR + cloudUrl + "\n";
            File log_file = new File(SmartConstants.CLOUD_AUTOBACKUP_LOG_REPORT_FILE);
            BufferedWriter bw = null;
            if (!log_file.exists()) {
                Logger.showInfo("back_up","Log file not exists");
                log_file.getParentFile().mkdirs();
                log_file.createNewFile();
                outPut_string = "[CLOUD_LOG_PHOTOBUCKET]\n" + oldData;
                bw = new BufferedWriter(new FileWriter(log_file, true));
                bw.write("" + outPut_string);
                bw.newLine();
                bw.flush();
                bw.close();
            } else {
                Logger.showInfo("back_up","Log file  exists");
                // A user and path pair already in the log is not appended again, but
                // onWriteComplete is still reported.
                if(!matchLogFile(image_path_id,userName)) {
                    outPut_string = oldData;
                    bw = new BufferedWriter(new FileWriter(log_file, true));
                    bw.write("" + outPut_string);
                    bw.newLine();
                    bw.flush();
                    bw.close();
                }
            }
            Logger.showInfo("back_up","Log file  complete");
            writelistener.onWriteComplete();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.showInfo("back_up","Log file  error");
            writelistener.onWriteError();
        }
    }

    /**
     * The comparison uses contains, not equality. For example, user "ann" matches a logged
     * "joann", and path "/x/a.jpg" matches a logged "/x/a.jpg.bak". Any read error returns false,
     * which callers treat as no entry.
     */
    private boolean matchLogFile(String file_path,String userName){
        boolean matched = false;
        try {
            File openIt = new File(SmartConstants.CLOUD_AUTOBACKUP_LOG_REPORT_FILE);
            FileInputStream in_print = new FileInputStream(openIt);
            String line = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(in_print));
            while ((line = reader.readLine()) != null) {
                Logger.showInfo(TAG, "" + line);
                if(!line.contains("[CLOUD_LOG_PHOTOBUCKET]")){
                    String[] data_set = line.split(SEPARATOR);
                    if(data_set[0].contains(userName) && data_set[1].contains(file_path)){
                        matched = true;
                        Logger.showInfo(TAG,"matching case::->"+line);
                        break;
                    }
                }
            }
            reader.close();
            in_print.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matched;
    }
}
