/*
 * Shows the upload queue as list rows of thumbnails grouped under month headers, and keeps those
 * rows in step with upload progress. formatList splits the queue's items into month groups
 * (formatedList), their header strings (dates) and the item count of each row (rowSizes); getCount
 * and getView read these three parallel lists under LOCK_OBJECT to map a row position to its
 * items. Thumbnails load one at a time on a single-thread executor fed through loadingQueue and an
 * LRU cache, and a result is applied on the UI thread only if the view still shows the same item.
 * UploadQueue callbacks move the current-upload marker and rebuild or trim the groups, while
 * clicks toggle a selection that drives the fragment's edit buttons.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.collection.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.commons.upload.BackgroundUploadService;
import com.bellazo.android.commons.upload.UploadQueue;
import com.bellazo.android.commons.upload.UploadQueueChangedListener;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.fragment.BackupFragment;
import com.bellazo.android.holders.MediaViewHolder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The constructor registers this adapter as a listener on the UploadQueue singleton, so onDestroy
 * must be called to detach it and stop its loader thread.
 */
public class UploadQueueListViewAdapter extends BaseAdapter implements UploadQueueChangedListener, View.OnClickListener {

    private UploadQueue queue = null;
    /**
     * Held weakly; every step that needs the activity does nothing once it is gone, and getView
     * then returns null.
     */
    private WeakReference<Activity> weakActivity = null;
    private BackupFragment parent = null;
    /**
     * The item shown with a progress circle; getView matches it by reference (==), not by equals.
     */
    private LocalMediaItem currentUpload = null;
    private MediaViewHolder currentUploadView = null;

    /**
     * Filler thumbnails that getView inflates only to keep hidden; cleanUp empties and blanks
     * them.
     */
    private List<View> thumbnailViewList = new ArrayList<View>();
    /**
     * One list per month group in itemList order; index i here lines up with index i in dates and
     * rowSizes.
     */
    private List<List<LocalMediaItem>> formatedList = new ArrayList<List<LocalMediaItem>>();
    private LruCache<String, Bitmap> imageLruCache = null;

    private int numColumns;
    private int imageSize;
    /**
     * For each group, the item count of each row; every row but the last holds numColumns items.
     */
    private List<List<Integer>> rowSizes = new ArrayList<List<Integer>>();
    private List<String> dates = new ArrayList<String>();
    /**
     * Thumbnail views waiting for a bitmap, polled from the loader thread, hence the synchronized
     * wrapper.
     */
    private List<View> loadingQueue = Collections.synchronizedList(new ArrayList<View>());
    private List<LocalMediaItem> selectedItems = new ArrayList<LocalMediaItem>();
    private List<LocalMediaItem> itemList;
    /**
     * Position of currentUpload inside formatedList, recorded by getView and advanced by
     * setNextUploadIfAble.
     */
    private int currentUploadLocalGroupIndex = 0;
    private int currentUploadGroupIndex = 0;
    /**
     * Created once and reused; each submission loads at most one view from loadingQueue.
     */
    private Runnable runner = null;
    private ThreadPoolExecutor threadPoolExecutor;
    private BlockingQueue<Runnable> threadPoolWorkQueue;
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Static, so every adapter instance shares this one lock over the item and group lists.
     */
    private static final Object LOCK_OBJECT = new Object();

    public UploadQueueListViewAdapter(Activity act, int numColumns, int imageSize, BackupFragment parentFragment, int cacheSizeInKB) {
        queue = UploadQueue.getInstance(act.getApplicationContext());
        this.weakActivity = new WeakReference<Activity>(act);
        queue.addQueueListener(this);
        this.numColumns = numColumns;
        itemList = queue.getAllUploads();
        this.imageSize = imageSize - 10;
        // Capacity and sizeOf are both in KB, so the cache holds at most cacheSizeInKB of bitmaps.
        imageLruCache = new LruCache<String, Bitmap>(cacheSizeInKB) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // E.g. a 96x96 ARGB_8888 bitmap has 384 row bytes, so 384 * 96 / 1024 = 36 KB.
                return ((value.getRowBytes() * value.getHeight()) / 1024);
            }
        };
        parent = parentFragment;

        // add the upload last popped from queue but not yet completed uploading if it exists back into the main queue
        if (BackgroundUploadService.getCurrentUpload() != null) {
            // The service keeps the in-progress item outside the queue, so it is put first to be
            // drawn as the current upload.
            currentUpload = BackgroundUploadService.getCurrentUpload();
            itemList.add(0, currentUpload);
        }
        // With no items the group lists stay empty and getCount returns 0.
        if (itemList.size() > 0) {
            formatList(itemList);
        }
        // set up the thread pool
        threadPoolWorkQueue = new LinkedBlockingQueue<Runnable>();
        // One core and one maximum thread with an unbounded FIFO queue, so thumbnails are produced
        // strictly one after another in submission order.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, threadPoolWorkQueue);
    }

    public void onDestroy() {
        // The listener is removed first so no queue callback posts another refresh while the
        // adapter is being torn down.
        queue.removeQueueListener(this);
        cleanUp();
        threadPoolExecutor.shutdown();
    }

    /**
     * queues a viewholders item to be loaded and set. If the image has already been loaded once
     * it will be retrieved from the lru cache. otherwise it will be loaded and added to the end
     * of the list which will then be loaded when the head of the list completes
     * 
     * @param item
     *            - the mediaviewholder to be loaded
     */
    public void queueLoad(MediaViewHolder item) {
        View mainView = item.mainView;
        // A view queued again is moved to the back, so a recycled view is loaded once, for its
        // newest item.
        if (loadingQueue.contains(mainView))
            loadingQueue.remove(mainView);
        if (item.image.getTag() != null) {
            Bitmap bitmap = imageLruCache.get(((LocalMediaItem) item.image.getTag()).getDataPath());
            // Cached bitmaps can be recycled by the loader when a view changed items, so a
            // recycled entry is dropped and the image reloaded.
            if (bitmap != null && !bitmap.isRecycled()) {
                item.image.setImageBitmap(bitmap);
                return;
            } else {
                imageLruCache.remove(((LocalMediaItem) item.image.getTag()).getDataPath());
            }
        }
        // Each miss submits one task; tasks that find the queue already drained do nothing.
        loadingQueue.add(mainView);
        loadNextItemIfReady();
    }

    /**
     * Finds a particular LocalMediaItem in the upload queue
     * 
     * @param uri
     *            - the uri of the LocalMediaItem
     * @return the LocalMediaItem
     */
    public LocalMediaItem findLocalMediaItem(Uri uri) {
        synchronized (LOCK_OBJECT) {
            for (int i = 0; i < itemList.size(); i++) {
                LocalMediaItem item = itemList.get(i);
                // Matches on path only, returning the first match or null when no item has that
                // path.
                if (uri.getPath().equals(item.getJavaURI().getPath()))
                    return item;
            }
            return null;
        }
    }

    /**
     * called when an item is selected
     * 
     * @param item
     *            - the LocalMediaItem that was selected
     */
    public void onItemSelected(LocalMediaItem item) {
        // Toggles membership, then lets determineStatusOfQueueOptionButtons react only to the 0
        // and 1 boundaries.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            determineStatusOfQueueOptionButtons();
        }
        else {
            selectedItems.add(item);
            determineStatusOfQueueOptionButtons();
        }
    }

    public List<LocalMediaItem> getSelectedItems() {
        return selectedItems;
    }

    private void determineStatusOfQueueOptionButtons() {
        // Sizes above 1 leave the buttons as they are, since they were shown when the count
        // reached 1.
        if (selectedItems.size() == 0) {
            parent.hideEditQueueButtons();
        }
        if (selectedItems.size() == 1) {
            parent.showEditQueueButtons();
        }
    }

    /**
     * Only itemList and the selection change here; formatedList, rowSizes and dates keep the item.
     */
    public void removeLocalMediaItem(LocalMediaItem item) {
        synchronized (LOCK_OBJECT) {
            itemList.remove(item);
            selectedItems.remove(item);
        }
    }

    private View pollLoadingQueue() {
        // Locking on the synchronized list itself makes the empty check and the removal one atomic
        // step.
        synchronized (loadingQueue) {
            return loadingQueue.isEmpty() ? null : loadingQueue.remove(0);
        }
    }

    /**
     * Uses the threadpool to process tasks in the queue for images to be loaded into the listview
     */
    private void loadNextItemIfReady() {
        if (runner == null) {
            runner = new Runnable() {

                public void run() {
                    if (loadingQueue.size() != 0) {
                        View currentItem = pollLoadingQueue();
                        if (currentItem != null) {
                            Bitmap bitmap = null;
                            final ImageView image = (ImageView) currentItem.findViewById(R.id.media_gridview_item_thumbnail);
                            // The item path is captured now so the UI step can tell whether the
                            // view has since been rebound.
                            final String uri = ((LocalMediaItem) image.getTag()).getDataPath();
                            Activity act = weakActivity.get();
                            if (act != null) {
                                bitmap = ((LocalMediaItem) image.getTag()).getMicroThumbnail(act.getApplicationContext());
                                if (bitmap != null) {
                                    // Cached under the data path so queueLoad can reuse it for any
                                    // view showing the same item.
                                    imageLruCache.put(((LocalMediaItem) image.getTag()).getDataPath(), bitmap);
                                }
                                final Bitmap finalBitmap = bitmap;
                                act.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Runs on the UI thread; if the image's tag now names
                                        // another item, the bitmap is not shown but recycled,
                                        // which queueLoad later detects in the cache.
                                        if (uri.equals(((LocalMediaItem) image.getTag()).getDataPath())) {
                                            if (finalBitmap != null && !finalBitmap.isRecycled()) {
                                                image.setImageBitmap(finalBitmap);
                                            }
                                        } else {
                                            if (finalBitmap != null)
                                                finalBitmap.recycle();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            };
        }
        threadPoolExecutor.execute(runner);
    }

    /**
     * Items are read in list order; a new group starts when the month drops within the same year
     * or the year changes, so a later month in the same year stays in the current group.
     */
    private void formatList(List<LocalMediaItem> itemList) {
        synchronized (LOCK_OBJECT) {
            formatedList.clear();
            dates.clear();
            rowSizes.clear();
            int currentMonth = -1;
            int currentYear = -1;
            int readYear;
            int readMonth;
            List<LocalMediaItem> tempItemList = new ArrayList<LocalMediaItem>();
            List<Integer> tempRowSize = new ArrayList<Integer>();
            Calendar cal = null;
            Calendar currentCal = null;
            // Headers read like "March, 2020".
            SimpleDateFormat format = new SimpleDateFormat("MMMM, yyyy");
            int counter = 0;
            for (LocalMediaItem item : itemList) {
                cal = getDate(item.getDateTakenMillis());
                readMonth = cal.get(Calendar.MONTH);
                readYear = cal.get(Calendar.YEAR);
                if (currentMonth == -1) {
                    currentMonth = readMonth;
                    currentYear = readYear;
                    currentCal = cal;
                    counter = 0;
                } else {
                    // Closing a group stores the previous group's header, its items and its
                    // partial last row, then resets the row counter for the new group.
                    if (readMonth < currentMonth && readYear == currentYear) {
                        currentMonth = readMonth;
                        dates.add(format.format(currentCal.getTime()));
                        currentCal = cal;
                        formatedList.add(tempItemList);
                        if (counter > 0)
                            tempRowSize.add(counter);
                        rowSizes.add(tempRowSize);
                        tempRowSize = new ArrayList<Integer>();
                        tempItemList = new ArrayList<LocalMediaItem>();
                        counter = 0;
                    } else if (readYear != currentYear) {
                        currentMonth = readMonth;
                        currentYear = readYear;
                        dates.add(format.format(currentCal.getTime()));
                        currentCal = cal;
                        formatedList.add(tempItemList);
                        if (counter > 0)
                            tempRowSize.add(counter);
                        rowSizes.add(tempRowSize);
                        tempRowSize = new ArrayList<Integer>();
                        tempItemList = new ArrayList<LocalMediaItem>();
                        counter = 0;
                    }
                }
                // Counts items in the open row; a row is closed at numColumns. E.g. numColumns 3,
                // five March and two February items give rowSizes [[3,2],[2]].
                counter++;
                if (counter >= this.numColumns) {
                    tempRowSize.add(counter);
                    counter = 0;
                }
                tempItemList.add(item);
            }
            // Closes the last open group; with an empty itemList nothing is added.
            if (tempItemList.size() > 0 && cal != null) { 
                dates.add(format.format(currentCal.getTime()));
                if (counter > 0)
                    tempRowSize.add(counter);
                rowSizes.add(tempRowSize);
                tempRowSize = new ArrayList<Integer>();
                formatedList.add(tempItemList);
                tempItemList = new ArrayList<LocalMediaItem>();
            }   
        }
    }

    @Override
    public int getCount() {
        // Each row is one list entry, so the count is the sum of rows over all groups; [[3,2],[2]]
        // gives 3.
        int numRows = 0;
        for (int groupIter = 0; groupIter < rowSizes.size(); groupIter++) {
            numRows += rowSizes.get(groupIter).size();
        }
        return numRows;
    }

    /**
     * Uses the default time zone and locale, so grouping follows the device's calendar.
     */
    private Calendar getDate(long milliSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return calendar;
    }

    @Override
    public Object getItem(int position) {
        // A row holds several items, so no single item or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        synchronized (LOCK_OBJECT) {
            Activity act = weakActivity.get();
            if (act != null) {
                LayoutInflater inflater = act.getLayoutInflater();
                if (convertView == null) {
                    // Rows are inflated without a parent and reused when the ListView passes one
                    // back.
                    convertView = inflater.inflate(R.layout.backup_listview_item, null);
                }
                boolean broken = false;
                int globalStartIndex = 0;
                int tempRow = 0;
                int tempGlobalGroupRowCount = 0;
                int groupIndex = 0;
                // Walks rows in order, adding each row's size to globalStartIndex until position
                // rows are passed, so globalStartIndex ends at the first item of the requested
                // row.
                for (int groupIter = 0; groupIter < rowSizes.size(); groupIter++) {
                    tempGlobalGroupRowCount += rowSizes.get(groupIter).size();
                    for (int rowIter = 0; rowIter < rowSizes.get(groupIter).size(); rowIter++) {
                        if (position == 0) {
                            broken = true;
                            break;
                        }
                        globalStartIndex += rowSizes.get(groupIter).get(rowIter);
                        tempRow++;
                        // E.g. rowSizes [[3,2],[2]], position 1: after the first row tempRow is 1
                        // and globalStartIndex 3, so the row starts at item 3.
                        if (tempRow >= position) {
                            broken = true;
                            break;
                        }
                    }
                    // groupIndex moves on only once every row of a group has been passed; position
                    // 2 in the example passes both rows of group 0, giving groupIndex 1.
                    if (tempRow >= tempGlobalGroupRowCount) {
                        groupIndex++;
                    }
                    if (broken)
                        break;
                }
                int localStartIndex = globalStartIndex;
                // Subtracting earlier groups' sizes turns the global index into one inside the
                // group; position 2 gives 5 - 5 = 0.
                for (int i = 0; i < groupIndex; i++) {
                    localStartIndex -= formatedList.get(i).size();
                }
                // Only the first row of a group shows the month header.
                if (localStartIndex == 0) {
                    convertView.findViewById(R.id.upload_item_date).setVisibility(View.VISIBLE);
                    ((TextView) convertView.findViewById(R.id.upload_item_date)).setText(dates.get(groupIndex));
                }
                else {
                    convertView.findViewById(R.id.upload_item_date).setVisibility(View.GONE);
                }
                LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.upload_item_linear_layout);
                View childView;

                for (int i = 0; i < this.numColumns; i++) {
                    // Slots past the group's last item are hidden, keeping a short last row
                    // aligned.
                    if (localStartIndex + i >= formatedList.get(groupIndex).size()) {
                        if ((childView = linearLayout.getChildAt(i)) != null) {
                            childView.setVisibility(View.GONE);
                        } else {
                            childView = inflater.inflate(R.layout.media_view_thumbnail, null);
                            // New fillers are tracked so cleanUp can blank them.
                            thumbnailViewList.add(childView);
                            linearLayout.addView(childView);
                            childView.setVisibility(View.GONE);
                        }
                    } else {
                        View rowItem = linearLayout.getChildAt(i);
                        if (rowItem == null) {
                            rowItem = inflater.inflate(R.layout.media_view_thumbnail, null);
                            linearLayout.addView(rowItem, i);
                        }
                        MediaViewHolder holder;
                        // A view holder is built once per thumbnail view and kept in its tag.
                        if (rowItem.getTag() == null) {
                            holder = new MediaViewHolder();
                            holder.resetView(rowItem, this.imageSize, this);
                            rowItem.setTag(holder);
                        } else {
                            holder = (MediaViewHolder) rowItem.getTag();
                        }
                        // The item goes into the image tag before loading, which the loader
                        // compares against to drop stale results.
                        holder.image.setTag(formatedList.get(groupIndex).get(localStartIndex + i));
                        // The placeholder shows until queueLoad sets a cached or loaded bitmap.
                        holder.image.setImageResource(R.drawable.library_album_empty);
                        queueLoad(holder);
                        // set up selected options
                        if (selectedItems.contains(holder.image.getTag())) {
                            holder.checkBox.setClickable(false);
                            holder.checkBox.setChecked(true);
                            holder.mainView.setOnClickListener(this);
                        }
                        else {
                            holder.checkBox.setChecked(false);
                            holder.checkBox.setClickable(false);
                            holder.mainView.setOnClickListener(this);
                        }
                        holder.mainView.setVisibility(View.VISIBLE);
                        // determine if anything should override the default selection
                        if (holder.image.getTag() == currentUpload) {
                            holder.errorImage.setVisibility(View.GONE);
                            determineStatusOfQueueOptionButtons();
                            currentUploadGroupIndex = groupIndex;
                            currentUploadLocalGroupIndex = localStartIndex + i;
                            currentUploadView = holder;
                            currentUploadView.progressCircle.setVisibility(View.VISIBLE);
                        } else {
                            LocalMediaItem item = (LocalMediaItem) holder.image.getTag();
                            holder.progressCircle.setVisibility(View.GONE);
                            // Failed items swap the checkbox for the error icon.
                            if (item.getFailureReason() != LocalMediaItem.UploadFailureReason.FAILURE_REASON_NO_FAILURE) {
                                holder.checkBox.setVisibility(View.GONE);
                                holder.errorImage.setVisibility(View.VISIBLE);
                            } else {
                                holder.checkBox.setVisibility(View.VISIBLE);
                                holder.errorImage.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                return convertView;
            }
            return null;
        }
    }

    /**
     * cleans all extra views from the listview (are only needed temporarily while the adapter is being built each time the
     * queue is seen
     */
    public void cleanUp() {
        Activity act = weakActivity.get();
        if (act != null) {
            // View changes are posted to the UI thread, while the cache and pending loads are
            // cleared at once from the calling thread.
            act.runOnUiThread(new Runnable() {
                public void run() {
                    if (thumbnailViewList != null && thumbnailViewList.size() > 0) {
                        while (thumbnailViewList.size() > 0) {
                            View view = thumbnailViewList.remove(0);
                            view.setVisibility(View.GONE);
                            ImageView img = (ImageView) view.findViewById(R.id.media_gridview_item_thumbnail);
                            if (img != null) {
                                img.setImageDrawable(null);
                            }
                        }
                    }
                }
            });
            
        }
        imageLruCache.evictAll();
        // Only tasks not yet started are dropped; a load already running still finishes.
        threadPoolWorkQueue.clear();
    }
    
    public void onRemoveButtonClicked() {
        synchronized (LOCK_OBJECT) {
            Activity act = weakActivity.get();
            // With nothing selected or no activity, nothing is cancelled.
            if (selectedItems.size() != 0 && act != null) {
                queue.cancelSpecificUploadsAsLocalMediaItems(selectedItems);
                selectedItems.clear();
                // The list is reread from the queue after cancelling, and the in-progress item is
                // put back first as in the constructor.
                itemList = queue.getAllUploads();
                LocalMediaItem lastPopped = BackgroundUploadService.getCurrentUpload();
                if (lastPopped != null) {
                    itemList.add(0, lastPopped);
                }
                formatList(itemList);
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void UploadQueueItemAdded(List<LocalMediaItem> currentList, boolean lastOne) {
        synchronized (LOCK_OBJECT) {
            Activity act = weakActivity.get();
            // The list is always replaced, but groups are rebuilt and the view refreshed only on
            // the last add of a batch.
            itemList = currentList;
            if (act != null && lastOne) {
                formatList(itemList);
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    private int removeCurrentUploadIfExists() {
        synchronized (LOCK_OBJECT) {
            // Returns the number of items left in itemList either way.
            if (currentUpload == null)
                return itemList.size();
            boolean groupRemoved = false;
            itemList.remove(currentUpload);
            // Removes the item at the index getView recorded instead of regrouping the whole list.
            if (currentUploadGroupIndex < formatedList.size()) {
                List<LocalMediaItem> items = formatedList.get(currentUploadGroupIndex);
                try {
                    items.remove(currentUploadLocalGroupIndex);
                } catch (IndexOutOfBoundsException iobe) {
                    // If the recorded index is out of range, a group whose only item has finished
                    // uploading is emptied instead.
                    if (items.size() == 1 && items.get(0).isFinishedUploading()) {
                        items.clear();
                    }
                }
                // An empty group is dropped from all three parallel lists at the same index to
                // keep them aligned.
                if (formatedList.get(currentUploadGroupIndex).size() == 0) {
                    formatedList.remove(currentUploadGroupIndex);
                    dates.remove(currentUploadGroupIndex);
                    rowSizes.remove(currentUploadGroupIndex);
                    groupRemoved = true;
                }
            }
            if (currentUploadGroupIndex < rowSizes.size() && rowSizes.get(currentUploadGroupIndex).size() > 0) {
                if (!groupRemoved) {
                    // Items after the removed one shift left, so the group's last row loses one:
                    // rows [3,2] become [3,1], and a row reaching 0 is removed.
                    rowSizes.get(currentUploadGroupIndex).set(rowSizes.get(currentUploadGroupIndex).size() - 1, rowSizes.get(currentUploadGroupIndex).get(rowSizes.get(currentUploadGroupIndex).size() - 1) - 1);
                    if (rowSizes.get(currentUploadGroupIndex).get(rowSizes.get(currentUploadGroupIndex).size() - 1) == 0) {
                        rowSizes.get(currentUploadGroupIndex).remove(rowSizes.get(currentUploadGroupIndex).size() - 1);
                    }
                }
            }
            if (currentUploadView != null)
                currentUploadView.checkBox.setTag(null);
            currentUpload = null;
            return itemList.size();
        }
    }

    private void setNextUploadIfAble(LocalMediaItem item, boolean LastUploadWasError) {
        synchronized (LOCK_OBJECT) {
            // Does nothing unless the popped item is one the adapter lists.
            if (itemList != null && itemList.contains(item)) {
                if (item != null) {
                    currentUpload = item;
                }
                // With no groups the new current item is kept, but no refresh is posted.
                if (formatedList.size() == 0)
                    return;

                // A failed upload stays in the groups, so the recorded position steps past it,
                // moving to the start of the next group at a group's end; getView overwrites it
                // when it draws the new current item.
                if (LastUploadWasError) {
                    currentUploadLocalGroupIndex++;
                    if (currentUploadLocalGroupIndex >= formatedList.get(currentUploadGroupIndex).size()) {
                        currentUploadGroupIndex++;
                        currentUploadLocalGroupIndex = 0;
                    }
                }
                Activity act = weakActivity.get();
                if (act != null) {
                    act.runOnUiThread(new Runnable() {
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void UploadQueueItemPopped(LocalMediaItem item) {
        // A successful or duplicate upload leaves the list; other failures stay so their error
        // icon shows.
        if (currentUpload != null && (currentUpload.getFailureReason() == LocalMediaItem.UploadFailureReason.FAILURE_REASON_NO_FAILURE || currentUpload.getFailureReason() == LocalMediaItem.UploadFailureReason.FAILURE_REASON_DUPLICATE)) {
            removeCurrentUploadIfExists();
        }
        // After a removal currentUpload is null, so the error flag is true only when a failed item
        // was kept.
        setNextUploadIfAble(item, currentUpload == null || currentUpload.getFailureReason() == LocalMediaItem.UploadFailureReason.FAILURE_REASON_NO_FAILURE ? false : true);
    }

    @Override
    public void UploadQueueItemsRemoved(List<LocalMediaItem> itemsRemoved) {

    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag is expected to hold the MediaViewHolder set in getView; other
        // views only refresh the buttons.
        MediaViewHolder holder = (MediaViewHolder) v.getTag();
        if (holder != null) {
            LocalMediaItem item = (LocalMediaItem) holder.image.getTag();
            if (item != null) {
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    holder.checkBox.setChecked(false);
                }
                else {
                    selectedItems.add(item);
                    holder.checkBox.setChecked(true);
                }    
            }  
        }
        // Unlike onItemSelected, this shows or hides the edit buttons for any selection count.
        if (selectedItems.size() > 0) {
            parent.showEditQueueButtons();
        }
        else {
            parent.hideEditQueueButtons();
        }
    }
}
