/*
 * Robolectric tests of the single-image screen. open uploads one JPEG for a fresh signed-in user
 * and navigates from the library to the image info screen, passing one-element id arrays and index
 * 0. It then waits until the title field reads beach, the upload's name without its extension. The
 * tests work on the shared fields app, imageId and screen, which only open sets, so every test
 * calls openPhoto or open first. Edit fields are found by walking the view tree, and results are
 * checked against the server through the signed-in user.
 */
package com.bellazo.android.ui.image;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.viewpager2.widget.ViewPager2;

import com.bellazo.android.R;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.SignedIn;
import com.google.gson.JsonObject;

import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static com.bellazo.android.testing.CurrentVersionApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageInfoTest {
    /**
     * These three fields are set only by open and are read by every helper below; they stay null
     * until a test opens a photo.
     */
    private SignedIn app;
    private String imageId;
    private View screen;

    /** A signed-in user's photo on the server, opened from the library as its image list opens it. */
    private void openPhoto(String prefix) throws Exception {
        open(SignedIn.start(prefix));
    }

    private void open(SignedIn app) throws Exception {
        this.app = app;
        // The upload is named beach.jpg, and the title field later shows beach, which is what the
        // wait below keys on.
        imageId = app.user.upload(app.user.rootAlbumId, "beach.jpg", null, "image/jpeg", DeviceMediaStore.picture("jpg", 0x3366cc, 64, 48));
        Bundle args = new Bundle();
        // The arguments mirror what the image list passes: parallel image and album id arrays and
        // the index to show, here the only entry.
        args.putStringArray("imageIds", new String[]{imageId});
        args.putStringArray("albumIds", new String[]{app.user.rootAlbumId});
        args.putInt("index", 0);
        app.main.navigate(R.id.action_libraryFragment_to_imageInfoFragment, args);
        idle();
        Fragment shown = app.shown();
        assertTrue(shown instanceof ImageInfoFragment);
        screen = shown.requireView();
        // Waiting on the title ensures the image data has loaded before any test acts on the
        // screen.
        waitFor("the photo's title", () -> "beach".equals(titleField().getText().toString()));
    }

    /** Opening a photo shows its full-size picture (downloaded from the server: its colour) and its title. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensTheFullSizePicture() throws Exception {
        openPhoto("open");
        ImageView photo = screen.findViewById(R.id.photo);
        waitFor("the picture", () -> photo.getDrawable() != null);
        assertEquals(View.VISIBLE, photo.getVisibility());
        Drawable shown = photo.getDrawable();
        if (shown instanceof TransitionDrawable) shown = ((TransitionDrawable) shown).getDrawable(1); // Glide's cross-fade
        Bitmap picture = ((BitmapDrawable) shown).getBitmap();
        // The centre pixel of the 64x48 upload is compared channel by channel with 0x3366cc, with
        // a tolerance of 4 per channel so that small encoding drift still passes.
        int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        assertEquals(0x33, Color.red(pixel), 4);
        assertEquals(0x66, Color.green(pixel), 4);
        assertEquals(0xcc, Color.blue(pixel), 4);
    }

    /** Edit, a new title and description, Done: the server has them and the screen says so. */
    @Test
    public void editedTitleAndDescriptionAreSaved() throws Exception {
        openPhoto("edit");
        View edit = screen.findViewById(R.id.editButton);
        // The fields start disabled. The first tap on the edit button enables them, and the second
        // tap saves and disables them again.
        assertFalse(titleField().isEnabled());
        edit.performClick();
        idle();
        assertTrue(titleField().isEnabled());
        titleField().setText("Sunset");
        descriptionField().setText("Over the bay");
        edit.performClick();
        String saved = app.activity.getString(R.string.image_info_changes_saved);
        // The saved confirmation must appear before the server is queried, so the image fetched
        // below already holds the new values.
        waitFor("the confirmation", () -> withText(app.activity.getWindow().getDecorView(), saved) != null);
        JsonObject image = app.user.image(imageId);
        assertEquals("Sunset", image.get("title").getAsString());
        assertEquals("Over the bay", image.get("description").getAsString());
        assertFalse(titleField().isEnabled());
    }

    /** Delete, cancelled, then Delete, confirmed: the photo is gone from the server and the screen closes, back to the library. */
    @Test
    public void deletedPhotoIsGone() throws Exception {
        openPhoto("del");
        // Captured before deleting, so the test can check that the screen pops back to this very
        // entry instead of pushing a new library.
        NavBackStackEntry library = app.main.getPreviousBackStackEntry();
        screen.findViewById(R.id.delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        screen.findViewById(R.id.delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the library again", () -> app.main.getCurrentDestination().getId() == R.id.libraryFragment);
        assertSame(library, app.main.getCurrentBackStackEntry());
        // image returns null once the server no longer has this id.
        assertNull(app.user.image(imageId));
    }

    /** The copy buttons put the photo's direct link and its HTML code on the clipboard. */
    @Test
    public void linksAreCopied() throws Exception {
        openPhoto("lnk");
        ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        View direct = screen.findViewById(R.id.directButton);
        // The copy buttons need the links, so the test waits until the direct link text is
        // non-empty.
        waitFor("the links", () -> ((TextView) screen.findViewById(R.id.directLinkText)).length() > 0);
        direct.performClick();
        idle();
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link is passed as the assertion message, so a mismatch shows it.
        assertTrue(link, link.endsWith("/images/" + imageId + ".jpg"));
        assertTrue(withText(app.activity.getWindow().getDecorView(), app.activity.getString(R.string.link_copied)) != null);

        screen.findViewById(R.id.expandButton).performClick();
        screen.findViewById(R.id.htmlButton).performClick();
        idle();
        String html = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The HTML code must be an anchor whose img src is exactly the direct link copied above.
        assertTrue(html, html.startsWith("<a href=") && html.contains("<img src=\"" + link + "\""));
    }

    /**
     * Edit (a plan that has editing): the photo editor opens with the photo; saved there, the edited
     * picture is uploaded into the album and shown in place of the pager.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoEditedInTheEditorIsUploadedAndShown() throws Exception {
        // The second argument to start picks a plan; with this plan the view model's
        // editingEnabled is expected to turn true.
        open(SignedIn.start("pesdk", "expert_monthly"));
        // Obtained with the shown fragment as owner, so this is the same view model instance the
        // fragment uses.
        ImageInfoViewModel viewModel = new ViewModelProvider(app.shown()).get(ImageInfoViewModel.class);
        waitFor("the plan's editing", () -> Boolean.TRUE.equals(viewModel.editingEnabled.getValue()));
        // Edit downloads the original through its link: a tap before the links arrive does nothing.
        waitFor("the links", () -> viewModel.getDirectLink().getValue() != null);
        screen.findViewById(R.id.edit).performClick();
        // A one-slot array lets the lambda hand out the started intent it found.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("the editor", () -> (started[0] = shadowOf(app.activity).getNextStartedActivityForResult()) != null);
        // Robolectric does not launch started activities itself, so the editor is built as its own
        // activity from the captured intent.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started[0].intent).setup().get();
        idle();
        editor.findViewById(R.id.imglyAcceptButton).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Delivering the editor's result intent starts the upload. The album then holds two
        // images: the original and a copy whose name starts with edited_ followed by the image id.
        shadowOf(app.activity).receiveResult(started[0].intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor("the upload", () -> names().size() == 2);
        assertTrue(names().toString(), names().stream().anyMatch(name -> name.startsWith("edited_" + imageId)));
        ViewGroup top = (ViewGroup) screen;
        ImageView edited = null;
        // The edited picture is taken to be the last ImageView directly under the screen's root;
        // pager finds the ViewPager2 the same way.
        for (int i = 0; i < top.getChildCount(); i++) {
            if (top.getChildAt(i) instanceof ImageView) edited = (ImageView) top.getChildAt(i);
        }
        ImageView shown = edited;
        waitFor("the edited picture", () -> shown.getVisibility() == View.VISIBLE && shown.getDrawable() != null);
        assertEquals(View.GONE, pager().getVisibility());
    }

    /**
     * Wraps the checked IOException so the helper can run inside waitFor lambdas and stream calls.
     */
    private List<String> names() {
        try {
            return app.user.imageNames(app.user.rootAlbumId);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private View pager() {
        ViewGroup top = (ViewGroup) screen;
        for (int i = 0; i < top.getChildCount(); i++) {
            if (top.getChildAt(i) instanceof ViewPager2) return top.getChildAt(i);
        }
        throw new AssertionError("no pager");
    }

    private EditText titleField() {
        return field(0);
    }

    private EditText descriptionField() {
        return field(1);
    }

    /** The screen's edit fields in order: title, description. */
    private EditText field(int index) {
        // Collects every EditText in pre-order and picks one by position, so title is 0 and
        // description is 1 only while the layout keeps that order; an index past the count throws.
        List<EditText> fields = new ArrayList<>();
        collect(screen, fields);
        return fields.get(index);
    }

    /**
     * Pre-order walk: a view is added before its children are visited.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
