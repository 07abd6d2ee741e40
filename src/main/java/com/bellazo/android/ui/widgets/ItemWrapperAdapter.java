/*
 * Presents a list of items as a read-only List of ItemWrapper values, and when the first item is
 * DateTaken, puts a header wrapper before each run of items that share a date. Headers are found
 * lazily: get() compares each item's date with the one before it and records a new Header in the
 * shared headers map, keyed by adapter position. So size() and the position-to-item mapping grow
 * as positions are fetched, and the mapping relies on earlier positions having been fetched first.
 * Each header's count is filled in once the next header or the last item is reached. Only isEmpty,
 * size and get are backed by data; remove(int) and set return null without change, and the other
 * List methods throw UnsupportedOperationException.
 */
package com.bellazo.android.ui.widgets;

import android.util.SparseArray;

import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.DateTaken;
import com.bellazo.android.model.ModelUtil;
import com.bellazo.android.ui.widgets.SelectableItemsAdapter.ItemWrapper;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ItemWrapperAdapter<T> implements List<ItemWrapper<T>> {

    private static final String LOGTAG = ConfigManager.buildTag(ItemWrapperAdapter.class);

    /**
     * Underlying items, expected in date order when grouping applies; every position that is not a
     * header maps to an index here.
     */
    private final List<T> list;
    /**
     * Fixed at construction from the first item only; when false, get() returns items one-to-one
     * and no headers are ever created.
     */
    private final boolean dateSortable;
    /**
     * Headers keyed by adapter position; SparseArray keeps its keys sorted ascending, which the
     * keyAt and indexOfKey lookups rely on to find the previous or the last header.
     */
    private final SparseArray<Header<T>> headers = new SparseArray<>();

    public static class Header<T> {

        /**
         * Number of headers at or before this one (1 for the first); a later position minus this
         * value gives its list index.
         */
        public final int start;
        public final ItemWrapper<T> wrapper;

        public Header(int start, ItemWrapper<T> wrapper) {
            this.start = start;
            this.wrapper = wrapper;
        }
    }

    public ItemWrapperAdapter(List<T> list) {
        this.list = list;

        // this assume our list is sorted by date and if we find one object implement
        // DateTaken that all other implement DateTaken
        if (!this.list.isEmpty()) {
            this.dateSortable = this.isSortableByDate(this.list.get(0));
        } else {
            this.dateSortable = false;
        }

        // insert a header at the beginning
        if (this.dateSortable) {
            // The first item always sits under a header at position 0 with start 1; its count
            // begins at 0 and is set once get() reaches the next header or the last item.
            ItemWrapper<T> wrapper = new ItemWrapper<>(ModelUtil.getDate(this.resolveDateTaken((DateTaken)this.list.get(0))), 0);
            // format the title to display the total number of pictures on that date
            headers.put(0, new Header<>(1,wrapper));
        }
    }

    /**
     * Converts an adapter position to a list index by scanning down from the position to the
     * nearest recorded header and subtracting its start; e.g. with headers at 0 (start 1) and 5
     * (start 2), position 3 gives 2 and position 7 gives 5. Position 0, and any position with no
     * header at or below it, gives 0.
     */
    private int getMappedIndex(int position) {
        int newPosition = 0;
        if (position > 0) {
            for (int i = position; i >= 0; i--) {
                Header<T> header = this.headers.get(i);
                if (header != null) {
                    newPosition = position - header.start;
                    break;
                }
            }
        }
        return newPosition;
    }

    private T getMappedObject(int position) {
        int newPosition = this.getMappedIndex(position);
        return this.list.get(newPosition);
    }

    /**
     * Only the first element is tested; once this is true, the casts in get() and the constructor
     * rely on every element being DateTaken.
     */
    private boolean isSortableByDate(T object) {
        return object instanceof DateTaken;
    }

    /**
     * Falls back to the upload date when no taken date is set, so such items are grouped by their
     * upload date.
     */
    private String resolveDateTaken(DateTaken item) {
        String date = item.getDateTaken();
        if (date == null) {
            date = item.getDateUploaded();
        }
        return date;
    }

    /**
     * Called right after a header is put at position: indexOfKey finds it, the key just before it
     * is the previous header, and that header's count becomes the number of items between them;
     * e.g. headers at 0 and 4 give a count of 3. Requires a header before position, which the one
     * at 0 provides.
     */
    private void updateImageCount(int position) {
        int headerIndex = this.headers.indexOfKey(position);
        int headerKey = this.headers.keyAt(headerIndex - 1);
        this.headers.get(headerKey).wrapper.setCount(position - headerKey - 1);
    }

    @Override
    public boolean isEmpty() {
        return this.list.isEmpty();
    }

    @Override
    public int size() {
        // Counts only the headers recorded so far, so the size grows as get() discovers new date
        // boundaries.
        return this.list.size() + this.headers.size();
    }

    @Override
    public ItemWrapper<T> get(int position) {
        // Without date grouping there are no headers, so positions index the list directly.
        if (!this.dateSortable) {
            return new ItemWrapper<>(this.list.get(position));
        }

        Header header = this.headers.get(position);
        // this is a header so return it
        if (header != null) {
            return header.wrapper;
        }

        // this is a list item so return it wrapped in an ItemWrapper
        if (this.headers.get(position - 1) != null) {
            // on the last item, update the count of the header just before it
            if (this.getMappedIndex(position) == this.list.size() - 1) {
                // This header holds only the last item, so its count is 1.
                this.headers.get(position - 1).wrapper.setCount(1);
            }
            return new ItemWrapper<>(this.getMappedObject(position));
        }

        // we may need to insert a new header in this case
        T currObject = this.getMappedObject(position);
        // Position - 1 is known not to be a header here, so it maps to the previous list item.
        T prevObject = this.getMappedObject(position - 1);
        String prevDate = ModelUtil.getDate(this.resolveDateTaken((DateTaken)prevObject));
        String currDate = ModelUtil.getDate(this.resolveDateTaken((DateTaken)currObject));
        // A date change makes this position a new header, and the current item moves to position +
        // 1, so the caller gets the header now and the item on the next fetch; e.g. with one
        // header at 0 and a change found at position 4, the new header gets start 2 and position 5
        // then maps to list index 3.
        if (!currDate.equals(prevDate)) {
            ItemWrapper<T> wrapper = new ItemWrapper<>(currDate, 0);
            // format the title to display the total number of pictures on that date
            this.headers.put(position, new Header<>(this.headers.size() + 1, wrapper));
            // Closes the previous header's count now that its run has ended.
            this.updateImageCount(position);
            return wrapper;
        }

        // on the last item, update the count of the last header
        if (this.getMappedIndex(position) == this.list.size() - 1){
            // keyAt on the highest index gives the largest key, which is the header whose run
            // contains this final item.
            int key = this.headers.keyAt(this.headers.size() - 1);
            Header lastHeader = this.headers.get(key);


            // Counts the positions after the header up to this one; e.g. a last header at 5 and a
            // final item at 8 give 3.
            lastHeader.wrapper.setCount(position - key);
        }

        return new ItemWrapper<>(currObject);
    }

    @Override
    public boolean addAll(Collection<? extends ItemWrapper<T>> c) {
        throw new UnsupportedOperationException("Method `" + "addAll" + "` not implemented.");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Method `" + "clear" + "` not implemented.");
    }

    @Override
    public boolean contains(Object o) {
        throw new UnsupportedOperationException("Method `" + "contains" + "` not implemented.");
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        throw new UnsupportedOperationException("Method `" + "containsAll" + "` not implemented.");
    }

    @Override
    public int indexOf(Object o) {
        throw new UnsupportedOperationException("Method `" + "indexOf" + "` not implemented.");
    }

    @Override
    public Iterator<ItemWrapper<T>> iterator() {
        throw new UnsupportedOperationException("Method `" + "iterator" + "` not implemented.");
    }

    @Override
    public int lastIndexOf(Object o) {
        throw new UnsupportedOperationException("Method `" + "lastIndexOf" + "` not implemented.");
    }

    @Override
    public ListIterator<ItemWrapper<T>> listIterator() {
        throw new UnsupportedOperationException("Method `" + "listIterator" + "` not implemented.");
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException("Method `" + "removeAll" + "` not implemented.");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("Method `" + "retainAll" + "` not implemented.");
    }

    @Override
    public List<ItemWrapper<T>> subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("Method `" + "subList" + "` not implemented.");
    }

    @Override
    public Object[] toArray() {
        throw new UnsupportedOperationException("Method `" + "toArray" + "` not implemented.");
    }

    @Override
    public boolean addAll(int index, Collection<? extends ItemWrapper<T>> c) {
        throw new UnsupportedOperationException("Method `" + "addAll" + "` not implemented.");
    }

    @Override
    public ItemWrapper<T> remove(int index) {
        return null;
    }

    @Override
    public ItemWrapper<T> set(int index, ItemWrapper<T> element) {
        return null;
    }

    @Override
    public ListIterator<ItemWrapper<T>> listIterator(int index) {
        throw new UnsupportedOperationException("Method `" + "listIterator(index)" + "` not implemented.");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("Method `" + "remove" + "` not implemented.");
    }

    @Override
    public <T> T[] toArray(T[] a) {
        throw new UnsupportedOperationException("Method `" + "toArray" + "` not implemented.");
    }

    @Override
    public boolean add(ItemWrapper<T> e) {
        throw new UnsupportedOperationException("Method `" + "add" + "` not implemented.");
    }

    @Override
    public void add(int index, ItemWrapper<T> element) {
        throw new UnsupportedOperationException("Method `" + "add(index, e)" + "` not implemented.");
    }
}
