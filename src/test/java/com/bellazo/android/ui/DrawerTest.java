/*
 * Checks the drawer against a fresh server account. The test registers the account through a
 * GraphQL mutation, stores its login and a server-issued token so the app opens on the main
 * screen, and waits for the name, username, plan and storage lines. It then logs out and checks
 * that the landing screen is shown and the token is cleared.
 */
package com.bellazo.android.ui;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.testing.CurrentVersionApp;
import com.bellazo.android.testing.StandIn;
import com.bellazo.android.ui.main.DrawerFragment;
import com.bellazo.android.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bellazo.android.testing.CurrentVersionApp.fragment;
import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.newUsername;
import static com.bellazo.android.testing.CurrentVersionApp.server;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static com.bellazo.android.testing.CurrentVersionApp.withText;
import static com.bellazo.android.testing.NAccount.graphql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** A stored login opens the main screen; the drawer shows name, username, plan and storage from the profile; Log out returns to landing and clears the token. */
    @Test
    public void drawerShowsTheProfileAndLogsOut() throws Exception {
        // Must run before graphql and server, which need the server to be running.
        StandIn.start();
        String username = newUsername();
        // The free_monthly plan is the one the drawer is later expected to show as Free.
        String reply = graphql(null, "mutation { registerMobile(addons: [], email: \"" + username + "@mail.example\", firstName: \"Ann\","
                + " lastName: \"Lee\", password: \"secret1\", planId: \"free_monthly\", userTypes: [], username: \"" + username + "\") { username } }");
        assertTrue(reply, reply.contains(username));
        AppPreferences prefs = App.serviceLocator.getAppPreferences();
        prefs.putLoginUsername(username);
        // 30 L * 24 * 60 * 60 = 2,592,000 seconds, thirty days. The L makes the value a Long, so
        // the reflective call can match a long parameter.
        prefs.putAuthenticationToken((String) server("issueToken", username, 30L * 24 * 60 * 60));
        prefs.putShouldDisplayOnboarding(false);

        MainActivity activity = CurrentVersionApp.start();
        NavController outer = Navigation.findNavController(activity, R.id.nav_host_fragment);
        waitFor("the main screen", () -> outer.getCurrentDestination().getId() == R.id.mainFragment);
        View drawer = fragment(activity.getSupportFragmentManager(), DrawerFragment.class).requireView();
        // The profile arrives over the network, so the name is waited for rather than checked at
        // once.
        waitFor("the profile", () -> withText(drawer, "Ann Lee") != null);
        assertNotNull(withText(drawer, username));
        assertNotNull(withText(drawer, "Free"));
        // Builds the expected storage line from the app's own format strings, with 0 used of 250.
        String photos = activity.getString(R.string.storage_images_label, activity.getString(R.string.storage_image_value_label, 0, 250));
        waitFor("the storage usage", () -> withText(drawer, photos) != null);

        drawer.findViewById(R.id.navButtonLogout).performClick();
        // Runs the logout's posted work before the destination and the token are checked.
        idle();
        assertEquals(R.id.landingFragment, outer.getCurrentDestination().getId());
        assertNull(prefs.getAuthenticationToken());
    }
}
