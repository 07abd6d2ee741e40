/*
 * Shows one media item at a time full screen and lets the user page through a list that is loaded
 * in pages. The adapter and fetcher come from the previous screen through PbApp transfer data, or
 * from retained state after a configuration change. The adapter tracks the loaded items, the
 * current position and the first and last loaded pages. The ViewAnimator's image children are used
 * as a ring that holds the current, next and previous items. Reaching either end of the loaded
 * list makes the fetcher load the neighbouring page, and the fetch listener then finishes the
 * move. Overlay, links and edit-info panels sit on top of the images. Menu actions run background
 * tasks, and a delete or move removes the item and fetches the affected page again.
 */
package com.bellazo.android.activity.album;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.HelpContext;
import com.bellazo.android.activity.PbActivity;
import com.bellazo.android.activity.SpanClickHandler;
import com.bellazo.android.api.MediaFetcher;
import com.bellazo.android.api.MediaFetcher.MediaFetchListener;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.cache.CacheManager.CacheContext;
import com.bellazo.android.service.FullSizeCache;
import com.bellazo.android.service.PbWebImageCache;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.utils.DownloadMediaTask;
import com.bellazo.android.utils.Image;
import com.bellazo.android.utils.MediaLinkManager;
import com.bellazo.android.utils.ShareHelper;
import com.bellazo.android.utils.Text;
import com.bellazo.android.widget.PbImageView;
import com.bellazo.android.widget.PbImageViewAnimationDelegate;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.Media;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The animation delegate callback lets each PbImageView report its own animation state into
 * mAnimating, so moves are blocked while an image animates. HelpContext is implemented by
 * returning the two help constants.
 */
public class FullViewBrowser extends PbActivity implements PbImageViewAnimationDelegate, HelpContext
{
	private static final String TAG = "FullViewBrowser";

	/**
	 * Keys under which the launching screen must store the adapter and fetcher in PbApp transfer
	 * data before starting this activity. onCreate reads them back.
	 */
	public static final String TX_KEY_MEDIA_ADAPTER = "media_adapter";
	public static final String TX_KEY_MEDIA_FETCHER = "media_fetcher";

	/**
	 * EXTRA_CACHE_CONTEXT carries the name of a CacheContext constant. A missing or empty value
	 * means PRIVATE, and an unknown name makes valueOf throw.
	 */
	public static final String EXTRA_MEDIA_POSITION = "current_position";
	public static final String EXTRA_EDIT_ALLOWED = "edit_allowed";
	public static final String EXTRA_CACHE_CONTEXT = "cacheContext";

	private static final String HELP_HASH = "FullSize";
	private static final String HELP_TRACKING = "fullview";
	
	/**
	 * Its children must all be PbImageViews, because onCreate casts every child.
	 * getNextViewPosition and getPreviousViewPosition treat them as a ring around the displayed
	 * child.
	 */
	private ViewAnimator mViewAnimator;
	private Animation mSlideInFromLeftAnimation;
	private Animation mSlideInFromRightAnimation;
	private Animation mSlideOutToLeftAnimation;
	private Animation mSlideOutToRightAnimation;
	private Animation mWiggleRightAnimation;
	private Animation mWiggleLeftAnimation;

	/**
	 * Trackball deltas are summed inside a 250 ms window that starts at the first event after a
	 * pause. Once the sum reaches 1 in either direction, the view pages once.
	 */
	private static final long TRACKBALL_EVENT_TIME_THRESHOLD = 250;
	private static final float TRACKBALL_X_THRESHOLD = 1F;
	private float totalTrackballX = 0;
	private Date timeOfLastTrackballEvent = null;
	
	private MediaAdapter mMediaAdapter;

	private MediaFetcher mMediaFetcher;

	private ProgressDialog mDownloadProgress;
	private DownloadMediaTask mDownloadMediaTask;
	private AlbumSelectTask mAlbumSelectTask;
	
	/**
	 * Taken from retained state so that initImageViews can reopen the links panel after a
	 * configuration change, and then cleared.
	 */
	private boolean mWasViewingLinks = false;
	private Toast mLastLinkToast = null;
	private static final int DIALOG_DL_PROGRESS = 1;
	private boolean mEditAllowed = false;

	private PbWebImageCache mCache = null;
	private CacheContext mCacheContext = null;

	private View mLinksView = null;
	private TextView mMediaMetaText = null;
	private TextView mMediaTitle = null;
	private TextView mMediaDesc = null;
	private EditText mBrowseText = null;
	private EditText mUrlText = null;
	private EditText mHtmlText = null;
	private EditText mIMGText = null;
	
	/**
	 * Set by moves and by the image views' animation delegate callback. Together with mIgnoreInput
	 * it drives ignoreInput(), which makes moveViewLeft and moveViewRight do nothing.
	 */
	private boolean mAnimating;
	
	private View mOverlayView = null;
	private TextView mMediaCountView = null;
	private TextView mOverlayTitleView = null;
	private View mBackView = null;
	private View mForwardView = null;
	private View mShareView = null;

	private View mEditInfoView = null;
	private Button mSaveInfoButton = null;
	private Button mCancelInfoButton = null;
	private EditText mEditTitle = null;
	private EditText mEditDescription = null;
	private MediaLinkManager mLinkManager = null;
	
	/**
	 * Fling limits in pixels and pixels per second. For example, a fling of 120 px to the left
	 * with 40 px of vertical drift at 300 px/s passes all three limits and shows the next item.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 150;
	private GestureDetector mGestureDetector = null;

	private FrameLayout mProgressWaitFrame = null;
	/**
	 * Holds the position to select in onStart. It is set to -1 once applied, and onStop stores the
	 * current position so the next onStart selects it again.
	 */
	private int mStartPosition = -1;
	/**
	 * Position to reselect after a page is fetched again following a delete or move. -1 means the
	 * next fetch result is an ordinary page turn.
	 */
	private int mRestorePosition = -1;
	/**
	 * True while the progress-wait frame is shown, so no page turn can start during a background
	 * operation.
	 */
	private boolean mIgnoreInput;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		long startTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);

		mMediaAdapter = (MediaAdapter) PbApp.getInstance().getActivityTransferData(TX_KEY_MEDIA_ADAPTER);
		mMediaFetcher = (MediaFetcher) PbApp.getInstance().getActivityTransferData(TX_KEY_MEDIA_FETCHER);
		// finish() only marks the activity as finishing and does not leave onCreate. The rest of
		// the method still runs, and the fallbacks at the end of the method give non-null objects.
		if(mMediaAdapter == null || mMediaFetcher == null) finish();
		mStartPosition = getIntent().getIntExtra(EXTRA_MEDIA_POSITION, 0);
		setContentView(R.layout.fullview_browser);
		mGestureDetector = new GestureDetector(this, new FullViewGestureListener());
		mGestureDetector.setIsLongpressEnabled(true);

		mSlideInFromLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
		mSlideInFromRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
		// The incoming slide starts 50 ms after the outgoing one.
		mSlideInFromLeftAnimation.setStartOffset(50);
		mSlideInFromRightAnimation.setStartOffset(50);
		mSlideInFromLeftAnimation.setInterpolator(new LinearInterpolator()); 
		mSlideInFromRightAnimation.setInterpolator(new LinearInterpolator());
		mSlideOutToLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left);
		mSlideOutToRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
		mSlideOutToLeftAnimation.setInterpolator(new LinearInterpolator()); 
		mSlideOutToRightAnimation.setInterpolator(new LinearInterpolator());
		
		mWiggleRightAnimation = AnimationUtils.loadAnimation(this, R.anim.wiggle_right);
		mWiggleLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.wiggle_left);

		mViewAnimator = (ViewAnimator) this.findViewById(R.id.view_animator);
		// Default direction for showNext. moveViewLeft and moveViewRight set both animations again
		// before each switch, because the direction can change from one move to the next.
		mViewAnimator.setInAnimation(mSlideInFromRightAnimation);
		mViewAnimator.setOutAnimation(mSlideOutToLeftAnimation);
		// Each child forwards its touches to the gesture detector, so flings and taps on the image
		// reach FullViewGestureListener.
		for(int i = 0; i < mViewAnimator.getChildCount(); i++)
		{
			View view = mViewAnimator.getChildAt(i);
			view.setOnTouchListener(mOnImageViewTouchListener);
			((PbImageView) mViewAnimator.getChildAt(i)).setAnimationDelegate(this);
		}
		mLinkManager = new MediaLinkManager(this);
		
		// Move methods declare Exception, so the click handlers swallow any failure instead of
		// letting it reach the framework.
		getBackView().setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					moveViewLeft();
				}
				catch(Exception e)
				{
					//ignored
				}
			}
		});
		getForwardView().setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					moveViewRight();
				}
				catch(Exception e)
				{
					//ignored
				}
			}
		});
		getShareView().setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					// Share is based on the current adapter position, not on the displayed child.
					Media media = mMediaAdapter.getCurrent();
					if(media != null) shareMedia(media);
					else
					{
						Log.w(TAG, "Can't share, no media at current position: " + mMediaAdapter.getPosition());
					}
				}
				catch(Exception e)
				{
					//ignored
				}
			}
		});
		//do final setup if adapter and fetcher were not found in PbApp...
		if(mMediaAdapter == null) mMediaAdapter = new MediaAdapter(this, CacheManager.getFullCache(CacheContext.PRIVATE), 1);
		// These fallbacks only run when transfer data was missing. In that case finish() has
		// already been called above.
		if(mMediaFetcher == null) mMediaFetcher = new AlbumFetchAdapter(this);
		if(Log.isLoggable(TAG, Log.INFO))
		{
			Log.i(TAG, "onCreate finished in " + (System.currentTimeMillis() - startTime));
		}
	}

	@Override
	protected void onStart()
	{
		long startTime = System.currentTimeMillis();
		super.onStart();

		// The array is built by onRetainNonConfigurationInstance in the order adapter, fetcher,
		// links-shown flag, overlay-shown flag, cache. The indexes read here must keep that order.
		Object[] prevState = (Object[]) getLastNonConfigurationInstance();
		if(prevState == null)
		{
			String cacheContextStr = getIntent().getStringExtra(EXTRA_CACHE_CONTEXT);
			// A null or empty extra falls back to PRIVATE. Any other value must exactly match an
			// enum constant name.
			mCacheContext = StringUtils.isEmpty(cacheContextStr) ? CacheContext.PRIVATE : CacheContext.valueOf(cacheContextStr);
			mCache = CacheManager.getFullCache(mCacheContext);
			
			// An out-of-range start position is left unused and the adapter keeps its own
			// position. The value is still not reset in that case.
			if(mStartPosition >= 0 && mStartPosition < mMediaAdapter.getCount())
			{
				mMediaAdapter.setPosition(mStartPosition);
				mStartPosition = -1;
			}
			//set up the listeners...
			mMediaAdapter.setActivity(this);
			mMediaAdapter.setImageCache(mCache);
			mMediaFetcher.setContext(this);
			mMediaFetcher.addMediaFetchListener(mMediaFetchListener);
		}
		else
		{
			//we have previous state stored, so lets get some stuff back...
			mMediaAdapter = (MediaAdapter) prevState[0];
			mMediaFetcher = (MediaFetcher) prevState[1];
			mWasViewingLinks = (Boolean) prevState[2];
			// The overlay is restored right away. The links panel is reopened later, in
			// initImageViews, through mWasViewingLinks.
			showOverlay((Boolean) prevState[3]);
			String cacheContextStr = getIntent().getStringExtra(EXTRA_CACHE_CONTEXT);
			mCacheContext = StringUtils.isEmpty(cacheContextStr) ? CacheContext.PRIVATE : CacheContext.valueOf(cacheContextStr);
			mMediaFetcher.setContext(this);
			mMediaFetcher.addMediaFetchListener(mMediaFetchListener);
			// The retained cache must be a FullSizeCache, or this cast throws.
			mCache = (FullSizeCache) prevState[4];
		}
		
		// An empty adapter shows an error and finishes. initImageViews still runs below, but its
		// own position check skips the work.
		if(mMediaAdapter != null && mMediaAdapter.getCount() > 0)
		{
			mEditAllowed = getIntent().getBooleanExtra(EXTRA_EDIT_ALLOWED, false);
			PbApp.giveHint(this, HELP_TRACKING, R.string.fullview_user_hint);
		}
		else
		{
			((PbApp) getApplication()).alertError(this, null, getString(R.string.fullview_nothing_to_view));
			finish();
		}
		initImageViews();
		if(Log.isLoggable(TAG, Log.INFO))
		{
			Log.i(TAG, "onStart finished in " + (System.currentTimeMillis() - startTime));
		}
	}
	
	@Override
	protected void onPause()
	{
		// Stops any page fetch in progress and removes the wait frame, which also lets input
		// through again.
		mMediaFetcher.cancel();
		hideProgressWait();
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		// The listener is removed here and added in onStart, so fetch results only reach a started
		// activity.
		mMediaFetcher.removeMediaListener(mMediaFetchListener);
		// Saves the position so that the next onStart selects the same item again.
		mStartPosition = mMediaAdapter.getPosition();
		hideDownloadProgress();
		super.onStop();
	}

	protected void initImageViews()
	{
		try
		{
			// Runs only when the adapter position indexes a loaded item.
			if(mMediaAdapter.getPosition() >= 0 && mMediaAdapter.getCount() > mMediaAdapter.getPosition())
			{
				Media currentMedia = getCurrentMedia();
				populateOverlay(currentMedia);
				if(mWasViewingLinks)
				{
					showLinks(currentMedia, mLinkManager);
					mWasViewingLinks = false;
				}

				// Each populate call returns true if it removed an existing drawable. The results
				// are OR-ed, and if any old image was dropped a garbage collection is requested to
				// reclaim its bitmap.
				boolean imagesCleared = false;
				imagesCleared |= populateCurrentMediaView(currentMedia);
				imagesCleared |= populateNextMediaView(getNextMedia());
				imagesCleared |= populatePreviousMediaView(getPreviousMedia());
				if(imagesCleared) System.gc();
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception init image views", e);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Cancels pending UI work so no toast or album picker outlives the activity.
		if(mLastLinkToast != null) mLastLinkToast.cancel();
		if(mAlbumSelectTask != null) mAlbumSelectTask.cancel(true);
		
		mCache = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.fullview, menu);
		inflater.inflate(R.menu.common, menu);

		//initialize the optional menu items based on media for current position...
		menu.findItem(R.id.menu_share).setVisible(canShare(getCurrentMedia()));
		menu.findItem(R.id.menu_links).setVisible(true);
		menu.findItem(R.id.menu_play_video).setVisible(isCurrentVideo());
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean handled;
		// While the wait frame is shown, every action except share is hidden, so no second
		// background operation can start.
		if(isProgressShown())
		{
			//lets disable certain items if we are waiting...
			menu.findItem(R.id.menu_edit_info).setVisible(false);
			menu.findItem(R.id.menu_save_to_album).setVisible(false);
			menu.findItem(R.id.menu_move_to_album).setVisible(false);
			menu.findItem(R.id.menu_delete).setVisible(false);
			menu.findItem(R.id.menu_download).setVisible(false);
			menu.findItem(R.id.menu_links).setVisible(false);
			menu.findItem(R.id.menu_share).setVisible(canShare(getCurrentMedia()));
			menu.findItem(R.id.menu_play_video).setVisible(false);
			handled = super.onPrepareOptionsMenu(menu);
		}
		else
		{
			menu.findItem(R.id.menu_links).setVisible(true);
			menu.findItem(R.id.menu_share).setVisible(canShare(getCurrentMedia()));
			menu.findItem(R.id.menu_play_video).setVisible(isCurrentVideo());
			// The owner of the item, when the launcher allowed editing, gets edit, move and
			// delete. Others get save-to-album only when logged in, not the owner and not viewing
			// a video.
			if(mEditAllowed && isMediaOwner(getCurrentMedia()))
			{
				menu.findItem(R.id.menu_edit_info).setVisible(true);
				menu.findItem(R.id.menu_save_to_album).setVisible(false);
				menu.findItem(R.id.menu_move_to_album).setVisible(true);
				menu.findItem(R.id.menu_delete).setVisible(true);
			}
			else
			{
				menu.findItem(R.id.menu_edit_info).setVisible(false);
				menu.findItem(R.id.menu_save_to_album).setVisible(isAuthenticated() && !isMediaOwner(getCurrentMedia()) && !isCurrentVideo());
				menu.findItem(R.id.menu_move_to_album).setVisible(false);
				menu.findItem(R.id.menu_delete).setVisible(false);
			}
			menu.findItem(R.id.menu_download).setVisible(true);
			handled = super.onPrepareOptionsMenu(menu);
		}

		return handled;
	}

	protected void startPlayVideoActivity()
	{
		Intent playVideoIntent = new Intent(FullViewBrowser.this, PlayVideoActivity.class);
		playVideoIntent.putExtra("media", getCurrentMedia());
		startActivity(playVideoIntent);		
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		boolean handled;
		// With no item at the current position, every selection, including this screen's own
		// items, is passed to the superclass.
		final Media media = (Media) mMediaAdapter.getItem(mMediaAdapter.getPosition());
		if(media == null)
		{
			handled = super.onOptionsItemSelected(item);
		}
		else
		{
			//clear all overlay views on select of an options item
			clearOverlayViews();
			switch(item.getItemId())
			{
				case R.id.menu_help:
					((PbApp) getApplication()).showHelp(this, this);
					handled = true;
					break;
				case R.id.menu_play_video:
					startPlayVideoActivity();
					handled = true;
					break;
				case R.id.menu_share:
					shareNative(media);
					handled = true;
					break;
				case R.id.menu_links:
					showLinks(media, mLinkManager);
					Track.event("android_showurls");
					handled = true;
					break;
				case R.id.menu_download:
					downloadMedia(media, (ImageView) mViewAnimator.getCurrentView());
					Track.event("android_download_image");
					handled = true;
					break;
				case R.id.menu_save_to_album:
					// getDestinationAlbum always returns an album whose path is "/".
					saveMediaToAlbum(media, getDestinationAlbum());
					Track.event("android_save_to_my_album");
					handled = true;
					break;
				case R.id.menu_edit_info:
					activateEditInfo(media, mMediaAdapter.getPosition());
					Track.event("android_edit_info");
					handled = true;
					break;
				case R.id.menu_move_to_album:
					confirmMove(media, mMediaAdapter.getPosition());
					handled = true;
					break;
				case R.id.menu_delete:
					confirmDelete(media, mMediaAdapter.getPosition());
					handled = true;
					break;
				default:
					handled = super.onOptionsItemSelected(item);
					break;
			}
		}
		return handled;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		// A trackball press on a video starts playback, but only while no panel covers the image.
		if(!isShowingLinks() && !getEditInfoView().isShown())
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if(getCurrentMedia().getType() == Media.Type.VIDEO)
				{
					startPlayVideoActivity();
				}
			}
		}
		
		// For trackball events the x value is a relative movement, so it is summed as a delta.
		float xDelta = event.getX();
		Date now = new Date();
		
		//we haven't seen a trackball event for a while, we should reset
		if(timeOfLastTrackballEvent == null || now.getTime() - timeOfLastTrackballEvent.getTime() > TRACKBALL_EVENT_TIME_THRESHOLD) 
		{
			timeOfLastTrackballEvent = now;
			totalTrackballX = 0;
		}
		
		//we only take the movements into account if they came recently
		long timeSinceLastTrackballEvent = now.getTime() - timeOfLastTrackballEvent.getTime();
		// For example, deltas of -0.5 at 0 ms and -0.6 at 100 ms add up to -1.1, which reaches the
		// threshold and moves left. A delta arriving 300 ms after the window start opens a new
		// window instead.
		if(timeSinceLastTrackballEvent < TRACKBALL_EVENT_TIME_THRESHOLD) totalTrackballX += xDelta;
		
		//once we've accumulated enough movement, turn and reset
		if(Math.abs(totalTrackballX) >= TRACKBALL_X_THRESHOLD)
		{
			if(totalTrackballX < 0)
			{
				try
				{
					clearOverlayViews();
					moveViewLeft();
				}
				catch(Exception e)
				{
					// If a move throws, the event is passed to the superclass and the running
					// total is kept.
					return super.onTrackballEvent(event);
				}
			}
			else
			{
				try
				{
					clearOverlayViews();
					moveViewRight();
				}
				catch(Exception e)
				{
					return super.onTrackballEvent(event);
				}
			}
			totalTrackballX = 0;
		}
		// Trackball events are always reported as handled unless a move threw.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the edit panel first, then the links panel, and only then leaves the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(getEditInfoView().isShown())
			{
				hideEditInfo();
			}
			else if(isShowingLinks())
			{
				hideLinksView();
			}
			else finish();
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			try
			{
				moveViewLeft();
			}
			catch(Exception e)
			{
				return super.onKeyDown(keyCode, event);
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			try
			{
				moveViewRight();
			}
			catch(Exception e)
			{
				return super.onKeyDown(keyCode, event);				
			}
		}
		else return super.onKeyDown(keyCode, event);
		return true;
	}
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// The order of this array must match the indexes read in onStart.
		return new Object[]{mMediaAdapter, mMediaFetcher, isShowingLinks(), getOverlayView().isShown(), mCache};
	}

	protected boolean isShowingLinks()
	{
		return getLinksView().isShown();
	}

	protected void shareMedia(Media media)
	{
		ShareHelper shareHelper = new ShareHelper(this, media);
		// Private media goes through a confirmation from ShareHelper first. Public media opens the
		// share screen directly.
		if(!media.isPublic())
		{
			shareHelper.confirmPrivateShare(mCacheContext);
		}
		else
		{
			shareHelper.showShareActivity(mCacheContext);
		}
	}
	
	protected void shareNative(Media media)
	{
		ShareHelper shareHelper = new ShareHelper(this, media);
		shareHelper.doNativeShare();
	}
	
	protected void showLinks(final Media media, final MediaLinkManager manager)
	{
		Calendar uploadDate = Calendar.getInstance();
		uploadDate.setTime(media.getUploadDate());
		TextView mediaMeta = getMediaMetaText();
		// The meta line is built from the uploader's name and the upload date, formatted by the
		// string resource.
		mediaMeta.setText(getString(R.string.fullview_links_meta, media.getUsername(), uploadDate));
		// The uploader's name becomes a clickable span. Clicking it opens the viewer's own album
		// root when the uploader is the logged-in user, or otherwise the uploader's album at the
		// path that follows the username. Either way this screen closes.
		SpanClickHandler spanner = new SpanClickHandler(new OnClickListener()
		{
			public void onClick(View v)
			{
				if(getUserName().equals(media.getUsername()))
				{
					PbApp.viewAlbum(FullViewBrowser.this, "");
					finish();
				}
				else
				{
					PbApp.viewUserAlbum(FullViewBrowser.this, media.getUsername(), manager.getAlbumPathAfterUsername(media));
					finish();
				}
			}
		});
		spanner.assignToSpan(mediaMeta, media.getUsername());

		getMediaTitle().setText(media.getTitle());
		getMediaDescription().setText(media.getDescription());
		getBrowseText().setText(manager.getBrowseUrl(media));
		getUrlText().setText(manager.getUrl(media));
		getHtmlText().setText(manager.getHtml(media));
		getIMGText().setText(manager.getIMG(media));
		// The overlay is hidden while the links panel is open.
		showOverlay(false);
		getLinksView().setVisibility(View.VISIBLE);
	}
	
	protected OnTouchListener mOnImageViewTouchListener = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent evt)
		{
			// Whatever the gesture detector reports is returned as the touch result.
			return mGestureDetector.onTouchEvent(evt);
		}
	};
	
	protected MediaFetchListener mMediaFetchListener = new MediaFetchListener()
	{
		private static final long serialVersionUID = 2930426433074716695L;

		@Override
		public void onFailure()
		{
			Log.w(TAG, "Failed to retrieve additional media");
			mRestorePosition = -1;
			mMediaAdapter.setPosition(0);
			if(!isFinishing())
			{
				mAnimating = false;
				hideProgressWait();
				initImageViews();
				alertError(null, getString(R.string.fetch_more_media_error));
			}
		}
		
		@Override
		public void onFetchComplete(List<Media> newMedias, int pageNum, int totalAvailable)
		{
			// finish() does not return, so the rest of the method still runs on the empty result.
			if(mMediaAdapter.isEmpty() && newMedias.isEmpty())
			{
				finish();
			}
			int restorePosition = mRestorePosition;
			mRestorePosition = -1;
			mAnimating = false;
			// Computed before introduce, because adding the page can change the head page. A page
			// number below the current head means the user was paging backwards.
			boolean isForPrev = pageNum < mMediaAdapter.getHeadPage();
			mMediaAdapter.introduce(pageNum, newMedias);
			mMediaAdapter.setTotalCount(totalAvailable);
			try
			{
				// After a delete or move, all three image children and the overlay are refilled
				// around the restored position, and no page turn happens.
				if(restorePosition > -1)
				{
					mMediaAdapter.setPosition(restorePosition);
					populatePreviousMediaView(getPreviousMedia());
					populateCurrentMediaView(getCurrentMedia());
					populateNextMediaView(getNextMedia());	
					populateOverlay(getCurrentMedia());
					hideProgressWait();
				}
				else if(isForPrev)
				{
					populatePreviousMediaView(getPreviousMedia());
					// The wait frame must be hidden before the move. Otherwise mIgnoreInput would
					// still be set and moveViewLeft or moveViewRight would do nothing.
					hideProgressWait();
					moveViewLeft();
				}
				else
				{
					populateNextMediaView(getNextMedia());
					hideProgressWait();
					moveViewRight();
				}
			}
			catch(Exception e)
			{
				Log.e(TAG, "onFetchComplete", e);
			}
		}
	};
	
	protected OnClickListener mLinkClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Copies the tapped link field to the clipboard. The field's tag holds its label for
			// the toast, and the previous toast is cancelled so toasts do not queue up.
			ClipboardManager cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			if(cb != null)
			{
				cb.setText(((EditText) v).getText());
				if(mLastLinkToast != null) mLastLinkToast.cancel();
				mLastLinkToast = PbApp.getToast(FullViewBrowser.this, getString(R.string.fullview_link_copied, v.getTag()));
				mLastLinkToast.show();
			}
		}
	};
	
	protected void clearOverlayViews()
	{
		hideLinksView();
		hideEditInfo();
	}

	protected boolean populateNextMediaView(Media media) throws Exception
	{
		// A null item leaves the view as it is and counts as nothing cleared.
		return media == null ? false : populateMediaView(mViewAnimator.getChildAt(getNextViewPosition()), media);
	}

	protected boolean populatePreviousMediaView(Media media) throws Exception
	{
		return media == null ? false : populateMediaView(mViewAnimator.getChildAt(getPreviousViewPosition()), media);
	}

	/**
	 * Any old drawable is removed before the cache starts loading the full-view URL into the view.
	 * The return value tells the caller whether an old image was released.
	 */
	protected boolean populateMediaView(View view, Media media) throws Exception
	{
		boolean clearedDrawable = false;
		ImageView imageView = (ImageView) view;
		if(imageView.getDrawable() != null)
		{
			Image.setImageViewDrawable(imageView, null);
			clearedDrawable = true;

		}
		mCache.handleImageView(imageView, mLinkManager.getFullViewUrl(media));
		return clearedDrawable;
	}
	
	protected boolean populateCurrentMediaView(Media media) throws Exception
	{
		return media == null ? false : populateMediaView((ImageView) mViewAnimator.getCurrentView(), media);
	}

	/**
	 * The first branch steps back within the loaded list and fills the child that is now previous
	 * in the ring. The second branch, at index 0 with earlier pages, shows the wait frame and
	 * fetches the page before the head. The fetch listener then calls this method again. With
	 * nothing earlier, the image wiggles.
	 */
	protected void moveViewLeft() throws Exception
	{
		if(!ignoreInput())
		{
			mAnimating = true;
			if(mMediaAdapter.getPosition() > 0)
			{
				mViewAnimator.setInAnimation(mSlideInFromLeftAnimation);
				mViewAnimator.setOutAnimation(mSlideOutToRightAnimation);
				mViewAnimator.showPrevious();
				decrementMediaPosition();
				Media media = getCurrentMedia();
				populateOverlay(media);
				populatePreviousMediaView(getPreviousMedia());
			}
			else if(mMediaFetcher != null && mMediaAdapter.hasPast())
			{
				// This disables input until onFetchComplete or onFailure hides the wait frame.
				showProgressWait();
				mMediaFetcher.fetch(mMediaAdapter.getHeadPage() - 1);
			}
			else
			{
				mViewAnimator.getCurrentView().startAnimation(mWiggleLeftAnimation);
			}
		}
	}

	/**
	 * Mirror of moveViewLeft: step forward, fetch the page after the tail, or wiggle.
	 */
	protected void moveViewRight() throws Exception
	{
		if(!ignoreInput())
		{
			mAnimating = true;
			if(mMediaAdapter.getPosition() + 1 < mMediaAdapter.getCount())
			{
				mViewAnimator.setInAnimation(mSlideInFromRightAnimation);
				mViewAnimator.setOutAnimation(mSlideOutToLeftAnimation);
				// For example, with three children shown at child 0, showNext displays child 1,
				// and child 2 becomes "next" and is given the item at position + 1.
				mViewAnimator.showNext();
				incrementMediaPosition();
				Media media = getCurrentMedia();
				populateOverlay(media);
				populateNextMediaView(getNextMedia());
			}
			else if(mMediaFetcher != null && mMediaAdapter.hasMore())
			{
				showProgressWait();
				mMediaFetcher.fetch(mMediaAdapter.getTailPage() + 1);
			}
			else
			{
				mViewAnimator.getCurrentView().startAnimation(mWiggleRightAnimation);
			}
		}
	}

	private Media getPreviousMedia()
	{
		Media media = null;
		// Null at position 0, so no previous view is filled.
		if(mMediaAdapter.getPosition() >= 1 && mMediaAdapter.getCount() > 0)
		{
			media = (Media) mMediaAdapter.getItem(mMediaAdapter.getPosition() - 1);
		}
		return media;
	}
	
	private Media getNextMedia()
	{
		Media media = null;
		// Null at the last loaded item, so the next view keeps its old image until a fetch fills
		// it.
		if(mMediaAdapter.getPosition() + 1 < mMediaAdapter.getCount())
		{
			media = (Media) mMediaAdapter.getItem(mMediaAdapter.getPosition() + 1);
		}
		return media;
	}
	
	private Media getCurrentMedia()
	{
		return (Media) mMediaAdapter.getItem(mMediaAdapter.getPosition());
	}

	/**
	 * Returns the adapter position after the change. The shown callers ignore it.
	 */
	private int incrementMediaPosition()
	{
		if(mMediaAdapter.getCount() >= mMediaAdapter.getPosition() + 1)
		{
			mMediaAdapter.setPosition(mMediaAdapter.getPosition() + 1);
		}
		return mMediaAdapter.getPosition();
	}

	private int decrementMediaPosition()
	{
		if(mMediaAdapter.getPosition() > 0)
		{
			mMediaAdapter.setPosition(mMediaAdapter.getPosition() - 1);
		}
		return mMediaAdapter.getPosition();
	}
	
	private int getNextViewPosition()
	{
		// Wraps from the last child back to 0.
		int nextViewPosition = mViewAnimator.getDisplayedChild() + 1;
		if(nextViewPosition >= mViewAnimator.getChildCount()) nextViewPosition = 0;
		return nextViewPosition;
	}

	private int getPreviousViewPosition()
	{
		// Wraps from child 0 to the last child.
		int previousViewPosition = mViewAnimator.getDisplayedChild() - 1;
		if(previousViewPosition < 0) previousViewPosition = mViewAnimator.getChildCount() - 1;
		return previousViewPosition;
	}

	protected boolean isMediaOwner(Media media)
	{
		// Needs a login and a non-null username on the item, and then compares it with the
		// logged-in user's name.
		return (media != null && isAuthenticated() && media.getUsername() != null) ? media.getUsername().equals(getUserName()) : false;
	}
	
	protected boolean isCurrentVideo()
	{
		Media media = getCurrentMedia();
		return (media != null && media.getType() == Media.Type.VIDEO);
	}
	
	protected void populateOverlay(final Media media)
	{
		if(media != null)
		{
			// The video check uses the adapter's current item, while the title and share button
			// use the argument.
			final Media currentMedia = getCurrentMedia();
			// The video icon is hidden at once and shown again after the out and in animations
			// finish. It is shown only if the same item is still current, checked by reference, so
			// quick paging does not show a stale icon.
			findViewById(R.id.video_icon_overlay).setVisibility(View.GONE);
			//show the video icon once the view switch animation is complete...
			if(currentMedia.getType() == Media.Type.VIDEO)
			{
				long animationTotalTime = mViewAnimator.getOutAnimation().getDuration() + mViewAnimator.getInAnimation().getDuration();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						if(currentMedia == getCurrentMedia())
						{
							findViewById(R.id.video_icon_overlay).setVisibility(View.VISIBLE);
							showOverlay(true);
						}
					}
				}, animationTotalTime);
			}

			if(mMediaFetcher != null)
			{
				// Converts the position in the loaded list to a position in the whole list,
				// counting a full page for each page before the head. For example, head page 3
				// with 20 per page and position 4 gives (3 - 1) * 20 + 4 + 1 = 45.
				int position = ((mMediaAdapter.getHeadPage() - 1) * PbApp.getPerPage(this)) + mMediaAdapter.getPosition() + 1;
				getMediaCountView().setText(getString(R.string.fullview_counts,mMediaFetcher.getTitle(), position, mMediaAdapter.getTotalCount()));
			}
			if(TextUtils.isEmpty(media.getTitle()))
			{
				getOverlayTitleView().setVisibility(View.GONE);
			}
			else
			{
				getOverlayTitleView().setVisibility(View.VISIBLE);
				getOverlayTitleView().setText(media.getTitle());
			}
			// INVISIBLE rather than GONE keeps the arrow's space in the layout. Arrows stay
			// visible when more items can still be fetched.
			if(mMediaAdapter.getPosition() > 0 || mMediaAdapter.hasPast())
			{
				getBackView().setVisibility(View.VISIBLE);
			}
			else
			{
				getBackView().setVisibility(View.INVISIBLE);
			}
			if(mMediaAdapter.getPosition() + 1 < mMediaAdapter.getCount() || mMediaAdapter.hasMore())
			{
				getForwardView().setVisibility(View.VISIBLE);
			}
			else
			{
				getForwardView().setVisibility(View.INVISIBLE);
			}
			
			getShareView().setVisibility((canShare(media)) ? View.VISIBLE : View.GONE);
		}
	}
	
	protected void activateEditInfo(final Media media, final int position)
	{
		if(media != null)
		{
			getEditTitle().setText(media.getTitle());
			getEditDescription().setText(media.getDescription());
			// The save and cancel listeners capture the item and position as they were when the
			// panel opened, and they replace the listeners from any earlier opening.
			getSaveInfoButton().setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					saveMediaMeta(media, position);
				}
			});
			getCancelInfoButton().setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					hideEditInfo();
				}
			});
			Animation lift_up = AnimationUtils.loadAnimation(FullViewBrowser.this, R.anim.lift_up);
			getEditInfoView().setVisibility(View.VISIBLE);
			getEditInfoView().startAnimation(lift_up);
		}
	}
	
	protected void hideEditInfo()
	{
		getEditInfoView().setVisibility(View.GONE);
	}

	protected void saveMediaMeta(final Media media, final int position)
	{
		hideSoftKeyboard();
		showProgressWait();
		MediaInfoUpdateTask task = new MediaInfoUpdateTask(getApiUser());
		// Both fields are passed through Text.apiClean before being sent.
		task.setNewTitle(Text.apiClean(getEditTitle().getText().toString()));
		task.setNewDescription(Text.apiClean(getEditDescription().getText().toString()));
		task.setOnFailureListener(new MediaInfoUpdateTask.OnFailureListener()
		{
			@Override
			public void onFailure()
			{
				if(!isFinishing())
				{
					hideProgressWait();
					alertError(null, getString(R.string.fullview_edit_info_error));
				}
			}
		});
		task.setOnSuccessListener(new MediaInfoUpdateTask.OnSuccessListener()
		{
			@Override
			public void onSuccess(Media newMedia)
			{
				if(!isFinishing())
				{
					// The updated item replaces the old one in the adapter's list at the position
					// captured when editing began. The success toast uses the application context,
					// so it is shown even when the activity is finishing.
					mMediaAdapter.getMediaList().set(position, newMedia);
					hideProgressWait();
					hideEditInfo();
					populateOverlay(newMedia);
				}
				PbApp.showToast(getApplicationContext(), R.string.fullview_edit_info_success);
			}
		});
		task.execute(media);
	}

	protected void confirmMove(final Media media, final int position)
	{
		// Only one album picker runs at a time.
		if(mAlbumSelectTask != null) mAlbumSelectTask.cancel(true);
		mAlbumSelectTask = new AlbumSelectTask(this, getApiUser());
		try
		{
			// The item's current album is excluded from the choices. If its location cannot be
			// parsed, the error is logged and the picker still opens.
			mAlbumSelectTask.disableAlbum(media.getLocation());
		}
		catch(MalformedURLException e)
		{
			Log.e(TAG, "Bad media url", e);
		}
		mAlbumSelectTask.setSuccessListener(new AlbumSelectTask.OnSuccessListener()
		{
			@Override
			public void albumSelected(Album album)
			{
				moveMedia(media, position, album);
			}
		});
		mAlbumSelectTask.execute(false);
	}

	protected void moveMedia(final Media media, final int position, final Album destination)
	{
		showProgressWait();
		MoveMediaTask task = new MoveMediaTask(this, getApiUser(), media);
		task.setOnSuccessListener(new MoveMediaTask.OnSuccessListener()
		{
			@Override
			public void onSuccess(Media newMedia)
			{
				if(!isFinishing())
				{
					// A moved item no longer belongs to this list, so it is handled the same way
					// as a delete.
					handleMediaDelete(media, position);
				}
				PbApp.showToast(getApplicationContext(), getString(R.string.fullview_move_success, destination.getName()));
			}
		}).setOnFailureListener(new MoveMediaTask.OnFailureListener()
		{
			@Override
			public void onFailure()
			{
				if(!isFinishing())
				{
					hideProgressWait();
					alertError(null, getString(R.string.fullview_move_error));
				}
			}
		});
		task.execute(destination);
		Track.event("android_moved_media");
	}

	protected void confirmDelete(final Media media, final int position)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
		.setMessage(R.string.fullview_delete_confirm)
		.setNegativeButton(R.string.no_button_text, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		})
		.setPositiveButton(R.string.yes_button_text, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
				// The delete only starts after the user confirms.
				deleteMedia(media, position);
			}
		});
		builder.create().show();
	}
	
	protected void deleteMedia(final Media media, final int position)
	{
		showProgressWait();
		DeleteMediaTask task = new DeleteMediaTask(this, getApiUser());
		task.setOnSuccessListener(new DeleteMediaTask.OnSuccessListener()
		{
			@Override
			public void onSuccess()
			{
				if(!isFinishing())
				{
					// Removes the item and fetches its page again. The wait frame shown above
					// stays up until that fetch ends.
					handleMediaDelete(media, position);
				}
				PbApp.showToast(getApplicationContext(), R.string.fullview_delete_success);
			}
		}).setOnFailureListener(new DeleteMediaTask.OnFailureListener()
		{
			@Override
			public void onFailure()
			{
				if(!isFinishing())
				{
					hideProgressWait();
					alertError(null, getString(R.string.fullview_delete_error));
				}
			}
		});
		task.execute(media);
		Track.event("android_delete_media");
	}
	
	protected void saveMediaToAlbum(final Media media, final Album album)
	{
		showProgressWait();
		// Copies the item into the given album. The browsing list is left unchanged.
		CopyMediaTask task = new CopyMediaTask(getApiUser(), album);
		task.setOnSuccessListener(new CopyMediaTask.OnSuccessListener()
		{
			@Override
			public void onSuccess(Media newMedia)
			{
				if(!isFinishing()) hideProgressWait();
				PbApp.showToast(getApplicationContext(), R.string.fullview_save_to_album_success);
			}
		}).setOnFailureListener(new CopyMediaTask.OnFailureListener()
		{
			@Override
			public void onFailure()
			{
				if(!isFinishing())
				{
					hideProgressWait();
					alertError(null, getString(R.string.fullview_save_to_album_error));
				}
			}
		});
		task.execute(media);
	}

	protected boolean isPlaceholder(ImageView imageView)
	{
		// Decodes the placeholder resource on every call and compares pixels. The cast requires
		// the view's drawable to be a BitmapDrawable, and any other drawable throws.
		return sameBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap(), BitmapFactory.decodeResource(getResources(), R.drawable.full_placeholder));
	}

	/**
	 * Identical references match at once. Otherwise both bitmaps must be non-null and the same
	 * size, and they are compared one row at a time, returning false at the first row that
	 * differs.
	 */
	private static boolean sameBitmap(Bitmap a, Bitmap b)
	{
		if(a == b) return true;
		if(a == null || b == null || a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) return false;
		int width = a.getWidth();
		int[] rowA = new int[width];
		int[] rowB = new int[width];
		for(int y = 0; y < a.getHeight(); y++)
		{
			a.getPixels(rowA, 0, width, 0, y, width, 1);
			b.getPixels(rowB, 0, width, 0, y, width, 1);
			if(!Arrays.equals(rowA, rowB)) return false;
		}
		return true;
	}
	
	protected void downloadMedia(final Media media, final ImageView imageView)
	{
		// Only one download runs at a time. A new request cancels the previous task.
		if(mDownloadMediaTask != null) mDownloadMediaTask.cancel(true);
		mDownloadMediaTask = new DownloadMediaTask(this, media)
		{
			@Override
			protected void onProgressUpdate(Integer... values)
			{
				if(values.length > 0) updateDownloadProgress(values[0]);
			}
		};

		Bitmap bitmap = null;
		// For an image that is already shown, is not the placeholder, and when the link manager
		// reports no download is needed, the shown bitmap is handed to the task. Any failure
		// reading it, such as a non-bitmap drawable, leaves bitmap null.
		if(media.getType() == Media.Type.IMAGE && !mLinkManager.downloadNeeded() && !isPlaceholder(imageView))
		{
			try
			{
				bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
				mDownloadMediaTask.setBitmap(bitmap);
			}
			catch(Exception e)
			{
				//fall back to downloading the image
			}
		}
		// The progress dialog appears only when there is no bitmap to hand over.
		if(bitmap == null) showDialog(DIALOG_DL_PROGRESS);
		
		mDownloadMediaTask.setSuccessListener(new DownloadMediaTask.OnSuccessListener()
		{
			@Override
			public void onSuccess(final DownloadMediaTask caller)
			{
				handleMediaSave(caller);
			}
		});
		mDownloadMediaTask.setCancelListener(new DownloadMediaTask.OnCancelListener()
		{
			@Override
			public void onCancel(DownloadMediaTask caller)
			{
				handleDownloadCanceled(caller);
			}
		});
		mDownloadMediaTask.setFailureListener(new DownloadMediaTask.OnFailureListener()
		{
			@Override
			public void onFailure(DownloadMediaTask caller)
			{
				handleDownloadError(caller);
			}
		});
		// The download URL is passed even when a bitmap was handed over.
		mDownloadMediaTask.execute(mLinkManager.getDownloadUrl(media));
	}

	protected void handleMediaSave(final DownloadMediaTask caller)
	{
		// When the screen is closing, the task's resources are freed and no dialog is shown.
		if(isFinishing())
		{
			caller.freeResources();
		}
		else
		{
			hideDownloadProgress();
			final Media media = caller.getMedia();
			caller.getDownloadUri();
			try
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(true)
					.setMessage(R.string.fullview_download_success)
					.setNegativeButton(R.string.ok_button_text, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.cancel();
							}
						});
				// Only images offer the wallpaper button, which reads the saved file back through
				// its content URI.
				if(media.getType() == Media.Type.IMAGE)
				{
					builder.setPositiveButton(R.string.fullview_download_wallpaper, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.cancel();
								setWallpaper(caller.getDownloadUri());
								PbApp.showToast(getApplicationContext(), R.string.fullview_download_wallpaper_success);
								Track.event("android_set_as_wallpaper");
							}
						});
				}
				builder.create().show();
			}
			catch(Exception e)
			{
				Log.e(TAG, "Error saving bitmap image to gallery", e);
				alertError(null, getString(R.string.fullview_download_error));
			}
		}
	}
	
	/**
	 * Frees the task's resources after it is cancelled, for example when the progress dialog is
	 * cancelled.
	 */
	protected void handleDownloadCanceled(DownloadMediaTask caller)
	{
		hideDownloadProgress();
		PbApp.showToast(this, R.string.fullview_download_canceled);
		caller.freeResources();
	}
	
	protected void handleDownloadError(final DownloadMediaTask caller)
	{
		if(isFinishing())
		{
			caller.freeResources();
		}
		else
		{
			hideDownloadProgress();
			DownloadMediaTask.Reason reason = caller.getReason();
			String reasonMessage = caller.getReasonMessage();
			// A task that gives no reason is reported as UNEXPECTED.
			if(reason == null) reason = DownloadMediaTask.Reason.UNEXPECTED;
			// If the task holds a bitmap, the error dialog also offers to set that bitmap as
			// wallpaper, even though saving failed.
			final boolean wallpaperOption = (caller.getBitmap() != null);

			int messageResource;
			switch(reason)
			{
				case INSERT_FAILED:
				case DOWNLOAD_MISSING:
					messageResource = R.string.fullview_download_err_save_error;
					break;
				case FILE_NOT_FOUND:
					messageResource = R.string.fullview_download_err_file_not_found;
					break;
				case IO_RECOVERABLE:
					messageResource = R.string.fullview_download_err_io_recoverable;
					break;
				case IO_UNRECOVERABLE:
					messageResource = R.string.fullview_download_err_io_unrecoverable;
					break;
				case BITMAP_CREATION:
					messageResource = R.string.fullview_download_err_bitmap_creation;
					break;
				case OUT_OF_MEMORY:
					messageResource = R.string.fullview_download_err_out_of_memory;
					break;
				case UNEXPECTED:
				default:
					messageResource = R.string.fullview_download_err_unexpected;
					break;
			}

			StringBuilder sb = new StringBuilder();
			sb.append(getString(messageResource));
			// The message is the reason-specific text followed by a details line with the reason
			// constant and the task's message.
			sb.append(getString(R.string.fullview_download_err_details, reason, reasonMessage));
			if(!wallpaperOption)
			{
				alertError(null, sb.toString());
			}
			else
			{
				sb.append(getString(R.string.fullview_download_err_wallpaper_option));
				showErrorPlusWallpaperOption(caller, sb.toString());
			}
		}
	}

	protected void showErrorPlusWallpaperOption(final DownloadMediaTask caller, final String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
		.setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		})
		.setPositiveButton(R.string.fullview_download_wallpaper, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
				try
				{
					setWallpaper(caller.getBitmap());
					PbApp.showToast(getApplicationContext(), R.string.fullview_download_wallpaper_success);
				}
				catch(IOException e)
				{
					Log.e(TAG, "Failed to set wallpaper.", e);
					PbApp.showToast(getApplicationContext(), R.string.fullview_download_wallpaper_error);
				}
				Track.event("android_set_as_wallpaper");
			}
		});
		
		// The message goes in a scrollable layout, because the combined error text can be long.
		View v = LayoutInflater.from(this).inflate(R.layout.scrollable_dialog, null);
		TextView text = (TextView) v.findViewById(R.id.dialog_text);
		text.setText(message);
		builder.setView(v);
		builder.create().show();
	}
	
	protected void setWallpaper(Uri uri)
	{
		try
		{
			// Opens the saved content through the content resolver and passes the stream to the
			// context's setWallpaper(InputStream). Any failure shows an error dialog.
			setWallpaper(getContentResolver().openInputStream(uri));
		}
		catch(Exception e)
		{
			Log.e(TAG, "Error setting wallpaper", e);
			alertError(null, getString(R.string.fullview_download_wallpaper_error));
		}
	}
	
	protected void handleMediaDelete(Media media, int position)
	{
		showProgressWait();
		// removeItem returns the page number the item came from. The restore position is the item
		// before it, or 0 for the first item, so deleting at 5 restores 4 and deleting at 0
		// restores 0. Fetching that page again lets onFetchComplete rebuild the views.
		int pageAffected = mMediaAdapter.removeItem(position);
		mRestorePosition = (position - 1 >= 0) ? position - 1 : 0;
		mMediaFetcher.fetch(pageAffected);
	}

	protected Album getDestinationAlbum()
	{
		// The destination is always the album at the root path.
		Album album = new Album();
		album.setPath("/");
		return album;
	}

	/**
	 * Each getter below looks up its view once and caches it in its field.
	 */
	protected View getEditInfoView()
	{
		if(mEditInfoView == null)
		{
			mEditInfoView = findViewById(R.id.fullview_edit_info);
		}
		return mEditInfoView;
	}
	
	protected Button getSaveInfoButton()
	{
		if(mSaveInfoButton == null)
		{
			mSaveInfoButton = (Button) findViewById(R.id.save_button);
		}
		return mSaveInfoButton;
	}
	
	protected Button getCancelInfoButton()
	{
		if(mCancelInfoButton == null)
		{
			mCancelInfoButton = (Button) findViewById(R.id.cancel_button);
		}
		return mCancelInfoButton;
	}
	
	protected EditText getEditTitle()
	{
		if(mEditTitle == null)
		{
			mEditTitle = (EditText) findViewById(R.id.edit_title);
		}
		return mEditTitle;
	}

	protected EditText getEditDescription()
	{
		if(mEditDescription == null)
		{
			mEditDescription = (EditText) findViewById(R.id.edit_description);
			// Enter saves the edit instead of adding a newline. Saving happens only on key down,
			// and both key down and key up are consumed so no newline is inserted.
			mEditDescription.setOnKeyListener(new OnKeyListener()
			{
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					boolean handled;
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						//go ahead and save the media info, once per key press...
						if(event.getAction() == KeyEvent.ACTION_DOWN)
						{
							final Media media = (Media) mMediaAdapter.getItem(mMediaAdapter.getPosition());
							saveMediaMeta(media, mMediaAdapter.getPosition());
						}
						handled = true;
					}
					else
					{
						handled = false;
					}
					return handled;
				}
			});
		}
		return mEditDescription;
	}
	
	protected View getLinksView()
	{
		if(mLinksView == null)
		{
			mLinksView = this.findViewById(R.id.links_frame);
		}
		return mLinksView;
	}
	
	protected void hideLinksView()
	{
		getLinksView().setVisibility(View.GONE);
	}

	protected TextView getMediaMetaText()
	{
		if(mMediaMetaText == null)
		{
			mMediaMetaText = (TextView) findViewById(R.id.media_meta_text);
		}
		return mMediaMetaText;
	}

	protected TextView getMediaTitle()
	{
		if(mMediaTitle == null)
		{
			mMediaTitle = (TextView) findViewById(R.id.media_title);
		}
		return mMediaTitle;
	}
	
	protected TextView getMediaDescription()
	{
		if(mMediaDesc == null)
		{
			mMediaDesc = (TextView) findViewById(R.id.media_description);
		}
		return mMediaDesc;
	}

	protected EditText getBrowseText()
	{
		if(mBrowseText == null)
		{
			mBrowseText = (EditText) this.findViewById(R.id.browse_url_text);
			// Tapping a link field copies its text. The tag stores the label used in the copy
			// toast.
			mBrowseText.setOnClickListener(mLinkClickListener);
			mBrowseText.setTag(getString(R.string.fullview_links_browse_url));
		}
		return mBrowseText;
	}
	
	protected EditText getUrlText()
	{
		if(mUrlText == null)
		{
			mUrlText = (EditText) this.findViewById(R.id.image_url_text);
			mUrlText.setOnClickListener(mLinkClickListener);
			mUrlText.setTag(getString(R.string.fullview_links_image_url));
		}
		return mUrlText;
	}
	
	protected EditText getHtmlText()
	{
		if(mHtmlText == null)
		{
			mHtmlText = (EditText) this.findViewById(R.id.html_text);
			mHtmlText.setOnClickListener(mLinkClickListener);
			mHtmlText.setTag(getString(R.string.fullview_links_html));
		}
		return mHtmlText;
	}

	protected EditText getIMGText()
	{
		if(mIMGText == null)
		{
			mIMGText = (EditText) this.findViewById(R.id.img_text);
			mIMGText.setOnClickListener(mLinkClickListener);
			mIMGText.setTag(getString(R.string.fullview_links_img));
		}
		return mIMGText;
	}

	protected View getOverlayView()
	{
		if(mOverlayView == null)
		{
			mOverlayView = findViewById(R.id.fullview_overlay);
		}
		return mOverlayView;
	}
	
	protected TextView getMediaCountView()
	{
		if(mMediaCountView == null)
		{
			mMediaCountView = (TextView) findViewById(R.id.fullview_count);
		}
		return mMediaCountView;
	}
	
	protected TextView getOverlayTitleView()
	{
		if(mOverlayTitleView == null)
		{
			mOverlayTitleView = (TextView) findViewById(R.id.fullview_title);
		}
		return mOverlayTitleView;
	}
	
	protected View getBackView()
	{
		if(mBackView == null)
		{
			mBackView = findViewById(R.id.back_image);
		}
		return mBackView;
	}
	
	protected View getForwardView()
	{
		if(mForwardView == null)
		{
			mForwardView = findViewById(R.id.forward_image);
		}
		return mForwardView;
	}
	
	protected View getShareView()
	{
		if(mShareView == null)
		{
			mShareView = findViewById(R.id.share_button);
		}
		return mShareView;
	}
	
	protected void toggleOverlay()
	{
		// isShown is false if any ancestor is hidden too, so the toggle follows what is actually
		// on screen.
		showOverlay(!getOverlayView().isShown());
	}
	
	protected void showOverlay(boolean showIt)
	{
		if(showIt)
		{
			getOverlayView().setVisibility(View.VISIBLE);
		}
		else
		{
			getOverlayView().setVisibility(View.GONE);
		}
	}

	protected FrameLayout getProgressWaitFrame()
	{
		if(mProgressWaitFrame == null)
		{
			mProgressWaitFrame = (FrameLayout) findViewById(R.id.progress_wait_frame);
		}
		return mProgressWaitFrame;
	}
	
	protected void showProgressWait()
	{
		// Input is blocked before the frame appears, and the order is reversed when it is hidden.
		setIgnoreInput(true);
		getProgressWaitFrame().setVisibility(View.VISIBLE);
	}

	protected void hideProgressWait()
	{
		getProgressWaitFrame().setVisibility(View.GONE);
		setIgnoreInput(false);
	}

	protected boolean isProgressShown()
	{
		// Menu preparation uses this to decide whether a background operation is in progress.
		return getProgressWaitFrame().isShown();
	}

	/**
	 * Turns gestures on the image into actions. Scroll and double tap are consumed without doing
	 * anything.
	 */
	class FullViewGestureListener extends SimpleOnGestureListener
	{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return true;
		}

		@Override
		public boolean onFling(MotionEvent evt1, MotionEvent evt2, float velocityX, float velocityY)
		{
			boolean handled = false;
			try
			{
				// A fling that drifts more than 250 px vertically is ignored.
				if(Math.abs(evt1.getY() - evt2.getY()) > SWIPE_MAX_OFF_PATH)
				{
					//not primarily a horizontal move... so skip it.
				}
				else if(evt1.getX() - evt2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					clearOverlayViews();
					showOverlay(false);
					moveViewRight();
					handled = true;
				}
				else if (evt2.getX() - evt1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					clearOverlayViews();
					showOverlay(false);
					moveViewLeft();
					handled = true;
				}
			}
			catch(Exception e)
			{
				Log.e(TAG, "onFling", e);
			}
			return handled;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent evt)
		{
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// A tap on a video starts playback, and the overlay is toggled in every case.
			if(isCurrentVideo()) startPlayVideoActivity();
			toggleOverlay();
			return true;
		}
	}

	protected boolean canShare(Media media)
	{
		// Public items can be shared by anyone, and private ones only by their owner.
		return media != null && (media.isPublic() || isMediaOwner(media));
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch(id)
		{
			// Managed dialog created by showDialog. hideDownloadProgress removes it, so each
			// download gets a new one.
			case DIALOG_DL_PROGRESS:
				dialog = createDownloadProgressDialog();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	protected Dialog createDownloadProgressDialog()
	{
		mDownloadProgress = new ProgressDialog(this);
		mDownloadProgress.setTitle("Downloading");
		mDownloadProgress.setMessage("Downloading media, please wait.");
		mDownloadProgress.setIndeterminate(true);
		mDownloadProgress.setCancelable(true);
		// Cancelling the dialog cancels the task, whose cancel listener then frees its resources.
		mDownloadProgress.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if(mDownloadMediaTask != null) mDownloadMediaTask.cancel(true);
			}
		});
		return mDownloadProgress;
	}
	
	protected void hideDownloadProgress()
	{
		try
		{
			// removeDialog throws IllegalStateException when the dialog is not present, which is
			// treated as already hidden.
			removeDialog(DIALOG_DL_PROGRESS);
		}
		catch(IllegalStateException e)
		{
			//the dialog was already gone so its okay...
		}
	}

	protected void updateDownloadProgress(Integer progress)
	{
		//the download dialog is indeterminate, so there is nothing to update
	}

	@Override
	public void animationInProgress(boolean bAnimationInProgress)
	{
		// Called by the image views as their own animations start and stop.
		mAnimating = bAnimationInProgress;
	}
	
	@Override
	public String getHelpHashtag()
	{
		return HELP_HASH;
	}

	@Override
	public String getHelpTracking()
	{
		return HELP_TRACKING;
	}

	private void setIgnoreInput(boolean ignoreInput)
	{
		mIgnoreInput = ignoreInput;
	}
	
	private boolean ignoreInput()
	{
		// A move is refused while an animation runs or a background operation shows the wait
		// frame.
		return (mAnimating || mIgnoreInput);
	}
	
}
