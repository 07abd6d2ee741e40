package com.bellazo.api.client.model.user.album;

import com.bellazo.api.client.model.user.UserIdentifier;

/**
 * Album key built from an id plus either a silo or an owner, never both. Each getter throws
 * IllegalStateException if its part was not given.
 */
public class ClientUserAlbumIdentifier implements AlbumIdentifier {

    private Long id;
    private Short silo;
    private UserIdentifier owner;

    private String toString;

    /**
     * Leaves every field null, so getId throws and toString gives the text null.
     */
    public ClientUserAlbumIdentifier() {
    }

    /**
     * Constructor for creating a AlbumIdentifier for an album ID
     *
     * @param id
     */
    public ClientUserAlbumIdentifier(long id) {
        this.id = id;
    }

    /**
     * Constructor for creating a AlbumIdentifier for an album ID + silo
     *
     * @param id   the album id
     * @param silo the silo value
     */
    public ClientUserAlbumIdentifier(long id, short silo) {
        this.id = id;
        this.silo = silo;
    }

    /**
     * Constructor for creating a AlbumIdentifier for an album owner and an album id
     *
     * @param id    the album id
     * @param owner the album owner
     */
    public ClientUserAlbumIdentifier(long id, UserIdentifier owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public long getId() {
        if (this.id == null) {
            throw new IllegalStateException("The id parameter has not been populated");
        }
        return this.id;
    }

    @Override
    public short getSilo() {
        if (this.silo == null) {
            throw new IllegalStateException("The silo parameter has not been populated");
        }
        return this.silo;
    }

    @Override
    public UserIdentifier getOwner() {
        if (this.owner == null) {
            throw new IllegalStateException("The owner parameter has not been populated");
        }
        return this.owner;
    }

    @Override
    public String getIdentifier() {
        return toString();
    }

    @Override
    public String toString() {
        // Only the id goes into the string and silo and owner are left out, so id 7 with silo 2
        // and id 7 with any owner both give 7.
        if (this.toString == null) {
            this.toString = String.valueOf(this.id);
        }

        return this.toString;
    }
}
