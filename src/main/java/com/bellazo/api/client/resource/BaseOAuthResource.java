/*
 * A BaseResource whose web resource comes from the client's authenticated resource call and
 * carries both the base client filter and the OAuth2 filter. updateUri rebuilds the resource the
 * same way, so a URI change keeps both filters.
 */
package com.bellazo.api.client.resource;

import com.bellazo.api.client.jersey.Client;

public abstract class BaseOAuthResource extends BaseResource {

    protected BaseOAuthResource(Client client, String rootUri) {
        super(client, rootUri);

        // This replaces the resource the superclass constructor already built, along with that
        // resource's single filter.
        this.rootResource = this.client.apiAuthenticatedResource(rootUri);
        applyOAuthFilter();
    }

    @Override
    protected void updateUri(final String uri) {
        this.rootResource = this.client.apiAuthenticatedResource(uri);
        applyOAuthFilter();
    }

    protected void applyOAuthFilter() {
        this.rootResource.addFilter(client.getBaseClientFilter());
        this.rootResource.addFilter(client.getOAuth2Filter());
    }
}
