package com.bellazo.android.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.ExclusiveOffersActivity;
import com.bellazo.android.GalleryImageSelection;
import com.bellazo.android.LandingActivity;
import com.bellazo.android.R;
import com.bellazo.android.TrashBox;
import com.bellazo.android.TutorialActivity;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.corehead.SmartMediaManager;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.service.ImageUploadService;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.StandIn;

import java.io.File;
import java.nio.file.Files;

import com.bellazo.android.service.PbBootBroadcastReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Part C's jobs, each started the way its code starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp", shadows = DeviceMediaStore.Scanner.class)
public class SmartLineTest {

    /** A media manager callback that fails the test on an error. */
    static SmartMediaManager.onMediaManagerCallback noError() {
        return new SmartMediaManager.onMediaManagerCallback() {
            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }

            @Override
            public void onComplete(String outFile) {
            }
        };
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File photo(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), jpg(color)).toFile();
    }

    static byte[] jpg(int color) throws Exception {
        return DeviceMediaStore.picture("jpg", color, 40, 30);
    }

    static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void tutorialPagesAndExclusiveOffersOpen() {
        Context app = RuntimeEnvironment.getApplication();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
                new Intent(app, TutorialActivity.class).setAction(TutorialActivity.FIRST_TIME_OPEN)).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.tutorial_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        tutorial.findViewById(R.id.TXT_NEXTBUTTON).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());

        ExclusiveOffersActivity offers = Robolectric.buildActivity(ExclusiveOffersActivity.class,
                new Intent(app, ExclusiveOffersActivity.class)).setup().get();
        idle();
        assertEquals("Exclusive Offers", offers.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, offers.findViewById(R.id.landing_activity_maincontainer_se).getVisibility());
    }

    @Test
    public void bootReceiverStartsTheUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SmartGallerySettingsPage", 0).edit().putBoolean("AutoBackup_enability", true).commit();
        // the system starts the receiver the manifest declares for BOOT_COMPLETED
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        String receiver = null;
        for (android.content.pm.ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(boot, 0)) {
            if (r.activityInfo.name.equals(PbBootBroadcastReceiver.class.getName())) receiver = r.activityInfo.name;
        }
        assertNotNull(receiver);
        try {
            ((android.content.BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, boot);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ImageUploadService.class.getName(), started.getComponent().getClassName());
        assertEquals(ImageUploadService.ACTION_UPLOAD_START, started.getAction());
    }

    /** Taps an item of the menu the screen builds in its toolbar. */
    static void menu(android.app.Activity screen, int item) {
        idle();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(item).isVisible());
        menu.performIdentifierAction(item, 0);
        idle();
    }

    /** The gallery's photos as its full screen pages through them, newest first. */
    static java.util.List<File> galleryPhotos() {
        java.util.List<File> photos = new java.util.ArrayList<>();
        for (String path : SmartApplication.getInstance().getFINAL_GALLERY_DATA()) photos.add(new File(path));
        return photos;
    }

    /** Opens the full screen of the gallery's newest photo. */
    static com.bellazo.android.FullScreenOfGalleryImage fullScreen(com.bellazo.android.fragments.MyGallery gallery) {
        laidOut(gallery.getView().findViewById(R.id.galleryview)).getChildAt(1).findViewById(R.id.image_main).performClick();
        return startedFrom(gallery.getActivity(), com.bellazo.android.FullScreenOfGalleryImage.class);
    }

    static void more(TrashBox box, int item) {
        box.findViewById(R.id.menu_more).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        confirm();
    }

    @Test
    public void trashRestoreOneRestoreAllAndEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // three gallery photos go to the trash from the full screen's menu, the shown one each time
        com.bellazo.android.FullScreenOfGalleryImage full = fullScreen(openGallery());
        java.util.List<File> photos = galleryPhotos();
        for (int i = 0; i < 3; i++) menu(full, R.id.move_to_trash);
        File trashDir = new File(com.bellazo.android.constance.SmartConstants.HIDDEN_URL_PATH_NEW_TRASH);
        assertEquals(3, trashDir.list().length);
        assertEquals(1, countExisting(photos.toArray(new File[0])));
        SmartDB db = new SmartDB(app);
        assertEquals(3, db.fetchTrashAll().size());

        TrashBox box = Robolectric.buildActivity(TrashBox.class, new Intent(app, TrashBox.class)).setup().get();
        idle();
        // the screen's own layout gives the list its room and More its width; no selection bar yet
        RecyclerView list = box.findViewById(R.id.trash_image_listing);
        assertTrue(list.getHeight() > 0);
        assertTrue(box.findViewById(R.id.menu_more).getWidth() > 0);
        assertEquals(View.GONE, box.findViewById(R.id.selection_header).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.no_data_found).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.image_main).performLongClick();
        box.findViewById(R.id.restore_selected).performClick();
        confirm();
        assertEquals(2, db.fetchTrashAll().size());
        assertEquals(2, trashDir.list().length);

        more(box, R.id.restore_all);
        assertEquals(0, db.fetchTrashAll().size());
        assertEquals(0, trashDir.list().length);
        assertEquals(4, countExisting(photos.toArray(new File[0])));

        // two photos of one name from two folders lie in the trash side by side and come back each to its folder
        File[] twins = {photo(new File(pictures(), "Camera"), "twin.jpg", 0xff0000), photo(new File(pictures(), "Saved"), "twin.jpg", 0x0000ff)};
        for (File twin : twins) new SmartMediaManager(app).moveToTrash(twin.getAbsolutePath(), "Camera", noError());
        idle();
        assertEquals(2, trashDir.list().length);
        box = Robolectric.buildActivity(TrashBox.class, new Intent(app, TrashBox.class)).setup().get();
        idle();
        more(box, R.id.restore_all);
        org.junit.Assert.assertArrayEquals(jpg(0xff0000), Files.readAllBytes(twins[0].toPath()));
        org.junit.Assert.assertArrayEquals(jpg(0x0000ff), Files.readAllBytes(twins[1].toPath()));

        // the full screen's last photo goes too, and the full screen closes
        menu(full, R.id.move_to_trash);
        assertTrue(full.isFinishing());
        box = Robolectric.buildActivity(TrashBox.class, new Intent(app, TrashBox.class)).setup().get();
        idle();
        more(box, R.id.empty_rbin);
        assertEquals(0, db.fetchTrashAll().size());
        assertEquals(0, trashDir.list().length);
    }

    private static void keys(String digits) {
        android.app.Dialog keypad = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (char d : digits.toCharArray()) {
            int id = keypad.getContext().getResources().getIdentifier("vault_" + d, "id", keypad.getContext().getPackageName());
            keypad.findViewById(id).performClick();
        }
        idle();
    }

    static void press(int button) {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static void nameAlbum(String name) {
        press(DialogInterface.BUTTON_POSITIVE);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.main_input)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void vaultPasscodeGuardsTheVaultAndPhotosMoveInAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the vault tutorial hands on to the landing screen, which has the passcode made, then opens the vault
        com.bellazo.android.VoultTutorial tutorial = Robolectric.buildActivity(com.bellazo.android.VoultTutorial.class,
                new Intent(app, com.bellazo.android.VoultTutorial.class)).setup().get();
        tutorial.findViewById(R.id.CARD_NEXTBUTTON).performClick();
        ActivityController<LandingActivity> landing = openGallery(shadowOf(tutorial).getNextStartedActivity());
        keys("1234");
        keys("1234");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1234", SmartApplication.getInstance().getVaultPassword());
        startedFrom(landing.get(), com.bellazo.android.VaultActivity.class);

        // the newest gallery photo goes into a new vault album "Private" from its full screen
        java.util.List<File> photos = galleryPhotos();
        menu(fullScreen(gallery(landing.get())), R.id.move_to_vault);
        nameAlbum("Private");
        assertFalse(photos.get(0).exists());
        // two photos selected in the device album (opened as AlbumAdapter opens it) go there too
        com.bellazo.android.AlbumDetailsActivity album = Robolectric.buildActivity(com.bellazo.android.AlbumDetailsActivity.class,
                new Intent(app, com.bellazo.android.AlbumDetailsActivity.class).putExtra("ALBUM_NAME", "Camera")
                        .putExtra("ALBUM_ID", "" + photos.get(0).getParent().toLowerCase().hashCode())).setup().get();
        RecyclerView grid = laidOut(album.findViewById(R.id.album_details_grid));
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(R.id.image_main).performLongClick();
        grid.getChildAt(1).findViewById(R.id.image_main).performClick();
        assertEquals("2 selected", album.getSupportActionBar().getTitle().toString());
        menu(album, R.id.move_to_vault);
        laidOut(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.albuml_listing_dlog)).getChildAt(0).findViewById(R.id.albumname_).performClick();
        idle();
        assertEquals(1, laidOut(album.findViewById(R.id.album_details_grid)).getAdapter().getItemCount());
        assertEquals(1, countExisting(photos.toArray(new File[0])));
        // and a video, as the full screens move it
        File clip = photo(new File(pictures(), "Camera"), "clip.mp4", 0);
        new SmartMediaManager(app).moveToVault(clip.getAbsolutePath(), "Private", noError());
        idle();

        // opened again, the vault asks for the passcode and refuses a wrong one
        tutorial = Robolectric.buildActivity(com.bellazo.android.VoultTutorial.class, new Intent(app, com.bellazo.android.VoultTutorial.class)).setup().get();
        tutorial.findViewById(R.id.CARD_NEXTBUTTON).performClick();
        landing.newIntent(shadowOf(tutorial).getNextStartedActivity());
        keys("9999");
        assertEquals("Invalid Passcode", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(landing.get()).getNextStartedActivity());
        for (int i = 0; i < 4; i++) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.vault_delete).performClick();
        keys("1234");
        com.bellazo.android.VaultActivity vault = startedFrom(landing.get(), com.bellazo.android.VaultActivity.class);
        com.bellazo.android.fragments.VaultFragmentAll all =
                (com.bellazo.android.fragments.VaultFragmentAll) vault.getSupportFragmentManager().findFragmentById(R.id.vault_container);
        assertEquals(View.GONE, all.getView().findViewById(R.id.no_data_found).getVisibility());
        RecyclerView hidden = laidOut(all.getView().findViewById(R.id.vault_image_listing));
        assertEquals(4, hidden.getAdapter().getItemCount());

        // the video's cell draws its mark; full screen, paged from the one tapped; the video plays
        assertNotNull(((android.widget.ImageView) hidden.getChildAt(3).findViewById(R.id.video_player)).getDrawable());
        hidden.getChildAt(3).findViewById(R.id.image_main).performClick();
        com.bellazo.android.FullScreenVIewOFLockedImages locked = startedFrom(vault, com.bellazo.android.FullScreenVIewOFLockedImages.class);
        idle();
        assertEquals(3, ((ViewPager) locked.findViewById(R.id.full_screen_pager)).getCurrentItem());
        for (androidx.fragment.app.Fragment page : locked.getSupportFragmentManager().getFragments()) {
            View shown = page.getView(); // the pages (and Glide's own fragment, which has none)
            if (shown != null && shown.findViewById(R.id.isVideo).getVisibility() == View.VISIBLE) shown.findViewById(R.id.main_image).performClick();
        }
        android.widget.VideoView video = startedFrom(locked, com.bellazo.android.VideoPlayerActivity.class).findViewById(R.id.video_view);
        assertEquals(new SmartDB(app).fetchVaultAll().get(3).getImageTrashUrl(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        // one photo, selected (the toolbar counts it), moves to a new vault album "Other", which the albums list opens
        hidden.getChildAt(0).findViewById(R.id.image_main).performLongClick();
        assertEquals("1 selected", vault.getSupportActionBar().getTitle().toString());
        menu(vault, R.id.vault_move);
        nameAlbum("Other");
        menu(vault, R.id.vault_albums);
        RecyclerView albums = laidOut(vault.findViewById(R.id.main_album_vault));
        assertEquals(2, albums.getAdapter().getItemCount());
        albums.getChildAt(0).performClick();
        com.bellazo.android.VaultAlbumDetails other = startedFrom(vault, com.bellazo.android.VaultAlbumDetails.class);
        assertEquals("Other", other.getSupportActionBar().getTitle().toString());
        assertEquals(1, laidOut(other.findViewById(R.id.album_details_grid)).getAdapter().getItemCount());

        // back in all of the vault, that photo is restored to the device
        vault.onBackPressed();
        idle();
        all = (com.bellazo.android.fragments.VaultFragmentAll) vault.getSupportFragmentManager().findFragmentById(R.id.vault_container);
        laidOut(all.getView().findViewById(R.id.vault_image_listing)).getChildAt(0).findViewById(R.id.image_main).performLongClick();
        menu(vault, R.id.vault_restore);
        assertTrue(photos.get(0).exists());
        assertEquals(3, new SmartDB(app).fetchVaultAll().size());
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue(done.call());
    }

    static long noonOf(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** The header rows a grid shows, each a day, month or year. */
    static java.util.List<String> headers(RecyclerView list) {
        java.util.List<String> h = new java.util.ArrayList<>();
        RecyclerView.Adapter<?> a = list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            if (a.getItemViewType(i) == 1) h.add(((com.lb.recyclerview_fast_scroller.RecyclerViewFastScroller.BubbleTextGetter) a).getTextToShowInBubble(i));
        }
        return h;
    }

    /** Four device photos: two on one day, one later that month, one in January; the landing screen loads them. */
    static com.bellazo.android.fragments.MyGallery openGallery() throws Exception {
        return gallery(openGallery(new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class)).get());
    }

    static com.bellazo.android.fragments.MyGallery gallery(LandingActivity landing) {
        return (com.bellazo.android.fragments.MyGallery) landing.getSupportFragmentManager().getFragments().get(0);
    }

    /** The landing screen opened by that intent, once its gallery has loaded the four photos. */
    static ActivityController<LandingActivity> openGallery(Intent intent) throws Exception {
        StandIn.start();
        DeviceMediaStore.install();
        DeviceMediaStore.addPhoto("jan.jpg", jpg(0xff0000), noonOf(2019, 1, 10));
        DeviceMediaStore.addPhoto("mar5a.jpg", jpg(0x00ff00), noonOf(2019, 3, 5));
        DeviceMediaStore.addPhoto("mar5b.jpg", jpg(0x0000ff), noonOf(2019, 3, 5) + 3600);
        DeviceMediaStore.addPhoto("mar20.jpg", jpg(0x888888), noonOf(2019, 3, 20));
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class, intent).setup();
        final com.bellazo.android.fragments.MyGallery gallery = gallery(landing.get());
        // the loader fills the lists on its own thread and shows the grid once it hands them over
        final RecyclerView grid = gallery.getView().findViewById(R.id.galleryview);
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 7);
        return landing;
    }

    @Test
    public void galleryShowsDevicePhotosByDayMonthAndYear() throws Exception {
        com.bellazo.android.fragments.MyGallery gallery = openGallery();
        RecyclerView grid = gallery.getView().findViewById(R.id.galleryview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(java.util.Arrays.asList("Mar 20, 2019", "Mar 05, 2019", "Jan 10, 2019"), headers(grid));
        gallery.moveToMonth();
        assertEquals(java.util.Arrays.asList("Mar 2019", "Jan 2019"), headers(grid));
        assertEquals(6, grid.getAdapter().getItemCount());
        gallery.moveToYear();
        assertEquals(java.util.Arrays.asList("2019"), headers(grid));
        assertEquals(5, grid.getAdapter().getItemCount());
        // a long press selects: the header's tick is a tick's size beside the date, the pressed photo is tinted
        int headerHeight = laidOut(grid).getChildAt(0).getHeight();
        grid.getChildAt(1).findViewById(R.id.image_main).performLongClick();
        View tick = laidOut(grid).getChildAt(0).findViewById(R.id.selection_point_header);
        assertEquals(View.VISIBLE, tick.getVisibility());
        assertEquals(tick.getHeight(), tick.getWidth());
        assertEquals(headerHeight, grid.getChildAt(0).getHeight());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.selection_overlay).getVisibility());
        assertNotNull(grid.getChildAt(1).findViewById(R.id.selection_overlay).getBackground());
    }

    @Test
    public void galleryKeepsItsListWhileTheDataTaskRebuildsIt() throws Exception {
        com.bellazo.android.fragments.MyGallery gallery = openGallery();
        RecyclerView grid = gallery.getView().findViewById(R.id.galleryview);
        android.database.Cursor media = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.MediaStore.Files.getContentUri("external"), new String[]{"date_modified", "_data", "media_type", "parent"},
                "media_type=1 OR media_type=3", null, "date_modified DESC");
        gallery.new MakingMaindata(media).execute();
        // the task adds to the shared day list off the main thread; the grid's list changes only when the task hands it over
        for (int i = 0; i < 200 && SmartApplication.getInstance().getFINAL_DAY().size() < 14; i++) Thread.sleep(50);
        assertEquals(7, grid.getAdapter().getItemCount());
        idle();
        assertEquals(14, grid.getAdapter().getItemCount());
    }

    @Test
    public void galleryLoaderReportsARefusedQuery() throws Exception {
        // the media store refuses the query, as without the storage permission
        Context refused = new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public android.content.ContentResolver getContentResolver() {
                throw new SecurityException("Permission Denial: reading MediaProvider");
            }
        };
        final boolean[] error = {false};
        new com.bellazo.android.helper.BodhiLoadMainDataAsynctask(refused, new com.bellazo.android.helper.BodhiListenerForAsync() {
            @Override
            public void progressDone(java.util.LinkedList<String> valueSet) {
            }

            @Override
            public void isResuming(boolean status) {
            }

            @Override
            public void onError() {
                error[0] = true;
            }
        });
        waitFor(() -> error[0]);
    }

    @Test
    public void galleryVideoPlaysFromItsFullScreen() throws Exception {
        openGallery();
        // a video taken after the photos (its thumbnail already in the gallery's thumbnail folder); the gallery opened again lists it first
        File clip = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "clip.mp4", 0);
        photo(new File(pictures(), ".vidplayer/saved_images"), "clip.mp4.jpg", 0x00ffff);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("_data", clip.getAbsolutePath());
        row.put("date_modified", noonOf(2019, 3, 20) + 60);
        RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        com.bellazo.android.fragments.MyGallery gallery = gallery(Robolectric.buildActivity(LandingActivity.class).setup().get());
        final RecyclerView grid = gallery.getView().findViewById(R.id.galleryview);
        // its cell in the grid shows the video marker over the photo, which draws a mark
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 8
                && laidOut(grid).getChildAt(1).findViewById(R.id.video_player).getVisibility() == View.VISIBLE);
        android.widget.ImageView cellMark = grid.getChildAt(1).findViewById(R.id.video_player);
        assertNotNull(cellMark.getDrawable());
        assertTrue(cellMark.getHeight() > 0);

        // its full screen shows the video marker, and a tap plays the video
        com.bellazo.android.FullScreenOfGalleryImage full = fullScreen(gallery);
        idle();
        View page = full.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.isVideo).getVisibility());
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.isVideo)).getDrawable());
        page.findViewById(R.id.main_image).performClick();
        android.widget.VideoView video = startedFrom(full, com.bellazo.android.VideoPlayerActivity.class).findViewById(R.id.video_view);
        assertEquals(clip.getAbsolutePath(), shadowOf(video).getVideoPath());
    }

    @Test
    public void pickedImagesComeBackFromGalleryImageSelection() throws Exception {
        openGallery();
        Application app = RuntimeEnvironment.getApplication();
        GalleryImageSelection picker = Robolectric.buildActivity(GalleryImageSelection.class, new Intent(app, GalleryImageSelection.class)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.galleryview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // rows: header Mar 20, mar20, header Mar 05, mar5b, mar5a, header Jan 10, jan; a photo has no video mark
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.video_player).getVisibility());
        grid.getChildAt(1).findViewById(R.id.image_main).performClick();
        grid.getChildAt(4).findViewById(R.id.image_main).performClick();
        picker.onBackPressed();
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("yes", shadowOf(picker).getResultIntent().getStringExtra("data"));
        java.util.List<String> picked = SmartApplication.getInstance().getIMAGE_TAKING();
        assertEquals(2, picked.size());
        assertTrue(picked.get(0).endsWith("/mar20.jpg"));
        assertTrue(picked.get(1).endsWith("/mar5a.jpg"));
    }

    /** Signs a user up on the stand-in server and stores it as the app's sign-in does. */
    static void signIn(String server, String name) throws Exception {
        org.json.JSONObject user = new org.json.JSONObject(StandIn.text(StandIn.request("POST", server + "/c/v2/users", "application/json",
                ("{\"username\":\"" + name + "\",\"email\":\"" + name + "@example.com\"}").getBytes("UTF-8"), null)));
        RuntimeEnvironment.getApplication().getSharedPreferences("SmartGallery", 0).edit()
                .putString("accessToken", user.getString("access_token")).putString("refreshToken", user.getString("refresh_token"))
                .putString("userID", user.getString("id")).putString("userName", name).putString("userPBID", user.getString("pbid"))
                .putString("userEmail", name + "@example.com").commit();
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The landing screen's page of that type, once the pager has made it. */
    static <T extends androidx.fragment.app.Fragment> T page(LandingActivity landing, Class<T> type) {
        for (androidx.fragment.app.Fragment f : landing.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static <T extends android.app.Activity> T startedFrom(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void cloudAlbumsBackUpListOpenDownloadCopyLinkAndPrint() throws Exception {
        String server = StandIn.start();
        signIn(server, "cloudy");
        final Application app = RuntimeEnvironment.getApplication();
        DeviceMediaStore.install();
        DeviceMediaStore.addPhoto("beach.jpg", jpg(0x0000ff), noonOf(2019, 7, 4));

        // back up the local photo (auto-backup on), on storage with no .Photobucket folder yet
        final File log = new File(com.bellazo.android.constance.SmartConstants.CLOUD_AUTOBACKUP_LOG_REPORT_FILE);
        if (log.getParentFile().exists()) Files.walk(log.getParentFile().toPath()).sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        assertFalse(log.getParentFile().exists());
        app.getSharedPreferences("SmartGallerySettingsPage", 0).edit().putBoolean("AutoBackup_enability", true).commit();
        Robolectric.buildIntentService(ImageUploadService.class, new Intent(app, ImageUploadService.class)
                .setAction(ImageUploadService.ACTION_UPLOAD_START)).create().handleIntent();
        waitFor(() -> new SmartDB(app).fetchAllCloudData().size() == 1);
        // the log names it, so the next run does not upload it again
        final String beach = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg").getAbsolutePath();
        waitFor(() -> log.exists() && new String(Files.readAllBytes(log.toPath())).contains(beach));

        // the cloud page lists the album the backup made (the empty root album is left out)
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, new Intent(app, LandingActivity.class)).setup().get();
        com.bellazo.android.fragments.PBImageFragments cloud = page(landing, com.bellazo.android.fragments.PBImageFragments.class);
        final RecyclerView albums = cloud.getView().findViewById(R.id.pb_image_album);
        waitFor(() -> albums.getAdapter() != null);
        laidOut(albums);
        assertEquals(1, albums.getAdapter().getItemCount());
        android.widget.TextView name = albums.getChildAt(0).findViewById(R.id.al_name);
        assertEquals(new java.text.SimpleDateFormat("MM-dd-yyyy").format(new java.util.Date(noonOf(2019, 7, 4) * 1000)), name.getText().toString());
        albums.getChildAt(0).performClick();

        // its photos, then one full screen
        com.bellazo.android.CloudAlbumDetails details = startedFrom(landing, com.bellazo.android.CloudAlbumDetails.class);
        final RecyclerView photos = details.findViewById(R.id.cloud_image_details);
        waitFor(() -> photos.getAdapter() != null);
        assertEquals(View.GONE, laidOut(photos).getChildAt(0).findViewById(R.id.video_player).getVisibility()); // a photo: no video mark
        laidOut(photos).getChildAt(0).findViewById(R.id.image_main).performClick();
        com.bellazo.android.FullScreenOfCloudImage full = startedFrom(details, com.bellazo.android.FullScreenOfCloudImage.class);
        String imageUrl = SmartApplication.getInstance().getCLOUD_ALBUM_DETAILS().get(0).getImageMainUrl();
        assertTrue(imageUrl.startsWith(server + "/c/files/"));

        // download it
        final File downloads = new File(pictures(), "PhotobucketDownload");
        shadowOf(full).clickMenuItem(R.id.download);
        waitFor(() -> "Image download successfully. ".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        File[] got = downloads.listFiles();
        assertEquals(1, got.length);
        assertEquals(new java.net.URL(imageUrl).openConnection().getContentLength(), got[0].length());

        // copy its link
        shadowOf(full).clickMenuItem(R.id.generate_link);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.direct) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.direct).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(imageUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // print it: the print screens get one image, which serves the photo's bytes
        shadowOf(full).clickMenuItem(R.id.print_me);
        waitFor(() -> shadowOf(full).peekNextStartedActivity() != null);
        com.bellazo.android.PrintBrowseActivity browse = startedFrom(full, com.bellazo.android.PrintBrowseActivity.class);
        assertEquals(print.io.PIOActivity.class.getName(), shadowOf(browse).getNextStartedActivity().getComponent().getClassName());
        java.util.List<String> printed = print.io.PIO.getConfig().getImageUris();
        assertEquals(1, printed.size());
        org.junit.Assert.assertArrayEquals(StandIn.bytes(StandIn.request("GET", imageUrl, null, null, null)),
                StandIn.bytes(StandIn.request("GET", printed.get(0), null, null, null)));
    }

    /** Connect on the Facebook page signs in to Facebook, lists its albums (a lock on the private one) and opens one. */
    @Test
    public void facebookPageConnectsListsAlbumsAndOpensOne() throws Exception {
        String server = StandIn.start();
        signIn(server, "facer");
        Application app = RuntimeEnvironment.getApplication();
        // the Facebook account that the stand-in login gives: two albums, one private
        String code = "standin-facebook-" + android.provider.Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        StandIn.request("POST", server + "/c/facebook/albums?code=" + code, "application/json", ("{\"name\":\"Trams\",\"photos\":[\""
                + server + "/c/files/1/a.jpg\",\"" + server + "/c/files/2/b.jpg\",\"" + server + "/c/files/3/c.jpg\"]}").getBytes("UTF-8"), null).getResponseCode();
        StandIn.request("POST", server + "/c/facebook/albums?code=" + code, "application/json", ("{\"name\":\"Party\",\"privacy\":\"private\",\"photos\":[\""
                + server + "/c/files/4/d.jpg\",\"" + server + "/c/files/5/e.jpg\"]}").getBytes("UTF-8"), null).getResponseCode();

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, new Intent(app, LandingActivity.class)).setup().get();
        ViewPager pager = landing.findViewById(R.id.landing_pager);
        for (int page = 1; page <= 2; page++) {
            long t = android.os.SystemClock.uptimeMillis();
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 900, 500, 0));
            for (int x = 800; x >= 100; x -= 100) pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t += 10, android.view.MotionEvent.ACTION_MOVE, x, 500, 0));
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 100, 500, 0));
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        com.bellazo.android.fragments.FacebookFragment facebook = page(landing, com.bellazo.android.fragments.FacebookFragment.class);
        assertEquals(View.GONE, facebook.getView().findViewById(R.id.progressBar4).getVisibility());
        facebook.getView().findViewById(R.id.connect_to_facebook).performClick();
        final RecyclerView albums = facebook.getView().findViewById(R.id.facebook_list);
        waitFor(() -> albums.getAdapter() != null);
        assertEquals(2, laidOut(albums).getAdapter().getItemCount());
        assertEquals("3 Photos", ((android.widget.TextView) albums.getChildAt(0).findViewById(R.id.al_number)).getText().toString());
        assertEquals("2 Photos", ((android.widget.TextView) albums.getChildAt(1).findViewById(R.id.al_number)).getText().toString());
        assertEquals(View.GONE, albums.getChildAt(0).findViewById(R.id.indicator).getVisibility());
        assertEquals(View.VISIBLE, albums.getChildAt(1).findViewById(R.id.indicator).getVisibility());

        // the access token has expired meanwhile: the album's screen refreshes it and loads the photos
        app.getSharedPreferences("SmartGallery", 0).edit().putString("accessToken", "expired").commit();
        albums.getChildAt(0).performClick();
        com.bellazo.android.CloudAlbumDetails details = startedFrom(landing, com.bellazo.android.CloudAlbumDetails.class);
        final RecyclerView photos = details.findViewById(R.id.cloud_image_details);
        waitFor(() -> photos.getAdapter() != null);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals(View.GONE, details.findViewById(R.id.progress_pusher).getVisibility());
    }

    /** The tutorial's end signs a new user up; signed out, the user is refused with a wrong password and signs in again with the right one. */
    @Test
    public void tutorialEndsInSignUpAndSignIn() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
                new Intent(app, TutorialActivity.class).setAction(TutorialActivity.FIRST_TIME_OPEN)).setup().get();
        tutorial.findViewById(R.id.TXT_NEXTBUTTON).performClick();
        idle();
        tutorial.findViewById(R.id.TXT_NEXTBUTTON).performClick();
        com.bellazo.android.ActivitySigninOrSignUp form = startedFrom(tutorial, com.bellazo.android.ActivitySigninOrSignUp.class);
        String userId = signInWith(form, R.id.signup_button, "newbie", "s3cret");
        assertTrue(userId.matches("\\d+"));
        assertEquals("newbie@example.com", SmartApplication.getInstance().getUserData().getUserEmail());

        app.getSharedPreferences("SmartGallery", 0).edit().clear().commit();
        form = Robolectric.buildActivity(com.bellazo.android.ActivitySigninOrSignUp.class).setup().get();
        ((android.widget.EditText) form.findViewById(R.id.signin_username)).setText("newbie");
        ((android.widget.EditText) form.findViewById(R.id.signin_password)).setText("wrong");
        form.findViewById(R.id.signin_button).performClick();
        waitFor(() -> "invalid username or password".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("", SmartApplication.getInstance().getUserData().getAccessToken());
        assertEquals(userId, signInWith(form, R.id.signin_button, "newbie", "s3cret"));
    }

    /** Fills the form, sends it with the button, and waits for the landing screen: the signed-in user's id. */
    static String signInWith(final android.app.Activity form, int button, String name, String password) throws Exception {
        ((android.widget.EditText) form.findViewById(R.id.signin_username)).setText(name);
        ((android.widget.EditText) form.findViewById(R.id.signin_email)).setText(name + "@example.com");
        ((android.widget.EditText) form.findViewById(R.id.signin_password)).setText(password);
        form.findViewById(button).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(LandingActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        SmartApplication.UserData user = SmartApplication.getInstance().getUserData();
        assertFalse(user.getAccessToken().isEmpty());
        assertEquals(name, user.getUserName());
        assertTrue(user.getUserPBID().startsWith("pb"));
        return user.getUserID();
    }

    static int pixel(File jpeg, float fx, float fy) {
        Bitmap b = android.graphics.BitmapFactory.decodeFile(jpeg.getAbsolutePath());
        return b.getPixel((int) (fx * (b.getWidth() - 1)), (int) (fy * (b.getHeight() - 1)));
    }

    static boolean reddish(int c) {
        return android.graphics.Color.red(c) > 200 && android.graphics.Color.green(c) < 80 && android.graphics.Color.blue(c) < 80;
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(shadows = {HostEffects.class, HostEffects.Factory.class})
    public void editorAppliesAnEffectCropsDrawsAndSaves() throws Exception {
        HostEffects.applied.clear();
        Application app = RuntimeEnvironment.getApplication();
        File source = photo(new File(pictures(), "Camera"), "edit.jpg", 0xff3366cc);
        com.bellazo.android.TestCanvasDrawing editor = Robolectric.buildActivity(com.bellazo.android.TestCanvasDrawing.class,
                new Intent(app, com.bellazo.android.TestCanvasDrawing.class).putExtra("path", source.getAbsolutePath())).setup().get();
        File temp = new File(pictures(), "PB_temp.jpg");

        // the effects tool opens first: pick sepia, let the GL thread draw a frame, apply it
        com.bellazo.android.image_edit.EffetcControleFragment effects =
                (com.bellazo.android.image_edit.EffetcControleFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragbucket);
        effects.getView().findViewById(R.id.sepiaagain).performClick();
        effects.onSurfaceChanged(null, 80, 60);
        effects.onDrawFrame(null);
        assertEquals(java.util.Arrays.asList(android.media.effect.EffectFactory.EFFECT_SEPIA + " 40x30"), HostEffects.applied);
        editor.findViewById(R.id.edit_apply).performClick();
        idle();
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(temp.getAbsolutePath(), size);
        assertEquals(80, size.outWidth);

        // crop: the rotate and crop tool keeps the centre square
        editor.findViewById(R.id.rotationcontrole).performClick();
        idle();
        withText(editor.findViewById(R.id.fragbucket), "Crop").performClick();
        editor.findViewById(R.id.edit_apply).performClick();
        idle();
        android.graphics.BitmapFactory.decodeFile(temp.getAbsolutePath(), size);
        assertEquals(60, size.outWidth);
        assertEquals(60, size.outHeight);

        // draw a red line across the middle, then save
        editor.findViewById(R.id.painteffectturnon).performClick();
        idle();
        android.view.ViewGroup bucket = editor.findViewById(R.id.paintviewbucket);
        View canvas = bucket.getChildAt(bucket.getChildCount() - 1);
        editor.findViewById(R.id.redcolor).performClick();
        int w = canvas.getWidth(), h = canvas.getHeight();
        touch(canvas, android.view.MotionEvent.ACTION_DOWN, 0, h / 2f);
        touch(canvas, android.view.MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        touch(canvas, android.view.MotionEvent.ACTION_UP, w, h / 2f);
        // undo takes the line away, redo brings it back
        editor.findViewById(R.id.undo).performClick();
        editor.findViewById(R.id.redo).performClick();
        editor.findViewById(R.id.edit_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Edited successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(editor.isFinishing());
        File[] saved = pictures().listFiles((d, n) -> n.startsWith("PB_") && !n.equals("PB_temp.jpg"));
        assertEquals(1, saved.length);
        assertTrue(reddish(pixel(saved[0], 0.5f, 0.5f)));
        assertFalse(reddish(pixel(saved[0], 0.5f, 0.2f)));
    }

    static com.bellazo.android.TestCanvasDrawing openEditor(File source) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(com.bellazo.android.TestCanvasDrawing.class,
                new Intent(app, com.bellazo.android.TestCanvasDrawing.class).putExtra("path", source.getAbsolutePath())).setup().get();
    }

    @Test
    public void cropWindowFollowsADrag() throws Exception {
        File source = photo(new File(pictures(), "Camera"), "crop.jpg", 0xff3366cc);
        com.bellazo.android.TestCanvasDrawing editor = openEditor(source);
        editor.getSupportFragmentManager().beginTransaction().replace(R.id.fragbucket,
                com.bellazo.android.image_edit.CroppingFragment.newInstance(source.getAbsolutePath())).commitNow();
        View window = editor.findViewById(R.id.cropwindowholder);
        window.getLayoutParams().height = 200;
        window.requestLayout();
        idle();
        android.view.ViewGroup tool = (android.view.ViewGroup) window.getParent();
        float x = window.getX(), y = window.getY();
        touch(tool, android.view.MotionEvent.ACTION_DOWN, 50, y + 50);
        touch(tool, android.view.MotionEvent.ACTION_MOVE, 80, y + 60);
        assertEquals(x + 30, window.getX(), 0.5f);
        assertEquals(y + 10, window.getY(), 0.5f);
        // dragging the top-right handle 40 to the left narrows the window by 40
        View handle = editor.findViewById(R.id.topright);
        int width = window.getWidth();
        touch(handle, android.view.MotionEvent.ACTION_DOWN, 50, 10);
        touch(handle, android.view.MotionEvent.ACTION_MOVE, 10, 10);
        idle();
        assertEquals(width - 40, window.getWidth());
    }

    @Test
    public void paintSaveThatCannotWriteLeavesTheEditorOpen() throws Exception {
        File pictures = pictures(), source = photo(new File(pictures.getParentFile(), "DCIM"), "paint.jpg", 0xff3366cc);
        // the shared Pictures folder cannot be written into (a folder that takes no new files, even for root)
        assertTrue(pictures.delete());
        Files.createSymbolicLink(pictures.toPath(), java.nio.file.Paths.get("/proc/self"));
        com.bellazo.android.TestCanvasDrawing editor = openEditor(source);
        editor.findViewById(R.id.painteffectturnon).performClick();
        idle();
        editor.findViewById(R.id.edit_save).performClick();
        confirm();
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not save the image", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void paintEffectToolShowsTheWidthAndResets() throws Exception {
        File source = photo(new File(pictures(), "Camera"), "paint.jpg", 0xff3366cc);
        com.bellazo.android.TestCanvasDrawing editor = openEditor(source);
        editor.getSupportFragmentManager().beginTransaction().replace(R.id.fragbucket,
                com.bellazo.android.image_edit.PaintEffectFragment.newInstance(source.getAbsolutePath())).commitNow();
        ((android.widget.SeekBar) editor.findViewById(R.id.seekBar)).setProgress(25);
        assertEquals("2.5 x", ((android.widget.TextView) editor.findViewById(R.id.currentprogress)).getText().toString());
        android.view.ViewGroup bucket = editor.findViewById(R.id.paintviewbucket);
        View surface = bucket.getChildAt(bucket.getChildCount() - 1);
        editor.findViewById(R.id.reset).performClick();
        // reset puts a new drawing surface in place of the old one
        assertEquals(1, bucket.getChildCount());
        assertTrue(bucket.getChildAt(0) instanceof com.bellazo.android.image_edit.SurfaceViewCustoized && bucket.getChildAt(0) != surface);
    }

    @Test
    public void drawingSurfaceWithoutAPictureDrawsOnABlankOne() throws Exception {
        com.bellazo.android.image_edit.SurfaceViewCustoized surface =
                new com.bellazo.android.image_edit.SurfaceViewCustoized(RuntimeEnvironment.getApplication());
        surface.layout(0, 0, 40, 30);
        // the host's surface hands out no canvas: give the view one that draws into a bitmap
        Bitmap screen = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        java.lang.reflect.Field holder = surface.getClass().getDeclaredField("sHolder");
        holder.setAccessible(true);
        holder.set(surface, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{android.view.SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new android.graphics.Canvas(screen) : null));
        surface.surfaceCreated(surface.getHolder());
        touch(surface, android.view.MotionEvent.ACTION_DOWN, 0, 15);
        touch(surface, android.view.MotionEvent.ACTION_MOVE, 40, 15);
        assertEquals(40, surface.getBitMap().getWidth());
        assertEquals(30, surface.getBitMap().getHeight());
    }

    static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int countExisting(File... files) {
        int n = 0;
        for (File f : files) if (f.exists()) n++;
        return n;
    }
}
