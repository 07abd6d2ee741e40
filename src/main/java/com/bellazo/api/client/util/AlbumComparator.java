/*
 * Gives album comparators class-based equality: any two instances of the same concrete subclass
 * are equal.
 */
package com.bellazo.api.client.util;

import com.bellazo.api.client.model.user.album.Album;

/**
 * Comparator implementation with default equals declaration.
 */
public abstract class AlbumComparator implements TreeableComparator<Album> {

	@Override
	public boolean equals(Object o) {
		return o != null && getClass().equals(o.getClass());
	}
}
