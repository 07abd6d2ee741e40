package com.bellazo.android.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Compares file objects by their last modified date.
 */
public class FileModifiedDateComparator implements Comparator<File>{

    private boolean reverseOrder = false;

    public FileModifiedDateComparator() {
    }

    public FileModifiedDateComparator(boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
    }

    @Override
    public int compare(File object1, File object2) {
        // lastModified gives 0 for a missing file, so such files sort as oldest.
        Long mod1 = object1.lastModified();
        Long mod2 = object2.lastModified();

        int comparison = mod1.compareTo(mod2);
        // Negation reverses the order; reverseOrder true puts the newest file first.
        if (reverseOrder) {
            // this should work for ascending and descending order
            comparison = comparison * -1;
        }

        return comparison;
    }

}
