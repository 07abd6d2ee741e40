/*
 * Feeds a GridView of media thumbnails, with optional check boxes for picking items, and ranks
 * thumbnail downloads so that on-screen cells load first. getView binds each Media from itemList
 * to a new or recycled holder. It then sets the video, gif and shade overlays and restores the
 * check state from selectedItems. Next, enqueueItem asks PbImageVideoService for the thumbnail
 * with a priority and records the returned request key by position. As the grid scrolls, onScroll
 * raises a running priority base and re-prioritises the keys recorded for the visible range.
 * onItemSelected toggles membership in selectedItems, respecting maxAllowed, and reports the whole
 * selection to an optional MoveDeleteListener.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.holders.MediaViewHolder;
import com.bellazo.api.client.model.user.media.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter class for Library grid and select media view grid.
 */
public abstract class MediaViewAdapter extends PbSelectableBaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Starting guess for the visible count and the first priority base, used until the first
     * scroll callback reports real values.
     */
    private static final int DEFAULT_VISIBLE_ITEM_COUNT = 200;

    /**
     * Logger object.
     */
    protected Logger logger = LoggerFactory.getLogger(MediaViewAdapter.class);

    protected int offset;
    /**
     * Selection cap, where any value of zero or less means unlimited; setMaxAllowed ignores
     * non-positive values, so it cannot reset the cap to unlimited.
     */
    protected int maxAllowed;

    /**
     * Media items.
     */
    protected List<Media> itemList;

    /**
     * Optional; when null, selection changes are simply not reported.
     */
    private MoveDeleteListener moveDeleteListener;

    /**
     * Activity context.
     */
    protected Activity activity;

    /**
     * UI handler for media list responses.
     */
    protected UIHandlerApiResponseListener<List<Media>> mediaListUIHandlerApiResponseListener;

    /**
     * Selected media in the order they were picked; getSelected hands out this same list, and
     * getView reads it to restore check marks on recycled cells.
     */
    private ArrayList<Media> selectedItems;

    /**
     * True when grid should has check boxes for selection.
     */
    private boolean selectable;

    /**
     * Side length in pixels for the thumbnail and shade views, applied only when a cell is first
     * inflated; recycled cells keep the size they were created with.
     */
    private int imageSize;

    /**
     * When true, cells for anything other than a plain image get a half-transparent shade and a
     * hidden check box.
     */
    private boolean shadeNonImageThumbnails;

    /**
     * Maps an adapter position to the request key of its latest thumbnail fetch so onScroll can
     * re-prioritise it; entries are overwritten when a position is bound again and are never
     * removed.
     */
    private Map<Integer, Integer> pageRequestIdMap;
    private Integer firstVisibleItem;
    private Integer visibleItemCount;
    /**
     * Running priority base that only grows: each change in the visible window adds visibleCount +
     * 1, so newly visible cells outrank requests queued earlier.
     */
    private int firstPositionPriority;

    /**
     * The grid is used only to register this adapter as its scroll listener; it is not kept.
     */
    public MediaViewAdapter(Activity act, GridView gv, int imageSize,
            UIHandlerApiResponseListener<List<Media>> mediaListUIHandlerApiResponseListener) {
        offset = 0;
        maxAllowed = -1;
        pageRequestIdMap = new HashMap<Integer, Integer>();

        firstVisibleItem = 0;
        visibleItemCount = DEFAULT_VISIBLE_ITEM_COUNT;
        firstPositionPriority = DEFAULT_VISIBLE_ITEM_COUNT;

        activity = act;
        this.mediaListUIHandlerApiResponseListener = mediaListUIHandlerApiResponseListener;

        // Set self as scroll listener.
        gv.setOnScrollListener(this);
        selectedItems = new ArrayList<Media>();
        this.imageSize = imageSize;
    }

    /**
     * Both callbacks receive the whole current selection list after the change, not just the item
     * that changed.
     */
    public interface MoveDeleteListener {
        public void onItemAdded(List<Media> itemAdded);
        public void onItemRemoved(List<Media> itemRemoved);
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
            // Example: a base of 200 and a window of 12 cells gives 213; the first visible cell
            // then gets 213, the next 212, and so on.
            firstPositionPriority += (visibleCount + 1);
        }
        int lastVisibleItem = firstVisible + visibleCount;
        // The bound is inclusive, so the position just past the last visible cell is also boosted
        // when it has a recorded request.
        for (int idx = firstVisible; idx <= lastVisibleItem; idx++) {
            Integer requestKey = pageRequestIdMap.get(idx);
            if (requestKey != null) {
                int placesFromFirst = idx - firstVisible;
                int thisPriority = firstPositionPriority - placesFromFirst;

                PbImageVideoService.updateFetchImagePriority(requestKey, thisPriority);
            }
        }
    }

    /**
     * Notify data changed on UI thread.
     */
    protected void notifyDataSetChangedOnUiThread() {
        // Posting lets background callers trigger a refresh; the change takes effect later on the
        // UI thread, not before this method returns.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Expects v to be a cell built by getView, whose tag is a MediaViewHolder and whose check box
     * tag is the bound Media. An unchecked cell is added only when under the cap and not already
     * selected; a checked one is removed. Example: with maxAllowed 3 and three items picked, a
     * fourth tap leaves the box unchecked.
     */
    public void onItemSelected(View v) {
        if (selectable) {
            MediaViewHolder holder = (MediaViewHolder) v.getTag();

            if (!holder.checkBox.isChecked()) {
                if (maxAllowed <= 0 || selectedItems.size() != maxAllowed) {
                    if (!selectedItems.contains((Media) holder.checkBox.getTag())) {
                        selectedItems.add((Media) holder.checkBox.getTag());
                        if (moveDeleteListener != null) {
                            moveDeleteListener.onItemAdded(selectedItems);
                        }
                        holder.checkBox.setChecked(true);
                    }
                }
            } else {
                selectedItems.remove((Media) holder.checkBox.getTag());
                if (moveDeleteListener != null) {
                    moveDeleteListener.onItemRemoved(selectedItems);
                }
                holder.checkBox.setChecked(false);
            }
        }
    }

    public void setMoveDeleteListener(MoveDeleteListener moveDeleteListener) {
        this.moveDeleteListener = moveDeleteListener;
    }

    public void setSelectable(final boolean state) {
        selectable = state;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Updates media list and notifies the change on the UI thread.
     */
    public boolean updateMediaList(List<Media> list) {
        // Keeps a reference to the caller's list and returns whether it has any items; a null list
        // throws on size().
        itemList = list;
        notifyDataSetChangedOnUiThread();
        return (list.size() != 0);
    }

    public List<Media> getMediaList() {
        return itemList;
    }

    /**
     * Only cells inflated after this call pick up the new size, because getView sizes views only
     * on inflation.
     */
    public void setImageSize(int size) {
        imageSize = size;
        notifyDataSetChangedOnUiThread();
    }

    public abstract void fetchMedia();

    @Override
    public int getCount() {
        // Zero until updateMediaList supplies a list.
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int idx) {
        return itemList.get(idx);
    }

    @Override
    public long getItemId(int idx) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return idx;
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        View view = convertView;
        MediaViewHolder holder;

        // if we don't have view yet, inflate one
        if (view == null) {

            // inflate view from xml
            view = LayoutInflater.from(activity).inflate(R.layout.media_view_thumbnail, null);

            // create holder
            holder = new MediaViewHolder(activity);
            holder.image = (ImageView) view.findViewById(R.id.media_gridview_item_thumbnail);
            holder.image.getLayoutParams().width = imageSize;
            holder.image.getLayoutParams().height = imageSize;
            holder.checkBox = (CheckBox) view.findViewById(R.id.media_gridview_item_checkbox);
            // The check box takes neither clicks nor focus, so taps land on the grid cell instead.
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            holder.playImage = (ImageView) view.findViewById(R.id.mediaThumbnailPlayButton);
            holder.gifImage = (ImageView) view.findViewById(R.id.mediaThumbnailGifIcon);
            holder.errorImage = (ImageView) view.findViewById(R.id.image_thumbnail_error);
            holder.alphaShadeView = view.findViewById(R.id.alpha_transparency_view);
            holder.alphaShadeView.getLayoutParams().width = imageSize;
            holder.alphaShadeView.getLayoutParams().height = imageSize;
            // set view tag
            view.setTag(holder);

        } else {
            // recycle existing view object
            holder = (MediaViewHolder) view.getTag();
        }

        // set tag on image so we can fetch image bitmap on background thread
        holder.image.setTag(itemList.get(idx));

        // make sure image in grid item doesn't contain left over background drawable
        holder.image.setBackgroundDrawable(null);

        // Take care of video or gif media types.
        int mediaType = MediaUtils.determineMediaType(Uri.parse(itemList.get(idx).getFileUrl()));
        // Each overlay is reset to GONE when it does not apply, because a recycled cell may still
        // show the previous item's overlay.
        if (mediaType == MediaUtils.TYPE_VIDEO) {
            holder.playImage.setVisibility(View.VISIBLE);
        } else {
            holder.playImage.setVisibility(View.GONE);
        }

        if (mediaType == MediaUtils.TYPE_GIF) {
            holder.gifImage.setVisibility(View.VISIBLE);
        } else {
            holder.gifImage.setVisibility(View.GONE);
        }

        // In the shaded branch, the check box keeps whatever tag and check state the recycled cell
        // had; it is only hidden.
        if (shadeNonImageThumbnails && mediaType != MediaUtils.TYPE_IMAGE) {
            holder.alphaShadeView.setVisibility(View.VISIBLE);
            holder.alphaShadeView.setAlpha(0.5f);
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.alphaShadeView.setVisibility(View.GONE);

            if (!selectable) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {

                holder.checkBox.setVisibility(View.VISIBLE);
            }

            // onItemSelected reads this tag to know which Media a tap refers to.
            holder.checkBox.setTag(itemList.get(idx));
            if (this.selectedItems.contains(itemList.get(idx))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        // A new fetch is queued on every bind, including rebinds of the same position.
        enqueueItem(holder, idx);

        // The empty-album placeholder is set on every bind, so a recycled cell does not keep the
        // previous item's image.
        holder.image.setImageResource(R.drawable.library_album_empty);

        return view;
    }

    /**
     * Uses the same scheme as onScroll: the first visible position gets the full base and each
     * later one one less, while positions above the window get more than the base. Example: base
     * 213, first visible 40, position 45 gives 208.
     */
    private void enqueueItem(MediaViewHolder holder, int idx) {
        int placesFromFirst = idx - firstVisibleItem;
        int thisPriority = firstPositionPriority - placesFromFirst;

        // Make call to api and put it in a priority queue that should help with fetching urls in an order that makes
        // more sense to the user.
        holder.responseKey = PbImageVideoService.fetchThumbnailWithPriorityQueue(activity, itemList.get(idx),
                holder.listener, null, null, thisPriority);

        // Replaces any older key for this position, so onScroll updates only the latest request.
        pageRequestIdMap.put(idx, holder.responseKey);
    }

    @Override
    public List<Media> getSelected() {
        // Returns the live list, so changes made through it alter the adapter's selection.
        return selectedItems;
    }

    @Override
    public void clearSelected() {
        // Does not notify the grid, so visible check marks remain until cells are rebound.
        selectedItems.clear();
    }

    public void setShadeNonImageThumbnails(boolean shade) {
        shadeNonImageThumbnails = shade;
    }

    @Override
    public void setMaxAllowed(int max) {
        // Zero or negative values are ignored and leave the previous cap in place.
        if (max > 0) {
            this.maxAllowed = max;
        }
    }
}
