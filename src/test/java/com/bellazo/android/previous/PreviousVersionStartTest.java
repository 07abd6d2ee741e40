package com.bellazo.android.previous;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bellazo.android.R;
import com.bellazo.android.activity.FirstUXActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.activity.SigninActivity;
import com.bellazo.android.activity.SplashActivity;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.fragment.BackupFragment;
import com.bellazo.android.fragment.BrowseFragment;
import com.bellazo.android.fragment.GifMakerHomeFragment;
import com.bellazo.android.fragment.HomeMenuFragment;
import com.bellazo.android.fragment.LibraryListFragment;
import com.bellazo.android.fragment.MenuListFragment;
import com.bellazo.android.fragment.PrintShopFragment;
import com.bellazo.android.fragment.SettingsRootListFragment;
import com.bellazo.android.fragment.SignUpFragment;
import com.bellazo.android.fragment.SignedOutFragment;
import com.bellazo.android.fragment.appboy.PbAppboyFeedFragment;
import com.bellazo.android.testing.PreviousVersionApp;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.android.testing.PreviousVersionServer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static com.bellazo.android.testing.PreviousVersionApp.app;
import static com.bellazo.android.testing.PreviousVersionApp.content;
import static com.bellazo.android.testing.PreviousVersionApp.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The previous version's start (part B): splash, first use, sign up, sign in, the root screen with
 * its menu, sign out and deep links, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviousVersionStartTest {

    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        PreviousVersionApp.reset();
    }

    private static void afterSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void firstRunShowsFirstUsePagesThenTheSignedOutScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        afterSplash();
        ActivityController<FirstUXActivity> pages = Robolectric.buildActivity(FirstUXActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        pages.get().findViewById(R.id.first_ux_button).performClick();
        // the device turns on the second page: the pages come back and go on
        pages.recreate();
        FirstUXActivity firstUx = pages.get();
        for (int page = 1; page < 3; page++) firstUx.findViewById(R.id.first_ux_button).performClick();
        PbRootLevelFragmentActivity root = next(firstUx, PbRootLevelFragmentActivity.class);
        assertTrue(content(root) instanceof SignedOutFragment);

        // the next start skips the first-use pages
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        afterSplash();
        assertEquals(PbRootLevelFragmentActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The sign-up screen as the signed-out screen opens it, filled in and sent. */
    private static PbFragmentActivityWithAd signUp(String email, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PbFragmentActivityWithAd.class)
                .putExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY,
                        PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.SignUpFragment.ordinal());
        PbFragmentActivityWithAd activity = Robolectric.buildActivity(PbFragmentActivityWithAd.class, intent).setup().get();
        SignUpFragment signUp = (SignUpFragment) content(activity);
        ((EditText) activity.findViewById(R.id.signup_email_field)).setText(email);
        ((EditText) activity.findViewById(R.id.signup_password_field)).setText(password);
        ((EditText) activity.findViewById(R.id.signup_zipcode_field)).setText("10001");
        ((RadioButton) activity.findViewById(R.id.signup_female_button)).setChecked(true);
        SignUpFragment.DatePickerFragment birthday = new SignUpFragment.DatePickerFragment();
        birthday.setParent(signUp);
        birthday.onDateSet(null, 1990, 4, 17);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_signup_done));
        return activity;
    }

    /** The message of the dialog shown last, once it is not a progress dialog. */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof android.app.ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void signUpMakesTheAccountAndSignsIn() throws Exception {
        String email = "ann" + ACCOUNTS.incrementAndGet() + "@example.com";
        ShadowAlertDialog.reset();
        signUp("not-an-email", "secret1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sign_up_account_error_email_invalid), dialogMessage());
        ShadowAlertDialog.reset();
        signUp(email, "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sign_up_account_error_password_too_short), dialogMessage());
        assertNull(app().getSignedInUser());

        PbFragmentActivityWithAd signedUp = signUp(email, "secret1");
        PreviousVersionApp.waitFor(() -> shadowOf(signedUp).peekNextStartedActivity() != null);
        assertEquals(email, app().getSignedInUser().getEmailAddress());
        assertTrue(ApiResources.getInstance(app()).hasOAuthCredentials());
        // the first sign-in asks about backups
        assertEquals(PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.BackUpPromptFragment.ordinal(),
                shadowOf(signedUp).getNextStartedActivity().getIntExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY, -1));

        // the same email again: the server's reason is shown
        ShadowAlertDialog.reset();
        signUp(email, "secret1");
        PreviousVersionApp.waitFor(() -> dialogMessage() != null);
        assertEquals("An account with this email address already exists.", dialogMessage());
    }

    @Test
    public void anAccountThatCannotBeLoadedAfterSignUpShowsAnError() throws Exception {
        String name = "cy" + System.nanoTime();
        ShadowAlertDialog.reset();
        PbFragmentActivityWithAd activity = signUp(name + "@example.com", "secret1");
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // once the account is made, the server answers for it under another name than it signs in with
        Object store = Class.forName("standin.b.PreviousVersionApi", true, ClassLoader.getSystemClassLoader())
                .getMethod("store").invoke(null);
        java.lang.reflect.Field users = store.getClass().getDeclaredField("users");
        users.setAccessible(true);
        Object account = null;
        for (int i = 0; i < 200 && account == null; i++, Thread.sleep(25)) {
            synchronized (store) { account = ((java.util.Map<?, ?>) users.get(store)).get(name); }
        }
        java.lang.reflect.Field username = account.getClass().getDeclaredField("username");
        username.setAccessible(true);
        synchronized (store) { username.set(account, name + "x"); }
        PreviousVersionApp.waitFor(() -> dialogMessage() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.signin_failed_fetching_user_message), dialogMessage());
        assertTrue(!progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theBirthdayPickedAfterTheDeviceTurnsIsShown() {
        ActivityController<PbFragmentActivityWithAd> host = Robolectric.buildActivity(PbFragmentActivityWithAd.class,
                new Intent(RuntimeEnvironment.getApplication(), PbFragmentActivityWithAd.class)
                        .putExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY,
                                PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.SignUpFragment.ordinal())).setup();
        host.get().findViewById(R.id.signup_birthdate_field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((SignUpFragment.DatePickerFragment)
                host.get().getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        picker.updateDate(1990, 4, 17);
        picker.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/17/1990", ((android.widget.TextView) host.get().findViewById(R.id.signup_birthdate_field)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signInShowsTheHomeFeedAndTheMenu() throws Exception {
        String user = PreviousVersionServer.register("bo" + ACCOUNTS.incrementAndGet() + "@example.com", "secret1");
        PreviousVersionServer.upload(user, "secret1", "Beach");

        ShadowAlertDialog.reset();
        SigninActivity wrong = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) wrong.findViewById(R.id.usernameField)).setText(user);
        ((EditText) wrong.findViewById(R.id.passwordField)).setText("wrong");
        wrong.onSignInClicked(null);
        PreviousVersionApp.waitFor(() -> dialogMessage() != null);
        assertEquals("The username or password you entered is incorrect.", dialogMessage());
        assertNull(app().getSignedInUser());

        PbRootLevelFragmentActivity root = PreviousVersionApp.signedInRoot(user).get();
        assertEquals(user, app().getSignedInUser().getUsername());
        assertTrue(content(root) instanceof HomeMenuFragment);
        GridView feed = root.findViewById(R.id.recentphotogrid);
        PreviousVersionApp.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 1);
        // the photo shows (the uploaded PNG is red), not the placeholder under it
        PreviousVersionApp.waitFor(() -> feed.getChildCount() == 1
                && ((ImageView) feed.getChildAt(0).findViewById(R.id.recentphotoimage)).getDrawable() != null);
        View photo = (View) feed.getChildAt(0).findViewById(R.id.recentphotoimage).getParent();
        Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(shown));
        assertEquals(0xffff0000, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertTrue(root.findViewById(R.id.slidingmenulayout) instanceof SlidingMenu);

        // a stored access token that the server no longer takes is refreshed once, then the call goes through
        // (once the first sign-in's own calls, which make the uploads album, are done)
        PreviousVersionApp.waitFor(() -> SettingsPrefs.getInstance(app()).getUploadFolderId() > 0);
        PreviousVersionServer.expireAccessTokens();
        int grants = PreviousVersionServer.refreshGrants();
        app().clearUser();
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        PreviousVersionApp.waitFor(() -> app().getSignedInUser() != null);
        assertEquals(grants + 1, PreviousVersionServer.refreshGrants());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theMenuOpensEachRootScreenAndSignOutReturnsToTheSignedOutScreen() throws Exception {
        String user = PreviousVersionServer.register("cy" + ACCOUNTS.incrementAndGet() + "@example.com", "secret1");
        PbRootLevelFragmentActivity root = PreviousVersionApp.signedInRoot(user).get();
        SlidingMenu menu = root.getSlidingMenu();
        MenuListFragment menuList = (MenuListFragment) root.getSupportFragmentManager().findFragmentById(R.id.menu_list_fragment);
        ListView items = menuList.getListView();
        Class<?>[] screens = {HomeMenuFragment.class, LibraryListFragment.class, BrowseFragment.class, BackupFragment.class,
                GifMakerHomeFragment.class, PrintShopFragment.class, PbAppboyFeedFragment.class, SettingsRootListFragment.class};
        assertEquals(screens.length, items.getCount());
        for (int i = 0; i < screens.length; i++) {
            menu.toggle();
            items.performItemClick(items.getChildAt(i), i, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].getSimpleName() + " at " + i, screens[i].isInstance(content(root)));
        }

        // settings: sign out
        SettingsRootListFragment settings = (SettingsRootListFragment) content(root);
        ListView list = settings.getListView();
        int signOut = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (Integer.valueOf(R.string.settings_signout).equals(list.getItemAtPosition(i))) signOut = i;
        }
        list.performItemClick(null, signOut, signOut);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(root) instanceof SignedOutFragment);
        assertNull(app().getSignedInUser());
        assertTrue(!ApiResources.getInstance(app()).hasOAuthCredentials());
    }

    @Test
    public void aDeepLinkOpensItsScreenAfterTheSplash() throws Exception {
        String user = PreviousVersionServer.register("di" + ACCOUNTS.incrementAndGet() + "@example.com", "secret1");
        PreviousVersionApp.signedInRoot(user).get();
        // a later start: first-use pages seen, credentials stored, no user loaded yet
        SettingsPrefs.getInstance(app()).setFirstUXPagerDisplayed(true);
        app().clearUser();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("photobucket://albums"))).setup().get();
        PreviousVersionApp.waitFor(() -> app().getSignedInUser() != null);
        afterSplash();
        PbRootLevelFragmentActivity root = next(splash, PbRootLevelFragmentActivity.class);
        assertTrue(content(root) instanceof LibraryListFragment);
        assertNull(app().getDeepLink());
    }
}
