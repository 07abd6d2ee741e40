/*
 * Shows the frames whose URIs arrive in the launching intent, as a horizontal thumbnail strip and
 * as an animated preview. The user can remove frames, cycle the playback mode and pick a frame
 * rate with a seek bar, then hand the frames to GifMakerIntentService to build the GIF, or cancel
 * and have DeleteFilesRecursiveIntentService delete the frame files. The adapter, the preview loop
 * and the removal code all share one frameURIList instance, and LOCK_FRAME_URI_LIST guards most
 * access to it. A Handler reposts animationRunnable every animationDelay milliseconds while
 * shouldAnimate is true; onStart starts the loop and onStop stops it. Thumbnails load through
 * BitmapFromURIWorkerTask, with an AsyncDrawable that links each ImageView to its pending task so
 * a recycled view can cancel the earlier load.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.dialog.GifMakerSettingsDialogFragment;
import com.bellazo.android.gifmaker.GifMakerIntentService;
import com.bellazo.android.gifmaker.GifMakerIntentService.GifPlaybackMode;
import com.bellazo.android.service.DeleteFilesRecursiveIntentService;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.BitmapFromURIWorkerTask;
import com.bellazo.android.util.DisplayUtils;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.android.view.SeekBarGetThumbSupportPreJellyBean;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

/**
 * Fragment for showing/editing frames before a gif is saved.
 *
 */
public class GifMakerEditFragment extends Fragment implements PbFragment, PbFragmentCustomActionBarMenuItem, ActionBarListener, OnClickListener, PbFragmentHandleBackPressed {
	/**
	 * Extra on the activity intent holding the frame URIs as strings; onCreateView parses each one
	 * with URI.create.
	 */
	public static final String INTENT_STRINGARRAYLISTEXTRA_FRAME_URIS = "com.bellazo.android.fragment.GifMakerEditFragment.gifFrameURIs";
	/**
	 * When this extra is true, saving finishes the current activity instead of starting the
	 * root-level activity.
	 */
	public static final String INTENT_BOOL_EXTRA_FROM_GIFMAKER_HOME = "com.bellazo.android.fragment.GifMakerEditFragment.FromGIFMakerHome";
	
	/**
	 * The seek bar runs from 0 to 100, and the listener maps that progress onto 0.5 to 50 fps.
	 */
	private static final int FPS_SEEKBAR_MAX = 100;
	private static final int SEEKBAR_MARGIN_LEFT_RIGHT_OFFSET_DP = 15;
	private static final int SEEKBAR_TOOLTIP_MARGIN_TOP_OFFSET_DP = 10;
	
	/**
	 * Static, so one monitor is shared by every instance of this fragment; it guards the list and
	 * the preview index in the animation loop, in the mode click and in frame removal.
	 */
	private static final Object LOCK_FRAME_URI_LIST = new Object() {};
	
	private ImageView animatingImageView;
	/**
	 * The adapter receives this same list, so a removal here shows in the strip once
	 * notifyDataSetChanged runs.
	 */
	private List<URI> frameURIList;
	/**
	 * Index of the preview frame; the runnable moves it before loading, so starting from 0 with
	 * three frames in Loop mode the first frame shown is index 1.
	 */
	private int animateCurrentFrame;
	/**
	 * -1 means no frame is selected; only a thumbnail click sets it, and only when more than one
	 * frame exists.
	 */
	private int currentSelectedFramePosition;
	/**
	 * Weak references to the selected row's views, so the old selection can be hidden when another
	 * frame is picked without keeping recycled rows alive.
	 */
	private WeakReference<View> currentSelectedFrameRemoveIconWeakReference;
	private WeakReference<View> currentSelectedFrameBorderWeakReference;
	private Handler handler;
	private boolean animateForward;
	private GifMakerFramesListAdapter gifMakerFramesListAdapter;
	/**
	 * Set in onStart and cleared in onStop, or when fewer than two frames remain; the runnable
	 * schedules its next run only while this is true.
	 */
	private boolean shouldAnimate;
	/**
	 * Stops repeated back or up presses from stacking several confirm dialogs.
	 */
	private boolean showingConfirmDialog;
	private GifPlaybackMode selectedGifPlaybackMode;
	private ImageView selectedGifPlaybackModeIcon;
	private SeekBarGetThumbSupportPreJellyBean fpsSeekBar;
	private ViewGroup fpsSeekBarTooltip;
	private TextView fpsSeekBarTooltipValue;
	private String fpsSeekBarTooltipValueStringUnformatted;
	/**
	 * Frame rate sent to the service and used for the preview delay; it starts at 13.
	 */
	private float currentFpsSelected;
	/**
	 * Milliseconds between preview frames, 1000 divided by fps and truncated: 13 fps gives 76.
	 */
	private long animationDelay;
	/**
	 * Set by performCreateGif; onDestroy sends an "abandoned" analytics event while this is still
	 * false.
	 */
	private boolean gifSaved;
	private boolean fromGIFMakerHome;

    Logger logger = LoggerFactory.getLogger(GifMakerEditFragment.class);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View selfView = inflater.inflate(R.layout.gif_maker_edit, null);
		
		// Obtain the frame list passed to this Fragment.
		final List<String> uriStrings = getActivity().getIntent().getStringArrayListExtra(INTENT_STRINGARRAYLISTEXTRA_FRAME_URIS);
		// The list is built under the lock because animationRunnable reads it.
		synchronized(LOCK_FRAME_URI_LIST) {
			frameURIList = new ArrayList<URI>();
			// With no extra the list stays empty: the strip shows nothing and the runnable does no
			// work.
			if(uriStrings != null) {
				for(String uri : uriStrings) {
					// URI.create throws IllegalArgumentException on a string that is not a valid
					// URI.
					frameURIList.add(URI.create(uri));
				}
			}
		}
		
		fromGIFMakerHome = getActivity().getIntent().getBooleanExtra(INTENT_BOOL_EXTRA_FROM_GIFMAKER_HOME, false);
		
		// Set up horizontal frame list
		final TwoWayView framesHorizontalView = (TwoWayView) selfView.findViewById(R.id.gifmaker_frames_list);
		framesHorizontalView.setItemMargin(getActivity().getResources().getDimensionPixelSize(R.dimen.gifmaker_edit_frame_list_margin));
		gifMakerFramesListAdapter = new GifMakerFramesListAdapter(getActivity(), frameURIList);
		framesHorizontalView.setAdapter(gifMakerFramesListAdapter);
		
		// All frames are deselected by default.
		currentSelectedFramePosition = -1;
		
		// GIF not yet saved.
		gifSaved = false;
		
		// Not showing confirm dialog currently
		showingConfirmDialog = false;
		
		// Default GIF playback mode is Loop
		selectedGifPlaybackMode = GifPlaybackMode.Loop;
		
		// Set initial GIF playback mode icon
		selectedGifPlaybackModeIcon = (ImageView) selfView.findViewById(R.id.gifmaker_playback_mode_icon);
		// The icon follows the current mode and onClick changes it on each tap.
		selectedGifPlaybackModeIcon.setImageResource(selectedGifPlaybackMode.getIconResId());
		selectedGifPlaybackModeIcon.setOnClickListener(this);
		
		// Set up GIF animation
		handler = new Handler();
		// Preview playback begins forward from index 0.
		animateForward = true;
		animatingImageView = (ImageView) selfView.findViewById(R.id.gifmaker_preview_imageview);
		
		// Initialize the seek bar tooltip after layout, when view sizes are known.
		selfView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so it runs after layout, when the tooltip's width and height and the seek
				// bar's screen position are known; it finds the views through the activity, so
				// they must be attached by then.
				initializeFpsSeekBarToolTip();
			}
		});
		
		return selfView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Allows the loop to reschedule itself; updateGifAnimation then starts it again.
		shouldAnimate = true;
		updateGifAnimation();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		shouldAnimate = false;
		// Removing queued callbacks stops the loop; clearing shouldAnimate first keeps a run
		// already in progress from scheduling another.
		handler.removeCallbacks(animationRunnable);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving without saving is reported as an abandoned GIF.
		if(!gifSaved) {
			((PbApplication)getActivity().getApplication()).getGaTracker().send(
				new HitBuilders.EventBuilder()
					.setCategory("create_in_app")
					.setAction("create_gif")
					.setLabel("abandoned")
					.build());
		}
	}
	
	@Override
	public Integer getTitleResId() {
		return R.string.edit;
	}
	
	@Override
	public Integer getMenuResId(Activity activity) {
		return R.menu.gif_maker_edit;
	}
	
	@Override
	public boolean shouldDisplayAd(Activity activity) {
		return true;
	}
	
	@Override
	public boolean allowLoggedOut() {
		return false;
	}
	
	@Override
	public boolean displayUpNavigation(Activity activity) {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.gifmaker_playback_mode_icon:
			// getNext advances to the following mode. Loop and YoYo restart forward from the first
			// frame; any other mode plays backward from the last frame.
			selectedGifPlaybackMode = selectedGifPlaybackMode.getNext();
			selectedGifPlaybackModeIcon.setImageResource(selectedGifPlaybackMode.getIconResId());
			// Update animation to start playing forward from first frame if Loop or
			// YoYo is currently selected
			if(selectedGifPlaybackMode == GifPlaybackMode.Loop || selectedGifPlaybackMode == GifPlaybackMode.YoYo) {
				animateForward = true;
				animateCurrentFrame = 0;
			}
			// Update animation to play backward from last frame 
			else {
				animateForward = false;
				synchronized(LOCK_FRAME_URI_LIST) {
					// With an empty list this gives -1, but the runnable does nothing while the
					// list is empty, so the index is never used.
					animateCurrentFrame = frameURIList.size() - 1;
				}
			}
			break;
		}
	}
	
	/**
	 * Menu items used by the custom action bar.
	 */
	@Override
	public List<Integer> getCustomMenuItemsResIds() {
		// An anonymous ArrayList subclass whose instance initializer adds the done item as its
		// only entry.
		return new ArrayList<Integer>() {
			{
				add(Integer.valueOf(R.id.menu_gif_maker_edit_done));
			}
		};
	}
	
	@Override
	public boolean onActionBarMenuItemSelected(MenuItem item) {
		// Stays true except in the default case, which lets the host handle any other item.
		boolean handled = true;
		switch(item.getItemId()) {
		case android.R.id.home:
			showCancelConfirmDialog();
			break;
		case R.id.menu_gif_maker_edit_done:
			// Show the settings dialog if first GIF
			if(SettingsPrefs.getInstance(getActivity()).getSettingsPrefsFirstGifMaker()) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				GifMakerSettingsDialogFragment gifMakerSettingsDialogFragment = new GifMakerSettingsDialogFragment(new GifMakerSettingsDialogFragment.OnSaveListener() {
					@Override
					public void onSave() {
						// Only show the settings dialog for the first GIF.
						SettingsPrefs.getInstance(getActivity()).setSettingsPrefsFirstGifMaker(false);
						performCreateGif(true);
					}
				});
				// Not cancelable, so back or an outside touch cannot dismiss it; it can close only
				// through its own buttons.
				gifMakerSettingsDialogFragment.setCancelable(false);
				gifMakerSettingsDialogFragment.show(fragmentManager, "gif_maker_settings_dialog_fragment");
			}
			else {
				// Later GIFs skip the dialog and do not add the album privacy extra.
				performCreateGif(false);
			}
			
			break;
		
		default:
			handled = false;
			break;
		}
		return handled;
	}
	
	private void showCancelConfirmDialog() {
		if(!showingConfirmDialog) {
			final Activity activity = getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle(activity.getString(R.string.gif_maker_edit_cancel_confirm_title));
			builder.setMessage(activity.getString(R.string.gif_maker_edit_cancel_confirm_message));

			builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Frame files are deleted before navigating away.
						deleteAllGifFrames();
						
						// Pop the back stack, or navigate up if there is none.
						FragmentManager fm = getActivity().getSupportFragmentManager();
						// Pops this fragment if it was pushed onto the back stack; otherwise moves
						// up to the parent activity.
						if (fm.getBackStackEntryCount() > 0) {
							fm.popBackStack();
						} else {
							NavUtils.navigateUpFromSameTask(getActivity());
						}
						
						dialog.dismiss();
						showingConfirmDialog = false;
					}
				});

			builder.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showingConfirmDialog = false;
					}
				});
			
			// Cancelling by back or an outside touch skips both buttons, so the flag must also be
			// reset here.
			builder.setOnCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					showingConfirmDialog = false;
				}
			});

			AlertDialog alertDialog = builder.create();
			// An outside touch cancels the dialog, which triggers the cancel listener above.
			alertDialog.setCanceledOnTouchOutside(true);

			alertDialog.show();
			// Set after show, so the guard holds until a button or a cancel resets it.
			showingConfirmDialog = true;
		}
	}
	
	private void deleteAllGifFrames() {
		// Intent extras need strings, so each URI is converted; the service then removes the files
		// in the background.
		final ArrayList<String> tempFrameFileURIStrings = new ArrayList<String>();
		for(URI uri : frameURIList) {
			tempFrameFileURIStrings.add(uri.toString());	
		}
		
		final Intent deleteServiceIntent = new Intent(getActivity(), DeleteFilesRecursiveIntentService.class);
		deleteServiceIntent.putStringArrayListExtra("com.bellazo.android.service.DeleteFilesRecursiveIntentService.fileURIs", tempFrameFileURIStrings);
		getActivity().startService(deleteServiceIntent);
	}
	
	private void performCreateGif(boolean updateGifUploadAlbumPrivacy) {
		// Set before anything else so that onDestroy does not report the GIF as abandoned.
		gifSaved = true;
		((PbApplication)getActivity().getApplication()).getGaTracker().send(
			new HitBuilders.EventBuilder()
				.setCategory("create_in_app")
				.setAction("create_gif")
				.setLabel("saved")
				.build());
		
		final Intent gifMakerServiceIntent = new Intent(getActivity(), GifMakerIntentService.class);
		ArrayList<String> frameURIStrings = new ArrayList<String>();
		for(URI frameURI : frameURIList) {
			frameURIStrings.add(frameURI.toString());
		}
		gifMakerServiceIntent.putStringArrayListExtra("com.bellazo.android.gifmaker.GifMakerIntentService.filePaths", frameURIStrings);
		// The mode is sent as its ordinal, which depends on the declaration order of
		// GifPlaybackMode, so reordering its constants changes the number sent.
		gifMakerServiceIntent.putExtra("com.bellazo.android.gifmaker.GifMakerIntentService.playbackMode", selectedGifPlaybackMode.ordinal());
		gifMakerServiceIntent.putExtra("com.bellazo.android.gifmaker.GifMakerIntentService.fps", currentFpsSelected);
		
		if(updateGifUploadAlbumPrivacy) {
			// Added only when true, so later GIFs send no privacy extra at all.
			gifMakerServiceIntent.putExtra("com.bellazo.android.gifmaker.GifMakerIntentService.updateGifAlbumPrivacy", true);
		}
			
		getActivity().startService(gifMakerServiceIntent);
		
		// Increment GifMaker use count.
		SettingsPrefs.getInstance(getActivity()).incrementGifsCreatedCount();
		
		// Finish if started from the GIF Maker home, otherwise return to the root activity.
		if(fromGIFMakerHome) {
			// Returns to whatever activity launched this one.
			getActivity().finish();
		}
		else {
			Intent intent = new Intent(getActivity(), PbRootLevelFragmentActivity.class);
		    intent.putExtra("KEY_INTENT_CAME_FROM", GifMakerEditFragment.class.getName());
		    // CLEAR_TOP with SINGLE_TOP removes activities above an existing root activity in the
		    // task and delivers this intent to that instance instead of creating a new one.
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    startActivity(intent);
		}
	}
	
	private void updateFpsSeekBarTooltip() {
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fpsSeekBarTooltip.getLayoutParams();
		// The thumb bounds are relative to the seek bar, so the tooltip's left margin follows the
		// thumb as it moves.
		layoutParams.leftMargin = fpsSeekBar.getSupportThumb().getBounds().left;
		
		// Update tooltip text value.
		fpsSeekBarTooltipValue.setText(String.format(fpsSeekBarTooltipValueStringUnformatted, currentFpsSelected));
	}
	
	private void initializeFpsSeekBarToolTip() {
		fpsSeekBar = (SeekBarGetThumbSupportPreJellyBean) getActivity().findViewById(R.id.gifmaker_fps_seekbar);
		fpsSeekBar.setMax(FPS_SEEKBAR_MAX);
		// The progress is set before the listener is attached, so no callback fires; progress 25
		// would map to 12.875 fps, which is why the value below is set directly.
		fpsSeekBar.setProgress(FPS_SEEKBAR_MAX/4);
		
		currentFpsSelected = 13.0f;
		// 1000 / 13 is about 76.9, truncated to 76 ms.
		animationDelay = (long) (1000f/currentFpsSelected);
		fpsSeekBarTooltipValueStringUnformatted = getActivity().getString(R.string.gif_maker_edit_tooltip);
		fpsSeekBarTooltipValue = (TextView) getActivity().findViewById(R.id.gifmaker_fps_seekbar_tooltip_value);
		fpsSeekBarTooltip = (ViewGroup) getActivity().findViewById(R.id.gifmaker_fps_seekbar_tooltip_container);
		
		/*
		 * Inset the seek bar on both sides by half the tooltip width minus a fixed offset so the
		 * tooltip can follow the thumb to both ends of the seek bar.
		 */
		final int seekBarMarginLeftRight = (fpsSeekBarTooltip.getWidth()/2 - DisplayUtils.convertDipToPixels(getActivity(), SEEKBAR_MARGIN_LEFT_RIGHT_OFFSET_DP));
		final LinearLayout.LayoutParams seekBarLayoutParams = (LinearLayout.LayoutParams) fpsSeekBar.getLayoutParams();
		seekBarLayoutParams.leftMargin = seekBarMarginLeftRight;
		seekBarLayoutParams.rightMargin = seekBarMarginLeftRight;
		
		final RelativeLayout.LayoutParams seekBarTooltipLayoutParams = (RelativeLayout.LayoutParams) fpsSeekBarTooltip.getLayoutParams();
		// Depends on the seek bar's on-screen position, which is why this runs only after layout.
		seekBarTooltipLayoutParams.topMargin = calculateFpsSeekbarTooltipMarginTop();
		
		// Places the tooltip and its text before the user first touches the bar.
		updateFpsSeekBarTooltip();
		
		fpsSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps progress 0..100 to 0.5..50 fps.
				currentFpsSelected = 49.5f*(progress/100f) + 0.5f;
				// The new delay applies from the next scheduled frame; a frame already queued
				// keeps the old delay.
				animationDelay = (long) (1000f/currentFpsSelected);
				updateFpsSeekBarTooltip();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
		});
	}
	
	/**
	 * Calculates the top margin of the FPS tooltip so it sits above the FPS SeekBar.
	 */
	private int calculateFpsSeekbarTooltipMarginTop() {
		// Both views must already be assigned by initializeFpsSeekBarToolTip.
		if(fpsSeekBar == null || fpsSeekBarTooltip == null) {
			throw new IllegalStateException("Must populate fpsSeekBar and fpsSeekBarTooltip before calling calculateFpsSeekbarTooltipMarginTop");
		}
		
		final int[] seekBarBottomRightLocationPixels = new int[2];
		// getLocationOnScreen fills index 0 with the view's left edge and index 1 with its top
		// edge, in screen pixels.
		fpsSeekBar.getLocationOnScreen(seekBarBottomRightLocationPixels);
		
		final int seekBarHeight = DisplayUtils.getViewHeightPixels(getActivity(), fpsSeekBar);
		final int seekBarPixelPaddingTop = getActivity().getResources().getDimensionPixelSize(R.dimen.gifmaker_edit_fps_seekbar_padding_top_bottom);
		final int seekBarToolTipTopOffset = DisplayUtils.convertDipToPixels(getActivity(), SEEKBAR_TOOLTIP_MARGIN_TOP_OFFSET_DP);
		
		// For example, top 1000, height 80, offset 20, tooltip height 60 and padding 10 give 1000
		// − 80 − 20 − 60 + 10 = 850.
		final int fpsSeekbarTooltipMarginTop = seekBarBottomRightLocationPixels[1] - seekBarHeight - 
			seekBarToolTipTopOffset - fpsSeekBarTooltip.getHeight() + seekBarPixelPaddingTop;
		return fpsSeekbarTooltipMarginTop;
	}
	
	private void updateGifAnimation() {
		// Removing before posting keeps at most one copy queued, so repeated calls do not speed up
		// the preview.
		handler.removeCallbacks(animationRunnable);
		handler.post(animationRunnable);
	}
	
	private Runnable animationRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized(LOCK_FRAME_URI_LIST) {
				// Skips the run when the fragment is detached or the list is empty; because
				// nothing is rescheduled in that case, the loop ends.
				if(getActivity() != null && animatingImageView != null && frameURIList != null &&
					frameURIList.size() > 0) {
					// Animate forward
					if(animateForward) {
						if(animateCurrentFrame < frameURIList.size() - 1) {
							animateCurrentFrame++;
						}
						// Only switch to playing in reverse if YoYo playback mode is selected.
						else if(selectedGifPlaybackMode == GifPlaybackMode.YoYo) {
							animateForward = false;
							// If the list only has one element, even the YoYo style animation should
							// display index 0 as the last image.
							if(animateCurrentFrame > 0) {
								animateCurrentFrame--;
							}
						}
						else {
							// Loop wraps from the last frame back to 0.
							animateCurrentFrame = 0;
						}
					}
					// Animate backward
					else {
						if(animateCurrentFrame > 0) {
							animateCurrentFrame--;
						}
						// Only switch to playing forward if YoYo playback mode is selected.
						else if(selectedGifPlaybackMode == GifPlaybackMode.YoYo) {
							// YoYo at index 0 turns forward again and steps to 1 when there is
							// more than one frame.
							animateForward = true;
							if(animateCurrentFrame < frameURIList.size() - 1) {
								animateCurrentFrame++;
							}
						}
						else {
							// Backward play in other modes wraps from 0 to the last frame.
							animateCurrentFrame = frameURIList.size() - 1;
						}
					}

					// Each tick starts a new background load of the preview frame.
					loadImage(frameURIList.get(animateCurrentFrame), animatingImageView);
					// Stop animating if fewer than two frames are loaded.
					if(frameURIList.size() < 2) {
						shouldAnimate = false;
					}

					if(shouldAnimate) {
						// Reschedules with the current delay, which the seek bar can change
						// between ticks.
						handler.postDelayed(animationRunnable, animationDelay);
					}
				}
			}
		}
	};
	
	private void removeCurrentSelectedFrame() {
		final URI uriToDelete;
		synchronized(LOCK_FRAME_URI_LIST) {
			// Only remove if the selection index is valid
			if(currentSelectedFramePosition >= 0 && currentSelectedFramePosition < frameURIList.size()) {
				uriToDelete = frameURIList.remove(currentSelectedFramePosition);
			}
			else {
				return;
			}
			// Restarts the loop against the shorter list. With three frames and the preview at
			// index 2, removing index 2 leaves two: forward Loop then wraps to 0 and YoYo steps
			// back to 1, so the index stays in range.
			updateGifAnimation();
		}
		
		updateGifAnimation();
		// The selection is cleared because its position no longer matches any row.
		currentSelectedFramePosition = -1;
		currentSelectedFrameRemoveIconWeakReference = null;
		currentSelectedFrameBorderWeakReference = null;
		
		if(getActivity() != null) {
			// Adapter changes must be announced on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gifMakerFramesListAdapter.notifyDataSetChanged();
				}
			});
		}
		
		final ArrayList<String> urisToDelete = new ArrayList<String>();
		if(uriToDelete != null) {
			urisToDelete.add(uriToDelete.toString());
		}
		// Only the removed frame's file is deleted.
		final Intent deleteServiceIntent = new Intent(getActivity(), DeleteFilesRecursiveIntentService.class);
		deleteServiceIntent.putStringArrayListExtra("com.bellazo.android.service.DeleteFilesRecursiveIntentService.fileURIs", urisToDelete);
		getActivity().startService(deleteServiceIntent);
	}
	
	/**
	 * Binds each frame URI to a thumbnail row with a one-based number, a selection border and a
	 * remove icon.
	 */
	private class GifMakerFramesListAdapter extends BaseAdapter {
		
		private Context context;
		private List<URI> frameURIs;
		private int thumbHeight;
		private int thumbWidth;
		
		public GifMakerFramesListAdapter(Context context, List<URI> frameURIs) {
			this.context = context;
			this.frameURIs = frameURIs;
			// -1 means not yet measured; the first bound row supplies the size.
			thumbHeight = -1;
			thumbWidth = -1;
		}
		
		@Override
		public int getCount() {
			// Reads the shared list directly, so the count reflects removals once the strip is
			// refreshed.
			return frameURIs.size();
		}

		@Override
		public Object getItem(int position) {
			return frameURIs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift after a removal.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; visibility and listeners are reset on every bind.
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.gif_maker_frame_thumbnail, null);
			}
			final View removeFrameIcon = convertView.findViewById(R.id.gifmaker_remove_frame_icon);
			final View selectedFrameBorder = convertView.findViewById(R.id.gifmaker_frame_selected_border);
			// Show the selection state of this frame.
			if(currentSelectedFramePosition == position) {
				currentSelectedFrameRemoveIconWeakReference = new WeakReference<View>(removeFrameIcon);
				currentSelectedFrameBorderWeakReference = new WeakReference<View>(selectedFrameBorder);
				removeFrameIcon.setVisibility(View.VISIBLE);
				selectedFrameBorder.setVisibility(View.VISIBLE);
			}
			else {
				removeFrameIcon.setVisibility(View.GONE);
				selectedFrameBorder.setVisibility(View.GONE);
			}
			
			// Removes whatever frame is selected, not necessarily this row; the icon is visible
			// only on the selected row.
			removeFrameIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					removeCurrentSelectedFrame();
				}
			});
			
			final ImageView thumbImageView = (ImageView) convertView.findViewById(R.id.gifmaker_frame_thumbnail);
			// Measured once, from the first row bound; every later thumbnail is requested at that
			// size.
			if(thumbHeight == -1 && thumbWidth == -1) {
				thumbWidth = DisplayUtils.getViewWidthPixels(context, thumbImageView);
				thumbHeight = DisplayUtils.getViewHeightPixels(context, thumbImageView);
                if(logger.isDebugEnabled()) {
					logger.debug("Thumb dimensions = " + thumbWidth + " X " + thumbHeight);
                }
			}
			
			((TextView) convertView.findViewById(R.id.gifmaker_frame_number)).setText(String.valueOf(position + 1));
			
			loadThumb((URI) getItem(position), thumbImageView, thumbWidth, thumbHeight);
			thumbImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection is allowed only when more than one frame exists, so the last
					// remaining frame can never be removed.
					if(frameURIList.size() > 1) {
						currentSelectedFramePosition = position;
					}
					else {
						return;
					}
					
					// Hides the border and remove icon of the previous selection, if its views are
					// still held.
					if(currentSelectedFrameRemoveIconWeakReference != null && currentSelectedFrameRemoveIconWeakReference.get() != null) {
						currentSelectedFrameRemoveIconWeakReference.get().setVisibility(View.GONE);
					}
					
					if(currentSelectedFrameBorderWeakReference != null && currentSelectedFrameBorderWeakReference.get() != null) {
						currentSelectedFrameBorderWeakReference.get().setVisibility(View.GONE);
					}
					
					removeFrameIcon.setVisibility(View.VISIBLE);
					selectedFrameBorder.setVisibility(View.VISIBLE);
					currentSelectedFrameRemoveIconWeakReference = new WeakReference<View>(removeFrameIcon);
					currentSelectedFrameBorderWeakReference = new WeakReference<View>(selectedFrameBorder);
				}
			});
			
			return convertView;
		}
		
	}
	
	// AsyncTask Related Objects for Image
	
	static class AsyncDrawable extends BitmapDrawable {
	    /**
	     * Held weakly so the drawable does not keep a finished task in memory.
	     */
	    private final WeakReference<BitmapFromURIWorkerTask> bitmapWorkerTaskReference;

	    public AsyncDrawable(Resources res, Bitmap bitmap,
	            BitmapFromURIWorkerTask bitmapWorkerTask) {
	        super(res, bitmap);
	        bitmapWorkerTaskReference =
	            new WeakReference<BitmapFromURIWorkerTask>(bitmapWorkerTask);
	    }

	    public BitmapFromURIWorkerTask getBitmapWorkerTask() {
	        return bitmapWorkerTaskReference.get();
	    }
	}
	
	/**
	 * Loads a bitmap into an ImageView. Do NOT use this method for a thumb!
	 */
	public void loadImage(URI imageData, ImageView imageView) {
	    // No AsyncDrawable is attached here, so cancelPotentialWork never finds or cancels this
	    // task.
	    BitmapFromURIWorkerTask task = new BitmapFromURIWorkerTask(imageView, false);
	    task.execute(imageData);
	}
	
	/**
	 * Loads a thumbnail bitmap of the given size into an ImageView, cancelling any other pending load for it.
	 */
	public void loadThumb(URI imageData, ImageView imageView, int thumbWidth, int thumbHeight) {
	    // Returns false when the same URI is already loading into this view; otherwise any earlier
	    // task has been cancelled.
	    if (cancelPotentialWork(imageData, imageView)) {
	        final BitmapFromURIWorkerTask task = new BitmapFromURIWorkerTask(imageView, true, thumbWidth, thumbHeight);
	        // A placeholder with a null bitmap links the view to its task, so a later bind on a
	        // recycled view can find and cancel it.
	        final AsyncDrawable asyncDrawable = new AsyncDrawable(getResources(), null, task);
	        imageView.setImageDrawable(asyncDrawable);
	        task.execute(imageData);
	    }
	}
	
	public static boolean cancelPotentialWork(URI imageData, ImageView imageView) {
	    final BitmapFromURIWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

	    if (bitmapWorkerTask != null) {
	        final URI bitmapData = bitmapWorkerTask.getURI();
	        // Compares references, so only the same URI object counts as the same work;
	        // frameURIList hands the same objects to every bind.
	        if (bitmapData != imageData) {
	            // true lets the task's thread be interrupted.
	            bitmapWorkerTask.cancel(true);
	        } else {
	            // The same work is already in progress
	            return false;
	        }
	    }
	    // No task associated with the ImageView, or an existing task was
	    // cancelled
	    return true;
	}
	
	private static BitmapFromURIWorkerTask getBitmapWorkerTask(ImageView imageView) {
	   if (imageView != null) {
	       final Drawable drawable = imageView.getDrawable();
	       // Only an AsyncDrawable carries a task; any other drawable means no pending load.
	       if (drawable instanceof AsyncDrawable) {
	           final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
	           return asyncDrawable.getBitmapWorkerTask();
	       }
	    }
	    return null;
	}

	@Override
	public boolean onBackPressed() {
		// Ask for confirmation before leaving.
		showCancelConfirmDialog();
		// true marks the press as handled; the fragment leaves only through the dialog's yes
		// button.
		return true;
	}
}
