/*
 * Carries a user's profile fields, such as names, email, albums, subscription and migration state,
 * for subclasses that fix the generic type. Every field is public as well as reachable through
 * getters and setters, so code may read or write a field directly and bypass its setter. None of
 * the setters validate their input.
 */
package com.bellazo.android.model;

import com.bellazo.android.type.EmailStatus;
import com.bellazo.android.type.UserMigrationStatus;

public abstract class AbstractUserProfileInfo<T> extends AbstractResourceModelObject<T> {

	/**
	 * Both placeholder name constants hold the same text; neither is read anywhere in this class.
	 */
	public static final String UNSPECIFIED_FIRST_NAME = "UNSPECIFIED";
	public static final String UNSPECIFIED_LAST_NAME = "UNSPECIFIED";

	/**
	 * Stored as a raw string; no date format is enforced here.
	 */
	public String birthDate;
	public String country;
	public String defaultAlbum;
	public String email;
	public String firstName;
	public String lastName;
	/**
	 * Boxed, so null means unset, and unboxing it into a boolean while null throws
	 * NullPointerException.
	 */
	public Boolean migrationNotified;
	public UserMigrationStatus migrationStatus;
	public String mobileAlbum;
	/**
	 * setSubscription stores the given reference without copying it.
	 */
	public SubscriptionInfo subscription;
	public String username;
	public EmailStatus emailStatus;

	/**
	 * Kept as a string; its format is not checked.
	 */
	public String zip;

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

	public UserMigrationStatus getMigrationStatus() {
		return migrationStatus;
	}

	public String getMobileAlbum() {
		return mobileAlbum;
	}

	public SubscriptionInfo getSubscription() {
		return subscription;
	}

	public String getUsername() {
		return username;
	}

	public String getZip() {
		return zip;
	}

	public void setBirthDate(final String birthDate) {
		this.birthDate = birthDate;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	public void setDefaultAlbum(final String defaultAlbum) {
		this.defaultAlbum = defaultAlbum;
	}

	public void setEmail(final String email) {
		this.email = email;
	}
	
	public void setEmailStatus(final EmailStatus emailStatus) {
		this.emailStatus = emailStatus;
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(final String lastName) {
		this.lastName = lastName;
	}

	public void setMigrationNotified(final Boolean migrationNotified) {
		this.migrationNotified = migrationNotified;
	}

	public void setMigrationStatus(final UserMigrationStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}

	public void setMobileAlbum(final String mobileAlbum) {
		this.mobileAlbum = mobileAlbum;
	}

	public void setSubscription(final SubscriptionInfo subscription) {
		this.subscription = subscription;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public void setZip(final String zip) {
		this.zip = zip;
	}

}
