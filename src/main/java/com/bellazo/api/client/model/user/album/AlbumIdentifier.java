package com.bellazo.api.client.model.user.album;

import com.bellazo.api.client.model.SiloedEntity;
import com.bellazo.api.client.model.user.UserIdentifier;

/**
 * Album key made of an id, an optional silo and an optional owner. Implementations may throw when
 * the silo or owner was not supplied.
 */
public interface AlbumIdentifier extends SiloedEntity {
    /**
     * Return the id of the album.
     *
     * @return album id
     */
    long getId();

    /**
     * Gets the generic identifier for an album.
     * Generally, this is just the String representation
     * of the album ID.
     *
     * @return
     */
    String getIdentifier();

    /**
     * Gets the album owner identifier of the album.
     *
     * @return identifier of the owner of an album
     */
    UserIdentifier getOwner();
}
