/*
 * Drives a RecyclerView over a list that mixes header rows and item rows, each held in an
 * ItemWrapper, and tracks which items the user has selected. Subclasses supply the three layouts,
 * the view holders and stable ids, while the adapter picks a view type per position, inflates the
 * matching layout and hands each holder its wrapper, the selectable flag, its selected state and a
 * callback. That callback updates the shared selection set first and then tells the registered
 * listener. Non-header rows read their view type from the list item type, so setViewType has to be
 * called before such rows are laid out.
 */
package com.bellazo.android.ui.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.ui.album.ListItemType;

import java.util.List;
import java.util.Set;

import androidx.collection.ArraySet;

/**
 * Base adapter for lists with selectable items and header rows
 * Manages item selection and view type
 */
public abstract class SelectableItemsAdapter<T, VH extends SelectableViewHolder<T>>
        extends RecyclerView.Adapter<VH> {

    /**
     * Receives each selection change after the adapter's selection set has already been updated.
     */
    public interface ItemSelectedListener<T> {
        void onItemSelected(T item, boolean selected);
    }

    private LayoutInflater layoutInflater;

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_SMALL = 1;
    private static final int VIEW_TYPE_LARGE = 2;

    private boolean areItemsSelectable;
    private ItemSelectedListener<T> itemSelectedListener;

    private List<ItemWrapper<T>> data;
    private ListItemType itemType;

    /**
     * Items are matched by their own equals and hashCode, and entries stay in the set while
     * selection is turned off.
     */
    private final Set<T> selectedItems = new ArraySet<>(0);

    /**
     * One list row: either a header built from a date string and a count with null data, or an
     * item row with data and a null date.
     */
    public static final class ItemWrapper<T> {

        private final T data;

        private final String date;

        private int count;

        private final boolean isHeader;

        public ItemWrapper(String date, int count) {
            this.data = null;
            this.date = date;
            this.count = count;
            isHeader = true;
        }

        public ItemWrapper(T data) {
            this.data = data;
            this.date = null;
            this.count = 0;
            isHeader = false;
        }

        public int getCount() {
            return count;
        }

        public T getData() {
            return data;
        }

        public String getDate() {
            return date;
        }

        /**
         * Hashes by data for item rows and by date for headers, and falls back to identity when
         * both are null.
         */
        @Override
        public int hashCode() {
            if (data != null) {
                return data.hashCode();
            } else if (date != null) {
                return date.hashCode();
            } else {
                return super.hashCode();
            }
        }

        public boolean isHeader() {
            return isHeader;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public SelectableItemsAdapter() {
        // Set in the constructor because RecyclerView refuses to change stable-id mode once the
        // adapter has observers; the ids come from the subclass's getItemId(wrapper).
        setHasStableIds(true);
    }

    private boolean areItemsSelectable() {
        return areItemsSelectable;
    }

    abstract public int getHeaderLayoutRes();

    @Override
    public int getItemCount() {
        // Before setData is called there are no rows, so the list renders empty.
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return getItemId(data.get(i));
    }

    abstract public long getItemId(ItemWrapper<T> wrapper);

    abstract public int getLargeLayoutRes();

    @Override
    public int getItemViewType(int position) {
        // A header row always gets the header layout, whatever list item type is set.
        if (data.get(position).isHeader()) {
            return VIEW_TYPE_HEADER;
        }
        // the first list item type uses the small layout, all others the large one
        if (itemType.ordinal() != 0) {
            return VIEW_TYPE_LARGE;
        }
        return VIEW_TYPE_SMALL;
    }

    abstract public int getSmallLayoutRes();

    private boolean isItemSelected(T item) {
        // Returns false while selection is off, even for items still held in the set.
        return areItemsSelectable && selectedItems.contains(item);
    }

    public boolean isItemHeader(int position) {
        return getItemViewType(position) == VIEW_TYPE_HEADER;
    }

    abstract public VH onCreateHeaderViewHolder(View headerView);

    abstract public VH onCreateViewHolder(View view, ListItemType itemType);

    public void onPostBindViewHolder(VH holder, ItemWrapper<T> wrapper, boolean isSelected) {
        // for extending
    }

    public void setData(List<T> data) {
        // The raw list is not kept; rows are read from the ItemWrapperAdapter built from it, and
        // every row is rebound.
        this.data = new ItemWrapperAdapter<>(data);
        notifyDataSetChanged();
    }

    /**
     * Adding an item that is already selected, or removing one that is not, leaves the set as it
     * was but still notifies the listener.
     */
    private void setItemSelected(T item, boolean selected) {
        if (selected) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(item, selected);
        }
    }

    public void setItemSelectedListener(ItemSelectedListener<T> itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setItemsSelectable(boolean selectable) {
        this.areItemsSelectable = selectable;
        // A full refresh is needed because every bound holder was given the old selectable flag
        // and selected state.
        notifyDataSetChanged();
    }

    public void setViewType(ListItemType itemType) {
        this.itemType = itemType;
        // Rebinds every row so its view type, and with it its layout, is looked up again.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ItemWrapper<T> wrapper = data.get(position);
        T item = wrapper.getData();
        boolean isSelected = isItemSelected(item);
        // The lambda routes holder selection changes through setItemSelected, so the set is
        // current before the listener hears of the change.
        holder.bind(wrapper, areItemsSelectable(), isSelected, (selectedItem, selected)
                -> setItemSelected(selectedItem, selected));
        // Runs after bind so that a subclass can adjust the holder using the final selected state.
        onPostBindViewHolder(holder, wrapper, isSelected);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflater is created once from the first parent's context and is reused for all later
        // rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        int layoutRes;
        boolean isHeader = false;
        switch (viewType) {
            case VIEW_TYPE_SMALL:
                layoutRes = getSmallLayoutRes();
                break;

            case VIEW_TYPE_LARGE:
                layoutRes = getLargeLayoutRes();
                break;

            case VIEW_TYPE_HEADER:
            // Any unknown view type is treated as a header.
            default:
                layoutRes = getHeaderLayoutRes();
                isHeader = true;
        }
        View itemView = layoutInflater.inflate(layoutRes, viewGroup, false);
        return isHeader ? onCreateHeaderViewHolder(itemView) : onCreateViewHolder(itemView, itemType);
    }

    @Override
    public void onViewRecycled(VH item) {
        super.onViewRecycled(item);
        // Lets the holder release what it holds before RecyclerView reuses it for another row.
        item.recycle();
    }
}
