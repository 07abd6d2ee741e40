package com.bellazo.android.model;

import l.d.e.b0.b;
import l.f.a.e0.d;

public final class SortingInfo extends d {

	@b("desc")
	private Boolean description;

	private String field;

	public String getField() {
		return field;
	}

	/**
	 * Boxed; returns null when no value was set.
	 */
	public Boolean isDescription() {
		return description;
	}

}
