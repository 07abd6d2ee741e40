package com.bellazo.api.client.exception;

/**
 * Exception containing data returned from an API Service Call.
 */
public class ApiException extends RuntimeException {

  /**
   * Both numeric fields start at 0, which the subclasses read as "not set" and replace with their
   * own code. The ...HTTP_CODE constants go into httpResponseCode, and the ...ERROR_CODE constants
   * go into pbErrorCode.
   */
  private static final long serialVersionUID = -7953820035046733356L;

  /**
   * Identifier for a SocketTimeoutException from an API call
   */
  public static final String TIMEOUT_EXCEPTION = "SocketTimeoutException";

  /**
   * Numeric API response code for an authentication failure (i.e. invalid key and/or secret)
   */
  public static final int AUTHENTICATION_FAILURE_HTTP_CODE = 531;
  /**
   * Numeric API response code for storage limit exceeded (or in general insufficient storage)
   */
  public static final int INSUFFICIENT_STORAGE_HTTP_CODE = 507;
  /**
   * Numeric API response code for request limit exceeded (or in general too many requests)
   */
  public static final int REQUEST_LIMIT_EXCEEDED_HTTP_CODE = 429;
  /**
   * Numeric API response code for unauthenticated request error (the OAuth2 Token is not present (or invalid))
   */
  public static final int UNAUTHENTICATED_HTTP_CODE = 401;
  /**
   * Numeric API response code for request processing timed out
   */
  public static final int TIMEOUT_HTTP_CODE = 408;
  /**
   * Numeric API response code for unauthorized request error (an authentication token is present but it does not have
   * access to the specific Resource)
   */
  public static final int UNAUTHORIZED_HTTP_CODE = 403;
  /**
   * Numeric API response code for malformed request error (requests are missing or sending invalid data for the end
   * point).
   */
  public static final int MALFORMED_REQUEST_HTTP_CODE = 400;

  /* Other errors with API specific error codes */

  /**
   * Numeric API response code for site being on maintenance error
   */
  public static final int SILO_SITE_MAINTENANCE_ERROR_CODE = 2002;

  /**
   * Numeric API response code for user being on maintenance error
   */
  public static final int USER_MAINTENANCE_ERROR_CODE = 7030;

  /**
   * Numeric API response code for a Not Found error when upload to an Album
   */
  public static final int UPLOAD_TO_ALBUM_NOT_FOUND_ERROR_CODE = 5000;

  /**
   * Numeric API response code for a Full Album error when upload to an Album
   */
  public static final int UPLOAD_ALBUM_FULL_ERROR_CODE = 5004;

  /**
   * Numeric API response code for a storage exhausted error when uploading
   */
  public static final int UPLOAD_STORAGE_LIMIT_EXCEEDED_ERROR_CODE = 6005;

  /**
   * HTTP code caught for the exception. May map to HTTP response code
   */
  private Integer httpResponseCode = 0; // default to 0, uninitialized

  /**
   * Service level response code
   */
  private Integer pbErrorCode = 0; // default to 0, uninitialized

  /**
   * User level response message.
   */
  private String userMessage;

  /**
   * Service level response message.
   */
  private String serverMessage;

  /**
   * Exception class thrown by server.
   */
  private String serverExceptionClass;

  /**
   * Server exception cause.
   */
  private String serverExceptionCause;

  /**
   * Server stack trace.
   */
  private String serverStackTrace;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   */
  public ApiException(String message) {
    // Both httpResponseCode and pbErrorCode stay at 0, and every server field stays null.
    super(message);
  }

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public ApiException(String message, Throwable t) {
    super(message, t);
  }

  /**
   * Construct an Exception of this class with an HTTP response code
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   * @param httpResponseCode The HTTP response code
   */
  public ApiException(String message, Throwable t, Integer httpResponseCode) {
    super(message, t);
    // A null passed here replaces the 0 default, so getHttpResponseCode can then return null.
    this.httpResponseCode = httpResponseCode;
  }

  /**
   * Construct an Exception of this class with an HTTP response code
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   * @param httpResponseCode The HTTP response code
   * @param pbErrorCode
   * @param userErrorMessage
   * @param serverErrorMessage
   * @param serverExceptionClass
   * @param serverExceptionCause
   * @param serverErrorStackTrace
   */
  public ApiException(String message, Throwable t, Integer httpResponseCode, Integer pbErrorCode,
      String userErrorMessage, String serverErrorMessage, String serverExceptionClass, String serverExceptionCause,
      String serverErrorStackTrace) {
    // All values are stored as given, nulls included, and no defaults are put in their place.
    super(message, t);
    this.httpResponseCode = httpResponseCode;
    this.pbErrorCode = pbErrorCode;
    this.userMessage = userErrorMessage;
    this.serverMessage = serverErrorMessage;
    this.serverExceptionClass = serverExceptionClass;
    this.serverExceptionCause = serverExceptionCause;
    this.serverStackTrace = serverErrorStackTrace;
  }

  /**
   * Construct an Exception of this class from another ApiException
   * 
   * @param apiException The ApiException to build from
   */
  protected ApiException(ApiException apiException) {
    // Copies the message, the cause and every field, so a subclass can re-type an ApiException it
    // was given. The new instance records its own stack trace at this point.
    this(apiException.getMessage(), apiException.getCause(), apiException.getHttpResponseCode(), apiException
        .getPbErrorCode(), apiException.getUserMessage(), apiException.getServerMessage(), apiException
        .getServerExceptionClass(), apiException.getServerExceptionCause(), apiException.getServerStackTrace());
  }

  /**
   * @return the httpResponseCode
   */
  public Integer getHttpResponseCode() {
    // This is 0 when no code was supplied.
    return httpResponseCode;
  }

  /**
   * @param httpResponseCode the httpResponseCode to set
   */
  protected void setHttpResponseCode(Integer httpResponseCode) {
    this.httpResponseCode = httpResponseCode;
  }

  /**
   * @return the pbErrorCode
   */
  public Integer getPbErrorCode() {
    return pbErrorCode;
  }

  /**
   * @param pbErrorCode the pbErrorCode to set
   */
  protected void setPbErrorCode(Integer pbErrorCode) {
    this.pbErrorCode = pbErrorCode;
  }

  /**
   * @return the userMessage
   */
  public String getUserMessage() {
    return userMessage;
  }

  /**
   * @param apiUserMessage the userMessage to set
   */
  protected void setUserMessage(String apiUserMessage) {
    this.userMessage = apiUserMessage;
  }

  /**
   * @return the serverMessage
   */
  public String getServerMessage() {
    return serverMessage;
  }

  /**
   * @param serverMessage the serverMessage to set
   */
  protected void setServerMessage(String serverMessage) {
    this.serverMessage = serverMessage;
  }

  /**
   * @return the serverExceptionClass
   */
  public String getServerExceptionClass() {
    return serverExceptionClass;
  }

  /**
   * @param serverExceptionClass the serverExceptionClass to set
   */
  protected void setServerExceptionClass(String serverExceptionClass) {
    this.serverExceptionClass = serverExceptionClass;
  }

  /**
   * @return the serverExceptionCause
   */
  public String getServerExceptionCause() {
    return serverExceptionCause;
  }

  /**
   * @param serverExceptionCause the serverExceptionCause to set
   */
  protected void setServerExceptionCause(String serverExceptionCause) {
    this.serverExceptionCause = serverExceptionCause;
  }

  /**
   * @return the serverStackTrace
   */
  public String getServerStackTrace() {
    return serverStackTrace;
  }

  /**
   * @param serverStackTrace the serverStackTrace to set
   */
  protected void setServerStackTrace(String serverStackTrace) {
    this.serverStackTrace = serverStackTrace;
  }

  /**
   * Override the toString method to return a JSON format.
   * 
   * @return The error in JSON format.
   */
  @Override
  public String toString() {

    // Builds the JSON by hand. pbErrorCode is written bare, as a number or null, and the strings
    // are quoted, with null written as "". httpResponseCode and serverExceptionCause are not
    // written. For example, code 5004 with only userMessage "Full" set gives {"pbErrorCode":5004,
    // "userMessage":"Full", "serverMessage":"", "serverExceptionClass":"", "serverStackTrace":""}.
    StringBuilder jsonError = new StringBuilder();
    jsonError.append("{");

    jsonError.append("\"pbErrorCode\":").append(this.pbErrorCode != null ? String.valueOf(this.pbErrorCode) : "null")
        .append(", ");

    jsonError.append("\"userMessage\":\"").append(this.userMessage != null ? this.userMessage : "").append("\", ");

    jsonError.append("\"serverMessage\":\"").append(this.serverMessage != null ? this.serverMessage : "")
        .append("\", ");

    jsonError
        .append("\"serverExceptionClass\":\"")
        .append(this.serverExceptionClass != null ? this.serverExceptionClass : "")
        .append("\", ");

    jsonError.append("\"serverStackTrace\":\"").append(this.serverStackTrace != null ? this.serverStackTrace : "")
        .append("\"");

    jsonError.append("}");
    return jsonError.toString();
  }
}
