/*
 * Binds rows of the upload queue cursor to queue_row views, each row keeping a QueueEntryWrapper
 * as its tag. newView inflates a row and its wrapper, and bindView asks the wrapper to refresh
 * from the cursor's current position. A wrapper loads the thumbnail through the ImageSource only
 * when it moves to a different upload id, and otherwise redraws status only when the modified
 * column grows. progressUpdate stores the latest upload id and percentage in static fields and
 * moves the bar of the wrapper last marked active; a wrapper bound later to that id picks up the
 * stored value.
 */
package com.bellazo.android.activity.queue;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.service.ImageSource;
import com.bellazo.android.service.NetworkStatus;
import com.bellazo.android.service.UploadQueue;

public class QueueAdapter extends CursorAdapter {
	private static final String TAG = "QueueAdapter";
	protected final static int QUEUE_THUMB_SIZE = 48;
	protected PbApp mApplication;
	private UploadQueueActivity mActivity;
	
	/**
	 * Wrapper most recently bound with UPLOADING status. It is not cleared when that row is
	 * rebound to another entry, so progressUpdate compares its upload id before moving its bar.
	 */
	private QueueEntryWrapper active = null;
	/**
	 * Static, so the last report is shared by all adapters and survives even when no visible row
	 * showed it.
	 */
	private static int progress = 0;
	private static long progressId = -1;
	
	private ImageSource imageSource;
	
	// indexes in the cursor
	private int idColumnIndex = -1;
	private int uploadAllowedColumnIndex = -1;
	private int mediaUriColumnIndex = -1;
	private int modifiedDateColumnIndex = -1;

	private int viewsCreated = 0;
	
	public QueueAdapter(PbApp application, UploadQueueActivity activity,
			Cursor c, ImageSource imageSource) {
		super(activity, c, true);
		this.mApplication = application;
		this.mActivity = activity;
		this.imageSource = imageSource;
	}

	// return -1 on error
	protected int getIdColumnIndex(Cursor c) {
		// Take a peek if we don't know it
		if (idColumnIndex == -1) {
			// getColumnIndex gives -1 for a missing column, so a miss is looked up again on every
			// call. A found index is reused for later cursors, which must keep the same column
			// layout.
			idColumnIndex = c.getColumnIndex("_id");
		}
		return idColumnIndex;
	}

	// return -1 on error
	protected int getUploadAllowedColumnIndex(Cursor c) {
		if (uploadAllowedColumnIndex == -1) {
			uploadAllowedColumnIndex = c.getColumnIndex("upload_allowed");
		}
		return uploadAllowedColumnIndex;
	}

	// return -1 on error
	protected int getMediaUriColumnIndex(Cursor c) {
		if (mediaUriColumnIndex == -1) {
			mediaUriColumnIndex = c.getColumnIndex("media_uri");
		}
		return mediaUriColumnIndex;
	}

	// return -1 on error
	protected int getLastModifiedColumnIndex(Cursor c) {
		if (modifiedDateColumnIndex == -1) {
			modifiedDateColumnIndex = c.getColumnIndex("modified");
		}
		return modifiedDateColumnIndex;
	}
	
	public void refresh() {
		// requery re-runs the cursor's query; notifyDataSetChanged then makes the list rebind its
		// rows.
		getCursor().requery();
		notifyDataSetChanged();
	}

	public void progressUpdate(long id, int newProgress) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "View progress update: progress=" + newProgress);
		}
		// Stored before the active check so a row bound later for this id can show the value in
		// setStatus.
		progressId = id;
		progress = newProgress;
		if(active == null || active.getUploadId() != id) {
			// Example: active row shows upload 7 and an update arrives for 9; the row's bar goes
			// to 0 and progressId becomes 9.
			resetProgress();
			return;
		}
		
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Updating view: progress=" + newProgress + ", thread=" + Thread.currentThread().getName());
		}
		active.getProgressBar().setProgress(newProgress);
	}

	public void resetProgress() {
		if(active != null) {
			active.getProgressBar().setProgress(0);
		}
	}

	/**
	 * Binds the row's wrapper to the entry at the cursor's current position.
	 */
	@Override
	public void bindView(View row, Context context, Cursor cursor) {
		// The tag is always set in newView, so every recycled row carries a wrapper.
		QueueEntryWrapper wrapper = (QueueEntryWrapper) row.getTag();
		wrapper.update(context, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		viewsCreated++;
		View row = mActivity.getLayoutInflater().inflate(R.layout.queue_row, null);
		
		// Zero-based creation order; only used in the log line below.
		QueueEntryWrapper wrapper = new QueueEntryWrapper(viewsCreated - 1, row);
		row.setTag(wrapper);
		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, "Create view " + wrapper.getWrapperId());
		}
		return row;
	}

	class QueueEntryWrapper {
		private View mRow;
		private ProgressBar mProgressBar;
		private ImageView mSuccess;
		private ImageView mFailure;
		private ImageView thumbView;
		private TextView mQueueRowMessage;
		private long uploadId = -1;
		private long lastModified;
		private int wrapperId;

		public QueueEntryWrapper(int wrapperId, View row) {
			this.wrapperId = wrapperId;
			mRow = row;
			thumbView = (ImageView) mRow.findViewById(R.id.thumb);
		}

		public int getWrapperId() {
			return wrapperId;
		}

		public long getUploadId() {
			return uploadId;
		}

		public void update(Context context, Cursor cursor) {
			// Example: wrapper bound to id 5 with modified 100. Rebinding id 5 at 100 changes
			// nothing, at 120 redraws status, and id 6 requests a new thumbnail and redraws.
			long id = cursor.getLong(getIdColumnIndex(cursor));
			long modified = cursor.getLong(getLastModifiedColumnIndex(cursor));
			if (id == uploadId) {
				if (modified > lastModified){
					lastModified = modified;
					updateInfo(cursor);
				}
			} else {
				uploadId = id;
				lastModified = modified;
				String mediaUri = cursor.getString(getMediaUriColumnIndex(cursor));
				// Done only on an id change, so rebinding the same entry while scrolling does not
				// reload the image.
				imageSource.handleImageView(thumbView, mediaUri);
				updateInfo(cursor);
			}
		}

		private void updateInfo(Cursor cursor) {
			// A zero in upload_allowed shows the wifi message in place of the progress bar and
			// skips the status.
			boolean uploadAllowed = cursor.getInt(getUploadAllowedColumnIndex(cursor)) != 0;
			if (uploadAllowed) {
				disableQueueRowMessage();
				
				// This column index is looked up on each call, not cached. valueOf throws if the
				// stored text names no UploadStatus constant.
				UploadQueue.UploadStatus status = UploadQueue.UploadStatus.valueOf(cursor.getString(cursor.getColumnIndex("upload_status")));
				setStatus(status);

			} else {
				enableQueueRowMessage(R.string.must_use_wifi);
			}
		}

		protected void setStatus(UploadQueue.UploadStatus result) {
			switch (result) {
			case AWAITING_CONFIRMATION:
				if(NetworkStatus.isConnected()) {
					enableQueueRowMessage(R.string.awaiting_confirmation_message);
				} else {
					enableQueueRowMessage(R.string.waiting_for_network);
				}
				getFailure().setVisibility(View.INVISIBLE);
				getSuccess().setVisibility(View.INVISIBLE);
				return;
			case FINISHED:
				getFailure().setVisibility(View.INVISIBLE);
				getSuccess().setVisibility(View.VISIBLE);
				getProgressBar().setProgress(100);
				return;
			
			case FAILED:
				getFailure().setVisibility(View.VISIBLE);
				getSuccess().setVisibility(View.INVISIBLE);
				getProgressBar().setProgress(0);
				if(NetworkStatus.isConnected()){
					enableQueueRowMessage(R.string.failed_retry);
				} else {
					enableQueueRowMessage(R.string.waiting_for_network);
				}
				break;
			case RETRYING:
				getFailure().setVisibility(View.VISIBLE);
				getSuccess().setVisibility(View.INVISIBLE);
				getProgressBar().setProgress(0);
				if(NetworkStatus.isConnected()){
					enableQueueRowMessage(R.string.retrying_upload);
				} else {
					enableQueueRowMessage(R.string.waiting_for_network);
				}
				break;
			case PENDING:
				getFailure().setVisibility(View.INVISIBLE);
				getSuccess().setVisibility(View.INVISIBLE);
				if(NetworkStatus.isConnected()){
					enableQueueRowMessage(R.string.queued_for_upload);
				} else {
					enableQueueRowMessage(R.string.waiting_for_network);
				}
				return;
			case UPLOADING:
				// Marks this wrapper as the one progressUpdate may move; a stored percentage is
				// restored only if it belongs to this upload id.
				active = this;
				if(progressId == uploadId) {
					getProgressBar().setProgress(progress);
				} else {
					getProgressBar().setProgress(0);
				}
				getFailure().setVisibility(View.INVISIBLE);
				getSuccess().setVisibility(View.INVISIBLE);
				if(NetworkStatus.isConnected()){
					disableQueueRowMessage();
				} else {
					enableQueueRowMessage(R.string.waiting_for_network);
				}
			// UPLOADING has no return, so it runs on into this case, which hides both icons again.
			default:
				getFailure().setVisibility(View.INVISIBLE);
				getSuccess().setVisibility(View.INVISIBLE);
				return;
			}

		}

		protected ProgressBar getProgressBar() {
			if (mProgressBar == null) {
				mProgressBar = (ProgressBar) mRow.findViewById(R.id.progress);
				// Max of 100 lets progress values be set directly as percentages.
				mProgressBar.setMax(100);
			}
			return mProgressBar;
		}

		protected void enableQueueRowMessage(int resource) {
			// Message and progress bar share one spot; each of these two methods shows one and
			// hides the other, and bringToFront lifts the visible one above the other.
			getProgressBar().setVisibility(View.INVISIBLE);
			getQueueRowMessage().setVisibility(View.VISIBLE);
			getQueueRowMessage().setText(resource);
			getQueueRowMessage().bringToFront();
		}

		protected void disableQueueRowMessage() {
			getQueueRowMessage().setVisibility(View.INVISIBLE);
			getProgressBar().setVisibility(View.VISIBLE);
			getProgressBar().bringToFront();
		}

		protected TextView getQueueRowMessage() {
			if (mQueueRowMessage == null) {
				mQueueRowMessage = (TextView) mRow.findViewById(R.id.fetch_queue_row_message);
			}
			return mQueueRowMessage;
		}

		protected ImageView getSuccess() {
			if (mSuccess == null) {
				mSuccess = (ImageView) mRow.findViewById(R.id.success);
			}
			return mSuccess;
		}

		protected ImageView getFailure() {
			if (mFailure == null) {
				mFailure = (ImageView) mRow.findViewById(R.id.failed);
			}
			return mFailure;
		}
	}
}
