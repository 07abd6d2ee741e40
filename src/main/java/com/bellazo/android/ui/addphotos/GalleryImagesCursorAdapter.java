/*
 * Feeds a RecyclerView grid of media items straight from a MediaStore cursor, binding each row's
 * id, date, MIME type and file path into a thumbnail cell and tracking the user's picks. The
 * constructor looks up the column indexes once and registers a CursorChangeObserver. That observer
 * flips validData, and refreshes the list when the cursor changes. getItemCount, getItemId and
 * onBindViewHolder all check that flag first. Taps toggle entries in the selected map, keyed by
 * the cursor row id, and report each change to the SelectionListener the caller supplies.
 */
package com.bellazo.android.ui.addphotos;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellazo.android.R;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.ListItemGalleryBinding;
import com.bellazo.android.model.LocalImageDetails;
import com.bellazo.android.util.MediaStoreUtil;

import java.io.IOException;

public final class GalleryImagesCursorAdapter extends RecyclerView.Adapter<GalleryImagesCursorAdapter.ItemViewHolder> {
    private static final String LOGTAG = ConfigManager.buildTag(GalleryImagesCursorAdapter.class);
    private final Cursor cursor;
    private final RequestManager requestManager;

    /**
     * Selected items keyed by the media row id narrowed to int; an entry exists only while the
     * item is selected, so presence alone is the selection test.
     */
    public final SparseArray<LocalImageDetails> selected;
    /**
     * False once the cursor is invalidated; while false the list reports zero items and binding
     * throws.
     */
    private boolean validData;

    /**
     * Column positions are looked up once in the constructor; getColumnIndex returns -1 for a
     * column the cursor lacks, so the cursor's projection must include all four.
     */
    private final int columnIndex_ID;
    private final int columnIndex_DATE_ADDED;
    private final int columnIndex_DATA;
    private final int columnIndex_MIME_TYPE;
    private LayoutInflater layoutInflater;

    public interface SelectionListener {
        void onSelected(int itemId);
        void onUnselected(int itemId);
    }

    public final SelectionListener selectionUpdateListener;


    private final ContentResolver contentResolver;
    private final Uri externalContentUri;


    public GalleryImagesCursorAdapter(Context context, Cursor cursor, SelectionListener selectionUpdateListener) {
        selected = new SparseArray<>();
        validData = true;

        cursor.getCount();
        this.cursor = cursor;
        this.selectionUpdateListener = selectionUpdateListener;
        this.columnIndex_ID = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        this.columnIndex_DATE_ADDED = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
        this.columnIndex_DATA = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        this.columnIndex_MIME_TYPE = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
        // TODO is this reference leaky?
        cursor.registerDataSetObserver(new CursorChangeObserver(this));
        this.requestManager = Glide.with(context);


        contentResolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Item URIs are built on the external Files table, and onBindViewHolder appends each
            // row id to it.
            externalContentUri = MediaStore.Files.getContentUri("external");
        } else {
            externalContentUri = MediaStore.Files.getContentUri("external");
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 while invalid keeps RecyclerView from asking to bind rows the cursor can no
        // longer supply.
        return validData ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Falls back to 0 when the data is invalid or the position cannot be reached.
        if (validData && cursor.moveToPosition(position)) {
            return cursor.getLong(this.columnIndex_ID);
        }

        return 0;
    }

    public SparseArray<LocalImageDetails> getSelected() {
        return selected;
    }

    /**
     * Called by CursorChangeObserver; the flag alone does not redraw, so the adapter must still be
     * notified for a new count to show.
     */
    public void setValidData(boolean dataValid) {
        validData = dataValid;
    }



    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final String tag = ConfigManager.buildTag(ItemViewHolder.class);
        public final ListItemGalleryBinding binding;

        public ItemViewHolder(ListItemGalleryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int position) {
        // Both checks throw instead of binding a stale row, relying on getItemCount reporting 0
        // while the data is invalid.
        if (!validData) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        // The long row id is narrowed to int because SparseArray keys are ints; an id above
        // Integer.MAX_VALUE would wrap and could collide with another.
        final int id = (int) cursor.getLong(columnIndex_ID);
        final long dateAdded = cursor.getLong(columnIndex_DATE_ADDED);
        final String mimeType = cursor.getString(columnIndex_MIME_TYPE);
        final String filePath = cursor.getString(columnIndex_DATA);

        Uri contentUri = ContentUris.withAppendedId(externalContentUri, id);
        // DATE_ADDED holds seconds, so it is scaled to milliseconds; for example 90 becomes 90000.
        final LocalImageDetails details = new LocalImageDetails(id, filePath, dateAdded * 1000);

        final String log = "contentUri=" + contentUri;

        // Videos get a bitmap thumbnail made up front and a visible play overlay. Other items are
        // loaded by Glide from the content URI with the overlay hidden, which also resets a
        // recycled cell.
        if (MediaStoreUtil.isSupportedVideoType(mimeType)) {
            // The requested thumbnail size comes from the image view's max width and height.
            Size thumbnailSize = new Size(viewHolder.binding.thumbnail.getMaxWidth(), viewHolder.binding.thumbnail.getMaxHeight());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the resolver makes the thumbnail; if it throws, the stack trace
                // is printed and no new image is loaded into the cell.
                try {
                    Bitmap thumbnail = contentResolver.loadThumbnail(contentUri, thumbnailSize, null);
                    requestManager.load(thumbnail)
                            .fitCenter()
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(viewHolder.binding.thumbnail);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                //noinspection deprecation deprecation but is exist
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                requestManager.load(thumbnail)
                        .fitCenter()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(viewHolder.binding.thumbnail);
            }
            viewHolder.binding.videoOverlay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.binding.videoOverlay.setVisibility(View.GONE);
            requestManager.load(contentUri)
                    .fitCenter()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.binding.thumbnail);
        }

        // Restores the checked state from the map, so a recycled view never shows another item's
        // selection.
        viewHolder.binding.setSelected(selected.get(id) != null);

        // Toggles the selection of this item and notifies the listener
        viewHolder.binding.itemLayout.setOnClickListener(v -> {
            // The click handler uses the id and details captured at bind time, so toggling works
            // on the map directly without moving the cursor again.
            if (selected.get(id) != null) {
                selected.remove(id);
                viewHolder.binding.setSelected(false);
                selectionUpdateListener.onUnselected(id);
            } else {
                selected.put(id, details);
                viewHolder.binding.setSelected(true);
                selectionUpdateListener.onSelected(id);
            }
        });
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created lazily from the first parent and reused for every later cell.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        ListItemGalleryBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.list_item_gallery, parent, false);

        return new ItemViewHolder(binding);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    /**
     * Casts the adapter it is given back to GalleryImagesCursorAdapter, so it only works with that
     * adapter type.
     */
    public static class CursorChangeObserver extends DataSetObserver {
        public final RecyclerView.Adapter<ItemViewHolder> adapter;

        public CursorChangeObserver(RecyclerView.Adapter<ItemViewHolder> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            // A content change marks the data valid again and redraws every cell.
            super.onChanged();
            ((GalleryImagesCursorAdapter) this.adapter).setValidData(true);
            this.adapter.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            // Only the flag is cleared here and no redraw is requested, so getItemCount reports 0
            // from the next time RecyclerView asks.
            super.onInvalidated();
            ((GalleryImagesCursorAdapter) this.adapter).setValidData(false);
        }
    }
}
