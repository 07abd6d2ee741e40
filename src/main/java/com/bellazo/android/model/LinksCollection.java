/*
 * Resource-backed list of link strings that callers read by index or as a whole and replace in one
 * call.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

import java.util.ArrayList;
import java.util.List;

public final class LinksCollection
		extends AbstractResourceModelObject<Resource<LinksCollection>> {

	private final List<String> links = new ArrayList<>();

	public String get(int index) {
		return links.get(index);
	}

	public List<String> getLinks() {
		return links;
	}

	public boolean isEmpty() {
		return links.isEmpty();
	}

	/**
	 * Copies the given items into the owned list instead of keeping the caller's list, so later
	 * changes to that list don't show here; a null argument throws.
	 */
	public void setLinks(List<String> links) {
		this.links.clear();
		this.links.addAll(links);
	}

	public int size() {
		return links.size();
	}
}
