package com.bellazo.android.model;

import java.util.List;

/**
 * Object which allows us to separate Content into sections in a List.
 */
public class CollapsibleSection<T> {

	/**
	 * Starts with an empty title, expanded, and no item list.
	 */
	private String title = "";
	private boolean collapsed = false;
	private List<T> items;
}
