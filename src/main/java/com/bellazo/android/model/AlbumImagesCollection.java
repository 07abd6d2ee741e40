/*
 * Holds album images in a list that can be filled one at a time or in bulk, then reordered by
 * sortImages according to the current sort preference. When the collection has at least one image,
 * sortImages replaces the internal list with a new one. A list obtained from getAll before sorting
 * then no longer reflects the collection.
 */
package com.bellazo.android.model;

import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.repository.data.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of AlbumImageInfo objects.
 */
public final class AlbumImagesCollection extends AbstractResourceModelObject<Resource<AlbumImagesCollection>> {
	
	private static final String LOGTAG = ConfigManager.buildTag(AlbumImagesCollection.class);

	private List<AlbumImageInfo> list = new ArrayList<AlbumImageInfo>();
	private int numNoDateImages = 0;

	public void add(final AlbumImageInfo item) {
		list.add(item);
	}
	
	/**
	 * Appends the items in their given order; a null list throws NullPointerException.
	 */
	public void addAll(final List<AlbumImageInfo> list) {
		this.list.addAll(list);
	}
	
	public AlbumImageInfo get(final int index) {
		return list.get(index);
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	public List<AlbumImageInfo> getAll() {
		return list;
	}

	public int size() {
		return list.size();
	}
	
	/**
	 * When sorting by date taken, moves images without a taken date to the
	 * front, keeping the order of the rest.
	 */
	public void sortImages() {
		// Example with a taken-date sort and images A (dated), B (undated), C (dated): the result
		// is B, A, C. With any other sort the order stays A, B, C. An empty list is left as the
		// same instance.
		List<AlbumImageInfo> datedImages = new ArrayList<>();
		List<AlbumImageInfo> undatedImages = new ArrayList<>();
		
		for (AlbumImageInfo image : list) {
			image.getDateTaken();
			// Reads the sort preference through the app context for each image, so that context
			// must be available whenever this method runs.
			if (SortSelection.getCurrentSortPreferenceSelection(App.getContext()) == SortSelection.TAKEN_ASCENDING
					|| SortSelection.getCurrentSortPreferenceSelection(App.getContext()) == SortSelection.TAKEN_DESCENDING) {
				if (image.getDateTaken() != null) {
					datedImages.add(image);
				} else {
					undatedImages.add(image);
				}

			} else {
				// Add all images in sequence
				datedImages.add(image);
			}
			
			ArrayList<AlbumImageInfo> result = new ArrayList<>();
			result.addAll(undatedImages);
			result.addAll(datedImages);
			
			list = result;
		}
	}
}
