/*
 * Drives the app's album screens end to end under Robolectric, against accounts and data made
 * through PreviousVersionServer. setUp resets the app and registers a fresh account, and each test
 * signs in through the splash screen to the root activity, then reaches the library, an album's
 * grid, media detail, downloads or explore through menu picks and taps. Every activity controller
 * a helper builds goes through track, so tearDown can destroy them all in reverse order. After a
 * UI action the main looper is idled so posted work runs, and results that arrive from the server
 * are waited on with PreviousVersionApp.waitFor. The last test bypasses the screens and checks the
 * album cache's disk layer directly.
 */
package com.bellazo.android.previous;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.R;
import com.bellazo.android.activity.MediaDetailActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbFragmentActivityWithAdActionBanner;
import com.bellazo.android.activity.PbFragmentActivityWithoutAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.activity.SigninActivity;
import com.bellazo.android.activity.SplashActivity;
import com.bellazo.android.adapter.MediaDetailAdapter;
import com.bellazo.android.commons.api.service.PbDownloadService;
import com.bellazo.android.commons.cache.CacheKey;
import com.bellazo.android.commons.cache.CacheManager;
import com.bellazo.android.commons.cache.CacheResult;
import com.bellazo.android.commons.cache.CacheStrategy;
import com.bellazo.android.commons.util.StorageUtils;
import com.bellazo.android.dialog.CopyLinksDialogFragment;
import com.bellazo.android.dialog.PbShareDialog;
import com.bellazo.android.fragment.AlbumMediaViewFragment;
import com.bellazo.android.fragment.BrowseFragment;
import com.bellazo.android.fragment.BrowseSubcategoryFragment;
import com.bellazo.android.fragment.LibraryListFragment;
import com.bellazo.android.fragment.MenuListFragment;
import com.bellazo.android.testing.PreviousVersionApp;
import com.bellazo.android.testing.PreviousVersionServer;
import com.bellazo.api.client.model.category.Category;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumLinkCodes;
import com.bellazo.api.client.model.user.album.AlbumStats;
import com.bellazo.api.client.model.user.media.Media;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.bellazo.android.testing.PreviousVersionApp.app;
import static com.bellazo.android.testing.PreviousVersionApp.content;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The previous version's albums (part B): the library, album create, edit, move and delete, an
 * album's grid, media detail, sharing, downloads, explore and search, from SplashActivity, signed
 * in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviousVersionAlbumsTest {

    /**
     * Static and shared with the second account made in the explore test, so every address
     * registered while the class runs is unique: al1, al2, then ot3 and so on.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();
    /**
     * Every account gets this password, and each server call that acts for an account passes it
     * again.
     */
    private static final String PASSWORD = "secret1";

    /**
     * What register returned for this test's account; it is used to sign in, as the owner for
     * server-side albums and uploads, and as the owner id in the cache key.
     */
    private String user;
    /** The activities a test started: destroyed after it, so that their views fetch nothing during the next test. */
    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before registering, so every test starts from the same app state; the cache test
        // calls reset again in the middle of a test to start over as a new process would.
        PreviousVersionApp.reset();
        user = PreviousVersionServer.register("al" + ACCOUNTS.incrementAndGet() + "@example.com", PASSWORD);
    }

    @After
    public void tearDown() {
        // Walks from the last controller to the first, so a screen is torn down before the screen
        // that started it.
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                // A controller whose activity already finished itself, such as a create or edit
                // screen, can throw here; the exception is swallowed so the remaining controllers
                // are still destroyed.
                activities.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
    }

    /**
     * Every controller must pass through here, or its activity stays alive into the next test and
     * can still fetch.
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        activities.add(controller);
        return controller;
    }

    /** The activity the given one started last, started with that intent. */
    private <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call sees the next start in order,
        // and null means nothing was started since the last one taken.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        // Comparing the component class name makes a wrong screen fail here, with both names in
        // the message, rather than at a later cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume with the app's own intent,
        // so any extras it put there reach the screen.
        return track(Robolectric.buildActivity(type, intent).setup());
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** Signs in once, then starts the app from its splash screen, as a later start does. */
    private ActivityController<PbRootLevelFragmentActivity> signedIn() throws Exception {
        // The sign-in controller is tracked first; the activity startAgain builds with an empty
        // intent must itself start the root activity, or started fails.
        ActivityController<SigninActivity> signin = track(PreviousVersionApp.signIn(user));
        return started(track(PreviousVersionApp.startAgain(signin, new Intent())).get(), PbRootLevelFragmentActivity.class);
    }

    /** The user leaves the activity for another screen and comes back. */
    private static void leaveAndReturn(ActivityController<?> controller) {
        // Runs the full stop, restart and start cycle rather than only pause and resume, so the
        // screen's start and resume code runs again; tests use this to make a list reload after a
        // child screen changed data on the server.
        controller.pause().stop().restart().start().resume();
        // Lets the work posted during those lifecycle calls run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a root screen from the sliding menu. */
    private static Fragment openFromMenu(PbRootLevelFragmentActivity root, int item) {
        // The tests use menu position 1 for the library and 2 for explore.
        MenuListFragment menuList = (MenuListFragment) root.getSupportFragmentManager().findFragmentById(R.id.menu_list_fragment);
        ListView items = menuList.getListView();
        // The sliding menu is opened first, as a user would have to, before its row is clicked.
        root.getSlidingMenu().toggle();
        // getChildAt(item) uses the position as the child index, which holds only while the menu
        // list is scrolled to the top.
        items.performItemClick(items.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
        // content returns the fragment the root now shows, which callers cast to the screen they
        // expect.
        return content(root);
    }

    private static List<Album> albums(ListView list) {
        List<Album> albums = new ArrayList<>();
        // The adapter is checked on every turn, so before the list has an adapter this returns an
        // empty list instead of throwing, which lets wait conditions poll it early.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            albums.add((Album) list.getAdapter().getItem(i));
        }
        return albums;
    }

    private static Album album(ListView list, String title) {
        // Returns the first album with that title in list order, or null when none matches; the
        // title must not be null.
        for (Album a : albums(list)) if (title.equals(a.getTitle())) return a;
        return null;
    }

    /** The message of the alert shown last, unless it is a progress dialog. */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A progress dialog shown after an alert would otherwise hide the alert's message; null
        // covers both no dialog and a progress dialog.
        return dialog == null || dialog instanceof android.app.ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The create screen as the library's menu opens it, filled in and sent. */
    private PbFragmentActivityWithoutAd createAlbum(LibraryListFragment library, String name, String parentTitle)
            throws Exception {
        // Uses the same menu item id the library's action bar passes, so the create screen starts
        // with whatever intent the library builds.
        library.onActionBarMenuItemSelected(new RoboMenuItem(R.id.menu_create_album));
        PbFragmentActivityWithoutAd create = next(library.getActivity(), PbFragmentActivityWithoutAd.class);
        Spinner parent = create.findViewById(R.id.create_album_in_dropdown);
        // The parent dropdown gets its adapter only after the album list loads, so the selection
        // is made only once the adapter is present.
        PreviousVersionApp.waitFor(() -> parent.getAdapter() != null);
        // The loop does not break, so the last matching entry wins; with a null parentTitle that
        // is the last entry whose parent id is null.
        for (int i = 0; i < parent.getAdapter().getCount(); i++) {
            Album a = (Album) parent.getAdapter().getItem(i);
            if (parentTitle == null ? a.getParentId() == null : parentTitle.equals(a.getTitle())) parent.setSelection(i);
        }
        ((EditText) create.findViewById(R.id.album_name_edit_text)).setText(name);
        // The check mark lives in the action bar's custom view, not in the form layout.
        create.getActionBar().getCustomView().findViewById(R.id.check_mark_button).performClick();
        // Idling runs the screen's validation, which shows the empty-name alert or sends the
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        return create;
    }

    @Test
    public void theLibraryListsTheAlbumsAndCreatesAnAlbumAndASubAlbum() throws Exception {
        // Made on the server before sign-in, so the first library load already includes it.
        PreviousVersionServer.createAlbum(user, PASSWORD, "Pets", null);
        ActivityController<PbRootLevelFragmentActivity> controller = signedIn();
        PbRootLevelFragmentActivity root = controller.get();
        LibraryListFragment library = (LibraryListFragment) openFromMenu(root, 1);
        ListView list = library.getListView();
        PreviousVersionApp.waitFor(() -> album(list, "Pets") != null);
        // The first entry of the tree has no parent.
        assertNull(albums(list).get(0).getParentId());

        // an empty name is refused before anything is sent
        ShadowAlertDialog.reset();
        // A name of spaces only counts as empty: the alert is shown and the screen stays open.
        PbFragmentActivityWithoutAd refused = createAlbum(library, "   ", null);
        assertEquals(root.getString(R.string.album_create_edit_empty_name), dialogMessage());
        assertTrue(!refused.isFinishing());

        PbFragmentActivityWithoutAd trips = createAlbum(library, "Trips", null);
        // The create screen finishes only after the create succeeded, so finishing is the signal
        // to go on.
        PreviousVersionApp.waitFor(trips::isFinishing);
        PbFragmentActivityWithoutAd rome = createAlbum(library, "Rome", "Trips");
        PreviousVersionApp.waitFor(rome::isFinishing);

        // back on the library: the tree lists the sub-album under its parent
        leaveAndReturn(controller);
        PreviousVersionApp.waitFor(() -> album(list, "Rome") != null);
        List<Album> tree = albums(list);
        // The tree is flattened with each child right after its parent and one level deeper; for
        // example Trips at index 2, level 1, puts Rome at index 3, level 2.
        int trip = tree.indexOf(album(list, "Trips"));
        assertEquals("Rome", tree.get(trip + 1).getTitle());
        assertEquals(tree.get(trip).getId(), tree.get(trip + 1).getParentId());
        assertEquals(tree.get(trip).getLevel() + 1, tree.get(trip + 1).getLevel());
    }

    /** Picks an item of the library's long-press menu for the album of that title. */
    private static void albumMenu(LibraryListFragment library, int itemId, String title) {
        // Looks up the row position by title, which is -1 when the album is not listed.
        ListView list = library.getListView();
        int position = albums(list).indexOf(album(list, title));
        // No real long-press happens, so the item is given a menu info that carries the row
        // position, the form the fragment's context menu handler reads; the target view is null
        // and the id is the position.
        library.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAlbumIsEditedMovedAndDeleted() throws Exception {
        PreviousVersionServer.createAlbum(user, PASSWORD, "Trips", null);
        PreviousVersionServer.createAlbum(user, PASSWORD, "Pets", null);
        ActivityController<PbRootLevelFragmentActivity> controller = signedIn();
        LibraryListFragment library = (LibraryListFragment) openFromMenu(controller.get(), 1);
        ListView list = library.getListView();
        PreviousVersionApp.waitFor(() -> album(list, "Pets") != null);

        // edit: name, description and privacy; a new name is confirmed first
        albumMenu(library, R.id.edit, "Pets");
        // The edit screen starts asynchronously after the menu pick; peek waits for its intent
        // without consuming it, so next still finds it.
        PreviousVersionApp.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        PbFragmentActivityWithoutAd edit = next(controller.get(), PbFragmentActivityWithoutAd.class);
        ((EditText) edit.findViewById(R.id.album_name_edit_text)).setText("Cats");
        ((EditText) edit.findViewById(R.id.album_description_edit_text)).setText("Whiskers");
        ((Spinner) edit.findViewById(R.id.album_privacy_dropdown)).setSelection(1);
        edit.getActionBar().getCustomView().findViewById(R.id.check_mark_button).performClick();
        // A new name brings up a confirmation alert, and its positive button lets the save go on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PreviousVersionApp.waitFor(edit::isFinishing);
        leaveAndReturn(controller);
        PreviousVersionApp.waitFor(() -> album(list, "Cats") != null);
        assertEquals("Whiskers", album(list, "Cats").getDescription());
        assertEquals("private", album(list, "Cats").getPrivacy());

        // move it into another album
        albumMenu(library, R.id.move, "Cats");
        PbFragmentActivityWithoutAd move = next(controller.get(), PbFragmentActivityWithoutAd.class);
        ListView targets = move.findViewById(android.R.id.list);
        PreviousVersionApp.waitFor(() -> album(targets, "Trips") != null);
        int trips = albums(targets).indexOf(album(targets, "Trips"));
        // ListView children cover only the visible rows, so the child index is the adapter
        // position minus the first visible position.
        targets.getChildAt(trips - targets.getFirstVisiblePosition()).performClick();
        move.findViewById(R.id.move_button).performClick();
        // Moving asks for confirmation; the positive button sends the move.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PreviousVersionApp.waitFor(move::isFinishing);
        leaveAndReturn(controller);
        // Waits until Cats is listed again and its parent id is that of Trips, which shows the
        // move reached the server and was reloaded.
        PreviousVersionApp.waitFor(() -> album(list, "Cats") != null
                && album(list, "Trips").getId().equals(album(list, "Cats").getParentId()));

        // delete the album it moved into: both go
        albumMenu(library, R.id.delete, "Trips");
        // Deleting asks for confirmation first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PreviousVersionApp.waitFor(() -> album(list, "Trips") == null && album(list, "Pets") == null);
        assertNull(album(list, "Cats"));
    }

    /** Opens the album of that title from the library: its grid, as the library starts it. */
    private ActivityController<PbFragmentActivityWithAdActionBanner> openAlbum(String title) throws Exception {
        ActivityController<PbRootLevelFragmentActivity> controller = signedIn();
        LibraryListFragment library = (LibraryListFragment) openFromMenu(controller.get(), 1);
        ListView list = library.getListView();
        PreviousVersionApp.waitFor(() -> album(list, title) != null);
        int position = albums(list).indexOf(album(list, title));
        // A null view is enough for the library's item click; the album's grid is then started
        // from the root activity.
        list.performItemClick(null, position, position);
        return started(controller.get(), PbFragmentActivityWithAdActionBanner.class);
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.album_media_gridview);
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            titles.add(((Media) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Turns on the grid's selection mode from the menu and taps the photos of those titles. */
    private static ActionMode select(AlbumMediaViewFragment fragment, int menuItem, String... titles) throws Exception {
        fragment.onActionBarMenuItemSelected(new RoboMenuItem(menuItem));
        GridView grid = grid(fragment.getActivity());
        shadowOf(Looper.getMainLooper()).idle();
        for (String title : titles) {
            int position = titles(grid).indexOf(title);
            // The child index is the position minus the first visible position, so a title that is
            // not shown gives no cell.
            View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
            grid.performItemClick(cell, position, position);
        }
        // The action mode is read from the fragment's private mActionMode field by reflection,
        // since the mode menu has to be reached to pick move, delete or share; it is null if no
        // mode was started.
        Field mode = AlbumMediaViewFragment.class.getDeclaredField("mActionMode");
        mode.setAccessible(true);
        return (ActionMode) mode.get(fragment);
    }

    @Test
    public void anAlbumsGridShowsItsPhotosAndMovesAndDeletesSelectedOnes() throws Exception {
        long beach = PreviousVersionServer.createAlbum(user, PASSWORD, "Beach", null);
        PreviousVersionServer.createAlbum(user, PASSWORD, "Best", null);
        // The three photos go into Beach, so its grid starts with exactly three cells.
        for (String title : new String[] {"Sand", "Sea", "Sun"}) PreviousVersionServer.upload(user, PASSWORD, title, beach);
        ActivityController<PbFragmentActivityWithAdActionBanner> album = openAlbum("Beach");
        AlbumMediaViewFragment fragment = (AlbumMediaViewFragment) content(album.get());
        GridView grid = grid(album.get());
        PreviousVersionApp.waitFor(() -> titles(grid).size() == 3);
        assertTrue(titles(grid).containsAll(Arrays.asList("Sand", "Sea", "Sun")));

        // select two and move them to another album
        ActionMode mode = select(fragment, R.id.menu_move_delete_photos, "Sand", "Sea");
        // The move item is shown in the mode's menu once photos are selected.
        assertTrue(mode.getMenu().findItem(R.id.menu_move_photos).isVisible());
        mode.getMenu().performIdentifierAction(R.id.menu_move_photos, 0);
        // Move targets open in a separate activity started from the album screen.
        PbFragmentActivityWithAd move = next(album.get(), PbFragmentActivityWithAd.class);
        ListView targets = move.findViewById(android.R.id.list);
        PreviousVersionApp.waitFor(() -> album(targets, "Best") != null);
        int best = albums(targets).indexOf(album(targets, "Best"));
        targets.performItemClick(null, best, best);
        // The positive button confirms the move to Best.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PreviousVersionApp.waitFor(move::isFinishing);
        leaveAndReturn(album);
        // Only the unselected photo is left in Beach after the grid reloads.
        PreviousVersionApp.waitFor(() -> titles(grid).equals(Arrays.asList("Sun")));

        // delete one
        mode = select(fragment, R.id.menu_move_delete_photos, "Sun");
        // The same mode menu also holds delete, which asks for confirmation before it sends.
        mode.getMenu().performIdentifierAction(R.id.menu_delete_photos, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PreviousVersionApp.waitFor(() -> titles(grid).isEmpty());
        // With no media left, the grid's empty-state layout is shown.
        assertEquals(View.VISIBLE, album.get().findViewById(R.id.album_media_empty_state_layout).getVisibility());
    }

    /** An app on the device that takes photos shared to it. */
    private static ComponentName shareTarget(String action) {
        // Registers an activity the package manager will resolve for the given action with the
        // default category and any image type, so the app offers it as a share target.
        ComponentName target = new ComponentName("com.example.share", "com.example.share.ShareActivity");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(target, filter);
        return target;
    }

    @Test
    public void selectedPhotosAreSharedTogether() throws Exception {
        long best = PreviousVersionServer.createAlbum(user, PASSWORD, "Best", null);
        PreviousVersionServer.upload(user, PASSWORD, "Sand", best);
        PreviousVersionServer.upload(user, PASSWORD, "Sea", best);
        ComponentName target = shareTarget(Intent.ACTION_SEND_MULTIPLE);
        ActivityController<PbFragmentActivityWithAdActionBanner> album = openAlbum("Best");
        AlbumMediaViewFragment fragment = (AlbumMediaViewFragment) content(album.get());
        PreviousVersionApp.waitFor(() -> titles(grid(album.get())).size() == 2);

        ActionMode mode = select(fragment, R.id.menu_share_multiple_photos, "Sand", "Sea");
        MenuItem app = null;
        // The share submenu item is looked up by the id "Share_Submenu".hashCode(); its app items
        // are matched on the activity class name, which the test expects as each item's title.
        SubMenu apps = mode.getMenu().findItem("Share_Submenu".hashCode()).getSubMenu();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.getItem(i).getTitle().toString().equals(target.getClassName())) app = apps.getItem(i);
        }
        assertNotNull("the share app is offered", app);
        mode.getMenu().performIdentifierAction(app.getItemId(), 0);
        // The photos are downloaded before the share intent starts, so the start is waited for.
        PreviousVersionApp.waitFor(() -> shadowOf(album.get()).peekNextStartedActivity() != null);

        // the photos are downloaded and handed to the app in one intent, with their links in the text
        Intent shared = shadowOf(album.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        assertEquals(target, shared.getComponent());
        ArrayList<Uri> files = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // Each shared file must exist on disk and be non-empty, which shows the download finished
        // first.
        for (Uri file : files) assertTrue(new File(file.getPath()).length() > 0);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Sand"));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Sea"));
    }

    /** Taps the full-screen pager at that x position. */
    private static void tap(View view, float x) {
        // Down and up share the same down time, 50 ms apart, at the view's vertical middle, so the
        // pair reads as a tap and not a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the share dialog from the detail screen's footer and picks the option with that label. */
    private void share(MediaDetailActivity detail, String option) throws Exception {
        detail.findViewById(R.id.media_details_share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog is found by the tag equal to its class's simple name.
        PbShareDialog dialog = (PbShareDialog) detail.getSupportFragmentManager().findFragmentByTag(PbShareDialog.class.getSimpleName());
        ListView options = dialog.getView().findViewById(R.id.detail_share_dialog_list);
        PreviousVersionApp.waitFor(() -> options.getAdapter() != null);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // The options are ResolveInfo entries, matched on the label the package manager loads
            // for them.
            ResolveInfo info = (ResolveInfo) options.getAdapter().getItem(i);
            if (info.loadLabel(detail.getPackageManager()).toString().equals(option)) {
                options.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No option with that label means the dialog did not offer it.
        throw new AssertionError(option + " is not offered");
    }

    @Test
    public void aPhotoOpensFullScreenPagesIsEditedSharedAndItsLinksCopied() throws Exception {
        long trip = PreviousVersionServer.createAlbum(user, PASSWORD, "Trip", null);
        PreviousVersionServer.upload(user, PASSWORD, "One", trip);
        PreviousVersionServer.upload(user, PASSWORD, "Two", trip);
        ComponentName target = shareTarget(Intent.ACTION_SEND);
        ActivityController<PbFragmentActivityWithAdActionBanner> album = openAlbum("Trip");
        GridView grid = grid(album.get());
        PreviousVersionApp.waitFor(() -> titles(grid).size() == 2);
        int first = titles(grid).indexOf("One");
        grid.performItemClick(grid.getChildAt(first), first, first);
        MediaDetailActivity detail = next(album.get(), MediaDetailActivity.class);
        ViewPager pager = detail.findViewById(R.id.mediapager);
        TextView number = detail.findViewById(R.id.imagenumber);
        // The pager's adapter is set once the album's media has loaded.
        PreviousVersionApp.waitFor(() -> pager.getAdapter() != null);
        // The pager opens at the grid position of the tapped photo.
        assertEquals(first, pager.getCurrentItem());

        // a tap by the right edge pages to the next photo
        tap(pager, pager.getWidth() - 10);
        assertEquals(first + 1, pager.getCurrentItem());
        // The counter shows the one-based position out of the total: the second of two photos.
        assertEquals("2 of 2", number.getText().toString());

        // info, then edit its title and description
        detail.findViewById(R.id.media_details_info_button).performClick();
        // Waits for a showing alert that is not a progress dialog, since loading can show one
        // first.
        PreviousVersionApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The info dialog's positive button opens the edit screen for the current photo.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PbFragmentActivityWithoutAd edit = next(detail, PbFragmentActivityWithoutAd.class);
        EditText title = edit.findViewById(R.id.media_edit_name_text);
        // The edit form is filled with the current title of the photo now shown, the second one.
        assertEquals("Two", title.getText().toString());
        title.setText("Two at sunset");
        ((EditText) edit.findViewById(R.id.media_edit_description_text)).setText("The last one");
        edit.getActionBar().getCustomView().findViewById(R.id.check_mark_button).performClick();
        PreviousVersionApp.waitFor(edit::isFinishing);
        // Clears the old info dialog, so the next wait can only match the one shown after the
        // edit.
        ShadowAlertDialog.reset();
        detail.findViewById(R.id.media_details_info_button).performClick();
        PreviousVersionApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Two at sunset", ((TextView) info.findViewById(R.id.media_info_title)).getText().toString());
        assertEquals("The last one", ((TextView) info.findViewById(R.id.media_info_description)).getText().toString());
        info.dismiss();

        // share it to an app: the photo goes as a file, its link in the text
        share(detail, target.getClassName());
        Intent shared = shadowOf(detail).getNextStartedActivity();
        assertEquals(target, shared.getComponent());
        // A single share carries the photo as one file in EXTRA_STREAM.
        Uri file = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(file.getPath()).length() > 0);
        Media two = ((MediaDetailAdapter) pager.getAdapter()).getMediaForPosition(first + 1);
        // The text holds the detail link of the photo now shown, taken from the pager's adapter.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(two.getLinkcodes().getDetailUrl()));

        // copy its links: a tap on one puts it on the clipboard
        share(detail, detail.getString(R.string.share_dialog_copy_link));
        // The copy-links dialog is a framework DialogFragment, so it is found through
        // getFragmentManager and not the support fragment manager.
        android.app.DialogFragment links = (android.app.DialogFragment) detail.getFragmentManager()
                .findFragmentByTag(CopyLinksDialogFragment.class.getSimpleName());
        TextView direct = links.getDialog().findViewById(R.id.copy_link_direct_link);
        assertEquals(two.getLinkcodes().getImageUrl(), direct.getText().toString());
        // The screen's comment says a tap on a link puts it on the clipboard; here that is done by
        // giving the link view focus.
        direct.requestFocus();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(two.getLinkcodes().getImageUrl(), clipboard.getText().toString());
    }

    /** Runs the download service with the intent the app started it with, as the system would. */
    private static void runDownloadService() {
        // Services other than the download service are taken and dropped until it turns up, so a
        // service the app started earlier cannot hide it.
        Intent intent = shadowOf(app()).getNextStartedService();
        while (intent != null && !PbDownloadService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedService();
        }
        assertNotNull("the download service was not started", intent);
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and given one start command, with flags 0 and start id 1.
        Robolectric.buildService(PbDownloadService.class, intent).create().startCommand(0, 1);
    }

    /** The notification shown with that title, if any. */
    private static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing title into the text "null", so a notification without
            // a title never matches a real one.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
        }
        return null;
    }

    private static File[] files(File dir) {
        // listFiles returns null when the folder does not exist; this returns an empty array then,
        // and the filter leaves out subfolders.
        File[] files = dir.listFiles(File::isFile);
        return files == null ? new File[0] : files;
    }

    @Test
    public void aPhotoIsSavedAndAWholeAlbumDownloadedToTheDevice() throws Exception {
        long trip = PreviousVersionServer.createAlbum(user, PASSWORD, "Trip", null);
        PreviousVersionServer.upload(user, PASSWORD, "One", trip);
        PreviousVersionServer.upload(user, PASSWORD, "Two", trip);
        ActivityController<PbFragmentActivityWithAdActionBanner> album = openAlbum("Trip");
        AlbumMediaViewFragment fragment = (AlbumMediaViewFragment) content(album.get());
        GridView grid = grid(album.get());
        PreviousVersionApp.waitFor(() -> titles(grid).size() == 2);
        String done = app().getString(R.string.notification_download_success_title);

        // the whole album, into a folder of its name
        fragment.onActionBarMenuItemSelected(new RoboMenuItem(R.id.menu_download_album));
        runDownloadService();
        // Album downloads go into a folder named after the album.
        File albumDir = StorageUtils.getMediaDownloadDir(app(), "Trip");
        // The success notification marks the end of the download, so the files are counted only
        // after it.
        PreviousVersionApp.waitFor(() -> notification(done) != null);
        assertEquals(2, files(albumDir).length);
        // Each saved file must equal, byte for byte, the PNG the server serves.
        for (File file : files(albumDir)) assertArrayEquals(PreviousVersionServer.PNG, Files.readAllBytes(file.toPath()));

        // one photo, from its share dialog
        int first = titles(grid).indexOf("One");
        grid.performItemClick(grid.getChildAt(first), first, first);
        MediaDetailActivity detail = next(album.get(), MediaDetailActivity.class);
        PreviousVersionApp.waitFor(() -> ((ViewPager) detail.findViewById(R.id.mediapager)).getAdapter() != null);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the album download's success notification, so the next wait can only end on the
        // single photo's own notification.
        manager.cancelAll();
        share(detail, detail.getString(R.string.share_dialog_save_to_phone));
        runDownloadService();
        PreviousVersionApp.waitFor(() -> notification(done) != null);
        // A single photo is saved in the base download folder; files counts only files, so the
        // Trip folder does not add to the count.
        File photoDir = StorageUtils.getMediaDownloadDir(app());
        assertEquals(1, files(photoDir).length);
        assertArrayEquals(PreviousVersionServer.PNG, Files.readAllBytes(files(photoDir)[0].toPath()));
    }

    private static List<String> categoryNames(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((Category) grid.getAdapter().getItem(i)).getCategoryName());
        }
        return names;
    }

    @Test
    public void exploreListsCategoriesAndSubcategoriesAndASearchShowsMatchingPublicMedia() throws Exception {
        // A second account owns the media explore and search show; the signed-in account has none.
        String other = PreviousVersionServer.register("ot" + ACCOUNTS.incrementAndGet() + "@example.com", PASSWORD);
        PreviousVersionServer.upload(other, PASSWORD, "Funny cat");
        // A photo in a private album must not show up in search.
        long hidden = PreviousVersionServer.createAlbum(other, PASSWORD, "Hidden", null);
        PreviousVersionServer.setPrivacy(other, PASSWORD, hidden, "private");
        PreviousVersionServer.upload(other, PASSWORD, "Secret cat", hidden);
        PreviousVersionServer.upload(other, PASSWORD, "Dog");
        PreviousVersionServer.upload(other, PASSWORD, "Mountain landscape");
        ActivityController<PbRootLevelFragmentActivity> controller = signedIn();
        PbRootLevelFragmentActivity root = controller.get();
        assertTrue(openFromMenu(root, 2) instanceof BrowseFragment);
        GridView categories = root.findViewById(R.id.browse_gridview);
        PreviousVersionApp.waitFor(() -> categoryNames(categories).size() == 3);
        // The server returns exactly these three top-level categories in this order.
        assertEquals(Arrays.asList("Nature", "People", "Funny"), categoryNames(categories));

        // a category with subcategories opens them
        categories.getChildAt(0).findViewById(R.id.browse_item_thumb).performClick();
        PbFragmentActivityWithAd nature = next(root, PbFragmentActivityWithAd.class);
        assertTrue(content(nature) instanceof BrowseSubcategoryFragment);
        GridView subcategories = nature.findViewById(R.id.browse_gridview);
        PreviousVersionApp.waitFor(() -> categoryNames(subcategories).size() == 2);
        assertEquals(Arrays.asList("Animals", "Landscapes"), categoryNames(subcategories));
        // The subcategory screen is titled with the parent category's name.
        assertEquals("Nature", nature.getTitle().toString());
        // a subcategory shows the public media of its kind
        subcategories.getChildAt(1).findViewById(R.id.browse_item_thumb).performClick();
        PbFragmentActivityWithAd landscapes = next(nature, PbFragmentActivityWithAd.class);
        PreviousVersionApp.waitFor(() -> !titles(grid(landscapes)).isEmpty());
        // Mountain landscape is the only upload that falls under Landscapes.
        assertEquals(Arrays.asList("Mountain landscape"), titles(grid(landscapes)));

        // a search from the action bar shows the public media that match
        RoboMenu menu = new RoboMenu(root);
        root.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.browse_menu_search).getActionView();
        // Submitting the query, the second argument, is what starts the results screen.
        search.setQuery("cat", true);
        PbFragmentActivityWithAd results = next(root, PbFragmentActivityWithAd.class);
        assertTrue(content(results) instanceof AlbumMediaViewFragment);
        PreviousVersionApp.waitFor(() -> !titles(grid(results)).isEmpty());
        // Secret cat also contains "cat" but sits in a private album, and Dog does not match, so
        // one result is left.
        assertEquals(Arrays.asList("Funny cat"), titles(grid(results)));
    }

    /** An album as the server lists it for the library (with its stats and link codes). */
    private Album listedAlbum(long id, Long parent, String title, String privacy) {
        Album album = new Album();
        album.setId(id);
        album.setParentId(parent);
        album.setOwnerId(user);
        album.setTitle(title);
        album.setPrivacy(privacy);
        album.setCreationDate(new Date());
        AlbumStats stats = new AlbumStats();
        stats.setImageCount(3);
        album.setStats(stats);
        AlbumLinkCodes links = new AlbumLinkCodes();
        links.setDetailUrl("http://example.com/" + id);
        album.setLinkcodes(links);
        return album;
    }

    @Test
    public void cachedAlbumListsOutliveTheProcessOnDisk() throws Exception {
        // The key names the collection of albums whose owner id is this user, with the remaining
        // key fields null.
        CacheKey key = new CacheKey(CacheKey.Quantity.COLLECTION, CacheKey.KeyField.ALBUM_OWNER_ID, user, null, null, null, null, null);
        CacheManager cache = CacheManager.getInstance(app());
        // The second album is the child of the first (parent id 10) and is private, so the
        // read-back can check parent, privacy and stats.
        cache.putAlbums(key, Arrays.asList(listedAlbum(10, null, user, "public"), listedAlbum(11, 10L, "Trips", "private")),
                CacheStrategy.BOTH);
        // The latch's countDown is queued as a disk write, and await is true only if it ran within
        // 5 seconds, so the test goes on only after that point in the queue.
        CountDownLatch written = new CountDownLatch(1);
        cache.queueDbCacheWrite(written::countDown);
        assertTrue(written.await(5, TimeUnit.SECONDS));

        // a new process: nothing in memory, the list comes back from the SQLite cache
        PreviousVersionApp.reset();
        CacheResult<List<Album>> cached = CacheManager.getInstance(app()).getAlbums(key);
        assertNotNull(cached);
        assertEquals(2, cached.getData().size());
        // The order of the read-back list is not checked, so Trips is picked by its id, 11.
        Album trips = cached.getData().get(0).getId() == 11L ? cached.getData().get(0) : cached.getData().get(1);
        assertEquals("Trips", trips.getTitle());
        assertEquals("private", trips.getPrivacy());
        assertEquals(Long.valueOf(10L), trips.getParentId());
        // The count was written as the image count, 3, and must read back as the media count.
        assertEquals(3, trips.getStats().getMediaCount());
    }
}
