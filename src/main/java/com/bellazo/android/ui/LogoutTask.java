/*
 * Ends the session and returns to the landing screen; it must run on the main thread.
 */
package com.bellazo.android.ui;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bellazo.android.NavLoginDirections;
import com.bellazo.android.R;
import com.bellazo.android.app.App;

/**
 * Runs on the main thread when the server rejects the session's token (ApolloAppInterceptor, then
 * GlobalNavigator): the session ends on this device, the rejected token is dropped from memory,
 * and the app goes back to the landing screen.
 */
final class LogoutTask implements Runnable {
    private final MainActivity activity;

    LogoutTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A task posted earlier may run after the activity has gone; it then does nothing at all,
        // so the logout is skipped as well.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        App.logout();
        App.serviceLocator.getLoginRepository().invalidateToken();
        final NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // The global action works from whatever screen is showing.
        navController.navigate(NavLoginDirections.actionGlobalLandingFragment());
    }
}
