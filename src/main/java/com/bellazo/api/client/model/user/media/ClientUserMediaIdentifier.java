package com.bellazo.api.client.model.user.media;

import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;

/**
 * This class represents a Photobucket Client Media resource with information
 * identifying what media is requested.
 *
 */
public class ClientUserMediaIdentifier implements MediaIdentifier {
    /**
     * Holds the cached string form; toString() fills it on first call.
     */
    private String toString;

    /**
     * Some media identifier string
     */
    private String id;

    /**
     * Silo where this media resides
     */
    private Short silo;

    /**
     * Owner of the media.
     */
    private UserIdentifier owner;
    /**
     * Album containing the media.
     */
    private AlbumIdentifier album;

    public ClientUserMediaIdentifier() {
        super();
    }

    /**
     * Each constructor sets only some fields; getters for the fields left unset throw instead of
     * returning null.
     */
    public ClientUserMediaIdentifier(final String id) {
        super();
        this.id = id;
    }

    public ClientUserMediaIdentifier(final String id, final short silo) {
        super();
        this.id = id;
        this.silo = silo;
    }

    public ClientUserMediaIdentifier(final String id, final UserIdentifier owner) {
        super();
        this.id = id;
        this.owner = owner;
    }

    public ClientUserMediaIdentifier(final String id, final UserIdentifier owner, final AlbumIdentifier album) {
        super();
        this.id = id;
        this.owner = owner;
        this.album = album;
    }

    /**
     * @return the id
     */
    @Override
    public String getId() {
        // Fails fast with IllegalStateException when the constructor used did not set id.
        if (id == null) {
            throw new IllegalStateException("The id parameter has not been populated");
        }
        return id;
    }

    /**
     * @return the silo
     */
    @Override
    public short getSilo() {
        // silo is boxed so an unset silo is told apart from silo 0, and reading it throws rather
        // than returning 0.
        if (silo == null) {
            throw new IllegalStateException("The silo parameter has not been populated");
        }
        return silo;
    }

    /**
     * @return the owner
     */
    @Override
    public UserIdentifier getOwner() {
        if (owner == null) {
            throw new IllegalStateException("The owner parameter has not been populated");
        }
        return owner;
    }

    /**
     * @return the album
     */
    @Override
    public AlbumIdentifier getAlbum() {
        if (album == null) {
            throw new IllegalStateException("The album parameter has not been populated");
        }
        return album;
    }


    /**
     * The identifier is just the id, so owner, album and silo play no part in it.
     */
    @Override
    public String getIdentifier() {
        return toString();
    }

    /**
     * @return String version of a media identifier.
     */
    @Override
    public String toString() {
        // Cached on first call. With a null id nothing is cached and null is returned, while
        // getId() throws.
        if (toString == null) {
            toString = id;
        }

        return toString;
    }
}
