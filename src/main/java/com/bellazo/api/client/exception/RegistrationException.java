/*
 * Built from an existing ApiException through the superclass constructor, which gives registration
 * failures their own type to catch.
 */
package com.bellazo.api.client.exception;

/** A refused registration; the user message is the server's reason. */
public class RegistrationException extends ApiException {

  private static final long serialVersionUID = 6720137733436010152L;

  public RegistrationException(ApiException apiException) {
    super(apiException);
  }
}
