package com.bellazo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.service.UploadService;
import com.bellazo.android.utils.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Media picker grid.
 */
public class MultiSelectMediaActivity extends PbActivity {
	
	/**
	 * Tag for Debugging.
	 */
	protected final static String TAG = "MultiSelectMediaActivity";
	
	/**
	 * Thumbnail resolution requested from the media items.
	 */
	protected final static int MULTISELECT_THUMB_RES = 100;
	
	/**
	 * Return code to cause the activity to exit with no media found.
	 */
	public static final int RESULT_NO_MEDIA_FOUND = RESULT_FIRST_USER + 1;
	
	/**
	 * Extra on the intent to set the media type.
	 */
	public static final String MEDIA_TYPE_EXTRA = "mediatype";
	
	/**
	 * Extra on the returned intent that contains the array of media.
	 */
	public static final String MEDIA_LIST_EXTRA = "media";
	
	/**
	 * Media type for MEDIA_TYPE_EXTRA that represents images.
	 */
	public static final int MEDIA_TYPE_IMAGE = 0;
	
	/**
	 * Media type for MEDIA_TYPE_EXTRA that represents videos.
	 */
	public static final int MEDIA_TYPE_VIDEO = 1;
	
	/** The use-transfer parameter */
	public static final String USE_APP_TRANSFER = "use-app-transfer";
	
	/**
	 * List of all media retrieved for this activity.
	 */
	protected List<MediaItem> allMedia = new Vector<MediaItem>();
	
	/**
	 * Hold the media count before paging.
	 */
	protected int count;
	
	/**
	 * Remember if this is a video activity.
	 */
	protected boolean isVideoActivity;
	
	/**
	 * MediaAdapter
	 */
	private MediaAdapter mediaAdapter;
	
	/** Whether the selected media is handed back through the app's transfer data */
	private boolean useAppTransfer;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.multiselect_grid);
		
		// setup the button click handlers
		Button btn = (Button) findViewById(R.id.upload_multiselect_done_button);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doneButtonClick();
			}
		});
		
		btn = (Button) findViewById(R.id.upload_multiselect_prev_button);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mediaAdapter.onPrevButton();
			}
		});
		
		btn = (Button) findViewById(R.id.upload_multiselect_next_button);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mediaAdapter.onNextButton();
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		Intent i = getIntent();
		// A missing extra counts as an image picker; only an explicit MEDIA_TYPE_VIDEO switches to
		// videos.
		isVideoActivity = (i.getIntExtra(MEDIA_TYPE_EXTRA, MEDIA_TYPE_IMAGE) == MEDIA_TYPE_VIDEO);
		
		this.useAppTransfer = i.getBooleanExtra(MultiSelectMediaActivity.USE_APP_TRANSFER, false);
		
		// Runs on every start, so returning to the activity queries the media store again and
		// replaces the adapter and selection.
		initGridView();
		
		// Stays null when initGridView finished the activity because there was nothing to show.
		if (mediaAdapter != null) {
			mediaAdapter.onStart();
		}
	}
	
	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clears the adapter's current runnable so the thumbnail thread stops before loading its
		// next item.
		if (mediaAdapter != null) {
			mediaAdapter.onDestroy();
		}
	}
	

	/**
	 * Initialize the Grid View.
	 */
	protected void initGridView() {
		MediaStoreProvider provider;
		if (isVideoActivity) {
			provider = new MediaStoreProvider(this, 56);
		} else {
			provider = new MediaStoreProvider(this, 7);
		}
		
		// The list is queried newest first; count is a snapshot of its size that all paging math
		// uses.
		allMedia = provider.queryAllDesc();
		count = allMedia.size();
		
		// For videos every item must support thumbnails; one without makes the whole screen exit
		// as if no media were found.
		boolean foundAllThumbs = true;
		for(MediaItem item : allMedia) {
			if(item.isThumbnailSupported() == false) {
				foundAllThumbs = false;
			}
		}
		
		// Images are shown whenever there is at least one; videos also need foundAllThumbs.
		if (count != 0 && (isVideoActivity == false || foundAllThumbs)) {
			//toast
			PbApp.showToast(getApplicationContext(), R.string.multiselect_toast, Toast.LENGTH_LONG);
			//grid view
			GridView imagegrid = (GridView) findViewById(R.id.multiselect_gridview);
			// The Handler is created here on the UI thread, so thumbnail updates posted to it run
			// on the UI thread.
			mediaAdapter = new MediaAdapter(MultiSelectMediaActivity.this, new Handler());
			imagegrid.setAdapter(mediaAdapter);
			
			imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					toggleCheckbox(position, v);
				}	
			});
		} else {
			// The result code is set before finish() so the caller receives it.
			this.setResult(RESULT_NO_MEDIA_FOUND);
			finish();
		}
	}
	
	/**
	 * Toggles the checkbox on the specified view
	 * @param position
	 * @param v
	 */
	protected void toggleCheckbox(int position, View v) {
		View checkbox = v.findViewById(R.id.multiselect_check);
		ImageView thumbImage = (ImageView)v.findViewById(R.id.multiselect_grid_thumb_image);
		if (checkbox != null && thumbImage != null) {
			// The checkbox visibility is the toggle state: VISIBLE means checked, and GONE or
			// INVISIBLE both count as unchecked and become checked.
			switch (checkbox.getVisibility()) {
			case View.VISIBLE:
				checkbox.setVisibility(View.GONE);
				// position is relative to the current page; the adapter converts it to an index
				// into allMedia.
				mediaAdapter.setCheckState(position, false);
				break;
			default:
				checkbox.setVisibility(View.VISIBLE);
				mediaAdapter.setCheckState(position, true);
				break;
			}
		}
	}
	
	/**
	 * Called when the done button is clicked
	 */
	private void doneButtonClick() {
		// create the return intent with an arrayList of media
		Intent returnIntent = new Intent(this, UploadService.class);
		
		// URIs come out in HashMap iteration order, not in the order they were selected; with
		// nothing selected the list is empty.
		ArrayList<Uri> mediaArray = mediaAdapter.getMediaList();
		if (useAppTransfer) {
			// In transfer mode the extra holds only the key under which the list is stored in
			// PbApp, not the list itself.
			returnIntent.putExtra("use-app-transfer",MultiSelectMediaActivity.MEDIA_LIST_EXTRA);
			PbApp.getInstance().putActivityTransferData(MultiSelectMediaActivity.MEDIA_LIST_EXTRA, mediaArray);
		} else {
			returnIntent.putExtra(MultiSelectMediaActivity.MEDIA_LIST_EXTRA, mediaArray);
		}
		
		// Although the intent names UploadService, it is handed back as the activity result, not
		// started.
		setResult(RESULT_OK, returnIntent);
		finish();
	}
	
	/**
	 * Adapter that shows the media one page at a time in the grid.
	 */
	public class MediaAdapter extends BaseAdapter {
		/**
		 * Number of items per page.
		 */
		private final static int PAGE_SIZE = 30;
		
		/**
		 * Both arrays hold one page and are indexed by position within the page, not by index into
		 * allMedia.
		 */
		private Bitmap[] bitmaps = new Bitmap[PAGE_SIZE];
		
		//thumbnail URIs for the current page
		private Uri[] bitmapUris = new Uri[PAGE_SIZE];
		
		//keep state of what items are, and aren't, currently selected
		private HashMap<Integer, Integer> checkState = new HashMap<Integer, Integer>();
		
		//keep state of the active page number
		private int page = 0;
		
		//reference to the parent activity
		private Context context = null;
		
		//reference to the current handler
		private Handler handler = null;
		
		//the current updating runnable
		private Runnable currentRunnable = null;
		
		/**
		 * Constructor for the adapter
		 *
		 * @param c	Activity context
		 * @param h	Handler on the UI thread
		 */
		public MediaAdapter(Context c, Handler h) {
			super();
			
			context = c;
			handler = h;
		}
		
		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			// Example: count 75 gives 30 items on pages 0 and 1 and 75 - 60 = 15 on page 2.
			int numImagesInPage = count - (page * PAGE_SIZE);
			if (numImagesInPage > PAGE_SIZE) {
				numImagesInPage = PAGE_SIZE;
			}
			return numImagesInPage;
		}
	
		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}
	
		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}	
		
		/**
		 * Set the bitmap URI for the specific position
		 * @param position
		 * @param uri
		 * @param parent
		 */
		public synchronized void setBitmapUri(int position, Uri uri, Runnable parent) {
			//if this is a runnable we want to update
			if (parent == currentRunnable) {
				// Results from a runnable that is no longer current are dropped, so a late update
				// from an old page cannot land in the new page's slots.
				bitmapUris[position] = uri;
			}
		}
		
		/**
		 * Set the bitmap for the bitmap store
		 * @param position
		 * @param bitmap
		 */
		public synchronized void setBitmap(int position, Bitmap bitmap, Runnable parent) {
			//if this is a runnable we want to update
			if (parent == currentRunnable) {
				bitmaps[position] = bitmap;
			}
		}
		
		/**
		 * Set check state for a specific view
		 */
		public void setCheckState(int position, boolean newCheckState) {
			if(newCheckState == true) {
				// Stored as an absolute index so the same cell on another page is a separate
				// selection.
				checkState.put(getAbsolutePosition(position), getAbsolutePosition(position));
			} else {
				checkState.remove(getAbsolutePosition(position));
			}
		}
		
		/**
		 * Get list of selected media
		 *
		 * @return
		 */
		public ArrayList<Uri> getMediaList() {
			ArrayList<Uri> selectedMedia = new ArrayList<Uri>();
			// Keys equal values, so an item is never listed twice.
			for (int i : checkState.values()) {
				selectedMedia.add(allMedia.get(i).getUri());
			}
			
			return selectedMedia;
		}
		
		/**
		 * Called when the parent activity starts
		 */
		public void onStart() {
			startPage(0);
		}
		
		/**
		 * Called when the parent activity is destroyed
		 */
		public synchronized void onDestroy() {
			//remove the runnable so it will terminate as early as possible on the next loop
			this.currentRunnable = null;
		}
		
		/**
		 * Triggered when the prev button on the screen is clicked
		 */
		public void onPrevButton() {
			// Page 0 has no previous page; the click is ignored.
			if (page != 0) {
				startPage(page - 1);
			}
		}
		
		/**
		 * Triggered when the next button on the screen is clicked
		 */
		public void onNextButton() {
			// Moves only if the next page would start before count; with count 60 on page 1, 2 *
			// 30 < 60 fails, so no empty page is shown.
			if (((page+1) * PAGE_SIZE) < count) {
				startPage(page + 1);
			}
		}
		
		/**
		 * Show the prev and next buttons only when there is a page to move to.
		 */
		public void setButtonState() {
			// previous button
			Button btn = (Button) findViewById(R.id.upload_multiselect_prev_button);
			// Same rules as onPrevButton and onNextButton, so a visible button always has a page
			// to move to.
			if (page == 0) {
				// invisible
				btn.setVisibility(View.INVISIBLE);
			} else {
				// visible
				btn.setVisibility(View.VISIBLE);
			}
			
			// next button
			btn = (Button) findViewById(R.id.upload_multiselect_next_button);
			if (((page + 1) * PAGE_SIZE) >= count) {
				// invisible
				btn.setVisibility(View.INVISIBLE);
			} else {
				// visible
				btn.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * Initialize and start the next page
		 *
		 * @param pageNum
		 */
		private synchronized void startPage(int pageNum) {
			//reset all state properties
			this.bitmaps = new Bitmap[PAGE_SIZE];
			// The slots are replaced before currentRunnable changes; both happen under the adapter
			// lock, so setBitmap calls from the old thread are rejected from here on.
			this.bitmapUris = new Uri[PAGE_SIZE];
			this.page = pageNum;
			
			setButtonState();
			
			//update the UI to show state change
			this.notifyDataSetInvalidated();
			
			GridView gridView = (GridView) findViewById(R.id.multiselect_gridview);
			// A new page starts at the top of the grid.
			gridView.scrollTo(0, 0);
			
			//start the update thread
			currentRunnable = new UpdateRunnable((GridView) findViewById(R.id.multiselect_gridview), context, handler, (page * PAGE_SIZE));
			new Thread(currentRunnable).start();
		}
		
		/**
		 * Check to see if the provided runnable is the current runnable. Use this method instead
		 * of directly accessing the current runnable from a background thread.
		 * 
		 * @param runnable
		 * @return	true if runnable is the current runnable of this object
		 */
		private synchronized boolean isCurrentRunnable(Runnable runnable) {
			// Synchronized so the background thread sees the value written by startPage or
			// onDestroy on the UI thread.
			return (runnable == currentRunnable);
		}
		
		/**
		 * Get the absolute position (based on page number and image count) relative
		 * position (based on visible window)
		 * @param relativePosition
		 * @return
		 */
		private int getAbsolutePosition(int relativePosition) {
			// Example: relative position 5 on page 1 is absolute 35.
			return ((page * PAGE_SIZE) + relativePosition);
		}
	
		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// absolute position
			int absolutePosition = getAbsolutePosition(position);
			
			View v = convertView;
			ImageView i;
			if (v == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.multiselect_grid_image, null);
			}
	
			i = (ImageView) v.findViewById(R.id.multiselect_grid_thumb_image);
			ImageView check = (ImageView) v.findViewById(R.id.multiselect_check);
			
			// Values equal keys in checkState, so this finds the same entries as a key lookup.
			if (checkState.containsValue(absolutePosition)) {
				check.setVisibility(View.VISIBLE);
			} else {
				check.setVisibility(View.GONE);
			}
			
			Image.setImageViewDrawable(i, null); // Clear to avoid large copy
			
			// A URI takes precedence over a bitmap; a cell whose thumbnail has not arrived shows
			// the empty_thumb placeholder.
			if (bitmapUris[position] != null) {
				i.setImageURI(bitmapUris[position]);
			} else if (bitmaps[position] != null) {
				i.setImageBitmap(bitmaps[position]);
			} else {
				// Use a simple default status icon.
				Image.setImageViewDrawable(i, getResources().getDrawable(R.drawable.empty_thumb));
			}
			i.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			return v;
		}
	}
	
	/**
	 * Get the thumbnail images on a separate thread so as not to clog up the UI thread
	 */
	public class UpdateRunnable implements Runnable {
		/**
		 * Reference to the grid view
		 */
		GridView target = null;
		
		/**
		 * Reference to the activity context
		 */
		Context context = null;
		
		/**
		 * Reference to the main UI thread's handler
		 */
		Handler handler = null;
		
		/**
		 * Absolute position of the first element of the page
		 */
		int startOffset = 0;
		
		/**
		 * Pending thumbnail updates to pass to the UI thread
		 */
		HashMap<Integer, Object> updates = new HashMap<Integer, Object>();
		
		/**
		 * Constructor for the threaded image get function
		 *
		 * @param iv	GridView to update
		 * @param c		Context to retrieve the thumbnails from
		 * @param h		Handler from the UI thread to update on
		 * @param startOffset	Absolute position of the first element of the page
		 */
		public UpdateRunnable(GridView iv, Context c, Handler h, int startOffset) {
			target = iv;
			context = c;
			handler = h;
			this.startOffset = startOffset;
		}
	
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			// Stops at the page end or the end of the list, e.g. 15 items for start 60 with 75
			// items.
			for (int ii = 0; ((ii < MediaAdapter.PAGE_SIZE) && ((startOffset + ii) < allMedia.size())); ii++) {
				//check to make sure we're still working with the current runnable
				if ((mediaAdapter == null) || (mediaAdapter.isCurrentRunnable(this) == false)) {
					return;
				} 
				
				MediaItem mediaItem = allMedia.get(startOffset + ii);
				
				// Runs on the background thread; a null thumbnail is skipped and that cell keeps
				// the placeholder.
				Bitmap bmp = mediaItem.getThumb(context, MULTISELECT_THUMB_RES);
				//if we have a loaded media object
				if (bmp != null) {
						// The key is the position within the page, matching the adapter's slot
						// arrays.
						updates.put(ii, bmp);
					//every 3 updates
					if (updates.size() >= 3) {
						//dispatch an update
						handler.post(new UpdateSingleThumbnail(updates, this));
						//reset the state
						updates = new HashMap<Integer, Object>();
					}
				}
			}
			// if any are left over
			if (updates.size() > 0) {
				// Sends the final batch of fewer than three thumbnails.
				handler.post(new UpdateSingleThumbnail(updates, this));
			}
		}
	}
	
	/**
	 * Class to handle posting updates back to the UI thread
	 */
	public class UpdateSingleThumbnail implements Runnable {
		/**
		 * Map of updates to apply
		 */
		HashMap<Integer, Object> updates = null;
		
		/**
		 * Store the runnable that created this instance so that we can check to
		 * make sure it is the current runnable during processing, if it is not, then this
		 * instance can be safely skipped (because the update thread was terminated).
		 */
		Runnable parent = null;
		
		/**
		 * Constructor
		 *
		 * @param updates
		 */
		public UpdateSingleThumbnail(HashMap<Integer, Object> updates, Runnable parent) {
			this.updates = updates;
			this.parent = parent;
		}
		
		/**
		 * Thread run
		 */
		public void run() {
			// Runs on the UI thread; each setter ignores the value if parent is no longer the
			// adapter's current runnable.
			for (int position : updates.keySet()) {
				Object newThumb = updates.get(position);
				if(newThumb instanceof Uri) {
					mediaAdapter.setBitmapUri(position, (Uri)newThumb, parent);
				} else if(newThumb instanceof Bitmap) {
					mediaAdapter.setBitmap(position, (Bitmap)newThumb, parent);
				}
			}
			
			// Called even when every value was dropped.
			mediaAdapter.notifyDataSetChanged();
		}
	}
}
