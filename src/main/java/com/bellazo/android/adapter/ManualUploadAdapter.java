/*
 * Shows all device media, images and videos alike, as a checkable grid for manual upload, and
 * loads thumbnails one at a time. The constructor queries the media store newest first on a
 * background thread, then on the UI thread publishes the list, refreshes the grid and ends the
 * parent fragment's loading state. getView tags each holder's image with its item and queues the
 * holder; a queue served by one worker at a time fetches micro thumbnails and remembers each
 * displayed bitmap per cell in cleanupMap until cleanUp empties it. Clicks toggle items in
 * selectedItems and report the count to the parent.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.bellazo.android.R;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.fragment.ManualUploadFragment;
import com.bellazo.android.holders.MediaViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManualUploadAdapter extends BaseAdapter implements View.OnClickListener {
    WeakReference<Activity> weakActivity = null;
    private List<LocalMediaItem> itemList;
    private List<LocalMediaItem> selectedItems = new ArrayList<LocalMediaItem>();
    private List<MediaViewHolder> loadingQueue = new ArrayList<MediaViewHolder>();
    private boolean runningQueue = false;
    private LayoutInflater inflater;
    private int imageSize;
    private ManualUploadFragment parent;
    /**
     * One entry per cell view: a later bitmap for the same cell replaces the earlier one, so the
     * map holds at most one bitmap per cell.
     */
    private Map<View, Bitmap> cleanupMap = new HashMap<View, Bitmap>();

    public ManualUploadAdapter(final Activity act, int imageSize, final ManualUploadFragment parent) {
        super();
        weakActivity = new WeakReference<Activity>(act);
        this.imageSize = imageSize;
        this.parent = parent;

        inflater = LayoutInflater.from(act);
        new Thread(new Runnable() {
            public void run() {
            	parent.onLoadingStart();
                final List<LocalMediaItem> items = new MediaStoreProvider(act.getApplicationContext())
                        .queryMediaNewestFirst(true,false);

                if (items != null && items.size() > 0) {
                    act.runOnUiThread(new Runnable() {
                        public void run() {
                            // Assigned on the UI thread right before notifyDataSetChanged, so the
                            // grid reads the list only after it is told that the data changed.
                            itemList = items;
                            parent.onFinishedLoading();
                            ManualUploadAdapter.this.notifyDataSetChanged();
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

    /**
     * Drops the adapter's references to the bitmaps it has shown and requests a garbage
     * collection; bitmaps still on screen remain referenced by their image views.
     */
    public void cleanUp(boolean release) {
        cleanupMap.clear();
        System.gc();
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

    public View getView(int position, View convertView, ViewGroup parent) {
        MediaViewHolder holder = null;

        // A new cell gets its holder from setupView, which is given this adapter as click
        // listener; a recycled cell carries the holder as its tag.
        if (convertView == null) {
            holder = new MediaViewHolder();

            convertView = holder.setupView(inflater, imageSize, this);
            holder.checkBox.setChecked(false);
        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }

        // The placeholder hides the previous item's thumbnail in a recycled cell until the new one
        // arrives.
        holder.image.setImageResource(R.drawable.library_album_empty);
        // The tag tells onClick which item was tapped and lets the loader detect a rebind.
        holder.image.setTag(itemList.get(position));
        holder.checkBox.setVisibility(View.VISIBLE);
        // Direct taps on the box are off, so selection changes only through onClick and stays in
        // step with selectedItems.
        holder.checkBox.setClickable(false);
        // Checked state is rebuilt from selectedItems on every bind, so recycled cells show the
        // right state.
        holder.checkBox.setChecked(selectedItems.contains(itemList.get(position)));

        // Update the play icon, since recycled views may still show it
        int type = itemList.get(position).getMediaType();
        if (type == 2) {
            holder.playImage.setVisibility(View.VISIBLE);
        } else {
            holder.playImage.setVisibility(View.GONE);
        }
        // Update the gif icon, since recycled views may still show it
        if (type == 3) {
            holder.gifImage.setVisibility(View.VISIBLE);
        } else {
            holder.gifImage.setVisibility(View.GONE);
        }

        // Queued last, after the tag is set, so the load reads this position's item.
        queueLoad(holder);
        // Return the new/recycled view
        return convertView;
    }

    /**
     * No cap applies here: each tap flips the box and adds the item to the selection or removes
     * it.
     */
    public void onClick(View v) {
        // Toggle it since they clicked main layout
        // Get the checkbox and toggle it
        CheckBox cb = (CheckBox) v.findViewById(R.id.media_gridview_item_checkbox);
        // Flip checkbox
        cb.setChecked(!cb.isChecked());
        LocalMediaItem item = (LocalMediaItem) v.findViewById(R.id.media_gridview_item_thumbnail).getTag();
        if (cb.isChecked()) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }

        // Only the count is reported, for example 3 after three checks.
        parent.updateCheckedCount(selectedItems.size());
    }

    /**
     * One pending entry per holder; a holder rebound before its turn moves to the back.
     */
    public void queueLoad(MediaViewHolder item) {
        loadingQueue.remove(item); // always move it to the end of the queue
        loadingQueue.add(item);
        loadNextItemIfReady();
    }

    /**
     * Returns the live list, which later clicks keep changing.
     */
    public List<LocalMediaItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Loads run one at a time: each finished load clears runningQueue on the UI thread and calls
     * this again for the next holder.
     */
    private void loadNextItemIfReady() {
        if (runningQueue == false && loadingQueue.size() != 0) {
            runningQueue = true;
            final MediaViewHolder currentItem = loadingQueue.remove(0); // take item from top of list
            final Activity act = weakActivity.get();
            if (act != null) {
                new Thread(new Runnable() {
                    public void run() {
                        final Object key = currentItem.image.getTag();
                        final Bitmap bitmap = ((LocalMediaItem) key).getMicroThumbnail(act.getApplicationContext());
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                // If the cell was rebound during the fetch, its tag no longer
                                // matches the captured item, and the stale bitmap is recycled
                                // rather than shown.
                                if (key == currentItem.image.getTag() && bitmap != null && !bitmap.isRecycled()) {
                                    currentItem.image.setImageBitmap(bitmap);
                                    // Keyed by the cell's main view, so the bitmap stays
                                    // referenced here until cleanUp clears the map.
                                    cleanupMap.put(currentItem.mainView, bitmap);
                                } else if (bitmap != null) {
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
}
