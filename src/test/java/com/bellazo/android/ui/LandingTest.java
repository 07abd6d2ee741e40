/*
 * Robolectric tests of the landing screen for a user who already has a stored login. storedLogin
 * registers a fresh user and writes the login, token and onboarding flag into the preferences
 * before any activity exists. Each test then starts MainActivity and watches where navigation
 * ends. One test checks that a token with two days left is replaced by one with at least 29 whole
 * days left, both on launch and after a pause-to-resume cycle. The other sets the email status to
 * INVALID and expects a PbDialog child of LandingFragment to show while the landing destination
 * stays current.
 */
package com.bellazo.android.ui;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.testing.CurrentVersionApp;
import com.bellazo.android.testing.StandIn;
import com.bellazo.android.ui.dialog.PbDialog;
import com.bellazo.android.ui.landing.LandingFragment;
import com.bellazo.android.util.AppPreferences;
import com.bellazo.android.util.JwtDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.bellazo.android.testing.CurrentVersionApp.fragment;
import static com.bellazo.android.testing.CurrentVersionApp.newUsername;
import static com.bellazo.android.testing.CurrentVersionApp.register;
import static com.bellazo.android.testing.CurrentVersionApp.server;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static com.bellazo.android.testing.CurrentVersionApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {
    /**
     * Token lifetime in seconds: 2 × 24 × 60 × 60 = 172,800. The 2L makes the product a long,
     * matching the lifetime argument passed to server("issueToken", ...).
     */
    private static final long TWO_DAYS = 2L * 24 * 60 * 60;

    /** A user signed in earlier: the stored login and token. */
    private static String storedLogin(long tokenLifetimeSeconds) {
        // StandIn.start() comes before every other call here, so registration and token issuing
        // run against a started server.
        StandIn.start();
        String username = newUsername();
        register(username, "secret1");
        AppPreferences prefs = App.serviceLocator.getAppPreferences();
        prefs.putLoginUsername(username);
        // server returns Object, so the token is cast to String; the lifetime argument is in
        // seconds, as with TWO_DAYS.
        prefs.putAuthenticationToken((String) server("issueToken", username, tokenLifetimeSeconds));
        // With onboarding off, the first test can wait for the main screen straight after landing
        // instead of passing the onboarding pages.
        prefs.putShouldDisplayOnboarding(false);
        // The username is returned so a test can issue more tokens or change server state for the
        // same user.
        return username;
    }

    private static long daysLeft(String token) {
        // Dividing the millisecond clock by 1000 gives seconds, the unit of the expiration value
        // in this subtraction. The difference is integer-divided by 86,400, which truncates: 29
        // days 23 hours left gives 29, so callers assert >= 29 rather than 30.
        return (JwtDecoder.getExpiration(token) - System.currentTimeMillis() / 1000) / (24 * 60 * 60);
    }

    /** A stored token 2 days from expiry: the landing screen refreshes it and opens the main screen; on resume it is refreshed again. */
    @Test
    public void storedTokenNearExpiryIsRefreshed() {
        String username = storedLogin(TWO_DAYS);
        AppPreferences prefs = App.serviceLocator.getAppPreferences();
        // The token is read before launch so the assertion below can show it was replaced, not
        // just kept.
        String old = prefs.getAuthenticationToken();
        ActivityController<MainActivity> controller = CurrentVersionApp.launch();
        // This is the outer controller of the activity's nav_host_fragment, where landing and main
        // are destinations.
        NavController outer = Navigation.findNavController(controller.get(), R.id.nav_host_fragment);

        // waitFor polls the condition, since the refresh and the move to the main screen finish
        // asynchronously.
        waitFor("the main screen", () -> outer.getCurrentDestination().getId() == R.id.mainFragment);
        assertNotEquals(old, prefs.getAuthenticationToken());
        assertTrue(daysLeft(prefs.getAuthenticationToken()) >= 29);

        // A second near-expiry token for the same user overwrites the refreshed one, so only the
        // resume path can change it again.
        String nearExpiry = (String) server("issueToken", username, TWO_DAYS);
        prefs.putAuthenticationToken(nearExpiry);
        // Driving the same activity back through pause, stop, start and resume tests the resume
        // path without a relaunch.
        controller.pause().stop().start().resume();
        // Tokens are compared by value; nearExpiry is effectively final, so the lambda can read
        // it.
        waitFor("the refreshed token", () -> !nearExpiry.equals(prefs.getAuthenticationToken()));
        assertTrue(daysLeft(prefs.getAuthenticationToken()) >= 29);
    }

    /** A stored login whose email is not verified: the welcome dialog shows and the landing screen stays. */
    @Test
    public void unverifiedEmailShowsTheWelcomeDialog() {
        // A 30-day lifetime (2,592,000 seconds) keeps expiry out of play; only the email status
        // differs from a normal stored login.
        String username = storedLogin(30L * 24 * 60 * 60);
        server("setEmailStatus", username, "INVALID");
        // CurrentVersionApp.start returns the activity itself, whereas launch in the test above
        // returns its controller for lifecycle calls.
        MainActivity activity = CurrentVersionApp.start();
        LandingFragment landing = fragment(activity.getSupportFragmentManager(), LandingFragment.class);

        waitFor("the welcome dialog", () -> dialog(landing) != null);
        // The title is searched in the dialog's own decor view, because a dialog window is not
        // part of the activity's view tree.
        assertNotNull(withText(dialog(landing).getWindow().getDecorView(), activity.getString(R.string.welcome_dialog_title)));
        assertEquals(R.id.landingFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        // The Sign in button still being shown confirms the landing layout stayed up under the
        // dialog.
        assertTrue(withText(landing.requireView(), activity.getString(R.string.landing_sign_in)).isShown());
    }

    /**
     * Scans the parent's child fragments and returns the Dialog of the first PbDialog whose dialog
     * exists and is showing. It returns null when there is none, so waitFor can poll it until the
     * dialog appears.
     */
    private static Dialog dialog(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f instanceof PbDialog && ((PbDialog) f).getDialog() != null && ((PbDialog) f).getDialog().isShowing()) {
                return ((PbDialog) f).getDialog();
            }
        }
        return null;
    }
}
