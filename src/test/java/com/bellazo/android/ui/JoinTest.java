/*
 * Exercises the join form on the landing screen. openJoin taps the Join text and waits for
 * JoinFragment, fill types the three fields, dialog finds a showing PbDialog child, and available
 * asks the app's login repository whether the server still has a username free. One test completes
 * a join and follows the welcome dialog to the Sign in tab. The other checks that Continue stays
 * disabled until every field is filled and the terms are ticked.
 */
package com.bellazo.android.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.model.LoginAvailabilityInfo;
import com.bellazo.android.repository.data.Status;
import com.bellazo.android.testing.CurrentVersionApp;
import com.bellazo.android.ui.dialog.PbDialog;
import com.bellazo.android.ui.login.join.JoinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bellazo.android.testing.CurrentVersionApp.fragment;
import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.newUsername;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static com.bellazo.android.testing.CurrentVersionApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    private static JoinFragment openJoin(MainActivity activity) {
        // Finds the button by its visible text, taken from the same landing_join string the app
        // shows.
        withText(activity.getWindow().getDecorView(), activity.getString(R.string.landing_join)).performClick();
        idle();
        // Page 0 of the pager is the Join tab; the success test later expects page 1, the Sign in
        // tab.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        waitFor("the join form", () -> fragment(activity.getSupportFragmentManager(), JoinFragment.class) != null);
        return fragment(activity.getSupportFragmentManager(), JoinFragment.class);
    }

    private static void fill(View form, String username, String email, String password) {
        ((EditText) form.findViewById(R.id.usernameField)).setText(username);
        ((EditText) form.findViewById(R.id.emailField)).setText(email);
        ((EditText) form.findViewById(R.id.passwordField)).setText(password);
    }

    private static PbDialog dialog(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // Only a dialog fragment whose dialog exists and is showing counts, so a dismissed one
            // is skipped and null comes back when none is found.
            if (f instanceof PbDialog && ((PbDialog) f).getDialog() != null && ((PbDialog) f).getDialog().isShowing()) return (PbDialog) f;
        }
        return null;
    }

    /** Join with a new username, email and password, terms ticked: the welcome dialog, whose button opens the Sign in tab. */
    @Test
    public void joinShowsTheWelcomeDialogThenTheSignInTab() {
        MainActivity activity = CurrentVersionApp.start();
        JoinFragment join = openJoin(activity);
        View form = join.requireView();
        String username = newUsername();
        fill(form, username, username + "@mail.example", "secret1");
        ((CheckBox) form.findViewById(R.id.acceptTerms)).setChecked(true);
        // Lets the form's listeners react to the ticked box before Continue is checked.
        idle();
        assertTrue(form.findViewById(R.id.continueButton).isEnabled());
        form.findViewById(R.id.continueButton).performClick();

        // The join goes over the network, so the test polls for the dialog.
        waitFor("the welcome dialog", () -> dialog(join) != null);
        Dialog welcome = dialog(join).getDialog();
        assertNotNull(withText(welcome.getWindow().getDecorView(), activity.getString(R.string.welcome_dialog_title)));
        welcome.findViewById(R.id.button).performClick();
        idle();
        // The welcome button moved the pager from page 0 to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // After the join, the server reports the username as taken.
        assertFalse(available(username));
    }

    /** An empty field or unticked terms keeps Continue off, and no account is made. */
    @Test
    public void emptyFieldOrUntickedTermsSendsNothing() {
        MainActivity activity = CurrentVersionApp.start();
        View form = openJoin(activity).requireView();
        View next = form.findViewById(R.id.continueButton);
        String username = newUsername();

        // All three fields are filled, but the terms are still unticked.
        fill(form, username, username + "@mail.example", "secret1");
        idle();
        assertFalse("terms not ticked", next.isEnabled());
        ((CheckBox) form.findViewById(R.id.acceptTerms)).setChecked(true);
        ((EditText) form.findViewById(R.id.emailField)).setText("");
        // With the terms ticked, one empty field alone must keep Continue off.
        idle();
        assertFalse("email empty", next.isEnabled());
        ((EditText) form.findViewById(R.id.emailField)).setText(username + "@mail.example");
        idle();
        assertTrue(next.isEnabled());
        // Continue was never clicked, so the username is still free on the server.
        assertTrue(available(username));
    }

    /** Whether the server still has the username free (the app's own checkLoginAvailability). */
    private static boolean available(String username) {
        LoginAvailabilityInfo info = App.serviceLocator.getLoginRepository().checkLoginAvailability(username, username + "@mail.example");
        // A one-element array lets the observer lambda store the status it receives.
        Status[] status = new Status[1];
        info.addObserver((o, r) -> status[0] = r.getStatus());
        // Only SUCCESS ends the wait; any other status keeps it polling.
        waitFor("availability", () -> status[0] == Status.SUCCESS);
        // Read after SUCCESS, so the result reflects the server's answer.
        return info.isAvailable();
    }
}
