/*
 * Backs one item in a recent-photos list. It shows the photo bitmap as responses arrive, writes a
 * line naming the album that holds the photo with a tappable album link, and handles taps on the
 * image, share and edit buttons. The adapter supplies request keys, album lookup, item data and
 * refetching. The activity is held weakly, and onClick, openWebView and getUploadedString return
 * early once it has been collected. loadedFullImage stops image updates after the full image
 * arrives, displayedAlbumInfo makes the album line be written once per binding, and resetOnRecycle
 * clears both flags with the keys before the holder is reused.
 */
package com.bellazo.android.holders;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivity;
import com.bellazo.android.activity.MediaDetailActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.adapter.RecentPhotosAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.util.OptimizedFetchRequestKeys;
import com.bellazo.android.dialog.PbShareDialog;
import com.bellazo.android.fragment.AlbumMediaViewFragment;
import com.bellazo.android.util.TextUtils;
import com.bellazo.android.util.URLListener;
import com.bellazo.android.util.URLNoUnderlineSpanConverter;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.media.Media;

import java.lang.ref.WeakReference;

public class RecentPhotoViewholder implements ApiResponseListener<Bitmap>, View.OnClickListener, URLListener {
	
	public ImageView recentImageView;
	public TextView recentDownloadedText;
	public ImageButton recentEditButton;
	public ImageButton recentShareButton;
	public ImageView videoPlayButton;
	public ImageView gifImage;
	
	private ProgressDialog fetchingInfoDialog;
	public UIHandlerApiResponseListener<Bitmap> listener;
	
	Logger logger = LoggerFactory.getLogger(RecentPhotoViewholder.class);
	
	//synchronized object
	private final Object LOCK_APIRESPONSE = new Object(){};
	
	//We use WeakReference to the activity so that the GC can 
    //collect it if it needs to reclaim the memory the activity had
    //been using and no other references to the activity exist.
	private WeakReference<FragmentActivity> weakActivity = null;
	
	/**
	 * Set once a full-image response has been shown; after that no response replaces the bitmap
	 * until resetOnRecycle.
	 */
	private boolean loadedFullImage;
	/**
	 * Set after the album line has been handled, whether or not an album was found, so the adapter
	 * lookup runs at most once per binding.
	 */
	private boolean displayedAlbumInfo;
	private int position;
	private RecentPhotosAdapter adapter;
	private OptimizedFetchRequestKeys requestKeys;
	
	private ApiResponseListener<Media> mediaApiResponseListener;
	private UIHandlerApiResponseListener<Media> mediaUIHandlerApiResponseListener;
	
	/**
	 * Flags start false and the keys start null, so responses are ignored until setRequestKeys is
	 * called.
	 */
	public RecentPhotoViewholder(FragmentActivity act, int _position, RecentPhotosAdapter parent) {
		this.adapter = parent;
		this.weakActivity = new WeakReference<FragmentActivity>(act);
		this.listener = new UIHandlerApiResponseListener<Bitmap>(act, this);
		this.position = _position;
		this.loadedFullImage = false;
		this.displayedAlbumInfo = false;
		this.requestKeys = null;
	}
	
	public void setPosition(int pos) {
		this.position = pos;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setRequestKeys(OptimizedFetchRequestKeys requestKeys) {
		this.requestKeys = requestKeys;
	}
	
	public OptimizedFetchRequestKeys getRequestKeys() {
		return requestKeys;
	}

	/**
	 * Must be called when the holder is bound to another item; otherwise flags left from the
	 * previous item would block the new item's image and album line.
	 */
	public void resetOnRecycle() {
		this.loadedFullImage = false;
		this.displayedAlbumInfo = false;
		this.requestKeys = null;

	}
	
	@Override
	public void onApiResponse(ApiResponse<Bitmap> response) {
		synchronized (LOCK_APIRESPONSE) {
			Integer requestKey = response.getRequestId();
			
			if(logger.isDebugEnabled()) {
				logger.debug("Received callback for page " + position);
				if(requestKeys != null) {
				    if(requestKey.equals(requestKeys.getFullImageKey())) {
				    	logger.debug("Request was for the full image");
				    } else if(requestKey.equals(requestKeys.getThumbnailKey())) {
				    	logger.debug("Request was for a thumbnail");
				    }
				}
			}
			
			if(logger.isDebugEnabled()) {
				logger.debug("Received listener callback for requestId: " + requestKey);
			}
	        
			// Only responses whose id matches the current full-image or thumbnail key by value are
			// handled; an id left from an earlier binding falls to the else branch.
			if(requestKeys != null && (requestKey.equals(requestKeys.getFullImageKey()) || requestKey.equals(requestKeys.getThumbnailKey()))) {
				if(response.getResponseCode() == 200) {
					if(!response.getData().isRecycled()) {
						// Order matters: a thumbnail and then the full image shows both in turn,
						// but the full image and then a late thumbnail leaves the full image in
						// place, because the flag is already set.
						if(!loadedFullImage) {
							if(!response.getData().isRecycled()) {
								if(logger.isDebugEnabled()) logger.debug("data is " + String.valueOf(response.getData()));
								this.recentImageView.setImageBitmap(response.getData());
							}
							
							this.recentImageView.postInvalidate();
						
							//Once the full image is shown, later responses no longer replace it.
							if(requestKey.equals(requestKeys.getFullImageKey())) {
								loadedFullImage = true;
							}
						}
					} else {
						
						// A recycled full image is fetched again through the adapter, and the
						// return skips the album line until that new response arrives; a recycled
						// thumbnail is ignored, but the album line is still written.
						if(requestKey.equals(requestKeys.getFullImageKey())) {
							if(logger.isDebugEnabled()) logger.debug("ResponseData has been recycled for request: " + response.getRequestId());
							
							adapter.fetchImage(this, position);
							return;
						}
					}
					
					if(!displayedAlbumInfo) {
						Album parentAlbum = adapter.getAlbumForMedia(position);
						if(parentAlbum != null) {
							// A null parent id marks a root album, whose label comes from a string
							// resource instead of the album title.
							if (parentAlbum.getParentId() == null) {
								FragmentActivity act = weakActivity.get();
								// Returning here leaves displayedAlbumInfo false, so a later
								// response for this binding tries the album line again.
								if (act == null) return;//if the state is not valid, return.
								
								recentDownloadedText.setText(Html.fromHtml(getUploadedString(act.getString(R.string.library_root_album_title))));
							} else {
								recentDownloadedText.setText(Html.fromHtml(getUploadedString(parentAlbum.getTitle())));
							}
		                    // LinkMovementMethod is needed for the link spans in the text to
		                    // receive taps.
		                    recentDownloadedText.setMovementMethod(LinkMovementMethod.getInstance());
		                    // Rebuilds the text with each URLSpan converted by
		                    // URLNoUnderlineSpanConverter, passing this holder as the URLListener
		                    // whose openWebView opens the album.
		                    recentDownloadedText.setText(TextUtils.replaceAll((Spanned) recentDownloadedText.getText(),
							        URLSpan.class, new URLNoUnderlineSpanConverter(), this));
		                    
		                    recentDownloadedText.setVisibility(View.VISIBLE);
						}
						
						// Set even when no album was found, so a missing album is not looked up
						// again for this binding.
						displayedAlbumInfo = true;	
					}
				} 
			} else {
				if(logger.isDebugEnabled()) {
					logger.debug("RequestId doesn't match, ignore");
				}
			}
	
		}
	}
	@Override
	public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
		return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
	}

private String getUploadedString(String album)
{
	FragmentActivity act = weakActivity.get();
	if (act == null) return null;//if the state is not valid, return.
	
    return act.getString(R.string.recent_photo_uploaded_past).replace("@2", "<a href=\"\"><strong>" + album + "</strong></a>");
}

@Override
public void onClick(View v) {
	FragmentActivity act = weakActivity.get();
	if (act == null) return;//if the state is not valid, return.
	
	// The image is matched by its own view id, while the share and edit buttons are matched by
	// fixed resource ids.
	if(v.getId() == recentImageView.getId()) {
		User user = ((PbApplication) act.getApplication()).getSignedInUser();
		// Nothing happens on an image tap when no user is signed in.
		if(user != null) {
			Intent i = new Intent(act, MediaDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("MediaDetailActivity.currentPage", position);
			bundle.putString("MediaDetailActivity.userId", user.getId());
			bundle.putInt("MediaDetailActivity.listSize", adapter.getCount());
			bundle.putBoolean("MediaDetailActivity.displayingRecents", true);
			i.putExtras(bundle);
			// The activity's own intent is replaced with the detail intent before that intent is
			// started.
			act.setIntent(i);
			act.startActivity(i);
			
			// Asks the adapter to reload its data, because the detail screen is opened over this
			// list.
			adapter.setNeedsDataReload(true);
		}
	} else if(v.getId() == R.id.recentphotoshare) {
		//Fetch the media
		Media media = (Media) adapter.getItem(position);
		FragmentManager manager = act.getSupportFragmentManager();
		// The item at this position is cast to Media, so the adapter's items must be Media
		// objects.
		PbShareDialog.newInstance(media).show(manager, PbShareDialog.class.getSimpleName());
	} else if (v.getId() == R.id.recentphotoedit) {
		((BaseFragmentActivity) act).openAviary((Media)adapter.getItem(position));
	}
}

/**
 * Opens the album that holds the photo at this position, or shows an error dialog when the adapter
 * finds no album for it.
 */
@Override
public void openWebView(String url) {
	FragmentActivity act = weakActivity.get();
	if (act == null) return;//if the state is not valid, return.
	
	Album album = adapter.getAlbumForMedia(position);
    if (album != null) {
    	PbApplication app = (PbApplication) act.getApplication();
		// The album is handed to the next screen through the application object rather than
		// through intent extras.
		app.setAlbum(album);
    	Intent intent = new Intent(act.getApplicationContext(), PbFragmentActivityWithAd.class);
    	// The fragment to show is chosen by the ordinal of the enum constant, so the receiving
    	// activity must read it with the same enum.
    	intent.putExtra("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AlbumMediaViewFragment.ordinal());
        intent.putExtra("media_previous_screen", AlbumMediaViewFragment.PREVIOUS_SCREEN_ALBUM);
        act.startActivity(intent);
    } else {
    	AlertDialog.Builder dialog = new AlertDialog.Builder(act);
        dialog.setMessage(act.getString(R.string.album_not_found_error))
        .setTitle(act.getString(R.string.album_media_error));
        // The only button just closes the dialog.
        dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }
}

	
}
