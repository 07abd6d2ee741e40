package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.type.EmailStatus;
import com.bellazo.android.type.UserMigrationStatus;

public final class UserProfileInfo extends AbstractUserProfileInfo<Resource<UserProfileInfo>> {

    public UserProfileInfo() {

    }

    /**
     * Editing in the photo editor is for the plans that allow it; no plan known, no editing.
     */
    public boolean isAllowEdit() {
        return subscription != null && subscription.getPlan() != null && subscription.getPlan().isEditingEnabled();
    }

    /**
     * Hosting (links to the image) is for the plans that allow it; no plan known, no hosting.
     */
    public boolean isAllowHosting() {
        return subscription != null && subscription.getPlan() != null && subscription.getPlan().isHostingEnabled();
    }

    /**
     * Only INVALID needs verification. A null status returns false.
     */
    public boolean isEmailVerificationNeeded() {
        return emailStatus == EmailStatus.INVALID;
    }

    /**
     * A null status means no migration. Any status other than COMPLETED requires one.
     */
    public boolean isMigrationNeeded() {
        return migrationStatus != null && !migrationStatus.equals(UserMigrationStatus.COMPLETED);
    }

    /**
     * References are copied, not cloned, so the copy shares the same subscription object as the
     * original.
     */
    public UserProfileInfo shallowCopy() {
        UserProfileInfo result = new UserProfileInfo();
        result.firstName = firstName;
        result.lastName = lastName;
        result.username = username;
        result.email = email;
        result.birthDate = birthDate;
        result.country = country;
        result.zip = zip;
        result.defaultAlbum = defaultAlbum;
        result.mobileAlbum = mobileAlbum;
        result.emailStatus = emailStatus;
        result.migrationNotified = migrationNotified;
        result.migrationStatus = migrationStatus;
        result.subscription = subscription;
        return result;
    }
}
