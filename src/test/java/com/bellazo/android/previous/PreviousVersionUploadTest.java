/*
 * Tests uploads under Robolectric against PreviousVersionServer: photos picked in the gallery
 * grid, images shared in from other apps, a camera shot, auto backup, the list of failed uploads
 * and a restart after boot. Photos are put into DeviceMediaStore with a chosen size and time
 * added, then queued through the app's screens or through upload(). Robolectric does not run the
 * services the app starts, so runServices does it, keeping each live controller in the services
 * map. uploadsInto repeats that until the server's album has enough files. Each result is compared
 * as a SHA-1 plus a request count, which proves the bytes arrived intact and shows how many chunks
 * carried them.
 */
package com.bellazo.android.previous;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbFragmentActivityWithoutAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.sqlite.UploadQueueDataSource;
import com.bellazo.android.commons.upload.AutoBackupService;
import com.bellazo.android.commons.upload.BackgroundUploadService;
import com.bellazo.android.commons.upload.UploadQueue;
import com.bellazo.android.commons.upload.UploadServiceBootReceiver;
import com.bellazo.android.commons.upload.UploadServiceNetworkReceiver;
import com.bellazo.android.commons.upload.UploadSettings;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.fragment.AlbumChooserFragment;
import com.bellazo.android.fragment.ManualUploadFragment;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.PreviousVersionApp;
import com.bellazo.android.testing.PreviousVersionServer;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.service.user.album.UserAlbumService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.bellazo.android.testing.PreviousVersionApp.app;
import static com.bellazo.android.testing.PreviousVersionApp.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The previous version's uploads (part B), against the stand-in server: photos picked from the
 * device gallery, media shared into the app, auto-backup from the upload settings, the retry list
 * of failed uploads and the restart after boot. The services the app starts are run the way the
 * system runs them (see {@link #runServices()}).
 */
@RunWith(RobolectricTestRunner.class)
public class PreviousVersionUploadTest {

    /**
     * Static, so usernames stay unique across every test in the class.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();
    /**
     * Read once, in seconds. Photos are dated a fixed offset before it, such as NOW - 60, so their
     * times lie in the past and follow the order of the offsets.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /**
     * Holds one controller per service class, as a service runs as a single instance. Entries are
     * added at the first start and removed when destroyed, so containsKey tells whether a service
     * is still running.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        PreviousVersionApp.reset();
        DeviceMediaStore.install();
        // the device's battery, as the system keeps it (a sticky broadcast)
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Every test starts on Wi-Fi. Tests that need mobile data or no network call online again.
        online(ConnectivityManager.TYPE_WIFI);
    }

    /** The device's network: a connection of the given type, or none (-1). */
    private static void online(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A negative type clears the active network, which the app sees as offline. Any other type
        // is reported as connected.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A new account on the server; returns its username. */
    private static String account() throws Exception {
        return PreviousVersionServer.register("up" + ACCOUNTS.incrementAndGet() + "@example.com", "secret1");
    }

    private static PbRootLevelFragmentActivity root() {
        return Robolectric.buildActivity(PbRootLevelFragmentActivity.class).setup().get();
    }

    /**
     * Runs the services the app started or stopped, as the system does: a start creates the
     * service once and delivers the intent; a service that stopped itself, or that was stopped,
     * is destroyed. Returns once nothing is left to deliver.
     */
    private void runServices() {
        org.robolectric.shadows.ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // Loops until a whole pass finds nothing to do, because delivering one intent or idling
        // the looper can start or stop further services.
        for (boolean busy = true; busy; ) {
            busy = false;
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                busy = true;
                Class<? extends Service> type = serviceClass(intent);
                ServiceController<? extends Service> controller = services.get(type);
                if (controller == null) {
                    // Only the first start creates the service. Later starts reuse it, so onCreate
                    // runs once per life of the service, as on a device.
                    controller = Robolectric.buildService(type, intent).create();
                    services.put(type, controller);
                }
                controller.withIntent(intent).startCommand(0, 1);
            }
            while ((intent = shadowApp.getNextStoppedService()) != null) {
                busy = true;
                // A stop for a service that never started has no controller and is ignored.
                ServiceController<? extends Service> controller = services.remove(serviceClass(intent));
                if (controller != null) controller.destroy();
            }
            // The key set is copied because entries are removed while iterating. A service that
            // called stopSelf is destroyed here, since the shadow only records that call.
            for (Class<?> type : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(type).get()).isStoppedBySelf()) {
                    services.remove(type).destroy();
                    busy = true;
                }
            }
        }
    }

    /**
     * Delivers a system broadcast to the app's receiver of that class, which the manifest must
     * declare for it (Robolectric delivers system broadcasts to no manifest receiver itself).
     */
    private static void deliver(Intent broadcast, Class<? extends android.content.BroadcastReceiver> type) throws Exception {
        boolean declared = false;
        // The manifest is checked first, so a receiver that is not registered for the action fails
        // the test instead of being called anyway.
        for (android.content.pm.ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
            declared |= r.activityInfo.name.equals(type.getName());
        }
        assertTrue(type.getSimpleName() + " receives " + broadcast.getAction(), declared);
        // A new receiver instance gets the application context, as a manifest receiver does.
        type.newInstance().onReceive(app(), broadcast);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            // The service class is taken from the intent's explicit component, which every start
            // or stop handled here is expected to carry.
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the started services until the server's album holds the given number of files. */
    private List<String> uploadsInto(long albumId, int count) throws Exception {
        PreviousVersionApp.waitFor(() -> {
            runServices();
            // Done only when the album holds at least count files and BackgroundUploadService has
            // been destroyed, so no upload still running can add to the list after it is returned.
            return albumUploads(albumId).size() >= count && !services.containsKey(BackgroundUploadService.class);
        });
        return albumUploads(albumId);
    }

    @SuppressWarnings("unchecked")
    private static List<String> albumUploads(long albumId) {
        try {
            // Each entry has the form that arrived() builds, listed in the order the files reached
            // the album.
            return (List<String>) PreviousVersionServer.callStore("albumUploads", albumId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static long addAlbum(String user, String title) throws Exception {
        return (Long) PreviousVersionServer.callStore("addAlbum", user, title);
    }

    /** A photo of that many bytes on the device (a small PNG padded after its end with bytes of its own), added at that second. */
    private static Uri photo(String name, int size, long added) throws Exception {
        byte[] png = DeviceMediaStore.picture("png", 0x3366cc, 2, 2);
        // The size is raised to the PNG's length when it is smaller, so the image is never cut
        // short.
        byte[] data = new byte[Math.max(size, png.length)];
        // Seeding with the name's hash makes the filler the same on every run. Photos with
        // different names and sizes therefore get different contents and checksums.
        new java.util.Random(name.hashCode()).nextBytes(data);
        // The PNG overwrites the start, so the file still opens as an image. For example, size
        // 20_000 gives the PNG followed by random bytes up to 20,000.
        System.arraycopy(png, 0, data, 0, png.length);
        return DeviceMediaStore.addPhoto(name, data, added);
    }

    /** What the server records for a file: its SHA-1 and the number of requests it came in. */
    private static String arrived(Uri photo, int requests) throws Exception {
        return arrived(Files.readAllBytes(DeviceMediaStore.file(photo).toPath()), requests);
    }

    private static String arrived(byte[] data, int requests) throws Exception {
        StringBuilder s = new StringBuilder();
        // Lower-case hex SHA-1, then a slash and the count. A photo sent in one request reads as
        // 40 hex digits followed by /1.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) s.append(String.format("%02x", b));
        return s + "/" + requests;
    }

    /** The album chooser's answer, as it gives it: the album on the app, then its screen back. */
    private static void chooseAlbum(ActivityController<PbFragmentActivityWithAd> host, long albumId) {
        Intent chooser = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AlbumChooserFragment.ordinal(),
                chooser.getIntExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY, -1));
        // The chooser is shown on the same host through newIntent, as a single-instance screen
        // would receive it.
        host.newIntent(chooser);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(host.get()) instanceof AlbumChooserFragment);
        // Set before the upload screen comes back, so it is there when that screen continues the
        // upload.
        app().setChosenAlbumID(albumId);
        host.newIntent(new Intent(host.get(), PbFragmentActivityWithAd.class).putExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY,
                PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.ManualUploadFragment.ordinal()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosPickedFromTheGalleryAreUploadedIntoTheChosenAlbumTheLargeOneInChunks() throws Exception {
        String user = account();
        long album = addAlbum(user, "Holiday");
        PreviousVersionApp.signIn(user);
        Uri small = photo("small.png", 20_000, NOW - 60);
        // Two different times, so the grid shows two cells and the counts below can be exact.
        Uri large = photo("large.png", 3_500_000, NOW - 30);

        // the home screen's upload button opens the gallery grid
        PbRootLevelFragmentActivity root = root();
        root.findViewById(R.id.upload_button).performClick();
        Intent pick = shadowOf(root).getNextStartedActivity();
        ActivityController<PbFragmentActivityWithAd> host = Robolectric.buildActivity(PbFragmentActivityWithAd.class, pick).setup();
        assertTrue(content(host.get()) instanceof ManualUploadFragment);
        GridView grid = host.get().findViewById(R.id.manual_upload_gridview);
        PreviousVersionApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Selects both cells, using the views the adapter returns for positions 0 and 1.
        for (int i = 0; i < 2; i++) grid.getAdapter().getView(i, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.get().findViewById(R.id.manual_upload_footer_upload_btn).performClick();

        chooseAlbum(host, album);
        List<String> arrivedFiles = uploadsInto(album, 2);
        // Compared as sets because the two files can finish in either order. 3,500,000 bytes in 1
        // MiB chunks takes four requests: three of 1,048,576 and a last one of 354,272. 20,000
        // bytes fits in one.
        assertEquals(new java.util.HashSet<>(Arrays.asList(arrived(small, 1), arrived(large, 4))), new java.util.HashSet<>(arrivedFiles));
        // Both uploads finished, so nothing is left pending in the queue.
        assertEquals(0, UploadQueue.getInstance(app()).getNumPendingUploads());

        // one byte past 17 chunks of 1 MiB: it arrives whole, in 18
        Uri big = photo("big.png", 17 * 1048576 + 1, NOW - 10);
        // Queued directly instead of through the screens. As the third file to arrive, it is at
        // index 2 of the server's list.
        upload(album, big);
        assertEquals(arrived(big, 18), uploadsInto(album, 3).get(2));
    }

    @Test
    public void imagesSharedIntoTheAppAreUploaded() throws Exception {
        String user = account();
        long album = addAlbum(user, "Shared");
        PreviousVersionApp.signIn(user);
        Uri first = photo("a.png", 10_000, NOW - 90);
        Uri second = photo("b.png", 11_000, NOW - 80);
        Uri third = photo("c.png", 12_000, NOW - 70);

        // two images from another app: the upload screen asks for the album, then sends both
        Intent many = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .setClass(app(), PbFragmentActivityWithAd.class)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(first, second)));
        // The shared streams arrive in the intent, so the screen goes straight to asking for an
        // album.
        ActivityController<PbFragmentActivityWithAd> host = Robolectric.buildActivity(PbFragmentActivityWithAd.class, many).setup();
        chooseAlbum(host, album);
        assertEquals(new java.util.HashSet<>(Arrays.asList(arrived(first, 1), arrived(second, 1))),
                new java.util.HashSet<>(uploadsInto(album, 2)));

        // one image: its screen offers the user's albums (the first one chosen) and takes a title
        Intent one = new Intent(Intent.ACTION_SEND).setType("image/png").setClass(app(), PbFragmentActivityWithAd.class)
                .putExtra(Intent.EXTRA_STREAM, third);
        PbFragmentActivityWithAd single = Robolectric.buildActivity(PbFragmentActivityWithAd.class, one).setup().get();
        android.widget.Spinner albums = single.findViewById(R.id.capture_flow_upload_folder_dropdown);
        // The user's albums load into the spinner in the background. Its first item is the
        // selected one and so the album the upload must reach.
        PreviousVersionApp.waitFor(() -> albums.getAdapter() != null);
        ((EditText) single.findViewById(R.id.capture_flow_upload_image_title)).setText("Sunset");
        single.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.capture_flow_upload_checkmark));
        // Confirming closes the screen with RESULT_OK. The upload itself happens in the services
        // that uploadsInto runs.
        assertTrue(single.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        long rootAlbum = ((com.bellazo.api.client.model.user.album.Album) albums.getAdapter().getItem(0)).getId();
        assertEquals(Arrays.asList(arrived(third, 1)), uploadsInto(rootAlbum, 1));
    }

    @Test
    public void aPhotoFromTheHomeScreensCameraIsUploaded() throws Exception {
        PreviousVersionApp.signIn(account());
        // Declares the camera feature and one camera, so the camera button has a device to use.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

        // the camera writes the shot into the Uri it is handed, with the grants to do so
        ActivityController<PbRootLevelFragmentActivity> screen = Robolectric.buildActivity(PbRootLevelFragmentActivity.class).setup();
        PbRootLevelFragmentActivity root = screen.get();
        root.findViewById(R.id.camera_button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(root).getNextStartedActivityForResult();
        Intent shot = camera.intent;
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Both read and write grants have to be on the intent, so the camera may write into the
        // content Uri.
        assertEquals(grants, shot.getFlags() & grants);
        byte[] png = DeviceMediaStore.picture("png", 0x2E7D32, 8, 8);
        // Writes the shot through the content resolver, as a camera writes into the Uri it was
        // granted.
        try (java.io.OutputStream out = app().getContentResolver().openOutputStream(output)) {
            out.write(png);
        }
        // the system ends the app's screen while the camera is in front; it comes back for the result
        screen.recreate();
        root = screen.get();
        // The result reaches the recreated instance, which has only what the old one saved to find
        // the shot.
        shadowOf(root).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        // the editor opens on it and is left unchanged, the screen again ended meanwhile: the
        // upload screen sends the shot into the first album
        ShadowActivity.IntentForResult edit = shadowOf(root).getNextStartedActivityForResult();
        assertEquals("content", edit.intent.getData().getScheme());
        screen.recreate();
        root = screen.get();
        // A cancelled editor still carries on with the unedited shot.
        shadowOf(root).callOnActivityResult(edit.requestCode, Activity.RESULT_CANCELED, null);
        // Built from the exact intent the root started for a result.
        PbFragmentActivityWithAd upload = Robolectric.buildActivity(PbFragmentActivityWithAd.class,
                shadowOf(root).getNextStartedActivityForResult().intent).setup().get();
        android.widget.Spinner albums = upload.findViewById(R.id.capture_flow_upload_folder_dropdown);
        PreviousVersionApp.waitFor(() -> albums.getAdapter() != null);
        upload.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.capture_flow_upload_checkmark));
        long rootAlbum = ((com.bellazo.api.client.model.user.album.Album) albums.getAdapter().getItem(0)).getId();
        // The checksum is taken over the bytes written above, since those are what the camera
        // produced.
        assertEquals(Arrays.asList(arrived(png, 1)), uploadsInto(rootAlbum, 1));
    }

    @Test
    public void autoBackupUploadsNewPhotosOnWifiOnceEach() throws Exception {
        String user = account();
        PreviousVersionApp.signIn(user);
        // On mobile data from the start, so the backup further down has to wait for Wi-Fi.
        online(ConnectivityManager.TYPE_MOBILE);
        UploadSettings settings = UploadSettings.getInstance(app());

        // upload settings: turn auto backup on (it makes the backup album), then leave the screen
        Intent open = new Intent(app(), PbFragmentActivityWithAd.class).putExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY,
                PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.SettingsUploadSettingsListFragment.ordinal());
        ActivityController<PbFragmentActivityWithAd> screen = Robolectric.buildActivity(PbFragmentActivityWithAd.class, open).setup();
        ListView rows = screen.get().findViewById(android.R.id.list);
        PreviousVersionApp.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 1);
        // The first row switches auto backup on.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(settings.getAutoBackup());
        assertTrue("Wi-Fi only is the default", settings.getWifiOnly());
        // -1 means there is no upload folder yet. It is polled because the backup album is made in
        // the background.
        PreviousVersionApp.waitFor(() -> settings.getUploadFolderId() != -1);
        long backupAlbum = settings.getUploadFolderId();
        screen.pause().stop();
        // the service's first scan is over once it says so (its flag is set only once the scan's thread runs)
        PreviousVersionApp.waitFor(() -> {
            runServices();
            // The broadcast list is copied before streaming, because services run inside this poll
            // can add to it.
            return services.containsKey(AutoBackupService.class) && new ArrayList<>(shadowOf(app()).getBroadcastIntents()).stream()
                    .anyMatch(sent -> AutoBackupService.BROADCAST_ACTION_MEDIA_SCAN_COMPLETE.equals(sent.getAction()));
        });

        // a new photo: queued as a backup, held back while the device is off Wi-Fi
        Uri photo = photo("new.png", 15_000, NOW - 20);
        UploadQueue queue = UploadQueue.getInstance(app());
        PreviousVersionApp.waitFor(() -> {
            // The five-second idles let delayed work on the main looper run. Exactly one queued
            // auto upload means the new photo was picked up, and picked up once.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            return queue.getAutoUploadQueueCount() == 1;
        });
        PreviousVersionApp.waitFor(() -> {
            runServices();
            // The service has to settle on waiting for Wi-Fi and then be destroyed, or its status
            // could still change.
            return BackgroundUploadService.getCurrentServiceStatus(app()) == BackgroundUploadService.ServiceStatus.STOPPED_AWAITING_WIFI
                    && !services.containsKey(BackgroundUploadService.class);
        });
        // Nothing reached the server while off Wi-Fi.
        assertEquals(0, albumUploads(backupAlbum).size());
        // the backup screen (from the menu) lists it under the backup album, waiting for Wi-Fi
        PbRootLevelFragmentActivity root = root();
        ListView menu = ((com.bellazo.android.fragment.MenuListFragment) root.getSupportFragmentManager()
                .findFragmentById(R.id.menu_list_fragment)).getListView();
        root.getSlidingMenu().toggle();
        // Position 3 is the backup screen, matching the menu order the start tests check, where
        // BackupFragment is fourth.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        ListView backups = root.findViewById(R.id.auto_backup_queue_list);
        PreviousVersionApp.waitFor(() -> backups.getAdapter() != null && backups.getAdapter().getCount() == 1
                && "Mobile Uploads".equals(((TextView) root.findViewById(R.id.current_backup_folder_name)).getText().toString()));
        assertEquals("Waiting for Wi-Fi", ((TextView) root.findViewById(R.id.upload_progress_error_text)).getText().toString());

        // on Wi-Fi the network receiver restarts the uploads
        online(ConnectivityManager.TYPE_WIFI);
        // the service left its network receiver on, and the system hands it the change
        android.content.ComponentName receiver = new android.content.ComponentName(app(), UploadServiceNetworkReceiver.class);
        // The service left the receiver enabled while it waits. deliver() then gives it the change
        // as the system would.
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app().getPackageManager().getComponentEnabledSetting(receiver));
        deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), UploadServiceNetworkReceiver.class);
        assertEquals(Arrays.asList(arrived(photo, 1)), uploadsInto(backupAlbum, 1));

        // a later scan that sees the photo again (the cutoff moved back, as an upgrade from the
        // oldest version sets it) sends only the photo that is new
        AutoBackupService.migrateAutoUploadCutoffFromOldApp(app(), 0);
        Uri later = photo("later.png", 16_000, NOW - 10);
        PreviousVersionApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            runServices();
            return albumUploads(backupAlbum).size() >= 2 && !services.containsKey(BackgroundUploadService.class);
        });
        // In order of arrival, each photo exactly once.
        assertEquals(Arrays.asList(arrived(photo, 1), arrived(later, 1)), albumUploads(backupAlbum));

        // the backup album is deleted (on the website, say): the next photo goes to the root album
        UserAlbumService albums = new UserAlbumService(ApiResources.getInstance(app()).getClient());
        Album backup = albums.findByIdentifier(new ClientUserAlbumIdentifier(backupAlbum, new ClientUserIdentifier(user)));
        // Deleted through the app's own API client, signed in as the user.
        albums.deleteAlbum(backup);
        Uri afterDelete = photo("after.png", 17_000, NOW - 5);
        PreviousVersionApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            runServices();
            // getParentId comes from the album fetched before it was deleted, which is where the
            // next backup must now go.
            return albumUploads(backup.getParentId()).size() >= 1 && !services.containsKey(BackgroundUploadService.class);
        });
        assertEquals(Arrays.asList(arrived(afterDelete, 1)), albumUploads(backup.getParentId()));
    }

    /** Queues device photos as the upload screens do: each a user upload into the album. */
    private static void upload(long albumId, Uri... photos) {
        List<LocalMediaItem> items = new ArrayList<>();
        for (Uri photo : photos) {
            // Each item carries the album it is meant for. uploadMedia queues them as user
            // uploads, and the queue runs once runServices delivers the service start.
            LocalMediaItem item = MediaStoreProvider.getMediaItem(app(), photo);
            item.setAlbumIdToBeUploadedTo(albumId);
            items.add(item);
        }
        PbImageVideoService.uploadMedia(app(), items);
    }

    @Test
    public void failedUploadsAreListedAndCanBeRemovedOrRetried() throws Exception {
        String user = account();
        long album = addAlbum(user, "Full");
        PreviousVersionApp.signIn(user);
        // An album limit of one: the first photo fits and the next two fail because the album is
        // full.
        PreviousVersionServer.callStore("setMaxAlbumMedia", user, 1);
        Uri first = photo("1.png", 10_000, NOW - 30);
        Uri second = photo("2.png", 10_000, NOW - 20);
        Uri third = photo("3.png", 10_000, NOW - 10);
        upload(album, first, second, third);
        UploadQueue queue = UploadQueue.getInstance(app());
        PreviousVersionApp.waitFor(() -> {
            runServices();
            // Both failures are recorded, and the service has finished.
            return queue.getFailedCount() == 2 && !services.containsKey(BackgroundUploadService.class);
        });

        // the home screen's banner counts the failures and opens their list
        PbRootLevelFragmentActivity root = root();
        View banner = root.findViewById(R.id.upload_retry_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("2 uploads failed", ((TextView) root.findViewById(R.id.upload_retry_banner_text)).getText().toString());
        banner.performClick();
        Intent open = shadowOf(root).getNextStartedActivity();
        PbFragmentActivityWithoutAd list = Robolectric.buildActivity(PbFragmentActivityWithoutAd.class, open).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        PreviousVersionApp.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        assertEquals("The album Full is full",
                ((TextView) rows.getChildAt(0).findViewById(R.id.upload_retry_item_failure_reason)).getText().toString());
        // All failures start out selected, so the title counts two.
        assertEquals("2 selected", list.getTitle().toString());

        // keep the second, remove the first
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals("1 selected", list.getTitle().toString());
        list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_remove_uploads));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getCount());
        // The remaining failure is identified by its URI, which must be the third photo's.
        assertEquals(Arrays.asList(MediaStoreProvider.getMediaItem(app(), third).getJavaURI()),
                Arrays.asList(queue.getUploadFailures().get(0).getJavaURI()));

        // with room in the album, retry sends the one left
        PreviousVersionServer.callStore("setMaxAlbumMedia", user, 10);
        list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_retry_uploads));
        // Retry closes the list and queues the failure again.
        assertTrue(list.isFinishing());
        assertEquals(Arrays.asList(arrived(first, 1), arrived(third, 1)), uploadsInto(album, 2));
        assertEquals(0, queue.getFailedCount());
        // The queue's database is polled until getAll returns null, meaning it holds no rows.
        PreviousVersionApp.waitFor(() -> UploadQueueDataSource.getInstance(app()).getAll() == null);
    }

    @Test
    public void afterABootTheReceiverRestartsTheQueuedUpload() throws Exception {
        String user = account();
        long album = addAlbum(user, "Later");
        PreviousVersionApp.signIn(user);
        Uri photo = photo("offline.png", 10_000, NOW - 10);
        // No network at all, so the service stops to wait for one.
        online(-1);
        upload(album, photo);
        PreviousVersionApp.waitFor(() -> {
            runServices();
            return BackgroundUploadService.getCurrentServiceStatus(app()) == BackgroundUploadService.ServiceStatus.STOPPED_AWAITING_NETWORK
                    && !services.containsKey(BackgroundUploadService.class);
        });

        // the device restarts: the process is new, the queue is in upload_queue.db
        PreviousVersionApp.reset();
        online(ConnectivityManager.TYPE_WIFI);
        // The boot receiver has to be declared for BOOT_COMPLETED. Delivering that broadcast
        // starts the upload again, now on Wi-Fi.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED), UploadServiceBootReceiver.class);
        assertEquals(Arrays.asList(arrived(photo, 1)), uploadsInto(album, 1));
    }
}
