package com.bellazo.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithoutAd;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.view.TextViewCustomFont;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Class containing utility functions for albums
 */
public class AlbumUtils {	

	/**
	 * Stored in fields, so each call to showEditAlbum replaces the listener pair from the previous
	 * call.
	 */
	private ApiResponseListener<List<Album>> albumListApiResponseListener;	
	
	private UIHandlerApiResponseListener<List<Album>> albumListUiHandlerApiResponseListener;		
	
	/**
	 * Shows a dialog with the album info populated
	 * @param parentActivity Activity the dialog is shown on
	 * @param album Album model with all metadata for the album
	 */	
	public void showAlbumInfoDialog(final Activity parentActivity, final Album album) {
		
		// prepare to show the album info dialog		
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);		
		// The layout is inflated with no parent because the builder's setView places it inside the
		// dialog.
		View alertDialogView = LayoutInflater.from(parentActivity).inflate(R.layout.album_info_dialog, null);
		
		// Format all of the count information
		NumberFormat format = NumberFormat.getInstance();				
		// getStats() must be non-null. Counts use the default locale's number format, so 12345
		// shows as "12,345" in a US locale.
		String countString = format.format(album.getStats().getMediaCount());
		String viewCountString = format.format(album.getStats().getViewCount());
		String albumCountString = format.format(album.getStats().getAlbumCount());
		String albumName = album.getTitle();
		
		// If we're viewing root album, use the root album title
		if (album.getParentId() == null) {
			// An album with no parent is the root. Its own title is replaced with the localized
			// root title.
			albumName = parentActivity.getString(R.string.library_root_album_title);
		}
		
		// Set all of the album info
	    ((TextViewCustomFont)alertDialogView.findViewById(R.id.album_info_title)).setText(albumName);
		((TextViewCustomFont)alertDialogView.findViewById(R.id.album_info_media_count)).setText(countString);
		((TextViewCustomFont)alertDialogView.findViewById(R.id.album_info_views_count)).setText(viewCountString);
		((TextViewCustomFont)alertDialogView.findViewById(R.id.album_info_subalbums_count)).setText(albumCountString);
		((TextViewCustomFont)alertDialogView.findViewById(R.id.album_info_description)).setText(album.getDescription());
		
		// Get references to the privacy info views
		ImageView privacyIconImageView = (ImageView)alertDialogView.findViewById(R.id.album_info_privacy_icon);
		TextViewCustomFont privacyTextView = (TextViewCustomFont)alertDialogView.findViewById(R.id.album_info_privacy_text);
		
		// Set the privacy info based on the album information
		if (album.getPrivacy() != null) {
			// The API privacy strings are matched exactly. Any other non-null value, including
			// "public" or an unknown one, shows the public icon and text. A null value hides only
			// the icon and leaves the text view as the layout defines it.
			if (album.getPrivacy().equals("private")) {
				privacyIconImageView.setImageResource(R.drawable.library_ic_locked_large);
				privacyTextView.setText(parentActivity.getString(R.string.album_privacy_private));
			} else if (album.getPrivacy().equals("password")) {
				privacyIconImageView.setImageResource(R.drawable.library_ic_password_large);				
				privacyTextView.setText(parentActivity.getString(R.string.album_privacy_password_protected));
			} else {
				privacyIconImageView.setImageResource(R.drawable.library_ic_public_large);
				privacyTextView.setText(parentActivity.getString(R.string.album_privacy_public));
			}
		} else {
			// No privacy info, so hide the icon
			privacyIconImageView.setVisibility(View.INVISIBLE);
		}
		
		// Set the view for the alert
		builder.setView(alertDialogView);
		
		// Set the edit button click handlers
		builder.setPositiveButton(R.string.edit,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Show edit screen
				showEditAlbum(parentActivity, album);
			}
		});
		
		// Set the negative button click handler
		builder.setNegativeButton(R.string.dialog_done,
		new DialogInterface.OnClickListener() {
			// There is no extra work here. The dialog still closes, because AlertDialog buttons
			// dismiss it on click.
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		// Final show
		AlertDialog alertDialog = builder.create();
		// Tapping outside the dialog also closes it without opening the edit screen.
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}	

	/*
	 * Shows the edit screen for the given album (sibling albums & album info in application)
	 */
	public void showEditAlbum(final Activity parentActivity, final Album album) {		
		
		// Create the listener to handle when the user's albums are returned
		albumListApiResponseListener = new ApiResponseListener<List<Album>>(){			

			@Override
			public void onApiResponse(ApiResponse<List<Album>> apiResponse) {
				// A failed response or one with no data is dropped, and no edit screen opens.
				if (apiResponse.success() && apiResponse.getData() != null){							
					
					// Get the list of *possible* sibling albums
					List<Album> albumList = apiResponse.getData();				
					List<Album> siblingAlbums = new ArrayList<Album>();
					
					// Iterate over all albums and add all albums that are not this album and are at the same level
					for (Album tempAlbum : albumList) {
						// Ids are compared as long values because comparing Long objects with !=
						// would compare references. Both ids must be non-null. Siblings are albums
						// other than this one that share its parent id, or that have no parent
						// when this album is the root.
						if ((tempAlbum.getId().longValue() != album.getId().longValue()) &&
								((tempAlbum.getParentId() == null && album.getParentId() == null) ||
										(tempAlbum.getParentId() != null && tempAlbum.getParentId().equals(album.getParentId())))) {						
							siblingAlbums.add(tempAlbum);							
						}
					}
					
					// Now use the filtered list
					((PbApplication)parentActivity.getApplication()).setSiblingAlbums(siblingAlbums);
					
					// Set the current album in the application
					((PbApplication)parentActivity.getApplication()).setAlbum(album);
					
					// Initiate edit album intent (use PbFragmentActivityWithoutAd)
					Intent intent = new Intent(parentActivity, PbFragmentActivityWithoutAd.class);
					// The extra carries the enum's ordinal, so reordering PbNonRootFragments
					// changes which fragment this opens.
					intent.putExtra("PbFragmentActivityWithoutAd.fragment_to_display", PbFragmentActivityWithoutAd.PbNonRootFragments.AlbumEditFragment.ordinal());
					parentActivity.startActivity(intent);						
					
				}
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
			}
			
		};
		
		// Use a different listener than the one above that is wrapped by a handler
		albumListUiHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Album>>(parentActivity, albumListApiResponseListener);
		
		// Fetch the user's albums
		PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(parentActivity, ApiResources.getInstance(parentActivity).getUserIdentifier(),
			new AlbumTitleAscendingComparator(), albumListUiHandlerApiResponseListener);
	}
	
	
	/**
	 * Returns the api privacy constant for the given privacy string resource text.
	 * 
	 * @param context the context to use in resource retrieval
	 * @param resourceString the privacy text chosen from the three choices
	 * @return "public", "password", "private", or null if nothing matches
	 */
	public String getPrivacyFromStringResource(Context context, String resourceString) {
		// Maps the displayed privacy text back to the API constant. The match is exact against the
		// current locale's strings, and null or unmatched text returns null.
		String privacy = null;
		if (context.getResources().getString(R.string.album_privacy_public).equals(resourceString)) {
			privacy = "public";
		}
		else if (context.getResources().getString(R.string.album_privacy_password_protected).equals(resourceString)) {
			privacy = "password";
		}
		else if (context.getResources().getString(R.string.album_privacy_private).equals(resourceString)) {
			privacy = "private";
		}
		return privacy;
	}
}
