/*
 * Singleton that stores per-user app settings, one-time UI flags and usage counters in the private
 * SharedPreferences file "SettingsPrefs", while forwarding every upload-related setting (auto
 * backup, Wi-Fi only, keep organized, location stripping, upload folder id) to UploadSettings.
 * Boolean and long flags are read with a fixed default and written through an Editor committed at
 * once, and counters are read, increased and written back. Turning on auto backup or
 * keep-organized starts createDefaultUploadsFolder, which runs on its own thread: it fetches the
 * user's albums, looks for a "Mobile Uploads" child of the first album and stores its id, or else
 * creates that album and fetches again. shouldSolicitReview combines three stored counters and
 * flags into one decision.
 */
package com.bellazo.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.appboy.Appboy;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.upload.UploadSettings;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.util.ArrayList;
import java.util.List;

public class SettingsPrefs {
	/**
	 * Created lazily by getInstance and never reset, so the Context from the first call decides
	 * which preferences file and UploadSettings every later caller shares.
	 */
	private static SettingsPrefs instance = null;
	
	/********************************************************************/
	/************************** OBJECT STATIC ***************************/
	public static final String DEFAULT_UPLOAD_ALBUM = "Mobile Uploads";
	/***********************************************************************/
	/************************* OBJECT VARIABLES ****************************/
	private SharedPreferences sharedPreferences;
	/**
	 * Holds the upload settings. Getters and setters here that touch upload behaviour only forward
	 * to it, and some invert the value on the way.
	 */
	private UploadSettings uploadSettings;
	/**
	 * Both listeners are fields, not locals, because each one refers to the other: the list
	 * listener passes createAlbumResponseListener to the create call, and the create listener
	 * passes this one to the follow-up fetch. Each call to createDefaultUploadsFolder assigns both
	 * fields again.
	 */
	private ApiResponseListener<List<Album>> albumListResponseListener;
	private ApiResponseListener<Album> createAlbumResponseListener;
	/***********************************************************************/
	/**************************** PREF KEYS ********************************/
	public static final String SETTINGS_PREFS_NOTIFICATIONS_PRINT_DEALS = "notificationPrintDeals";
	public static final String SETTINGS_PREFS_NOTIFICATIONS_FEATURES = "notificationFeatures";
	public static final String SETTINGS_PREFS_NOTIFICATIONS_TIPS = "notificationTips";
	/**
	 * These strings are the stored key names. Renaming one makes the value saved under the old
	 * name unreachable, and its getter falls back to the default.
	 */
	private static final String SETTINGS_PREFS_AUTO_BACKUP_DISMISSED = "AutoBackupDismissed";
	private static final String SETTINGS_PREFS_PRINT_PROMO_CANVAS_WRAPS_BANNER_DISMISSED = "PrintPromoCanvasWrapsBannerDismissed";
	private static final String SETTINGS_PREFS_AUTO_BACKUP_COMPLETED = "AutoBackupCompleted";
	private static final String SETTINGS_PREFS_FIRST_SIGNIN = "FirstSignIn";
	private static final String SETTINGS_PREFS_GIF_MAKER_FIRST_UX_DISPLAYED = "GifMakerFirstUXDisplayed";
	private static final String SETTINGS_PREFS_FIRST_UX_PAGER_DISPLAYED = "FirstUXPagerDisplayed";
	private static final String SETTINGS_PREFS_SHOW_ALBUM_TUTORIAL = "ShowAlbumTutorial";
	private static final String SETTINGS_PREFS_FIRST_GIF_CREATER = "FirstGifCreater";
	private static final String SETTINGS_PREFS_GIF_CREATION_COUNT = "GifCreationCount";
	private static final String SETTINGS_PREFS_SHARE_CREATED_GIFS = "shareCreatedGifs";
	private static final String SETTINGS_PREFS_GIFMAKER_HOME_DISPLAY_POPULAR = "gifmakerHomeDisplayPopular";
	private static final String SETTINGS_PREFS_CREATED_GIFS_UPLOAD_ALBUM_PUBLIC = "createdGifsUploadAlbumPublic";
	private static final String SETTINGS_PREFS_GIF_MAKER_INTRO_DIALOG_DISMISS_COUNT = "gifMakerIntroDialogDismissCount";
	private static final String SETTINGS_PREFS_GIF_MAKER_INTRO_DIALOG_LAST_DISPLAY_MILLIS = "gifMakerIntroDialoAppLastOpenMillis";
	private static final String SETTINGS_PREFS_GIF_MAKER_SHOW_NEW = "gifMakerShowNew";
	
	private static final String SETTINGS_PREFS_FACEBOOK = "Facebook";
	private static final String SETTINGS_PREFS_PRINT_SHOP_FIRST_UX_DISPLAYED = "PrintShopFirstUXDisplayed";
	
	private static final String SETTINGS_PREFS_NUM_PHOTO_EDITS_COMPLETED = "PhotoEditsCompleted";
	
	private static final String SETTINGS_PREFS_PRINT_SHOP_SHOW_NEW = "printShopShowNew";
	
	private static final String SETTINGS_PREFS_REVIEW_SOLICITATION_COUNT = "CountOfReviewSolicitations";
	/**************************** PREF KEYS end **********************************/
	/****************** SYNCHRONIZED METHODS FOR SINGLETON ***********************/
	private static final Object LOCK_GETINSTANCE = new Object() {};
	
	/**
	 * Every call takes the private lock, so two threads racing on the first call still build only
	 * one instance.
	 */
	public static SettingsPrefs getInstance(Context context) {
		synchronized(LOCK_GETINSTANCE) {
			if (instance == null) {
				instance = new SettingsPrefs(context);
			}
			return instance;
		}
	}
	
	/************************************************************************/
	/****************************** CONSTRUCTOR *****************************/
	private SettingsPrefs(Context context) {
		// Every key declared in this class is stored in this private file. Upload settings live in
		// UploadSettings instead.
		sharedPreferences = context.getSharedPreferences("SettingsPrefs", Context.MODE_PRIVATE);
		uploadSettings = UploadSettings.getInstance(context);
	}
	/**
	 * Works for any int key. A missing key reads as 0, so the first increment stores 1. The read
	 * and the write are separate steps.
	 */
	private void incrementPreferenceCount(String preferenceKey) {
		int count = sharedPreferences.getInt(preferenceKey, 0);
		Editor editor = sharedPreferences.edit();
		count= count +1 ;
		editor.putInt(preferenceKey, count);
		// commit writes to disk before it returns, so the new count is stored by the time the
		// caller goes on.
		editor.commit();
	}
	/************************************************************************/
	/******************************* METHOD(s) ******************************/
	public boolean getAutoBackup() {
		return uploadSettings.getAutoBackup();
	}
	public void setAutoBackup(final boolean enabled, final Context context) {
		// Without this argument, engageService is passed as true.
		setAutoBackup(enabled, context, true);
	}
	public void setAutoBackup(final boolean enabled, final Context context, final boolean engageService) {
		
		// The folder is only looked for or created when backup is turned on and keep-organized is
		// already on. The call starts a thread and returns at once, so the upload folder id may
		// not be stored yet when the next line runs.
		if (enabled && getKeepPhotosOrganized()) {
			//check to see if we have a "Mobile Uploads" folder, if not create it.
			createDefaultUploadsFolder(context);
		}
			
		uploadSettings.setAutoBackup(enabled, context, engageService);
		
		// Copies the new value, on as well as off, to the custom attribute "mobile_autobackup" of
		// the current Appboy user.
		Appboy.getInstance(context).getCurrentUser().setCustomUserAttribute(
				"mobile_autobackup", enabled);
	}
	
	public boolean getFacebook() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_FACEBOOK, false);
	}
	public void setFacebook(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_FACEBOOK, enabled);
		editor.commit();
	}
	
	public boolean getWifiOnly() {
		return uploadSettings.getWifiOnly();
	}
	public void setWifiOnly(Context context, boolean enabled) {
		uploadSettings.setWifiOnly(context, enabled);
	}
	
	public boolean getNotificationsForPrintDeals() {
		// If the user never set any of these three notification keys, they read as true, so
		// notifications start out on.
		return sharedPreferences.getBoolean(SETTINGS_PREFS_NOTIFICATIONS_PRINT_DEALS, true);
	}
	public void setNotificationsForPrintDeals(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_NOTIFICATIONS_PRINT_DEALS, enabled);
		editor.commit();
	}
	public boolean getNotificationsForFeatures() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_NOTIFICATIONS_FEATURES, true);
	}
	public void setNotificationsForFeatures(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_NOTIFICATIONS_FEATURES, enabled);
		editor.commit();
	}
	public boolean getNotificationsForTipsAndHelp() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_NOTIFICATIONS_TIPS, true);
	}
	public void setNotificationsForTipsAndHelp(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_NOTIFICATIONS_TIPS, enabled);
		editor.commit();
	}
	
	public boolean getKeepPhotosOrganized() {
		return uploadSettings.getKeepPhotosOrganized();
	}
	public void setKeepPhotosOrganized(Context context, boolean enabled) {
		// The setting is stored before the folder is looked up. Turning it off creates nothing and
		// leaves the stored upload folder id as it was.
		uploadSettings.setKeepPhotosOrganized(enabled, context);
		
		if (enabled) {
			createDefaultUploadsFolder(context);
		}
	}
	
	public boolean getUploadLocationData() {
		// UploadSettings keeps the opposite meaning. With stripping set to true, this returns
		// false, and the setter below inverts its argument the same way.
		return !uploadSettings.getStripLocationData();
	}
	public void setUploadLocationData(boolean enabled) {
		uploadSettings.setStripLocationData(!enabled);
	}
	
	public long getUploadFolderId() {
		return uploadSettings.getUploadFolderId();
	}
	public void setUploadFolderId(long folderId, Context context) {
		uploadSettings.setUploadFolderId(folderId, context);
	}
	
	public boolean getAutoBackupDismissed() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_AUTO_BACKUP_DISMISSED, false);
	}
	public void setAutoBackupDismissed(boolean dismissed) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_AUTO_BACKUP_DISMISSED, dismissed);
		editor.commit();
	}
	
	public boolean getPrintPromoBannerDismissed() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_PRINT_PROMO_CANVAS_WRAPS_BANNER_DISMISSED, false);
	}
	public void setPrintPromoBannerDismissed(boolean dismissed) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_PRINT_PROMO_CANVAS_WRAPS_BANNER_DISMISSED, dismissed);
		editor.commit();
	}
	
	public boolean getFirstSignin() {
		// Reads as true until setFirstSignin(false) is stored.
		return sharedPreferences.getBoolean(SETTINGS_PREFS_FIRST_SIGNIN, true);
	}

	public void setFirstSignin(boolean firstSignin) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_FIRST_SIGNIN, firstSignin);
		editor.commit();
	}
	public boolean getFirstUXPagerDisplayed() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_FIRST_UX_PAGER_DISPLAYED, false);
	}

	public void setFirstUXPagerDisplayed(boolean firstUXPagerDisplayed) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_FIRST_UX_PAGER_DISPLAYED, firstUXPagerDisplayed);
		editor.commit();
	}
	public void setShowAlbumSelectTutorial(boolean show) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_SHOW_ALBUM_TUTORIAL, show);
		editor.commit();
	}
	public boolean getShowAlbumSelectTutorial() {
		// Reads as true until it is explicitly stored as false.
		return sharedPreferences.getBoolean(SETTINGS_PREFS_SHOW_ALBUM_TUTORIAL, true);
	}

	public void setPrintShopShowNew(boolean show) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_PRINT_SHOP_SHOW_NEW, show);
		editor.commit();
	}
	
	public boolean getPrintShopShowNew() {
		// The two "show new" flags also read as true until set false.
		return sharedPreferences.getBoolean(SETTINGS_PREFS_PRINT_SHOP_SHOW_NEW, true);
	}

	public void setGIFMakerShowNew(boolean show) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_GIF_MAKER_SHOW_NEW, show);
		editor.commit();
	}
	
	public boolean getGIFMakerShowNew() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_GIF_MAKER_SHOW_NEW, true);
	}

	public boolean getSettingsPrefsFirstGifMaker() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_FIRST_GIF_CREATER, true);
	}
	public void setSettingsPrefsFirstGifMaker(boolean firstGifMaker) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_FIRST_GIF_CREATER, firstGifMaker);
		editor.commit();
	}
	public void incrementGifsCreatedCount() {
		
		incrementPreferenceCount(SETTINGS_PREFS_GIF_CREATION_COUNT);
	}
	public int getGifsCreatedCount() {
		return sharedPreferences.getInt(SETTINGS_PREFS_GIF_CREATION_COUNT, 0);
	}
	public void setShareCreatedGifs(boolean shareCreatedGifs) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_SHARE_CREATED_GIFS, shareCreatedGifs);
		editor.commit();
	}
	public boolean getGifMakerFirstUXDisplayed() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_GIF_MAKER_FIRST_UX_DISPLAYED, false);
	}

	/**
	 * Takes a boxed Boolean so that null can mean "clear". Removing the key makes the getter above
	 * return its default, false, again.
	 */
	public void setGifMakerFirstUXDisplayed(Boolean gifMakerFirstUXDisplayed) {
		Editor editor = sharedPreferences.edit();
		
		if(gifMakerFirstUXDisplayed != null) {
			editor.putBoolean(SETTINGS_PREFS_GIF_MAKER_FIRST_UX_DISPLAYED, gifMakerFirstUXDisplayed);
		}
		else {
			editor.remove(SETTINGS_PREFS_GIF_MAKER_FIRST_UX_DISPLAYED);
		}
		editor.commit();
	}
	public void incrementGIFMakerIntroDialogDismissCount() {
		Editor editor = sharedPreferences.edit();
		// Uses the same read, add one, write steps as incrementPreferenceCount, but reads through
		// the getter, so a missing key again yields 1.
		editor.putInt(SETTINGS_PREFS_GIF_MAKER_INTRO_DIALOG_DISMISS_COUNT, getGIFMakerIntroDialogDismissCount()+1);
		editor.commit();
	}

	public int getGIFMakerIntroDialogDismissCount() {
		return sharedPreferences.getInt(SETTINGS_PREFS_GIF_MAKER_INTRO_DIALOG_DISMISS_COUNT, 0);
	}

	public void setGIFMakerIntroDialogLastDisplayMillis(long gIFMakerIntroDialogLastDisplayMillis) {
		Editor editor = sharedPreferences.edit();
		editor.putLong(SETTINGS_PREFS_GIF_MAKER_INTRO_DIALOG_LAST_DISPLAY_MILLIS, gIFMakerIntroDialogLastDisplayMillis);
		editor.commit();
	}

	public long getGIFMakerIntroDialogLastDisplayMillis() {
		// Returns 0 when no display time was ever stored.
		return sharedPreferences.getLong(SETTINGS_PREFS_GIF_MAKER_INTRO_DIALOG_LAST_DISPLAY_MILLIS,0);
	}
	public boolean getPrintShopFirstUXDisplayed() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_PRINT_SHOP_FIRST_UX_DISPLAYED, false);
	}
	/**
	 * Only ever writes true. Nothing in this class sets it back to false.
	 */
	public void setPrintShopFirstUXDisplayed() {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_PRINT_SHOP_FIRST_UX_DISPLAYED, true);
		editor.commit();
	}
	public boolean getShareCreatedGifs() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_SHARE_CREATED_GIFS, true);
	}
	public void setCreatedGifsUploadAlbumPublic(boolean createdGifsUploadAlbumPublic) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_CREATED_GIFS_UPLOAD_ALBUM_PUBLIC, createdGifsUploadAlbumPublic);
		editor.commit();
	}
	public boolean getCreatedGifsUploadAlbumPublic() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_CREATED_GIFS_UPLOAD_ALBUM_PUBLIC, true);
	}
	public void setGifMakerHomeDisplayPopular(boolean gifmakerHomeDisplayPopular) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_GIFMAKER_HOME_DISPLAY_POPULAR, gifmakerHomeDisplayPopular);
		editor.commit();
	}
	public boolean getGifMakerHomeDisplayPopular() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_GIFMAKER_HOME_DISPLAY_POPULAR, true);
	}
	/**
	 * Also one-way: it writes true under the auto backup completed key, and nothing here clears
	 * it.
	 */
	public void setAutoUploadCompleted() {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTINGS_PREFS_AUTO_BACKUP_COMPLETED, true);
		editor.commit();
		
	}
	public boolean isAutoUploadCompleted() {
		return sharedPreferences.getBoolean(SETTINGS_PREFS_AUTO_BACKUP_COMPLETED, false);
	}
	public void incrementPhotoEditCompletedCount() {
		incrementPreferenceCount(SETTINGS_PREFS_NUM_PHOTO_EDITS_COMPLETED);
		
	}
	public int getPhotoEditCompletedCount() {
		
		return sharedPreferences.getInt(SETTINGS_PREFS_NUM_PHOTO_EDITS_COMPLETED, 0);
	}
	
	/**
	 * Returns true only while no review was ever solicited, and at least one of these holds:
	 * exactly 2 photo edits, exactly 2 GIFs made, or auto upload completed. For example, 2 edits
	 * with a count of 0 gives true, but 3 edits and 1 GIF with no upload gives false. After
	 * incrementReviewSolicitedCount runs once, it always gives false.
	 */
	public boolean shouldSolicitReview() {
		
		int reviewSolicitationCount = sharedPreferences.getInt(SETTINGS_PREFS_REVIEW_SOLICITATION_COUNT, 0);
		boolean shouldSolicit = reviewSolicitationCount == 0 &&  
				(getPhotoEditCompletedCount() == 2 || getGifsCreatedCount() == 2 || isAutoUploadCompleted());
		return shouldSolicit;
	}
	public void incrementReviewSolicitedCount() {
		incrementPreferenceCount(SETTINGS_PREFS_REVIEW_SOLICITATION_COUNT);
	}
	
	/**
	 * Nothing is returned. The outcome is only visible later, through the stored upload folder id.
	 * A failed response from either call does nothing, so no id is stored.
	 */
	public void createDefaultUploadsFolder(final Context context) {
		
	      Thread networkThread = new Thread() {
	    	  
	    	  // Replaced with the fetched list when a fetch succeeds. It is only read inside the
	    	  // list callback.
	    	  List<Album> albumList;
	    	  
	    	  // Privacy value given to a newly created uploads album.
	    	  private final String PRIVACY = "private";
	      
	    	  public void run() {

	    		  albumList = new ArrayList<Album>();
	    		  
	  			//check to see if we have a "Mobile Uploads" folder, if not create it.
	    		  albumListResponseListener = new ApiResponseListener<List<Album>>() {
						// Only a successful response is handled. Otherwise the callback does
						// nothing.
						public void onApiResponse(ApiResponse<List<Album>> response) {
							
							if (response.success()) {
								albumList = response.getData();
								
								Long id = null; 
								
								// The first album in the returned list is taken as the parent.
								// Only its children named DEFAULT_UPLOAD_ALBUM count as a match.
								// For example, with [id 10, "Mobile Uploads" whose parent is 10
								// and id is 42], 42 is stored.
								if (albumList != null && !albumList.isEmpty()) {
									//use the first record as the parentId
									id = albumList.get(0).getId();
									
									// Starts at index 1 because index 0 is the parent itself. The
									// first match wins, so duplicates after it are never looked
									// at.
									for (int i=1; i<albumList.size(); i++) {
										Album loopAlbum = albumList.get(i);
										
										//found "Mobile Uploads" folder, update the setting with this id
										if (loopAlbum.getParentId() != null
												&& loopAlbum.getParentId().compareTo(id) == 0
												&& loopAlbum.getName() != null
												&& loopAlbum.getName().compareTo(SettingsPrefs.DEFAULT_UPLOAD_ALBUM) == 0) {
											
											setUploadFolderId(loopAlbum.getId(), context);
											// Returning here skips album creation once a match is
											// stored.
											return;
										}
									}
								}
								
								//albumList is null or "Mobile Uploads" folder is not found. Create a new one.
								Album album = new Album();
								// Reached when the list is null or empty, or no child matched. In
								// the empty case id is still null, so the new album gets no parent
								// id.
								album.setName(SettingsPrefs.DEFAULT_UPLOAD_ALBUM);
								album.setPrivacy(PRIVACY);
								album.setParentId(id);
								
								//set an empty description
								album.setDescription("");
								// The owner is the current user's identifier, the same one the
								// create call below uses.
								album.setOwnerId(ApiResources.getInstance(context).getUserIdentifier().getIdentifier());
								
								// The result goes to createAlbumResponseListener, which is already
								// assigned because the first fetch runs only after both listeners
								// exist.
								PbAlbumService.createAlbum(
										context, 
										ApiResources.getInstance(context).getUserIdentifier(), 
										album, 
										createAlbumResponseListener);
							}
						}
						public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
							return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
						}
					};
					
					createAlbumResponseListener = new ApiResponseListener<Album>() {
						public void onApiResponse(ApiResponse<Album> response) {
							if (response.success()) {
					        	// Stores the new album's id at once, then fetches the list again
					        	// through the same list listener. If that listener finds the new
					        	// album under the first album, it stores the same id again.
					        	setUploadFolderId(response.getData().getId(), context);
					        	PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(
					        			context,
										ApiResources.getInstance(context).getUserIdentifier(),
										new AlbumTitleAscendingComparator(),
										albumListResponseListener);
							}
						}

						public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
							return null;
						}
					};
	    			
					// The first fetch is issued only after both listener fields are set, so
					// whichever callback runs can reach the other.
					PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(
		        			context,
							ApiResources.getInstance(context).getUserIdentifier(),
							new AlbumTitleAscendingComparator(),
							albumListResponseListener);
	    		}
	    	};

	    	// The calling thread returns right after starting this thread, and all results arrive
	    	// through the callbacks above.
	    	networkThread.start();
	}
}
