package com.bellazo.api.client.model.user;

/**
 * Holds a username, an id, or an id plus a silo. Getters for any part not supplied throw
 * IllegalStateException.
 */
public class ClientUserIdentifier implements UserIdentifier {

    private Long id;
    private Short silo;
    private String username;

    private String toString;

    /**
     * Constructor for creating a UserIdentifier for a username
     *
     * @param username
     */
    public ClientUserIdentifier(String username) {
        this.username = username;
    }

    /**
     * Constructor for creating a UserIdentifier for a user ID
     *
     * @param id
     */
    public ClientUserIdentifier(long id) {
        this.id = id;
    }

    /**
     * Constructor for creating a UserIdentifier for a user ID + silo
     *
     * @param id   the user id
     * @param silo the silo value
     */
    public ClientUserIdentifier(long id, short silo) {
        this.id = id;
        this.silo = silo;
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

    public String getUsername() {
        if (this.username == null) {
            throw new IllegalStateException("The username parameter has not been populated");
        }
        return this.username;
    }

    @Override
    public String getIdentifier() {
        return toString();
    }

    @Override
    public String toString() {
        // The form depends on which fields are set: id 42 with silo 3 gives 42_3, id 42 alone
        // gives 42, and no id gives the username. The result is cached, which is valid because the
        // fields never change after construction.
        if (this.toString == null) {
            if (this.id == null) {
                this.toString = this.username;
            } else if (this.silo == null) {
                this.toString = String.valueOf(this.id);
            } else {
                this.toString = this.id + "_" + this.silo;
            }
        }

        return this.toString;
    }
}
