/*
 * Presents an album's images as one read-only List built from pages of up to 1000 entries, each
 * fetched with a scroll pointer. Callers append pages with add(pageIndex, scrollPointer, images)
 * in order from 0. Each call makes that page current and marks the cursor complete once a page
 * arrives without a pointer. get maps a flat index onto a page and an offset. The pointer getters
 * read the stored pages to tell the caller what to request next. Most standard List operations,
 * including mutation and iteration, throw UnsupportedOperationException.
 */
package com.bellazo.android.repository;

import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.AbstractResourceModelObject;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.repository.data.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ImagesCursor extends AbstractResourceModelObject<Resource<ImagesCursor>> implements
    List<AlbumImageInfo> {
    private static final String LOGTAG = ConfigManager.buildTag(ImagesCursor.class);
    /**
     * Fixed at 1000, and used both to reject short pages that still carry a pointer and to map
     * flat indexes to pages.
     */
    private static final int PAGE_SIZE = 1000;
    private static final boolean PRUNING_ENABLED = false;

    private final int pageSize;
    /**
     * Pages are inserted at their page index, so they must arrive as 0, 1, 2 and so on.
     * ArrayList.add throws IndexOutOfBoundsException for an index past the current count.
     */
    private final ArrayList<Page> pages = new ArrayList<>();
    private final String albumId;

    /**
     * -1 means no page has been added yet; the pointer getters and isLastPage test for it.
     */
    private int pageIndex = -1;
    private boolean complete;

    public ImagesCursor(String albumId) {
        this.albumId = albumId;
        this.pageSize = PAGE_SIZE;
    }

    /**
     * Assumes every page but the last is full. For example, three pages with 250 images on the
     * last give 1000 * 2 + 250 = 2250.
     */
    private int _size() {
        int pageCount = pages.size();

        if (pageCount == 0) {
            return 0;
        } else if (pageCount == 1) {
            return getPage(0).imageCount;
        } else {
            int _pageIndex = pageCount - 1;
            int lastPageSize = getPage(_pageIndex).imageCount;
            return pageSize * _pageIndex + lastPageSize;
        }
    }

    private Page getPage(int index) {
        // Returns null for an index past the end. A negative index reaches ArrayList.get and
        // throws.
        if (index > pages.size() - 1) {
            return null;
        } else {
            return pages.get(index);
        }
    }

    @Override
    public void add(int pageNum, AlbumImageInfo element) {
        throw new UnsupportedOperationException("Method `add` not implmented.");
    }

    @Override
    public boolean add(AlbumImageInfo imageInfo) {
        throw new UnsupportedOperationException("Method `add` not implmented.");
    }

    @Override
    public boolean addAll(Collection<? extends AlbumImageInfo> c) {
        throw new UnsupportedOperationException("Method `addAll` not implmented.");
    }

    @Override
    public boolean addAll(int index, Collection<? extends AlbumImageInfo> c) {
        throw new UnsupportedOperationException("Method `addAll` not implmented.");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Method `clear` not implmented.");
    }

    @Override
    public boolean contains(Object o) {
        throw new UnsupportedOperationException("Method `contains` not implmented.");
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        throw new UnsupportedOperationException("Method `containsAll` not implmented.");
    }

    public String getAlbumId() {
        return albumId;
    }

    @Override
    public AlbumImageInfo get(int index) {
        if (ConfigManager.isDebug() && index < 0) {
            throw new IndexOutOfBoundsException("index=" + index + " < 0");
        }

        final int absIndex = Math.abs(index);

        final int cursorSize = size();

        if (absIndex > cursorSize) {
            throw new IndexOutOfBoundsException(
                "`index` " + index + " is greater than size " + cursorSize);
        }

        final int _pageSize = getPageSize();
        // For example, index 1500 maps to page 1 at offset 500.
        final int pageNo = absIndex / _pageSize;
        final int offset = absIndex % _pageSize;
        final Page page = getPage(pageNo);

        if (page == null) {
            throw new IndexOutOfBoundsException(
                "`_pageIndex` " + pageNo + " is greater than size " + (pages.size() - 1));
        }

        ArrayList<AlbumImageInfo> images = page.images;

        return images.get(offset);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the pointer that fetched the current page, which is stored on the page before it.
     * For example, with page index 2 it returns page 1's pointer; page 0 has none. Throws before
     * any page is added.
     */
    public String getScrollPointer() {
        if (pageIndex < 0) {
            throw new IllegalArgumentException("`pageIndex' < 0");
        }

        if (pageIndex == 0) {
            // First page has no scroll pointer.
            return null;
        } else {
            final int useIndex = pageIndex - 1;
            final Page page = getPage(useIndex);
            return page.scrollPointer;
        }
    }

    // Get the scroll pointer to request a page of data.
    public String getScrollPointerForNextPage() {
        if (pageIndex < 0) {
            return null;
        }

        // Each page stores the pointer for the page after it, so the current page's pointer
        // requests the next one.
        final Page page = getPage(pageIndex);
        return page.scrollPointer;
    }

    public boolean hasPage(int index) {
        if (index < 0) {
            throw new IllegalArgumentException("`index' < 0");
        }

        final Page page = getPage(index);

        // False both for a page not yet loaded and for a loaded page with no images.
        return page != null && !page.images.isEmpty();
    }

    @Override
    public int indexOf(Object o) {
        throw new UnsupportedOperationException("Method `indexOf` not implmented.");
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public boolean isEmpty() {
        // Becomes false once any page is added, even a page with no images, while size() may still
        // be 0.
        return pages.size() == 0;
    }

    public boolean isFirstPage() {
        return pageIndex == 0;
    }

    public boolean isLastPage() {
        if (pageIndex < 0) {
            return false;
        }

        final Page page = getPage(pageIndex);

        // A page without a scroll pointer is the end of the album.
        return page.scrollPointer == null;
    }

    @Override
    public Iterator<AlbumImageInfo> iterator() {
        throw new UnsupportedOperationException("Method `iterator` not implmented.");
    }

    @Override
    public int lastIndexOf(Object o) {
        throw new UnsupportedOperationException("Method `lastIndexOf` not implmented.");
    }

    @Override
    public ListIterator<AlbumImageInfo> listIterator() {
        throw new UnsupportedOperationException("Method `listIterator` not implmented.");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("Method `remove` not implmented.");
    }

    @Override
    public AlbumImageInfo remove(int index) {
        throw new UnsupportedOperationException("Method `remove` not implmented.");
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException("Method `removeAll` not implmented.");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("Method `retainAll` not implmented.");
    }

    @Override
    public AlbumImageInfo set(int index, AlbumImageInfo element) {
        throw new UnsupportedOperationException("Method `clear` not implmented.");
    }

    /**
     * Changes which page the pointer getters and isLastPage read, without checking that the page
     * exists.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int size() {
        return _size();
    }

    @Override
    public List<AlbumImageInfo> subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("Method `subList` not implmented.");
    }

    @Override
    public Object[] toArray() {
        throw new UnsupportedOperationException("Method `toArray` not implmented.");
    }

    @Override
    public <T> T[] toArray(T[] a) {
        throw new UnsupportedOperationException("Method `toArray` not implmented.");
    }

    @Override
    public ListIterator<AlbumImageInfo> listIterator(int index) {
        throw new UnsupportedOperationException("Method `listIterator(index)` not implmented.");
    }

    /////////////////////////////////////////////////////////////////
    // Private methods.

    private void prunePageContent() {
    }

    /////////////////////////////////////////////////////////////////
    // Public methods.

    public void add(int pageIndex, String scrollPointer, List<AlbumImageInfo> images) {
        // A page shorter than pageSize must be the last one, so it may not carry a scroll pointer.
        // For example, 400 images with a pointer throw IllegalStateException, while a full page
        // may carry a pointer or null.
        final int receivedPageSize = images.size();

        if (receivedPageSize < pageSize && scrollPointer != null) {
            throw new IllegalStateException(
                "images.size()=" + receivedPageSize + "; pageSize=" + pageSize +
                    "; `scrollPointer` should be null.");
        }

        Page page = new Page(pageIndex, scrollPointer, images);

        pages.add(pageIndex, page);

        // The page just added becomes current, so isLastPage below checks its pointer.
        this.pageIndex = pageIndex;

        if (isLastPage()) {
            this.complete = true;
        }

        prunePageContent();
    }

    //region Nested classes

    // Page of album images.
    public static class Page {
        /**
         * Each page keeps its own copy of the images, so later changes to the caller's list do not
         * alter it. imageCount is fixed when the page is built.
         */
        public final ArrayList<AlbumImageInfo> images = new ArrayList<AlbumImageInfo>();
        public final String scrollPointer;
        public final int imageCount;

        public Page(int pageIndex, String scrollPointer, List<AlbumImageInfo> images) {
            this.scrollPointer = scrollPointer;
            this.images.addAll(images);
            this.imageCount = images.size();
        }
    }

    public enum Direction {
        REVERSE,
        FORWARD
    }

    //endregion
}
