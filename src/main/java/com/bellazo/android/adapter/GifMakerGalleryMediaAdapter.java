/*
 * Presents the device's image media as a checkable grid for the GIF maker, and loads thumbnails
 * one at a time. The constructor queries the media store on a background thread and keeps only
 * image-type items. It then uses the UI thread to tell the parent fragment that loading ended and
 * to refresh the grid. getView binds each cell's MediaViewHolder to an item by tagging its image
 * view with that item, then hands the holder to a queue served by one worker at a time. Clicks
 * toggle items in a shared selection list, optionally capped by setMaxAllowed, and report that
 * list to the parent fragment.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bellazo.android.R;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.fragment.GifMakerMediaSelectionFragment;
import com.bellazo.android.holders.MediaViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Obtains the media from the local device
 */
public class GifMakerGalleryMediaAdapter extends PbSelectableBaseAdapter implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(GifMakerMediaSelectionFragment.class);
    /**
     * Held weakly so a pending thumbnail load does not keep the activity alive; no new load starts
     * once it has been collected.
     */
    WeakReference<Activity> weakActivity = null;
    // The list of media from the device gallery
    private List<LocalMediaItem> itemList;
    /**
     * Items the user has checked, in click order; contains and remove match entries by
     * LocalMediaItem equality.
     */
    private List<LocalMediaItem> selectedItems = new ArrayList<LocalMediaItem>();
    /**
     * Holders waiting for a thumbnail, front first; each holder appears at most once because
     * queueLoad removes before adding.
     */
    private List<MediaViewHolder> loadingQueue = new ArrayList<MediaViewHolder>();
    /**
     * True while one thumbnail load is in flight, so loadNextItemIfReady starts loads strictly one
     * after another.
     */
    private boolean runningQueue = false;
    private LayoutInflater inflater;
    private int imageSize;
    /**
     * Selection cap; -1, like any value not above zero, means no limit.
     */
    private int maxAllowed = -1;
    private GifMakerMediaSelectionFragment parent;

    public GifMakerGalleryMediaAdapter(final Activity act, int imageSize, final GifMakerMediaSelectionFragment parent) {
        weakActivity = new WeakReference<Activity>(act);
        this.imageSize = imageSize;
        this.parent = parent;

        inflater = LayoutInflater.from(act);
        new Thread(new Runnable() {
            public void run() {
            	parent.onLoadingStart(R.string.gif_maker_fetching_gallery_media);
            	// Get all media from the gallery, then keep only items of media type 1
            	List<LocalMediaItem> unFilteredList = new MediaStoreProvider(act.getApplicationContext()).queryMediaNewestFirst(true, false);
            	List<LocalMediaItem> filteredList = new ArrayList<LocalMediaItem>();
            	
            	for(LocalMediaItem item : unFilteredList) {
            		if (item.getMediaType() == MediaUtils.TYPE_IMAGE) {
            			filteredList.add(item);
            		}
            	}
            	// itemList stays null until here, so getCount reports 0 while the query runs.
            	itemList = filteredList;
                // An empty result only ends the loading state, since there is nothing to redraw.
                if (itemList != null && itemList.size() > 0) {
                    act.runOnUiThread(new Runnable() {
                        public void run() {
                        	
                            parent.onFinishedLoading();
                            GifMakerGalleryMediaAdapter.this.notifyDataSetChanged();
                        }
                    });
                } else {
                    act.runOnUiThread(new Runnable() {
                        public void run() {
                            parent.onFinishedLoading();
                        }
                    });
                }
            }
        }
        ).start();
    }

    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // Gets a grid view item, but reuses it if possible, sets it up if not
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaViewHolder holder = null;

        // A new cell gets its holder from setupView, which is given this adapter as click
        // listener; a recycled cell carries its holder as its view tag.
        if (convertView == null) {
            holder = new MediaViewHolder();

            convertView = holder.setupView(inflater, imageSize, this);
            holder.checkBox.setChecked(false);
        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }

        // Reset to the placeholder first, so a recycled cell never shows the previous item's
        // thumbnail while the new one loads.
        holder.image.setImageResource(R.drawable.library_album_empty);
        // The item tag is the key: onClick reads it to learn which item was tapped, and the loader
        // compares it to detect a rebind.
        holder.image.setTag(itemList.get(position));
        holder.checkBox.setVisibility(View.VISIBLE);
        // The box ignores direct taps, so every toggle goes through onClick on the cell and keeps
        // selectedItems and the box in step.
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(selectedItems.contains(itemList.get(position)));

        // Show the play image for videos
        int type = itemList.get(position).getMediaType();
        if (type == 2) {
            holder.playImage.setVisibility(View.VISIBLE);
        } else {
            holder.playImage.setVisibility(View.GONE);
        }
        
        // Also handle the gif
        if (type == 3) {
        	holder.gifImage.setVisibility(View.VISIBLE);
        } else {
        	holder.gifImage.setVisibility(View.GONE);
        }
        
        queueLoad(holder);
        return convertView;
    }

    // When the main view is clicked attempt to toggle check box next to it
    public void onClick(View v) {
        // Get the checkbox and toggle it
        CheckBox cb = (CheckBox) v.findViewById(R.id.media_gridview_item_checkbox);
        // If there is a max, check and abort if needed
        if (maxAllowed > 0) {
            // With a cap of 5 and 5 selected, tapping an unchecked cell does nothing, while
            // tapping a checked one still unchecks it.
            if ((selectedItems.size() == maxAllowed) && (cb.isChecked() == false)) {
                // Doing nothing because thats full
                return;
            }
        }

        // Flip checkbox
        cb.setChecked(!cb.isChecked());
        // The thumbnail view holds the item that getView tagged it with.
        LocalMediaItem item = (LocalMediaItem) v.findViewById(R.id.media_gridview_item_thumbnail).getTag();
        if (cb.isChecked()) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }

        // Passes the live selection list, not a copy.
        parent.updateCheckedCount(selectedItems);
    }

    /**
     * Called on every bind; if a holder is rebound before its load starts, it moves to the back
     * and loads whatever item it is tagged with by then.
     */
    public void queueLoad(MediaViewHolder item) {
        loadingQueue.remove(item); // always move it to the end of the queue
        loadingQueue.add(item);
        loadNextItemIfReady();
    }

    
    /**
     * Takes the front holder, fetches its micro thumbnail on a new thread, and applies it on the
     * UI thread; finishing a load clears the flag and calls this again, chaining through the
     * queue.
     */
    private void loadNextItemIfReady() {
        if (runningQueue == false && loadingQueue.size() != 0) {
            runningQueue = true;
            final MediaViewHolder currentItem = loadingQueue.remove(0); // take item from top of list
            final Activity act = weakActivity.get();
            if (act != null) {
                new Thread(new Runnable() {
                    public void run() {
                        // The item is captured when the worker starts and is compared again after
                        // the slow fetch.
                        final Object key = currentItem.image.getTag();
                        final Bitmap bitmap = ((LocalMediaItem) key).getMicroThumbnail(act.getApplicationContext());
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                // If the cell scrolled from item A to item B during the fetch, its
                                // tag is now B, so A's bitmap is not shown.
                                if (key == currentItem.image.getTag() && bitmap != null
                                        && !bitmap.isRecycled()) {
                                    currentItem.image.setImageBitmap(bitmap);
                                } else if (bitmap != null) {
                                    // A bitmap that will not be displayed is recycled at once.
                                    bitmap.recycle();
                                }
                                runningQueue = false;
                                loadNextItemIfReady();
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Returns the live list, so later clicks and clearSelected change what the caller holds.
     */
    public List<LocalMediaItem> getSelected() {
        return selectedItems;
    }

    public void clearSelected() {
        selectedItems.clear();
    }

    /**
     * Sets a maximum items allowed to be selected
     */
    public void setMaxAllowed(int max) {
        // Non-positive values are ignored, so a cap once set cannot be removed through this
        // method.
        if (max > 0) {
            maxAllowed = max;
        }
    }
}
