/*
 * Shares a set of selected images through the share server and reports the outcome through
 * onBackUpComplete. Each start method stores the callback in the shared callBack field and runs
 * one task on AsyncTask's thread pool. onStart fires before the work, and onSuccess or onError
 * fires after it on the UI thread. BackUpMe uploads compressed copies of images SmartDB does not
 * find in the cloud and sends the existing cloud URLs of the rest. CloudBackUpMe sends the
 * selected strings themselves as URLs. Both tasks write their outcome into the outer result and
 * exception fields.
 */
package com.bellazo.android.helper;

import com.bellazo.android.constance.SmartConstants;
import android.content.Context;
import android.os.AsyncTask;

import com.bellazo.android.database.SmartDB;
import com.bellazo.android.logger.Logger;

import java.io.File;
import java.util.LinkedList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BackUpManagement {
    private String TAG = BackUpManagement.class.getSimpleName();
    Context mContext;
    LinkedList<String> selectedArray = null;
    ImageCompress compress;
    LinkedList<File> compressedFile = null;
    /**
     * Empty means success: each task clears it in onPreExecute, and onPostExecute picks the
     * callback by it. After a failed run it holds either the exception text or the raw server
     * reply.
     */
    String exception = "";
    /**
     * On success it ends as the sharedurl value of the server reply; after a non-success reply it
     * still holds the raw body.
     */
    String result = "";
    onBackUpComplete callBack = null;
    SmartDB mainDB = null;
    /**
     * Comma-joined list of URLs sent as the imageurl form field, e.g. u1 then u2 gives "u1,u2".
     */
    String uploadedURl = "";

    public interface onBackUpComplete {
        void onStart();
        void onSuccess(String result);
        void onError(String exception);
    }

    /**
     * selectedArray is read as file paths by BackUpMe (compression and SmartDB lookups) and as
     * ready URLs by CloudBackUpMe.
     */
    public BackUpManagement(Context context, LinkedList<String> selectedArray) {
        this.mContext = context;
        this.selectedArray = selectedArray;
        compress = new ImageCompress(mContext);
        compressedFile = new LinkedList<File>();
        mainDB = new SmartDB(mContext);
    }

    /**
     * Runs BackUpMe with mainFlag true, so each path is also recorded in SmartDB before the
     * upload; the vault variant below skips those writes.
     */
    public void startUpLoading(String shareType,onBackUpComplete callBack) {
        this.callBack = callBack;
        new BackUpMe(true,shareType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void startUpLoadingVault(String shareType,onBackUpComplete callBack) {
        this.callBack = callBack;
        new BackUpMe(false,shareType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs CloudBackUpMe, which attaches no files and only posts the selected strings as the
     * imageurl list.
     */
    public void startUpLoadingForCloud(String shareType,onBackUpComplete callBack) {
        this.callBack = callBack;
        new CloudBackUpMe(shareType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class CloudBackUpMe extends AsyncTask<Void, Void, Void> {
        String TYPE = "";

        public CloudBackUpMe(String shareType) {
            this.TYPE = shareType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the caller sees onStart first and an
            // exception left from an earlier run is cleared.
            callBack.onStart();
            exception = "";
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                OkHttpClient client = new OkHttpClient();
                MultipartBody.Builder mBilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (int i = 0; i < selectedArray.size(); i++) {
                    Logger.showInfo(TAG, "Image upload file : " + selectedArray.get(i));

                    // Joins entries without a leading comma: the first is taken as is, and later
                    // ones are prefixed by a comma.
                    if (uploadedURl.equals(""))
                        uploadedURl = selectedArray.get(i);
                    else
                        uploadedURl = uploadedURl + "," + selectedArray.get(i);
                }

                Logger.showInfo("share_type : ", TYPE);
                mBilder.addFormDataPart("imageurl", uploadedURl);
                MultipartBody requestBody = mBilder.build();
                Request request = new Request.Builder()
                        .url(SmartConstants.host(SmartConstants.SHARE_HOST) + "/imageshare.php?share_type=" + TYPE)
                        .post(requestBody)
                        .build();

                Logger.showInfo("share_type : ", SmartConstants.host(SmartConstants.SHARE_HOST) + "/imageshare.php?share_type=" + TYPE);

                Response response = client.newCall(request).execute();
                // The body is read as text and parsed as JSON; a reply that is not JSON throws and
                // is reported through the catch below.
                result = response.body().string();
                Logger.showInfo(TAG, "Image upload result : " + result);
                JSONObject jObject = new JSONObject(result);

                // A status other than Success (in any letter case) throws nothing; the raw reply
                // becomes exception, so onError receives it.
                if (jObject.getString("status").equalsIgnoreCase("Success")) {
                    result = jObject.getString("sharedurl");
                } else {
                    exception = result;
                }

            } catch (Exception ex) {
                exception = ex.toString();
                Logger.showInfo(TAG, "Image upload Exception : " + ex.toString());
            }

            // Runs whether or not the request succeeded, removing the temporary compressed copies;
            // each delete is guarded, so one failure does not stop the rest.
            for (int i = 0; i < compressedFile.size(); i++) {
                try {
                    compressedFile.get(i).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread; an exception that is still empty means nothing threw and the
            // status was Success.
            if (exception.equals("")) {
                callBack.onSuccess(result);
            } else {
                callBack.onError(exception);
            }
        }
    }

    public class BackUpMe extends AsyncTask<Void, Void, Void> {
        boolean mainFlag=true;
        String TYPE="";

        public BackUpMe(boolean flag,String shareType) {
            this.mainFlag = flag;
            this.TYPE = shareType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            callBack.onStart();
            exception = "";
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                OkHttpClient client = new OkHttpClient();
                MultipartBody.Builder mBilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (int i = 0; i < selectedArray.size(); i++) {
                    Logger.showInfo(TAG, "Image upload file : " + selectedArray.get(i));

                    // Only the main gallery run records the share in SmartDB; the vault run sends
                    // the same request without these writes.
                    if(mainFlag) {
                        mainDB.insertDatatoSmartGalleryTable(selectedArray.get(i));
                        mainDB.increaseShareToMaintable(selectedArray.get(i));
                    }

                    // An empty string means the image is not in the cloud yet and must be
                    // uploaded. Otherwise its existing URL is reused instead of uploading the file
                    // again.
                    String cloudUrl=mainDB.isImageExistInCloud(selectedArray.get(i));
                    if(cloudUrl.equals("")) {
                        // The compressed copy is kept in compressedFile so it can be deleted after
                        // the request; each one becomes an image[] part named after the file.
                        File file = new File(compress.compressImage(selectedArray.get(i)));
                        compressedFile.add(file);

                        Logger.showInfo(TAG, "Image upload compression : " + file.getAbsolutePath().toString());
                        mBilder.addFormDataPart("image[]", file.getName().toString(), RequestBody.create(MediaType.parse("image/*"), file));
                    }
                    else {

                        if (uploadedURl.equals(""))
                            uploadedURl = cloudUrl;
                        else
                            uploadedURl = uploadedURl + "," + cloudUrl;
                    }
                }

                Logger.showInfo("share_type : ", TYPE);
                // Always sent, and empty when every image needed uploading.
                mBilder.addFormDataPart("imageurl", uploadedURl);
                MultipartBody requestBody = mBilder.build();
                Request request = new Request.Builder()
                        .url(SmartConstants.host(SmartConstants.SHARE_HOST) + "/imageshare.php?share_type=" + TYPE)
                        .post(requestBody)
                        .build();


                Response response = client.newCall(request).execute();
                result = response.body().string();
                Logger.showInfo(TAG, "Image upload result : " + result);
                JSONObject jObject = new JSONObject(result);

                if (jObject.getString("status").equalsIgnoreCase("Success")) {
                    result = jObject.getString("sharedurl");
                } else {
                    exception = result;
                }

                Logger.showInfo("share_type : ", SmartConstants.host(SmartConstants.SHARE_HOST) + "/imageshare.php?share_type=" + TYPE);

            } catch (Exception ex) {
                exception = ex.toString();
                Logger.showInfo(TAG, "Image upload Exception : " + ex.toString());
            }

            for (int i = 0; i < compressedFile.size(); i++) {
                try {
                    compressedFile.get(i).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (exception.equals("")) {
                callBack.onSuccess(result);
            } else {
                callBack.onError(exception);
            }
        }
    }
}
