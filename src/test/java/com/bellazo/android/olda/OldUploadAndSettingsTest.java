package com.bellazo.android.olda;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.MultiSelectMediaActivity;
import com.bellazo.android.activity.TabMain;
import com.bellazo.android.activity.queue.UploadQueueActivity;
import com.bellazo.android.service.UploadService;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.RealTabs;
import com.bellazo.android.testing.StandIn;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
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
 * (part A, issue 11), from TabMain as the splash starts it, signed in, against the stand-in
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

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void signedIn() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        app = (PbApp) RuntimeEnvironment.getApplication();
        app.markIntroDisplayed();
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        user = signIn(register());
        app.setUser(user);
    }

    @After
    public void stopServices() {
        if (uploadService != null) uploadService.destroy();
    }

    @Test
    public void twoPhotosFromTheDeviceAndOneSharedInUploadAndLeaveTheQueue() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        DeviceMediaStore.addPhoto(app, "beach.png", png(0x1E88E5), now - 30);
        DeviceMediaStore.addPhoto(app, "dunes.png", png(0xFDD835), now - 20);
        Uri shared = DeviceMediaStore.addPhoto(app, "gift.png", png(0xE53935), now - 10);

        // shared in from another app: TabMain hands it to the upload tab, which queues it and closes
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, shared)
                .setClass(app, TabMain.class);
        TabMain fromShare = Robolectric.buildActivity(TabMain.class, send).setup().get();
        Activity uploadTab = fromShare.getCurrentActivity();
        assertTrue(uploadTab instanceof UploadQueueActivity);
        waitFor(() -> uploadTab.isFinishing());

        // two photos picked from the device in the upload tab
        TabMain main = startMain();
        main.getTabHost().setCurrentTabByTag(TabMain.UPLOAD_TAB);
        UploadQueueActivity queue = (UploadQueueActivity) main.getCurrentActivity();
        queue.findViewById(R.id.upload_existing_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf((Activity) main).getNextStartedActivityForResult();
        MultiSelectMediaActivity picker = Robolectric.buildActivity(MultiSelectMediaActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.multiselect_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 1; i < 3; i++) grid.performItemClick(grid.getChildAt(i), i, i);
        picker.findViewById(R.id.upload_multiselect_done_button).performClick();
        deliverToTab(main, TabMain.UPLOAD_TAB, pick.requestCode, shadowOf(picker));

        // all three go up to the default album (the root) and leave the queue
        waitFor(() -> albumMedia(user, "/").size() == 3);
        List<String> names = new ArrayList<>();
        for (Media m : albumMedia(user, "/")) names.add(m.getName());
        assertTrue(names.toString(), names.contains("gift.png") && names.contains("dunes.png") && names.contains("beach.png"));
        ListView list = queue.getListView();
        waitFor(() -> { ((com.bellazo.android.activity.queue.QueueAdapter) list.getAdapter()).refresh(); return list.getAdapter().getCount() == 0; });
    }

    // --- helpers

    /** A result handed to the activity in one of TabMain's tabs, as the platform does (ActivityGroup's dispatch by the tab's id). */
    static void deliverToTab(TabMain main, String tab, int requestCode, ShadowActivity finished) {
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
                ClassParameter.from(String.class, tab), ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, finished.getResultCode()), ClassParameter.from(Intent.class, finished.getResultIntent()),
                ClassParameter.from(android.app.ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands each start of the upload service to its one instance (created on the first), as the device does. */
    private void runServices() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (!UploadService.class.getName().equals(started.getComponent().getClassName())) continue;
            if (uploadService == null) uploadService = Robolectric.buildService(UploadService.class).create();
            uploadService.withIntent(started).startCommand(0, ++startId);
        }
    }

    /** Runs the main looper and the services until the condition holds: the server and the uploader answer on other threads. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
