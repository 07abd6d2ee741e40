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

    private static void trash(Context app, File f) {
        final boolean[] done = {false};
        new SmartMediaManager(app).moveToTrash(f.getAbsolutePath(), "Camera", new SmartMediaManager.onMediaManagerCallback() {
            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }

            @Override
            public void onComplete(String outFile) {
                done[0] = true;
            }
        });
        idle();
        assertTrue(done[0]);
    }

    @Test
    public void trashRestoreOneRestoreAllAndEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(pictures(), "Camera");
        File a = photo(dir, "a.jpg", 0xffff0000), b = photo(dir, "b.jpg", 0xff00ff00), c = photo(dir, "c.jpg", 0xff0000ff);
        for (File f : new File[]{a, b, c}) trash(app, f);
        File trashDir = new File(com.bellazo.android.constance.SmartConstants.HIDDEN_URL_PATH_NEW_TRASH);
        assertEquals(3, trashDir.list().length);
        SmartDB db = new SmartDB(app);
        assertEquals(3, db.fetchTrashAll().size());

        ActivityController<TrashBox> controller = Robolectric.buildActivity(TrashBox.class, new Intent(app, TrashBox.class)).setup();
        TrashBox box = controller.get();
        idle();
        RecyclerView list = box.findViewById(R.id.trash_image_listing);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.image_main).performLongClick();
        box.findViewById(R.id.restore_selected).performClick();
        confirm();
        assertEquals(2, db.fetchTrashAll().size());
        assertEquals(2, trashDir.list().length);

        box.restoreAllControle();
        confirm();
        assertEquals(0, db.fetchTrashAll().size());
        assertEquals(0, trashDir.list().length);
        assertEquals(3, countExisting(a, b, c));

        trash(app, a);
        box = Robolectric.buildActivity(TrashBox.class, new Intent(app, TrashBox.class)).setup().get();
        idle();
        box.emptyRecycleBin();
        confirm();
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

    @Test
    public void vaultPasscodeGuardsTheVaultAndPhotosMoveInAndBack() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DeviceMediaStore.install();
        File photo = DeviceMediaStore.file(DeviceMediaStore.addPhoto("secret.jpg", jpg(0x888888), noonOf(2019, 5, 1)));
        // the vault tutorial hands on to the landing screen, which has the passcode made, then opens the vault
        com.bellazo.android.VoultTutorial tutorial = Robolectric.buildActivity(com.bellazo.android.VoultTutorial.class,
                new Intent(app, com.bellazo.android.VoultTutorial.class)).setup().get();
        tutorial.findViewById(R.id.CARD_NEXTBUTTON).performClick();
        LandingActivity landing = startedFrom(tutorial, LandingActivity.class);
        keys("1234");
        keys("1234");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1234", SmartApplication.getInstance().getVaultPassword());
        com.bellazo.android.VaultActivity vault = startedFrom(landing, com.bellazo.android.VaultActivity.class);

        final java.util.List<String> events = new java.util.ArrayList<>();
        com.bellazo.android.corehead.SmartDialogManager.SmartDialogCallmack record = new com.bellazo.android.corehead.SmartDialogManager.SmartDialogCallmack() {
            @Override
            public void onComplete(String result) {
                events.add("ok " + result);
            }

            @Override
            public void onError(String error) {
                events.add(error);
            }
        };
        com.bellazo.android.corehead.SmartDialogManager dialogs = new com.bellazo.android.corehead.SmartDialogManager(vault);
        dialogs.vaultPasswordManagement("take_password", record);
        idle();
        keys("9999");
        assertEquals("Invalid Passcode", events.get(events.size() - 1));
        dialogs.vaultPasswordManagement("take_password", record);
        idle();
        keys("1234");
        assertTrue(events.get(events.size() - 1).startsWith("ok"));

        // into a new vault album "Private"
        dialogs.AlbumListManagementForVault(photo.getAbsolutePath(), record);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.main_input)).setText("Private");
        press(DialogInterface.BUTTON_POSITIVE);
        String hidden = events.get(events.size() - 1).substring(3);
        assertTrue(hidden.startsWith(com.bellazo.android.constance.SmartConstants.HIDDEN_URL_PATH_BASE_VAULT));
        assertTrue(new File(hidden).exists());
        assertFalse(photo.exists());

        // the vault lists it; select it and restore it
        com.bellazo.android.fragments.VaultFragmentAll all =
                (com.bellazo.android.fragments.VaultFragmentAll) vault.getSupportFragmentManager().findFragmentById(R.id.vault_container);
        all.refreshMePlz();
        RecyclerView grid = laidOut(all.getView().findViewById(R.id.vault_image_listing));
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(R.id.image_main).performLongClick();
        all.restorSelectedImages();
        idle();
        assertTrue(photo.exists());
        assertFalse(new File(hidden).exists());
        assertEquals(0, new SmartDB(app).fetchVaultAll().size());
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
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DeviceMediaStore.install();
        DeviceMediaStore.addPhoto("jan.jpg", jpg(0xff0000), noonOf(2019, 1, 10));
        DeviceMediaStore.addPhoto("mar5a.jpg", jpg(0x00ff00), noonOf(2019, 3, 5));
        DeviceMediaStore.addPhoto("mar5b.jpg", jpg(0x0000ff), noonOf(2019, 3, 5) + 3600);
        DeviceMediaStore.addPhoto("mar20.jpg", jpg(0x888888), noonOf(2019, 3, 20));
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, new Intent(app, LandingActivity.class)).setup().get();
        final com.bellazo.android.fragments.MyGallery gallery = (com.bellazo.android.fragments.MyGallery) landing.getSupportFragmentManager().getFragments().get(0);
        // the loader fills the lists on its own thread and shows the grid once it hands them over
        final RecyclerView grid = gallery.getView().findViewById(R.id.galleryview);
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 7);
        return gallery;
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
    }

    @Test
    public void pickedImagesComeBackFromGalleryImageSelection() throws Exception {
        openGallery();
        Application app = RuntimeEnvironment.getApplication();
        GalleryImageSelection picker = Robolectric.buildActivity(GalleryImageSelection.class, new Intent(app, GalleryImageSelection.class)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.galleryview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // rows: header Mar 20, mar20, header Mar 05, mar5b, mar5a, header Jan 10, jan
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

        // back up the local photo (auto-backup on)
        app.getSharedPreferences("SmartGallerySettingsPage", 0).edit().putBoolean("AutoBackup_enability", true).commit();
        Robolectric.buildIntentService(ImageUploadService.class, new Intent(app, ImageUploadService.class)
                .setAction(ImageUploadService.ACTION_UPLOAD_START)).create().handleIntent();
        waitFor(() -> new SmartDB(app).fetchAllCloudData().size() == 1);

        // the cloud page lists the album the backup made (the empty root album is left out)
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, new Intent(app, LandingActivity.class)).setup().get();
        com.bellazo.android.fragments.PBImageFragments cloud = null;
        for (androidx.fragment.app.Fragment f : landing.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.bellazo.android.fragments.PBImageFragments) cloud = (com.bellazo.android.fragments.PBImageFragments) f;
        }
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

        // print it: the print screens open with the photo (issue 22)
        shadowOf(full).clickMenuItem(R.id.print_me);
        waitFor(() -> shadowOf(full).peekNextStartedActivity() != null);
        com.bellazo.android.PrintBrowseActivity browse = startedFrom(full, com.bellazo.android.PrintBrowseActivity.class);
        assertEquals(print.io.PIOActivity.class.getName(), shadowOf(browse).getNextStartedActivity().getComponent().getClassName());
        java.util.List<String> printed = print.io.PIO.getConfig().getImageUris();
        assertEquals(1, printed.size());
        org.junit.Assert.assertArrayEquals(StandIn.bytes(StandIn.request("GET", imageUrl, null, null, null)),
                StandIn.bytes(StandIn.request("GET", printed.get(0), null, null, null)));
    }

    /** Issue 22: the tutorial's end signs a new user up, and the user signs in again with the password. */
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
        editor.findViewById(R.id.edit_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Edited successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(editor.isFinishing());
        File[] saved = pictures().listFiles((d, n) -> n.startsWith("PB_") && !n.equals("PB_temp.jpg"));
        assertEquals(1, saved.length);
        assertTrue(reddish(pixel(saved[0], 0.5f, 0.5f)));
        assertFalse(reddish(pixel(saved[0], 0.5f, 0.2f)));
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
