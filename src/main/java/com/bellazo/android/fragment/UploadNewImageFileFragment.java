/*
 * Lets the user upload one photo, video or gif, either shared into the app with a send intent or
 * handed over by a capture flow through intent extras. onActivityCreated records which source
 * applies and builds the album-list listener. onStart works out the media URI, shows a thumbnail
 * for videos and gifs, and fetches the user's albums into the folder spinner. Picking an album
 * updates currentSelectedAlbum and a privacy icon. Tapping the checkmark reads the title and
 * description, queues the upload through addUriToUploadQueue, logs an analytics event and finishes
 * the activity, using the URIs, item and album stored by the earlier steps.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.adapter.AlbumListAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.io.File;
import java.util.List;

public class UploadNewImageFileFragment extends Fragment implements PbRootLevelFragment, PbFragment, View.OnClickListener, AdapterView.OnItemSelectedListener, ActionBarListener {
	/**
	 * Extra key for the original image's URI. When it is present and its path differs from
	 * passedUri, the capture path queues a second upload of this original.
	 */
	public static final String INTENT_KEY_ORIGINAL_IMAGE_URI = "com.bellazo.android.fragment.INTENT_KEY_ORIGINAL_IMAGE_URI";
	/**
	 * Chooses between the shared-item source and the extras source in onStart and in
	 * addUriToUploadQueue.
	 */
	private boolean isSendIntent = false;
	/**
	 * Created only once, in onActivityCreated, and kept across later calls.
	 */
	private MediaStoreProvider mediaStore = null;
	/**
	 * Resolved from EXTRA_STREAM for send intents. If that lookup fails it stays null, and
	 * addUriToUploadQueue then returns false.
	 */
	private LocalMediaItem sendIntentItem = null;
	private UIHandlerApiResponseListener<List<Album>> albumListUIHandler;
	private ApiResponseListener<List<Album>> albumListResponseListener;
	private List<Album> albumList;
	private AlbumListAdapter albumAdapter;
	private Spinner uploadFolder;
	/**
	 * Defaults to the first album when the list arrives. It stays null until then, so an upload
	 * queued before that point carries no album id.
	 */
	private Album currentSelectedAlbum;
	private Uri originalUri = null;
	
	/**
	 * The media to upload: the shared item's data path for send intents, otherwise the URI string
	 * stored under the capture-flow extras key.
	 */
	private Uri passedUri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.captured_photo_upload, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (Intent.ACTION_SEND.equals(getActivity().getIntent().getAction()))
			isSendIntent = true;

		if(mediaStore==null)
			mediaStore = new MediaStoreProvider(getActivity(), 63);

		uploadFolder = (Spinner) getActivity().findViewById(R.id.capture_flow_upload_folder_dropdown);

		// On success, replaces the spinner's adapter with the new list and selects the first
		// album. A failed response changes nothing, so the spinner keeps whatever it showed
		// before.
		albumListResponseListener = new ApiResponseListener<List<Album>>(){
			@Override
			public void onApiResponse(ApiResponse<List<Album>> response) {
				if(response.success()){
					albumList = response.getData();
					albumAdapter = new AlbumListAdapter(getActivity(), R.layout.library_album_row, R.id.album_title, albumList);
					albumAdapter.setUseImageAndTitleOnly(true);
					uploadFolder.setAdapter(albumAdapter);
					uploadFolder.setSelection(0);
					currentSelectedAlbum = albumAdapter.getItem(0);
				}
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
			}
		};

		// The listener touches views, so it is wrapped together with the activity before being
		// passed to the album fetch in onStart.
		albumListUIHandler = new UIHandlerApiResponseListener<List<Album>>(getActivity(), albumListResponseListener);
	}

	@Override
	public void onStart() {
		super.onStart();

		// All setup below, including resolving passedUri and fetching albums, runs only when OAuth
		// credentials exist.
		if (ApiResources.getInstance(getActivity().getApplicationContext()).hasOAuthCredentials()) {
			Bundle tempBundle = getActivity().getIntent().getExtras();
			ImageView image = (ImageView) getView().findViewById(R.id.capture_flow_upload_image);

			if (isSendIntent) {
				sendIntentItem = MediaStoreProvider.getMediaItem(
						getActivity(), (Uri) getActivity().getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
				
				// If the shared stream cannot be resolved, an error dialog is shown whose button
				// finishes the activity. The return skips the album fetch.
				if( sendIntentItem == null ){
					DialogUtils.showError( getActivity(), R.string.upload_image_error_title, getActivity().getString(R.string.upload_image_error), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getActivity().finish();
						}
					});
					return;
				}
				passedUri = Uri.parse(sendIntentItem.getDataPath());
			}else
				passedUri = Uri.parse((String) tempBundle.getCharSequence(getActivity().getString(R.string.capture_image_flow_upload_uri_key)));


			// A null or empty string both leave originalUri null.
			String uri = (String) tempBundle.getCharSequence(INTENT_KEY_ORIGINAL_IMAGE_URI);
			if(null != uri && !uri.equals("")) {
				originalUri = Uri.parse(uri);
			}

			// media types: 1 image, 2 video, 3 gif
			int type = MediaUtils.determineMediaType(passedUri);

			if ( type == 1) {
				getActivity().getResources().getDimension(R.dimen.capture_flow_preview_image_height);
			}
			else if( type == 2 ) {
				// Both thumbnail branches read EXTRA_STREAM rather than passedUri.
				image.setImageBitmap(getVideoThumb((Uri) getActivity().getIntent().getParcelableExtra(Intent.EXTRA_STREAM)));
			}
			else if( type == 3 ) {
				image.setImageBitmap(getGifThumb((Uri) getActivity().getIntent().getParcelableExtra(Intent.EXTRA_STREAM)));
			}

			// Registered before the fetch so that any selection, including the first-item default,
			// updates currentSelectedAlbum and the privacy icon.
			uploadFolder.setOnItemSelectedListener(this);

			// Albums arrive sorted by title in ascending order and are delivered to
			// albumListResponseListener through the UI handler.
			PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(), ApiResources.getInstance(getActivity()).getUserIdentifier(), new AlbumTitleAscendingComparator(), albumListUIHandler);
		}
	}

	/**
	 * Queries the content URI for its "_id" column, moves to the first row and passes that row id
	 * to MediaUtils to build the video thumbnail.
	 */
	private Bitmap getVideoThumb(Uri contentUri){
		String[] proj = { "_id" };
		Cursor cursor = getActivity().getContentResolver().query(contentUri,  
				proj, null, null, null);
		int column_id = cursor.getColumnIndex("_id");
		cursor.moveToFirst();
		return MediaUtils.getVideoThumbnail(getActivity().getApplicationContext(), cursor.getLong(column_id));
	}

	/**
	 * Same lookup as getVideoThumb, but the row id goes to the gif thumbnail helper.
	 */
	private Bitmap getGifThumb(Uri contentUri){
		String[] proj = { "_id" };
		Cursor cursor = getActivity().getContentResolver().query(contentUri,  
				proj, null, null, null);
		int column_id = cursor.getColumnIndex("_id");
		cursor.moveToFirst(); 
		return MediaUtils.getGifThumbnail(getActivity().getApplicationContext(), cursor.getLong(column_id));
	}

	public Integer getTitleResId() {
		return R.string.capture_image_flow_upload_screen_title;
	}

	public Integer getMenuResId(Activity act) {
		return R.menu.capture_flow_confirm_upoad;
	}

	/**
	 * The bar shows the screen title and an X button. That button is wired to onClick, which
	 * closes the screen.
	 */
	public View getCustomActionBarView(LayoutInflater inflater) {

		View v = inflater.inflate(R.layout.actionbar_x_button, null);

		((TextView) v.findViewById(R.id.actionbar_title)).setText( getTitleResId() );
		v.findViewById(R.id.x_button).setOnClickListener(this);

		return v;
	}

	public boolean shouldDisplayAd(Activity ctx) {
		return true;
	}

	public boolean displayUpNavigation(Activity act) {
		return false;
	}


	public List<Integer> getHideMenuResIds() {
		return null;
	}

	public boolean allowLoggedOut() {
		return false;
	}

	/**
	 * Finishes without setting a result, unlike the checkmark path, which sets RESULT_OK.
	 */
	public void onClick(View v) {
		if(v.getId()==R.id.x_button)
			getActivity().finish();
	}

	/**
	 * Attempt to queue up the uri, 
	 * @param imageInfo title and description entered by the user
	 * @param description description for the uploaded item
	 * @return false if there was nothing to queue
	 */
	public boolean addUriToUploadQueue(Media imageInfo, String description){

		// Capture path: an item is built only when a file exists at passedUri's path, and this
		// branch returns true whether or not that file existed.
		if(!isSendIntent){
			File f = new File(passedUri.getPath());

			LocalMediaItem captureImageItem = null;
			if(f.exists()){
				// Added, modified and taken times are all set to the current time. The file length
				// is cast to int, so a 3,000,000-byte file keeps its size of 3000000.
				captureImageItem = new LocalMediaItem(passedUri, System.currentTimeMillis(), System.currentTimeMillis(),
						System.currentTimeMillis(), f.getName(), passedUri.getPath(), (int)f.length());
				captureImageItem.setDateTakenMillis(System.currentTimeMillis());
				captureImageItem.setDescription(description);
				// An empty title leaves the item named after the file.
				if( ! imageInfo.getTitle().equals("") ){
					captureImageItem.setName(imageInfo.getTitle());
				}
				if( currentSelectedAlbum != null) {
					captureImageItem.setAlbumIdToBeUploadedTo(currentSelectedAlbum.getId());
				}
				PbImageVideoService.uploadMedia(getActivity(), captureImageItem);
			}


			// Runs only when the edited item was queued and the original's path differs from it.
			// The original reuses the edited item's display name and size, and a title such as
			// "Beach" becomes "Beach_original".
			if(originalUri != null && captureImageItem != null && !originalUri.getPath().equals(passedUri.getPath())){
				captureImageItem = new LocalMediaItem(originalUri, System.currentTimeMillis(), System.currentTimeMillis(),
						System.currentTimeMillis(), captureImageItem.getDisplayName(), originalUri.getPath(), (int)captureImageItem.getSize());
				captureImageItem.setDescription(description);
				if( ! imageInfo.getTitle().equals("") ){
					captureImageItem.setName(imageInfo.getTitle()+"_original");
				}
				if( currentSelectedAlbum != null) {
					captureImageItem.setAlbumIdToBeUploadedTo(currentSelectedAlbum.getId());
				}
				PbImageVideoService.uploadMedia(getActivity(), captureImageItem);
			}
			return true;
		}

		else
			if(sendIntentItem == null)
				return false;
			else{
				// Send path: the item resolved in onStart is given the description, title and
				// album, then queued.
				sendIntentItem.setDescription(description);
				if( ! imageInfo.getTitle().equals("") ){
					sendIntentItem.setName(imageInfo.getTitle());
				}
				if( currentSelectedAlbum != null) {
					sendIntentItem.setAlbumIdToBeUploadedTo(currentSelectedAlbum.getId());
				}
				PbImageVideoService.uploadMedia(getActivity(), sendIntentItem);
				return true;
			}
	}

	/**
	 * Maps album privacy to the status icon: "private" shows a lock and "password" shows a
	 * password icon. Any other value, or null, hides the icon with INVISIBLE, which keeps its
	 * layout space.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		currentSelectedAlbum = albumAdapter.getItem(position);

		ImageView imageStatus = (ImageView)getActivity().findViewById(R.id.capture_flow_upload_folder_status);

		String albumPrivacy = currentSelectedAlbum.getPrivacy();
		if (albumPrivacy != null) {
			if (albumPrivacy.equals("private")) {
				imageStatus.setImageResource(R.drawable.library_ic_locked);
				imageStatus.setVisibility(View.VISIBLE);
			} else if (albumPrivacy.equals("password")) {
				imageStatus.setImageResource(R.drawable.library_ic_password);
				imageStatus.setVisibility(View.VISIBLE);
			} else {
				imageStatus.setVisibility(View.INVISIBLE);
			}
		} else {
			imageStatus.setVisibility(View.INVISIBLE);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {}

	/**
	 * The description is passed both inside the Media object and as a separate argument. Only the
	 * title is read from the Media object.
	 */
	public boolean onActionBarMenuItemSelected(MenuItem item) {
		if(item.getItemId()==R.id.capture_flow_upload_checkmark){
			String titleText =  ((EditText)getActivity().findViewById(R.id.capture_flow_upload_image_title)).getText().toString();
			String descText = ((EditText)getActivity().findViewById(R.id.capture_flow_upload_image_description)).getText().toString();
			Media imageInfo = new Media();
			imageInfo.setTitle(titleText);
			imageInfo.setDescription(descText);
			// On a successful queue, logs a "create_in_app/capture_image/saved" event, sets
			// RESULT_OK and finishes. If nothing was queued, shows an error dialog that finishes
			// the activity when dismissed.
			if(addUriToUploadQueue(imageInfo, descText)){
				((PbApplication)getActivity().getApplication()).getGaTracker().send(new HitBuilders.EventBuilder()
	            .setCategory("create_in_app")
	            .setAction("capture_image")
	            .setLabel("saved")
	            .build()); 
				Activity act = getActivity();
				act.setResult(Activity.RESULT_OK,new Intent());
				act.finish();
				return true;
			
			}else{
				DialogUtils.showError( getActivity(), R.string.upload_image_error_title, getActivity().getString(R.string.upload_image_error), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getActivity().finish();
					}
				});
			}
		}
		// Reached for any menu item other than the checkmark, and when queueing fails.
		return false;
	}
}
