package com.bellazo.android.olda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;
import android.widget.ViewAnimator;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.PbSplash;
import com.bellazo.android.R;
import com.bellazo.android.activity.TabMain;
import com.bellazo.android.activity.album.AlbumBrowser;
import com.bellazo.android.activity.album.FullViewBrowser;
import com.bellazo.android.activity.album.PlayVideoActivity;
import com.bellazo.android.activity.album.SearchMediaAdapter;
import com.bellazo.android.activity.findstuff.FindStuff;
import com.bellazo.android.activity.findstuff.TypedFindStuffCategory;
import com.bellazo.android.activity.findstuff.ViewableSearch;
import com.bellazo.android.activity.security.Login;
import com.bellazo.android.activity.security.Registration;
import com.bellazo.android.motd.MOTDManager;
import com.bellazo.android.motd.MOTDStatus;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.RealTabs;
import com.bellazo.android.testing.StandIn;
import com.bellazo.android.utils.DownloadMediaTask;
import com.bellazo.api.service.AlbumCreateStrategy;
import com.bellazo.api.service.AlbumStrategy;
import com.bellazo.api.service.DirectLoginStrategy;
import com.bellazo.api.service.UploadStrategy;
import com.bellazo.api.service.UserRegistrationStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest version (part A), started as the program starts it (PbSplash, then TabMain and the
 * screens of its tabs), against the stand-in server's routes of this version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.RealTabActivity.class,
        RealTabs.RealActivityGroup.class, RealTabs.NoSandboxActivities.class, RealTabs.RealParent.class,
        DeviceMediaStore.Scanner.class})
public class OldVersionTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void splashOpensTheFourTabsAndTheMessageOfTheDay() throws Exception {
        // a returning user: the intro and this version's notes were seen before
        PbApp app = (PbApp) RuntimeEnvironment.getApplication();
        app.markIntroDisplayed();

        final Activity splash = Robolectric.buildActivity(PbSplash.class).setup().get();
        assertEquals("version " + app.getVersionName(), text(splash, R.id.splashscreen_version));
        // the start-up code fetches the message of the day
        waitUntil(() -> MOTDManager.getInstance().getStatus() == MOTDStatus.NewMessage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the store app that opens an update
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bellazo.android")), store);

        final TabMain main = Robolectric.buildActivity(TabMain.class, next).setup().get();
        TabWidget tabs = main.getTabHost().getTabWidget();
        assertEquals(4, tabs.getTabCount());
        String[] labels = {"Find Stuff", "My Albums", "Upload", "Settings"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
        }
        assertTrue(main.getCurrentActivity() instanceof FindStuff);

        // the message of the day, and the upgrade check's dialog: the server's version document
        // announces a newer version
        waitUntil(() -> shown(MOTD) != null && shown(main.getString(R.string.upgrade_dialog_message, "1.5.4")) != null);
    }

    static final String MOTD = "Welcome to Bellazo! Your photos, everywhere.";

    /** The dialog on screen that shows this text, if any. */
    static Dialog shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            android.view.View motd = d.findViewById(R.id.dialog_text);
            if (motd != null && text.equals(text(motd))) return d;
            if (d instanceof AlertDialog && text.equals(message((AlertDialog) d))) return d;
        }
        return null;
    }

    @Test
    public void registerARefusedEmailThenAGoodOneAndLogIn() throws Exception {
        PbApp app = (PbApp) RuntimeEnvironment.getApplication();
        TabMain main = startMain();
        main.getTabHost().setCurrentTabByTag(TabMain.ALBUMS_TAB);
        Activity albums = main.getCurrentActivity();
        assertEquals(View.VISIBLE, albums.findViewById(R.id.login_main_frame).getVisibility());
        albums.findViewById(R.id.join_now_button).performClick();
        Registration registration = Robolectric.buildActivity(Registration.class, nextStarted(Registration.class)).setup().get();

        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        type(registration, R.id.username, name);
        type(registration, R.id.password, "secret1");
        type(registration, R.id.password_repeat, "secret1");
        type(registration, R.id.email, "not-an-email");
        registration.findViewById(R.id.birthdate).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(1990, Calendar.MARCH, 15);
        press(birthday, DialogInterface.BUTTON_POSITIVE);
        ((Spinner) registration.findViewById(R.id.gender)).setSelection(0);

        // the code's own check refuses the email before anything is sent
        registration.findViewById(R.id.accept_button).performClick();
        assertEquals("Email does not appear valid", message(ShadowAlertDialog.getLatestAlertDialog()));

        type(registration, R.id.email, name + "@example.com");
        registration.findViewById(R.id.accept_button).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // registered, then logged in with the new account; the auto-upload question closes the screen
        waitUntil(app::isAuthenticated);
        assertEquals(name, app.getUsername());
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && registration.getString(R.string.auto_upload_warn_text).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(registration.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        PbApp app = (PbApp) RuntimeEnvironment.getApplication();
        String name = register();
        TabMain main = startMain();
        main.getTabHost().setCurrentTabByTag(TabMain.ALBUMS_TAB);
        main.getCurrentActivity().findViewById(R.id.login_button).performClick();
        Login login = Robolectric.buildActivity(Login.class, nextStarted(Login.class)).setup().get();
        type(login, R.id.username, name);
        type(login, R.id.password, "wrong-password");
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> login.getString(R.string.login_failure_text).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        assertFalse(app.isAuthenticated());
        // the server's refusal, as the API library reports it ({"code","message"} and the HTTP status)
        try {
            signIn(name, "wrong-password");
            fail("a wrong password must be refused");
        } catch (APIException e) {
            assertEquals("Username or password is incorrect", e.getMessage());
            assertEquals(401, e.getHttpResponseCode());
        }
    }

    @Test
    public void findStuffSearchesPublicMediaBrowsesCategoriesAndKeepsTheHistory() throws Exception {
        User owner = signIn(register());
        upload(owner, "/", "Fluffy cat " + owner.getUsername(), Media.Type.IMAGE);
        TabMain main = startMain();
        final FindStuff findStuff = (FindStuff) main.getCurrentActivity();

        // a word: the public photos whose title holds it
        type(findStuff, R.id.search_text_box, owner.getUsername());
        findStuff.findViewById(R.id.search_icon_button).performClick();
        final GridView grid = (GridView) findStuff.findViewById(R.id.thumb_grid);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("Fluffy cat " + owner.getUsername(), ((Media) grid.getAdapter().getItem(0)).getTitle());
        assertEquals(View.VISIBLE, findStuff.findViewById(R.id.search_grid_frame).getVisibility());

        // categories: Animals, then its Cats, which searches its term
        findStuff.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        final Gallery gallery = (Gallery) findStuff.findViewById(R.id.findstuff_category_gallery);
        assertEquals("Animals", categoryName(gallery, 0));
        gallery.performItemClick(null, 0, 0);
        waitUntil(() -> gallery.getAdapter().getCount() == 2 && "Cats".equals(categoryName(gallery, 0)));
        gallery.performItemClick(null, 0, 0);
        waitUntil(() -> grid.getAdapter() != null && "cat".equals(((SearchMediaAdapter) grid.getAdapter()).getTerm()));
        assertTrue(grid.getAdapter().getCount() >= 1);

        // the history: both searches, the latest first
        findStuff.findViewById(R.id.search_text_box).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, findStuff.findViewById(R.id.search_history).getVisibility());
        ListView history = (ListView) findStuff.findViewById(R.id.search_history_list);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("cat", ((ViewableSearch) history.getAdapter().getItem(0)).getText());
        assertEquals(owner.getUsername(), ((ViewableSearch) history.getAdapter().getItem(1)).getText());
    }

    @Test
    public void myAlbumsShowsThumbnailsAndCreatesAndDeletesAnAlbum() throws Exception {
        PbApp app = (PbApp) RuntimeEnvironment.getApplication();
        User user = signIn(register());
        app.setUser(user);
        upload(user, "/", "Sunset", Media.Type.IMAGE);
        final AlbumBrowser albums = openMyAlbums();

        // the root album's photo, its thumbnail fetched from the server
        GridView grid = (GridView) albums.findViewById(R.id.thumb_grid);
        assertEquals(1, grid.getAdapter().getCount());
        final ImageView thumb = (ImageView) grid.getChildAt(0).findViewById(R.id.grid_thumb_image);
        waitUntil(() -> thumb.getTag() == null);
        assertEquals(16, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        // a new album, then the list of sub-albums shows it
        shadowOf(albums).clickMenuItem(R.id.album_menu_add);
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nameDialog.findViewById(R.id.new_album_input)).setText("Trips");
        nameDialog.findViewById(R.id.ok_button).performClick();
        waitUntil(() -> albums.getString(R.string.album_create_success, "Trips").equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        final ListView list = (ListView) albums.findViewById(R.id.album_contents_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Trips", ((Album) list.getAdapter().getItem(0)).getName());
        assertEquals(View.VISIBLE, albums.findViewById(R.id.albums_view).getVisibility());

        // deleted from its context menu (an empty album)
        albums.onContextItemSelected(contextItem(R.id.album_menu_delete, list, 0));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
    }

    @Test
    public void aPhotoFullSizeEditsItsInfoCopiesItsLinksAndDownloads() throws Exception {
        PbApp app = (PbApp) RuntimeEnvironment.getApplication();
        User user = signIn(register());
        app.setUser(user);
        Media photo = upload(user, "/", "Sunset", Media.Type.IMAGE);
        final FullViewBrowser full = openFullView(openMyAlbums(), 0);
        final ImageView shown = (ImageView) ((ViewAnimator) full.findViewById(R.id.view_animator)).getCurrentView();
        waitUntil(() -> shown.getTag() == null);
        assertEquals(16, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        // title and description, saved on the server
        shadowOf(full).clickMenuItem(R.id.menu_edit_info);
        type(full, R.id.edit_title, "Evening");
        type(full, R.id.edit_description, "At the beach");
        full.findViewById(R.id.save_button).performClick();
        waitUntil(() -> full.findViewById(R.id.fullview_edit_info).getVisibility() == View.GONE);
        assertEquals("Evening", text(full, R.id.fullview_title));
        Media saved = albumMedia(user, "/").get(0);
        assertEquals("Evening", saved.getTitle());
        assertEquals("At the beach", saved.getDescription());

        // its links; a tap copies one
        shadowOf(full).clickMenuItem(R.id.menu_links);
        assertEquals(View.VISIBLE, full.findViewById(R.id.links_frame).getVisibility());
        assertEquals(photo.getBrowseUrl(), text(full, R.id.browse_url_text));
        full.findViewById(R.id.image_url_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) full.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(photo.getUrl(), clipboard.getText().toString());

        // downloaded into the device's media store
        DeviceMediaStore.install();
        shadowOf(full).clickMenuItem(R.id.menu_download);
        waitUntil(() -> full.getString(R.string.fullview_download_success).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        File[] files = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(files.length == 1 && files[0].length() > 0);
    }

    @Test
    public void aPhotoMovesToAnotherAlbumAndIsDeletedAndAVideoPlays() throws Exception {
        PbApp app = (PbApp) RuntimeEnvironment.getApplication();
        User user = signIn(register());
        app.setUser(user);
        AlbumCreateStrategy trips = new AlbumCreateStrategy(user, root());
        trips.setNewAlbumName("Trips");
        PbApp.getApiService().execute(trips);
        upload(user, "/", "First", Media.Type.IMAGE);
        upload(user, "/", "Second", Media.Type.IMAGE);
        Media video = upload(user, "/", "Clip", Media.Type.VIDEO);
        final FullViewBrowser full = openFullView(openMyAlbums(), 0);

        // the first photo moves into Trips, chosen from the user's albums
        shadowOf(full).clickMenuItem(R.id.menu_move_to_album);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount() == 1);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Trips", ((Album) choose.getListView().getAdapter().getItem(0)).getName());
        shadowOf(choose).clickOnItem(0);
        press(choose, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> albumMedia(user, "/Trips").size() == 1);
        assertEquals("First", albumMedia(user, "/Trips").get(0).getTitle());

        // the second photo is deleted
        waitUntil(() -> !full.findViewById(R.id.progress_wait_frame).isShown() && "Second".equals(text(full, R.id.fullview_title)));
        shadowOf(full).clickMenuItem(R.id.menu_delete);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> albumMedia(user, "/").size() == 1);
        assertEquals("Clip", albumMedia(user, "/").get(0).getTitle());

        // the video plays its mobile URL
        waitUntil(() -> !full.findViewById(R.id.progress_wait_frame).isShown() && "Clip".equals(text(full, R.id.fullview_title)));
        shadowOf(full).clickMenuItem(R.id.menu_play_video);
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, nextStarted(PlayVideoActivity.class)).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.video_view);
        assertEquals(video.getMobileVideoUrl(), shadowOf(view).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void aDownloadCancelledWhileItRunsStops() throws Exception {
        // a server that sends part of a large file, then the rest once the download is cancelled
        CountDownLatch requested = new CountDownLatch(1), cancelled = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[65536]);
            exchange.getResponseBody().flush();
            requested.countDown();
            try { cancelled.await(); } catch (InterruptedException e) { }
            for (int i = 0; i < 64; i++) exchange.getResponseBody().write(new byte[65536]);
            exchange.close();
        });
        server.start();
        Media media = new Media();
        media.setType(Media.Type.IMAGE);
        DownloadMediaTask task = new DownloadMediaTask(RuntimeEnvironment.getApplication(), media);
        task.execute("http://127.0.0.1:" + server.getAddress().getPort() + "/big.jpg");
        requested.await();
        task.cancel(true);
        cancelled.countDown();
        waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        server.stop(0);
        assertEquals(DownloadMediaTask.Reason.CANCELLED, task.getReason());
        // the auto uploads it suspended are resumed
        Intent resumed;
        while ((resumed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !"com.bellazo.android.UploadService.RESUME_AUTO_UPLOAD".equals(resumed.getAction())) { }
        assertTrue(resumed != null);
    }

    @Test
    public void aVideoTheServerAnswersWithAnErrorIsNotSaved() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html>Internal Server Error</html>".getBytes();
            exchange.sendResponseHeaders(500, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        DeviceMediaStore.install();
        Media media = new Media();
        media.setType(Media.Type.VIDEO);
        DownloadMediaTask task = new DownloadMediaTask(RuntimeEnvironment.getApplication(), media);
        task.execute("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4");
        waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        server.stop(0);
        assertEquals(DownloadMediaTask.Reason.IO_UNRECOVERABLE, task.getReason());
        // no gallery entry holds the error page
        try (Cursor videos = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, videos.getCount());
        }
    }

    /** The albums tab, signed in, its root album loaded. */
    static AlbumBrowser openMyAlbums() throws Exception {
        TabMain main = startMain();
        main.getTabHost().setCurrentTabByTag(TabMain.ALBUMS_TAB);
        final AlbumBrowser albums = (AlbumBrowser) main.getCurrentActivity();
        waitUntil(() -> albums.findViewById(R.id.album_contents_body).getVisibility() == View.VISIBLE);
        return albums;
    }

    /** A thumbnail tapped: the full-size viewer opens at it. */
    static FullViewBrowser openFullView(AlbumBrowser albums, int position) {
        GridView grid = (GridView) albums.findViewById(R.id.thumb_grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return Robolectric.buildActivity(FullViewBrowser.class, nextStarted(FullViewBrowser.class)).setup().get();
    }

    static Album root() {
        Album root = new Album();
        root.setPath("/");
        return root;
    }

    /** An album's media as the server has them (through the app's own API library). */
    static List<Media> albumMedia(User user, String path) throws Exception {
        Album album = new Album();
        album.setPath(path);
        AlbumStrategy strategy = new AlbumStrategy(user, album);
        PbApp.getApiService().execute(strategy);
        return strategy.getAlbum().getMedia();
    }

    static MenuItem contextItem(int id, final ListView list, final int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, position);
            }
        };
    }

    static String categoryName(Gallery gallery, int position) {
        return ((TypedFindStuffCategory) gallery.getAdapter().getItem(position)).getCategory().getName();
    }

    /** A user signed in through the app's own API library (a token of its own). */
    static User signIn(String name) throws Exception {
        return signIn(name, "secret1");
    }

    static User signIn(String name, String password) throws Exception {
        DirectLoginStrategy login = new DirectLoginStrategy(name, password);
        PbApp.getApiService().execute(login);
        return login.getUser();
    }

    /** A photo (a small PNG) or video put into the user's album through the app's own API library. */
    static Media upload(User user, String albumPath, String title, Media.Type type) throws Exception {
        Album album = new Album();
        album.setPath(albumPath);
        Media media = new Media();
        media.setName(type == Media.Type.VIDEO ? "clip.mp4" : "photo.png");
        media.setTitle(title);
        media.setType(type);
        UploadStrategy upload = new UploadStrategy(user, album, media);
        upload.setFileInputStream(new ByteArrayInputStream(DeviceMediaStore.picture("png", 0x1E88E5, 16, 16)));
        PbApp.getApiService().execute(upload);
        return upload.getMedia();
    }

    /** TabMain as the splash starts it. */
    static TabMain startMain() {
        return Robolectric.buildActivity(TabMain.class, new Intent(RuntimeEnvironment.getApplication(), TabMain.class)).setup().get();
    }

    /** A new account, made through the app's own API library. */
    static String register() throws Exception {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        UserRegistrationStrategy s = new UserRegistrationStrategy();
        s.setUsername(name);
        s.setPassword("secret1");
        s.setEmail(name + "@example.com");
        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MARCH, 15);
        s.setBirthday(birthday);
        s.setGender(UserRegistrationStrategy.Gender.FEMALE);
        s.setCountryCode("US");
        s.setTermsOfService(UserRegistrationStrategy.TOS.ACCEPTED);
        PbApp.getApiService().execute(s);
        return name;
    }

    static Intent nextStarted(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Presses a dialog's button (its click arrives through the main looper). */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String message(AlertDialog dialog) {
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    /** Runs the main looper (its clock going with the real one) until the condition holds: the server answers on other threads. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
