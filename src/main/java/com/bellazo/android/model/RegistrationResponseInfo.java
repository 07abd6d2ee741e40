/*
 * Mutable, resource-backed registration result holding the account's profile fields, email status,
 * token, default album, subscription and a migration notice flag. Every field has a plain getter
 * and setter with no checks or defaults, so each reads null until it is set.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.type.EmailStatus;

public final class RegistrationResponseInfo extends AbstractResourceModelObject<Resource<RegistrationResponseInfo>> {

	private String birthDate;

	private String country;

	private String defaultAlbum;

	private String email;

	/**
	 * An EmailStatus value, or null when setEmailStatus was never called.
	 */
	private EmailStatus emailStatus;

	private String firstName;

	private String lastName;

	/**
	 * Boxed Boolean with three states: null when never set, true or false; callers that unbox it
	 * must handle null first.
	 */
	private Boolean migrationNotified;

	/**
	 * Stored by reference; the StorageInfo constructor dereferences a SubscriptionInfo, so pass
	 * this on only after a null check.
	 */
	private SubscriptionInfo subscription;

	/**
	 * Stored and returned exactly as given; nothing here copies or transforms it.
	 */
	private String token;

	private String username;

	private String zip;

	public String getBirthDate() {
		return birthDate;
	}

	public String getCountry() {
		return country;
	}

	public String getDefaultAlbum() {
		return defaultAlbum;
	}

	public String getEmail() {
		return email;
	}

	public EmailStatus getEmailStatus() {
		return emailStatus;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Boolean getMigrationNotified() {
		return migrationNotified;
	}

	public SubscriptionInfo getSubscription() {
		return subscription;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public String getZip() {
		return zip;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDefaultAlbum(String defaultAlbum) {
		this.defaultAlbum = defaultAlbum;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailStatus(EmailStatus emailStatus) {
		this.emailStatus = emailStatus;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMigrationNotified(Boolean migrationNotified) {
		this.migrationNotified = migrationNotified;
	}

	public void setSubscription(SubscriptionInfo subscription) {
		this.subscription = subscription;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
}
