/*
 * Runs the backup's two cloud requests, album creation and image upload, each on its own new
 * thread with a fresh OkHttp client, and reports back through one callback interface. Both public
 * methods call onStart synchronously on the caller's thread. They then build an authorised request
 * from the current user's name and access token, and route every outcome through done, which posts
 * to the main looper. A successful upload also writes a row to SmartDB's cloud table before
 * success is reported, so the row already exists when onSuccess fires.
 */
package com.bellazo.android.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.constance.SmartConstants;
import com.bellazo.android.database.SmartDB;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The backup service's cloud calls, as the auto-backup makes them: create an album
 * (POST /v2/users/{user}/albums; 201 gives "id", 409 an existing album's "metaData.id") and upload
 * an image into one (POST /v2/users/{user}/media, multipart), recording the upload in SmartDB's
 * cloud table. Results come on the main thread; a 401 is reported as the error "401".
 */
public class CloudBackUpManager {

    /**
     * Callback shared by both calls: onStart arrives before any network work, and exactly one of
     * onSuccess or onError follows later on the main thread.
     */
    public interface onBackUpComplete {
        void onStart();

        void onSuccess(String response);

        void onError(String errorMessage);
    }

    private final Context mContext;
    /**
     * Every result is posted through this handler, so listeners may touch views directly.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public CloudBackUpManager(Context context) {
        mContext = context;
    }

    /**
     * Builds the per-user API root from the user name read at call time, so a user change between
     * calls changes the target.
     */
    private String base() {
        return SmartConstants.host(SmartConstants.API_HOST) + "/v2/users/" + SmartApplication.getInstance().getUserData().getUserName();
    }

    /**
     * Each request gets a new client with only the connect timeout set, to five seconds; the other
     * timeouts keep OkHttp's defaults.
     */
    private OkHttpClient client() {
        return new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).build();
    }

    public void createCloudeAlbum(final String title, final String description, final onBackUpComplete listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject album = new JSONObject().put("title", title).put("description", description).put("privacy", "public");
                    Request request = new Request.Builder().url(base() + "/albums")
                            .addHeader("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken())
                            .post(RequestBody.create(MediaType.parse("application/json"), album.toString())).build();
                    try (Response response = client().newCall(request).execute()) {
                        String body = response.body().string();
                        // Only 201 and 409 count as success here, and any other code, including
                        // other 2xx codes such as 200, goes to onError as "code : body". A 401 is
                        // reduced to plain "401" so callers can test for it.
                        if (response.code() == 201) done(listener, new JSONObject(body).getString("id"), null);
                        else if (response.code() == 409) done(listener, new JSONObject(body).getJSONObject("metaData").getString("id"), null);
                        else done(listener, null, response.code() == 401 ? "401" : response.code() + " : " + body);
                    }
                } catch (Exception e) {
                    // Network failures, a missing "id" or "metaData" field and malformed JSON all
                    // land here and reach onError as the exception's text.
                    done(listener, null, e.toString());
                }
            }
        }).start();
    }

    public void startBackUp(final String imagePath, final String albumID, final onBackUpComplete listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(imagePath);
                    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart(file.getName(), file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                            .addFormDataPart("album", albumID)
                            .addFormDataPart("description", "")
                            .build();
                    Request request = new Request.Builder().url(base() + "/media")
                            .header("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken())
                            .post(body).build();
                    try (Response response = client().newCall(request).execute()) {
                        String text = response.body().string();
                        // Unlike album creation, any 2xx counts here; the body must hold
                        // "thumbnailUrl", or the JSON exception reports an error even though the
                        // server accepted the upload and no row is recorded.
                        if (response.code() / 100 == 2) {
                            String thumb = new JSONObject(text).getString("thumbnailUrl");
                            new SmartDB(mContext).insertDataCloudTable(imagePath, thumb, albumID,
                                    SmartApplication.getInstance().getUserData().getUserName());
                            done(listener, text, null);
                        } else {
                            done(listener, null, response.code() == 401 ? "401" : response.code() + " : " + text);
                        }
                    }
                } catch (Exception e) {
                    done(listener, null, e.toString());
                }
            }
        }).start();
    }

    /**
     * A null error means success and calls onSuccess, even when result is null.
     */
    private void done(final onBackUpComplete listener, final String result, final String error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) listener.onSuccess(result);
                else listener.onError(error);
            }
        });
    }
}
