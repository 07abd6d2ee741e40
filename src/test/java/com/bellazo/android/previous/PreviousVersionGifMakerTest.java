/*
 * Drives the GIF maker end to end under Robolectric: each test registers a fresh account, signs
 * in, and walks the UI from the sliding menu through photo or camera selection, the edit screen
 * and the settings dialog. It then runs GifMakerIntentService by hand and reads the result back
 * from the server over HTTP. setUp clears the static singletons first, because the service's
 * pending list and the database helpers would otherwise carry one test's GIFs into the next.
 * Server reads go from gifsOnServer through gifAlbum to get, and awaitTheGif polls them until
 * exactly one file exists. GifFile then parses that file so frame colours, delays and the corner
 * watermark can be checked.
 */
package com.bellazo.android.previous;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.activity.GifMakerCameraActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.dialog.GifMakerSettingsDialogFragment;
import com.bellazo.android.fragment.GifMakerHomeFragment;
import com.bellazo.android.fragment.GifMakerMediaSelectionFragment;
import com.bellazo.android.fragment.MenuListFragment;
import com.bellazo.android.gifmaker.GifMakerIntentService;
import com.bellazo.android.service.GifMakerImageProcessingService;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.PreviousVersionApp;
import com.bellazo.android.testing.PreviousVersionServer;
import com.bellazo.android.testing.StandIn;
import com.bellazo.api.client.model.user.media.Media;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.bellazo.android.testing.PreviousVersionApp.app;
import static com.bellazo.android.testing.PreviousVersionApp.content;
import static com.bellazo.android.testing.PreviousVersionApp.idle;
import static com.bellazo.android.testing.PreviousVersionApp.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The previous version's GIF maker (part B), signed in against the stand-in server: a GIF made from
 * photos on the device or from camera frames is encoded with the watermark, uploaded to the user's
 * "GIF Maker" album and listed under Your GIFs; its settings change the GIF.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviousVersionGifMakerTest {

    private static final AtomicInteger ACCOUNTS = new AtomicInteger();
    /**
     * Compared with the bottom-right pixel of each frame as a plain RGB value with no alpha byte.
     */
    private static final int MAGENTA = 0xff00ff; // the watermark placeholder's colour

    @Before
    public void setUp() throws Exception {
        PreviousVersionApp.reset();
        // the GIF maker's own singletons (pending GIFs and their database) outlive a test otherwise
        forget("com.bellazo.android.gifmaker.GifMakerIntentService", "pendingGIFMedias");
        // Both database singletons are dropped along with the pending list, so the next test does
        // not reuse this test's instances.
        forget("com.bellazo.android.gifmaker.sqlite.GifMakerDataSource", "instance");
        forget("com.bellazo.android.gifmaker.sqlite.GifMakerSQLiteHelper", "instance");
        forget("com.bellazo.android.commons.upload.BackgroundUploadService", "uploadUserClient");
        // Installed before any test adds photos; editThreeDevicePhotos adds its three to it.
        DeviceMediaStore.install();
        // Camera info registered by the camera test is static in ShadowCamera, so it is cleared
        // here; otherwise a later photo test could still see that back camera.
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Nulls a static field by name through reflection; the field must be static, since set is
     * given no instance, and a missing class or field makes setUp throw instead of passing
     * silently.
     */
    private static void forget(String type, String field) throws Exception {
        Field f = Class.forName(type).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Opens the GIF maker from the sliding menu. */
    private static GifMakerHomeFragment openGifMaker(PbRootLevelFragmentActivity root) {
        // The menu list is read before the menu is toggled open; position 4 is the GIF maker's
        // row, and idle lets the fragment swap finish so that content returns the new fragment.
        ListView items = ((MenuListFragment) root.getSupportFragmentManager().findFragmentById(R.id.menu_list_fragment)).getListView();
        root.getSlidingMenu().toggle();
        items.performItemClick(items.getChildAt(4), 4, 4);
        idle();
        return (GifMakerHomeFragment) content(root);
    }

    /** Runs the GIF maker service with the intent the app started it with, as the system would. */
    private static void runGifMakerService() {
        Intent intent;
        do {
            // Started services are queued in order; any that are not the GIF maker service are
            // taken off and skipped, and an empty queue fails the assertion instead of looping
            // forever.
            intent = shadowOf(app()).getNextStartedService();
            assertNotNull("the GIF maker service was not started", intent);
        } while (!GifMakerIntentService.class.getName().equals(intent.getComponent().getClassName()));
        // handleIntent runs the service's work synchronously on the test thread, using the exact
        // intent the app started it with.
        Robolectric.buildIntentService(GifMakerIntentService.class, intent).create().handleIntent();
    }

    // the server's side, over HTTP as any client sees it

    private static final ObjectMapper JSON = new ObjectMapper();

    private static byte[] get(String url, String token) throws Exception {
        // Issues a GET with no body, authorised by the account's token, and returns the raw
        // response bytes; it is used both for the JSON listings and for the GIF files themselves.
        return StandIn.bytes(StandIn.request("GET", url, null, null, token));
    }

    private static JsonNode gifAlbum(String user, String token) throws Exception {
        // Albums are matched by exact title and the first match wins; null means the user has no
        // such album yet.
        for (JsonNode album : JSON.readTree(get("/b/v2/users/" + user + "/albums", token)).get("albums")) {
            if ("GIF Maker".equals(album.get("title").getTextValue())) return album;
        }
        return null;
    }

    private static String gifAlbumPrivacy(String user, String password) throws Exception {
        // A fresh token is fetched on each call; the album must already exist, as it does once
        // awaitTheGif has returned, or the get on null fails.
        return gifAlbum(user, PreviousVersionServer.token(user, password)).get("privacy").getTextValue();
    }

    /** The files in the user's "GIF Maker" album on the server. */
    private static List<byte[]> gifsOnServer(String user, String password) throws Exception {
        String token = PreviousVersionServer.token(user, password);
        List<byte[]> files = new ArrayList<>();
        // An absent album yields an empty list rather than an error, which lets awaitTheGif poll
        // before the album has been created.
        JsonNode album = gifAlbum(user, token);
        if (album != null) {
            JsonNode media = JSON.readTree(get("/b/v2/users/" + user + "/albums/" + album.get("id").getLongValue() + "/media", token))
                    .get("media");
            // Each media entry's fileUrl is fetched with the same token, so the list holds the
            // file bytes in the order the server lists them.
            for (JsonNode m : media) files.add(get(m.get("fileUrl").getTextValue(), token));
        }
        return files;
    }

    /** The one GIF in the user's GIF album, once it has arrived. */
    private static GifFile awaitTheGif(String user, String password) throws Exception {
        // Polls until exactly one file is on the server; the checked exception from the HTTP calls
        // is rewrapped because the polled condition cannot throw it.
        PreviousVersionApp.waitFor(() -> {
            try {
                return gifsOnServer(user, password).size() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The album is listed again after the wait, so the bytes parsed come from a read in which
        // the count was already one.
        return new GifFile(gifsOnServer(user, password).get(0));
    }

    private static void assertWatermarked(GifFile gif, int frame) {
        // Only the last pixel is checked, for example (63, 63) in a 64 by 64 frame, so the
        // watermark's size and the rest of its placement are not constrained.
        int w = gif.frames.get(frame).getWidth(), h = gif.frames.get(frame).getHeight();
        assertEquals("watermark in the bottom right corner of frame " + frame, MAGENTA, gif.rgb(frame, w - 1, h - 1));
    }

    /**
     * Red, green and blue photos on the device, picked in that order for a new GIF from the GIF
     * maker: its edit screen.
     */
    private static PbFragmentActivityWithAd editThreeDevicePhotos(PbRootLevelFragmentActivity root) throws Exception {
        // Timestamps are in seconds and one apart, red newest and blue oldest, which sets the
        // order in the grid that the colour checks rely on.
        long now = System.currentTimeMillis() / 1000;
        DeviceMediaStore.addPhoto("red.png", DeviceMediaStore.picture("png", 0xff0000, 64, 64), now - 1);
        DeviceMediaStore.addPhoto("green.png", DeviceMediaStore.picture("png", 0x00ff00, 64, 64), now - 2);
        DeviceMediaStore.addPhoto("blue.png", DeviceMediaStore.picture("png", 0x0000ff, 64, 64), now - 3);

        // GIF maker, "make a GIF": without a camera the app asks where the photos come from
        openGifMaker(root);
        // With no camera feature reported, make GIF starts the media source screen; only the
        // started intent's fragment key is checked, and that screen is never built.
        root.onOptionsItemSelected(new RoboMenuItem(R.id.menu_make_gif));
        Intent source = shadowOf(root).getNextStartedActivity();
        assertEquals(PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.MediaSourceListFragment.ordinal(),
                source.getIntExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY, -1));

        // the source list's Gallery row opens the photo selection (as MediaSourceListFragment does)
        Intent gallery = new Intent(app(), PbFragmentActivityWithAd.class)
                .putExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY,
                        PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.GifMakerMediaSelectionFragment.ordinal())
                .putExtra(GifMakerMediaSelectionFragment.MEDIA_SELECTION_SOURCE_KEY, GifMakerMediaSelectionFragment.MEDIA_SELECTION_SOURCE_GALLERY);
        PbFragmentActivityWithAd selection = Robolectric.buildActivity(PbFragmentActivityWithAd.class, gallery).setup().get();
        GridView grid = selection.findViewById(R.id.media_selection_gridview);
        // Photos load asynchronously, so the grid is polled until all three are listed before any
        // cell is clicked.
        PreviousVersionApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Each cell's view is built fresh from the adapter and clicked at positions 0, 1 and 2,
        // which selects them in that order.
        for (int i = 0; i < 3; i++) grid.getAdapter().getView(i, null, grid).performClick();
        selection.onOptionsItemSelected(new RoboMenuItem(R.id.menu_gif_maker_selection_done));

        // Done starts the edit screen; next builds the activity that selection started, and idle
        // lets its setup finish.
        PbFragmentActivityWithAd edit = next(selection, PbFragmentActivityWithAd.class);
        idle();
        return edit;
    }

    @Test
    public void aGifFromThreeDevicePhotosIsWatermarkedUploadedAndListedInYourGifs() throws Exception {
        // The account is registered directly on the server, then signedInRoot gives a signed-in
        // root screen; its controller is kept so that a new intent can be delivered later.
        String user = PreviousVersionServer.register("gus" + ACCOUNTS.incrementAndGet() + "@example.com", "secret1");
        ActivityController<PbRootLevelFragmentActivity> rootController = PreviousVersionApp.signedInRoot(user);
        PbRootLevelFragmentActivity root = rootController.get();
        PbFragmentActivityWithAd edit = editThreeDevicePhotos(root);

        // the edit screen: Done; the first GIF asks for the GIF settings first
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_gif_maker_edit_done));
        idle();
        // The settings dialog is found by its tag, and saving it is what starts the GIF maker
        // service that runGifMakerService then runs.
        GifMakerSettingsDialogFragment settings = (GifMakerSettingsDialogFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("gif_maker_settings_dialog_fragment");
        settings.getDialog().findViewById(R.id.gif_maker_settings_dialog_save_button).performClick();
        runGifMakerService();

        GifFile gif = awaitTheGif(user, "secret1");
        // The header and frame count confirm a GIF with one frame for each picked photo.
        assertEquals("GIF89a", gif.header());
        assertEquals(3, gif.frames.size());
        assertEquals(0, gif.loopCount);
        // GIF delays are counted in hundredths of a second, so 13 frames a second gives 100 / 13,
        // about 7.7, stored as 8.
        assertEquals(Integer.valueOf(8), gif.delays.get(0)); // the default 13 frames a second
        int[] colours = {0xff0000, 0x00ff00, 0x0000ff};
        for (int i = 0; i < 3; i++) {
            // Pixel (0, 0) lies away from the bottom-right watermark and so keeps the photo's
            // exact colour; the frame order follows the pick order.
            assertEquals(colours[i], gif.rgb(i, 0, 0));
            assertWatermarked(gif, i);
        }

        // back on the root screen, the GIF maker shows Your GIFs with the uploaded GIF
        rootController.newIntent(shadowOf(edit).getNextStartedActivity());
        PreviousVersionApp.waitFor(() -> {
            ListAdapter adapter = ((GridView) root.findViewById(R.id.gifmaker_home_gridview)).getAdapter();
            // The poll ends only when the single listed item carries a non-null id, not merely
            // when one item appears.
            return adapter != null && adapter.getCount() == 1 && ((Media) adapter.getItem(0)).getId() != null;
        });
        assertTrue(content(root) instanceof GifMakerHomeFragment);
    }

    /** An NV21 preview frame of one colour (Y, U, V). */
    private static byte[] nv21(int width, int height, int y, int u, int v) {
        // NV21 holds a full-size Y plane followed by interleaved V and U bytes at half resolution
        // in both directions, giving width * height * 3 / 2 bytes; a 4 by 2 frame takes 12 bytes,
        // 8 of Y then V, U, V, U. width * height must be even so that the V, U pairs fill the rest
        // exactly.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) y);
        for (int i = width * height; i < frame.length; i += 2) {
            frame[i] = (byte) v;
            frame[i + 1] = (byte) u;
        }
        return frame;
    }

    @Test
    public void aGifFromCameraFramesIsWatermarkedAndUploaded() throws Exception {
        String user = PreviousVersionServer.register("cam" + ACCOUNTS.incrementAndGet() + "@example.com", "secret1");
        PbRootLevelFragmentActivity root = PreviousVersionApp.signedInRoot(user).get();
        // a device with a back camera mounted sideways, as phones have it
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // the system binds the frame processing service when the camera screen asks for it
        GifMakerImageProcessingService processing = Robolectric.setupService(GifMakerImageProcessingService.class);
        Intent bind = new Intent(app(), GifMakerImageProcessingService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app(), GifMakerImageProcessingService.class), processing.onBind(bind));

        openGifMaker(root);
        root.onOptionsItemSelected(new RoboMenuItem(R.id.menu_make_gif));
        GifMakerCameraActivity camera = next(root, GifMakerCameraActivity.class);
        idle();

        // burst capture: three preview frames, red, blue, red
        camera.findViewById(R.id.video_capture).performClick();
        // The camera opened by the activity is held in a private field, so it is read by
        // reflection to drive its shadow callbacks.
        Field field = GifMakerCameraActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera device = (Camera) field.get(camera);
        // Autofocus is completed only if the activity asked for it, so capture can proceed whether
        // or not the screen waits on focus.
        if (shadowOf(device).hasRequestedAutoFocus()) shadowOf(device).invokeAutoFocusCallback(true, device);
        // Frames are built at the preview size the activity configured, so their length matches
        // what its preview callback expects.
        Camera.Size size = device.getParameters().getPreviewSize();
        // Each colour's Y, U and V values are passed to nv21, which writes V before U as NV21
        // orders them.
        byte[] red = nv21(size.width, size.height, 82, 90, 240);
        byte[] blue = nv21(size.width, size.height, 41, 240, 110);
        for (byte[] frame : new byte[][] {red, blue, red}) {
            shadowOf(device).invokePreviewCallback(frame);
            // Idling after each frame lets the activity and the processing service handle it
            // before the next one arrives.
            idle();
        }
        camera.findViewById(R.id.video_capture).performClick();
        // The progress text counts the three frames delivered between the two capture clicks.
        assertEquals("3/60", ((TextView) camera.findViewById(R.id.progressText)).getText().toString());
        camera.findViewById(R.id.nextButton).performClick();

        // once the frames are stored the edit screen opens with them; Done (after the first GIF's settings)
        PreviousVersionApp.waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        PbFragmentActivityWithAd edit = next(camera, PbFragmentActivityWithAd.class);
        idle();
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_gif_maker_edit_done));
        idle();
        ((GifMakerSettingsDialogFragment) edit.getSupportFragmentManager().findFragmentByTag("gif_maker_settings_dialog_fragment"))
                .getDialog().findViewById(R.id.gif_maker_settings_dialog_save_button).performClick();
        runGifMakerService();
        assertTrue(edit.isFinishing()); // started from the GIF maker's home, the edit screen goes back to it

        GifFile gif = awaitTheGif(user, "secret1");
        assertEquals(3, gif.frames.size());
        assertEquals(0, gif.loopCount);
        for (int i = 0; i < 3; i++) {
            int rgb = gif.rgb(i, 0, 0);
            // Thresholds are used instead of exact values because the converted camera colours do
            // not come back as pure red or blue; for example a red frame passes with a red channel
            // above 200 and a blue channel below 60.
            boolean reddish = ((rgb >> 16) & 0xff) > 200 && (rgb & 0xff) < 60;
            boolean bluish = (rgb & 0xff) > 200 && ((rgb >> 16) & 0xff) < 60;
            // Frame 1 is the blue one and frames 0 and 2 are red, matching the capture order.
            assertTrue("frame " + i + " is " + Integer.toHexString(rgb), i == 1 ? bluish : reddish);
            assertWatermarked(gif, i);
        }
    }

    @Test
    public void theFrameRateAndPlaybackModeChangeTheGif() throws Exception {
        String user = PreviousVersionServer.register("set" + ACCOUNTS.incrementAndGet() + "@example.com", "secret1");
        PbFragmentActivityWithAd edit = editThreeDevicePhotos(PreviousVersionApp.signedInRoot(user).get());

        // the fastest frame rate, and the playback mode twice onwards: Loop, ReverseLoop, YoYo
        ((SeekBar) edit.findViewById(R.id.gifmaker_fps_seekbar)).setProgress(100);
        // Each click advances the mode by one step, so two clicks from Loop reach YoYo.
        edit.findViewById(R.id.gifmaker_playback_mode_icon).performClick();
        edit.findViewById(R.id.gifmaker_playback_mode_icon).performClick();
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_gif_maker_edit_done));
        idle();
        // the GIF settings: a private GIF album
        Dialog settings = ((GifMakerSettingsDialogFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("gif_maker_settings_dialog_fragment")).getDialog();
        ((CheckBox) settings.findViewById(R.id.gif_maker_settings_album_public_checkbox)).setChecked(false);
        // With the public box unchecked, the album the GIF goes to is private, which the last
        // assertion reads back from the server's album listing.
        settings.findViewById(R.id.gif_maker_settings_dialog_save_button).performClick();
        runGifMakerService();

        GifFile gif = awaitTheGif(user, "secret1");
        // yo-yo: red, green, blue, then back through green; 50 frames a second: 2/100 s each
        int[] colours = {0xff0000, 0x00ff00, 0x0000ff, 0x00ff00};
        assertEquals(colours.length, gif.frames.size());
        for (int i = 0; i < colours.length; i++) {
            assertEquals(colours[i], gif.rgb(i, 0, 0));
            assertEquals(Integer.valueOf(2), gif.delays.get(i));
        }
        assertEquals("private", gifAlbumPrivacy(user, "secret1"));
    }
}
