/*
 * Reads the ad refresh interval with one JSON GET on the settings path, unwrapping refreshTime
 * from the reply object.
 */
package com.bellazo.api.client.resource.ads;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.ads.RefreshTimeJsonObject;
import com.bellazo.api.client.resource.BaseResource;
import com.sun.jersey.api.client.UniformInterfaceException;

import javax.ws.rs.core.MediaType;

/** The ad settings: {baseUri}ads/settings, a {"refreshTime": seconds} reply. */
public class AdSettingsResource extends BaseResource {

    public AdSettingsResource(Client client) {
        super(client, "ads/settings");
    }

    public int getRefreshTimeSeconds() throws ApiException {
        try {
            // Jersey throws UniformInterfaceException for an error status, and it goes through
            // mapException. Any other failure, a parse error included, becomes an ApiException
            // through createSpecificApiException.
            return rootResource.accept(MediaType.APPLICATION_JSON_TYPE).get(RefreshTimeJsonObject.class).getRefreshTime();
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }
}
