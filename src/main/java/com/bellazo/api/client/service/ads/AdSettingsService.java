package com.bellazo.api.client.service.ads;

import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.resource.ads.AdSettingsResource;
import com.bellazo.api.client.service.BaseService;

/**
 * <p>
 * Performs ad service operations on the Public API.
 * </p>
 *
 */
public class AdSettingsService extends BaseService {

    /**
     * <p>
     * Construct a service object with the underlying client to use as the
     * transport layer.
     * </p>
     *
     * @param client
     *            The client to use when making service operations.
     */
    public AdSettingsService(Client client) {
        super(client);
    }

    /**
     * <p>
     * Get the refresh time settings in seconds for refreshing ads on a page.
     * </p>
     * 
     * @return The number of seconds ads should be refreshed.
     */
    public int getAdRefreshSeconds() {
        // A new resource is built on every call, so nothing is cached at this level. Each caller
        // gets whatever the resource returns.
        return new AdSettingsResource(client).getRefreshTimeSeconds();
    }

}
