/*
 * Renders each failed upload as a list row with its thumbnail, a video or GIF badge, and a failure
 * title and message, and tints rows that the ListView marks as checked. Rows are recycled through
 * a ViewHolder kept in the view's tag. Each getView call starts a new thread that loads the
 * thumbnail and posts it to the UI thread through the held Activity. The ViewHolder's mediaId ties
 * each load to the item the row shows, so a late load for an item the row no longer shows is
 * dropped.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.util.MediaUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class UploadRetryListAdapter extends ArrayAdapter<LocalMediaItem> {

	/* Weak reference to the Activity used to access the UI thread. */
	private WeakReference<Activity> activityWeakReference;
	
	/* A map to lookup an album's name based on the Album ID. */
	private Map<Long, String> userAlbumsIdToTitleMap;
	
	/**
	 * Kept exactly as passed to the constructor, the same list object handed to the ArrayAdapter,
	 * and returned by getUploadRetryList.
	 */
	private List<LocalMediaItem> uploadRetryList;
	
	/**
	 * Stored as the row view's tag, so inflation and the findViewById lookup for the thumbnail
	 * happen only once per row view. mediaId records the item the row was last bound to, and the
	 * loader thread checks it before posting a bitmap.
	 */
	static class ViewHolder {
		long mediaId;
		ImageView thumbnail;
	}
	
	public UploadRetryListAdapter(Activity activity, Map<Long, String> userAlbumsIdToTitleMap, int textViewResourceId, List<LocalMediaItem> uploadRetryList) {
		super(activity, textViewResourceId, uploadRetryList);
		
		this.activityWeakReference = new WeakReference<Activity>(activity);
		this.userAlbumsIdToTitleMap = userAlbumsIdToTitleMap;
		this.uploadRetryList = uploadRetryList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder viewHolder;
		
		if(convertView == null) {
			LayoutInflater layoutInflator = LayoutInflater.from(getContext());
			convertView = layoutInflator.inflate(R.layout.upload_retry_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.thumbnail = (ImageView)convertView.findViewById(R.id.upload_retry_item_thumb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
			// A recycled row still shows the previous item's thumbnail, so it is reset to the
			// empty placeholder until the new load finishes.
			viewHolder.thumbnail.setImageResource(R.drawable.library_album_empty);
		}
		
		// Relies on the parent being the ListView. A position whose checked flag is true gets the
		// selection color, and any other position gets the normal background.
		ListView listView = (ListView)parent;
		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
		
		if(checkedItems.get(position) == true) {
			convertView.setBackgroundResource(R.color.upload_retry_list_selected_color);
		} else {
			convertView.setBackgroundResource(R.color.background);
		}
		
		// The media item on the current row.
		final LocalMediaItem localMediaItem = getItem(position);	
		
		viewHolder.mediaId = localMediaItem.getID();
		
		int mediaType = localMediaItem.getMediaType();
		
		// Video and GIF overlay icon
		ImageView videoIcon = (ImageView)convertView.findViewById(R.id.upload_retry_item_video_icon);
		ImageView gifIcon = (ImageView)convertView.findViewById(R.id.upload_retry_item_gif_icon);
		
		// Media type 2 shows the video icon, 3 the GIF icon
		if(mediaType == MediaUtils.TYPE_VIDEO) {
			videoIcon.setVisibility(View.VISIBLE);
			gifIcon.setVisibility(View.GONE);
		} else if(mediaType == MediaUtils.TYPE_GIF) {
			videoIcon.setVisibility(View.GONE);
			gifIcon.setVisibility(View.VISIBLE);
		} else {
			videoIcon.setVisibility(View.GONE);
			gifIcon.setVisibility(View.GONE);
		}
		
		// Set the failure reason title and failure reason message
		String failureReasonTitle;
		String failureReasonMessage;
		
		switch(localMediaItem.getFailureReason()) {
		case FAILURE_REASON_FULL_ALBUM:
		
			// Looks up the title of the album the item was meant for. A missing or empty title
			// falls back to a title without the album name. Otherwise the name fills the
			// album-full template; for example, a title "Trips" is substituted into that string.
			String albumName = this.userAlbumsIdToTitleMap.get(localMediaItem.getAlbumIdToBeUploadedTo());
			
			if(albumName == null || albumName.equals("")) {
				failureReasonTitle = getContext().getString(R.string.upload_retry_album_full_title_missing_album_title);
			} else {
				failureReasonTitle = String.format(getContext().getString(R.string.upload_retry_album_full_title), albumName);
			}
			
			failureReasonMessage = getContext().getString(R.string.upload_retry_album_full_message);
			
			break;
		// Any other failure reason gets the unknown-error title and the generic message.
		default:
			failureReasonTitle = getContext().getString(R.string.upload_retry_unknown_error_title);
			failureReasonMessage = getContext().getString(R.string.upload_retry_generic_message);
			
			break;
		}
		
		TextView failureReasonTitleTextView = (TextView)convertView.findViewById(R.id.upload_retry_item_failure_reason);
		failureReasonTitleTextView.setText(failureReasonTitle);
		
		TextView failureReasonMessageTextView = (TextView)convertView.findViewById(R.id.upload_retry_item_failure_message);
		failureReasonMessageTextView.setText(failureReasonMessage);
		
		// The view holder
		final ViewHolder finalViewHolder = viewHolder;
		
		// Load the thumbnail in a background thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Get the thumbnail
				final Bitmap bitmap = localMediaItem.getMicroThumbnail(getContext());
				
				// If the row was rebound to another item while the thumbnail loaded, mediaId no
				// longer matches and the bitmap is discarded. Nothing is posted either once the
				// Activity has been collected.
				if(finalViewHolder.mediaId == localMediaItem.getID() && activityWeakReference.get() != null) {
					activityWeakReference.get().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							finalViewHolder.thumbnail.setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();
		
		return convertView;
	}
	
	/**
	 * Gets the upload retry list.
	 */
	public List<LocalMediaItem> getUploadRetryList() {
		// Returns the list object passed to the constructor.
		return this.uploadRetryList;
	}
}
