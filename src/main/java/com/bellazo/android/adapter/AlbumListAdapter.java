package com.bellazo.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.util.OptimizedFetchRequestKeys;
import com.bellazo.android.holders.LibraryListAlbumHolder;
import com.bellazo.android.util.DisplayUtils;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.media.Media;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AlbumListAdapter supplies the data model visualization for the Change Album List and it displays a list of albums and their
 * nested albums, indenting the nested albums by their level.
 *
 */
public class AlbumListAdapter extends ArrayAdapter<Album> implements AbsListView.OnScrollListener {
    private static Logger logger = LoggerFactory.getLogger(AlbumListAdapter.class);

    /**
     * Used only to seed the starting thumbnail priority: 10 * 200 = 2000.
     */
    private static final int DEFAULT_VISIBLE_ITEM_COUNT = 200;
    /**
     * Each change of the visible range multiplies the base priority by 11 (p += p * 10), as long
     * as the result still fits in an int. For
     * example, 2000 becomes 22000 and then 242000, so rows visible now outrank requests queued for
     * earlier ranges.
     */
    private static final int THUMBNAIL_PRIORITY_MULTIPLIER = 10;

    private int resourceId;
    private boolean useImageAndTitleOnly;
    private SettingsPrefs settings;
    private WeakReference<Activity> weakContext;

    // used to keep track of the onscroll callback and what item was at
    // the first position
    private Integer firstVisibleItem; // zero based index
    /**
     * Starts as null, so the first onScroll always counts as a range change.
     */
    private Integer visibleItemCount;

    // we want to assign a high priority to the first position thumb and
    // decrease it as the items go away
    private int firstPositionThumbPriority;

    // map used to associate a list position with a load request id, so the
    // priority can be updated based on the location of the item within the adapter
    // the key is the index of the item in the list
    // and the value is the request keys used for loading the thumbnail
    private Map<Integer, OptimizedFetchRequestKeys> pageRequestIdMap;

    // position of the selected album, -1 when none is selected
    private int selectedPosition = -1;

    // keep track of the selected albums id, incase the datalist is reordered we always want to keep the selected id
    // the selected position may have now changed
    private long selectedAlbumId = -1L;

    public AlbumListAdapter(Activity context, int resource, int textViewResourceId, List<Album> objects) {
        // ArrayAdapter gets the application context. The activity is held only weakly and is
        // passed to the row holders.
        super(context.getApplicationContext(), resource, textViewResourceId, objects);

        init(context, resource, null);
    }

    public AlbumListAdapter(Activity context, int resource, List<Album> objects) {
        super(context.getApplicationContext(), resource, objects);

        init(context, resource, null);
    }

    public AlbumListAdapter(Activity context, int resource, List<Album> objects, SettingsPrefs settings) {
        super(context.getApplicationContext(), resource, objects);

        init(context, resource, settings);
    }

    /**
     * Shared by all constructors. settings may be null, and then the checkmark is never shown.
     */
    private void init(Activity context, int resource, SettingsPrefs settings) {
        resourceId = resource;
        this.settings = settings;
        weakContext = new WeakReference<Activity>(context);
        firstVisibleItem = 0;
        // choose something sane here as a start thumb priority
        // it will get adjusted later
        firstPositionThumbPriority = 10 * DEFAULT_VISIBLE_ITEM_COUNT;
        // Keyed by list position. A later fetch for the same position overwrites the earlier keys.
        pageRequestIdMap = new HashMap<Integer, OptimizedFetchRequestKeys>();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Serves both list rows and dropdown rows. Returns null once the activity has been collected.
     */
    protected View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = null;

        Activity activity = weakContext.get();
        if (null == activity) return row;

        Album album = getItem(position);
        LibraryListAlbumHolder holder = null;

        if (convertView == null) {
            // Inflating without a parent drops the root layout's size attributes, so the minimum
            // height below is set in code.
            row = LayoutInflater.from(getContext()).inflate(resourceId, null);

            // keep a fixed minimum row height
            row.setMinimumHeight((int) getContext().getResources().getDimension(R.dimen.change_folder_album_row_height));
            holder = new LibraryListAlbumHolder(activity, position, this);

            holder.title = (TextView) row.findViewById(R.id.album_title);
            holder.albumThumbnail = (ImageView) row.findViewById(R.id.album_icon);
            holder.mediaCount = (TextView) row.findViewById(R.id.album_media_count);
            holder.privacyIcon = (ImageView) row.findViewById(R.id.album_privacy_icon);
            holder.checkedIcon = (ImageView) row.findViewById(R.id.folder_checked_icon);

            row.setTag(holder);

            // New and recycled rows both request their thumbnail, using the priority for their
            // current position.
            fetchAlbumThumbnail(holder, album, position);
        }
        else {
            row = convertView;
            holder = (LibraryListAlbumHolder) row.getTag();

            if (holder.getPosition() != position) {
                // the recycled view may still show the old image
                // set null to have the reference freed
                // and then invalidate to ensure that the now null image is
                // displayed
                holder.albumThumbnail.setImageDrawable(null);
                holder.albumThumbnail.invalidate();
            }

            // Reset comes before setPosition so the holder ends up bound to the new position.
            holder.resetOnRecycle();

            // Set the position each time it is loaded, because it can change when items are deleted or added
            holder.setPosition(position);

            fetchAlbumThumbnail(holder, album, position);
        }

        // An album with no parent is the root and shows a fixed title instead of its own.
        if (album.getParentId() == null) {
            holder.title.setText(getContext().getString(R.string.library_root_album_title));
        } else {
            holder.title.setText(album.getTitle());
        }

        View iconContainer = row.findViewById(R.id.album_icon_container);
        int padding = 0;
        // Indent grows linearly with level. At 12 px per level, a level 3 album gets 36 px left
        // padding.
        if (album.getLevel() > 0) {
            float levelIndention = getContext().getResources().getDimension(R.dimen.library_album_level_indention);
            float levelIndentionInPixels = DisplayUtils.convertDipToPixels(getContext(), levelIndention);
            padding = (int) (levelIndentionInPixels * album.getLevel());
        }
        // Always set, including 0, so a recycled row loses any indent from its previous album.
        iconContainer.setPadding(padding, 0, 0, 0);

        if (holder.privacyIcon != null) {
            // Only "private" and "password" show an icon. Null or other values hide it. INVISIBLE
            // keeps the row layout from shifting.
            if (useImageAndTitleOnly || album.getPrivacy() == null) {
                holder.privacyIcon.setVisibility(View.INVISIBLE);
            }
            else if (album.getPrivacy().equals("private")) {
                holder.privacyIcon.setImageResource(R.drawable.library_ic_locked);
                holder.privacyIcon.setVisibility(View.VISIBLE);
            }
            else if (album.getPrivacy().equals("password")) {
                holder.privacyIcon.setImageResource(R.drawable.library_ic_password);
                holder.privacyIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.privacyIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (holder.checkedIcon != null) {
            if (useImageAndTitleOnly || settings == null) {
                holder.checkedIcon.setVisibility(View.INVISIBLE);
            }
            else {
                // Unboxed here, so every album must have a non-null id.
                long id = album.getId();

                // an album was selected before, keep it selected by its id
                if (selectedPosition >= 0 && id == selectedAlbumId) {
                    selectedPosition = position;
                    selectedAlbumId = id;
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                }
                // if position has not been set yet, default to using the upload folder id
                else if (id == settings.getUploadFolderId() && (selectedPosition < 0 || id == selectedAlbumId)) {
                    selectedPosition = position;
                    selectedAlbumId = id;
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                }
                else {
                    holder.checkedIcon.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (holder.mediaCount != null) {
            if (useImageAndTitleOnly || album.getStats() == null) {
                holder.mediaCount.setVisibility(View.INVISIBLE);
            }
            else {
                holder.mediaCount.setText(String.valueOf(album.getStats().getMediaCount()));
                holder.mediaCount.setVisibility(View.VISIBLE);
            }
        }

        return row;
    }

    public void setUseImageAndTitleOnly(boolean useImageAndTitleOnly) {
        this.useImageAndTitleOnly = useImageAndTitleOnly;
    }

    /**
     * position must be in range, since the album id is read from it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        selectedAlbumId = getItem(position).getId();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Priority = base - (position - firstVisibleItem). With base 2000 and first 0, position 5 gets
     * 1995. Albums without a thumbnail URL are never requested or mapped.
     */
    private void fetchAlbumThumbnail(LibraryListAlbumHolder holder, Album album, int position) {
        // download thumb
        if (album.getThumbnailUrl() != null) {
            // decrease thumb priority for each additional image after the first
            int placesFromFirst = position - firstVisibleItem;
            int thisThumbPriority = firstPositionThumbPriority - placesFromFirst;

            // wrap the album thumbnail URL in a media object for the fetch
            Media media = new Media();
            media.setThumbnailUrl(album.getThumbnailUrl());

            // request the thumbnail, hand it the priority
            Integer thumbnailKey = PbImageVideoService
                    .fetchThumbnailWithPriorityQueue(getContext(), media, holder.listener,
                            DisplayUtils.getDefaultScreenWidthPixels(getContext()),
                            DisplayUtils.getDefaultScreenHeightPixels(getContext()), thisThumbPriority);
            holder.setRequestKeys(new OptimizedFetchRequestKeys(null, thumbnailKey));
            pageRequestIdMap.put(position, holder.getRequestKeys());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // adjust thumb priorities when the visible range changes
        if (!this.firstVisibleItem.equals(firstVisibleItem) || !Integer.valueOf(visibleItemCount).equals(this.visibleItemCount)) {
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount;

            // raise the new first position thumb priority
            if (firstPositionThumbPriority <= Integer.MAX_VALUE / (THUMBNAIL_PRIORITY_MULTIPLIER + 1)) {
                firstPositionThumbPriority += (firstPositionThumbPriority * THUMBNAIL_PRIORITY_MULTIPLIER);
            }

            // log some output
            if (logger.isDebugEnabled()) {
                logger.debug("thumb priority " + firstVisibleItem + "; new priority " + firstPositionThumbPriority);
            }
        }

        // iterate through the visible positions and alter the priority
        // of any pending thumbnail requests
        for (int i = firstVisibleItem; i <= (firstVisibleItem + visibleItemCount); i++) {
            OptimizedFetchRequestKeys pageRequestLoadKeys = pageRequestIdMap.get(i);
            if (pageRequestLoadKeys == null) continue;

            int placesFromFirst = (i - firstVisibleItem);

            // thumbnail request
            if (pageRequestLoadKeys.getThumbnailKey() != null) {
                // Same formula as fetchAlbumThumbnail, so updated and initial priorities agree.
                int thisThumbPriority = firstPositionThumbPriority - placesFromFirst;
                PbImageVideoService.updateFetchImagePriority(pageRequestLoadKeys.getThumbnailKey(), thisThumbPriority);

                // log some output
                if (logger.isDebugEnabled()) {
                    logger.debug("Updating priority for thumbnail for page " + i + " requestId " + pageRequestLoadKeys.getThumbnailKey()
                            + " new priority " + thisThumbPriority);
                }
            }
        }
    }
}
