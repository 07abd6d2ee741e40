package com.bellazo.api.client.service;

import com.bellazo.api.client.jersey.Client;

/**
 * <p>
 * Provides a base implementation of a service object.
 * </p>
 *
 */
public abstract class BaseService {

    /**
     * <p>
     * The client to use when interacting with services.
     * </p>
     */
    protected Client client;

    /**
     * <p>
     * Construct a service object given a client to interact with as the
     * transport layer for requests.
     * </p>
     *
     * @param client The API client to interact with.
     */
    public BaseService(Client client) {
        // No null check is done; a null client fails only when a subclass first uses it.
        this.client = client;
    }

}
