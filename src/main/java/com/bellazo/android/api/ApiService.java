/*
 * Contract for services that run a Strategy against the API and return a Strategy. It also has
 * setters for the API keys, subdomain, transport type, and connection and socket timeouts.
 */
package com.bellazo.android.api;

import com.bellazo.api.service.Strategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.transport.TransportType;

public interface ApiService {

    public abstract Strategy execute(Strategy strategy) throws APIException;

    public abstract TransportType getType();

    public abstract void setApiKey(String apiKey);

    public abstract void setApiPrivateKey(String apiPrivateKey);

    public abstract void setSubdomain(String subdomain);

    public abstract void setType(TransportType type);

    public abstract void setConnectionTimeout(Integer connectionTimeout);

    public abstract void setSoTimeout(Integer soTimeout);
}
