/*
 * Sends one image URL to the print endpoint on a new thread and posts the outcome to the main
 * thread. The worker only extracts the returned "id". A non-2xx code, a missing field, malformed
 * JSON or a network failure all leave it null, and the listener then gets onErrorUpload with no
 * detail.
 */
package com.bellazo.android.helper_callbacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.constance.SmartConstants;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Hands a cloud image to the print shop (POST /v2/print/images with its URL) and reports, on the
 * main thread, the print image id that the print screens open.
 */
public class PrintUploadHelper {

    /**
     * Exactly one of these methods fires per call, always on the main thread.
     */
    public interface onUploadComplete {
        void onCompleteUpload(String id);

        void onErrorUpload();
    }

    private final Context mContext;
    private final String imageUrl;

    public PrintUploadHelper(Context context, String imageUrl) {
        mContext = context;
        this.imageUrl = imageUrl;
    }

    public void generatePrintCloud(final onUploadComplete listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null means failure; it is set only after a 2xx reply with a parsable "id".
                String id = null;
                try {
                    Request request = new Request.Builder()
                            .url(SmartConstants.host(SmartConstants.API_HOST) + "/v2/print/images")
                            .header("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken())
                            .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("url", imageUrl).toString()))
                            .build();
                    // A fresh client per call with a five-second connect timeout; the other
                    // timeouts keep OkHttp's defaults.
                    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).build();
                    try (Response response = client.newCall(request).execute()) {
                        // Bodies of non-2xx replies are never read, but try-with-resources still
                        // closes the response.
                        if (response.code() / 100 == 2) id = new JSONObject(response.body().string()).getString("id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = id;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) listener.onCompleteUpload(result);
                        else listener.onErrorUpload();
                    }
                });
            }
        }).start();
    }
}
