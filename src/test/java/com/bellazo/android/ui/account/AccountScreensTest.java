/*
 * Robolectric tests of the account area reached from the main screen. The @Before method gives
 * each test a fresh user with one 1500-byte image, and writes the token, username and login name
 * into the preferences. start then creates MainActivity, with the auto-backup prompt either still
 * due or already shown. Screens open through MainFragment's inner NavHostFragment: shown() finds
 * the fragment on top of it, and waitForScreen polls until a given type is there with a view.
 * Results are checked on screen by text, through Robolectric shadows for toasts, dialogs and
 * started intents, and on the server by signing in again through LoginRepository or querying the
 * profile with graphql.
 */
package com.bellazo.android.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.model.AuthenticatedUserInfo;
import com.bellazo.android.repository.data.Status;
import com.bellazo.android.testing.CurrentVersionApp;
import com.bellazo.android.testing.NAccount;
import com.bellazo.android.testing.StandIn;
import com.bellazo.android.ui.MainActivity;
import com.bellazo.android.ui.about.AboutFragment;
import com.bellazo.android.ui.debug.DebugFragment;
import com.bellazo.android.ui.legal.LegalFragment;
import com.bellazo.android.ui.main.MainFragment;
import com.bellazo.android.ui.main.NavTarget;
import com.bellazo.android.ui.plans.PlansFragment;
import com.bellazo.android.ui.widgets.PlanView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import billing.BillingService;

import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static com.bellazo.android.testing.CurrentVersionApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens, from MainActivity signed in against the stand-in server: the
 * drawer's Account entry and MainFragment's navigation to the debug graph.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Copied from the created account so tests can sign in again with the current or old password.
     */
    private String username;
    private String password;
    /**
     * Set only by start(), so every helper that touches the activity needs start() to have run.
     */
    private MainActivity activity;

    /** A new user with one 1500-byte photo, whose sign-in the app holds (login name, username, token), as after a sign-in. */
    @Before
    public void signIn() throws Exception {
        // StandIn.start() runs before the account is created and the image uploaded.
        StandIn.start();
        NAccount user = NAccount.create("acc");
        // 1500 zero bytes uploaded as image/png to the root album; this one upload is what the
        // usage lines count as 1 photo and 1.5 KB (1500 / 1000).
        user.upload(user.rootAlbumId, "one.png", null, "image/png", new byte[1500]);
        username = user.username;
        password = user.password;
        // The three preferences are written directly, with no sign-in request, so the app starts
        // as a signed-in user.
        App.serviceLocator.getAppPreferences().putAuthenticationToken(user.token);
        App.serviceLocator.getAppPreferences().putUsername(username);
        App.serviceLocator.getAppPreferences().putLoginUsername(username);
    }

    /** The program's start; the user's first main screen opens the account section for the auto-backup prompt, unless it was shown before. */
    private void start(boolean autoBackupPromptShown) {
        // The preference holds the opposite of the argument: a prompt already shown (true) stores
        // false, so it will not appear.
        App.serviceLocator.getAppPreferences().putShouldDisplayAutoBackup(!autoBackupPromptShown);
        activity = CurrentVersionApp.start();
        // Waits until MainFragment's inner host shows any screen, so helpers that use the activity
        // can run.
        waitFor("the main screen", () -> shown() != null);
    }

    /** The first main screen opens the account with the one-time auto-backup prompt: the profile's plan, email and usage. */
    @Test
    public void accountShowsPlanEmailAndUsage() {
        start(false);
        // No button is clicked: with the prompt due, the main screen opens the account section by
        // itself.
        View root = waitForScreen(AccountFragment.class).requireView();
        waitFor("the email", () -> withText(root, username + "@mail.example") != null);
        // The search is limited to currentPlanContainer so that no other FREE text on the screen
        // can match.
        assertNotNull(withText(root.findViewById(R.id.currentPlanContainer), "FREE"));
        // Usage arrives from the server asynchronously, so the first usage line is polled; the
        // second is asserted once the first is shown.
        waitFor("the usage", () -> withText(root, "Photos: 1 of 250") != null);
        // 1500 bytes show as 1.5 KB, so the size uses 1000-byte kilobytes.
        assertNotNull(withText(root, "Storage: 1.5 KB of 2.5 GB"));

        // the prompt shows once: showing it turns the preference off
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(withText(prompt.getWindow().getDecorView(), activity.getString(R.string.upload_autobackup_label)));
        assertFalse(App.serviceLocator.getAppPreferences().shouldDisplayAutoBackup());
    }

    /** Edit, the old password and a new one twice, Done: the server changes it; Log out leaves the main screen for landing, and signing in with the new one works. */
    @Test
    public void changePasswordWithTheRightOldPassword() {
        // Passing true keeps the auto-backup prompt from covering the account screen.
        start(true);
        View root = openAccount().requireView();
        editPassword(root, password, "newsecret", "newsecret");
        // The toast is polled because the password change finishes only after the server answers.
        waitFor("the password changed message", () -> activity.getString(R.string.account_password_changed).equals(ShadowToast.getTextOfLatestToast()));
        root.findViewById(R.id.logoutButton).performClick();
        idle();
        // Logging out moves the outer graph back to the landing destination.
        assertEquals(R.id.landingFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        // Both passwords are checked against the server: the new one must succeed and the old one
        // must now fail.
        assertEquals(Status.SUCCESS, signInStatus("newsecret"));
        assertEquals(Status.ERROR, signInStatus(password));
    }

    /** A wrong old password: the server refuses it and its message shows. */
    @Test
    public void changePasswordWithAWrongOldPasswordShowsTheServersError() {
        start(true);
        View root = openAccount().requireView();
        editPassword(root, "wrong-one", "newsecret", "newsecret");
        // snackbar only checks that the text appears anywhere under the decor view.
        waitFor("the server's error", () -> snackbar("Current password is incorrect"));
        // The password is unchanged, since signing in with the original still works.
        assertEquals(Status.SUCCESS, signInStatus(password));
    }

    /** The account screen's own check refuses an empty field and new passwords that differ, and stays in edit mode. */
    @Test
    public void emptyOrMismatchedPasswordsAreRefused() {
        start(true);
        View root = openAccount().requireView();
        // An empty old password is refused by the screen before any server call.
        editPassword(root, "", "newsecret", "newsecret");
        waitFor("the empty field refused", () -> snackbar(activity.getString(R.string.account_password_invalid)));
        // The new-password field still being visible shows the screen stayed in edit mode.
        assertEquals(View.VISIBLE, root.findViewById(R.id.newPasswordField).getVisibility());

        // Only the old and confirm fields are retyped; the new field still holds newsecret, and
        // the confirm differs only in the case of its last letter.
        type(root, R.id.passwordField, password);
        type(root, R.id.confirmPasswordField, "newsecreT");
        // Still in edit mode, so this one click submits again without first entering edit mode.
        root.findViewById(R.id.editButton).performClick();
        waitFor("the mismatch refused", () -> snackbar(activity.getString(R.string.account_password_no_match)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.newPasswordField).getVisibility());
        // Neither refused attempt reached the server, since the original password still signs in.
        assertEquals(Status.SUCCESS, signInStatus(password));
    }

    /** Upgrade opens the plans: the current plan, and the other allowed plans on the monthly and the annual page. */
    @Test
    public void plansListTheAllowedPlansForEachBillingCycle() {
        start(true);
        PlansFragment plans = openPlans();
        View root = plans.requireView();
        assertNotNull(withText(root.findViewById(R.id.currentPlanContainer), "FREE"));
        ViewPager pager = root.findViewById(R.id.pager);
        // Page 0 of the pager is the monthly list and page 1 the annual list; each page is a
        // RecyclerView, as planRows requires.
        List<String> monthly = planRows((ViewGroup) pager.getChildAt(0));
        List<String> annually = planRows((ViewGroup) pager.getChildAt(1));
        // Each billing cycle lists exactly three plans, in the TITLE cost form built by planRows.
        assertEquals(3, monthly.size());
        assertTrue(monthly.contains("BEGINNER $5.99 per month"));
        assertTrue(monthly.contains("EXPERT $12.99 per month"));
        assertEquals(3, annually.size());
        assertTrue(annually.contains("INTERMEDIATE $86.28 per year"));
    }

    /** A plan's buy button goes to billing, which answers unpaid: the plans screen says so and the plan stays Free. */
    @Test
    public void buyingAPlanIsAnsweredUnpaidAndThePlanStays() throws Exception {
        start(true);
        PlansFragment plans = openPlans();
        ViewGroup monthly = (ViewGroup) ((ViewPager) plans.requireView().findViewById(R.id.pager)).getChildAt(0);
        // Clicking the BEGINNER title text starts the purchase for that row.
        withText(monthly, "BEGINNER").performClick();
        // The unpaid message is the plans_purchase_unpaid string formatted with the plan name
        // Beginner.
        waitFor("the unpaid message", () -> snackbar(activity.getString(R.string.plans_purchase_unpaid, "Beginner")));
        // BillingService.lastPlanId records which plan id the purchase asked for.
        assertEquals("beginner_monthly", BillingService.lastPlanId());
        // The profile is queried on the server with the stored token, and the raw JSON must still
        // name free_monthly, so the unpaid purchase left the plan unchanged.
        assertTrue(NAccount.graphql(App.serviceLocator.getAppPreferences().getAuthenticationToken(),
                "{ getProfile { subscription { plan { planId } } } }").contains("\"planId\":\"free_monthly\""));
        assertNotNull(withText(plans.requireView().findViewById(R.id.currentPlanContainer), "FREE"));
    }

    /** About shows the version name and code of the installed app. */
    @Test
    public void aboutShowsTheVersion() {
        start(true);
        View account = openAccount().requireView();
        account.findViewById(R.id.aboutButton).performClick();
        AboutFragment about = waitForScreen(AboutFragment.class);
        assertNotNull(withText(about.requireView(), "Version 1.0"));
        assertNotNull(withText(about.requireView(), "Build 1"));
    }

    /** Help and contact start the help centre and a mail to support; Legal opens, and its terms and privacy start their pages. */
    @Test
    public void helpContactLegalTermsAndPrivacyStartTheirIntents() {
        start(true);
        View account = openAccount().requireView();
        account.findViewById(R.id.helpButton).performClick();
        // getNextStartedActivity takes the oldest intent from Robolectric's record, so each click
        // is checked against its own intent in order.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://helpcenter.example", help.getDataString());
        account.findViewById(R.id.contactButton).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:support@contact.example", contact.getDataString());
        // The subject extra must equal the contact_us_subject string resource.
        assertEquals(activity.getString(R.string.contact_us_subject), contact.getStringExtra(Intent.EXTRA_SUBJECT));

        account.findViewById(R.id.legalButton).performClick();
        View legal = waitForScreen(LegalFragment.class).requireView();
        legal.findViewById(R.id.termsButton).performClick();
        assertEquals("https://app.example/terms", shadowOf(activity).getNextStartedActivity().getDataString());
        legal.findViewById(R.id.privacyButton).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app.gallery-service.example/privacy", privacy.getDataString());
    }

    /** The debug screen shows the stored token; its menu clears the token, then all preferences. */
    @Test
    public void debugShowsTheTokenAndClearsTokenAndPreferences() {
        start(true);
        // The debug graph has no button here, so the test navigates through MainFragment with
        // NavTarget.DEBUG.
        mainFragment().navigate(NavTarget.DEBUG);
        DebugFragment debug = waitForScreen(DebugFragment.class);
        // The token is read before clearing, so the screen check and the removal check have a
        // value to compare.
        String token = App.serviceLocator.getAppPreferences().getAuthenticationToken();
        waitFor("the token", () -> withText(debug.requireView(), token) != null);

        Toolbar toolbar = debug.requireView().findViewById(R.id.toolbar);
        // Onboarding is set to false first, so the later assertion shows that clearing the
        // preferences restored it to true.
        App.serviceLocator.getAppPreferences().putShouldDisplayOnboarding(false);
        // performIdentifierAction returns true only when a menu item handled the action.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.debug_clear_token, 0));
        assertNull(App.serviceLocator.getAppPreferences().getAuthenticationToken());
        // The token disappearing from the screen shows the debug view refreshed after clearing.
        waitFor("the token gone from the screen", () -> withText(debug.requireView(), token) == null);
        assertEquals("Token Cleared", ShadowToast.getTextOfLatestToast());

        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.debug_clear_prefs, 0));
        assertTrue(App.serviceLocator.getAppPreferences().shouldDisplayOnboarding());
        // Clearing all preferences also removes the username that @Before stored.
        assertNull(App.serviceLocator.getAppPreferences().getUsername());
        assertEquals("SharedPreferences Cleared", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    private MainFragment mainFragment() {
        // The primary fragment is cast to MainFragment without a check, so call this only once
        // start() has reached the main screen.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The screen shown in MainFragment's inner host. */
    private Fragment shown() {
        // Each missing step returns null instead of throwing, so waitFor can poll this helper
        // while screens are still being created.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment main = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // A MainFragment without a view has no inner host yet, so it counts as nothing shown.
        if (!(main instanceof MainFragment) || main.getView() == null) return null;
        Fragment inner = main.getChildFragmentManager().findFragmentById(R.id.main_nav_host);
        return inner == null ? null : inner.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private <T extends Fragment> T waitForScreen(Class<T> type) {
        // The view is checked too, since a fragment of the right type can be in place before its
        // view exists and requireView would throw.
        waitFor(type.getSimpleName(), () -> type.isInstance(shown()) && shown().getView() != null);
        return type.cast(shown());
    }

    /**
     * Opens Account from the main screen's button and returns only once the profile email is
     * shown, so callers get a loaded screen.
     */
    private AccountFragment openAccount() {
        mainFragment().requireView().findViewById(R.id.navButtonAccount).performClick();
        AccountFragment account = waitForScreen(AccountFragment.class);
        waitFor("the profile", () -> withText(account.requireView(), username + "@mail.example") != null);
        return account;
    }

    /**
     * Returns only when the pager has two pages and each has at least one laid-out row, so
     * planRows reads complete lists.
     */
    private PlansFragment openPlans() {
        openAccount().requireView().findViewById(R.id.upgradeButton).performClick();
        PlansFragment plans = waitForScreen(PlansFragment.class);
        ViewPager pager = plans.requireView().findViewById(R.id.pager);
        waitFor("both pages of plans", () -> pager.getChildCount() == 2 && planRows((ViewGroup) pager.getChildAt(0)).size() > 0
                && planRows((ViewGroup) pager.getChildAt(1)).size() > 0);
        return plans;
    }

    /** Each plan row of a page as "TITLE cost". */
    private static List<String> planRows(ViewGroup page) {
        // Only rows attached to the RecyclerView are counted, so rows that were never laid out are
        // missing from the list.
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) page;
        for (int i = 0; i < list.getChildCount(); i++) {
            PlanView plan = (PlanView) list.getChildAt(i);
            // Child 0 of a PlanView is its title and child 2 its cost; child 1 is skipped.
            rows.add(((TextView) plan.getChildAt(0)).getText() + " " + ((TextView) plan.getChildAt(2)).getText());
        }
        return rows;
    }

    /**
     * The first edit click enters edit mode and the second submits; the wait between them ensures
     * the password fields are visible before typing.
     */
    private void editPassword(View root, String old, String password, String confirm) {
        root.findViewById(R.id.editButton).performClick();
        waitFor("edit mode", () -> root.findViewById(R.id.newPasswordField).getVisibility() == View.VISIBLE);
        type(root, R.id.passwordField, old);
        type(root, R.id.newPasswordField, password);
        type(root, R.id.confirmPasswordField, confirm);
        root.findViewById(R.id.editButton).performClick();
    }

    /**
     * Sets the text directly, with no key events, so only text-change listeners react.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Signs in through the app's LoginRepository (any captcha token passes the stand-in). */
    private Status signInStatus(String password) {
        // login returns an AuthenticatedUserInfo that is updated as the request progresses; this
        // helper waits for its final status.
        AuthenticatedUserInfo info = App.serviceLocator.getLoginRepository().login(username, password, "captcha");
        // A one-element array lets the observer lambda write the status, since a captured local
        // must be effectively final.
        Status[] status = new Status[1];
        info.addObserver((o, resource) -> status[0] = resource.getStatus());
        // Any status other than SUCCESS or ERROR keeps the wait going, so only a final result is
        // returned.
        waitFor("the sign-in", () -> status[0] == Status.SUCCESS || status[0] == Status.ERROR);
        return status[0];
    }

    /**
     * True when any TextView under the decor view has exactly this text, whichever widget shows
     * it.
     */
    private boolean snackbar(String text) {
        return withText(activity.getWindow().getDecorView(), text) != null;
    }
}
