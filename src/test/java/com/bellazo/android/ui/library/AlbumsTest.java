/*
 * Robolectric tests of album management in the library: creating albums, refusing an empty name,
 * editing info, moving and deleting. Each test starts through SignedIn.library, whose callback
 * seeds albums on the server before the library opens. The tests then drive the screens mostly by
 * visible text and check the outcome with GraphQL queries against the server. Server changes that
 * follow a UI action are checked inside waitFor rather than asserted at once, and helpers that
 * throw AssertionError while something has not appeared yet are caught there and retried.
 */
package com.bellazo.android.ui.library;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;
import com.bellazo.android.testing.NewProcessApp;
import com.bellazo.android.ui.album.create.CreateAlbumFragment;
import com.bellazo.android.ui.album.info.AlbumInfoFragment;
import com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsFragment;
import com.bellazo.android.ui.albumbottomsheet.EditAlbumBottomSheet;
import com.bellazo.android.ui.movealbum.MoveAlbumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class AlbumsTest {

    /** The albums tab's create button opens the form: name, description and privacy; then a sub-album inside the new one. */
    @Test
    public void createASubAlbumThenOneInsideIt() throws Exception {
        // An empty setup callback, so the user starts with only the root album.
        SignedIn user = SignedIn.library(u -> { });
        waitFor("the empty albums tab", () -> user.text("This album holds no sub-albums") != null);
        user.find(AlbumSubAlbumsFragment.class).requireView().findViewById(R.id.create).performClick();
        idle();
        create(user, "Holiday", "At the sea", "PUBLIC");
        waitFor("the new album", () -> user.text("Holiday") != null);
        // The contains check depends on the fields coming back in the requested order and on the
        // new album's parent being the root.
        String holiday = user.graphql("{ getAllAlbums(sortBy: {}) { id title description privacyMode parentAlbumId } }");
        assertTrue(holiday, holiday.contains("\"title\":\"Holiday\",\"description\":\"At the sea\",\"privacyMode\":\"PUBLIC\",\"parentAlbumId\":\"" + user.rootAlbumId + "\""));

        user.click("Holiday");
        waitFor("the album Holiday", () -> user.text("This album holds no sub-albums") != null);
        user.find(AlbumSubAlbumsFragment.class).requireView().findViewById(R.id.create).performClick();
        idle();
        create(user, "Day one", "", "PRIVATE");
        // SignedIn.field reads the id from the text starting 30 characters before the Holiday
        // title, where that album's id sits because id is requested before title.
        String holidayId = SignedIn.field(holiday.substring(holiday.indexOf("Holiday") - 30), "id");
        // The sub-album is checked with getSubAlbumsV2 on the new album. The IOException is
        // rethrown as an AssertionError so the lambda can call graphql.
        waitFor("the album inside", () -> {
            try {
                return user.graphql("{ getSubAlbumsV2(albumId: \"" + holidayId + "\", sortBy: {}) { items { title privacyMode } } }")
                        .contains("\"title\":\"Day one\",\"privacyMode\":\"PRIVATE\"");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** An album with an empty name is refused, and the refusal shows; nothing is created. */
    @Test
    public void anEmptyNameIsRefused() throws Exception {
        SignedIn user = SignedIn.library(u -> { });
        user.nav().navigate(LibraryFragmentDirections.actionLibraryFragmentToCreateAlbumFragment(user.rootAlbumId));
        idle();
        user.find(CreateAlbumFragment.class).requireView().findViewById(R.id.createButton).performClick();
        // dialogShows throws AssertionError while no dialog is up, and this wait treats that as
        // not yet.
        waitFor("the refusal", () -> {
            try {
                return SignedIn.dialogShows("Album title is required");
            } catch (AssertionError noDialog) {
                return false;
            }
        });
        // The form must still be showing, and no album with an empty title may exist on the
        // server.
        assertEquals(R.id.createAlbumFragment, user.nav().getCurrentDestination().getId());
        assertFalse(user.graphql("{ getAllAlbums(sortBy: {}) { title } }").contains("\"title\":\"\""));
    }

    /** Album info: rename, make private, choose another parent; Done saves them, and the library shows the new name. */
    @Test
    public void albumInfoRenamesSetsPrivateAndChangesTheParent() throws Exception {
        String[] ids = new String[2];
        SignedIn user = SignedIn.library(u -> {
            ids[0] = u.album(u.rootAlbumId, "Old");
            // Made public in setup, so the info screen shows Public and the switch to PRIVATE is a
            // real change.
            u.graphql("mutation { updateAlbum(id: \"" + ids[0] + "\", privacyMode: PUBLIC) }");
            ids[1] = u.album(u.rootAlbumId, "Other");
        });
        waitFor("the albums", () -> user.text("Old") != null);
        user.click("Old");
        // Both texts are awaited so the album screen has loaded before Info is tapped.
        waitFor("the album Old", () -> user.text("Info") != null && user.text("Images (0)") != null);
        user.click("Info");
        waitFor("the info screen", () -> user.screen() instanceof AlbumInfoFragment && user.text("Public") != null);
        View info = user.screen().requireView();
        info.findViewById(R.id.editButton).performClick();
        idle();
        ((EditText) info.findViewById(R.id.nameEditField)).setText("New");
        info.findViewById(R.id.privacyEditField).performClick();
        user.choosePopupItem("PRIVATE");
        info.findViewById(R.id.subAlbumEditField).performClick();
        // The parent list arrives later. choosePopupItem throws AssertionError until Other is
        // listed, so the pick is retried inside waitFor.
        waitFor("the albums to choose from", () -> {
            try {
                user.choosePopupItem("Other");
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        // The second tap on the edit button saves; the server is then polled until title, privacy
        // and parent all match.
        info.findViewById(R.id.editButton).performClick();
        waitFor("the album saved", () -> {
            try {
                String album = user.graphql("{ album(id: \"" + ids[0] + "\", sortBy: {}, page: 0) { title privacyMode parentAlbumId } }");
                return album.contains("\"title\":\"New\",\"privacyMode\":\"PRIVATE\",\"parentAlbumId\":\"" + ids[1] + "\"");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        user.toolbarBack();
        waitFor("the new name in the library", () -> user.screen() instanceof LibraryFragment && user.text("New") != null);
    }

    /** The album sheet's Move lists the albums under the root; the chosen one becomes the parent. */
    @Test
    public void moveAnAlbum() throws Exception {
        String[] ids = new String[2];
        SignedIn user = SignedIn.library(u -> {
            ids[0] = u.album(u.rootAlbumId, "Spring");
            ids[1] = u.album(u.rootAlbumId, "Seasons");
        });
        waitFor("the albums", () -> user.text("Spring") != null);
        user.sheet("Spring").requireView().findViewById(R.id.moveAlbumButton).performClick();
        idle();
        waitFor("the albums to move to", () -> user.screen() instanceof MoveAlbumFragment && user.text("Seasons") != null);
        user.click("Seasons");
        // dialogButton presses the confirmation's Move button.
        SignedIn.dialogButton("Move");
        waitFor("the move", () -> user.screen() instanceof LibraryFragment);
        // The moved album's parentAlbumId must now be the id of Seasons.
        assertTrue(user.graphql("{ album(id: \"" + ids[0] + "\", sortBy: {}, page: 0) { parentAlbumId } }").contains(ids[1]));
    }

    /** The root album can't be deleted (its info screen says so); a sub-album is, from its sheet, after a confirmation, or open, from its info screen: the library goes back to the root. */
    @Test
    public void deleteAnAlbumButNotTheRoot() throws Exception {
        SignedIn user = SignedIn.library(u -> {
            u.album(u.rootAlbumId, "Junk");
            u.album(u.rootAlbumId, "Spare");
        });
        waitFor("the albums", () -> user.text("Junk") != null);
        // No album has been entered yet, so this Info opens the root's info screen.
        user.click("Info");
        waitFor("the root's info", () -> user.screen() instanceof AlbumInfoFragment);
        user.screen().requireView().findViewById(R.id.deleteAlbumButton).performClick();
        idle();
        // Deleting the root is answered with the undeletable dialog, which is dismissed with its
        // no button.
        assertTrue(SignedIn.dialogShows(user.activity.getString(R.string.undeletable_album_dialog_title)));
        SignedIn.dialogButton(user.activity.getString(R.string.undeletable_album_dialog_no));
        user.toolbarBack();
        waitFor("the library", () -> user.screen() instanceof LibraryFragment && user.text("Junk") != null);

        EditAlbumBottomSheet sheet = user.sheet("Junk");
        sheet.requireView().findViewById(R.id.deleteAlbumButton).performClick();
        idle();
        SignedIn.dialogButton(user.activity.getString(R.string.delete_album_dialog_yes));
        waitFor("the album gone", () -> user.text("Junk") == null);
        assertFalse(user.graphql("{ getAllAlbums(sortBy: {}) { title } }").contains("Junk"));

        user.click("Spare");
        // Two entries on the library's child back stack mean the Spare screen sits above the root,
        // so the Info tapped next is Spare's and not the root's.
        waitFor("the album Spare", () -> user.library().getChildFragmentManager().getBackStackEntryCount() == 2 && user.text("Info") != null);
        user.click("Info");
        waitFor("its info", () -> user.screen() instanceof AlbumInfoFragment && user.screen().getView() != null);
        user.screen().requireView().findViewById(R.id.deleteAlbumButton).performClick();
        idle();
        SignedIn.dialogButton(user.activity.getString(R.string.delete_album_dialog_yes));
        // Deleting the open album returns to the root, which now counts zero albums.
        waitFor("the root, without Spare", () -> user.screen() instanceof LibraryFragment && user.text("Albums (0)") != null && user.text("Spare") == null);
    }

    /** The create form: fields, the privacy menu, Create. */
    private static void create(SignedIn user, String name, String description, String privacy) {
        // Fills the form, chooses the privacy from its popup, taps Create, and waits until the
        // library is showing again; the caller must open the form first.
        View form = user.find(CreateAlbumFragment.class).requireView();
        ((EditText) form.findViewById(R.id.nameField)).setText(name);
        ((EditText) form.findViewById(R.id.descriptionField)).setText(description);
        form.findViewById(R.id.privacyField).performClick();
        user.choosePopupItem(privacy);
        form.findViewById(R.id.createButton).performClick();
        waitFor("the form to close", () -> user.screen() instanceof LibraryFragment);
    }
}
