package com.bellazo.api.client.model.user.media;

import com.bellazo.api.client.model.SiloedEntity;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;

/**
 * This class represents an identifier for a Photobucket Media resource.  Belong to a media resource are
 * details about the owner of the media, which album the media resides in, and some unique
 * identifier for the media within a given album.
 *
 */
public interface MediaIdentifier extends SiloedEntity {
    /**
     * @return the id
     */
    String getId();


    /**
     * @return the owner
     */
    UserIdentifier getOwner();

    /**
     * @return the album
     */
    AlbumIdentifier getAlbum();

    /**
     * @return String identifier for the media
     */
    String getIdentifier();
}
