/*
 * Backs a thumbnail grid with a sliding window of server pages of media. mHeadPage is the server
 * page number of the first loaded item, and each loaded page but the last holds mItemsPerPage
 * items, so the tail page, page of an item and server index are derived from the list size. init
 * seeds the window at page 1; introduce then routes each fetched page to prepend, append or
 * update, and prepend and append evict pages at the opposite end once mMaxPages is reached,
 * adjusting mPosition as items move. getView recycles item views through a MediaWrapper kept in
 * each view's tag.
 */
package com.bellazo.android.activity.album;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.service.PbWebImageCache;
import com.bellazo.android.utils.Debug;
import com.bellazo.android.utils.MediaLinkManager;
import com.bellazo.api.service.model.Media;

import java.util.LinkedList;
import java.util.List;

public class MediaAdapter extends BaseAdapter {
    private static final String TAG = MediaAdapter.class.getSimpleName();
    private Activity mActivity;
    private LinkedList<Media> mMediaList;
    private MediaLinkManager mMediaLinkManager;
    private PbWebImageCache mImageCache;
    private int mLayoutId;
    private int mImageViewId;
    private int mVideoOverlayId;
    /**
     * 1-based server page of the first loaded item; 0 after reset.
     */
    private int mHeadPage;
    private int mTotalCount;
    /**
     * Page cap used by prepend and append; 0 disables eviction.
     */
    private int mMaxPages;
    private int mPosition;
    private long lastChange;
    /**
     * Count of inflated views, used to number MediaWrapper ids from 0.
     */
    private int viewsCreated;
    private boolean hasPrivate;
    private int mMaxPagesRequested;
    private int mItemsPerPage;

    public MediaAdapter(Activity activity, PbWebImageCache imageCache, int maxPages) {
        mMediaList = new LinkedList<Media>();
        mLayoutId = R.layout.grid_image;
        mImageViewId = R.id.grid_thumb_image;
        mVideoOverlayId = R.id.video_icon_overlay;

        mActivity = activity;
        mMediaLinkManager = new MediaLinkManager(mActivity);
        mImageCache = imageCache;
        mMediaList = new LinkedList<Media>();
        mMaxPagesRequested = maxPages;
        mItemsPerPage = PbApp.getPerPage(mActivity);
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    public void reset() {
        if (mMediaList != null) {
            mMediaList.clear();
        }
        Log.d(TAG, "Media list size after reset: " + mMediaList.size());

        mHeadPage = 0;
        mTotalCount = 0;
        mMaxPages = 0;
        mPosition = 0;
        mItemsPerPage = PbApp.getPerPage(mActivity);
        lastChange = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    public void init(List<Media> media, int totalCount) {
        reset();
        mMediaList.addAll(media);
        for (Media m : media) {
            if (!m.isPublic()) {
                hasPrivate = true;
                break;
            }
        }
        mHeadPage = 1;
        mTotalCount = totalCount;
        // The cap is never below the pages already loaded: head 1 with 45 items at 20 per page
        // gives tail 3, so a requested cap of 2 becomes 3 while 5 stays 5.
        mMaxPages = (getTailPage() > mMaxPagesRequested) ? getTailPage() : mMaxPagesRequested;
        lastChange = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    public boolean hasPrivate() {
        return hasPrivate;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
        mMediaLinkManager = new MediaLinkManager(mActivity);
        mItemsPerPage = PbApp.getPerPage(mActivity);
    }

    public PbWebImageCache getImageCache() {
        return mImageCache;
    }

    public void setImageCache(PbWebImageCache mImageCache) {
        this.mImageCache = mImageCache;
    }

    public CacheManager.CacheContext getCacheConext() {
        return CacheManager.CacheContext.PRIVATE;
    }

    public List<Media> getMediaList() {
        return mMediaList;
    }

    public int getHeadPage() {
        return mHeadPage;
    }

    public int getTailPage() {
        // A list of at most one page, empty included, ends at the head page; otherwise the tail is
        // head plus page count minus one, e.g. head 3 with 45 items at 20 per page gives 3 + 3 - 1
        // = 5.
        return (mMediaList.size() <= mItemsPerPage) ? mHeadPage : (mHeadPage + (getPageCountFor(mMediaList.size()) - 1));
    }

    public int getPageCount() {
        return getPageCountFor(mMediaList.size());
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int total) {
        mTotalCount = total;
    }

    public int getTotalPageCount() {
        return getPageCountFor(getTotalCount());
    }

    public int setPosition(int position) {
        mPosition = position;

        // Clamps into 0..size-1; on an empty list the upper bound is -1, so the lower clamp leaves
        // 0.
        if (mPosition > mMediaList.size() - 1) {
            mPosition = mMediaList.size() - 1;
        }

        if (mPosition < 0) {
            mPosition = 0;
        }

        return mPosition;
    }

    public int getPosition() {
        return mPosition;
    }

    public long getLastChange() {
        return lastChange;
    }

    public boolean hasPast() {
        return mHeadPage > 1;
    }

    public boolean hasMore() {
        // True while the server holds pages past the loaded tail: 95 items at 20 per page is 5
        // pages, so tail 3 has more.
        return getTailPage() < getTotalPageCount();
    }

    public boolean isAtCapacity() {
        return (getPageCount() >= mMaxPages);
    }

    @Override
    public int getCount() {
        return mMediaList.size();
    }

    @Override
    public Object getItem(int position) {
        Object ret = null;
        if (position >= 0 && position < mMediaList.size()) {
            try {
                mMediaList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.d(TAG, "getItem: " + position);
                Debug.showCallStack(TAG);
            }
            ret = mMediaList.get(position);
        }
        return ret;
    }

    public Media getCurrent() {
        int pos = getPosition();
        Media ret = null;
        if (pos >= 0 && pos < mMediaList.size()) {
            ret = mMediaList.get(pos);
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MediaWrapper wrapper = null;
        Media media = (Media) getItem(position);

        // A new view gets a MediaWrapper stored as its tag; a recycled view reuses the one it
        // carries, so the wrapper's cached state describes what that view last showed.
        if (view == null) {
            viewsCreated++;
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(mLayoutId, null);
            wrapper = new MediaWrapper(viewsCreated - 1, view);
            view.setTag(wrapper);
            Log.d(TAG, "Creating new view " + wrapper.getId() + " for position " + position + ", total created: " + viewsCreated);
        } else {
            wrapper = (MediaWrapper) view.getTag();
        }

        wrapper.populateFrom(media, position);
        return view;
    }

    public void introduce(int page, List<? extends Media> media) {
        // With head 3 and tail 5, page 2 is prepended, page 6 appended and page 4 overwrites its
        // loaded slot.
        if (page < mHeadPage) {
            prepend(media);
        } else if (page > getTailPage()) {
            append(media);
        } else {
            update(page, media);
        }
    }

    public void prepend(List<? extends Media> media) {
        // Makes room by dropping tail pages until fewer than mMaxPages remain, before the new page
        // is added.
        if (mMaxPages > 0) {
            while (getPageCount() >= mMaxPages) {
                removeTail();
            }
        }

        // Walking the page backwards while inserting at index 0 keeps its order; at most
        // mItemsPerPage items are taken.
        for (int i = Math.min(mItemsPerPage, media.size()) - 1; i >= 0; i--) {
            mMediaList.add(0, media.get(i));
        }
        mHeadPage--;

        // Shifts the selection by the incoming list size: position 4 with a 20-item page becomes
        // 24.
        setPosition(mPosition + media.size());
        lastChange = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    public void update(int page, List<? extends Media> media) {
        if (page < mHeadPage || page > getTailPage()) {
            return;
        }

        // Index of the page's first loaded item: page 4 with head 3 at 20 per page starts at 20;
        // items past the list end are appended, filling out a short tail page.
        int oldStart = (page - mHeadPage) * mItemsPerPage;
        int count = Math.min(media.size(), mItemsPerPage); // sanity check,
        // don't grab
        // too many.
        for (int i = 0; i < count; i++) {
            if (oldStart + i >= mMediaList.size()) {
                mMediaList.add(media.get(i));
            } else {
                mMediaList.set(oldStart + i, media.get(i));
            }
        }
        lastChange = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    public void append(List<? extends Media> media) {
        int pixBack = 0;
        if (mMaxPages > 0) {
            // pixBack counts mItemsPerPage per dropped head page so the selection moves back with
            // the remaining items: position 30 after one dropped page of 20 becomes 10.
            while (getPageCount() >= mMaxPages) {
                if (removeHead()) {
                    pixBack += mItemsPerPage;
                }
            }
        }
        setPosition(mPosition - pixBack);

        int count = Math.min(media.size(), mItemsPerPage); // sanity check,
        // don't grab
        // too many.
        for (int i = 0; i < count; i++) {
            mMediaList.add(media.get(i));
        }

        lastChange = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    public int removeItem(int pos) {
        int page = getPageOf(pos);
        // Drops every loaded page from the item's page through the tail so the caller can refetch
        // from the returned page; once the list empties, removeTail returns false and ends the
        // loop even though the tail still equals the head.
        while (getTailPage() >= mHeadPage && getTailPage() >= page && removeTail()) {
            // loop
        }
        // The total shrinks by one, and a selection at or after the removed item moves back one,
        // clamped to the shortened list.
        mTotalCount--;
        if (mPosition >= pos) {
            setPosition(mPosition - 1);
        }

        lastChange = System.currentTimeMillis();
        notifyDataSetChanged();
        return page;
    }

    public int getPageOf(int postion) {
        // 1-based server page of a loaded index: head 1 at 20 per page puts index 25 at server
        // index 25, page ceil(26 / 20) = 2.
        return getPageCountFor(getServerPosition(postion) + 1);
    }

    public int getServerPosition(int pos) {
        // Loaded index to server index: head 3 at 20 per page maps index 5 to 45.
        return (mHeadPage - 1) * mItemsPerPage + pos;
    }

    protected boolean removeHead() {
        boolean removed = false;
        if (mMediaList.isEmpty()) {
            return false;
        }

        for (int i = 0; i < mItemsPerPage && !mMediaList.isEmpty(); i++) {
            mMediaList.removeFirst();
            removed = true;
        }
        mHeadPage++;
        return removed;
    }

    protected boolean removeTail() {
        boolean removed = false;
        if (mMediaList.isEmpty()) {
            return false;
        }

        // Removes the trailing partial page, or a full page when the size is a multiple: 45 items
        // at 20 per page drops 5, 40 drops 20.
        int count = mMediaList.size() % mItemsPerPage;
        if (count == 0) {
            count = mItemsPerPage;
        }
        for (int i = 0; i < count && !mMediaList.isEmpty(); i++) {
            mMediaList.removeLast();
            removed = true;
        }
        return removed;
    }

    protected int getPageCountFor(int size) {
        // Ceiling division: 45 items at 20 per page is 3 pages, and 0 items is 0 pages.
        int ret = size / mItemsPerPage;
        if ((size % mItemsPerPage) > 0) {
            ret++;
        }
        return ret;
    }

    class MediaWrapper {
        private int id;
        /**
         * -1 matches no real position, so the first populate loads the thumbnail whenever a link
         * exists.
         */
        private int currentPosition = -1;
        private String currentThumbLink;
        private Media.Type currentType;
        private View mFrame = null;
        private ImageView mImageView = null;

        MediaWrapper(int id, View frame) {
            this.id = id;
            mFrame = frame;
        }

        MediaWrapper(View frame) {
            mFrame = frame;
        }

        public int getId() {
            return id;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        void populateFrom(Media media, int position) {
            if (media != null) {
                String thumbLink = mMediaLinkManager.getThumbnailUrl(media);
                // The thumbnail is reloaded only when this recycled view moves to another
                // position or its thumbnail link changes. Exceptions from the image cache are
                // logged so one image cannot stop the grid from drawing.
                if ((thumbLink != null) && ((position != currentPosition) || !thumbLink.equals(currentThumbLink))) {
                    currentPosition = position;
                    currentThumbLink = thumbLink;
                    try {
                        mImageCache.handleImageView(getImageView(), thumbLink);
                    } catch (Throwable t) {
                        Log.e(TAG, "Exception!", t);
                    }
                }
                // The video overlay is shown or hidden only when the type differs from the one
                // last applied; a null media leaves the view as it was.
                if (currentType != media.getType()) {
                    if (media.getType() == Media.Type.VIDEO) {
                        mFrame.findViewById(mVideoOverlayId).setVisibility(View.VISIBLE);
                    } else {
                        mFrame.findViewById(mVideoOverlayId).setVisibility(View.GONE);
                    }
                    currentType = media.getType();
                }
            }
        }

        ImageView getImageView() {
            if (mImageView == null) {
                mImageView = (ImageView) mFrame.findViewById(mImageViewId);
            }
            return mImageView;
        }
    }
}
