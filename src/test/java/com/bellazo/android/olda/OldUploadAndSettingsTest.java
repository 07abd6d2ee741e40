package com.bellazo.android.olda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.content.DialogInterface;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.android.activity.AboutActivity;
import com.bellazo.android.activity.AutoUploadPromo;
import com.bellazo.android.activity.LocalHelpActivity;
import com.bellazo.android.activity.PrivacySettingsActivity;
import com.bellazo.android.activity.album.FullViewBrowser;
import com.bellazo.android.activity.security.Login;
import com.bellazo.android.activity.share.ConfigureShareActivity;
import com.bellazo.android.activity.share.ShareMediaActivity;
import com.bellazo.android.activity.share.SharingServiceProvider;
import com.bellazo.android.dialog.preferences.LoginPreference;
import com.bellazo.api.service.PrivacySettingsStrategy;
import com.bellazo.api.service.SiteLoginStrategy;
import com.bellazo.api.service.UserShareConnectionsStrategy;
import com.bellazo.api.service.model.ShareConnection;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import static org.junit.Assert.assertFalse;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.MultiSelectMediaActivity;
import com.bellazo.android.activity.Preferences;
import com.bellazo.android.activity.queue.QueueAdapter;
import com.bellazo.android.activity.TabMain;
import com.bellazo.android.activity.queue.UploadQueueActivity;
import com.bellazo.android.service.UploadQueue;
import com.bellazo.android.service.UploadQueueProvider;
import com.bellazo.android.service.UploadService;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.RealTabs;
import com.bellazo.android.testing.StandIn;
import com.bellazo.api.service.AlbumCreateStrategy;
import com.bellazo.api.service.AlbumDeleteStrategy;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static com.bellazo.android.olda.OldVersionTest.albumMedia;
import static com.bellazo.android.olda.OldVersionTest.register;
import static com.bellazo.android.olda.OldVersionTest.signIn;
import static com.bellazo.android.olda.OldVersionTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest version's upload queue and upload service, its settings, sharing, about and help
 * (part A), from TabMain as the splash starts it, signed in, against the stand-in
 * server. The device's media store is {@link DeviceMediaStore}; the services the app starts are
 * run as the device runs them (one instance, each start handed to it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.RealTabActivity.class,
        RealTabs.RealActivityGroup.class, RealTabs.NoSandboxActivities.class, RealTabs.RealParent.class,
        DeviceMediaStore.Scanner.class})
public class OldUploadAndSettingsTest {
    private PbApp app;
    private User user;
    private ServiceController<UploadService> uploadService;
    private int startId;
    private int broadcastsDelivered;

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void signedIn() throws Exception {
        app = (PbApp) RuntimeEnvironment.getApplication();
        app.markIntroDisplayed();
        DeviceMediaStore.install();
        user = signIn(register());
        app.setUser(user);
    }

    /** The upload service stops once no upload is left in flight (so that none reports into the next test). */
    @After
    public void stopServices() throws Exception {
        waitFor(() -> {
            try (Cursor active = app.getContentResolver().query(UploadQueueProvider.QueuedUploads.CONTENT_URI, null,
                    "upload_status IN (?, ?, ?)", new String[]{"PENDING", "RETRYING", "UPLOADING"}, null)) {
                return active.getCount() == 0;
            }
        });
        if (uploadService != null) uploadService.destroy();
    }

    @Test
    public void twoPhotosFromTheDeviceAndOneSharedInUploadAndLeaveTheQueue() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        DeviceMediaStore.addPhoto("beach.png", png(0x1E88E5), now - 30);
        DeviceMediaStore.addPhoto("dunes.png", png(0xFDD835), now - 20);
        Uri shared = DeviceMediaStore.addPhoto("gift.png", png(0xE53935), now - 10);

        // shared in from another app: TabMain hands it to the upload tab, which queues it and closes
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, shared)
                .setClass(app, TabMain.class);
        TabMain fromShare = Robolectric.buildActivity(TabMain.class, send).setup().get();
        Activity uploadTab = fromShare.getCurrentActivity();
        assertTrue(uploadTab instanceof UploadQueueActivity);
        waitFor(() -> uploadTab.isFinishing() && albumMedia(user, "/").size() == 1);

        // two photos picked from the device in the upload tab (the picker lists the newest first)
        TabMain main = startMain();
        UploadQueueActivity queue = pickPhotos(main, 3, 1, 2);

        // all three go up to the default album (the root) and leave the queue
        waitFor(() -> albumMedia(user, "/").size() == 3);
        List<String> names = new ArrayList<>();
        for (Media m : albumMedia(user, "/")) {
            names.add(m.getName());
            assertEquals("", m.getDescription()); // the default description preference sends none
        }
        assertTrue(names.toString(), names.contains("gift.png") && names.contains("dunes.png") && names.contains("beach.png"));
        ListView list = queue.getListView();
        waitFor(() -> { ((QueueAdapter) list.getAdapter()).refresh(); return list.getAdapter().getCount() == 0; });
        // the start-up code fetched the server's configuration: the size above which uploads wait for Wi-Fi
        assertEquals(10 * 1024 * 1024, app.mediaUploadLimit());
    }

    @Test
    public void aPhotoTakenWithTheCameraGoesUp() throws Exception {
        // the upload tab's "Take a photo", with a camera the app has no mode for: it writes into the Uri it is handed
        TabMain main = startMain();
        waitFor(() -> uploadService != null); // the app's start has reached its upload service
        main.getTabHost().setCurrentTabByTag(TabMain.UPLOAD_TAB);
        shadowOf(main.getCurrentActivity()).clickMenuItem(R.id.upload_menu_image_capture);
        ShadowActivity.IntentForResult shot = shadowOf((Activity) main).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, shot.intent.getFlags() & grants);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(png(0x6D4C41));
        }
        deliverToTab(main, TabMain.UPLOAD_TAB, shot.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> albumMedia(user, "/").size() == 1);
    }

    @Test
    public void aFailedUploadIsRetriedAndAnotherDeleted() throws Exception {
        // the default album is gone from the server by the time the photos are sent
        Album trips = createAlbum("Trips");
        app.getPrefs().edit().putString(Preferences.DEFAULT_ALBUM, "/Trips").commit();
        PbApp.getApiService().execute(new AlbumDeleteStrategy(user, trips));
        long now = System.currentTimeMillis() / 1000;
        DeviceMediaStore.addPhoto("first.png", png(0x43A047), now - 20);
        DeviceMediaStore.addPhoto("second.png", png(0x8E24AA), now - 10);
        UploadQueueActivity queue = pickPhotos(startMain(), 2, 0, 1);
        UploadQueue uploads = new UploadQueue(app, app.getContentResolver());
        waitFor(() -> uploads.getByStatus(UploadQueue.UploadStatus.FAILED).size() == 2);
        assertEquals(queue.getString(R.string.upload_failure_details_generic), OldVersionTest.message(ShadowAlertDialog.getLatestAlertDialog()));

        // with the album back, one is retried from its menu and goes up; the other is deleted
        createAlbum("Trips");
        ListView list = queue.getListView();
        ((QueueAdapter) list.getAdapter()).refresh();
        assertEquals(2, list.getAdapter().getCount());
        queue.onContextItemSelected(queueItem(R.id.queue_menu_retry, list, 0));
        waitFor(() -> albumMedia(user, "/Trips").size() == 1);
        waitFor(() -> { ((QueueAdapter) list.getAdapter()).refresh(); return list.getAdapter().getCount() == 1; });
        queue.onContextItemSelected(queueItem(R.id.queue_menu_delete, list, 0));
        waitFor(() -> { ((QueueAdapter) list.getAdapter()).refresh(); return list.getAdapter().getCount() == 0; });
        assertEquals(1, albumMedia(user, "/Trips").size());
    }

    @Test
    public void autoUploadTurnedOnInSettingsUploadsANewPhoto() throws Exception {
        // signed in before, and said no to auto upload then
        Preferences.setAutoUploadOptIn(app, true);
        Preferences.setAutoUploadPreference(app, false);
        Preferences settings = settingsTab(startMain());
        clickPreference(settings, Preferences.AUTO_UPLOAD_PHOTOS);
        assertTrue(Preferences.isAutoUploadOn(app));
        waitFor(() -> uploadService != null);

        // a photo taken afterwards is found once the media store is quiet, and goes up
        DeviceMediaStore.addPhoto("new.png", png(0xFB8C00), System.currentTimeMillis() / 1000 + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> albumMedia(user, "/").size() == 1);
        assertEquals("new.png", albumMedia(user, "/").get(0).getName());
    }

    @Test
    public void thePromoScreenTurnsAutoUploadOn() throws Exception {
        // signed out, undecided: a new photo brings the offer as a notification
        String name = user.getUsername();
        app.setUser(null);
        startMain();
        waitFor(() -> uploadService != null);
        DeviceMediaStore.addPhoto("party.png", png(0x00897B), System.currentTimeMillis() / 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notices).getAllNotifications().size() == 1);
        Intent offer = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();

        // yes: log in first, then the photo that brought the offer goes up
        AutoUploadPromo promo = Robolectric.buildActivity(AutoUploadPromo.class, offer).setup().get();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult toLogin = shadowOf(promo).getNextStartedActivityForResult();
        Login login = logIn(toLogin.intent, name);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        shadowOf(promo).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(Preferences.hasUserDecidedOnOptIn(app) && Preferences.isAutoUploadOn(app));
        User again = app.getApiUser();
        waitFor(() -> albumMedia(again, "/").size() == 1);
        assertEquals("party.png", albumMedia(again, "/").get(0).getName());
    }

    @Test
    public void settingsLogOutAndBackIn() throws Exception {
        ActivityController<TabMain> tabs = Robolectric.buildActivity(TabMain.class, new Intent(app, TabMain.class)).setup();
        Preferences settings = settingsTab(tabs.get());
        LoginPreference account = (LoginPreference) settings.findPreference(Preferences.LOGIN_PREFERENCE);
        String name = user.getUsername();
        assertEquals(settings.getString(R.string.preferences_logged_in_as) + " " + name, account.getTitle().toString());

        clickPreference(settings, Preferences.LOGIN_PREFERENCE);
        assertEquals(settings.getString(R.string.logout_confirm_text, name), OldVersionTest.message(ShadowAlertDialog.getLatestAlertDialog()));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(app.isAuthenticated());
        assertEquals(settings.getString(R.string.preferences_login), account.getTitle().toString());

        clickPreference(settings, Preferences.LOGIN_PREFERENCE);
        logIn(nextStarted(Login.class), name);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.isAuthenticated());
        // back from the login screen
        tabs.pause().resume();
        assertEquals(settings.getString(R.string.preferences_logged_in_as) + " " + name, account.getTitle().toString());
        // left: the app no longer holds the screen's preferences
        tabs.pause().stop().destroy();
        List<?> listeners = ReflectionHelpers.getField(app, "authorizationListeners");
        assertFalse(listeners.contains(account) || listeners.contains(settings.findPreference("privacy_settings")));
    }

    @Test
    public void settingsPickTheDefaultAlbum() throws Exception {
        createAlbum("Trips");
        Preferences settings = settingsTab(startMain());
        clickPreference(settings, Preferences.DEFAULT_ALBUM);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog albums = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, albums.getListView().getAdapter().getCount());
        assertEquals("Trips", albums.getListView().getAdapter().getItem(1).toString());
        shadowOf(albums).clickOnItem(1);
        press(albums, DialogInterface.BUTTON_POSITIVE);
        assertEquals("/Trips", app.getAlbumPath());
        assertEquals("Trips", settings.findPreference(Preferences.DEFAULT_ALBUM).getTitle().toString());
    }

    @Test
    public void settingsChangeAnAlbumsPrivacy() throws Exception {
        createAlbum("Trips");
        Preferences settings = settingsTab(startMain());
        clickPreference(settings, "privacy_settings");
        PrivacySettingsActivity privacy = Robolectric.buildActivity(PrivacySettingsActivity.class,
                nextStarted(PrivacySettingsActivity.class)).setup().get();
        ListView albums = (ListView) privacy.findViewById(R.id.lv_albums);
        // the account's top album, then the albums in it
        waitFor(() -> albums.getAdapter() != null && albums.getChildCount() == 1);
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        waitFor(() -> albums.getChildCount() == 1 && "Trips".equals(((Album) albums.getAdapter().getItem(0)).getName()));
        albums.getChildAt(0).findViewById(R.id.b_edit).performClick();

        // private, shared with a password
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.b_privacy_private) != null
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.b_privacy_private).performClick();
        edit.findViewById(R.id.b_password_yn_yes).performClick();
        ((EditText) edit.findViewById(R.id.et_password)).setText("letmein");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        PrivacySettingsStrategy saved = new PrivacySettingsStrategy(user, "/Trips");
        waitFor(() -> {
            PbApp.getApiService().execute(saved);
            return saved.getPrivacy() == Album.Privacy.PRIVATE;
        });
        assertEquals("letmein", saved.getPassword());
    }

    @Test
    public void settingsLinkAndUnlinkAShareDestination() throws Exception {
        SharingServiceProvider.getInstance(app, user).getConfiguredServices();
        Preferences shares = Robolectric.buildActivity(Preferences.class,
                Preferences.createIntent(app, Preferences.SCREEN_SHARE_CONFIGURATION, true)).setup().get();
        ListView list = shares.getListView();
        assertEquals(2, list.getAdapter().getCount());

        // linked through the site's pages in a web view, which come back to the app's callback
        clickPreference(shares, list, 0);
        ShadowActivity.IntentForResult configure = shadowOf(shares).getNextStartedActivityForResult();
        ConfigureShareActivity site = Robolectric.buildActivity(ConfigureShareActivity.class, configure.intent).setup().get();
        WebView web = (WebView) site.findViewById(R.id.share_configure_web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, browse(shadowOf(web).getLastLoadedUrl()));
        assertTrue(site.isFinishing());
        shadowOf(shares).receiveResult(configure.intent, shadowOf(site).getResultCode(), shadowOf(site).getResultIntent());
        waitFor(() -> shareStatus(list, 0).equals(shares.getString(R.string.share_destination_configured, user.getUsername() + "@facebook")));
        assertTrue(linked(user).contains("facebook"));
        // the site left unlinked (the server's account null) reads as unlinked after the refresh
        assertEquals(shares.getString(R.string.share_destination_unconfigured), shareStatus(list, 1));

        // unlinked after a yes
        clickPreference(shares, list, 0);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shareStatus(list, 0).equals(shares.getString(R.string.share_destination_unconfigured)));
        assertTrue(linked(user).isEmpty());
    }

    @Test
    public void aPhotoIsSharedToALinkedDestination() throws Exception {
        // facebook linked through the site's sign-in, as the settings do it
        SiteLoginStrategy signIn = new SiteLoginStrategy(user,
                "http://bellazo.com/connectcb/facebook_start?display=touch&callback=" + Uri.encode("pbapp://localhost"));
        PbApp.getApiService().execute(signIn);
        browse(signIn.getSignedUrl());
        SharingServiceProvider.getInstance(app, user).refresh();

        OldVersionTest.upload(user, "/", "Sunset", Media.Type.IMAGE);
        GridView grid = (GridView) OldVersionTest.openMyAlbums().findViewById(R.id.thumb_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ActivityController<FullViewBrowser> fullView = Robolectric.buildActivity(FullViewBrowser.class, nextStarted(FullViewBrowser.class)).setup();
        FullViewBrowser full = fullView.get();
        full.findViewById(R.id.share_button).performClick();
        ShareMediaActivity share = Robolectric.buildActivity(ShareMediaActivity.class, nextStarted(ShareMediaActivity.class)).setup().get();
        Button send = (Button) share.findViewById(R.id.share_media_share_button);
        assertFalse(send.isEnabled());
        ViewGroup destinations = (ViewGroup) share.findViewById(R.id.sharing_service_selector_service_container);
        assertEquals(1, destinations.getChildCount());
        destinations.getChildAt(0).performClick();
        ((EditText) share.findViewById(R.id.share_media_message)).setText("Look at this");
        send.performClick();
        waitFor(share::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        // the device turned: the full view is made again, and its share button still opens the share screen
        fullView.recreate().get().findViewById(R.id.share_button).performClick();
        nextStarted(ShareMediaActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndHelpOpensAtTheScreen() throws Exception {
        TabMain main = startMain();
        Preferences settings = settingsTab(main);
        RoboMenu menu = new RoboMenu(settings);
        settings.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(R.id.menu_about)).click();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(AboutActivity.class)).setup().get();
        String page = shadowOf((WebView) about.findViewById(R.id.help_web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Version " + PbApp.getVersionName() + "<"));

        shadowOf((Activity) main).clickMenuItem(R.id.menu_help);
        LocalHelpActivity help = Robolectric.buildActivity(LocalHelpActivity.class, nextStarted(LocalHelpActivity.class)).setup().get();
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf((WebView) help.findViewById(R.id.help_web_view)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/help.html#Settings", shown.baseUrl);
        assertTrue(shown.data.contains("<a name=\"Settings\">"));
    }

    // --- helpers

    private Preferences settingsTab(TabMain main) {
        main.getTabHost().setCurrentTabByTag(TabMain.SETTINGS_TAB);
        // the list is bound through the main looper
        shadowOf(Looper.getMainLooper()).idle();
        return (Preferences) main.getCurrentActivity();
    }

    /** A tap on the preference with this key in the settings' list. */
    static void clickPreference(PreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == settings.findPreference(key)) {
                clickPreference(settings, list, i);
                return;
            }
        }
        fail("no preference " + key);
    }

    static void clickPreference(PreferenceActivity settings, ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The status line of the share destination at this place in the list. */
    static String shareStatus(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.share_destination_status)).getText().toString();
    }

    /** The sites the server has linked to the account (through the app's own API library). */
    static List<String> linked(User user) throws Exception {
        UserShareConnectionsStrategy connections = new UserShareConnectionsStrategy(user);
        PbApp.getApiService().execute(connections);
        List<String> out = new ArrayList<>();
        for (ShareConnection c : connections.getConnections()) if (c.isConnected()) out.add(c.getName());
        return out;
    }

    /** What a browser does with a page: opens it, and returns where the page sends it on. */
    static String browse(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        return page.getHeaderField("Location");
    }

    /** The login screen, filled in with the account's name and password and sent. */
    static Login logIn(Intent intent, String name) throws Exception {
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        OldVersionTest.type(login, R.id.username, name);
        OldVersionTest.type(login, R.id.password, "secret1");
        login.findViewById(R.id.login_button).performClick();
        OldVersionTest.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && login.getString(R.string.auto_upload_warn_text).equals(OldVersionTest.message(ShadowAlertDialog.getLatestAlertDialog())));
        return login;
    }

    /** Presses a dialog's button (its click arrives through the main looper). */
    static void press(AlertDialog dialog, int which) {
        OldVersionTest.press(dialog, which);
    }

    static Intent nextStarted(Class<? extends Activity> type) {
        return OldVersionTest.nextStarted(type);
    }

    /** The upload tab's "Photos": the picker opens, the photos at these places are picked, and the queue gets them. */
    private UploadQueueActivity pickPhotos(TabMain main, int onDevice, int... positions) {
        main.getTabHost().setCurrentTabByTag(TabMain.UPLOAD_TAB);
        UploadQueueActivity queue = (UploadQueueActivity) main.getCurrentActivity();
        queue.findViewById(R.id.upload_existing_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf((Activity) main).getNextStartedActivityForResult();
        MultiSelectMediaActivity picker = Robolectric.buildActivity(MultiSelectMediaActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.multiselect_gridview);
        assertEquals(onDevice, grid.getAdapter().getCount());
        for (int i : positions) grid.performItemClick(grid.getChildAt(i), i, i);
        picker.findViewById(R.id.upload_multiselect_done_button).performClick();
        deliverToTab(main, TabMain.UPLOAD_TAB, pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return queue;
    }

    /** A context menu item chosen on the queue's row at this place (the row's id is its queue id). */
    static MenuItem queueItem(int id, final ListView list, final int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position,
                        list.getAdapter().getItemId(position));
            }
        };
    }

    private Album createAlbum(String name) throws Exception {
        Album root = new Album();
        root.setPath("/");
        AlbumCreateStrategy create = new AlbumCreateStrategy(user, root);
        create.setNewAlbumName(name);
        PbApp.getApiService().execute(create);
        Album album = new Album();
        album.setPath("/" + name);
        return album;
    }

    /** A result handed to the activity in one of TabMain's tabs, as the platform does (ActivityGroup's dispatch by the tab's id). */
    static void deliverToTab(TabMain main, String tab, int requestCode, int resultCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
                ClassParameter.from(String.class, tab), ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
                ClassParameter.from(android.app.ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Delivers each broadcast sent since the last call to the manifest's receivers whose filters
     * take it and that are enabled (Robolectric delivers only to receivers registered at run time).
     */
    private void deliverBroadcasts() throws Exception {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        while (broadcastsDelivered < sent.size()) {
            Intent intent = sent.get(broadcastsDelivered++);
            for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, PackageManager.MATCH_DISABLED_COMPONENTS)) {
                int state = app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, r.activityInfo.name));
                boolean enabled = state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ? r.activityInfo.enabled
                        : state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
                if (enabled) ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
            }
        }
    }

    /** Hands each start of the upload service to its one instance (created on the first), as the device does. */
    private void runServices() throws Exception {
        deliverBroadcasts();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (!UploadService.class.getName().equals(started.getComponent().getClassName())) continue;
            if (uploadService == null) uploadService = Robolectric.buildService(UploadService.class).create();
            uploadService.withIntent(started).startCommand(0, ++startId);
        }
    }

    /**
     * Runs the main looper and the services until the condition holds: the server and the uploader
     * answer on other threads. Each start of a service is handed over as soon as it is seen, as the
     * device does (the uploader's own starts, from its thread, arrive while it sends).
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; System.currentTimeMillis() < end; i++) {
            runServices();
            if (!main.isIdle()) {
                main.runOneTask();
            } else if (i % 10 == 0 && condition.call()) {
                return;
            } else {
                main.idleFor(Duration.ofMillis(5));
                Thread.sleep(1);
            }
        }
        fail("timed out");
    }

    static byte[] png(int rgb) throws Exception {
        return DeviceMediaStore.picture("png", rgb, 16, 16);
    }
}
