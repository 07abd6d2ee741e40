/*
 * Shows the signed-in user's albums as a grid of the current album's media and a list of its
 * sub-albums, with navigation up and down the path, sub-album creation and deletion, sharing and
 * refresh. Every load goes through setAlbumPath, which starts an AlbumMediaAsyncTask; its success
 * listener fills the base class's media adapter and fetcher and passes a new AlbumAdapter to
 * displayAlbum. displayAlbum also starts an AlbumUrlAsyncTask for the share link and reveals the
 * contents in the requested ViewState. mAlbumPath, mAlbumAdapter and mAlbumLoadTime are shared
 * state: a null mAlbumAdapter makes the next setAlbumPath call refetch, and onResume clears it
 * when the user changes or the album cache was cleared after the last load.
 */
package com.bellazo.android.activity.album;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.HelpContext;
import com.bellazo.android.activity.TabMain;
import com.bellazo.android.activity.security.LoginActivityHelper;
import com.bellazo.android.api.MediaFetcher;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.tracking.LifecycleTrackPolicy;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.utils.AlbumHelper;
import com.bellazo.android.utils.ShareHelper;
import com.bellazo.android.utils.Text;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.AlbumUrl;
import com.bellazo.api.service.model.User;

import java.util.Map;

/**
 * Extends PagedThumbActivity, which owns the thumb grid, media adapter and fetcher built through
 * the factory hooks below; HelpContext is answered by getHelpHashtag and getHelpTracking.
 */
public class AlbumBrowser extends PagedThumbActivity implements HelpContext {


  /**
   * Tag for the error log lines written when creating or deleting an album fails.
   */
  static final String TAG = "AlbumBrowser";
  /**
   * Root path, used when the intent gives no path, when the user changes or signs out, and as the
   * parent fallback for a null path.
   */
  private static final String DEFAULT_ALBUM_PATH = "/";

  // bookkeeping variables
  private static final String ALBUM_ADAPTER = "album_adapter";
  /**
   * Keys under which onRetainNonConfigurationInstance stores state in the base class's map so it
   * survives a configuration change.
   */
  private static final String ALBUM_PATH = "album_path";

  // property access for intent
  public static final String ALBUM_PATH_EXTRA = "albumPath";

  // cached properties
  private View mProgressFrame;
  /**
   * These start null and are filled on the first call to their getter below, so read them through
   * getAlbumsView, getMediaView, getLoginView and getEmptySubAlbumsView.
   */
  private View mAlbumsView;
  private View mMediaView;
  private View mLoginView;
  private View mEmptySubAlbumsView;

  /**
   * Passed as the third argument of the MediaAdapter built in createMediaAdapter.
   */
  private static final int MAX_PAGES = 8;

  //current user
  private User user;

  /**
   * Names which of the two panes is visible; getViewState returns NONE when neither is, and
   * albumViewToggled leaves both panes unchanged for NONE.
   */
  private static enum ViewState {
    MEDIA,
    ALBUMS,
    NONE // shouldn't happen IRL
  }

  protected PbApp mApp;

  /**
   * Path being shown or requested; while a load runs it can differ from mAlbumAdapter's path, and
   * a failed load sets it to the requested path.
   */
  private String mAlbumPath;
  /**
   * Null means no album is loaded, which makes the next setAlbumPath call fetch even for an
   * unchanged path.
   */
  private AlbumAdapter mAlbumAdapter;
  /**
   * Share link for the shown album; null until the URL task succeeds, and shareAlbum does nothing
   * while it is null.
   */
  private AlbumUrl mAlbumUrl;

	/**
	 * Wall-clock milliseconds of the last successful album load; 0 means none yet, which makes
	 * onResume skip the cache-clear check.
	 */
	private long mAlbumLoadTime;

  /**
   * At most one task of each kind is kept: a new request cancels the previous one, and onDestroy
   * cancels both.
   */
  private AlbumMediaAsyncTask mAlbumAsyncTask = null;
  private AlbumUrlAsyncTask mAlbumUrlAsyncTask = null;

  /**
   * Drives the login prompt; the back key uses it to bring the login screen back while signed out.
   */
  private LoginActivityHelper mLoginHelper;

  @Override
  public LifecycleTrackPolicy getLifecycleTrackPolicy() {
    // Lifecycle events of this screen are not tracked.
    return Track.LIFECYCLE_TRACK_POLICY_DISABLED;
  }

    
  
    /**
     * Sets the layout before any findViewById call. Nothing is fetched here; onResume starts the
     * first load.
     */
    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mApp = (PbApp) getApplication();

    // set the album page view in order to populate the adapters
    setContentView(R.layout.album_browser);

    // view properties
    mAlbumPath = getIntent().getStringExtra(ALBUM_PATH_EXTRA);
    // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
    if (TextUtils.isEmpty(mAlbumPath)) {
      mAlbumPath = DEFAULT_ALBUM_PATH;
    }
    mProgressFrame = findViewById(R.id.progress_wait_frame);

    mLoginHelper = new LoginActivityHelper(this, "/albums");

    // After a configuration change this returns the map built by onRetainNonConfigurationInstance;
    // restoring its adapter sets mAlbumPath to the adapter's path, so the following onResume finds
    // a matching adapter and skips the refetch.
    Object lastInstance = getLastNonConfigurationInstance();
    if (lastInstance != null) {
      restoreView(lastInstance);
    }
  }

  @Override
  protected MediaAdapter createMediaAdapter() {
    // Thumbnails come from the private-context thumb cache; the refresh menu item clears that same
    // cache.
    return new MediaAdapter(this,
            CacheManager.getThumbCache(CacheManager.CacheContext.PRIVATE),
            MAX_PAGES);
  }

  @Override
  protected MediaFetcher createMediaFetcher() {
    return new AlbumFetchAdapter(this);
  }

  @Override
  protected void restoredMediaAdapter(MediaAdapter mediaAdapter) {
    // The retained adapter is rebound to this new activity instance and its thumb cache so it does
    // not keep pointing at the destroyed one.
    mediaAdapter.setActivity(this);
    mediaAdapter.setImageCache(CacheManager.getThumbCache(CacheManager.CacheContext.PRIVATE));
  }

  @Override
  protected void restoredMediaFetcher(MediaFetcher mediaFetcher) {
     mediaFetcher.setContext(this);
  }



  /**
   * Signed out shows the login view and hides the contents; signed in hides only the login view,
   * and the contents stay hidden until displayAlbum reveals them.
   */
  protected void resetAuthenticatedViews(boolean isAuthenticated) {
	    if (isAuthenticated) {
        getLoginView().setVisibility(View.GONE);
	    } else {
        getLoginView().setVisibility(View.VISIBLE);
	      hideAlbumContentsView();
	    }
	  }

  @Override
  protected void onResume() {
    super.onResume();

    // Decides on each resume whether the shown album is still valid. Example: albums of user A
    // were shown and the API user is now B, so the adapter is dropped, the path returns to the
    // root, and setAlbumPath below fetches B's root album.
    boolean authenticated = mApp.isAuthenticated();
    
    if(((this.user != null && !this.user.isSameUser(PbApp.getInstance().getApiUser())) || (!authenticated)))
    {
    	
    	  mAlbumAdapter = null;
	      mAlbumPath = DEFAULT_ALBUM_PATH;
    }
	
	
    // Example: loaded at 1000 ms and this path's cache cleared at 2000 ms gives 1000 < 2000, so
    // the adapter is dropped and refetched; a load time of 0 skips the check.
    if ((mAlbumLoadTime > 0)) {	
    	if(mAlbumLoadTime < CacheManager.getAlbumCacheClearEvent(mAlbumPath))
    	{
    		mAlbumAdapter = null;
    		
    }
    }
    
 
   
    // Recorded after the checks so the next resume compares against the user whose albums are now
    // loading.
    this.user = PbApp.getInstance().getApiUser();
    // if data is lost, re-fetch
    if (authenticated ){
      // Fetches only when the adapter is null or holds another path; otherwise the current view is
      // kept.
      setAlbumPath(mAlbumPath);
    }

    // Runs on every resume, so signing out while paused brings up the login view.
    resetAuthenticatedViews(authenticated); 
  }

  @Override
  public void onLowMemory() {
	super.onLowMemory();
    // With the adapter dropped, the next setAlbumPath call, at the latest on the next resume,
    // fetches the album again.
    if ((mAlbumAdapter != null )){
      mAlbumAdapter = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
      // Cancels both outstanding tasks with interruption allowed.
      if (mAlbumAsyncTask != null) {
          mAlbumAsyncTask.cancel(true);
      }
      if (mAlbumUrlAsyncTask != null) {
          mAlbumUrlAsyncTask.cancel(true);
      }
  }

  //  respond to cancel/close of options menu

  /**
   * Pause ads
   */
  @Override
  public boolean onMenuOpened(final int featureId, final Menu menu) {
    // When hosted as a tab of TabMain, the parent's ads pause while the options menu is open and
    // resume in onOptionsMenuClosed.
    if (isChild() && getParent() instanceof TabMain) {
      ((TabMain) getParent()).pauseAds();
    }
    return super.onMenuOpened(featureId, menu);
  }

  @Override
  public void onOptionsMenuClosed(final Menu menu) {
    if (isChild() && getParent() instanceof TabMain) {
      ((TabMain) getParent()).resumeAds();
    }
    super.onOptionsMenuClosed(menu);
  }

  /**
   * Clearing the adapter first makes setAlbumPath fetch even when the path is unchanged, which is
   * how refresh forces a reload. While signed out only the path is stored, and an authenticated
   * onResume loads it later.
   */
  public void setPath(String path, ViewState state) {
    mAlbumPath = path;
    mAlbumAdapter = null;
    if (mApp.isAuthenticated()) {
      setAlbumPath(mAlbumPath, state);
    }

  }

  public void setPath(String path, boolean clearCache) {
    setPath(path, ViewState.MEDIA);
  }

  public void setPath(String path) {
    setPath(path, ViewState.MEDIA);
  }

  @SuppressWarnings("unchecked")
  private boolean restoreView(Object lastScope) {
    boolean restored = false;
    if ((lastScope != null) && (lastScope instanceof Map)) {

      Map<String, Object> restoreMap = (Map<String, Object>) lastScope;

      // restore previous album
      AlbumAdapter restoredAdapter = (AlbumAdapter) restoreMap.get(ALBUM_ADAPTER);
      displayAlbum(restoredAdapter, ViewState.MEDIA);

      restored = true;
    }
    return restored;
  }

  @Override
  public Object onRetainNonConfigurationInstance() {
    @SuppressWarnings("unchecked")
    Map<String, Object> lastScope = (Map<String, Object>) super.onRetainNonConfigurationInstance();
    lastScope.put(ALBUM_ADAPTER, mAlbumAdapter);
    lastScope.put(ALBUM_PATH, mAlbumPath);
    return lastScope;
  }



  protected void setAlbumPath(String albumPath) {
    setAlbumPath(albumPath, ViewState.MEDIA);
  }



  /**
   * A null path is ignored, and so is a path whose album is already loaded. Otherwise the steps
   * run in order: cancel the old task, reset the media adapter, drop the album adapter, attach
   * listeners, start the fetch, then hide the contents and show the progress ring.
   */
  protected void setAlbumPath(String albumPath, final ViewState viewState) {

    if (albumPath != null) {
      if ((mAlbumAdapter == null) ||
              (!albumPath.equals(mAlbumAdapter.getPath())) ){
        // get the album
        if (mAlbumAsyncTask != null) {
          mAlbumAsyncTask.cancel(true);
        }

          mAlbumAsyncTask = new AlbumMediaAsyncTask(this);
        // reset any cached album properties
        getMediaAdapter().reset();
        // Because the adapter is cleared before the fetch, a failed load leaves none behind, so a
        // later call for the same path retries.
        mAlbumAdapter = null;

        // set up the listeners
        mAlbumAsyncTask.setOnSuccessListener(new AlbumMediaAsyncTask.OnSuccessListener() {
          @Override
          public void onSuccess(Album album) {
        	  // Read by onResume to tell whether the album cache was cleared after this load.
        	  mAlbumLoadTime = System.currentTimeMillis();
            // remove the task from the activity
            mAlbumAsyncTask = null;
            
            // populate the media adapter
            int count = album.getPhotoCount() + album.getVideoCount();
            getMediaAdapter().init(album.getMedia(), count);
            ((AlbumFetchAdapter) getMediaFetcher()).setAlbum(album);
            
            // display the contents
            displayAlbum(new AlbumAdapter(AlbumBrowser.this,album), viewState);

            // give hints
            PbApp.giveHint(AlbumBrowser.this, "album_authenticated", R.string.album_loaded_user_hint);
          }
        });

        mAlbumAsyncTask.setOnFailureListener(new AlbumMediaAsyncTask.OnFailureListener() {
          @Override
          public void onFailure() {
            // unlink the task
            mAlbumAsyncTask = null;

            // keep the requested path value
            mAlbumPath = albumPath;
            
            // detach the progress
            mProgressFrame.setVisibility(View.GONE);
            //error
            alertError(null, getString(R.string.album_browser_failure_text));
            // force 1st page "no user" view
            resetAuthenticatedViews(mApp.isAuthenticated());
            // give hints
            PbApp.giveHint(AlbumBrowser.this, "album_failed", R.string.album_failed_user_hint);
          }      
        });

        // fire async task to get the album
        mAlbumAsyncTask.execute(albumPath);
        hideFetchMore();
        // detach all data-presentation views
        hideAlbumContentsView();
        // attach the progress ring
        mProgressFrame.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Accepts a null adapter, as on a restore with nothing retained; then no URL task starts, but
   * the grid and contents view are still set up.
   */
  protected void displayAlbum(final AlbumAdapter albumAdapter, final ViewState viewState) {
    mAlbumAdapter = albumAdapter;
    if (mAlbumAdapter != null) {
      mAlbumPath = albumAdapter.getPath();
      // Clearing the URL and cancelling the previous task keeps a late share link for the old
      // album from being attached to the new one.
      mAlbumUrl = null;
      if (mAlbumUrlAsyncTask != null) {
        mAlbumUrlAsyncTask.cancel(true);
      }
      mAlbumUrlAsyncTask = new AlbumUrlAsyncTask();
      mAlbumUrlAsyncTask.setOnSuccessListener(new AlbumUrlAsyncTask.OnSuccessListener() {
        @Override
        public void onSuccess(AlbumUrl albumUrl) {
          mAlbumUrl = albumUrl;
        }
      });
      mAlbumUrlAsyncTask.execute(mAlbumAdapter.getAlbum());
    }

    // Setting null first makes the grid rebind even when the same MediaAdapter instance is set
    // again.
    getThumbGrid().setAdapter(null);
    getThumbGrid().setAdapter(getMediaAdapter());

    // activate the album contents view
    activateAlbumContentsView(viewState);
  }


  /**
   * Called on every display, so the list adapter, empty view, click listener and context-menu
   * registration always follow the current mAlbumAdapter.
   */
  protected void activateAlbumContentsView(final ViewState viewState) {
    ListView list = (ListView) findViewById(R.id.album_contents_list);
    // bind the album browser to the contents
    list.setAdapter(mAlbumAdapter);
    // add the empty view
    list.setEmptyView(getEmptySubAlbumsView());
    // add listener for list selector
    list.setOnItemClickListener(mOnAlbumClickListener);
    // add listener for context menu selection
    registerForContextMenu(list);
    // reveal the contents view
    ViewGroup group = (ViewGroup) findViewById(R.id.album_contents_body);
    group.setVisibility(View.VISIBLE);
    // hide/show the views
    albumViewToggled(viewState);
    // hide the progress ring
    mProgressFrame.setVisibility(View.GONE);
  }

  /**
   * Hides only the container; the two panes keep their own visibility, which is what getViewState
   * reads.
   */
  protected void hideAlbumContentsView() {
    ViewGroup group = (ViewGroup) findViewById(R.id.album_contents_body);
    group.setVisibility(View.GONE);
  }

  protected void albumViewToggled(ViewState viewState) {
    switch (viewState) {
      case ALBUMS:
        getMediaView().setVisibility(View.GONE);
        getAlbumsView().setVisibility(View.VISIBLE);
        break;
      case MEDIA:
        getMediaView().setVisibility(View.VISIBLE);
        getAlbumsView().setVisibility(View.GONE);
        break;
      default: // do nothing
        break;
    }
  }

  protected void shareAlbum() {

    // Does nothing until the URL task of the shown album has succeeded.
    if (mAlbumUrl != null) {
      ShareHelper.doNativeShare(this, mAlbumUrl.getShareUrl());
    }

  }

  protected View getAlbumsView() {
    if (mAlbumsView == null) {
      mAlbumsView = findViewById(R.id.albums_view);
    }
    return mAlbumsView;
  }

  protected View getMediaView() {
    if (mMediaView == null) {
      mMediaView = findViewById(R.id.thumb_container);
    }
    return mMediaView;
  }

  protected View getLoginView() {
    if (mLoginView == null) {
      mLoginView = findViewById(R.id.login_main_frame);
    }
    return mLoginView;
  }

  protected View getEmptySubAlbumsView() {
    if (mEmptySubAlbumsView == null) {
      mEmptySubAlbumsView = findViewById(R.id.empty_sub_albums);
      // The empty-state text is set once, on the first lookup, and the view is then cached.
      TextView details = (TextView) mEmptySubAlbumsView.findViewById(R.id.empty_details);
      details.setText(R.string.empty_sub_albums);
    }
    return mEmptySubAlbumsView;
  }

  /**
   * Reads each pane's own visibility flag and checks MEDIA first; NONE is returned only when
   * neither flag is VISIBLE.
   */
  protected ViewState getViewState() {
    if (getMediaView().getVisibility() == View.VISIBLE) {
      return ViewState.MEDIA;
    } else if (getAlbumsView().getVisibility() == View.VISIBLE) {
      return ViewState.ALBUMS;
    } else {
      return ViewState.NONE; // shouldn't happen IRL
    }
  }

  //============================================================
  //  Event Handlers
  //============================================================

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    // Back is tried in order: go up to the parent album, bring back the login prompt while signed
    // out, switch from the albums pane to media, and only then finish. Each of these consumes the
    // key.
    boolean processed = false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        //  Handle back key separately
        if (hasParentAlbum()) {
          // go up one album level
          setAlbumPath(getParentAlbumPath());
        } else if (getLoginView().isShown() && !mLoginHelper.isLoginScreenVisible()) {
          // reset login prompt
          mLoginHelper.showLoginScreen();
        } else if (getViewState() == ViewState.ALBUMS) {
          // reset display defaults
          albumViewToggled(ViewState.MEDIA);
        } else {
          finish();
        }
        processed = true;
        break;
    }

    // Keys other than back fall through to the superclass.
    if (processed == false) {
      processed = super.onKeyDown(keyCode, event);
    }

    return processed;
  }

  /* Creates root menu when closed */
  @Override
  public boolean onCreateOptionsMenu(Menu root) {
    getMenuInflater().inflate(R.menu.album_browser, root);

    return super.onCreateOptionsMenu(root);
  }

  /* Used to open the menu when it is being displayed. */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {

    //Make sure menus don't show if not authorized
    if (mApp.isAuthenticated()) {

      // Each menu item's visibility is recomputed every time the menu opens. Returning false while
      // signed out keeps the menu from being shown at all.
      ViewState viewState = getViewState();

      if (hasParentAlbum()) {
        // set the parent title
        MenuItem item = menu.findItem(R.id.album_menu_parent);
        item.setVisible(true);
        item.setTitle(getParentAlbumName());
      } else {
        // hide the parent menu item
        menu.findItem(R.id.album_menu_parent).setVisible(false);
      }
      // The photos and albums items each offer only the pane that is not showing; with NONE both
      // are offered.
      if (mAlbumAdapter != null && viewState != ViewState.MEDIA) {
        menu.findItem(R.id.album_menu_photos).setVisible(true);
      } else {
        menu.findItem(R.id.album_menu_photos).setVisible(false);
      }
      if (mAlbumAdapter != null && viewState != ViewState.ALBUMS) {
        menu.findItem(R.id.album_menu_albums).setVisible(true);
      } else {
        menu.findItem(R.id.album_menu_albums).setVisible(false);
      }
      // only offer "add" to the album owner while the albums list is shown
      if (isAlbumOwner() && viewState != ViewState.MEDIA) {
        menu.findItem(R.id.album_menu_add).setVisible(true);
      } else {
        menu.findItem(R.id.album_menu_add).setVisible(false);
      }
      return super.onPrepareOptionsMenu(menu);
    }

    return false;
  }

  protected boolean isAlbumOwner() {
    // True exactly when an album adapter is loaded.
    return mAlbumAdapter != null;
  }

  /* Handles item selections */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Defaults to true, so only the default branch defers to the superclass.
    boolean processed = true;

    switch (item.getItemId()) {
      case R.id.album_menu_photos:
        albumViewToggled(ViewState.MEDIA);
        break;
      case R.id.album_menu_albums:
        albumViewToggled(ViewState.ALBUMS);
        break;
      case R.id.album_menu_share:
        shareAlbum();
        break;
      case R.id.album_menu_add:
        addAlbum();
        break;
      case R.id.album_menu_refresh:
        // Clears this path's album caches and the private thumb cache, then reloads, keeping the
        // current pane.
        CacheManager.clearAlbumCaches(mAlbumPath);
        CacheManager.getThumbCache(CacheManager.CacheContext.PRIVATE).clearCache();
        refresh(getViewState());
        break;
      case R.id.album_menu_parent:
        if (hasParentAlbum()) {
          // set album's parent
          setAlbumPath(getParentAlbumPath());
        }
        break;
      default:
        processed = super.onOptionsItemSelected(item);
        break;
    }

    return processed;
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The position identifies the long-pressed row in the sub-album list.
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    boolean processed = true;

    switch (item.getItemId()) {
      case R.id.album_menu_delete:
        // The position is looked up again in mAlbumAdapter, which can differ from the list's
        // contents if the adapter was cleared.
        deleteSubAlbum(info.position);
        break;
      default:
        processed = super.onContextItemSelected(item);
        break;
    }

    return processed;
  }

  // respond to long-clicks by setting up a context menu for the sub-album items
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    // Delete is only ever made visible below; otherwise it keeps the visibility from the
    // album_list_context menu resource.
    getMenuInflater().inflate(R.menu.album_list_context, menu);

    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    // A context menu comes only from a long-click on a list item. The item is read from the list
    // itself, which can still show items after mAlbumAdapter is cleared.
    Album album = (Album) ((AdapterView<?>) v).getItemAtPosition(info.position);

    // only enable the "delete" item if the album is empty
    if ((album.isEmpty()) && (isAlbumOwner())) {
      menu.findItem(R.id.album_menu_delete).setVisible(true);
    }
  }

  // open the clicked sub-album
  protected AdapterView.OnItemClickListener mOnAlbumClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      displaySubAlbum(position);
    }
  };

  //============================================================
  //  Helper Methods
  //============================================================

  protected void refresh(ViewState viewState) {
    // A null path does nothing. Going through setPath clears the adapter, so the same path is
    // fetched again.
    if (mAlbumPath != null) {
        String path = mAlbumPath;
      setPath(path, viewState);
    }
  }

  protected void addAlbum() {
    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

    // Inflates the name dialog. OK closes it only for a non-empty name, so an empty entry leaves
    // the dialog open. The album is created under the current mAlbumPath.
    View view = inflater.inflate(R.layout.new_album_dialog, (ViewGroup) findViewById(R.id.new_album_dialog_root));

    // input field for the new album name
    final EditText et = (EditText) view.findViewById(R.id.new_album_input);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.album_browser_new_album);
    builder.setView(view);
    builder.setCancelable(true);
    final Dialog dialog = builder.create();

    //If the user clicks on the ok button, we add the album ONLY IF THE TEXTBOX HAS SOME TEXT
    view.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        String etTxt = et.getText().toString();
        if (!TextUtils.isEmpty(etTxt)) {
          dialog.dismiss();

          createAlbum(mApp.getApiUser(), mAlbumPath, etTxt);

        }
      }
    });

    view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.cancel();
      }
    });
    dialog.show();

  }

  /**
   * Shows an indeterminate progress dialog naming the new album and its parent, sends a parent
   * Album that carries only the path, and on success offers follow-up choices through
   * handleNewAlbum.
   */
  protected void createAlbum(User user, String path, final String name) {
    // create a new progress dialog
    final ProgressDialog dialog = ProgressDialog.show(this, "",
            getString(R.string.album_create_progress, name,
                    AlbumHelper.getName(path, getUserName())),
            true);
    // create the new album
    Album parent = new Album();
    parent.setPath(path);
    AlbumCreateAsyncTask asyncTask = new AlbumCreateAsyncTask(this, user, parent);
    asyncTask.setOnSuccessListener(new AlbumCreateAsyncTask.OnSuccessListener() {
      @Override
      public void onSuccess(Album newAlbum) {
        // remove progress dialog
        dialog.dismiss();
        // act on the success
        handleNewAlbum(newAlbum);
      }
    });

    asyncTask.setOnFailureListener(new AlbumCreateAsyncTask.OnFailureListener() {
      @Override
      public void onFailure(final APIException exception) {
        // write to log "failure to create new album
        Log.e(TAG, String.format("failed to create new album %s", name));

        // remove progress dialog
        dialog.dismiss();

        alertError(exception, getString(R.string.album_create_failure_text));
      }
    });
    // Only the name sent to the API is passed through Text.apiClean; the progress text and the log
    // use the raw name.
    String useName = Text.apiClean(name);
    asyncTask.execute(useName);

    // Tracked when the request starts, not when it succeeds.
    Track.event("android_create_album");
  }

  /**
   * Both buttons reload into the ALBUMS pane so the new sub-album appears in the list. The
   * positive button also stores its path under the default_album preference, written synchronously
   * with commit.
   */
  protected void handleNewAlbum(final Album album) {

    // alert user of success
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    dialog.setCancelable(true)
            .setMessage(getString(R.string.album_create_success, album.getName()))
            .setNegativeButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                refresh(ViewState.ALBUMS);
              }
            })
            .setPositiveButton(R.string.album_create_set_default, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("default_album", album.getPath());
                editor.commit();

                dialog.dismiss();
                refresh(ViewState.ALBUMS);
              }
            });
    dialog.create().show();
  }

  protected void displaySubAlbum(int position) {
    // Nothing happens when no album is loaded or the position has no sub-album path. setAlbumPath
    // changes mAlbumPath only on success or failure of the fetch.
    if (mAlbumAdapter != null) {
      // get the subalbum
      String subAlbumPath = mAlbumAdapter.getSubalbumPath(position);
      if (subAlbumPath != null) {
        // redraw the page with the subalbum

          setAlbumPath(subAlbumPath);
      }
    }
  }

  protected void deleteSubAlbum(int position) {
    if (mAlbumAdapter != null) {
      // The album and its path are both read by the same position, and both are required before
      // the confirmation dialog is shown; "no" does nothing.
      Album album = (Album) mAlbumAdapter.getItem(position);
      final String albumPath = mAlbumAdapter.getSubalbumPath(position);
      if (albumPath != null && album != null) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final Album deleteAlbum = album;
        dialog.setTitle(R.string.album_delete_dialog_title)
                .setMessage(getString(R.string.album_delete_dialog_message, album.getName()))
                .setPositiveButton(R.string.yes_button_text, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    deleteAlbum(albumPath, deleteAlbum.getName());
                  }
                })
                .setNegativeButton(R.string.no_button_text, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // empty block; cancel operations
                  }
                });
        dialog.create().show();
      }
    }
  }

  /**
   * Deletes by path behind an indeterminate progress dialog; success reloads the current album in
   * the ALBUMS pane, and failure logs the path and shows an alert.
   */
  protected void deleteAlbum(final String path, final String albumName) {

    final ProgressDialog dialog = ProgressDialog.show(this, "",
            getString(R.string.album_delete_progress, albumName),
            true);
    // delete the album

    AlbumDeleteAsyncTask asyncTask = new AlbumDeleteAsyncTask(this, mApp.getApiUser());
    asyncTask.setOnSuccessListener(new AlbumDeleteAsyncTask.OnSuccessListener() {
      @Override
      public void onSuccess() {
        // remove progress dialog
        dialog.dismiss();
        // reload the browser
        refresh(ViewState.ALBUMS);
      }
    });

    asyncTask.setOnFailureListener(new AlbumDeleteAsyncTask.OnFailureListener() {
      @Override
      public void onFailure(APIException exception) {

        // write to log "failure to delete album"
        Log.e(TAG, "Error deleting album: " + path);

        // remove progress dialog
        dialog.dismiss();        

        alertError(exception, getString(R.string.album_delete_failure_text));
      }
    });

    asyncTask.execute(path);

    // Tracked when the request starts, not when it succeeds.
    Track.event("android_delete_album");
  }

  @Override
  protected void populateGalleryIntent(Intent intent) {
    // Sets the extras passed to the gallery opened from this screen's media.
    intent.putExtra("edit_allowed", true);
	intent.putExtra("source_page", "/albums");
  }

  @Override
  protected CharSequence getEmptyDetailsText() {
    return getString(R.string.empty_album);
  }   

  @Override
  protected CharSequence getEmptyTitleText() {
    return getString(R.string.empty);
  }

  protected boolean hasParentAlbum() {
    // A null path has no parent, and getParentAlbumPath falls back to the root for it.
    return (mAlbumPath != null) ? AlbumHelper.hasParent(mAlbumPath) : false;
  }

  protected String getParentAlbumPath() {
    return (mAlbumPath != null) ? AlbumHelper.getParentPath(mAlbumPath) : DEFAULT_ALBUM_PATH;
  }

  protected String getParentAlbumName() {
    return AlbumHelper.getName(getParentAlbumPath(), getUserName());
  }

  @Override
  public String getHelpHashtag() {
    String hashtag;
    // Picks the help topic from the visible pane; NONE yields an empty hashtag.
    switch (getViewState()) {
      case MEDIA:
        hashtag = "MyAlbums";
        break;
      case ALBUMS:
        hashtag = "Albums";
        break;
      default: // case NONE:
        // this shouldn't happen, but might if the page has not yet finished loading
        hashtag = "";
        break;
    }
    return hashtag;
  }

  @Override
  public String getHelpTracking() {
    return "album";
  }

}
