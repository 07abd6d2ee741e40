package com.bellazo.api.client.util;

import com.bellazo.api.client.model.user.album.Album;

/**
 * Compares two albums ascending by title.
 * In order to ensure the uniqueness of compare result, falls back to comparing
 * album identifiers if album titles are the same.
 */
public class AlbumTitleAscendingComparator extends AlbumComparator {
	
	@Override
	public int compare(Album o1, Album o2) {
		int result = 0;
		
		String title1 = o1.getTitle();
		String title2 = o2.getTitle();
		
		// A null title sorts as an empty string, before every non-empty title.
		title1 = (title1 != null ? title1 : "");
		title2 = (title2 != null ? title2 : "");
		
		result = title1.compareTo(title2);
		// Equal titles fall back to id order, so 0 is returned only when the ids are also equal.
		if (result == 0) {
			if (o1.getId() < o2.getId()) {
				result = -1;
			} else if (o1.getId() > o2.getId()) {
				result = 1;
			}
		}
		
		return result;
	}

}
