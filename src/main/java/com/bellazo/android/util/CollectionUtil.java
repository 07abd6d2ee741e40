/*
 * Static holder for list helpers; it cannot be instantiated.
 */
package com.bellazo.android.util;

import java.util.Collections;
import java.util.List;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** The list itself, or an empty list for null, so callers can iterate without a null check. */
    public static <T> List<T> safeList(List<T> list) {
        // For null, the shared immutable empty list is returned, so a caller must not add to the
        // result.
        return list == null ? Collections.<T>emptyList() : list;
    }
}
