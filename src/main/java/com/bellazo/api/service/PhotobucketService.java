/*
 * Runs strategies with the application's credentials and defaults. execute copies the consumer key
 * and secret, the subdomain, the transport type and the timeouts onto a strategy, sends its
 * request, then parses its reply. The same service can run many strategies, since it keeps no
 * per-request state.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.transport.TransportType;

/**
 * The client of the API: runs a {@link Strategy} with the application's consumer key and secret,
 * the default subdomain, format and timeouts, then reads its reply ({@link Strategy#deserialize()}).
 */
public class PhotobucketService {

    private String apiKey;
    private String apiPrivateKey;
    private String subdomain;
    /**
     * JSON unless setType changes it. Applied to every strategy run.
     */
    private TransportType type = TransportType.JSON;
    private Integer connectionTimeout;
    private Integer soTimeout;

    public PhotobucketService(String apiKey, String apiPrivateKey) {
        this.apiKey = apiKey;
        this.apiPrivateKey = apiPrivateKey;
    }

    /**
     * Returns the same strategy, now holding the parsed result. An APIException from execute or
     * deserialize is passed on, and deserialize is never reached when execute throws.
     */
    public Strategy execute(Strategy strategy) throws APIException {
        // Always overwritten, so any key set on the strategy itself is replaced.
        strategy.setOauthConsumer(apiKey);
        strategy.setOauthConsumerSecret(apiPrivateKey);
        // A subdomain already set on the strategy takes precedence; the service's subdomain only
        // fills a gap.
        if (strategy.getSubdomain() == null && subdomain != null) {
            strategy.setSubdomain(subdomain);
        }
        strategy.setTransportType(type);
        // A null timeout here leaves the strategy's own value unchanged.
        if (connectionTimeout != null) strategy.setConnectionTimeout(connectionTimeout);
        if (soTimeout != null) strategy.setSoTimeout(soTimeout);
        strategy.execute();
        strategy.deserialize();
        return strategy;
    }

    public TransportType getType() {
        return type;
    }

    public void setType(TransportType type) {
        this.type = type;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiPrivateKey(String apiPrivateKey) {
        this.apiPrivateKey = apiPrivateKey;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public void setConnectionTimeout(Integer connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSoTimeout(Integer soTimeout) {
        this.soTimeout = soTimeout;
    }
}
