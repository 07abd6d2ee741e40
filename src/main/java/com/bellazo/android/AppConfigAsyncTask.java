/*
 * Fetches the server's build configuration in the background and copies the results into the
 * running app. doInBackground builds an AppConfigStrategy from the model, version, device
 * ANDROID_ID and user, and executes it as JSON. It then updates the app's upload, media-limit,
 * category and message-of-the-day values and the update-check cutoff. It also enables the Yume
 * trigger points it received and overrides device settings for which the server sent values.
 * onPostExecute then runs the legal-offer check on the UI thread.
 */
package com.bellazo.android;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.bellazo.android.activity.Preferences;
import com.bellazo.android.ads.yume.YumeConfiguration;
import com.bellazo.android.api.DirectApiService;
import com.bellazo.android.dialog.LegalManager;
import com.bellazo.android.settings.DeviceSettings;
import com.bellazo.api.service.AppConfigStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.User;
import com.bellazo.api.service.transport.TransportType;

/**
 * Get the Build Config info from the server so the local app can be configured
 * correctly.
 */
public class AppConfigAsyncTask extends AsyncTask<Void, Void, Void> {

    protected static final String TAG = "AppConfigAsyncTask";

    /**
     * model, versionId and user are passed unchanged into the AppConfigStrategy request, and app
     * receives the parsed results.
     */
    private String model;
    private String versionId;
    private User user;
    protected PbApp app;

    public AppConfigAsyncTask(PbApp app, String model, String versionId,
            User user) {
        this.app = app;
        this.model = model;
        this.versionId = versionId;
        this.user = user;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The ANDROID_ID secure setting is sent to the server as the device identifier.
        String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);

        AppConfigStrategy configStrategy = new AppConfigStrategy(model,
                versionId, deviceId, user);
        DirectApiService api = PbApp.getApiService();
        // The transport type is set before executing, so the strategy's request and response are
        // exchanged as JSON.
        api.setType(TransportType.JSON);
        try {
            // execute fills configStrategy with the server response. If it throws APIException,
            // none of the setters below run and the app keeps its previous configuration.
            api.execute(configStrategy);
            boolean uploadVideoAllowed = configStrategy.isVideoUploadAllowed();

            if (app != null) {
                // Update the main app instance
                app.setVideoUploadAllowed(uploadVideoAllowed);
                app.setMediaUploadLimit(configStrategy.mediaUploadLimit());
                app.setVideoFindStuffCategories(configStrategy
                        .getVideoCategories());
                app.setMotdId(configStrategy.getMotdId());
                app.setMotdMessage(configStrategy.getMotdMessage());
                Preferences.setUpdateCheckCutoff(app,
                        configStrategy.getUpdateCheckCutoff());

                // Parse the yume trigger points and set them as available
                String[] yumeTriggerPoints = configStrategy
                        .getYumeTriggerPoints();
                // Trigger points are only ever switched on here. A point absent from the response
                // keeps whatever state YumeConfiguration already held.
                if (yumeTriggerPoints != null) {
                    for (String point : yumeTriggerPoints) {
                        YumeConfiguration.setTriggerPointEnabled(point, true);
                    }
                }
                
                // Update the overrideable configuration values
                DeviceSettings deviceSettings = DeviceSettings.getInstance();
                Context context = PbApp.getInstance().getApplicationContext();
                // Overrides are grouped between batchEditStart and batchEditEnd, and the finally
                // block closes the batch even if an override throws.
                deviceSettings.batchEditStart();
                try {
	                // Each override is applied only when the server sent a value, so a null field
	                // leaves the existing setting untouched.
	                if (configStrategy.getAdMarvelSiteId() != null) {
	                	deviceSettings.override(context, "adMarvelSiteId",
	                			configStrategy.getAdMarvelSiteId());
	                }
	                if (configStrategy.getAdMarvelPartnerId() != null) {
	                	deviceSettings.override(context, "adMarvelPartnerId",
	                			configStrategy.getAdMarvelPartnerId());
	                }
	                if (configStrategy.getAutoUploadBlacklist() != null) {
	                	deviceSettings.override(context, "autoUploadBlacklist",
	                			configStrategy.getAutoUploadBlacklist());
	                }
                } finally {
                	deviceSettings.batchEditEnd();
                }
            }
        } catch (APIException ex) {
            Log.e(TAG, "APIException when getting build config response", ex);
        }

        return null;
    }
    
    @Override  
    protected void onPostExecute(Void result) {  
        // Runs on the UI thread after doInBackground, whether or not the config request succeeded,
        // so the legal-offer check always follows the attempt.
        LegalManager.INSTANCE.checkForOffer();  
    } 
}
