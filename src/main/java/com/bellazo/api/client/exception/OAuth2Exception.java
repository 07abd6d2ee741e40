/*
 * ApiException that keeps the OAuth 2 error code and description from a token reply. The
 * description serves as both the exception message and the user message, and the HTTP status is
 * handed to the superclass.
 */
package com.bellazo.api.client.exception;

/** An OAuth 2 error reply ({"error", "error_description"}) from the token endpoint. */
public class OAuth2Exception extends ApiException {

  private static final long serialVersionUID = -3164720475913393402L;

  private final String error;
  private final String errorDescription;

  public OAuth2Exception(String error, String errorDescription, Integer httpResponseCode) {
    super(errorDescription, null, httpResponseCode);
    this.error = error;
    this.errorDescription = errorDescription;
    setUserMessage(errorDescription);
  }

  public String getError() {
    return error;
  }

  public String getErrorDescription() {
    return errorDescription;
  }
}
