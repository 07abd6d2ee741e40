/*
 * Sort settings with a field name and a boxed desc flag, read only through getters.
 */
package com.bellazo.android.model;

import com.google.gson.annotations.SerializedName;

public final class SortingInfo extends AbstractResourceModelObject {

	/**
	 * Maps the JSON key desc onto this field through Gson.
	 */
	@SerializedName("desc")
	private Boolean description;

	private String field;

	public String getField() {
		return field;
	}

	public Boolean isDescription() {
		return description;
	}

}
