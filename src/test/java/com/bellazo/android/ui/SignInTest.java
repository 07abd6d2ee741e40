/*
 * Robolectric tests of the sign-in flow. Each test starts MainActivity through
 * CurrentVersionApp.start, registers a new user on the server, and drives the UI by clicking views
 * found by text or id. openSignIn and signIn are package-visible helpers: the first goes from
 * landing to the login destination, checks the pager is on page 1 and waits for SignInFragment;
 * the second fills the form and presses Continue. Tests then follow either the outer NavController
 * (onboarding, migration, main) or the controller found from SignInFragment (forgot password,
 * recovery sent). Asynchronous server replies are polled with waitFor, and synchronous navigation
 * is settled with idle.
 */
package com.bellazo.android.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.testing.CurrentVersionApp;
import com.bellazo.android.ui.login.signin.SignInFragment;
import com.bellazo.android.ui.main.DrawerFragment;
import com.bellazo.android.ui.main.MainFragment;
import com.bellazo.android.ui.migration.MigrationFragment;
import com.bellazo.android.ui.onboarding.OnboardingFragment;
import com.bellazo.android.ui.passwordreset.ForgotPasswordFragment;
import com.bellazo.android.ui.passwordreset.RecoverySentFragment;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bellazo.android.testing.CurrentVersionApp.fragment;
import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.newUsername;
import static com.bellazo.android.testing.CurrentVersionApp.register;
import static com.bellazo.android.testing.CurrentVersionApp.server;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static com.bellazo.android.testing.CurrentVersionApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** From the landing screen's Sign in button to the sign-in form (the login pager's Sign in tab). */
    static SignInFragment openSignIn(MainActivity activity) {
        // The whole decor view is searched, because the Sign in button sits inside the landing
        // fragment rather than at a known id.
        withText(activity.getWindow().getDecorView(), activity.getString(R.string.landing_sign_in)).performClick();
        // idle runs the pending navigation so the destination check below sees the login screen.
        idle();
        assertEquals(R.id.loginFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        // Page index 1 of the login pager is the page the landing Sign in button must select.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // The pager's page fragment can attach after navigation completes, so its presence is
        // polled rather than asserted.
        waitFor("the sign-in form", () -> fragment(activity.getSupportFragmentManager(), SignInFragment.class) != null);
        // The lookup is repeated because the waitFor lambda only reports presence and does not
        // keep the fragment.
        return fragment(activity.getSupportFragmentManager(), SignInFragment.class);
    }

    /** Fills in the sign-in form and presses Continue (reCAPTCHA first, then the login). */
    static void signIn(SignInFragment signIn, String login, String password) {
        // requireView throws if the form has no view yet; openSignIn's wait makes sure it does.
        View form = signIn.requireView();
        ((EditText) form.findViewById(R.id.usernameField)).setText(login);
        ((EditText) form.findViewById(R.id.passwordField)).setText(password);
        // Continue starts asynchronous work, so callers wait for its outcome with waitFor instead
        // of asserting right away.
        form.findViewById(R.id.continueButton).performClick();
    }

    /** Landing, Sign in, the form and reCAPTCHA, then (first time on this device) the onboarding pages, Skip, the main screen. */
    @Test
    public void signInShowsOnboardingThenTheMainScreen() {
        MainActivity activity = CurrentVersionApp.start();
        String username = newUsername();
        register(username, "secret1");
        NavController outer = Navigation.findNavController(activity, R.id.nav_host_fragment);

        signIn(openSignIn(activity), username, "secret1");
        // The onboarding flag is never set in this test, so onboarding comes between sign-in and
        // the main screen.
        waitFor("onboarding", () -> outer.getCurrentDestination().getId() == R.id.onboardingFragment);
        // The username preference is written by the sign-in itself, since this test never stores
        // it.
        assertEquals(username, App.serviceLocator.getAppPreferences().getUsername());

        OnboardingFragment onboarding = fragment(activity.getSupportFragmentManager(), OnboardingFragment.class);
        ViewPager pages = onboarding.requireView().findViewById(R.id.pager);
        // The onboarding pager's adapter must report five pages.
        assertEquals(5, pages.getAdapter().getCount());
        assertNotNull(withText(pages, activity.getString(R.string.onboarding_item_title_1)));
        MaterialToolbar toolbar = onboarding.requireView().findViewById(R.id.toolbar);
        // performIdentifierAction with flags 0 triggers the toolbar's skip item as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.skip, 0);
        idle();

        // After idle, Skip has already moved the outer graph to the main destination, with no wait
        // needed.
        assertEquals(R.id.mainFragment, outer.getCurrentDestination().getId());
        MainFragment main = fragment(activity.getSupportFragmentManager(), MainFragment.class);
        assertNotNull(fragment(main.getChildFragmentManager(), DrawerFragment.class));
        // MainFragment holds its own NavHostFragment at main_nav_host; its controller is separate
        // from the outer one.
        NavController inner = ((NavHostFragment) main.getChildFragmentManager().findFragmentById(R.id.main_nav_host)).getNavController();
        assertEquals(R.id.nav_main, inner.getGraph().getId());
        // getBackStackEntry throws IllegalArgumentException when the destination is not on the
        // back stack, so the assertion really passes by the call returning.
        assertNotNull(inner.getBackStackEntry(R.id.libraryFragment));
    }

    /** A wrong password: the server's message shows and the sign-in screen stays, with no token stored. */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        MainActivity activity = CurrentVersionApp.start();
        String username = newUsername();
        register(username, "secret1");

        signIn(openSignIn(activity), username, "wrong-one");
        // The message is matched word for word as the server sends it, so changing the server's
        // wording breaks this test.
        waitFor("the error", () -> withText(activity.getWindow().getDecorView(), "Invalid login or password") != null);
        assertEquals(R.id.loginFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        // A null token shows the failed sign-in wrote nothing to the preferences.
        assertNull(App.serviceLocator.getAppPreferences().getAuthenticationToken());
    }

    /** Forgot password: the reset code is requested for the login given, then the recovery-sent screen. */
    @Test
    public void forgotPasswordRequestsTheCodeAndShowsRecoverySent() {
        MainActivity activity = CurrentVersionApp.start();
        String username = newUsername();
        register(username, "secret1");
        SignInFragment signIn = openSignIn(activity);
        // This controller is found from the sign-in fragment itself; its graph contains the
        // sign-in form, forgot-password and recovery-sent destinations, unlike the outer one.
        NavController signInGraph = NavHostFragment.findNavController(signIn);

        signIn.requireView().findViewById(R.id.forgotPasswordButton).performClick();
        idle();
        assertEquals(R.id.forgotPasswordFragment, signInGraph.getCurrentDestination().getId());
        View form = fragment(activity.getSupportFragmentManager(), ForgotPasswordFragment.class).requireView();
        View submit = withText(form, activity.getString(R.string.forgot_password_submit));
        // With the login field empty, submit starts disabled and is enabled only once text is
        // entered.
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.usernameField)).setText(username + "@mail.example");
        // idle lets any update posted by the text change run before the enabled check.
        idle();
        assertTrue(submit.isEnabled());
        submit.performClick();

        // The reset-code request is asynchronous, so the recovery-sent destination is polled.
        waitFor("recovery sent", () -> signInGraph.getCurrentDestination().getId() == R.id.recoverySentFragment);
        // OK leads back to the sign-in form
        fragment(activity.getSupportFragmentManager(), RecoverySentFragment.class)
                .requireView().findViewById(R.id.okayButton).performClick();
        idle();
        assertEquals(R.id.signInFragment, signInGraph.getCurrentDestination().getId());
    }

    /** A profile whose migration is under way: the migration screen polls its progress until COMPLETED, then Continue opens the main screen. */
    @Test
    public void migrationPollsProgressUntilCompleted() {
        MainActivity activity = CurrentVersionApp.start();
        String username = newUsername();
        register(username, "secret1");
        // The server reports migration IN_PROGRESS with 3 and 10; these become the two arguments
        // of the status line checked below.
        server("setMigration", username, "IN_PROGRESS", 3, 10);
        // Onboarding is switched off so sign-in leads straight to the migration screen.
        App.serviceLocator.getAppPreferences().putShouldDisplayOnboarding(false);
        NavController outer = Navigation.findNavController(activity, R.id.nav_host_fragment);

        signIn(openSignIn(activity), username, "secret1");
        waitFor("migration", () -> outer.getCurrentDestination().getId() == R.id.migrationFragment);
        View screen = fragment(activity.getSupportFragmentManager(), MigrationFragment.class).requireView();
        TextView status = screen.findViewById(R.id.status);
        // Expected text is migration_loading_status formatted with 3 and 10, matching the server
        // state set above; it is polled because the screen fetches progress asynchronously.
        waitFor("progress", () -> activity.getString(R.string.migration_loading_status, 3, 10).contentEquals(status.getText()));
        // INVISIBLE, not GONE: the button keeps its layout space while hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.button).getVisibility());

        // The server state changes mid-test; the screen can only notice by polling again, which
        // the wait below confirms.
        server("setMigration", username, "COMPLETED", 10, 10);
        waitFor("completion", () -> screen.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.migration_finished_title), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // When finished, the status line is GONE and takes no layout space.
        assertEquals(View.GONE, status.getVisibility());
        screen.findViewById(R.id.button).performClick();
        idle();
        assertEquals(R.id.mainFragment, outer.getCurrentDestination().getId());
    }
}
