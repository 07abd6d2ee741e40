package com.bellazo.api.client.model.user;

import com.bellazo.api.client.model.SiloedEntity;

/**
 * User key that also carries a silo. Implementations may throw from getId or getSilo when built
 * without those values.
 */
public interface UserIdentifier extends SiloedEntity {

    /**
     * Gets the ID for a user
     *
     * @return
     */
    long getId();

    /**
     * Gets the generic identifier for a user
     * The generic identifier can be what ever is appropriate
     * for a final client.  Example:  If we are final client and we
     * deal with a user's email address then the identifier would
     * the email address
     *
     * @return
     */
    String getIdentifier();

}
