/*
 * Holds two strings, di and legacy, with plain getters and setters and no checks.
 */
package com.bellazo.android.model;


public final class BtInfo extends AbstractModelObject {
	
	private String di;
	private String legacy;
	
	public String getDi() {
		return di;
	}
	
	public String getLegacy() {
		return legacy;
	}

	public void setDi(final String di) {
		this.di = di;
	}
	
	public void setLegacy(final String legacy) {
		this.legacy = legacy;
	}

}
