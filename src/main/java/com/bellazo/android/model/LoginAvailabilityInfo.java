/*
 * Mutable, resource-backed result of a login availability check, carrying an availability flag
 * alongside an email and a username, all set through setters.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

public final class LoginAvailabilityInfo
		extends AbstractResourceModelObject<Resource<LoginAvailabilityInfo>> {

	private boolean availability;

	private String email;

	private String username;

	public String getEmail() {
		return email;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Reads false until setAvailability is called with true.
	 */
	public boolean isAvailable() {
		return availability;
	}

	public void setAvailability(boolean availability) {
		this.availability = availability;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
