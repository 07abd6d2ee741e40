/*
 * Builds a signed-in app for tests. It stores a user's login and token in preferences with the
 * onboarding and backup prompts off, starts MainActivity, and waits until the outer navigation
 * shows the main screen and the inner navigation shows the library. The result holds the user, the
 * activity and the inner NavController, and shown reads the fragment that inner host shows now.
 */
package com.bellazo.android.testing;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.ui.MainActivity;
import com.bellazo.android.ui.main.MainFragment;
import com.bellazo.android.util.AppPreferences;

import java.io.IOException;

import static com.bellazo.android.testing.CurrentVersionApp.fragment;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;

/**
 * The current version started from its launcher with a user signed in on this device before (the
 * login the landing screen finds stored), on the main screen: the activity, the user and the main
 * screen's inner navigation (library, account).
 */
public final class SignedIn {
    public final NAccount user;
    public final MainActivity activity;
    /**
     * This is the controller of MainFragment's own nav host, not the activity-level
     * nav_host_fragment.
     */
    public final NavController main;

    private SignedIn(NAccount user, MainActivity activity, NavController main) {
        this.user = user;
        this.activity = activity;
        this.main = main;
    }

    public static SignedIn start(String prefix) throws IOException {
        // The account comes from NAccount.create with the given prefix.
        return start(NAccount.create(prefix));
    }

    /** A user on that plan (set by the stand-in's test hook, which takes no payments). */
    public static SignedIn start(String prefix, String planId) throws IOException {
        NAccount user = NAccount.create(prefix);
        // The plan is set before the app starts, so it is in place when the app first reads the
        // account.
        CurrentVersionApp.server("setPlan", user.username, planId);
        return start(user);
    }

    public static SignedIn start(NAccount user) {
        // These preferences must be written before CurrentVersionApp.start, because they are what
        // the app finds stored when it starts.
        AppPreferences prefs = App.serviceLocator.getAppPreferences();
        prefs.putLoginUsername(user.username);
        prefs.putUsername(user.username);
        prefs.putAuthenticationToken(user.token);
        prefs.putShouldDisplayOnboarding(false);
        // the auto-backup prompt (the account section) was shown on this device before
        prefs.putShouldDisplayAutoBackup(false);
        MainActivity activity = CurrentVersionApp.start();
        NavController outer = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Waits on the activity-level host first; the inner host exists only inside MainFragment.
        waitFor("the main screen", () -> outer.getCurrentDestination().getId() == R.id.mainFragment);
        MainFragment mainFragment = fragment(activity.getSupportFragmentManager(), MainFragment.class);
        NavController main = ((NavHostFragment) mainFragment.getChildFragmentManager().findFragmentById(R.id.main_nav_host))
                .getNavController();
        // The inner controller can have no destination yet just after it is created, hence the
        // null check.
        waitFor("the library", () -> main.getCurrentDestination() != null
                && main.getCurrentDestination().getId() == R.id.libraryFragment);
        return new SignedIn(user, activity, main);
    }

    /** The fragment the main screen shows now. */
    @SuppressWarnings("unchecked")
    public <T> T shown() {
        MainFragment mainFragment = fragment(activity.getSupportFragmentManager(), MainFragment.class);
        // The primary navigation fragment of the inner NavHostFragment's child manager is the one
        // on screen. The cast is unchecked, so a wrong T fails with ClassCastException where the
        // caller uses the result.
        return (T) mainFragment.getChildFragmentManager().findFragmentById(R.id.main_nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
