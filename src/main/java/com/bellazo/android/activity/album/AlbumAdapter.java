/*
 * Shows the direct subalbums of one album in a list view, one inflated row per subalbum, and
 * answers path and parent questions about that album. Rows are built by createView and bound
 * through an AlbumWrapper stored as the row's tag, so recycled rows reuse their looked-up child
 * views. The Mode chosen at construction decides whether rows show an edit button, a lock icon and
 * a right arrow. In PRIVACY_SETTINGS mode the adapter listens for edit clicks and passes the
 * clicked row to an optional OnEditClickedListener.
 */
package com.bellazo.android.activity.album;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.utils.AlbumHelper;
import com.bellazo.api.service.model.Album;

import java.util.List;

public class AlbumAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String		TAG					= AlbumAdapter.class.getSimpleName();

	/**
	 * The subalbum list is read once in the constructor, so getCount and getItem use it, while
	 * hasSubalbums asks mAlbum again on each call.
	 */
	private Album					mAlbum;
	private List<Album>				mSubalbums;
	/**
	 * Null means not yet worked out; getParentPath and getParentName fill these on first call and
	 * reuse them afterwards.
	 */
	private String					mParentPath			= null;
	private String					mParentName			= null;
	private Activity				mActivity			= null;
	private OnEditClickedListener	mOnEditListener;

	private Mode mMode;
	
	public static enum Mode {
		/// When adapter is used for browsing album list
		BROWSE,
		/// When adapter is used for editing album privacy settings
		PRIVACY_SETTINGS,
	}

	public AlbumAdapter(Activity activity, Album album, Mode mode) {
		mActivity = activity;
		mAlbum = album;
		mSubalbums = mAlbum.getSubalbums();
		mMode = mode;
	}

	public AlbumAdapter(Activity activity, Album album) {
		this(activity, album, Mode.BROWSE);
	}

	public void setOnEditClickedListener(OnEditClickedListener editListener) {
		mOnEditListener = editListener;
	}

	public Album getAlbum() {
		return mAlbum;
	}

	/**
	 * The view must be a row from getView, whose tag is an AlbumWrapper, or the cast fails; it
	 * returns the album last bound to that row, which changes as rows are recycled.
	 */
	public Album getAlbumForView(View view) {
		AlbumWrapper wrapper = (AlbumWrapper) view.getTag();
		return wrapper.getAlbum();
	}

	public String getParentPath() {
		if (mParentPath == null) {
			mParentPath = AlbumHelper.getParentPath(mAlbum.getPath());
		}

		return mParentPath;
	}

	public String getParentName() {
		if (mParentName == null) {
			// The activity's application must be a PbApp, because the username is read from it to
			// build the parent's name.
			mParentName = AlbumHelper.getName(getParentPath(), ((PbApp) mActivity.getApplication()).getUsername());
		}

		return mParentName;
	}

	public boolean hasParent() {
		return AlbumHelper.hasParent(mAlbum.getPath());
	}

	public boolean hasPhotos() {
		return mAlbum.getPhotoCount() > 0;
	}

	public boolean hasSubalbums() {
		return !mAlbum.getSubalbums().isEmpty();
	}

	public String getPath() {
		return mAlbum.getPath();
	}

	@Override
	public int getCount() {
		return mSubalbums.size();
	}

	@Override
	public Object getItem(int position) {
		return mSubalbums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a list slot, not a particular album.
		return position;
	}

	/**
	 * A null entry gives null; under a root album the subalbum's own path is used, otherwise the
	 * two paths are joined with nothing added between them, so album path P and subalbum path S
	 * give PS.
	 */
	public String getSubalbumPath(int position) {
		Album sub = (Album) getItem(position);

		if (sub == null) {
			return null;
		} else if (!hasParent()) {
			return sub.getPath();
		} else {
			StringBuilder sb = new StringBuilder(mAlbum.getPath());
			sb.append(sub.getPath());
			return sb.toString();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View albumRow = convertView;
		AlbumWrapper wrapper;

		// New rows are inflated and get a wrapper in their tag; recycled rows reuse the wrapper
		// already there.
		if (albumRow == null) {
			albumRow = createView();
			wrapper = new AlbumWrapper(albumRow);
			albumRow.setTag(wrapper);
		} else {
			wrapper = (AlbumWrapper) albumRow.getTag();
		}

		wrapper.populateFrom(((Album) getItem(position)));
		return albumRow;
	}

	// Handling edit album clicks
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_edit:
			if (mOnEditListener != null) {
				// The button's tag is its whole row (set in createView), so the listener gets a
				// view that getAlbumForView accepts.
				mOnEditListener.onEditClicked((View)v.getTag());
			}
			break;
		default:
			break;
		}
	}
	
	private View createView() {
		View view = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.album_row, null);

		// The edit button is set up only when the row is made; since the mode never changes,
		// recycled rows already have it, and in BROWSE mode it keeps the layout's own visibility
		// and has no listener.
		if (mMode == Mode.PRIVACY_SETTINGS) {
			Button b = (Button)view.findViewById(R.id.b_edit);
			
			b.setVisibility(View.VISIBLE);
			b.setTag(view);
			b.setOnClickListener(this);
		}
		return view;
	}
	
	class AlbumWrapper {
		private Album		mAlbum;

		private ImageView	mLockView			= null;
		private TextView	mNameView			= null;
		private TextView	mDescriptionView	= null;
		
		private ImageView	mRightArrowView		= null;

		AlbumWrapper(View base) {
			mLockView = (ImageView) base.findViewById(R.id.iv_lock);
			mRightArrowView = (ImageView) base.findViewById(R.id.iv_right_arrow);
			mNameView = (TextView) base.findViewById(R.id.tv_album_name);
			mDescriptionView = (TextView) base.findViewById(R.id.tv_album_desc);
		}

		public Album getAlbum() {
			return mAlbum;
		}

		void populateFrom(Album a) {
			mAlbum = a;

				mNameView.setText(a.getName());
				mDescriptionView.setText(getDescription(a));
			
			// Lock and arrow are only touched in PRIVACY_SETTINGS mode; in BROWSE mode they keep
			// the layout's default.
			if (mMode == Mode.PRIVACY_SETTINGS) {
				if (a.getPrivacy() == Album.Privacy.PRIVATE) {
					mLockView.setVisibility(View.VISIBLE);
				} else {
					mLockView.setVisibility(View.GONE);
				}
				
				if (a.getSubalbumCount() > 0) {
					mRightArrowView.setVisibility(View.VISIBLE);
				} else {
					mRightArrowView.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Joins the photo, video and subalbum parts, with a separator and a space before the last
		 * two. A count of exactly 1 uses the singular string; any other count, 0 included, uses
		 * the plural string with the count. For example 1 photo, 0 videos and 3 subalbums give the
		 * singular photo text, then the plural video text with 0, then the plural subalbum text
		 * with 3.
		 */
		String getDescription(Album album) {
			String description;
			String photos_description_part = "";
			String videos_description_part = "";
			String subalbums_description_part = "";

			if (album.getPhotoCount() == 1) {
				photos_description_part = mActivity.getString(R.string.child_album_photo);
			} else {
				photos_description_part = mActivity.getString(R.string.child_album_photos, album.getPhotoCount());
			}

			if (album.getVideoCount() == 1) {
				videos_description_part = mActivity.getString(R.string.child_album_meta_separator) + " "
						+ mActivity.getString(R.string.child_album_video);
			} else {
				videos_description_part = mActivity.getString(R.string.child_album_meta_separator) + " "
						+ mActivity.getString(R.string.child_album_videos, album.getVideoCount());
			}

			if (album.getSubalbumCount() == 1) {
				subalbums_description_part = mActivity.getString(R.string.child_album_meta_separator) + " "
						+ mActivity.getString(R.string.child_album_subalbum);
			} else {
				subalbums_description_part = mActivity.getString(R.string.child_album_meta_separator) + " "
						+ mActivity.getString(R.string.child_album_subalbums, album.getSubalbumCount());
			}

			description = photos_description_part + videos_description_part + subalbums_description_part;
			return description;
		}
	}
	
	/**
	 * Implemented by the screen that handles edits; it receives the full row view, not the button.
	 */
	public interface OnEditClickedListener {
		public void onEditClicked(View row);
	}

}
