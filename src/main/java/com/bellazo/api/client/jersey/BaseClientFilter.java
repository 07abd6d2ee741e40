/*
 * Jersey client filter that puts the owning client's id into a client_id request header, then
 * passes the request on down the filter chain.
 */
package com.bellazo.api.client.jersey;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;

import javax.ws.rs.core.MultivaluedMap;

public class BaseClientFilter extends ClientFilter {
  
  private static final String CLIENT_ID_HEADER = "client_id";

  private Client bucketApiClient;
  
  public BaseClientFilter(Client bucketApiClient) {
    this.bucketApiClient = bucketApiClient;
  }

  @Override
  public ClientResponse handle(ClientRequest request)
      throws ClientHandlerException {
        
    MultivaluedMap<String, Object> headers = request.getHeaders();
    // The header is added only when a client and its id exist and the caller has not already set
    // client_id, so an explicit value is never overwritten or duplicated.
    if (bucketApiClient!=null && bucketApiClient.getClientId()!=null && !headers.containsKey(CLIENT_ID_HEADER)) {
        headers.add(CLIENT_ID_HEADER, bucketApiClient.getClientId());
    }
    
    return getNext().handle(request);
  }
}
