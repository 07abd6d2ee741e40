package com.bellazo.android.previous;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.activity.SigninActivity;
import com.bellazo.android.commons.upload.AutoBackupService;
import com.bellazo.android.commons.upload.BackgroundUploadService;
import com.bellazo.android.commons.upload.UploadQueue;
import com.bellazo.android.fragment.AlbumChooserFragment;
import com.bellazo.android.fragment.ManualUploadFragment;
import com.bellazo.android.testing.PreviousVersionApp;
import com.bellazo.android.testing.PreviousVersionServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    private static final AtomicInteger ACCOUNTS = new AtomicInteger();
    private static final long NOW = System.currentTimeMillis() / 1000;

    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        PreviousVersionApp.reset();
        DeviceGallery.install();
        // the device's battery, as the system keeps it (a sticky broadcast)
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        online(ConnectivityManager.TYPE_WIFI);
    }

    private static PbApplication app() {
        return (PbApplication) RuntimeEnvironment.getApplication();
    }

    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_content_frame);
    }

    /** The device's network: a connection of the given type, or none (-1). */
    private static void online(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** An account on the server, signed in through the sign-in screen; returns its username. */
    private static String signedIn() throws Exception {
        String user = PreviousVersionServer.register("up" + ACCOUNTS.incrementAndGet() + "@example.com", "secret1");
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) signin.findViewById(R.id.usernameField)).setText(user);
        ((EditText) signin.findViewById(R.id.passwordField)).setText("secret1");
        signin.onSignInClicked(null);
        PreviousVersionApp.waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        return user;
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
        for (boolean busy = true; busy; ) {
            busy = false;
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                busy = true;
                Class<? extends Service> type = serviceClass(intent);
                ServiceController<? extends Service> controller = services.get(type);
                if (controller == null) {
                    controller = Robolectric.buildService(type, intent).create();
                    services.put(type, controller);
                }
                controller.withIntent(intent).startCommand(0, 1);
            }
            while ((intent = shadowApp.getNextStoppedService()) != null) {
                busy = true;
                ServiceController<? extends Service> controller = services.remove(serviceClass(intent));
                if (controller != null) controller.destroy();
            }
            for (Class<?> type : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(type).get()).isStoppedBySelf()) {
                    services.remove(type).destroy();
                    busy = true;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the started services until the server's album holds the given number of files. */
    private List<String> uploadsInto(long albumId, int count) throws Exception {
        List<String>[] found = new List[1];
        PreviousVersionApp.waitFor(() -> {
            runServices();
            try {
                found[0] = albumUploads(albumId);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return found[0].size() >= count && BackgroundUploadService.getCurrentUpload() == null;
        });
        runServices();
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static List<String> albumUploads(long albumId) throws Exception {
        return (List<String>) PreviousVersionServer.callStore("albumUploads", albumId);
    }

    private static long addAlbum(String user, String title) throws Exception {
        return (Long) PreviousVersionServer.callStore("addAlbum", user, title);
    }

    /** What the server records for a file: its SHA-1 and the number of requests it came in. */
    private static String arrived(Uri photo, int requests) throws Exception {
        byte[] data = Files.readAllBytes(DeviceGallery.file(RuntimeEnvironment.getApplication(), photo).toPath());
        StringBuilder s = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) s.append(String.format("%02x", b));
        return s + "/" + requests;
    }

    /** The album chooser's answer, as it gives it: the album on the app, then its screen back. */
    private static void chooseAlbum(ActivityController<PbFragmentActivityWithAd> host, long albumId) {
        Intent chooser = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AlbumChooserFragment.ordinal(),
                chooser.getIntExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY, -1));
        host.newIntent(chooser);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(host.get()) instanceof AlbumChooserFragment);
        app().setChosenAlbumID(albumId);
        host.newIntent(new Intent(host.get(), PbFragmentActivityWithAd.class).putExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY,
                PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.ManualUploadFragment.ordinal()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosPickedFromTheGalleryAreUploadedIntoTheChosenAlbumTheLargeOneInChunks() throws Exception {
        String user = signedIn();
        long album = addAlbum(user, "Holiday");
        Uri small = DeviceGallery.addPhoto(app(), "small.png", 20_000, NOW - 60);
        Uri large = DeviceGallery.addPhoto(app(), "large.png", 3_500_000, NOW - 30);

        // the home screen's upload button opens the gallery grid
        PbRootLevelFragmentActivity root = root();
        root.findViewById(R.id.upload_button).performClick();
        Intent pick = shadowOf(root).getNextStartedActivity();
        ActivityController<PbFragmentActivityWithAd> host = Robolectric.buildActivity(PbFragmentActivityWithAd.class, pick).setup();
        assertTrue(content(host.get()) instanceof ManualUploadFragment);
        GridView grid = host.get().findViewById(R.id.manual_upload_gridview);
        PreviousVersionApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) grid.getAdapter().getView(i, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.get().findViewById(R.id.manual_upload_footer_upload_btn).performClick();

        chooseAlbum(host, album);
        List<String> arrivedFiles = uploadsInto(album, 2);
        assertEquals(new java.util.HashSet<>(Arrays.asList(arrived(small, 1), arrived(large, 4))), new java.util.HashSet<>(arrivedFiles));
        assertEquals(0, UploadQueue.getInstance(app()).getNumPendingUploads());
    }
}
