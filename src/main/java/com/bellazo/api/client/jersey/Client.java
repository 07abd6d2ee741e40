/*
 * Jersey client that holds the API base URI, the client credentials and a token store, and builds
 * web resources from them. The constructor checks the base URI and stores the fields, then builds
 * an OAuth2 filter and a client_id filter bound to this instance. Both filters are only exposed
 * through getters; nothing here adds them to the chain. Plain resources resolve against baseUri,
 * while authenticated ones resolve against the token store's own base URI under a v2 path.
 */
package com.bellazo.api.client.jersey;

import com.sun.jersey.api.client.ClientHandler;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class Client extends com.sun.jersey.api.client.Client {

  private TokenStore tokenStore;

  private String baseUri;

  private String clientId;
  private String clientSecret;
  
  private String clientUniqueDeviceId;

  private OAuth2ClientFilter oauth2ClientFilter;
  private BaseClientFilter baseClientFilter; // add client_id to the HTTP header

  public Client(ClientHandler root, ClientConfig config, String baseUri,
      TokenStore tokenStore, String clientId, String clientSecret) {
    this(root, config, baseUri, tokenStore, clientId, clientSecret, null);
  }

  public Client(ClientHandler root, ClientConfig config, String baseUri,
      TokenStore tokenStore, String clientId, String clientSecret,
      String clientUniqueDeviceId) {

    super(root, config);

    if (baseUri == null) {
      throw new IllegalArgumentException("The baseUri parameter is required");
    }

    // A trailing slash is required because apiResource and apiURL join the resource by plain
    // concatenation: a base ending in api/ plus users gives api/users, whereas without the slash
    // it would give apiusers.
    if (!baseUri.endsWith("/")) {
      throw new IllegalArgumentException(
          "The baseUri parameter must end with a /");
    }

    this.baseUri = baseUri;
    this.tokenStore = tokenStore;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.clientUniqueDeviceId = clientUniqueDeviceId;

    // The filters are built last, so they capture a client whose fields are already set; they read
    // the token store and client id only when a request passes through.
    this.oauth2ClientFilter = new OAuth2ClientFilter(this);
    this.baseClientFilter = new BaseClientFilter(this);
  }

  /**
   * @return the tokenStore
   */
  public TokenStore getTokenStore() {
    return tokenStore;
  }

  /**
   * @return the baseUri
   */
  public String getBaseUri() {
    return baseUri;
  }

  /**
   * @return the clientId
   */
  public String getClientId() {
    return clientId;
  }

  /**
   * @return the clientSecret
   */
  public String getClientSecret() {
    return clientSecret;
  }

  public String getClientUniqueDeviceId() {
    return clientUniqueDeviceId;
  }

  public OAuth2ClientFilter getOAuth2Filter() {
    return oauth2ClientFilter;
  }

  /**
   * @return the baseClientFilter
   */
  public BaseClientFilter getBaseClientFilter() {
    return baseClientFilter;
  }

  public void setClientUniqueDeviceId(String clientUniqueDeviceId) {
    this.clientUniqueDeviceId = clientUniqueDeviceId;
  }

  public WebResource apiResource(String resource) {
    return resource(baseUri + resource);
  }

  public URL apiURL(String resource) throws MalformedURLException {
    return new URL(baseUri + resource);
  }

  /**
   * Uses the token store's base URI rather than baseUri and puts /v2/ between them, so a store
   * base that ends in a slash would produce a doubled slash.
   */
  public WebResource apiAuthenticatedResource(String resource) {
    return resource(tokenStore.getBaseUri() + "/v2/" + resource);
  }

}
