package com.bellazo.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.adapter.ShareAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.commons.util.StorageUtils;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.ShareUtils;
import com.bellazo.android.view.TextViewCustomFont;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.model.user.media.ClientUserMediaIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.media.MediaIdentifier;
import com.bellazo.api.client.util.MediaAssociation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Share picker for exactly one shareable: a media item, an album or a search term. Every branch
 * checks them in that order, so only the first non-null one is used.
 */
public class PbShareDialog extends DialogFragment implements AdapterView.OnItemClickListener{

	// Caching fetched image for API re-use
	public static final String MEDIA_SHARE_TEMP_DIR = "share_temp";
	// Logger Object
	private Logger logger = LoggerFactory.getLogger(PbShareDialog.class);	
	// Local variables
	private View selfView;
	// Object to synchronize around when
	// modifying images being fetched
	private static final Object LOCK_ISFETCHING = new Object() {};
	// The shareables for the share list adapter
	private Media shareMedia = null;
	private Album shareAlbum = null;
	private String shareSearchTerm = null;
	// Temporary File for holding websize image
	private File websizeImageTempFile = null;
	// Boolean for deciding to update media display
	// on another thread response
	private boolean fetchingMediaLinkCodes = false;
	// Boolean for deciding to update media display
	// on another thead response
	private boolean fetchingImage = false;	
	// Media fetching variables
	private ApiResponseListener<Media> fetchingMediaWithLinksListener;
	private UIHandlerApiResponseListener<Media> fetchingMediaWithLinksUIHandler;	
	// Album fetching variables
	private ApiResponseListener<Album> fetchingAlbumWithLinksListener;
	private UIHandlerApiResponseListener<Album> fetchingAlbumWithLinksUIHandler;
	// Image Temp File fetching variables
	private ApiResponseListener<File> fetchingImageListener;
	private UIHandlerApiResponseListener<File> fetchingImageUIHandler;
	
	// Share List Adapter
	ShareAdapter shareAdapter;
	
	
	/**
	 * Constructor
	 */
	public PbShareDialog() {
		// Retaining the instance keeps the shareable, the fetch flags and the temp file through a
		// configuration change. onCreateView then skips fetches that already finished.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.ShareDialog);
		shareMedia = null;
		shareAlbum = null;
		shareSearchTerm = null;
		websizeImageTempFile = null;
		fetchingMediaLinkCodes = false;
		fetchingImage = false;
		
		// Retain this fragment
	    setRetainInstance(true);		
	}
	
	
	/**
	 * Static Builder Methods
	 */
	public static PbShareDialog newInstance(Media theMedia) {
		// Each builder sets exactly one shareable. These fields are not put in the arguments
		// bundle, so they last only as long as this retained instance.
		PbShareDialog d = new PbShareDialog();
		d.shareMedia = theMedia;
		return d;
	}
	public static PbShareDialog newInstance(Album theAlbum) {
		PbShareDialog d = new PbShareDialog();
		d.shareAlbum = theAlbum;
		return d;
	}
	public static PbShareDialog newInstance(String searchTerm) {
		PbShareDialog d = new PbShareDialog();
		d.shareSearchTerm = searchTerm;
		return d;
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		selfView = inflater.inflate(R.layout.share_dialog, null);
						
		// Link codes are fetched only when the media lacks them. A temp image is fetched only for
		// types 1 and 3; for other types the file stays null and is passed on as null.
		if(shareMedia != null) {
			if(shareMedia.getLinkcodes() == null) {
				fetchMediaWithLinkCodes(getActivity());
			}
			int mediaType = MediaUtils.determineMediaType(shareMedia);
			if(websizeImageTempFile==null && (mediaType==MediaUtils.TYPE_IMAGE || mediaType==MediaUtils.TYPE_GIF)) {
				fetchWebSize(getActivity());
			}
		} else if (shareAlbum != null && shareAlbum.getLinkcodes()==null) {
			fetchAlbumWithLinkCodes(getActivity());					
		}
		
		// If any fetch is pending, the listener that finishes last fills the display. The album
		// fetch sets no flag, so an album is shown at once and shown again when its response
		// arrives.
		if(!fetchingMediaLinkCodes && !fetchingImage) {
			// We finished fetching all the resources we need,
			// update the adapter and view
			updateDialogDisplayWithResults(getActivity());
		} 
		
		// Return the view
		return selfView;
	}
	
	
	@Override
	 public void onDestroyView() {
		// With a retained instance, the dismiss message would fire when the view is torn down on a
		// configuration change and close the fragment. Clearing it keeps the dialog open across
		// the change.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
	    super.onDestroyView();
	}
		
	
	/**
	 * Method that launches when enough resources are loaded
	 * to display the shareable
	 */
	private void updateDialogDisplayWithResults(Context context) {
		// Nothing to fill once the dialog is detached from its activity
		if(context == null) {
			return;
		}
		updateShareDialogTitle(context); // Fill share title
		updateShareListAdapter(context); // Fill share options		
	} // End of updateDisplayWithResults
	

	/**
	 * Updates the share dialog title with the shareable's information
	 */
	private void updateShareDialogTitle(Context context) {
		// Stays empty if no shareable is set.
		String title = "";
		if(shareMedia != null) {
			String mediaName;
			// Falls back to the last path segment of the file URL: ".../a/photo.jpg" gives
			// "photo.jpg". A URL with no slash gives index -1 + 1 = 0, so the whole URL is used.
			if(shareMedia.getTitle()==null || shareMedia.getTitle().equals("")){ 
				// If for some reason getTitle() returns null,
				// just use tail of fileUrl										
				mediaName = shareMedia.getFileUrl().substring(shareMedia.getFileUrl().lastIndexOf("/") + 1);
			} else {
				mediaName = shareMedia.getTitle();
			}
			// Media type 2 is video
			if(MediaUtils.determineMediaType(shareMedia) == 2) {
				title = context.getString(R.string.media_detail_share_dialog_title_start_video) + mediaName + context.getString(R.string.media_detail_share_dialog_title_end);
			} else {
				title = context.getString(R.string.media_detail_share_dialog_title_start) + mediaName + context.getString(R.string.media_detail_share_dialog_title_end);
			}
		} else if (shareAlbum != null) {									
			String albumName = shareAlbum.getTitle();
			// An untitled album is shown under the root album title.
			if(albumName == null || albumName.equals("")){ 
				albumName = context.getString(R.string.library_root_album_title);
			} 
			title = context.getString(R.string.media_detail_share_dialog_title_start_album) + albumName + context.getString(R.string.media_detail_share_dialog_title_end);
		} else if (shareSearchTerm!=null) {
			String format = context.getString(R.string.media_detail_share_dialog_title_search);
			// The format string receives the search term as its only argument.
			title = String.format(format, shareSearchTerm);
		}				
		// Fill dialog title
		TextViewCustomFont titleView = (TextViewCustomFont)selfView.findViewById(R.id.detail_share_dialog_title);
		titleView.setText(title);
		
	}

	/**
	 * Updates the share list view adapter with the shareable's
	 * possible share options
	 */
	private void updateShareListAdapter(Context context) {
		
		// Collect the share options and create the adapter
		List<ResolveInfo> shareOptions = null;
		if(shareMedia != null) {
			shareOptions = ShareUtils.getMediaShareOptionsSorted(context, shareMedia, websizeImageTempFile);
		} else if (shareAlbum != null) {
			shareOptions = ShareUtils.getAlbumShareOptionsSorted(context, shareAlbum);		
		} else if (shareSearchTerm !=null) {
			shareOptions = ShareUtils.getSearchTermShareOptionsSorted(context, shareSearchTerm);
		}
		
		// Swaps the loading panel for the options list once results are available.
		selfView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
		selfView.findViewById(R.id.share_options_layout).setVisibility(View.VISIBLE);			
		
		shareAdapter = new ShareAdapter(getActivity().getPackageManager(), shareOptions, getActivity());
		ListView optionsList = (ListView)selfView.findViewById(R.id.detail_share_dialog_list);		
		optionsList.setAdapter(shareAdapter);								
		optionsList.setOnItemClickListener(this);
	}

	
	/**
	 * Click each share option item to track which app
	 * user shared to in analytics and launch the proper
	 * share intent
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Get current Activity		
		Activity currentActivity = getActivity();		
		// After detach the click is ignored and the dialog stays open.
		if(currentActivity != null) {
			ResolveInfo chosenResolveInfo = shareAdapter.getItem(position);
			Tracker tracker = ((PbApplication)currentActivity.getApplication()).getGaTracker();
			if(shareMedia != null) {
				ShareUtils.launchSingleMediaShareIntentAndTrack(currentActivity, tracker, chosenResolveInfo, shareMedia, websizeImageTempFile);
			} else if (shareAlbum != null) {
				ShareUtils.launchAlbumShareIntentAndTrack(currentActivity, tracker, chosenResolveInfo, shareAlbum);				
			} else if (shareSearchTerm != null) {
				ShareUtils.launchSearchTermShareIntentAndTrack(currentActivity, tracker, chosenResolveInfo, shareSearchTerm);
			}
			// Closes the picker once the share intent has been launched.
			dismiss();
		}
	} // End of onItemClick()
	

	/**
	 * Deletes the temporary cached images from this activity
	 */
	public static void clearTempImgDir(Context context) {				
		// Deletes only the direct entries. File.delete fails on non-empty subdirectories, and its
		// results are ignored. listFiles returns null if the directory is missing.
		File tempImgDir = StorageUtils.getDiskCacheDir(context, MEDIA_SHARE_TEMP_DIR);
		if(tempImgDir!=null) {
			File[] tempFiles = tempImgDir.listFiles();
			if(tempFiles!=null){
				for(File file:tempFiles){
					file.delete();
				}
			}
		}
	}
	

	/**
	 * Asynchronously fetches the media with link codes
	 */
	private void fetchMediaWithLinkCodes(Activity activity) {
		if(activity!=null) {
			if(logger.isDebugEnabled()) {
				logger.debug("Fetching Media With Link codes, fetching in progress set to true");
			}
			// Set before the request is sent, so the check in onCreateView sees it as pending.
			// Only a successful response clears it. After a failure it stays true until a retry
			// succeeds.
			fetchingMediaLinkCodes = true;
			// Sets listener and handler for response
			fetchingMediaWithLinksListener = new ApiResponseListener<Media>(){

				@Override
				public void onApiResponse(ApiResponse<Media> apiResponse) {
					// Update our shareable
					if(apiResponse.success()){
						// Both fetch listeners clear their own flag and read the other one under
						// this lock, so only the second one to finish refreshes the display.
						synchronized(LOCK_ISFETCHING) {
							// We successfully fetched the new media, 
							// set our new media
							fetchingMediaLinkCodes = false;
							if(logger.isDebugEnabled()) {
								logger.debug("Received response for media with link codes, fetching in progress set to false");
							}							
							// The returned media replaces the original, so later shares use its
							// link codes.
							shareMedia = apiResponse.getData();
							if(!fetchingImage) {
								// We're no longer waiting on an image, update view
								if(logger.isDebugEnabled()) {
									logger.debug("Not waiting for an image fetch, update share list adapter now");
								}
								updateDialogDisplayWithResults(getActivity());
							} else {
								if(logger.isDebugEnabled()) {
									logger.debug("Waiting for fetching image");
								}								
							}
						}
					} else {
						// onApiResponse failure						
						if (apiResponse.getApiException() instanceof MaintenanceException) {
							// Case 1: maintenance code returned by api
							dismiss();
							DialogUtils.showError(getActivity(), R.string.maintenance_mode_title, apiResponse.getApiException().getUserMessage()); 						
						} else {
							// Case 2: generic display connection error 
							AlertDialog loadFailedParentAlert = new AlertDialog.Builder(getActivity()).create();
							loadFailedParentAlert.setMessage(getString(R.string.media_detail_error_info));						
							// Not cancelable, so the user must pick retry or cancel. Otherwise the
							// picker would be left waiting on a fetch that will never finish.
							loadFailedParentAlert.setCancelable(false);
							loadFailedParentAlert.setButton(AlertDialog.BUTTON_POSITIVE,
									getString(R.string.dialog_retry),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Reattempt display media
											fetchMediaWithLinkCodes(getActivity());
										}
									});
							
							loadFailedParentAlert.setButton(AlertDialog.BUTTON_NEGATIVE,
									getString(R.string.dialog_cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Closes the error alert and then the share dialog
											// itself.
											dialog.dismiss();
											dismiss();
										}
									});
							loadFailedParentAlert.show();
						}
					}
				}

				@Override
				public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
					return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
				}				
			};
			
			// Create new UI handler for this response listener
			fetchingMediaWithLinksUIHandler = new UIHandlerApiResponseListener<Media>(activity, fetchingMediaWithLinksListener);
			
			// Creates Media Identifier
			List<MediaAssociation> mediaAssociations = new ArrayList<MediaAssociation>();
			// Only link codes are requested with the media.
			mediaAssociations.add(MediaAssociation.LINKCODES);
			MediaIdentifier identifier = new ClientUserMediaIdentifier(shareMedia.getId(),
					new ClientUserIdentifier(shareMedia.getOwnerId()),
					new ClientUserAlbumIdentifier(shareMedia.getAlbumId()));
			
			// A signed-in user fetches through their own media. Without a user, the anonymous
			// search lookup is used.
			if(((PbApplication) getActivity().getApplication()).getSignedInUser() != null ){
				// We have a valid user, fetch by my user
				PbMediaService.fetchUserMedia(activity, identifier, mediaAssociations, fetchingMediaWithLinksUIHandler);
			} else {
				// No user, must go forth with anonymous request
				PbMediaService.fetchSearchMedia(activity, identifier, mediaAssociations,  fetchingMediaWithLinksUIHandler);
			}
		} else {
			if(logger.isDebugEnabled()) {
				logger.debug("Attempting to call fetchMediaWithLinkCodes with null Activity");
			}			
		}
	} // End of fetchMediaWithLinkCodes()
	
	
	/**
	 * Asynchronously fetches the album with link codes
	 */
	private void fetchAlbumWithLinkCodes(Activity activity) {
		// Unlike the media and image fetches, this path sets no pending flag and takes no lock.
		if(activity!=null) {
			// Sets listener and handler for response
			fetchingAlbumWithLinksListener = new ApiResponseListener<Album>(){

				@Override
				public void onApiResponse(ApiResponse<Album> apiResponse) {
					// Update our shareable
					if(apiResponse.success()){
						// We successfully fetched the new album, 
						// set our new album and update display
						shareAlbum = apiResponse.getData();	
						updateDialogDisplayWithResults(getActivity());
					} else {
						// onApiResponse failure						
						if (apiResponse.getApiException() instanceof MaintenanceException) {
							// Case 1: maintenance code returned by api
							dismiss();
							DialogUtils.showError(getActivity(), R.string.maintenance_mode_title, apiResponse.getApiException().getUserMessage()); 						
						} else {
							// Case 2: generic display connection error 
							AlertDialog loadFailedParentAlert = new AlertDialog.Builder(getActivity()).create();
							loadFailedParentAlert.setMessage(getString(R.string.album_media_fetch_album_info_error));						
							loadFailedParentAlert.setCancelable(false);
							loadFailedParentAlert.setButton(AlertDialog.BUTTON_POSITIVE,
									getString(R.string.dialog_retry),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Reattempt fetching the album
											fetchAlbumWithLinkCodes(getActivity());
										}
									});
							
							loadFailedParentAlert.setButton(AlertDialog.BUTTON_NEGATIVE,
									getString(R.string.dialog_cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											dismiss();
										}
									});
							loadFailedParentAlert.show();
						}
					}
				}

				@Override
				public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
					return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
				}				
			};
			
			// Create new UI handler for this response listener
			fetchingAlbumWithLinksUIHandler = new UIHandlerApiResponseListener<Album>(activity, fetchingAlbumWithLinksListener);
			
			// Creates Album Identifier
			AlbumIdentifier identifier = new ClientUserAlbumIdentifier(shareAlbum.getId(),
					new ClientUserIdentifier(shareAlbum.getOwnerId()));
			PbAlbumService.fetchAlbumByIdentifier(activity, identifier, false, true, fetchingAlbumWithLinksUIHandler);
		} else {
			if(logger.isDebugEnabled()) {
				logger.debug("Attempting to call fetchAlbumWithLinkCodes with null Activity");
			}			
		}
	}
	
	
	/**
	 * Asynchronously fetches the image from the media object
	 */
	private void fetchWebSize(Activity activity) {
		if(activity!=null) {		
			if(logger.isDebugEnabled()) {
				logger.debug("Fetching Image, fetching in progress set to true");
			}			
			// Set fetching image to true;
			fetchingImage = true;
			// Sets listener and handler for response
			fetchingImageListener = new ApiResponseListener<File>(){
				
				@Override
				public void onApiResponse(ApiResponse<File> apiResponse) {
					// Update our shareable
					if(apiResponse.success()){
						synchronized(LOCK_ISFETCHING) {
							// Same hand-off as the media listener: whichever fetch finishes second
							// updates the display.
							fetchingImage = false;
							if(logger.isDebugEnabled()) {
								logger.debug("Fetched Image successfully, fetching in progress set to false");
							}							
							websizeImageTempFile = apiResponse.getData();
							if(!fetchingMediaLinkCodes) {
								if(logger.isDebugEnabled()) {
									logger.debug("Not waiting for a media links fetch, update share list adapter now"); 
								}								
								updateDialogDisplayWithResults(getActivity());							
							} else {
								if(logger.isDebugEnabled()) {
									logger.debug("Waiting for media links fetch");
								}								
							}
						}
					} else {
						// onApiResponse failure						
						if (apiResponse.getApiException() instanceof MaintenanceException) {
							// Case 1: maintenance code returned by api
							dismiss();
							DialogUtils.showError(getActivity(), R.string.maintenance_mode_title, apiResponse.getApiException().getUserMessage()); 						
						} else {
							// Case 2: generic display connection error 
							AlertDialog loadFailedParentAlert = new AlertDialog.Builder(getActivity()).create();
							loadFailedParentAlert.setMessage(getString(R.string.media_detail_error_info));						
							loadFailedParentAlert.setCancelable(false);
							loadFailedParentAlert.setButton(AlertDialog.BUTTON_POSITIVE,
									getString(R.string.dialog_retry),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Reattempt fetching the image
											fetchWebSize(getActivity());
										}
									});
							
							loadFailedParentAlert.setButton(AlertDialog.BUTTON_NEGATIVE,
									getString(R.string.dialog_cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											dismiss();
										}
									});
							loadFailedParentAlert.show();
						}
					}
				}

				@Override
				public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
					return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
				}				
			};
			
			// Creates UI response handler
			fetchingImageUIHandler = new UIHandlerApiResponseListener<File>(activity, fetchingImageListener);
			
			// Fetches the file for our media
			PbImageVideoService.fetchTempFileForImage(activity, shareMedia, MEDIA_SHARE_TEMP_DIR, fetchingImageUIHandler);
		} else {
			if(logger.isDebugEnabled()) {
				logger.debug("Attempting to call fetchWebSize with null Activity");
			}	
		}
	} // End of fetchWebSize()
	
	
}
