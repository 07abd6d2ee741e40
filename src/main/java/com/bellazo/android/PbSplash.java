/*
 * Shows the splash layout with the app version, runs the application's start-up code and logs an
 * app-start tracking event. After a fixed delay it opens TabMain and finishes itself. The delayed
 * launch goes through handler and startMainRunnable, which onDestroy cancels, so the main screen
 * opens only if the splash is still alive when the delay ends.
 */
package com.bellazo.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.bellazo.android.activity.PbActivity;
import com.bellazo.android.activity.TabMain;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.utils.TitleManager;

import java.util.HashMap;
import java.util.Map;

public class PbSplash extends PbActivity {
    // The delay we allow for the splash screen is 3 seconds
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    /**
     * Created on the thread that builds the activity, the UI thread, and shared by the post in
     * onCreate and the removal in onDestroy.
     */
    protected Handler handler = new Handler();
    protected Runnable startMainRunnable = null;
    private TitleManager mTitle;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PbApp app = (PbApp) getApplication();
        mTitle = new TitleManager(this);

        // Set the contents view
        setContentView(R.layout.splash);
        mTitle.init(R.string.app_name);
        // Get the version number and assign it to a text view
        TextView versionTextView =
            (TextView) findViewById(R.id.splashscreen_version);
        versionTextView.setText("version " + app.getVersionName());

        // Run any code we need to run as part of startup.
        app.executeStartUpCode(this);

        startMainRunnable = new Runnable() {
            public void run() {
                startMain();
            }
        };
        // startMain runs 3000 ms after creation. If the activity is destroyed before then,
        // onDestroy removes this callback, so no TabMain is started from a destroyed splash.
        handler.postDelayed(startMainRunnable, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Sent on every start, including a return to this screen before the delay ends, with both
        // values as strings, for example logged_in "false".
        Map<String, String> parameters = new HashMap<String, String>(2);
        parameters.put("version", PbApp.getInstance().getVersionName());
        parameters.put("logged_in", String.valueOf(PbApp.getInstance()
                .isAuthenticated()));
        Track.event("android_app_start", parameters);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitle.draw();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(startMainRunnable);
    }

    protected void startMain() {
        Intent mainIntent = new Intent(this, TabMain.class);
        startActivity(mainIntent);

        // Finishing removes the splash from the back stack, so Back from TabMain does not return
        // here.
        finish();
    }

    @Override
    public boolean onSearchRequested() {
        // Disable search.
        return false;
    }

    @Override
    protected boolean isTOUDisplayAllowed() {
        return false;
    }

}
