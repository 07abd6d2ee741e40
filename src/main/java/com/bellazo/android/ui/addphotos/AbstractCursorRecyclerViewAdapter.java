package com.bellazo.android.ui.addphotos;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.app.ConfigManager;

/**
 * Base RecyclerView adapter backed by one Cursor. Stable IDs always come from the cursor's "_id"
 * column, and subclasses bind from the cursor row at the requested position. The validData flag
 * guards every cursor access and is flipped by the observer below.
 */
public abstract class AbstractCursorRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final String LOGTAG = ConfigManager.buildTag(AbstractCursorRecyclerViewAdapter.class);
    private DataSetObserver dataSetObserver;
    private boolean validData = true;
    private int rowIdColumn;
    private final Cursor cursor;

    /**
     * The cursor must be non-null. It stays registered with this adapter's observer for the
     * adapter's lifetime, and closing it is left to the caller.
     */
    public AbstractCursorRecyclerViewAdapter(Cursor cursor) {
        this.cursor = cursor;
        // getColumnIndex returns -1 when there is no "_id" column, so the cursor is expected to
        // include it for getItemId to work.
        rowIdColumn = cursor.getColumnIndex("_id");
        this.dataSetObserver = new AdapterDataObserver(this);
        cursor.registerDataSetObserver(dataSetObserver);
        // Called on super directly because the override below ignores its argument.
        super.setHasStableIds(true);
    }

    /**
     * Return the underlying cursor. Clients should take care of closing the cursor.
     *
     * @return Cursor the underlying cursor
     */
    public Cursor getCursor() {
        return this.cursor;
    }

    @Override
    public int getItemCount() {
        if (validData) {
            return cursor.getCount();
        }

        return 0;
    }

    /**
     * Called with the cursor already moved to the bound position, so implementations read the
     * current row.
     */
    public abstract void onBindViewHolder(T vh, Cursor cursor);

    /**
     * Return the stable ID for the item at position.
     * The corresponding  row's underlying database ID will be returned if hasStableIds is true.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override
    public long getItemId(int position) {

        // Yields 0 when the data is marked invalid or the position is outside the cursor.
        if (validData && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // Binding is only expected between an onChanged and an onInvalidated notification from the
        // cursor.
        if (!validData) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        // TODO: not sure what this check accomplishes
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        onBindViewHolder(holder, cursor);
    }

    /**
     * Subclasses must override this; the base class cannot build a T.
     */
    @Override
    public  T onCreateViewHolder(ViewGroup parent, int viewType) {
        // whoever implements this can create the underlying T
        throw new UnsupportedOperationException("unimplemented");
    }

    /**
     * Stable IDs are always on: any argument, including false, is turned into true.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    /**
     * <P>The Cursor Adapter's underlying data has been updated or become invalid,
     * so we should update our flag as well to reflect that.</P>
     *
     * @param validData
     *            flag to determine if we have a valid underlying Cursor or not
     */
    public void setValidData(boolean validData) {
        this.validData = validData;
    }

    /**
     * Relays cursor notifications to the adapter, which must be an
     * AbstractCursorRecyclerViewAdapter or the casts fail.
     */
    public class AdapterDataObserver extends DataSetObserver {
        public RecyclerView.Adapter adapter;

        public AdapterDataObserver(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            Log.d(LOGTAG, "onChanged() invoked.");
            // The data is marked valid before notifyDataSetChanged so the rebind that follows
            // passes the validData checks.
            super.onChanged();
            ((AbstractCursorRecyclerViewAdapter) this.adapter).setValidData(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            Log.d(LOGTAG, "onInvalidated() invoked.");
            // Only the flag changes here. No notify is sent, so views already bound keep their
            // content until the next change.
            super.onInvalidated();
            ((AbstractCursorRecyclerViewAdapter) this.adapter).setValidData(false);
        }
    }
}
