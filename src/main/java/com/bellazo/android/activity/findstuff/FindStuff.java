/*
 * Drives a browse-and-search screen with three frames: a category gallery, a thumbnail grid of
 * search results and a list of past searches. setActiveFrame keeps exactly one of them visible. A
 * stack of ViewHistory entries, each an adapter plus a selected position, records where the user
 * has been. Forward navigation pushes entries, the Back key pops one, and restoreLastHistory
 * re-shows the new top according to its adapter type. The stack survives configuration changes
 * through the retained non-configuration map. Category and search requests run as async tasks
 * whose listeners hide the progress overlays, swap adapters into the views and re-enable the
 * search controls that disableSearch turned off.
 */
package com.bellazo.android.activity.findstuff;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.HelpContext;
import com.bellazo.android.activity.TabMain;
import com.bellazo.android.activity.album.AlbumMediaAsyncTask;
import com.bellazo.android.activity.album.MediaAdapter;
import com.bellazo.android.activity.album.PagedThumbActivity;
import com.bellazo.android.activity.album.SearchMediaAdapter;
import com.bellazo.android.api.MediaFetcher;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.service.PbWebImageCache;
import com.bellazo.android.tracking.LifecycleTrackPolicy;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.widget.PbEditText;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;

public class FindStuff extends PagedThumbActivity implements HelpContext {
    private static final String TAG = "FindStuff";

    /**
     * Holds the category gallery; it is the first active frame, set in onCreate before any history
     * exists.
     */
    protected FrameLayout mFindStuffFrame;

    protected FrameLayout mSearchGridFrame;

    /**
     * Past searches, loaded in onCreate; every call to search prepends the new term and type here
     * before anything else happens.
     */
    protected SearchHistory mSearchHistory = null;

    protected View mSearchHistoryFrame;

    protected ListView mSearchHistoryListView;

    /**
     * Each of the three task fields is cancelled before being replaced with a new task, and all of
     * them are cancelled in onDestroy.
     */
    protected SearchAsyncTask mSearchAsyncTask = null;

    protected AlbumMediaAsyncTask mAlbumAsyncTask = null;

    protected FindStuffAsyncTask mFindStuffAsyncTask = null;

    /**
     * Set each time getThumbCache hands out the public thumbnail cache, and dropped in onDestroy.
     */
    protected PbWebImageCache lastImageCache;

    private static final String HELP_HASH = "FindStuff";

    private static final String HELP_TRACKING = "findstuff";

    /**
     * The one frame currently shown; setActiveFrame hides it before making the new frame visible.
     */
    private View mActiveFrame;

    /**
     * The hosting tab activity, taken in onCreate; setActiveFrame calls its ad methods on every
     * switch into or out of the search history frame.
     */
    private TabMain mParentActivity;

    /**
     * Pushes a history entry only when the top is not already the search-history list, so repeated
     * taps on the box do not stack duplicates. With an empty stack, peek returns null, nothing is
     * pushed, and the frame is still shown.
     */
    private void showSearchHistoryFrame() {
        ViewHistory viewHistory = mHistoryStack.peek();
        if (viewHistory != null && !(viewHistory.getAdapter() instanceof SearchHistoryAdapter)) {
            mHistoryStack.push(new ViewHistory(mSearchHistory.getAdapter()));
        }
        setActiveFrame(mSearchHistoryFrame);
    }

    private static final String STATE_HISTORY_STACK = "history_stack";

    /**
     * One-shot flag, set after a successful search, so that the next focus or touch on the box
     * clears the shown term for a fresh entry; it is reset once used.
     */
    private boolean mSearchBoxClearOnNextFocus;

    protected PbEditText mSearchBox;

    private ImageButton mSearchButton;

    private Spinner mSpinner;

    /**
     * Always a FriendlyStack, either created here or retained from the previous instance, so peek
     * and pop give null instead of throwing when empty.
     */
    private Stack<ViewHistory> mHistoryStack;

    /**
     * Wires up the views and listeners, then either re-shows the top of a retained history stack
     * or starts fresh by loading the root categories.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findstuff);

        // The activity is expected to run inside TabMain; the cast fails otherwise.
        mParentActivity = (TabMain) getParent();

        mFindStuffFrame = (FrameLayout) findViewById(R.id.findstuff_category_frame);
        mActiveFrame = mFindStuffFrame;
        mSearchGridFrame = (FrameLayout) findViewById(R.id.search_grid_frame);
        mSearchHistoryFrame = findViewById(R.id.search_history);

        // History is loaded before its adapter is attached to the list, so the list shows saved
        // searches at once.
        mSearchHistory = new SearchHistory(getApplicationContext(), new SearchHistoryAdapter(this));
        mSearchHistory.load();
        mSearchHistoryListView = (ListView) findViewById(R.id.search_history_list);
        mSearchHistoryListView.setAdapter(mSearchHistory.getAdapter());
        mSearchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a past search runs it again with the search type it was stored with.
                ViewableSearch viewable = (ViewableSearch) parent.getItemAtPosition(position);
                search(viewable.getText(), viewable.getSearchType());
            }
        });

        mSpinner = (Spinner) findViewById(R.id.search_type_spinner);
        // The spinner rows follow the order of SearchType.values(), which is what lets
        // setSearchType use an enum ordinal as the spinner position.
        mSpinner.setAdapter(new SearchTypeAdapter(SearchType.values()));

        // Keys the activity does not handle are not turned into default actions such as
        // type-to-search.
        setDefaultKeyMode(Activity.DEFAULT_KEYS_DISABLE);

        mSearchBox = (PbEditText) findViewById(R.id.search_text_box);
        mSearchBox.setAltOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchHistoryFrame();
            }
        });

        mSearchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // After a result is shown, the first focus clears the box; setSearchTerm is
                // skipped when the box is already empty, but the flag is still consumed.
                if (hasFocus && mSearchBoxClearOnNextFocus) {
                    if (mSearchBox.getText().length() != 0) {
                        setSearchTerm("");
                    }
                    mSearchBoxClearOnNextFocus = false;
                }
            }
        });

        // Touch repeats the one-shot clearing and then opens the history list; returning false
        // lets the text box handle the touch itself, for cursor and focus.
        mSearchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSearchBoxClearOnNextFocus) {
                    if (mSearchBox.getText().length() != 0) {
                        setSearchTerm("");
                    }
                    mSearchBoxClearOnNextFocus = false;
                }
                showSearchHistoryFrame();
                return false;
            }
        });

        mSearchBox.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // enableSearchButton is evaluated first on every key event, so it also syncs the
                // button state. Enter searches only when the box holds text, and the event is then
                // consumed.
                if (enableSearchButton() && event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchFromSearchBox();
                    result = true;
                }
                return result;
            }
        });

        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the search button enabled exactly while the box holds text.
                enableSearchButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSearchButton = (ImageButton) findViewById(R.id.search_icon_button);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchFromSearchBox();
            }
        });

        enableSearch();

        // The map built by onRetainNonConfigurationInstance in the instance that existed before a
        // configuration change, or null on a fresh start.
        Map<String, Object> prevState = (Map<String, Object>) getLastNonConfigurationInstance();
        if (prevState != null) {
            mHistoryStack = (Stack<ViewHistory>) prevState.get(STATE_HISTORY_STACK);
        }

        // An empty or missing stack means a fresh start: show the category spinner and load the
        // root level, for which null stands. Otherwise, re-show the top entry without pushing it
        // again.
        if (mHistoryStack == null || mHistoryStack.isEmpty()) {
            mHistoryStack = new FriendlyStack<ViewHistory>();
            getCategoryProgressFrame().setVisibility(View.VISIBLE);
            loadFindStuffCategories(null);
        } else {
            restoreLastHistory(mHistoryStack.peek());
        }
    }

    /**
     * Stack whose peek and pop return null instead of throwing when it is empty.
     * 
     * @param <T>
     */
    private static class FriendlyStack<T> extends Stack<T> {

        /**
         * An empty stack gives null here, so a caller cannot tell an empty stack from a pushed
         * null element.
         */
        @Override
        public synchronized T peek() {
            T retval = null;
            try {
                retval = super.peek();
            } catch (EmptyStackException ese) {
                // It's ok, the stack was empty
            }
            return retval;
        }

        @Override
        public synchronized T pop() {
            T retval = null;
            try {
                retval = super.pop();
            } catch (EmptyStackException ese) {
                // It's ok, the stack was empty
            }
            return retval;
        }
    }

    /**
     * Search results use the public thumbnail cache; getThumbCache also records it in
     * lastImageCache.
     */
    @Override
    protected MediaAdapter createMediaAdapter() {
        return new SearchMediaAdapter(this, getThumbCache());
    }

    @Override
    protected MediaFetcher createMediaFetcher() {
        return new SearchFetchAdapter(this);
    }

    /**
     * A retained adapter arrives from the previous instance, so it is rebound to this activity and
     * to a current cache before use.
     */
    @Override
    protected void restoredMediaAdapter(MediaAdapter mediaAdapter) {
        mediaAdapter.setActivity(this);
        mediaAdapter.setImageCache(getThumbCache());
    }

    @Override
    protected void restoredMediaFetcher(MediaFetcher mediaFetcher) {
        // The retained fetcher is likewise pointed at this activity as its context.
        mediaFetcher.setContext(this);
    }

    /**
     * Reloads the root categories whenever no history exists, for example after Back has emptied
     * the stack. On a fresh start, onCreate's load has pushed nothing yet, so this runs too, and
     * loadFindStuffCategories cancels that first task and starts a new one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mHistoryStack.empty()) {
            loadFindStuffCategories(null);
        }
    }

    /**
     * Triggers a search from the search-box.
     */
    protected void searchFromSearchBox() {
        // Logs a user-initiated search event carrying the term before running the search.
        SearchType searchType = getSearchType();
        String searchTerm = getSearchTerm();
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("term", searchTerm);
        Track.event("android_search_userinit", params);
        search(searchTerm, searchType);
    }

    /**
     * Stores the tapped position in the top history entry, so that returning to this view
     * reselects the same thumbnail.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewHistory viewHistory = mHistoryStack.peek();
        if (viewHistory != null) {
            viewHistory.setPosition(position);
        }
        super.onItemClick(parent, view, position, id);
    }

    /**
     * Cancels any pending category, search or album task before teardown.
     */
    @Override
    protected void onDestroy() {
        if (mFindStuffAsyncTask != null) {
            mFindStuffAsyncTask.cancel(true);
        }
        if (mSearchAsyncTask != null) {
            mSearchAsyncTask.cancel(true);
        }
        if (mAlbumAsyncTask != null) {
            mAlbumAsyncTask.cancel(true);
        }
        lastImageCache = null;
        super.onDestroy();
    }

    /**
     * Chooses the view from the entry's adapter type. Categories are shown with history updates
     * off, because the entry is already on the stack. A media adapter goes through updateGridView,
     * which prunes and re-pushes only if needed. The history list just becomes the active frame,
     * and any other adapter type is ignored.
     */
    protected void restoreLastHistory(ViewHistory viewHistory) {
        if (viewHistory.getAdapter() instanceof CategoryAdapter) {
            updateFindStuffView((CategoryAdapter) viewHistory.getAdapter(), viewHistory
                    .getPosition(), false);
        } else if (viewHistory.getAdapter() instanceof MediaAdapter) {
            updateGridView((MediaAdapter) viewHistory.getAdapter(), viewHistory.getPosition());
        } else if (viewHistory.getAdapter() instanceof SearchHistoryAdapter) {
            setActiveFrame(mSearchHistoryFrame);
        }
    }

    /**
     * Back pops the current entry and restores the new top. Traced with the stack holding a
     * category level and then a grid: the first Back shows the categories. The second pops the
     * last entry, peek gives null, and the screen stays as it is. Only a third Back, on an empty
     * stack, finishes the activity. Back and Enter both return true, which consumes them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (!mHistoryStack.empty()) {
                    mHistoryStack.pop();
                    ViewHistory viewHistory = mHistoryStack.peek();
                    if (viewHistory != null) {
                        restoreLastHistory(viewHistory);
                    }
                } else {
                    finish();
                }
            } catch (EmptyStackException ese) {
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter reaching the activity searches with whatever the box and spinner currently
            // hold.
            search(getSearchTerm(), getSearchType());
        } else {
            // Fall through to default behavior.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object onRetainNonConfigurationInstance() {
        // The superclass supplies the map that is retained; the history stack rides along in it
        // under its own key for onCreate to read.
        Map<String, Object> retval = (Map<String, Object>) super.onRetainNonConfigurationInstance();
        retval.put(STATE_HISTORY_STACK, mHistoryStack);
        return retval;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Detaches both adapters so their views can be released. The second call ends with the
        // empty grid frame active and with media and search-history entries pruned from the stack,
        // and it pushes nothing because the adapter is null.
        updateFindStuffView(null, 0, false);
        updateGridView(null, 0);
    }

    /**
     * Unlike showSearchHistoryFrame, this pushes no history entry; it also gives the box focus so
     * the user can type at once.
     */
    public void setSearchFrameAsActive() {
        setActiveFrame(mSearchHistoryFrame);
        mSearchBox.requestFocus();
    }

    protected void setActiveFrame(View newAFrame) {
        // Ads pause and hide only when entering the search history frame, and resume and show only
        // when leaving it. Moves between the category and grid frames leave ads untouched.
        if (mActiveFrame != mSearchHistoryFrame && newAFrame == mSearchHistoryFrame) {
            mParentActivity.pauseAds();
            mParentActivity.hideAd();
        } else if (mActiveFrame == mSearchHistoryFrame && newAFrame != mSearchHistoryFrame) {
            mParentActivity.resumeAds();
            mParentActivity.showAd();
        }
        mActiveFrame.setVisibility(View.GONE);
        mActiveFrame = newAFrame;
        mActiveFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the overlay that belongs to the active frame; while the history list is active,
     * no overlay appears.
     */
    protected void showProgressDialog() {
        if (mActiveFrame == mFindStuffFrame) {
            getCategoryProgressFrame().setVisibility(View.VISIBLE);
        } else if (mActiveFrame == mSearchGridFrame) {
            getSearchGridProgressFrame().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both overlays, whichever frame is active.
     */
    protected void hideProgressDialog() {
        getCategoryProgressFrame().setVisibility(View.GONE);
        getSearchGridProgressFrame().setVisibility(View.GONE);
    }

    private static final int DIALOG_ALERT = 10001;

    /**
     * showDialog carries only an id, so the message reaches createAlertDialog through this field.
     */
    private String alertMessage;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DIALOG_ALERT:
            dialog = createAlertDialog();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    private void showAlertDialog(String message) {
        alertMessage = message;
        showDialog(DIALOG_ALERT);
    }

    /**
     * The message is read and then cleared. The OK button removes the dialog instead of just
     * dismissing it, so the next showDialog builds it again with the new message rather than
     * reusing the cached one.
     */
    private Dialog createAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(alertMessage);
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                removeDialog(DIALOG_ALERT);
            }
        });
        alertMessage = null;
        return builder.create();
    }

    /**
     * Switches to the grid with the given adapter and selection, then walks the stack from the top
     * down and removes every search-history and media entry, so at most one grid entry remains.
     * For example, a stack of categories, history and grid A, given grid B, becomes categories and
     * then B, and Back from B returns to the categories.
     */
    private void updateGridView(MediaAdapter adapter, int position) {
        Gallery gallery = (Gallery) findViewById(R.id.findstuff_category_gallery);
        gallery.setAdapter(null);
        setActiveFrame(mSearchGridFrame);
        getThumbGrid().setAdapter(adapter);
        getThumbGrid().setSelection(position);
        for (int i = mHistoryStack.size() - 1; i >= 0; i--) {
            ViewHistory iHistory = mHistoryStack.get(i);
            if (iHistory.getAdapter() instanceof SearchHistoryAdapter) {
                mHistoryStack.remove(iHistory);
            } else if (iHistory.getAdapter() instanceof MediaAdapter) {
                mHistoryStack.remove(iHistory);
            }
        }
        ViewHistory viewHistory = mHistoryStack.peek();
        // Nothing is pushed for a null adapter, or when the top already holds this adapter.
        if (adapter != null && (viewHistory == null || viewHistory.getAdapter() != adapter)) {
            mHistoryStack.push(new ViewHistory(adapter));
        }
        findViewById(R.id.thumb_container).setVisibility(View.VISIBLE);
    }

    /**
     * The same search adapter instance is reinitialised with the new term, type, first page and
     * total. Detaching it from the grid first makes the grid rebind to the fresh contents.
     */
    private void updateGridView(SearchResults results) {
        SearchMediaAdapter mediaAdapter = (SearchMediaAdapter) getMediaAdapter();
        mediaAdapter.setTerm(results.getTerm());
        mediaAdapter.setSearchType(results.getSearchType());
        mediaAdapter.init(results.getPrimaryMedia(), results.getTotalResults());

        getThumbGrid().setAdapter(null);
        updateGridView(mediaAdapter, 0);

        // The fetcher gets the same term and type, so further fetches continue this query.
        SearchFetchAdapter fetchAdapter = (SearchFetchAdapter) getMediaFetcher();
        fetchAdapter.setSearchTerm(results.getTerm());
        fetchAdapter.setSearchType(results.getSearchType());
    }

    /**
     * historyupdate is true only when a new category level is shown; restoreLastHistory passes
     * false so the entry it re-shows is not duplicated. A null adapter is never pushed.
     */
    private void updateFindStuffView(CategoryAdapter adapter, int position, boolean historyupdate) {
        setActiveFrame(mFindStuffFrame);
        if (historyupdate && adapter != null) {
            mHistoryStack.push(new ViewHistory(adapter));
        }
        Gallery gallery = (Gallery) findViewById(R.id.findstuff_category_gallery);
        gallery.setAdapter(adapter);
        gallery.setVisibility(View.VISIBLE);
        gallery.setOnItemClickListener(mOnCategoryClickListener);
        gallery.setSelection(position);
    }

    /**
     * Each freshly fetched category list becomes a new history level, shown from its first item.
     */
    private void updateFindStuffView(List<TypedFindStuffCategory> categories) {
        PbWebImageCache thumbCache = CacheManager.getThumbCache(CacheManager.CacheContext.PUBLIC);
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, categories, thumbCache);
        updateFindStuffView(categoryAdapter, 0, true);
    }

    private View mCategoryProgressFrame;

    /**
     * Looked up once and then cached, as is the grid overlay below.
     */
    private View getCategoryProgressFrame() {
        if (mCategoryProgressFrame == null) {
            mCategoryProgressFrame = findViewById(R.id.category_progress_wait_frame);
        }
        return mCategoryProgressFrame;
    }

    private View mGridProgressFrame;

    private View getSearchGridProgressFrame() {
        if (mGridProgressFrame == null) {
            mGridProgressFrame = findViewById(R.id.grid_progress_wait_frame);
        }
        return mGridProgressFrame;
    }

    /**
     * A null category loads the root level. Search stays disabled until the task reports back.
     * Both listeners do nothing once the task is cancelled, so a superseded request cannot
     * overwrite the view or re-enable search.
     */
    private void loadFindStuffCategories(TypedFindStuffCategory category) {
        disableSearch();
        showProgressDialog();
        if (mFindStuffAsyncTask != null) {
            mFindStuffAsyncTask.cancel(true);
        }
        mFindStuffAsyncTask = new FindStuffAsyncTask((PbApp) getApplication());
        mFindStuffAsyncTask
                .setOnSuccessListener(new FindStuffAsyncTask.OnSuccessListener() {
                    public void onSuccess(List<TypedFindStuffCategory> categories) {
                        if (!mFindStuffAsyncTask.isCancelled()) {
                            hideProgressDialog();
                            updateFindStuffView(categories);
                            enableSearch();
                        }
                    }
                });
        mFindStuffAsyncTask
                .setOnFailureListener(new FindStuffAsyncTask.OnFailureListener() {
                    public void onFailure() {
                        if (!mFindStuffAsyncTask.isCancelled()) {
                            hideProgressDialog();
                            showAlertDialog(getString(R.string.findstuff_alert_dialog_text));
                            enableSearch();
                        }
                    }
                });
        mFindStuffAsyncTask.execute(new TypedFindStuffCategory[]{category});
    }

    public void search(final String term, final SearchType type) {
        search(term, type, "");
    }

    /**
     * The search is saved to history even when it only opens an album. A term equal to the user
     * name, compared ignoring case, opens the user's own album instead of searching.
     */
    public void search(final String term, final SearchType searchType, final String path) {
        mSearchHistory.prependAndTrim(new PreviousSearch(searchType, term));
        if (term.equalsIgnoreCase(getUserName())) {
            PbApp.viewAlbum(this, "");
        } else {
            setActiveFrame(mSearchGridFrame);

            showProgressDialog();
            hideSoftKeyboard();
            updateEmptyView("", getString(R.string.empty_searching));
            setSearchType(searchType);
            // An empty term leaves the box and the ad term as they were.
            if (StringUtils.isNotEmpty(term)) {
                setAdTerm(term);
                setSearchTerm(term);
            }

            disableSearch();

            // Only the latest search may report back; the previous task is cancelled before the
            // new one starts.
            if (mSearchAsyncTask != null) {
                mSearchAsyncTask.cancel(true);
            }
            mSearchAsyncTask = new SearchAsyncTask(this);
            mSearchAsyncTask
                    .setOnSuccessListener(new SearchAsyncTask.OnSuccessListener() {
                        public void onSuccess(SearchResults results) {
                            FindStuff.this.onSuccess(results);
                        }
                    });
            mSearchAsyncTask
                    .setOnFailureListener(new SearchAsyncTask.OnFailureListener() {
                        public void onFailure() {
                            FindStuff.this.onFailure(term, searchType);
                        }
                    });
            mSearchAsyncTask.execute(new String[] {term, searchType.toString()});
        }
    }

    /**
     * The flag is held false while enableSearch makes the box focusable again, so a focus change
     * raised then does not clear the term just shown. It is set true afterwards so the user's next
     * focus clears it.
     */
    protected void onSuccess(SearchResults results) {
        hideSoftKeyboard();
        hideProgressDialog();
        updateGridView(results);
        mSearchBoxClearOnNextFocus = false;
        enableSearch();
        mSearchBoxClearOnNextFocus = true;
    }

    protected void onFailure(String term, SearchType searchType) {
        hideProgressDialog();
        updateEmptyView(getString(R.string.empty_search_results), getString(R.string.empty));
        // People searches get their own message; both messages include the term that failed.
        if (SearchType.PEOPLE.equals(searchType)) {
            showAlertDialog(getString(R.string.search_alert_dialog_user_text, term));
        } else {
            showAlertDialog(getString(R.string.search_alert_dialog_text, term));
        }
        enableSearch();
    }

    protected void updateEmptyView(String detailsText, String titleText) {
        View emptyView = getEmptyView();
        TextView details = ((TextView) emptyView.findViewById(R.id.empty_details));
        details.setText(detailsText);
        TextView title = ((TextView) emptyView.findViewById(R.id.empty_title));
        title.setText(titleText);
    }

    /**
     * Handles a tap on a category. A category with subcategories loads them as a new level. A leaf
     * is fetched instead: a single result with subcategories shows those, a single result without
     * any runs a search on its term and type, and several results are shown as a new level.
     */
    protected AdapterView.OnItemClickListener mOnCategoryClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long viewId) {
            Adapter adapter;
            adapter = parentAdapter.getAdapter();
            List<TypedFindStuffCategory> tagCats = ((CategoryAdapter) adapter).getCategories();
            // Taps beyond the end of the adapter's list are ignored.
            if (position < tagCats.size()) {
                final TypedFindStuffCategory clickedCategory = tagCats.get(position);
                Map<String, String> params = new HashMap<String, String>(2);
                params.put("position", String.valueOf(position));
                params.put("category", clickedCategory.getCategory().getName());
                Track.event("android_fscat_click", params);
                // Remembers the tapped position in the current level, so that Back reselects it.
                ViewHistory model = mHistoryStack.peek();
                if (model != null) {
                    model.setPosition(position);
                }

                showProgressDialog();
                if (clickedCategory.getCategory().getCategories().size() > 0) {
                    loadFindStuffCategories(clickedCategory);
                } else {
                    if (mFindStuffAsyncTask != null) {
                        mFindStuffAsyncTask.cancel(true);
                    }
                    mFindStuffAsyncTask = new FindStuffAsyncTask((PbApp) getApplication());
                    mFindStuffAsyncTask
                            .setOnSuccessListener(new FindStuffAsyncTask.OnSuccessListener() {
                                public void onSuccess(List<TypedFindStuffCategory> categories) {
                                    if (categories.size() == 1) {
                                        TypedFindStuffCategory justOne = categories.get(0);
                                        if (justOne.getCategory().getCategories().size() > 0) {
                                            hideProgressDialog();
                                            updateFindStuffView(justOne.getSubCategories());
                                        } else {
                                            search(justOne.getCategory().getTerm(), justOne
                                                    .getCategoryType());
                                        }
                                    } else {
                                        hideProgressDialog();
                                        updateFindStuffView(categories);
                                    }
                                }
                            });
                    mFindStuffAsyncTask
                            .setOnFailureListener(new FindStuffAsyncTask.OnFailureListener() {
                                public void onFailure() {
                                    hideProgressDialog();
                                    showAlertDialog(getString(R.string.findstuff_alert_dialog_text));
                                }
                            });

                    mFindStuffAsyncTask.execute(new TypedFindStuffCategory[] {clickedCategory});
                }
            }
        }
    };

    @Override
    protected void populateGalleryIntent(Intent intent) {
        // Tags the gallery intent so the opened gallery knows it came from this screen.
        intent.putExtra("source_page", "/findstuff");
    }

    @Override
    protected void hideSoftKeyboard() {
        // Hide the soft keyboard if it's open.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token, which works whichever frame is active.
        imm.hideSoftInputFromWindow(mSearchBox.getWindowToken(), 0);
    }

    private PbWebImageCache getThumbCache() {
        lastImageCache = CacheManager.getThumbCache(CacheManager.CacheContext.PUBLIC);
        return lastImageCache;
    }

    /**
     * Returns whether the box holds text and makes the button match. Enabling only touches the
     * button if it is currently disabled.
     */
    protected boolean enableSearchButton() {
        String term = getSearchTerm();
        boolean enabled;
        if (StringUtils.isNotEmpty(term)) {
            enabled = true;
            if (!mSearchButton.isEnabled()) {
                mSearchButton.setEnabled(true);
                mSearchButton.setFocusable(true);
            }
        } else {
            enabled = false;
            mSearchButton.setEnabled(false);
            mSearchButton.setFocusable(false);
        }
        return enabled;
    }

    /**
     * Locks the box, spinner and button while a request runs; enableSearch undoes this, and making
     * the box focusable in touch mode also makes it focusable again.
     */
    protected void disableSearch() {
        mSearchBox.setFocusable(false);
        mSearchBox.setEnabled(false);
        mSpinner.setEnabled(false);
        mSearchButton.setFocusable(false);
        mSearchButton.setEnabled(false);
    }

    protected void enableSearch() {
        mSearchBox.setEnabled(true);
        mSearchBox.setFocusableInTouchMode(true);
        mSpinner.setEnabled(true);
        enableSearchButton();
    }

    protected String getSearchTerm() {
        return mSearchBox.getText().toString();
    }

    /**
     * Edits the existing text in place, so the text watcher fires and the button state follows the
     * new term.
     */
    protected void setSearchTerm(String term) {
        mSearchBox.getText().clear();
        mSearchBox.getText().append(term);
    }

    protected SearchType getSearchType() {
        // The selected spinner item is a SearchType because the spinner adapter was built from
        // SearchType.values().
        return (SearchType) mSpinner.getSelectedItem();
    }

    protected void setSearchType(SearchType type) {
        // Relies on the spinner rows being in enum order.
        mSpinner.setSelection(type.ordinal());
    }

    protected void setAdTerm(String term) {
        // Only passes the term on when hosted as a child of TabMain; otherwise nothing happens.
        if (isChild() && getParent() instanceof TabMain) {
            ((TabMain) getParent()).setAdTerm(term);
        }
    }

    @Override
    protected CharSequence getEmptyDetailsText() {
        return "";
    }

    @Override
    protected CharSequence getEmptyTitleText() {
        return getString(R.string.empty_searching);
    }

    @Override
    public LifecycleTrackPolicy getLifecycleTrackPolicy() {
        // Automatic lifecycle tracking is turned off for this screen.
        return Track.LIFECYCLE_TRACK_POLICY_DISABLED;
    }

    public String getHelpHashtag() {
        return HELP_HASH;
    }

    public String getHelpTracking() {
        return HELP_TRACKING;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Ads are paused while the options menu is open and resumed when it closes, under the same
        // TabMain check.
        if (isChild() && getParent() instanceof TabMain) {
            ((TabMain) getParent()).pauseAds();
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        if (isChild() && getParent() instanceof TabMain) {
            ((TabMain) getParent()).resumeAds();
        }
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.findstuff, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.findstuff_menu_clear_history);
        // The clear-history item appears only when saved searches exist.
        if (mSearchHistory.isEmpty()) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
        case R.id.findstuff_menu_clear_history:
            // Wipes both saved searches and navigation history, then reloads the root categories,
            // which push a fresh first level when they arrive.
            mSearchHistory.clear();
            mHistoryStack.clear();

            hideSoftKeyboard();
            loadFindStuffCategories(null);
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Shows each past search as an icon and its text, reusing recycled rows when given.
     */
    public class SearchHistoryAdapter extends ArrayAdapter<ViewableSearch> {
        public SearchHistoryAdapter(Context parentActivity) {
            super(parentActivity, android.R.layout.simple_dropdown_item_1line);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = null;

            if (null == convertView) {
                row = getLayoutInflater().inflate(R.layout.iconandlabel_row, parent, false);
            } else {
                row = convertView;
            }

            ViewableSearch rowValue = getItem(position);

            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageResource(rowValue.getDrawableId());

            TextView text = (TextView) row.findViewById(R.id.text);
            text.setText(rowValue.getText());

            return row;
        }
    }

    /**
     * The closed spinner shows only the type icon, while dropdown rows add the type's name in the
     * dark text color.
     */
    public class SearchTypeAdapter extends ArrayAdapter<ViewableSearch> {

        public SearchTypeAdapter(ViewableSearch[] rowValues) {
            super(FindStuff.this, android.R.layout.simple_spinner_item, rowValues);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = null;

            if (null == convertView) {
                row = getLayoutInflater().inflate(R.layout.searchtype_display, parent, false);
            } else {
                row = convertView;
            }

            // set icon
            ImageView icon = (ImageView) row.findViewById(R.id.search_type_icon);
            icon.setImageResource(getItem(position).getDrawableId());

            return row;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            View row = null;

            if (null == convertView) {
                row = getLayoutInflater().inflate(R.layout.iconandlabel_row, parent, false);
            } else {
                row = convertView;
            }

            // set display name
            ViewableSearch rowValue = getItem(position);
            TextView text = (TextView) row.findViewById(R.id.text);
            text.setTextColor(getContext().getResources().getColor(R.color.dark));
            text.setText(rowValue.toString());

            // set icon
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageResource(rowValue.getDrawableId());

            return row;
        }
    }
}
