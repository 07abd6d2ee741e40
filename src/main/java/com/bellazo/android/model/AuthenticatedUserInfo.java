/*
 * Holds the signed-in user's profile, session token and account state, and derives two flags from
 * them: whether email verification is needed and whether migration is needed. It repeats the
 * profile fields of AbstractUserProfileInfo, plus fbId and token, but does not extend that class.
 * Only setToken also calls the inherited setChanged.
 */
package com.bellazo.android.model;

import androidx.annotation.Keep;

import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.type.EmailStatus;
import com.bellazo.android.type.UserMigrationStatus;

/**
 * Keep tells code shrinking tools to leave this class in place and keep its name.
 */
@Keep
public final class AuthenticatedUserInfo extends AbstractResourceModelObject<Resource<AuthenticatedUserInfo>> {
	
	private String birthDate;
	private String country;
	private String defaultAlbum;
	private String email;
	private String fbId;
	private String firstName;
	private String lastName;
	private Boolean migrationNotified;
	private UserMigrationStatus migrationStatus;
	private String mobileAlbum;
	private SubscriptionInfo subscription;
	/**
	 * Stored as a plain string; no format or expiry is checked here.
	 */
	private String token;
	private String username;
	private EmailStatus emailStatus;
	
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

	public String getFbId() {
		return fbId;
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
	
	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public String getZip() {
		return zip;
	}
	
	/**
	 * True only when the status is INVALID; a null status or any other value gives false.
	 */
	public boolean isEmailVerificationNeeded() {
		return emailStatus == EmailStatus.INVALID;
	}

	/**
	 * A null status gives false, COMPLETED gives false, and any other non-null status gives true.
	 */
	public boolean isMigrationNeeded() {
		return (migrationStatus != null && !migrationStatus.equals(UserMigrationStatus.COMPLETED)) ? true : false;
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

	public void setEmailStatus(EmailStatus status) {
		this.emailStatus = status;
	}
	
	public void setFbId(final String fbId) {
		this.fbId = fbId;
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

	/**
	 * Unlike every other setter here, this also calls setChanged(), so only a token change goes
	 * through that inherited hook.
	 */
	public void setToken(final String token) {
		this.token = token;
		setChanged();
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public void setZip(final String zip) {
		this.zip = zip;
	}
	
}
