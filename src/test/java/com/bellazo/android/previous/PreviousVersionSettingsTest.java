/*
 * Tests the settings screens, the feedback form and the footer ad against PreviousVersionServer,
 * with each test signing up a new account and driving the root screen's sliding menu. Menu rows
 * replace the root's content fragment, which content reads after idle. Settings rows instead start
 * PbFragmentActivityWithAd, which openRow builds from the started intent. Effects on the server
 * that have no HTTP read, such as the received feedback and the ad refresh interval, are reached
 * by reflection on the object standInStore returns. The refresh interval is shared state, so the
 * ad test restores it in finally.
 */
package com.bellazo.android.previous;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.admarvel.android.ads.AdMarvelView;
import com.appboy.Appboy;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.fragment.MenuListFragment;
import com.bellazo.android.fragment.SettingsNotificationSettingsFragment;
import com.bellazo.android.fragment.SettingsRootListFragment;
import com.bellazo.android.fragment.SettingsUploadSettingsListFragment;
import com.bellazo.android.fragment.appboy.PbAppboyFeedFragment;
import com.bellazo.android.fragment.appboy.PbAppboyFeedbackFragment;
import com.bellazo.android.testing.PreviousVersionApp;
import com.bellazo.android.testing.PreviousVersionServer;
import com.bellazo.android.testing.StandIn;
import com.bellazo.android.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.bellazo.android.testing.PreviousVersionApp.app;
import static com.bellazo.android.testing.PreviousVersionApp.content;
import static com.bellazo.android.testing.PreviousVersionApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The previous version's settings, feedback, news feed and footer ad (part B), signed in against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviousVersionSettingsTest {

    private static final AtomicInteger ACCOUNTS = new AtomicInteger();
    /**
     * Positions of the News Feed and Settings rows in the sliding menu list, passed to
     * openFromMenu.
     */
    private static final int MENU_NEWS_FEED = 6;
    private static final int MENU_SETTINGS = 7;

    @Before
    public void setUp() throws Exception {
        PreviousVersionApp.reset();
    }

    /** A new account, signed in through the sign-in screen: the root screen. */
    private static PbRootLevelFragmentActivity signIn(String prefix) throws Exception {
        String user = PreviousVersionServer.register(prefix + ACCOUNTS.incrementAndGet() + "@example.com", "secret1");
        return PreviousVersionApp.signedInRoot(user).get();
    }

    private static Fragment openFromMenu(PbRootLevelFragmentActivity root, int position) {
        ListView items = ((MenuListFragment) root.getSupportFragmentManager().findFragmentById(R.id.menu_list_fragment)).getListView();
        root.getSlidingMenu().toggle();
        // The row is clicked only after the menu is toggled open, and idle completes the fragment
        // swap so that content returns the screen the row opened.
        items.performItemClick(items.getChildAt(position), position, position);
        idle();
        return content(root);
    }

    /**
     * Settings list items are their string resource ids as Integers, so rows are found by id
     * rather than by position; a missing row fails with an AssertionError that names the id.
     */
    private static int row(ListView list, int stringId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (Integer.valueOf(stringId).equals(list.getItemAtPosition(i))) return i;
        }
        throw new AssertionError("no row " + stringId);
    }

    /** The screen a settings row opens in PbFragmentActivityWithAd. */
    private static Fragment openRow(PbRootLevelFragmentActivity root, ListView list, int stringId) {
        int position = row(list, stringId);
        // The row view is taken from the adapter, since the list may not have laid out its
        // children yet.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = shadowOf(root).getNextStartedActivity();
        // The activity the click started must be PbFragmentActivityWithAd; it is then built from
        // that intent, so it shows whichever fragment the intent's extras select.
        assertEquals(PbFragmentActivityWithAd.class.getName(), intent.getComponent().getClassName());
        PbFragmentActivityWithAd screen = Robolectric.buildActivity(PbFragmentActivityWithAd.class, intent).setup().get();
        return content(screen);
    }

    private static Object standInStore() throws Exception {
        StandIn.start();
        // StandIn.start runs first so the store exists. The class is loaded through the system
        // class loader rather than the test's own, so the static store returned is the one held by
        // the server side and not a second copy.
        return Class.forName("standin.b.PreviousVersionApi", true, ClassLoader.getSystemClassLoader()).getMethod("store").invoke(null);
    }

    @Test
    public void settingsShowTheAccountAndStorageAndOpenUploadAndNotificationSettings() throws Exception {
        PbRootLevelFragmentActivity root = signIn("sam");
        SettingsRootListFragment settings = (SettingsRootListFragment) openFromMenu(root, MENU_SETTINGS);
        ListView list = settings.getListView();

        // the account row: who is signed in and how much of the storage is used
        int account = row(list, R.string.settings_photo_bucket_account_detail);
        View accountRow = list.getAdapter().getView(account, null, list);
        assertEquals(app().getSignedInUser().getUsername(), ((TextView) accountRow.findViewById(R.id.user_info_username)).getText().toString());
        // A new account has used none of its 2 GB of storage.
        assertEquals("0% of 2 GB used", ((TextView) accountRow.findViewById(R.id.user_info_storage_text)).getText().toString());

        assertTrue(openRow(root, list, R.string.settings_auto_backup) instanceof SettingsUploadSettingsListFragment);

        // notification settings: a tap turns a kind of notification off, for the app and the push service
        SettingsNotificationSettingsFragment notifications =
                (SettingsNotificationSettingsFragment) openRow(root, list, R.string.settings_notifications);
        ListView kinds = notifications.getListView();
        // Three kinds of notification are listed; row 0 is print deals, which starts switched on.
        assertEquals(3, kinds.getCount());
        assertTrue(SettingsPrefs.getInstance(app()).getNotificationsForPrintDeals());
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
        assertFalse(SettingsPrefs.getInstance(app()).getNotificationsForPrintDeals());
        // The tap writes both the app preference and the user's Appboy attribute, which is stored
        // under the same preference key.
        assertEquals(Boolean.FALSE, Appboy.getInstance(app()).getCurrentUser()
                .getCustomUserAttribute(SettingsPrefs.SETTINGS_PREFS_NOTIFICATIONS_PRINT_DEALS));
        // A freshly built row view reads the new setting, so its checkbox shows as off.
        assertFalse(((CheckBox) kinds.getAdapter().getView(0, null, kinds).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackReachesTheServerAndTheNewsFeedOpens() throws Exception {
        PbRootLevelFragmentActivity root = signIn("fay");
        assertTrue(openFromMenu(root, MENU_NEWS_FEED) instanceof PbAppboyFeedFragment);
        // A new account's news feed has no cards, so the empty view is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.com_appboy_feed_empty_feed).getVisibility());

        // settings, "Help & send feedback", then "Send feedback": the form, with the user's e-mail
        SettingsRootListFragment settings = (SettingsRootListFragment) openFromMenu(root, MENU_SETTINGS);
        ListView list = settings.getListView();
        list.getAdapter().getView(row(list, R.string.settings_help_send_feedback), null, list).performClick();
        // The help row opens an AlertDialog rather than a new screen; its feedback button then
        // swaps the root's content to the feedback form.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        help.findViewById(R.id.settings_feedback_dialog_feedback_button).performClick();
        idle();
        assertTrue(content(root) instanceof PbAppboyFeedbackFragment);
        EditText email = root.findViewById(R.id.com_appboy_feedback_email);
        assertEquals(app().getSignedInUser().getEmailAddress(), email.getText().toString());

        ((EditText) root.findViewById(R.id.com_appboy_feedback_message)).setText("The GIF maker is great");
        root.findViewById(R.id.com_appboy_feedback_send).performClick();
        // once sent, the form closes and settings show again
        PreviousVersionApp.waitFor(() -> content(root) instanceof SettingsRootListFragment);
        Object store = standInStore();
        List<String[]> received = (List<String[]>) store.getClass().getMethod("feedback").invoke(store);
        // The newest entry is the last one; index 1 holds the sender's e-mail and index 2 the
        // message.
        String[] last = received.get(received.size() - 1);
        assertEquals(app().getSignedInUser().getEmailAddress(), last[1]);
        assertEquals("The GIF maker is great", last[2]);
    }

    @Test
    public void theFooterAdLoadsAndRefreshesAtTheIntervalTheServerGives() throws Exception {
        Object store = standInStore();
        // The interval is set before sign-in, so it is already in place when the app first loads
        // its ad settings.
        store.getClass().getMethod("setAdRefreshSeconds", int.class).invoke(store, 1);
        try {
            PbRootLevelFragmentActivity root = signIn("ada");
            idle();
            assertEquals(View.VISIBLE, root.findViewById(R.id.footer_ad_wrapper).getVisibility());
            AdMarvelView ad = root.findViewById(R.id.admarvel_view);
            // The ad view is polled for a first request before the interval is checked.
            PreviousVersionApp.waitFor(() -> ad.getRequestCount() > 0);

            // the server's interval (1 s, not the default 30 s) reaches the manager, and the ad refreshes at it
            Object manager = Class.forName("com.bellazo.android.ads.AdManager").getMethod("getInstance", android.content.Context.class)
                    .invoke(null, app());
            // The interval is a private field of AdManager's singleton; it is read by reflection
            // and polled until it reads 1000 ms, that is, 1 s from the server times 1000.
            Field interval = manager.getClass().getDeclaredField("adRefreshIntervalMillis");
            interval.setAccessible(true);
            PreviousVersionApp.waitFor(() -> {
                try {
                    return interval.getInt(manager) == 1000;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
            int before = ad.getRequestCount();
            long start = System.currentTimeMillis();
            PreviousVersionApp.waitFor(() -> ad.getRequestCount() >= before + 2);
            // At a 1 s interval two more requests take about 2 s, so the 4 s bound leaves slack
            // while the 30 s default would exceed it.
            assertTrue(System.currentTimeMillis() - start < 4000);
        } finally {
            // The store outlives this test, so the 30 s interval is restored even when an
            // assertion fails.
            store.getClass().getMethod("setAdRefreshSeconds", int.class).invoke(store, 30);
        }
    }
}
