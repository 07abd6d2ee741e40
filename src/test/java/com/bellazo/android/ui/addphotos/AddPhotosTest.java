package com.bellazo.android.ui.addphotos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.NavLibraryDirections;
import com.bellazo.android.R;
import com.bellazo.android.model.LocalImageDetails;
import com.bellazo.android.service.ClearFailedImagesJob;
import com.bellazo.android.service.UploadFailedImagesJob;
import com.bellazo.android.service.UploadImagesJobService;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.PhoneJobs;
import com.bellazo.android.testing.SignedIn;
import com.bellazo.android.util.JobServiceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static com.bellazo.android.testing.CurrentVersionApp.withText;
import static com.bellazo.android.testing.DeviceMediaStore.addPhoto;
import static com.bellazo.android.testing.DeviceMediaStore.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddPhotosTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Add from gallery: the phone's JPEGs are offered, its TIFF (a type the server doesn't list) is
     * not; the two picked are uploaded into the album by the upload job, and the library shows its
     * progress.
     */
    @Test
    public void galleryUploadsThePickedPhotosAndOffersOnlyTheServersTypes() throws Exception {
        SignedIn app = SignedIn.start("gal");
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION);
        DeviceMediaStore.install();
        long now = System.currentTimeMillis() / 1000;
        addPhoto("one.jpg", picture("jpg", 0xcc2222, 64, 48), now);
        addPhoto("two.jpg", picture("jpg", 0x22cc22, 64, 48), now);
        addPhoto("scan.tiff", picture("jpg", 0x2222cc, 64, 48), now);

        RecyclerView grid = openGallery(app);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        upload(app);
        assertEquals(R.id.libraryFragment, app.main.getCurrentDestination().getId());

        PhoneJobs.network(true);
        assertEquals(1, PhoneJobs.runAll());
        assertEquals(new HashSet<>(Arrays.asList("one.jpg", "two.jpg")), new HashSet<>(app.user.imageNames(app.user.rootAlbumId)));
        String done = app.activity.getString(R.string.upload_completed_status_format, 2, 2);
        waitFor("the library's upload progress", () -> withText(app.activity.getWindow().getDecorView(), done) != null);
    }

    /** Add from camera: the camera app writes the photo into the app's file, the preview shows it, and it is uploaded. */
    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        SignedIn app = SignedIn.start("cam");
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        app.main.navigate(NavLibraryDirections.actionGlobalAddFromCameraFragment(app.user.rootAlbumId));
        idle();
        Fragment camera = app.shown();

        ShadowActivity.IntentForResult shot = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = picture("jpg", 0x888800, 64, 48);
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        shadowOf(app.activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ImageView preview = camera.requireView().findViewById(R.id.image);
        waitFor("the preview", () -> preview.getDrawable() != null);

        upload(app);
        PhoneJobs.network(true);
        PhoneJobs.runAll();
        List<String> names = app.user.imageNames(app.user.rootAlbumId);
        assertEquals(1, names.size());
        assertEquals(output.getLastPathSegment(), names.get(0));
    }

    /**
     * A photo still empty when it was sent fails (the server refuses it); once it has its content,
     * retry uploads it. Another failed upload cleared instead: a retry then has nothing to send.
     */
    @Test
    public void failedUploadIsRetriedOrCleared() throws Exception {
        SignedIn app = SignedIn.start("ret");
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION);
        DeviceMediaStore.install();
        PhoneJobs.network(true);
        String album = app.user.rootAlbumId;

        Uri late = addPhoto("late.jpg", new byte[0], System.currentTimeMillis() / 1000);
        int failedJob = uploadTheNewestPhoto(app);
        assertTrue(app.user.imageNames(album).isEmpty());
        write(late, picture("jpg", 0x00aaaa, 64, 48));
        JobServiceUtil.scheduleJob(UploadFailedImagesJob.createFailedFilesJob(context, failedJob, album));
        PhoneJobs.runAll();
        assertEquals(Arrays.asList("late.jpg"), app.user.imageNames(album));

        Uri later = addPhoto("later.jpg", new byte[0], System.currentTimeMillis() / 1000 + 60);
        failedJob = uploadTheNewestPhoto(app);
        write(later, picture("jpg", 0xaa00aa, 64, 48));
        JobServiceUtil.scheduleJob(ClearFailedImagesJob.createJob(context, failedJob));
        PhoneJobs.runAll();
        JobServiceUtil.scheduleJob(UploadFailedImagesJob.createFailedFilesJob(context, failedJob, album));
        assertEquals(1, PhoneJobs.runAll());
        assertEquals(Arrays.asList("late.jpg"), app.user.imageNames(album));
    }

    /** The system stops the upload job after its first photo: a new job sends the rest, and each photo goes up once. */
    @Test
    public void stoppedUploadGoesOnWithTheRestOnly() throws Exception {
        SignedIn app = SignedIn.start("stop");
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION);
        DeviceMediaStore.install();
        long now = System.currentTimeMillis() / 1000;
        addPhoto("one.jpg", picture("jpg", 0xcc2222, 64, 48), now);
        addPhoto("two.jpg", picture("jpg", 0x22cc22, 64, 48), now);
        RecyclerView grid = openGallery(app);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        upload(app);

        PhoneJobs.network(true);
        PhoneJobs.runStopped();
        assertEquals(1, PhoneJobs.runAll());
        List<String> names = app.user.imageNames(app.user.rootAlbumId);
        Collections.sort(names);
        assertEquals(Arrays.asList("one.jpg", "two.jpg"), names);
    }

    /** As above, the job that sends the rest started in the stopped job's service instance: each photo goes up once. */
    @Test
    public void stoppedUploadGoesOnWithTheRestOnlyInTheSameService() throws Exception {
        SignedIn app = SignedIn.start("same");
        DeviceMediaStore.install();
        long now = System.currentTimeMillis() / 1000;
        List<String> photos = Arrays.asList("one.jpg", "two.jpg");
        String[] details = new String[2];
        for (int i = 0; i < 2; i++) {
            String path = DeviceMediaStore.file(addPhoto(photos.get(i), picture("jpg", 0x445566, 64, 48), now)).getPath();
            details[i] = new LocalImageDetails(path, now * 1000).toString();
        }
        JobServiceUtil.scheduleJob(UploadImagesJobService.createDefaultJob(context, app.user.rootAlbumId, details, 2).build());

        PhoneJobs.network(true);
        assertEquals(1, PhoneJobs.runStoppedThenAllInOneService());
        List<String> names = app.user.imageNames(app.user.rootAlbumId);
        Collections.sort(names);
        assertEquals(photos, names);
    }

    /** Three uploads scheduled one after the other wait as three jobs, and all three photos go up. */
    @Test
    public void uploadsScheduledTogetherAllRun() throws Exception {
        SignedIn app = SignedIn.start("three");
        DeviceMediaStore.install();
        long now = System.currentTimeMillis() / 1000;
        List<String> photos = Arrays.asList("a.jpg", "b.jpg", "c.jpg");
        List<String[]> details = new ArrayList<>();
        for (String name : photos) {
            String path = DeviceMediaStore.file(addPhoto(name, picture("jpg", 0x445566, 64, 48), now)).getPath();
            details.add(LocalImageDetails.toArray(new LocalImageDetails(path, now * 1000)));
        }
        for (String[] photo : details) {
            JobServiceUtil.scheduleJob(UploadImagesJobService.createDefaultJob(context, app.user.rootAlbumId, photo, 1).build());
        }

        PhoneJobs.network(true);
        assertEquals(3, PhoneJobs.runAll());
        List<String> names = app.user.imageNames(app.user.rootAlbumId);
        Collections.sort(names);
        assertEquals(photos, names);
    }

    private static RecyclerView openGallery(SignedIn app) {
        app.main.navigate(NavLibraryDirections.actionGlobalAddFromGalleryFragment(app.user.rootAlbumId));
        idle();
        Fragment gallery = app.shown();
        assertTrue(gallery instanceof AddFromGalleryFragment);
        RecyclerView grid = gallery.requireView().findViewById(R.id.recyclerview);
        waitFor("the phone's photos", () -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    /** The toolbar's Upload, then OK in the confirmation. */
    private static void upload(SignedIn app) {
        Fragment shown = app.shown();
        ((Toolbar) shown.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.upload, 0);
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the newest photo in the gallery and uploads it; returns the (failed) upload job's id. */
    private static int uploadTheNewestPhoto(SignedIn app) throws Exception {
        RecyclerView grid = openGallery(app);
        grid.getChildAt(0).performClick();
        upload(app);
        int job = PhoneJobs.pending().get(0).getId();
        PhoneJobs.runAll();
        return job;
    }

    private void write(Uri photo, byte[] bytes) throws Exception {
        try (OutputStream out = context.getContentResolver().openOutputStream(photo)) {
            out.write(bytes);
        }
    }
}
