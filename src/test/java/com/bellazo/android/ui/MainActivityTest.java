/*
 * Robolectric test that a fresh MainActivity with no stored login opens on the landing destination
 * of its navigation host. It also checks that the fragment on screen offers Join and Sign in as
 * visible MaterialButtons. Choreographer frames are paused and advance only as the main looper is
 * idled for a fixed 500 ms. The local withText helper finds the buttons by walking the view tree
 * depth-first.
 */
package com.bellazo.android.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bellazo.android.R;
import com.google.android.material.button.MaterialButton;
import com.bellazo.android.testing.StandIn;
import com.bellazo.android.ui.landing.LandingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The launcher starts on the landing screen, which offers Join and Sign in to a user with no stored login. */
    @Test
    public void startsOnTheLandingScreenWithJoinAndSignIn() {
        StandIn.start();
        // the landing carousel animates forever: let frames run only as the clock advances
        ShadowChoreographer.setPaused(true);
        // With a 16 ms frame delay, idling for 500 ms runs about 31 frames (500 / 16 = 31.25)
        // before the assertions, so the endless animation never blocks idling.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));

        // setup() takes the activity through create, start and resume and makes it visible, so the
        // nav host and its first destination exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        assertNotNull(host);
        assertEquals(R.id.landingFragment, host.getNavController().getCurrentDestination().getId());
        // The primary navigation fragment of the host's child manager is the destination fragment
        // the host is currently showing.
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof LandingFragment);

        View root = shown.requireView();
        View join = withText(root, activity.getString(R.string.landing_join));
        View signIn = withText(root, activity.getString(R.string.landing_sign_in));
        assertTrue(join instanceof MaterialButton);
        assertTrue(signIn instanceof MaterialButton);
        assertTrue(join.isShown());
        assertTrue(signIn.isShown());
    }

    /**
     * Depth-first search that returns the first TextView, buttons included since they subclass
     * TextView, whose text equals the given string. contentEquals compares against any
     * CharSequence, so styled text still matches. It returns null when nothing matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
