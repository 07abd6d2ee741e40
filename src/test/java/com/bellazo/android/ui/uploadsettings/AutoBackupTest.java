package com.bellazo.android.ui.uploadsettings;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.PhoneJobs;
import com.bellazo.android.testing.SignedIn;
import com.bellazo.android.ui.main.DrawerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.bellazo.android.testing.CurrentVersionApp.fragment;
import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private SignedIn app;
    private Fragment settings;

    /**
     * Upload settings (account, then its link): photo auto-backup on, for all images or new ones
     * (the dialog's positive or negative button). The phone has an older photo; a new one appears
     * in its media store afterwards.
     */
    private void backUpPhotos(String prefix, int timeframe) throws Exception {
        app = SignedIn.start(prefix);
        // the server's file types, which the app keeps once its library has fetched them (the backup
        // job's media query filters by them)
        App.serviceLocator.getImageRepository().getAllowedFileTypes();
        waitFor("the file types", () -> !App.serviceLocator.getAppPreferences().getSupportedImageTypes().isEmpty());
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMediaStore.install();
        long now = System.currentTimeMillis() / 1000;
        DeviceMediaStore.addPhoto("old.jpg", DeviceMediaStore.picture("jpg", 0x445566, 64, 48), now - 3600);
        openUploadSettings();
        settings.requireView().findViewById(R.id.autobackupPhotosSwitch).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.onBackPressed(); // the switch is on: back leaves the timeframe still to pick
        idle();
        assertTrue(dialog.isShowing());
        dialog.getButton(timeframe).performClick();
        idle();
        DeviceMediaStore.addPhoto("new.jpg", DeviceMediaStore.picture("jpg", 0x665544, 64, 48), System.currentTimeMillis() / 1000 + 1);
        idle();
    }

    /** The account screen, then its link to the upload settings. */
    private void openUploadSettings() {
        fragment(app.activity.getSupportFragmentManager(), DrawerFragment.class).requireView()
                .findViewById(R.id.navButtonAccount).performClick();
        idle();
        assertEquals(R.id.accountFragment, app.main.getCurrentDestination().getId());
        app.main.navigate(R.id.action_accountFragment_to_uploadSettingsFragment);
        idle();
        settings = app.shown();
        assertTrue(settings instanceof UploadSettingsFragment);
    }

    /** Video backup on alone: the upload settings, opened again, show the photo switch off. */
    @Test
    public void videoBackupAloneLeavesThePhotoSwitchOff() throws Exception {
        app = SignedIn.start("vid");
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openUploadSettings();
        settings.requireView().findViewById(R.id.autobackupVideosSwitch).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        app.main.popBackStack();
        idle();
        openUploadSettings();
        assertFalse(((CompoundButton) settings.requireView().findViewById(R.id.autobackupPhotosSwitch)).isChecked());
    }

    /** With auto-backup on for all images, the backup job uploads the older photo and the new one, each once, into the user's mobile uploads album. */
    @Test
    public void photosAreBackedUp() throws Exception {
        PhoneJobs.network(true);
        backUpPhotos("bak", DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, PhoneJobs.runAll());
        List<String> names = app.user.imageNames(app.user.rootAlbumId);
        Collections.sort(names);
        assertEquals(Arrays.asList("new.jpg", "old.jpg"), names);
    }

    /** Wi-Fi only (on by default): on a mobile network the backup of new photos waits; switched off, it runs there, not for the older one. */
    @Test
    public void wifiOnlyHoldsTheBackupBackOffWifi() throws Exception {
        PhoneJobs.network(false);
        backUpPhotos("wifi", DialogInterface.BUTTON_NEGATIVE);
        CompoundButton wifiOnly = settings.requireView().findViewById(R.id.wifiSwitch);
        assertTrue(wifiOnly.isChecked());
        assertEquals(0, PhoneJobs.runAll());
        assertEquals(Collections.emptyList(), app.user.imageNames(app.user.rootAlbumId));

        wifiOnly.performClick();
        idle();
        assertEquals(1, PhoneJobs.runAll());
        assertEquals(Arrays.asList("new.jpg"), app.user.imageNames(app.user.rootAlbumId));
    }
}
