/*
 * Backs up one local image to a remote album service. validateUpdate checks the proceed flag, the
 * connection and the Wi-Fi-only setting, then asks AutoBackUpLogHelper whether the path is already
 * logged for the user. If it is not logged and the file exists, CreateAlbum posts an album titled
 * with the date; a 201 or 409 reply gives the album id, and after a second log check that id is
 * passed to uploadImageToCloud. That task re-encodes the image as a PNG in the cache directory,
 * posts it as a multipart form, stores the returned thumbnail URL in SmartDB and then appends a
 * log entry. The listener, albumDate and dataFilePath fields are shared by all three steps, so
 * each new validateUpdate call overwrites them for any task still running.
 */
package com.bellazo.android.helper_callbacks;

import com.bellazo.android.constance.SmartConstants;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.helper.NetworkConnectionHelper;
import com.bellazo.android.helper.RefreshTokenHelper;
import com.bellazo.android.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class AutoBackUpApiHelper {
    private Context mContext;
    private SharedPreferences mainPrefrence = null;
    private onBackUpListener listener;
    private String userName = "";
    private final String TAG = "BodhiBackUp";
    private String albumDate = "";
    private String dataFilePath = "";
    /**
     * Cleared by stopRecreate and never set back in this class. Once it is false, every later
     * validateUpdate reports "No internet Connection" without checking the network.
     */
    private boolean proceed = true;
    /**
     * Read once in the constructor, so a change to the Wi-Fi setting only applies to a helper
     * created afterwards.
     */
    private boolean needWIFI = false;
    SmartDB mainDB = null;

    public interface onBackUpListener {
        public void onBackedUpComplete(String albumDate, String bucketId);

        public void onBackedUpError(String error);
        public void onStart();
    }

    /**
     * Affects only later validateUpdate calls. Tasks already started keep running and still call
     * the listener.
     */
    public void stopRecreate() {
        this.proceed = false;
    }

    /**
     * The user name read here is also used in CreateAlbum's URL and in the log lookups, so it
     * stays fixed for the life of this helper.
     */
    public AutoBackUpApiHelper(Context context) {
        this.mContext = context;
        mainPrefrence = mContext.getSharedPreferences("SmartGallery", mContext.MODE_PRIVATE);
        userName = mainPrefrence.getString("userName", "");
        network_helper = new NetworkConnectionHelper(mContext);
        SharedPreferences settings = mContext.getSharedPreferences("SmartGallerySettingsPage", Context.MODE_PRIVATE);
        needWIFI = settings.getBoolean("wifi_enability", false);
        mainDB = new SmartDB(mContext);
    }

    NetworkConnectionHelper network_helper;

    /**
     * Each branch gives the listener one result, either here or later from the tasks. The
     * matchingListener callbacks run before matcheGeneration returns, because the log file is read
     * inline on the calling thread.
     */
    public void validateUpdate(final String dateTaken, final String dataPath, final onBackUpListener callback) {
        listener = callback;
        albumDate = dateTaken;
        dataFilePath = dataPath;
        Logger.showInfo("back_up","on valid update :: "+proceed);
        if (proceed && network_helper.isConnectingToInternet()) {
            // There are three cases. Wi-Fi-only with Wi-Fi connected proceeds, not Wi-Fi-only
            // proceeds on any connection, and Wi-Fi-only without Wi-Fi falls through to the error
            // at the end.
            if (needWIFI && isWifiEnabled()) {
                new AutoBackUpLogHelper(mContext).matcheGeneration(dataPath, userName, new AutoBackUpLogHelper.matchingListener() {
                    @Override
                    public void onMatchFound() {
                        // The path is already logged for this user, so it is reported complete and
                        // no network request is made.
                        listener.onBackedUpComplete(dateTaken, dataPath);
                    }

                    @Override
                    public void noEntryFound() {
                        if(new File(dataPath).exists()) {
                            new CreateAlbum().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataPath, dateTaken);
                        }else{
                            // The file is gone, so completion is reported with two empty strings
                            // instead of an error, and the caller can move on.
                            listener.onBackedUpComplete("","");
                        }
                    }
                });
            } else if (!needWIFI) {
                new AutoBackUpLogHelper(mContext).matcheGeneration(dataPath, userName, new AutoBackUpLogHelper.matchingListener() {
                    @Override
                    public void onMatchFound() {
                        listener.onBackedUpComplete(dateTaken, dataPath);
                    }

                    @Override
                    public void noEntryFound() {
                        if(new File(dataPath).exists()) {
                            new CreateAlbum().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataPath, dateTaken);
                        }else{
                            listener.onBackedUpComplete("","");
                        }
                    }
                });
            } else {
                listener.onBackedUpError("Please connect to wifi.");
            }

        } else {

            listener.onBackedUpError("No internet Connection");
        }
    }

    /**
     * Returns true only when a Wi-Fi network is connected, not when Wi-Fi is merely switched on.
     */
    public boolean isWifiEnabled() {
        boolean wifiEnabled = false;
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifiNetwork != null && wifiNetwork.isConnected()){
            wifiEnabled = true;

        }
        return wifiEnabled;
    }

    /**
     * params[0] is the image path and params[1] is the date, which becomes the album title. An
     * album request is sent before every upload, and a 409 reply is treated as reuse of the
     * existing album.
     */
    private class CreateAlbum extends AsyncTask<String, String, String> {
        /**
         * Built when the task object is created, from the user name read by the constructor.
         */
        private final String URL = SmartConstants.host(SmartConstants.API_HOST) + "/v2/users/" + userName + "/albums";
        private int code_rsponse = 0;
        private String body_response = "";
        private String bucketId = "";
        private String imagePath = "";
        String creation_date = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the caller hears of the start before the
            // request is sent.
            listener.onStart();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Logger.showInfo(TAG, URL);
                Logger.showInfo(TAG, "title:: " + params[1]);
                Logger.showInfo(TAG, "description :");
                Logger.showInfo(TAG, "authorization :bearer ");
                creation_date = params[1];
                imagePath = params[0];
                MediaType text = MediaType.parse("text");
                // The JSON is built by hand: the title is the date, the description is empty and
                // privacy is public.
                String bodyString = "{\"title\":\"" + params[1] + "\",\"description\":\"\",\"privacy\":\"public\"}";
                // Uses a two-second connect timeout and retries when the connection fails.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(2000, TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(true)
                        .build();
                RequestBody body = RequestBody.create(text, bodyString);
                Request request = new Request.Builder()
                        .url(URL)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("authorization", "bearer " + mainPrefrence.getString("accessToken", ""))
                        .post(body)
                        .build();
                // This call blocks the background thread. If anything in this block throws,
                // code_rsponse stays 0, which falls to the default case and reports "0 : "
                // followed by an empty body.
                Response response = client.newCall(request).execute();
                body_response = response.body().string();
                code_rsponse = response.code();
                Logger.showInfo(TAG, "resposne create album: " + body_response);
                Logger.showInfo(TAG, "code for album: " + code_rsponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A 201 reply means the album was created and its id is at the top level. A 409
                // reply means an album with this title exists, and its id is under metaData.id.
                // Both cases check the log again before uploading.
                switch (code_rsponse) {
                    case 201:
                        Logger.showInfo("back_up", "album exists :: ");
                        try {
                            bucketId = new JSONObject(body_response).getString("id");
                            // The path is checked again because it may have been logged while the
                            // album request was running.
                            new AutoBackUpLogHelper(mContext).matcheGeneration(imagePath, userName, new AutoBackUpLogHelper.matchingListener() {
                                @Override
                                public void onMatchFound() {
                                    Logger.showInfo(TAG, "ITS matched");
                                    listener.onBackedUpComplete(albumDate, imagePath);
                                }

                                @Override
                                public void noEntryFound() {
                                    Logger.showInfo(TAG, "No match found - upload It");
                                    new uploadImageToCloud().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagePath, bucketId);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.showInfo("back_up", "album created :: ");
                        Logger.showInfo(TAG, "201 : " + body_response);
                        break;
                    case 401:
                        Logger.showInfo("back_up", "auth error :: ");
                        // When the token refresh succeeds, the whole flow starts again from
                        // validateUpdate with the saved date, path and listener. When it fails,
                        // the caller receives "401".
                        new RefreshTokenHelper(mContext).refreshTokenFetchin(new RefreshTokenHelper.onSuccesslistener() {
                            @Override
                            public void onProcessComplete() {
                                validateUpdate(albumDate, dataFilePath, listener);
                            }

                            @Override
                            public void onProcessError(String error) {
                                listener.onBackedUpError("401");
                            }
                        });
                        break;
                    case 409:
                        Logger.showInfo("back_up", "album exists :: ");
                        try {
                            bucketId = new JSONObject(body_response).getJSONObject("metaData").getString("id");
                            new AutoBackUpLogHelper(mContext).matcheGeneration(imagePath, userName, new AutoBackUpLogHelper.matchingListener() {
                                @Override
                                public void onMatchFound() {
                                    Logger.showInfo(TAG, "ITS matched");
                                    Logger.showInfo("back_up", "ITS matched");
                                    listener.onBackedUpComplete(albumDate, imagePath);
                                }

                                @Override
                                public void noEntryFound() {
                                    Logger.showInfo(TAG, "No match found - upload It");
                                    Logger.showInfo("back_up", "No match found - upload It");
                                    new uploadImageToCloud().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagePath, bucketId);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.showInfo(TAG, "409 : " + body_response);
                        break;
                    default:

                        // For example, a 500 reply with body "x" is reported as "500 : x".
                        listener.onBackedUpError(code_rsponse + " : " + body_response);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * params[0] is the image path and params[1] is the album id. Any failure stores its text in
     * exception, and onPostExecute writes the log entry only when that text is still empty.
     */
    private class uploadImageToCloud extends AsyncTask<String, Void, Void> {
        private File upload_temp = null;
        private Response response = null;
        private String resposne_string = "";
        private int response_code = 0;
        String exception = "", filePAth = "", bucketId = "", thumvb = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                filePAth = params[0];
                bucketId = params[1];
                try {
                    Bitmap bmp = ImageCompressor.with(mContext).compressBitmap(params[0]);
                    Logger.showInfo(TAG, "%% Bitmap size:: " + bmp.getByteCount() / 1024 + " kb");
                    // The temporary file is named after the current time in milliseconds and is
                    // deleted in onPostExecute.
                    upload_temp = new File(mContext.getCacheDir(), "" + System.currentTimeMillis());
                    upload_temp.createNewFile();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 0/*ignored for PNG*/, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    FileOutputStream fos = new FileOutputStream(upload_temp);
                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e.toString();
                    // The request is skipped. With exception set, onPostExecute reports completion
                    // without writing the log.
                    return null;
                }
                OkHttpClient client = new OkHttpClient();
                MultipartBody.Builder mBilder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                File result_file = new File(params[0]);
                // The form field name and the filename are both the original file's name, while
                // the content sent is the temporary PNG.
                mBilder.addFormDataPart(result_file.getName().toString(), result_file.getName().toString(), RequestBody.create(MediaType.parse("image/*"), upload_temp));
                mBilder.addFormDataPart("album", params[1]);
                mBilder.addFormDataPart("description", "");
                // The user name and token here come from SmartApplication's user data, not from
                // the preferences that CreateAlbum reads.
                String url_ = SmartConstants.host(SmartConstants.API_HOST) + "/v2/users/" + SmartApplication.getInstance().getUserData().getUserName() + "/media";
                Logger.showInfo(TAG, "" + url_);
                final MultipartBody requestBody =
                        mBilder
                                .build();
                Request request = new Request.Builder()
                        .header("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken())
                        .url(url_)
                        .post(requestBody)
                        .build();
                response = client.newCall(request).execute();
                resposne_string = response.body().string();
                Logger.showInfo(TAG, "Image upload result : " + resposne_string);
                response_code = response.code();
                Logger.showInfo(TAG, "Image upload result : " + response_code);
                // mainDB is the outer class's field and is created here only if it is null.
                if(mainDB==null){
                    mainDB = new SmartDB(mContext);
                }
                // Success is decided by the body, not the status code. If thumbnailUrl is missing,
                // this throws, sets exception and skips both the database insert and the log
                // entry.
                thumvb = new JSONObject(resposne_string).getString("thumbnailUrl");
                mainDB.insertDataCloudTable(filePAth,thumvb, bucketId,userName);
            } catch (Exception ex) {
                exception = ex.toString();
                Logger.showInfo(TAG, "Image upload Exception : " + ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Every outcome, including a failed upload, ends in onBackedUpComplete, so the
                // caller never receives an error from this task. A path that fails is not logged,
                // so a later validateUpdate for the same path tries again.
                if(exception.equalsIgnoreCase(""))
                {
                    Logger.showInfo("back_up", "Image has been uploaded .. writing to log.");
                    new AutoBackUpLogHelper(mContext).writeHeader(filePAth,thumvb ,bucketId, userName, new AutoBackUpLogHelper.writeListener() {
                        @Override
                        public void onWriteComplete() {
                            Logger.showInfo("back_up", "Log onWriteComplete");
                            listener.onBackedUpComplete(albumDate,filePAth);
                        }

                        @Override
                        public void onWriteError() {
                            Logger.showInfo("back_up", "Log onWriteError");
                            listener.onBackedUpComplete(albumDate,filePAth);
                        }
                    });
                }else{
                    listener.onBackedUpComplete(albumDate,filePAth);
                }
                // The temporary file is removed after the listener call, unless an earlier
                // statement in this block throws.
                if(upload_temp!=null && upload_temp.exists())
                {
                    upload_temp.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
