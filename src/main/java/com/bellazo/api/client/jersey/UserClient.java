/*
 * Client variant whose constructors accept only a UserTokenStore, so getTokenStore can narrow the
 * stored token store back to that type.
 */
package com.bellazo.api.client.jersey;

import com.sun.jersey.api.client.ClientHandler;
import com.sun.jersey.api.client.config.ClientConfig;

public class UserClient extends Client {

  public UserClient(ClientHandler root, ClientConfig config, String baseUri,
      UserTokenStore tokenStore, String clientId, String clientSecret) {

    super(root, config, baseUri, tokenStore, clientId, clientSecret);
  }

  public UserClient(ClientHandler root, ClientConfig config, String baseUri,
      UserTokenStore tokenStore, String clientId, String clientSecret,
      String clientUniqueDeviceId) {

    super(root, config, baseUri, tokenStore, clientId, clientSecret,
        clientUniqueDeviceId);

  }
  
  @Override
  public UserTokenStore getTokenStore() {
    // The cast cannot fail, because both constructors take a UserTokenStore and Client has no
    // setter that could replace the store.
    return (UserTokenStore) super.getTokenStore();
  }

}
