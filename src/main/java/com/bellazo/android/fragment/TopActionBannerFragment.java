package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivityWithAdActionBanner;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbFragmentActivityWithoutAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.commons.upload.BackgroundUploadService;
import com.bellazo.android.commons.upload.BackgroundUploadService.ServiceStatus;
import com.bellazo.android.commons.upload.UploadQueue;
import com.bellazo.android.commons.upload.UploadQueueChangedListener;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.util.DisplayUtils;
import com.bellazo.android.util.FeedbackRatingDialogUtils;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.android.view.TextViewCustomFont;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import print.io.piopublic.ProductType;

/**
 * Hosts several stacked banners. The host sets the *Enabled flags; the is*Showing flags mirror
 * what is visible, so setVisibility is called only when a state changes. One receiver is shared by
 * the upload progress, retry, backup complete and storage exceeded banners, and it stays
 * registered while any of them is enabled and the fragment is started.
 */
public class TopActionBannerFragment extends Fragment implements View.OnClickListener {

	// Used by all banner types
	private boolean uploadProgressBannerEnabled;
	private boolean enableBackupBannerEnabled;
	private boolean printPromoBannerEnabled;
	private boolean retryUploadsBannerEnabled;
	private boolean backupCompleteBannerEnabled;
	private boolean storageExceededBannerEnabled;
	private boolean uploadReceiverRegistered;
	
	// Used by the backup complete banner
	private static final int BACKUP_COMPLETE_FADE_OUT_DELAY = 5 * 1000;
	private static final int BACKUP_COMPLETE_FADE_OUT_DURATION = 1 * 1000;
	
	// Used by the upload progress banner
	private boolean uploadsInProgress;
	// When set, only uploads to this album are shown in the upload progress banner
	private Long uploadProgressAlbumId;
	private ImageView uploadProgressAnimatingThumbnail;
	private boolean animationEnabledWhenUploadProgressEnabled;
	/**
	 * This is set so that the media doesn't flash with each progress message
	 */
	private Uri uploadProgressCurrentMediaUri;
	private View uploadProgressBanner;
	private ProgressBar uploadProgressProgressBar;
	private TextViewCustomFont uploadProgressErrorMessageTextView;
	private int uploadProgressThumbHeightWidth;
	private String uploadProgressAutobackupText;
	private String uploadProgressManualText;
	
	// Used by the retry uploads banner
	private TextView retryTextView;
	private String retryText;
	
	// Which banners are currently showing
	private boolean isEnableBackupBannerShowing;
	private boolean isUploadProgressBannerShowing;
	private boolean isRetryUploadsBannerShowing;
	private boolean isStorageExceededBannerShowing;
	private boolean isPrintPromoBannerShowing;	

	private View enableBackupBanner;
	
	private View printPromoBanner;
	
	private View retryUploadsBanner;	
		
	private View backupCompleteBanner;
	
	private View storageExceededBanner;	
		
	private SettingsPrefs settingsPrefs;
	
	private static final String PRINT_PROMO_BANNER_PROMO_CODE = "CANVAS75";
	
	private static final NumberFormat numberFormat = new DecimalFormat("###,###");

	/**
	 * Runs on the main thread, since it is registered without a handler. The progress handling
	 * comes first, then the service status overrides uploadsInProgress, so the secondary banners
	 * are always recomputed from the latest status.
	 */
	private BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handle the intent for other uses as well, but only update the upload progress banner if it is being shown
			if (uploadProgressBannerEnabled) {
				handleUploadProgressBroadcast(intent);
			}
			
			ServiceStatus uploadServiceStatus = BackgroundUploadService.getCurrentServiceStatus(context);
			// Only STOPPED_UPLOADS_FINISHED counts as not uploading here, and a null status counts
			// as uploading. Paused states therefore keep the retry and backup complete banners
			// hidden.
			if (uploadServiceStatus == ServiceStatus.STOPPED_UPLOADS_FINISHED) {
				// Mark the auto backup as completed
				if (SettingsPrefs.getInstance(getActivity()).getAutoBackup()) {
					SettingsPrefs prefs = SettingsPrefs.getInstance(getActivity());
					prefs.setAutoUploadCompleted();		

				}
				uploadsInProgress = false;
			} else {
				uploadsInProgress = true;
			}
			updateDisplayForSecondaryBanners();
		}
	};
	
	/**
	 * Queue callbacks are posted to the UI thread before touching views, and they are dropped when
	 * the fragment is detached.
	 */
	private UploadQueueChangedListener uploadQueueChangedListener = new UploadQueueChangedListener() {
		
		@Override
		public void UploadQueueItemsRemoved(final List<LocalMediaItem> itemRemovedList) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ServiceStatus uploadServiceStatus = BackgroundUploadService.getCurrentServiceStatus(getActivity());
						// A paused-due-to-issue status counts the stalled item as the current one
						// in the count.
						updateUploadProgressCount(ServiceStatus.PAUSED_DUE_TO_ISSUE.contains(uploadServiceStatus));
					}
				});
			}
		}
		
		@Override
		public void UploadQueueItemPopped(LocalMediaItem poppedItem) {
			// Do nothing - this isn't interesting for the upload progress banner
		}
		
		@Override
		public void UploadQueueItemAdded(final List<LocalMediaItem> queueList, boolean isLastItemAdded) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						ServiceStatus uploadServiceStatus = BackgroundUploadService.getCurrentServiceStatus(getActivity());
						updateUploadProgressCount(ServiceStatus.PAUSED_DUE_TO_ISSUE.contains(uploadServiceStatus));
					}
				});
			}
		}
	};
	
	Logger logger = LoggerFactory.getLogger(TopActionBannerFragment.class);
	
	/* (non-Javadoc)
	 * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 * Setup all views used by the various banner types
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.top_action_banner, container, false);

		/* Upload progress banner */
		uploadProgressBanner = v.findViewById(R.id.upload_progress_banner);
		uploadProgressProgressBar = (ProgressBar)uploadProgressBanner.findViewById(R.id.upload_progress_bar);
		uploadProgressErrorMessageTextView = (TextViewCustomFont)uploadProgressBanner.findViewById(R.id.upload_progress_error_text);
		// -1 means the thumbnail size is not measured yet; showUploadProgress measures it once on
		// first use and caches it.
		uploadProgressThumbHeightWidth = -1;
		animationEnabledWhenUploadProgressEnabled = true;
		
		enableBackupBanner = v.findViewById(R.id.backup_enable_banner);		
		printPromoBanner = v.findViewById(R.id.print_promo_banner);
		retryUploadsBanner = v.findViewById(R.id.upload_retry_banner);
		retryTextView = (TextView)retryUploadsBanner.findViewById(R.id.upload_retry_banner_text);
		backupCompleteBanner = v.findViewById(R.id.backup_complete_banner);
		storageExceededBanner = v.findViewById(R.id.storage_limit_exceeded_banner);

		enableBackupBanner.setOnClickListener(this);
		enableBackupBanner.findViewById(R.id.enable_backup_banner_dismiss_button).setOnClickListener(this);
		printPromoBanner.setOnClickListener(this);
		printPromoBanner.findViewById(R.id.print_promo_banner_dismiss_button).setOnClickListener(this);
		retryUploadsBanner.setOnClickListener(this);
		retryUploadsBanner.findViewById(R.id.upload_retry_banner_retry_button).setOnClickListener(this);
		storageExceededBanner.setOnClickListener(this);
		storageExceededBanner.findViewById(R.id.storage_limit_exceeded_banner_retry_button).setOnClickListener(this);
		
		// Start with all banner types hidden and disabled
		uploadProgressBanner.setVisibility(View.GONE);
		isUploadProgressBannerShowing = false;
		uploadProgressBannerEnabled = false;		
		enableBackupBanner.setVisibility(View.GONE);	
		isEnableBackupBannerShowing = false;	
		enableBackupBannerEnabled = false;		
		printPromoBanner.setVisibility(View.GONE);
		isPrintPromoBannerShowing = false;
		printPromoBannerEnabled = false;
		retryUploadsBanner.setVisibility(View.GONE);
		isRetryUploadsBannerShowing = false;
		retryUploadsBannerEnabled = false;
		backupCompleteBanner.setVisibility(View.GONE);
		backupCompleteBannerEnabled = false;
		storageExceededBanner.setVisibility(View.GONE);
		isStorageExceededBannerShowing = false;
		storageExceededBannerEnabled = false;
		uploadsInProgress = false;
		uploadReceiverRegistered = false;
		return v;
	}
	
	/* (non-Javadoc)
	 * @see androidx.fragment.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Strings are cached once attached. updateUploadProgressCount and the retry banner reload
		// them when null, because setters can run before this.
		settingsPrefs = SettingsPrefs.getInstance(getActivity());
		retryText = getActivity().getString(R.string.upload_retry_banner_text);
		uploadProgressAutobackupText = 
			getActivity().getString(R.string.upload_progress_auto_current_count);
		uploadProgressManualText = 
			getActivity().getString(R.string.upload_progress_manual_current_count);
	}
	
	/* (non-Javadoc)
	 * @see androidx.fragment.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Registers the receiver again only when a banner that uses it is enabled. onStop always
		// unregisters it, so the pair keeps it registered only while the fragment is started.
		if (uploadProgressBannerEnabled || backupCompleteBannerEnabled || 
			retryUploadsBannerEnabled || storageExceededBannerEnabled) {
			// Enable broadcasts from the BackgroundUploadService and respond to them (for 
			// whichever references a view)
			enableUploadBroadcastReceiver();		
		}	
		// The queue listener and the animating thumbnail are removed in onStop, so they are added
		// back here.
		if (uploadProgressBannerEnabled || backupCompleteBannerEnabled) {
			// Re-enable the upload progress banner after it was disabled in onStop
			enableUploadProgress();
		}	
		updateDisplayForSecondaryBanners();
	}
	
	/* (non-Javadoc)
	 * @see androidx.fragment.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		// A no-op when the receiver is not registered, thanks to the flag guard.
		disableUploadBroadcastReceiver();
		if (uploadProgressBannerEnabled || backupCompleteBannerEnabled) {
			disableUploadProgress();
		}	
	}
		
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enable_backup_banner_dismiss_button:
			// User tapped on the icon in the enable backup banner.  That is
			// the X or dismiss button
			settingsPrefs.setAutoBackupDismissed(true);
			// Need to update (hide) the banner for this
			updateDisplayForSecondaryBanners();
			break;	
		case R.id.print_promo_banner_dismiss_button:
			// User tapped on the icon in the print promo banner.  That is
			// the X or dismiss button
			settingsPrefs.setPrintPromoBannerDismissed(true);
			// Need to update (hide) the banner for this
			updateDisplayForSecondaryBanners();
			break;	
		case R.id.storage_limit_exceeded_banner_retry_button:
			// The extra tells the service the storage limit may have changed, so it can resume.
			Activity ctx = getActivity();
			Intent intent = new Intent(ctx, BackgroundUploadService.class);
			// Tell BackgroundUploadService that it may now upload again
			intent.putExtra("com.bellazo.android.commons.upload.BackgroundUploadService.storageLimitChanged", true);
			ctx.startService(intent);
			break;
		case R.id.storage_limit_exceeded_banner:
			// User wants to purchase more storage.
			Intent upgradeIntent = SettingsRootListFragment.getMoreStorageIntent();
			startActivity(upgradeIntent);
			break;
		case R.id.backup_enable_banner:
			// This is not an included inner control.
			PbRootLevelFragmentActivity activity = (PbRootLevelFragmentActivity)getActivity();
			activity.getSlidingMenu().setSlidingEnabled(false);
			
			// User wants to setup auto backup.
			Intent configureIntent = new Intent(getActivity().getApplicationContext(), PbFragmentActivityWithAd.class);
			// Add a fragment type
			configureIntent.putExtra("PbFragmentActivityWithAd.fragment_to_display", 
					PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.SettingsUploadSettingsListFragment.ordinal());
			startActivity(configureIntent);							
			break;
		case R.id.upload_retry_banner_retry_button:
			// Hidden at once rather than waiting for a broadcast. The next update shows it again
			// if failures remain.
			retryUploadsBanner.setVisibility(View.GONE);
			isRetryUploadsBannerShowing = false;
			// User wants to retry upload failures.
			UploadQueue.getInstance(getActivity()).retryAllFailures();
			break;
		case R.id.upload_retry_banner:
			Intent retryIntent = new Intent(getActivity(), PbFragmentActivityWithoutAd.class);
			// Add a fragment type
			retryIntent.putExtra("PbFragmentActivityWithoutAd.fragment_to_display", 
					PbFragmentActivityWithoutAd.PbNonRootFragments.UploadRetryListFragment.ordinal());
			// User wants to retry uploads
			startActivity(retryIntent);
			break;
		case R.id.print_promo_banner:
			Intent promoIntent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
			// Extras go in through a Bundle but end up as ordinary intent extras under the same
			// keys.
			PbFragmentActivityWithAd.PbNonRootFragmentsWithAds fragmentDisplayed = PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.PrintShopFragment;
			Bundle bundle = new Bundle();
			// Add a fragment type
			bundle.putInt("PbFragmentActivityWithAd.fragment_to_display", 
				fragmentDisplayed.ordinal());
		
			bundle.putString("com.bellazo.android.fragment.INTENT_KEY_TRACKING_EVENT", 
					"ux_prompts");
			// We will use the canvas wraps product for the banner
			bundle.putString("com.bellazo.android.fragment.INTENT_KEY_PRODUCT_ID",
					ProductType.CANVAS_WRAPS.name());
			bundle.putString("com.bellazo.android.fragment.INTENT_KEY_PROMO_CODE",
					PRINT_PROMO_BANNER_PROMO_CODE);
			promoIntent.putExtras(bundle);
			startActivity(promoIntent);

			// Set as "dismissed" so not shown again
			settingsPrefs.setPrintPromoBannerDismissed(true);
			break;
		}
	}
	
	/**
	 * No-op when unchanged. View work is posted with runOnUiThread, so this can be called from any
	 * thread. When detached, only the flag changes, and onStart applies it later.
	 */
	public void setUploadProgressBannerEnabled (boolean enabled) {
		if (uploadProgressBannerEnabled != enabled) {
			uploadProgressBannerEnabled = enabled;
			if (enabled) {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The shared receiver is used - AND it may not actually be enabled
							enableUploadBroadcastReceiver();
							// Enable for this banner as well
							enableUploadProgress();				
						}
					});							
				}
			} else {
				// Disable for this banner first
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							disableUploadProgress();					
						}
					});
					
				}		
				// Disable the receiver if all of the banner types using it are now disabled
				if (!retryUploadsBannerEnabled &&
					!backupCompleteBannerEnabled &&
					!storageExceededBannerEnabled) {
					disableUploadBroadcastReceiver();
				}
			}
			// Update after failing to enable or after disabling 
			uploadProgressBannerEnabled = enabled;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateDisplayForSecondaryBanners();						
					}
				});							
			}	
		}	
	}
	
	public boolean isUploadProgressBannerEnabled() {
		return uploadProgressBannerEnabled;
	}
	
	public void setAnimationEnabledWhenUploadProgressEnabled(boolean enabled) {
		animationEnabledWhenUploadProgressEnabled = enabled;
	}
	
	/**
	 * Null shows every upload. A value restricts the banner to uploads whose destination album
	 * equals it. Set this before enabling the banner, because enableUploadProgress reads it when
	 * it starts.
	 */
	public void setUploadProgressAlbumId(Long uploadProgressAlbumId) {
		this.uploadProgressAlbumId = uploadProgressAlbumId;
	}
	
	/**
	 * Same pattern as setUploadProgressBannerEnabled: it registers the shared receiver when
	 * enabled and unregisters it once no banner using it is enabled.
	 */
	public void setUploadsRetryBannerEnabled (boolean enabled) {
		if (retryUploadsBannerEnabled != enabled) {
			retryUploadsBannerEnabled = enabled;
			if (enabled) {// There has been a change to enabled and if a receiver is needed, create it
				
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The shared receiver is used - and it may not actually be started
							enableUploadBroadcastReceiver();							
						}
					});
					
				}	
			}
			// Disable if all of the banner types using the view are now disabled
			if (!uploadProgressBannerEnabled &&	
				!backupCompleteBannerEnabled &&
				!storageExceededBannerEnabled && !enabled) {
				disableUploadBroadcastReceiver();
			}
			// Update after enabling or after disabling 
			retryUploadsBannerEnabled = enabled;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateDisplayForSecondaryBanners();						
					}
				});							
			}	
		}
	}

	public boolean isRetryUploadsBannerEnabled() {
		return retryUploadsBannerEnabled;
	}
	
	/**
	 * Same pattern. The storage banner takes precedence over all the others in
	 * updateDisplayForSecondaryBanners.
	 */
	public void setStorageExceededBannerEnabled (boolean enabled) {
		if (storageExceededBannerEnabled != enabled) {
			storageExceededBannerEnabled = enabled;
			if (enabled) {// There has been a change to enabled and if a receiver is needed, create it
				
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The shared receiver is used - and it may not actually be started
							enableUploadBroadcastReceiver();							
						}
					});					
				}	
			}
			// Disable the receiver if all of the banner types using it are now disabled
			if (!uploadProgressBannerEnabled &&
				!retryUploadsBannerEnabled &&	
				!backupCompleteBannerEnabled && !enabled) {
				disableUploadBroadcastReceiver();
			}
			// Update after enabling or after disabling 
			storageExceededBannerEnabled = enabled;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateDisplayForSecondaryBanners();						
					}
				});									
			}	
		}
	}

	public boolean isStorageExceededBannerEnabled() {
		return storageExceededBannerEnabled;
	}

	/**
	 * This banner does not use the receiver; it only needs a display update.
	 */
	public void setEnableBackupBannerEnabled (boolean enabled) {
		if (enableBackupBannerEnabled != enabled) {
			enableBackupBannerEnabled = enabled;
			// Update after enabling or after disabling 
			if (getActivity()!= null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateDisplayForSecondaryBanners();						
					}
				});									
			}
		}
	}
	
	public boolean isEnableBackupBannerEnabled() {
		return enableBackupBannerEnabled;
	}
	
	/**
	 * Needs an attached activity; unlike the other setters, getActivity() is not checked here.
	 */
	public void setPrintPromoBannerEnabled (boolean enabled) {
		if (printPromoBannerEnabled != enabled) {
			printPromoBannerEnabled = enabled;
			// Update after enabling or after disabling 
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateDisplayForSecondaryBanners();						
				}
			});									
		}
	}
	
	public boolean isPrintPromoBannerEnabled() {
		return printPromoBannerEnabled;
	}
	
	/**
	 * Enabling also starts upload progress tracking (queue listener and animating thumbnail).
	 * Disabling only unregisters the receiver when retry and upload progress are also disabled,
	 * and it does not update the display.
	 */
	public void setBackupCompleteBannerEnabled (final boolean enabled) {
		if (backupCompleteBannerEnabled != enabled) {
			backupCompleteBannerEnabled = enabled;
			// Update after enabling or after disabling 
			if (enabled) {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The shared receiver is used - AND it may not actually be enabled
							enableUploadBroadcastReceiver();
							// Enable for this banner as well
							enableUploadProgress();
						}
					});					
				}	
			} else {
				if (!uploadProgressBannerEnabled && getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							disableUploadProgress();
						}
					});
				}
				if (!retryUploadsBannerEnabled &&
					!uploadProgressBannerEnabled &&
					!storageExceededBannerEnabled) {
					disableUploadBroadcastReceiver();
				}
			}
		}	
	}
	
	public boolean isBackupCompleteBannerEnabled() {
		return backupCompleteBannerEnabled;
	}
	
	/** 
	 * If not already listening, register the broadcast receiver for the
	 * upload service broadcasts (started, progress, error, success, status changed, cancel requested).
	 */
	private void enableUploadBroadcastReceiver() {
		// Ensure receiver is enabled
		if (!uploadReceiverRegistered) {
			// Notice listening for broadcast events
			IntentFilter uploadServiceRelatedBroadcasts = 
				new IntentFilter("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_STARTED");
			uploadServiceRelatedBroadcasts.addAction("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_PROGRESS");
			uploadServiceRelatedBroadcasts.addAction("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_ERROR");
			uploadServiceRelatedBroadcasts.addAction("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SUCCESS");				
			uploadServiceRelatedBroadcasts.addAction("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SERVICE_STATUS_CHANGED");
			uploadServiceRelatedBroadcasts.addAction("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_CANCEL_REQUESTED");
			
			// Must be balanced by disableUploadBroadcastReceiver on the same activity; onStop does
			// this.
			getActivity().registerReceiver(uploadBroadcastReceiver, uploadServiceRelatedBroadcasts);
			
			uploadReceiverRegistered = true;
			
			// Not important which banner type has enabled it - do the non-stateful initializations
			
			// The receiver may be enabled when in an "upload finished state" so we need to set that state 
			// or the following update will be wrong
			ServiceStatus uploadServiceStatus = BackgroundUploadService.getCurrentServiceStatus(getActivity());
			// Here a null status (no service state yet) counts as finished.
			if (uploadServiceStatus == ServiceStatus.STOPPED_UPLOADS_FINISHED ||
				uploadServiceStatus == null) {				
				uploadsInProgress = false;
			} else {
				uploadsInProgress = true;
			}
		}
		updateDisplayForSecondaryBanners();
	}
	
	private void disableUploadBroadcastReceiver() {
		if (uploadReceiverRegistered) {
			getActivity().unregisterReceiver(uploadBroadcastReceiver);
			uploadReceiverRegistered = false;
		}	
	}
	
	/**
	 * Update the display of the secondary banners: storage exceeded, retry uploads, backup (enable/completed) and print promo
	 */
	private void updateDisplayForSecondaryBanners() {
		if (getActivity() != null) {
			// Storage exceeded banner is highest priority
			if (storageExceededBannerEnabled) {
				ServiceStatus uploadStatus = BackgroundUploadService.getCurrentServiceStatus(getActivity());
				if (uploadStatus == ServiceStatus.STOPPED_STORAGE_LIMIT_EXCEEDED) {
					storageExceededBanner.setVisibility(View.VISIBLE);
					isStorageExceededBannerShowing = true;
				} else if (isStorageExceededBannerShowing) {
					storageExceededBanner.setVisibility(View.GONE);				
					isStorageExceededBannerShowing = false;
				}
			} else {
				if (isStorageExceededBannerShowing) {
					storageExceededBanner.setVisibility(View.GONE);				
					isStorageExceededBannerShowing = false;
				}
			}

			// Change to failure count on the upload retry banner
			if (!uploadsInProgress && !isStorageExceededBannerShowing && retryUploadsBannerEnabled) {
				UploadQueue uploadQueue = UploadQueue.getInstance(getActivity());
				int remainingFailures = uploadQueue.getFailedCount();
				if ( remainingFailures > 0 && uploadQueue.getNumPendingUploads() == 0) {
					if (retryText == null) {
						retryText = getActivity().getString(R.string.upload_retry_banner_text);
					}
					
					// The format gets a grouped count and a plural suffix: 1234 failures give
					// "1,234" and "s", and 1 gives "1" and "".
					retryTextView.setText(String.format(retryText, 
						TopActionBannerFragment.numberFormat.format(remainingFailures), remainingFailures > 1 ? "s" : ""));

					if (!isRetryUploadsBannerShowing) {
						retryUploadsBanner.setVisibility(View.VISIBLE);	
						isRetryUploadsBannerShowing = true;
					}
				} else if (isRetryUploadsBannerShowing) {
					retryUploadsBanner.setVisibility(View.GONE);	
					isRetryUploadsBannerShowing = false;
				}
			} else {
				if (isRetryUploadsBannerShowing) {
					retryUploadsBanner.setVisibility(View.GONE);	
					isRetryUploadsBannerShowing = false;
				}
			}
			
			// The backup complete banner
			if (!uploadsInProgress && backupCompleteBannerEnabled && 
				BackgroundUploadService.hasBatchUploadCompleted(getActivity())) {			
				backupCompleteBanner.setVisibility(View.VISIBLE);
				// Want to fade out the backup complete banner 
				Animation fadeOutAnimation = new AlphaAnimation(1.0f,0.0f);
				fadeOutAnimation.setDuration(BACKUP_COMPLETE_FADE_OUT_DURATION);
				fadeOutAnimation.setStartOffset(BACKUP_COMPLETE_FADE_OUT_DELAY);
				fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						
					}			
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
	
					@Override
					public void onAnimationEnd(Animation animation) {
						// Without fillAfter, the alpha springs back when the animation ends, so
						// the view is hidden explicitly. The check skips this when detached.
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									backupCompleteBanner.setVisibility(View.GONE);
								}
							});
							
						}
					}
				});			
				backupCompleteBanner.setAnimation(fadeOutAnimation);
				BackgroundUploadService.restHasBatchUploadCompleted(getActivity());
			}
				
			// Enable backup banner
			// If the upload progress banner is shown (beginning of uploads), do not show the enable banner
			if (!isUploadProgressBannerShowing && !isStorageExceededBannerShowing && !isRetryUploadsBannerShowing && enableBackupBannerEnabled) {
				if (settingsPrefs == null) {
					settingsPrefs = SettingsPrefs.getInstance(getActivity());
				}	
				// Shown only while auto backup is off and the user has not dismissed it.
				if (settingsPrefs.getAutoBackup() || settingsPrefs.getAutoBackupDismissed()) {
					if (isEnableBackupBannerShowing) {
						enableBackupBanner.setVisibility(View.GONE);	
						isEnableBackupBannerShowing = false;
					}
				} else {
					if (!isEnableBackupBannerShowing) {
						enableBackupBanner.setVisibility(View.VISIBLE);	
						isEnableBackupBannerShowing = true;
					}
				}
			} else {
				if (isEnableBackupBannerShowing) {
					enableBackupBanner.setVisibility(View.GONE);	
					isEnableBackupBannerShowing = false;
				}
			}		
			
			// Print Promo banner
			// If any other banner is shown, do not show the print promo banner
			if (!isUploadProgressBannerShowing && !isStorageExceededBannerShowing && !isRetryUploadsBannerShowing && 
					!isEnableBackupBannerShowing && printPromoBannerEnabled) {
					if (settingsPrefs == null) {
						settingsPrefs = SettingsPrefs.getInstance(getActivity());
					}	
					// Once dismissed, through the X or by tapping the banner, this is never shown
					// again.
					if (settingsPrefs.getPrintPromoBannerDismissed()) {
						if (isPrintPromoBannerShowing) {
							printPromoBanner.setVisibility(View.GONE);	
							isPrintPromoBannerShowing = false;
						}
					} else {
						if (!isPrintPromoBannerShowing) {
							printPromoBanner.setVisibility(View.VISIBLE);	
							isPrintPromoBannerShowing = true;
						}
					}
				} else {
					if (isPrintPromoBannerShowing) {
						printPromoBanner.setVisibility(View.GONE);	
						isPrintPromoBannerShowing = false;
					}
				}
		}
	}
	
	/**
	 * Needs the fragment's view to sit in a RelativeLayout parent, because of the cast below. Adds
	 * the queue listener and an overlay ImageView, then shows the current state: paused message,
	 * ongoing upload, or nothing.
	 */
	private void enableUploadProgress() {
		// Add the queue listener so it updates the count of media
		UploadQueue.getInstance(getActivity()).addQueueListener(uploadQueueChangedListener);
		if (logger.isDebugEnabled()) {
			logger.debug("enableUploadProgress");
		}	
		// Make a image view that animates over the banner
		RelativeLayout root = (RelativeLayout) this.getView().getParent();
		uploadProgressAnimatingThumbnail = new ImageView(getActivity());
		// Using for width and height
		int heightWidth = (int) getActivity().getResources().getDimension(R.dimen.upload_progress_thumb_size);
		// Same padding on the top, bottom and sides
		int padding = (int) getActivity().getResources().getDimension(R.dimen.upload_progress_padding);
		
		// Take the square dimension and add 2*padding to keep a square
		heightWidth = heightWidth + (2*padding);
		
		// The animating thumbnail is aligned to the top of the top action banner in the parent layout
		RelativeLayout.LayoutParams animationThumbFrameLayoutParams = new RelativeLayout.LayoutParams(heightWidth, heightWidth);

		animationThumbFrameLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.top_action_banner_fragment);

		uploadProgressAnimatingThumbnail.setLayoutParams(animationThumbFrameLayoutParams);
		// Want to see the margins around the sides
		uploadProgressAnimatingThumbnail.setPadding(padding, padding, padding, padding);		
		// Starts invisible and is shown only while the success animation runs.
		uploadProgressAnimatingThumbnail.setVisibility(View.INVISIBLE);
		root.addView(uploadProgressAnimatingThumbnail, animationThumbFrameLayoutParams);
		
		LocalMediaItem currMediaItem = BackgroundUploadService.getCurrentUpload();
		
		ServiceStatus uploadServiceStatus = BackgroundUploadService.getCurrentServiceStatus(getActivity());
		// PAUSED_DUE_TO_ISSUE also contains STOPPED_STORAGE_LIMIT_EXCEEDED, which is handled by
		// the storage banner instead of a message.
		if (ServiceStatus.PAUSED_DUE_TO_ISSUE.contains(uploadServiceStatus)) {
			// We'll import the logic from the storage limit exceeded banner (see updateDisplayForSecondaryBanners)
			if (uploadServiceStatus == ServiceStatus.STOPPED_STORAGE_LIMIT_EXCEEDED) {
				updateDisplayForSecondaryBanners();
			} else {
				// Pausing / stopping the service will provide a special message for these states
				updateUploadServiceStatusMessage(uploadServiceStatus);
			}
		} else if (currMediaItem != null && 
				!currMediaItem.isFinishedUploading() &&
				(uploadProgressAlbumId == null || 
				uploadProgressAlbumId == currMediaItem.getAlbumIdToBeUploadedTo())) {
			// There is a upload ongoing and the banner is set to be shown
			// the upload progress album ID is the destination
			uploadsInProgress = true;
			showUploadProgress(Uri.parse(currMediaItem.getJavaURI().getPath()), currMediaItem.getMediaType(), 
					currMediaItem.getID(), false);
			// Only set the value on the upload progress bar here - do not animate (move forward)
			updateUploadProgress(Uri.parse(currMediaItem.getJavaURI().getPath()), currMediaItem.getMediaType(),
					currMediaItem.getBytesUploaded(), currMediaItem.getSize(), currMediaItem.getID());
			if (BackgroundUploadService.isCurrentUploadCancelPending()) {
				updateUploadProgressCancelPending();
			}
		} else {
			// Don't show the upload progress (nothing in the queue and no ongoing upload)
			hideUploadProgress();
		}
	}
	
	private void disableUploadProgress() {
		UploadQueue.getInstance(getActivity()).removeQueueListener(uploadQueueChangedListener);
		if (logger.isDebugEnabled()) {
			logger.debug("disableUploadProgress");
		}	
        // Need to be removing from the parent layout it was added to
        if (uploadProgressAnimatingThumbnail != null) {
			// Removal is posted to the view's queue so it runs after the current pass.
			final RelativeLayout rootLayout = (RelativeLayout) getView().getParent();
			getView().post(new Runnable() {
				@Override
				public void run() {
		      		// This assumes that nothing else is ever drawn in the root frame
					rootLayout.removeView(uploadProgressAnimatingThumbnail);
				}
			});
        }
             
        hideUploadProgress(); 
        updateDisplayForSecondaryBanners();
	}
	
	/**
	 * Missing long extras read as 0. A destination album of -1 means the upload has no album.
	 */
	private void handleUploadProgressBroadcast(Intent intent) {
		long destinationAlbumId = intent.getExtras().getLong("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_LONG_DESTINATION_ALBUM_ID");		
		long mediaStoreId = intent.getExtras().getLong("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_LONG_MEDIA_STORE_ID");
		// Uploads without a destination album are not shown when an album is set
		if (destinationAlbumId == -1 && uploadProgressAlbumId != null) {
			uploadProgressBanner.setVisibility(View.GONE);
			isUploadProgressBannerShowing = false;
		} else {
			ServiceStatus uploadServiceStatus = BackgroundUploadService.getCurrentServiceStatus(getActivity());
			
			// The storage exceeded banner is shown instead
			if (uploadServiceStatus == ServiceStatus.STOPPED_STORAGE_LIMIT_EXCEEDED) {
				uploadProgressBanner.setVisibility(View.GONE);
				isUploadProgressBannerShowing = false;
			} else {
				// If there is an album configured, confirm
				if (uploadProgressAlbumId != null && !uploadProgressAlbumId.equals(destinationAlbumId)) {
					uploadProgressBanner.setVisibility(View.GONE);
					isUploadProgressBannerShowing = false;
				} else {
					String action = intent.getAction();
					// Cancel and status-change broadcasts are handled before the media URI extra
					// is read, since only the other actions are parsed for it.
					if (action.equals("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_CANCEL_REQUESTED")) {
						updateUploadProgressCancelPending();
					} else if (action.equals("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SERVICE_STATUS_CHANGED")) {
						ServiceStatus currentServiceStatus = BackgroundUploadService.getCurrentServiceStatus(getActivity());
						if (currentServiceStatus == ServiceStatus.STOPPED_STORAGE_LIMIT_EXCEEDED) {
							// When a storage limit is exceeded the uploads must not be in progress
							// so set to false so the storage limit exceeded banner is shown
							uploadsInProgress = false;
						}
						// The pause message is only shown once uploads are not in progress.
						if (!uploadsInProgress) {
							if (currentServiceStatus == ServiceStatus.STOPPED_STORAGE_LIMIT_EXCEEDED) {
								updateDisplayForSecondaryBanners(); 
							} else {
								updateUploadServiceStatusMessage(currentServiceStatus);
							}
						}
					} else {
						Uri mediaUri = Uri.parse(intent.getExtras().getString("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI"));
						int mediaType = intent.getExtras().getInt("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_INT_MEDIA_TYPE");
						if (action.equals("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_STARTED")) {		
							uploadStarted(mediaUri, mediaType, mediaStoreId);
						} else if (action.equals("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_PROGRESS")) {
							long totalBytesSent = intent.getExtras().getLong("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES_SENT");
							long totalBytes = intent.getExtras().getLong("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES");
							updateUploadProgress(mediaUri, mediaType, totalBytesSent, totalBytes, mediaStoreId);
						} else if (action.equals("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SUCCESS")) {							
							uploadSuccess();
						} else if (action.equals("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_ERROR")){
							uploadError();
						}
					}
				}
			}
		}
		
	}
	
	private void hideUploadProgress() {
		if (isUploadProgressBannerShowing) {
			uploadProgressBanner.setVisibility(View.GONE);
			isUploadProgressBannerShowing = false;
		}
	}
	
	private void updateUploadServiceStatusMessage(ServiceStatus uploadServiceStatus) {
		if (ServiceStatus.PAUSED_DUE_TO_ISSUE.contains(uploadServiceStatus)) {	
			// The issues that warrant a message 
			switch (uploadServiceStatus) {
			case STOPPED_AWAITING_HEALTHY_BATTERY:
				uploadProgressErrorMessageTextView.setText(
					getActivity().getString(R.string.upload_progress_low_battery_error));
				break;
			case STOPPED_AWAITING_NETWORK:
				uploadProgressErrorMessageTextView.setText(
					getActivity().getString(R.string.upload_progress_no_network_error));
				break;
			case STOPPED_AWAITING_WIFI:
				uploadProgressErrorMessageTextView.setText(
					getActivity().getString(R.string.upload_progress_no_wifi_error));				
				break;
			case STOPPED_FULL_ALBUM:
				uploadProgressErrorMessageTextView.setText(
					getActivity().getString(R.string.upload_progress_album_full_error));
				break;
			default:
				break;
			}	
			uploadProgressErrorMessageTextView.setVisibility(View.VISIBLE);			
			
			// Show the thumbnail of the next upload
			LocalMediaItem localMediaItem = UploadQueue.getInstance(getActivity().getApplicationContext()).peekNextUpload();
			// May be null if there is no next upload
			if (localMediaItem != null) {
				showUploadProgress(Uri.parse(localMediaItem.getJavaURI().getPath()), localMediaItem.getMediaType(),
						localMediaItem.getID(), true);
			}
		} else {
			uploadProgressErrorMessageTextView.setVisibility(View.GONE);
		}
	}
	
	private void showUploadProgress(Uri mediaUri, int mediaType, long currentMediaId, boolean isPausedUpload) {
		if (getActivity() != null) {
			// The thumbnail is reloaded only when the media changes. Repeated progress messages
			// for the same URI only make sure the banner is visible.
			if (uploadProgressCurrentMediaUri == null || !uploadProgressCurrentMediaUri.equals(mediaUri)) {
				ImageView harEdge = (ImageView)uploadProgressBanner.findViewById(R.id.upload_progress_thumb);
				// Was set to a lower value when cancel is requested
				harEdge.setAlpha(255);
				
				if (uploadProgressThumbHeightWidth == -1) {
					uploadProgressThumbHeightWidth = DisplayUtils.getViewHeightPixels(getActivity().getApplicationContext(), harEdge);
				}
				Bitmap thumbnail = MediaUtils.getMediaThumbnail(getActivity().getApplicationContext(), mediaUri, 
						uploadProgressThumbHeightWidth, currentMediaId);
				
				harEdge.setImageBitmap(thumbnail);
		
				updateUploadProgressCount(isPausedUpload);
				
				uploadProgressCurrentMediaUri = mediaUri;
				
				// Once the image has been chosen for the upload progress, the progress will be non-zero
				// so it needs to be reset
				uploadProgressProgressBar.setProgress(0);				
				
				TextViewCustomFont videoTextView = (TextViewCustomFont)uploadProgressBanner.findViewById(R.id.upload_progress_video_text);

				// Media type 2 is video
				if (mediaType == MediaUtils.TYPE_VIDEO) {
					videoTextView.setVisibility(View.VISIBLE);
				} else {
					videoTextView.setVisibility(View.GONE);
				}
			}
			if (!isUploadProgressBannerShowing) {		
				uploadProgressBanner.setVisibility(View.VISIBLE);
				isUploadProgressBannerShowing = true;
			}
		}
	}
	
	/**
	 * The text gets two grouped numbers: with 3 popped, 10 queued and a paused upload, it shows
	 * "4" of "10". Auto backup and manual uploads use different templates.
	 */
	private void updateUploadProgressCount(boolean isPausedUpload) {
		UploadQueue uQ = UploadQueue.getInstance(getActivity().getApplicationContext());
		// Number of uploads taken from the queue in this job
		int completed = uQ.getJobTotalPopped();
		// A paused upload is counted as the current one
		if (isPausedUpload) {
			completed = completed + 1;
		}
		int total = uQ.getJobTotalQueued();
		
		// Initialize here in case were added after onCreate
		if (uploadProgressAutobackupText == null) {
			uploadProgressAutobackupText = getActivity().getString(R.string.upload_progress_auto_current_count);
		}
		if (uploadProgressManualText == null) {
			uploadProgressManualText = getActivity().getString(R.string.upload_progress_manual_current_count);
		}
		if (settingsPrefs == null) {
			settingsPrefs = SettingsPrefs.getInstance(getActivity());
		}	
		String currentCountText;
		if (settingsPrefs.getAutoBackup()) {
			currentCountText = String.format(uploadProgressAutobackupText,
					numberFormat.format(completed), numberFormat.format(total));	
		} else {
			currentCountText = String.format(uploadProgressManualText,
					numberFormat.format(completed), numberFormat.format(total));					
		}
		TextView uploadCurrentText = (TextView)uploadProgressBanner.findViewById(R.id.upload_progress_text);		
		uploadCurrentText.setText(currentCountText);
	}
	
	private void uploadStarted(Uri mediaUri, int mediaType, long currentMediaId) {
		uploadsInProgress = true;
		showUploadProgress(mediaUri, mediaType, currentMediaId, false);
		uploadProgressProgressBar.setProgress(0);
		uploadProgressErrorMessageTextView.setVisibility(View.GONE);
	}
	
	private void updateUploadProgress(Uri mediaUri, int mediaType, long totalTransferredBytes, long totalMediaBytes, long currentMediaId) {
		uploadsInProgress = true;
		showUploadProgress(mediaUri, mediaType, currentMediaId, false);			
		int progress = 0;
		// A zero total leaves the bar at 0. The product is taken in long to avoid overflow:
		// 2,500,000 of 10,000,000 bytes gives 25.
		if (totalMediaBytes > 0) {
			progress = (int)((100 * totalTransferredBytes) / totalMediaBytes);
		}
		uploadProgressProgressBar.setProgress(progress);
		uploadProgressErrorMessageTextView.setVisibility(View.GONE);
	}
	
	private void updateUploadProgressCancelPending() {
		if (getActivity() != null) {
			String statusMessage;
			// Show different messages for video (media type 2) versus a photo
			if (BackgroundUploadService.getCurrentUpload().getMediaType() == MediaUtils.TYPE_VIDEO) {
				statusMessage = getActivity().getString(R.string.upload_progress_video_upload_canceled);
			} else {
				statusMessage = getActivity().getString(R.string.upload_progress_image_upload_canceled);
			}
			uploadProgressErrorMessageTextView.setText(statusMessage);
			uploadProgressErrorMessageTextView.setVisibility(View.VISIBLE);
			uploadProgressBanner.findViewById(R.id.upload_progress_video_text).setVisibility(View.GONE);
			ImageView image = (ImageView)uploadProgressBanner.findViewById(R.id.upload_progress_thumb);
			// Dims the thumbnail to 102 of 255; showUploadProgress restores it to 255.
			image.setAlpha(102);
		}
	}
	
	/**
	 * The banner is hidden only when the service has finished; otherwise the status message
	 * explains the pause.
	 */
	private void uploadError() {
		uploadsInProgress = false;
		// There may be remaining uploads if the user tapped retry - check status
		ServiceStatus uploadServiceStatus = BackgroundUploadService.getCurrentServiceStatus(getActivity());
		if (uploadServiceStatus == ServiceStatus.STOPPED_UPLOADS_FINISHED) {
			// Hide the progress
			hideUploadProgress();
		} else {
			updateUploadServiceStatusMessage(uploadServiceStatus);
		}			
	}
	
	private void uploadSuccess() {
		uploadsInProgress = false;
		// When the banner is showing, the animation path refreshes the fragment. Otherwise it is
		// refreshed directly.
		if (isUploadProgressBannerShowing) {
			animateThumbnailSuccess();
		} else if (getActivity() instanceof BaseFragmentActivityWithAdActionBanner) {
			// The banner isn't showing, so refresh the displayed fragment here
			((BaseFragmentActivityWithAdActionBanner)getActivity()).refreshDisplayedFragment();
		}
		
		// There may be remaining uploads if the user scheduled another upload during the upload - check status
		ServiceStatus uploadServiceStatus = BackgroundUploadService.getCurrentServiceStatus(getActivity());
		// Review and feedback checks run only after the whole queue finishes.
		if (uploadServiceStatus == ServiceStatus.STOPPED_UPLOADS_FINISHED) {
			// Hide the progress
			hideUploadProgress();
			// Trigger the review and feedback logic on completion of all uploads
			FeedbackRatingDialogUtils.doCheckForReviewAndFeedback(getActivity());
		} else {
			updateUploadServiceStatusMessage(uploadServiceStatus);
		}		
	}
	
	/**
	 * Animates a separate ImageView, placed over the banner, that holds the thumbnail of the
	 * uploaded media, then refreshes the displayed fragment.
	 */
	private void animateThumbnailSuccess() {
		// With animation disabled, neither the animation nor the fragment refresh happens here.
		if (animationEnabledWhenUploadProgressEnabled) {
			
			final Animation successAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.auto_backup_image_anim);
			// Use the banner thumbnail's image for the animating image view
			final ImageView thumbImageView = (ImageView)uploadProgressBanner.findViewById(R.id.upload_progress_thumb);
			// The overlay shares the banner thumbnail's drawable rather than loading it again.
			uploadProgressAnimatingThumbnail.setImageDrawable(thumbImageView.getDrawable());
			
			successAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {	
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Hide the animating image once the animation is done
								if (uploadProgressAnimatingThumbnail != null) {
									uploadProgressAnimatingThumbnail.setVisibility(View.INVISIBLE);
								}	
							}
						});
					}
				}
			});
			
			// Runs at once when already on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The image was started invisible and needs to be shown
					if (uploadProgressAnimatingThumbnail != null) {
						uploadProgressAnimatingThumbnail.setVisibility(View.VISIBLE);
						// We will animate the transformation of the image
						uploadProgressAnimatingThumbnail.startAnimation(successAnimation);
					}		
				}
			});
			if (getActivity() instanceof BaseFragmentActivityWithAdActionBanner) {
				((BaseFragmentActivityWithAdActionBanner)getActivity()).refreshDisplayedFragment();
			}
		}
	}
}
