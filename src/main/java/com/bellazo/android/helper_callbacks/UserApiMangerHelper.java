/*
 * Fetches the signed-in user's account data from a remote HTTP endpoint off the main thread and
 * reports either the raw response body or a fixed error text through a callback. getUserDetails
 * stores the callback in the shared listener field, then starts an AsyncTask on the thread-pool
 * executor. In that task, doInBackground performs a blocking GET with a bearer authorization
 * header and keeps the body string, and onPostExecute, on the main thread, calls exactly one of
 * the two callback methods. The task reads the field rather than its own argument, so a second
 * call made before the first finishes sends both results to the newer callback.
 */
package com.bellazo.android.helper_callbacks;

import android.content.Context;
import android.os.AsyncTask;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.helper.NetworkConnectionHelper;
import com.bellazo.android.logger.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UserApiMangerHelper {

    private Context mContext = null;
    private NetworkConnectionHelper network_helper;

    public interface processCompleteListener {
        void onProcessComplete(String response_data);
        void onError(String error_message);
    }

    processCompleteListener listener;


    public UserApiMangerHelper(Context context) {

        mContext = context;
        network_helper = new NetworkConnectionHelper(this.mContext);

    }

    public void getUserDetails(processCompleteListener callback) {

        this.listener = callback;

        new AsyncTask<Void, Void, Void>() {

            private String exception_ = "";
            private String response_string = "";
            // Built when the task object is created, so the base URL and user ID are read on the
            // calling thread, not inside doInBackground.
            private final String BaseAPIUrl = SmartApplication.getInstance().getUserData().getPbFireUrl() + "/v2.1/users/" + SmartApplication.getInstance().getUserData().getUserID() + "/?a=account";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {

                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(5000, TimeUnit.MILLISECONDS)
                            .retryOnConnectionFailure(true)
                            .build();


                    {

                        Request request = new Request.Builder()
                                .addHeader("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken())
                                .get()
                                .url(BaseAPIUrl)
                                .build();
                        // execute() blocks until the reply arrives. OkHttp does not throw for HTTP
                        // error status codes, so a non-2xx body still goes to onProcessComplete.
                        Response response = client.newCall(request).execute();
                        response_string = response.body().string();
                        Logger.showInfo("api_callBack", "response:: " + response_string);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    exception_ = "error";
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Any non-empty exception_ means the request or the body read threw, and the
                // caller gets only a generic message.
                if (!exception_.equalsIgnoreCase("")) {
                    listener.onError("Something went wrong , please try again.");
                } else {
                    listener.onProcessComplete(response_string);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
