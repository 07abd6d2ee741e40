package com.bellazo.android.commons.media;

import com.bellazo.android.commons.upload.media.LocalMediaItem;

import java.util.Comparator;

/**
 * Compares two {@link LocalMediaItem} instances, considering the date taken.
 * 
 * @see {@link LocalMediaItem#getDateTakenMillis()}
 * 
 */
public class LocalMediaItemNewestFirstComparator implements Comparator<LocalMediaItem> {

    @Override
    public int compare(LocalMediaItem item1, LocalMediaItem item2) {
        // Compares explicitly instead of subtracting. A long difference cast to int could overflow
        // and flip the order.
        return (item1.getDateTakenMillis() > item2.getDateTakenMillis()) ? -1 : (item1
                .getDateTakenMillis() < item2.getDateTakenMillis()) ? 1 : 0;
    }

}
