package com.bellazo.android.ui.library;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellazo.android.R;
import com.bellazo.android.testing.NewProcessApp;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.HeaderItemWrapper;
import com.bellazo.android.ui.album.imagelist.AlbumImagesFragment;
import com.bellazo.android.ui.album.imagelist.ImagePagedListAdapter;
import com.bellazo.android.ui.movephotos.MovePhotosFragment;
import com.bellazo.android.ui.search.SearchPhotosFragment;
import com.bellazo.android.ui.selectalbums.SelectAlbumsFragment;
import com.bellazo.android.ui.selectphotos.SelectPhotosFragment;
import com.bellazo.android.ui.sorting.SortSelectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class, qualifiers = "w480dp-h2400dp") // the size SignedIn.layout() lays out: a frame lays the window out again at its own size
public class ImagesTest {

    /**
     * The images tab in the sort chosen on the sort screen (A-Z, Z-A, taken, uploaded), one header
     * a section; a header collapses its section; the second page comes on scrolling; pull-to-refresh
     * shows a new upload.
     */
    @Test
    public void theImagesTabSortsCollapsesPagesAndRefreshes() throws Exception {
        SignedIn user = SignedIn.library(u -> {
            u.image(u.rootAlbumId, "cherry.png", "2020-01-03 10:00:00");
            u.image(u.rootAlbumId, "apple.png", "2020-01-01 10:00:00");
            u.image(u.rootAlbumId, "banana.png", "2020-01-02 10:00:00");
            for (int i = 0; i < 98; i++) u.image(u.rootAlbumId, String.format("zz%03d.png", i), null); // a page of 100 and one more
        });
        waitFor("the counts", () -> user.text("Images (101)") != null);

        sort(user, 7); // A-Z
        waitFor("A-Z", () -> headers(user).equals("A B C Z") && items(user).size() == 100); // the first page
        RecyclerView list = images(user).requireView().findViewById(R.id.list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        user.layout();
        waitFor("the second page", () -> items(user).size() == 101);
        assertEquals("apple", items(user).get(0).getTitle());

        int before = items(user).size(); // the whole album: no page comes after this one
        header(user, "A").performClick();
        waitFor("section A collapsed", () -> items(user).size() == before - 1 && headers(user).startsWith("A B"));
        header(user, "A").performClick(); // open again: Z-A below ends on A
        waitFor("section A open", () -> items(user).size() == before);
        header(user, "Z").performClick(); // the last section, all its pages in: the paging goes on after it
        waitFor("section Z collapsed", () -> items(user).size() == 3);
        header(user, "Z").performClick(); // open again: the album loads anew from its first page
        waitFor("section Z open", () -> items(user).size() == 100);

        user.image(user.rootAlbumId, "date.png", null);
        SwipeRefreshLayout refresh = images(user).requireView().findViewById(R.id.refreshLayout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh(); // the pull
        waitFor("the new image", () -> headers(user).contains("D"));

        sort(user, 8); // Z-A
        waitFor("Z-A", () -> headers(user).startsWith("Z") && items(user).get(0).getTitle().startsWith("zz097"));
        sort(user, 1); // taken, newest first
        waitFor("taken, newest first", () -> headers(user).replace("No taken date", "").trim().startsWith("2020-01-03 2020-01-02 2020-01-01"));
        sort(user, 5); // uploaded, oldest first
        waitFor("uploaded, oldest first", () -> !items(user).isEmpty() && "cherry".equals(items(user).get(0).getTitle()));
    }

    /** Select two photos, Move, the album: they move there. */
    @Test
    public void selectTwoPhotosAndMoveThemToAnotherAlbum() throws Exception {
        String[] target = new String[1];
        List<String> ids = new ArrayList<>();
        SignedIn user = SignedIn.library(u -> {
            for (String name : new String[]{"one.png", "two.png", "three.png"}) ids.add(u.image(u.rootAlbumId, name, null));
            target[0] = u.album(u.rootAlbumId, "Target");
        });
        selectPhotos(user, 2);
        user.click("Move");
        waitFor("the albums to move to", () -> user.screen() instanceof MovePhotosFragment && user.text("Target") != null);
        user.click("Target");
        SignedIn.dialogButton("Move");
        waitFor("the move", () -> {
            try {
                String moved = user.graphql("{ getAlbumImagesV2(albumId: \"" + target[0] + "\", sortBy: {}) { items { id } } }");
                return moved.split("\"id\"").length - 1 == 2;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Photos selected, then scrolled out of sight: the rows scrolled in are not selected, a tap selects each. */
    @Test
    public void rowsScrolledInInSelectionShowTheirOwnPhotos() throws Exception {
        SignedIn user = SignedIn.library(u -> {
            for (int i = 0; i < 40; i++) u.image(u.rootAlbumId, String.format("p%02d.png", i), null);
        });
        selectPhotos(user, 1);
        RecyclerView list = images(user).requireView().findViewById(R.id.list);
        int tapped = 1 + tapImages(list, 1);
        list.scrollBy(0, list.getHeight() + 300); // past the rows tapped: those scrolled out are bound again to the photos scrolled in
        user.layout();
        tapped += tapImages(list, 0);
        idle();
        assertTrue(user.text(tapped + " selected") != null);
    }

    /** Select a photo, Delete, confirm: it is gone. */
    @Test
    public void selectAndDelete() throws Exception {
        List<String> ids = new ArrayList<>();
        SignedIn user = SignedIn.library(u -> {
            ids.add(u.image(u.rootAlbumId, "keep.png", null));
            ids.add(u.image(u.rootAlbumId, "drop.png", null));
        });
        selectPhotos(user, 1);
        user.click("Delete");
        SignedIn.dialogButton(user.activity.getString(R.string.delete_images_dialog_yes));
        waitFor("the deletion", () -> !(user.screen() instanceof SelectPhotosFragment));
        String left = user.graphql("{ getAlbumImagesV2(albumId: \"" + user.rootAlbumId + "\", sortBy: {}) { items { id } } }");
        assertEquals(left, 1, left.split("\"id\"").length - 1);
    }

    /** Share the selected photos' direct links and the selected albums' links; copy an album's link from its sheet. */
    @Test
    public void shareAndCopyLinksOfSelectedPhotosAndAlbums() throws Exception {
        String[] album = new String[1];
        SignedIn user = SignedIn.library(u -> {
            u.image(u.rootAlbumId, "a.png", null);
            u.image(u.rootAlbumId, "b.png", null);
            album[0] = u.album(u.rootAlbumId, "Shared");
        });
        selectPhotos(user, 2);
        user.click("Share");
        String photos = shared(user);
        assertEquals(photos, 2, photos.split("/images/").length - 1);

        user.toolbarBack();
        waitFor("the library", () -> user.screen() instanceof LibraryFragment && user.text("Albums (1)") != null);
        ((com.google.android.material.tabs.TabLayout) user.library().requireView().findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        idle();
        user.click("Select");
        waitFor("the albums to select", () -> user.screen() instanceof SelectAlbumsFragment && user.text("Shared") != null);
        user.click("Shared");
        assertTrue(user.text("1 selected") != null);
        user.screen().requireView().findViewById(R.id.share).performClick();
        idle();
        String albums = shared(user);
        assertTrue(albums, albums.contains("/u/" + user.username + "/a/" + album[0]));

        user.toolbarBack();
        waitFor("the library", () -> user.screen() instanceof LibraryFragment && user.text("Shared") != null);
        View sheet = user.sheet("Shared").requireView();
        waitFor("the album's links", () -> ((TextView) sheet.findViewById(R.id.directLinkText)).length() > 0);
        sheet.findViewById(R.id.directButton).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) user.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/u/" + user.username + "/a/" + album[0]));
    }

    /** Search the user's images by a word of a title; a result opens the image screen. */
    @Test
    public void searchByAWordOfATitleAndOpenAResult() throws Exception {
        String[] found = new String[1];
        SignedIn user = SignedIn.library(u -> {
            found[0] = u.image(u.rootAlbumId, "sunset beach.png", null);
            u.image(u.rootAlbumId, "mountain.png", null);
        });
        Toolbar toolbar = user.library().requireView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        idle();
        waitFor("the search screen", () -> user.screen() instanceof SearchPhotosFragment && user.screen().getView() != null);
        EditText field = user.screen().requireView().findViewById(R.id.searchField);
        field.setText("beach");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the results", () -> user.text("1 images found") != null);
        user.layout();
        RecyclerView results = user.screen().requireView().findViewById(R.id.recyclerview);
        results.getChildAt(0).performClick();
        idle();
        assertEquals(R.id.imageInfoPageFragment, user.nav().getCurrentDestination().getId());
        assertEquals(found[0], user.nav().getCurrentBackStackEntry().getArguments().getString("imageId"));
    }

    // ---- steps

    private static AlbumImagesFragment images(SignedIn user) {
        return user.find(AlbumImagesFragment.class);
    }

    private static List<HeaderItemWrapper<AlbumImageInfo>> rows(SignedIn user) {
        return ((ImagePagedListAdapter) ((RecyclerView) images(user).requireView().findViewById(R.id.list)).getAdapter()).getCurrentList();
    }

    private static List<AlbumImageInfo> items(SignedIn user) {
        List<AlbumImageInfo> items = new ArrayList<>();
        for (HeaderItemWrapper<AlbumImageInfo> row : rows(user)) if (!row.isHeader()) items.add(row.getData());
        return items;
    }

    private static String headers(SignedIn user) {
        StringBuilder s = new StringBuilder();
        for (HeaderItemWrapper<AlbumImageInfo> row : rows(user)) if (row.isHeader()) s.append(s.length() > 0 ? " " : "").append(row.getBucket());
        return s.toString();
    }

    private static View header(SignedIn user, String bucket) {
        RecyclerView list = images(user).requireView().findViewById(R.id.list);
        list.scrollToPosition(0);
        user.layout();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.bucket);
            if (text != null && bucket.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no header " + bucket);
    }

    /** The library's sort button, the option at that row of the sort screen, back: the images tab reloads in that order. */
    private static void sort(SignedIn user, int option) {
        Toolbar toolbar = user.library().requireView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.sort, 0);
        idle();
        waitFor("the sort screen", () -> user.screen() instanceof SortSelectionFragment && user.screen().getView() != null);
        user.layout();
        RecyclerView options = user.screen().requireView().findViewById(R.id.list);
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
        idle();
        user.toolbarBack();
        waitFor("the library", () -> user.screen() instanceof LibraryFragment && images(user) != null && images(user).getView() != null);
    }

    /** The album's Select, then that many photos tapped. */
    private static void selectPhotos(SignedIn user, int count) {
        waitFor("the images", () -> images(user) != null && items(user).size() >= count);
        user.click("Select");
        waitFor("the photos to select", () -> user.screen() instanceof SelectPhotosFragment
                && images(user) != null && images(user).getView() != null && items(user).size() >= count);
        user.layout();
        RecyclerView list = images(user).requireView().findViewById(R.id.list);
        int tapped = 0;
        for (int i = 0; i < list.getChildCount() && tapped < count; i++) {
            View image = list.getChildAt(i).findViewById(R.id.image);
            if (image != null) {
                image.performClick();
                tapped++;
            }
        }
        idle();
        assertTrue(user.text(count + " selected") != null);
    }

    /** Taps the images on screen after the first skip of them; returns how many it tapped. */
    private static int tapImages(RecyclerView list, int skip) {
        int tapped = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View image = list.getChildAt(i).findViewById(R.id.image);
            if (image != null && skip-- <= 0) {
                image.performClick();
                tapped++;
            }
        }
        return tapped;
    }

    /** The text of the share sheet the app started last. */
    private static String shared(SignedIn user) {
        Intent[] chooser = new Intent[1];
        waitFor("the share sheet", () -> (chooser[0] = shadowOf(user.activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
