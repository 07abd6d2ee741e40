/*
 * Backs a scrolling gallery of recent media with a fade-in per item and video and gif overlays.
 * The constructor requests the user's albums from PbAlbumService and, on a 200 response, indexes
 * them by id so that getAlbumForMedia can map an item to its album. getView builds or reuses a
 * RecentPhotoViewholder, resets its views and calls fetchImage. fetchImage requests a screen-sized
 * image with a priority based on distance from the first visible position and stores the request
 * keys by position. onScroll raises two running priority bases and pushes new priorities for the
 * keys recorded in and just past the visible window.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.commons.util.OptimizedFetchRequestKeys;
import com.bellazo.android.holders.RecentPhotoViewholder;
import com.bellazo.android.util.DisplayUtils;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An adapter for the Recent Photo Gallery.
 */
public class RecentPhotosAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Initial guesses for the visible count and the priority bases, used before the first
     * onScroll.
     */
    private static final int DEFAULT_VISIBLE_ITEM_COUNT = 200;
    /**
     * Sets the thumbnail base well above the full-size base: it starts at 2000 against 200.
     */
    private static final int THUMBNAIL_PRIORITY_MULTIPLIER = 10;

    private static Logger logger = LoggerFactory.getLogger(RecentPhotosAdapter.class);

    /**
     * Held weakly so the adapter does not keep the activity alive; getView and fetchImage do
     * nothing once it has been collected.
     */
    private WeakReference<FragmentActivity> weakContext;
    /**
     * Null until the album request succeeds, and rebuilt from scratch on each 200 response.
     */
    private Map<Long, Album> userAlbumsMap;

    private List<Media> data;

    /**
     * Starts at -1 and only grows through updateAnimationIndex.
     */
    private int animationIndex = -1;

    private boolean isScrollingDown;

    private boolean needsDataReload;

    /**
     * Maps a position to the request keys of its latest fetch; entries are overwritten on rebind
     * and never removed.
     */
    private Map<Integer, OptimizedFetchRequestKeys> pageRequestIdMap;
    private Integer firstVisibleItem;
    private Integer visibleItemCount;
    /**
     * Both running bases only grow, so items that come into view later outrank requests queued
     * earlier.
     */
    private int firstPositionFullSizePriority;
    private int firstPositionThumbPriority;
    ApiResponseListener<List<Album>> fetchUserAlbumsApiResponseListener;

    /**
     * Creates the adapter and starts fetching the user's albums.
     * 
     * @param act
     *            the hosting activity
     * @param _data
     *            the media to show
     */
    public RecentPhotosAdapter(FragmentActivity act, List<Media> _data) {
        // Keeps the caller's list by reference; a null list makes getCount and getView throw.
        data = _data;
        weakContext = new WeakReference<FragmentActivity>(act);
        pageRequestIdMap = new HashMap<Integer, OptimizedFetchRequestKeys>();

        firstVisibleItem = 0;
        visibleItemCount = DEFAULT_VISIBLE_ITEM_COUNT;
        firstPositionFullSizePriority = DEFAULT_VISIBLE_ITEM_COUNT;
        firstPositionThumbPriority = DEFAULT_VISIBLE_ITEM_COUNT * THUMBNAIL_PRIORITY_MULTIPLIER;

        fetchUserAlbumsApiResponseListener = new ApiResponseListener<List<Album>>() {

            @Override
            public void onApiResponse(ApiResponse<List<Album>> apiResponse) {
                // Only a 200 code replaces the map; any other response leaves the previous map, or
                // null, in place, and an empty or null album list yields an empty map.
                if (apiResponse.getResponseCode() == 200) {
                    userAlbumsMap = new HashMap<Long, Album>();
                    List<Album> albumsList = apiResponse.getData();

                    if ((albumsList != null) && (albumsList.size() > 0)) {
                        for (Album album : albumsList) {
                            userAlbumsMap.put(album.getId(), album);
                        }
                    }
                }
            }

            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
            }
        };
        // Uses the application context rather than the activity for the request; because the
        // result is indexed by id, the order of the returned list does not matter here.
        PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(act.getApplicationContext(), ApiResources.getInstance(
                act.getApplicationContext()).getUserIdentifier(), new AlbumTitleAscendingComparator(),
                fetchUserAlbumsApiResponseListener);
    }

    /**
     * Returns null until albums have loaded, and also when the item's album id is not in the map;
     * an out-of-range position throws in getItem.
     */
    public Album getAlbumForMedia(int position) {
        Album retAlbum = null;

        if (userAlbumsMap != null) {
            Media m = (Media) getItem(position);

            if (m != null) {
                retAlbum = userAlbumsMap.get(m.getAlbumId());
            }
        }
        return retAlbum;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalItemCount) {
        // Boxed Integers are compared with equals, since == would compare references.
        if (!firstVisibleItem.equals(firstVisible) || !visibleItemCount.equals(visibleCount)) {
            firstVisibleItem = firstVisible;
            visibleItemCount = visibleCount;
            firstPositionFullSizePriority += (visibleCount + 1);
            // The thumbnail base grows by ten times the full-size base after that base has been
            // raised, not by the window size. Example: bases 200 and 2000 with a window of 3 give
            // a full-size base of 204 and a thumbnail base of 2000 + 2040 = 4040.
            firstPositionThumbPriority += (firstPositionFullSizePriority * THUMBNAIL_PRIORITY_MULTIPLIER);
        }
        int lastVisibleItem = firstVisible + visibleCount;
        // The bound is inclusive, so the position just past the window is also updated.
        for (int idx = firstVisible; idx <= lastVisibleItem; idx++) {
            OptimizedFetchRequestKeys requestKeys = pageRequestIdMap.get(idx);
            if (requestKeys != null) {
                int placesFromFirst = idx - firstVisible;

                // Each key is updated only when present; a null key means no request of that kind
                // was recorded for the position.
                if (requestKeys.getFullImageKey() != null) {
                    int thisFullSizePriority = firstPositionFullSizePriority - placesFromFirst;
                    PbImageVideoService.updateFetchImagePriority(requestKeys.getFullImageKey(), thisFullSizePriority);
                    // The guard avoids building the message string when debug output is off.
                    if (logger.isDebugEnabled()) {
                        logger.debug("Updating priority for full image for page " + idx + " requestId "
                                + requestKeys.getFullImageKey() + " new priority " + thisFullSizePriority);
                    }
                }

                if (requestKeys.getThumbnailKey() != null) {
                    int thisThumbPriority = firstPositionThumbPriority - placesFromFirst;
                    PbImageVideoService.updateFetchImagePriority(requestKeys.getThumbnailKey(), thisThumbPriority);
                    if (logger.isDebugEnabled()) {
                        logger.debug("Updating priority for thumbnail for page " + idx + " requestId "
                                + requestKeys.getThumbnailKey() + " new priority " + thisThumbPriority);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int idx) {
        return data.get(idx);
    }

    @Override
    public long getItemId(int idx) {
        // Every item reports id 0.
        return 0;
    }

    public void setIsScrollingDown(boolean value) {
        isScrollingDown = value;
        if (logger.isDebugEnabled()) {
            // Logs at warn level, but only when debug is enabled.
            logger.warn("refreshGridview set isScrollingDown(" + isScrollingDown + ")");
        }
    }

    /**
     * Synchronized so that concurrent callers cannot lose a higher value between the compare and
     * the write.
     */
    public synchronized void updateAnimationIndex(int animationIndex) {
        if (animationIndex > this.animationIndex) {
            this.animationIndex = animationIndex;
        }
    }

    public void updateList(final List<Media> items, Activity act) {
        // Both the list swap and the notification run on the UI thread, where getView reads data.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                data = items;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup container) {
        // Stays null and is returned as such when the activity has been collected.
        View retView = null;

        FragmentActivity act = weakContext.get();
        if (act != null) {
            RecentPhotoViewholder holder;

            // check for convert view, if null, create holder
            if (convertView == null) {

                // The new holder is given this adapter and its starting position.
                holder = new RecentPhotoViewholder(act, idx, this);

                // create a new convert view
                convertView = LayoutInflater.from(act).inflate(R.layout.recent_photo_item, null);

                // get references to all the views in convert view
                holder.recentDownloadedText = (TextView) convertView.findViewById(R.id.recentphotodownloading);
                holder.recentEditButton = (ImageButton) convertView.findViewById(R.id.recentphotoedit);
                holder.recentShareButton = (ImageButton) convertView.findViewById(R.id.recentphotoshare);
                holder.recentImageView = (ImageView) convertView.findViewById(R.id.recentphotoimage);
                holder.videoPlayButton = (ImageView) convertView.findViewById(R.id.mediaPlayButton);
                holder.gifImage = (ImageView) convertView.findViewById(R.id.gifImage);

                // Tag the holder to this view
                convertView.setTag(holder);

                // Both branches fetch, so every bind queues a new request for its position.
                fetchImage(holder, idx);
            } else {
                // use an existing holder
                holder = (RecentPhotoViewholder) convertView.getTag();
                // A holder whose position differs from idx is still showing another item's bitmap,
                // so that bitmap is cleared before the new fetch.
                if (holder.getPosition() != idx) {
                    // these two things don't match, which means this view has
                    // been recycled...
                    // so simply set the bitmap to null
                    holder.recentImageView.setImageDrawable(null);
                    holder.recentImageView.invalidate();
                }

                // resetOnRecycle runs on every reuse, even when the position is unchanged.
                holder.resetOnRecycle();

                // set the current position for this holder
                holder.setPosition(idx);

                fetchImage(holder, idx);
            }
            Media m = data.get(idx);
            int type = MediaUtils.determineMediaType(Uri.parse(m.getFileUrl()));

            // make sure the relevant views are invisible or visible
            convertView.findViewById(R.id.recentphotoheader).setVisibility(View.INVISIBLE);
            // Every bind resets the header, footer, button listeners, placeholder, background and
            // download text, so a recycled view starts from a fixed state whatever it showed
            // before.
            convertView.findViewById(R.id.recentphotofooter).setVisibility(View.INVISIBLE);

            holder.recentEditButton.setOnClickListener(null);
            holder.recentShareButton.setOnClickListener(null);
            convertView.findViewById(R.id.emptyImage).setVisibility(View.VISIBLE);

            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.white));
            holder.recentDownloadedText.setVisibility(View.INVISIBLE);

            // hookup click listener to inner image
            holder.recentImageView.setOnClickListener(holder);

            // If we are showing a video, display the play image.
            if (type == 2) {
                holder.videoPlayButton.setVisibility(View.VISIBLE);
            } else {
                holder.videoPlayButton.setVisibility(View.GONE);
            }

            if (type == 3) {
                holder.gifImage.setVisibility(View.VISIBLE);
            } else {
                holder.gifImage.setVisibility(View.GONE);
            }

            // Fade the item in.
            doAnimations(convertView);

            retView = convertView;
        }

        return retView;
    }

    /**
     * Clears any running animation first so that a recycled view does not finish the previous
     * fade; each bind then fades from 40% to full opacity over 350 ms, slowing toward the end.
     */
    private void doAnimations(View convertView) {
        // clear animation from previous attachment.
        convertView.clearAnimation();

        // create a set of animations
        AnimationSet animationSet = new AnimationSet(true);

        // simple fade-in animation
        Animation fadeInAnimation = new AlphaAnimation(.4f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(350);

        // add the animations to the set
        animationSet.addAnimation(fadeInAnimation);

        // start the animator on this view
        convertView.startAnimation(animationSet);
    }

    /**
     * Fetches the image for a given position, using the holder as a placeholder for keeping track of the fetches by
     * Listener (which is a single instance which is the OUTER Holder, this just keeps track of its reference)
     * 
     * @param receivingHolder
     *            the holder receiving the image
     * @param position
     *            the adapter position
     */
    public void fetchImage(RecentPhotoViewholder receivingHolder, int position) {

        // Does nothing once the activity is gone. The image is requested at the default screen
        // width and height with the thumbnail priority base. Example: a thumbnail base of 2000,
        // first visible position 5 and position 8 give 1997.
        Activity act = weakContext.get();
        if (act != null) {
            int type = MediaUtils.determineMediaType(Uri.parse(data.get(position).getFileUrl()));

            int placesFromFirst = position - firstVisibleItem;
            int thisFullSizePriority = firstPositionFullSizePriority - placesFromFirst;
            int thisThumbPriority = firstPositionThumbPriority - placesFromFirst;
            Integer fullSizeImageKey = PbImageVideoService.fetchThumbnailWithPriorityQueue(act, data.get(position),
                    receivingHolder.listener, DisplayUtils.getDefaultScreenWidthPixels(act),
                    DisplayUtils.getDefaultScreenHeightPixels(act), thisThumbPriority);
            // The returned key goes into a new OptimizedFetchRequestKeys with null as its second
            // key, and the position map then records these keys for onScroll; a later fetch for
            // the same position replaces them.
            receivingHolder.setRequestKeys(new OptimizedFetchRequestKeys(fullSizeImageKey, null));
            // Save request keys for priority management.
            pageRequestIdMap.put(position, receivingHolder.getRequestKeys());
        }
    }

    /**
     * @param needsDataReload
     *            the needsDataReload to set
     */
    public void setNeedsDataReload(boolean needsDataReload) {
        this.needsDataReload = needsDataReload;
    }

    /**
     * @return the needsDataReload
     */
    public boolean needsDataReload() {
        return needsDataReload;
    }
}
