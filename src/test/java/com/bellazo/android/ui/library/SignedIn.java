/*
 * Creates a fresh account and lets the test fill it on the server through GraphQL and the upload
 * route. It then signs the account in and opens the app on the library. library() is the only way
 * to build one: setup runs before the app starts, so the library's first load already sees
 * everything the test added, and activity stays null until then. The other helpers find things on
 * screen by walking view trees depth first (by text prefix, button text or view class). They drive
 * taps, popups, dialogs and the toolbar, and each action ends with idle() so the caller sees its
 * effects.
 */
package com.bellazo.android.ui.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.NAccount;
import com.bellazo.android.ui.MainActivity;
import com.bellazo.android.ui.main.MainFragment;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.bellazo.android.testing.CurrentVersionApp.fragment;
import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;

/**
 * Test support for the library (part N): a new user, whose albums and images a test
 * first puts on the stand-in server through its own API (GraphQL and the upload route), signed in
 * on this device before (testing/SignedIn), then the library as MainFragment opens it.
 */
final class SignedIn {
    /**
     * Assigned only in library(), after setup has run; every screen helper reads through it and
     * throws NullPointerException if used earlier.
     */
    MainActivity activity;
    final NAccount account;
    final String username;
    final String rootAlbumId;

    /**
     * Fills the new account on the server before sign-in; it may throw IOException from the API
     * calls.
     */
    interface Setup {
        void on(SignedIn user) throws IOException;
    }

    private SignedIn(NAccount account) {
        this.account = account;
        this.username = account.username;
        this.rootAlbumId = account.rootAlbumId;
    }

    /** A new user with what setup puts on the server, signed in on this device: the library shows the root album. */
    static SignedIn library(Setup setup) throws IOException {
        // The order is account first, then the test's data, then sign-in last, so the library's
        // first fetch sees everything setup added.
        SignedIn user = new SignedIn(NAccount.create("lib"));
        setup.on(user);
        // Only the started activity is kept from the general sign-in helper's result.
        user.activity = com.bellazo.android.testing.SignedIn.start(user.account).activity;
        // Waiting for the "Images (" prefix, not just for the fragment and its view, means the tab
        // title has been bound with its count.
        waitFor("the library", () -> user.library() != null && user.library().getView() != null
                && user.text("Images (") != null);
        return user;
    }

    // ---- the app's screens

    MainFragment main() {
        return fragment(activity.getSupportFragmentManager(), MainFragment.class);
    }

    /** The main screen's inner controller (library, its screens, account, debug). */
    NavController nav() {
        return NavHostFragment.findNavController(main().getChildFragmentManager().findFragmentById(R.id.main_nav_host));
    }

    LibraryFragment library() {
        MainFragment main = main();
        // Returns null before MainFragment exists, so waitFor conditions can poll early without
        // throwing.
        return main == null ? null : fragment(main.getChildFragmentManager(), LibraryFragment.class);
    }

    /** The screen the inner controller shows. */
    Fragment screen() {
        // The nav host's primary navigation fragment is the destination currently shown, so the
        // result changes whenever nav() navigates.
        return main().getChildFragmentManager().findFragmentById(R.id.main_nav_host).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    View text(CharSequence text) {
        // A layout pass comes first, so rows bound since the last pass are in the tree. The match
        // is the first visible TextView, depth first, whose text starts with the given text, so
        // "Images (" matches "Images (2)".
        layout();
        return withTextStart(activity.getWindow().getDecorView(), text.toString());
    }

    void click(CharSequence text) {
        View view = text(text);
        if (view == null) throw new AssertionError("no view shows " + text);
        // the view or the row around it that takes the tap
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** Chooses an item of the popup menu shown last (PopupMenu's list in its popup window). */
    void choosePopupItem(CharSequence title) {
        // Robolectric's application shadow records the last popup window shown; a dismissed one is
        // rejected below.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) throw new AssertionError("no popup menu shows");
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their string form as an exact match, unlike text(), which
            // matches a prefix.
            if (title.toString().contentEquals(String.valueOf(list.getAdapter().getItem(i)))) {
                // performItemClick goes through the list's item click listener, as a tap on row i
                // would.
                list.performItemClick(list, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("the popup menu has no " + title);
    }

    /** The dialog shown last (an error, a confirmation). */
    static android.app.Dialog dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A latest dialog that has already been dismissed fails here as well, instead of being
        // returned.
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog shows");
        return dialog;
    }

    /** Whether the dialog shown last shows that text (title, message or button). */
    static boolean dialogShows(CharSequence text) {
        return withTextStart(dialog().getWindow().getDecorView(), text.toString()) != null;
    }

    /** Presses the button of the dialog shown last that shows that text. */
    static void dialogButton(CharSequence text) {
        View button = button(dialog().getWindow().getDecorView(), text.toString());
        if (button == null) throw new AssertionError("the dialog has no " + text);
        button.performClick();
        idle();
    }

    private static View button(View view, String text) {
        // Matches the whole text of shown Buttons only, unlike withTextStart's prefix match on any
        // TextView; the first match in depth-first order wins.
        if (view instanceof android.widget.Button && view.isShown() && text.contentEquals(((android.widget.Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The toolbar's navigation button (back, or the drawer at the library's root) of the screen shown. */
    void toolbarBack() {
        androidx.appcompat.widget.Toolbar toolbar = screen().requireView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the navigation button; any other children of
            // the toolbar are ignored.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("the toolbar has no navigation button");
    }

    /** The first fragment of that class under the library's main screen. */
    <T extends Fragment> T find(Class<T> type) {
        return fragment(main().getChildFragmentManager(), type);
    }

    /** Lays out the activity's views again (rows appear in a RecyclerView as it is laid out). */
    void layout() {
        View decor = activity.getWindow().getDecorView();
        // Exact specs of 480 by 2400 px give every pass the same size, whatever the device
        // configuration.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2400);
        // Running the main looper lets work posted during the pass finish before the caller looks
        // at the tree.
        idle();
    }

    static View withTextStart(View view, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so a visible
        // child inside a hidden parent is never found.
        if (view.getVisibility() != View.VISIBLE) return null;
        // This is a prefix match, so an empty text matches the first visible TextView reached.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTextStart(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        // A visible view of the type is returned before its children are searched, so the
        // outermost match wins.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int count(RecyclerView list) {
        // Counts adapter items, not laid-out rows, and gives 0 while no adapter is set, so waitFor
        // can poll before the list is bound.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The action sheet of the album row that shows that title (its more button). */
    com.bellazo.android.ui.albumbottomsheet.EditAlbumBottomSheet sheet(String title) {
        // Only rows that are currently laid out are children of the list, so the album's row must
        // already be on screen.
        RecyclerView list = find(com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsFragment.class).requireView().findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (withTextStart(row, title) != null) {
                row.findViewById(R.id.moreButton).performClick();
                idle();
                com.bellazo.android.ui.albumbottomsheet.EditAlbumBottomSheet sheet = find(com.bellazo.android.ui.albumbottomsheet.EditAlbumBottomSheet.class);
                // The sheet's view appears only after it is shown; waiting until that view shows
                // the album's title confirms the sheet opened for this row.
                waitFor("the sheet", () -> sheet.getView() != null && withTextStart(sheet.requireView(), title) != null);
                return sheet;
            }
        }
        throw new AssertionError("no album row shows " + title);
    }

    // ---- the stand-in server's API, as the test's own client

    /** A GraphQL operation as this user; the answer's JSON text. */
    String graphql(String query) throws IOException {
        return NAccount.graphql(account.token, query);
    }

    /** A new album under parentId; its id. */
    String album(String parentId, String title) throws IOException {
        // The new album's id is read from the answer with field(), which takes the first "id"
        // string value in the JSON.
        return field(graphql("mutation { createAlbum(parentAlbumId: \"" + parentId + "\", title: \"" + title + "\") { id } }"), "id");
    }

    /** A small PNG (its colour from its name) uploaded into the album by the server's upload route, its title the name's stem; its id. */
    String image(String albumId, String name, String dateTaken) throws IOException {
        // The name's hashCode is passed to the picture, so the same name always gives the same
        // input; dateTaken may be null, as the library test passes it.
        return account.upload(albumId, name, dateTaken, "image/png", DeviceMediaStore.picture("png", name.hashCode(), 4, 4));
    }

    /** The first string value of that field in a JSON answer. */
    static String field(String json, String name) {
        // Expects "name":"value" with no spaces around the colon and stops at the first quote
        // inside the value; numbers and other non-string values don't match. For example, on
        // {"createAlbum":{"id":"a1"}} with name id, group 1 is a1.
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        if (!m.find()) throw new AssertionError("no " + name + " in " + json);
        return m.group(1);
    }
}
