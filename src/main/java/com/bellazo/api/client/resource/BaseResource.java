/*
 * Holds the client and a filtered web resource for API resource subclasses, and turns failed calls
 * into ApiException types. mapException reads the error response. With no response or a non-JSON
 * body it keeps only the message and status, and with a JSON body it parses a map whose fields
 * fill the exception. generateSpecificApiException then picks a subclass: first by the server's
 * error code, then by a DuplicateKeyException server message, then by HTTP status, and last by a
 * socket timeout named in the message. createSpecificApiException handles exceptions that carry no
 * response.
 */
package com.bellazo.api.client.resource;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.exception.AuthenticationFailureException;
import com.bellazo.api.client.exception.InsufficientStorageException;
import com.bellazo.api.client.exception.MaintenanceSiloSiteException;
import com.bellazo.api.client.exception.MaintenanceUserException;
import com.bellazo.api.client.exception.RequestLimitExceededException;
import com.bellazo.api.client.exception.TimeoutException;
import com.bellazo.api.client.exception.UnauthenticatedException;
import com.bellazo.api.client.exception.UnauthorizedException;
import com.bellazo.api.client.exception.UploadAlbumFullException;
import com.bellazo.api.client.exception.UploadAlbumNotFoundException;
import com.bellazo.api.client.exception.UploadDuplicateException;
import com.bellazo.api.client.exception.UploadStorageLimitExceededException;
import com.bellazo.api.client.jersey.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MediaType;

/**
 * This class represents an abstract resource class to hold common features for
 * all other resource classes.
 *
 */
public abstract class BaseResource {
    protected Client client;
    /**
     * This is shared with subclasses and replaced whenever updateUri runs, so a held reference can
     * go stale after a URI change.
     */
    protected WebResource rootResource;

    protected BaseResource(final Client client, final String rootUri) {
        super();

        this.client = client;
        this.rootResource = this.client.apiResource(rootUri);
        // Filters go on here, at construction, on the resource built from rootUri.
        this.rootResource.addFilter(client.getBaseClientFilter());
    }

    /**
     * Subclasses can use this to replace their web resource.
     */
    protected void updateUri(final String uri) {
        // This adds no filter itself. A subclass that needs filters on the new resource must add
        // them, as BaseOAuthResource's override does.
        this.rootResource = this.client.apiResource(uri);
    }

    protected String buildCommaSepParamList(final List<String> list) {
        StringBuilder result = new StringBuilder();

        // A null list throws NullPointerException. A null element is appended as the text "null".
        for (final String string : list) {
            result.append(string);
            result.append(",");
        }

        // Each element is followed by a comma, so the last character is cut off. For example,
        // ["a","b"] builds "a,b," and returns "a,b", while an empty list returns "".
        return (result.length() > 0 ? result.substring(0, result.length() - 1) : "");
    }

    protected ApiException mapException(final UniformInterfaceException uie) {
        final ClientResponse response = uie.getResponse();
        ApiException rc;

        // With no response there is no status or body, so only the message and cause are kept.
        if (response == null) {
            // return no response
            rc = new ApiException(uie.getMessage(), uie.getCause());

        } else if (response.getType() == null
                || !response.getType().getSubtype().equals(MediaType.APPLICATION_JSON_TYPE.getSubtype())
                || !response.getType().getType().equals(MediaType.APPLICATION_JSON_TYPE.getType())) {
            // response exists but is not JSON
            rc = new ApiException(uie.getMessage(), uie.getCause(), response.getStatus());

        } else {
            // JSON response may carry error details
            try {
                // The JSON body is read into a map. If the body cannot be read, the
                // ClientHandlerException is caught below and the status is still kept.
                final Map<String, Object> values = response.getEntity(Map.class);
                Integer pberrorCode = null;
                String userMessage = null;
                String localMessage = null;
                String exceptionClass = null;
                String cause = null;
                String stackTrace = null;

                // The presence of userMessage decides the format. error_description is read only
                // when userMessage is absent, and when neither is present, every detail field
                // stays null.
                if (values.get("userMessage") != null) {
                    // our error mapper
                    if (values.get("pberrorCode") != null) {
                        // A value that is not an Integer raises ClassCastException here, and the
                        // catch below does not handle that.
                        pberrorCode = (Integer) values.get("pberrorCode");
                    } else if (values.get("pbErrorCode") != null) {
                        pberrorCode = (Integer) values.get("pbErrorCode");
                    }  // either mixed-case spelling is accepted

                    userMessage = (String) values.get("userMessage");
                    localMessage = (String) values.get("localMessage");
                    exceptionClass = (String) values.get("exceptionClass");
                    cause = (String) values.get("cause");

                } else if (values.get("error_description") != null) {
                    // oauth 2 style error
                    userMessage = (String) values.get("error_description");
                    // In this format, error_description becomes the user message and error becomes
                    // the local message. The error code, exception class and cause stay null.
                    localMessage = (String) values.get("error");
                }

                rc = new ApiException(uie.getMessage(), uie.getCause(), response.getStatus(),
                                      pberrorCode, userMessage, localMessage, exceptionClass,
                                      cause, stackTrace);

            } catch (ClientHandlerException ex) {
                // not processable
                rc = new ApiException(uie.getMessage(), uie.getCause(), response.getStatus());
            }
        }

        // Every branch above, including the catch, passes through this refinement step.
        return generateSpecificApiException(rc);
    }

    /**
     * Wraps the given exception in an ApiException, or in a TimeoutException when the
     * message indicates a socket timeout.
     *
     * @param ex exception to wrap
     * @return the wrapping ApiException
     */
    protected ApiException createSpecificApiException(final Exception ex) {
        // The new exception takes ex's message and cause, but ex itself is not chained as the
        // cause.
        ApiException rc = new ApiException(ex.getMessage(), ex.getCause());

        // The timeout is found by matching text in the message, so an exception with a null
        // message always stays a plain ApiException.
        if (ex.getMessage() != null && ex.getMessage().contains("SocketTimeoutException")) {
            rc = new TimeoutException(rc);
        }

        return rc;
    }

    private ApiException generateSpecificApiException(ApiException rc) {
        // first check for general API errors
        if (rc.getPbErrorCode() != null) {
            // An error code that is handled returns at once, before the status checks. For
            // example, code 5004 with status 401 gives UploadAlbumFullException, not
            // UnauthenticatedException. Codes not listed fall through to the checks below.
            switch (rc.getPbErrorCode()) {
                case 2002:
                    // maintenance silo/site
                    rc = new MaintenanceSiloSiteException(rc);
                    return rc;
                case 5000:
                    // album not found
                    rc = new UploadAlbumNotFoundException(rc);
                    return rc;
                case 5004:
                    // album full
                    rc = new UploadAlbumFullException(rc);
                    return rc;
                case 6005:
                    // user quota exceeded
                    rc = new UploadStorageLimitExceededException(rc);
                    return rc;
                case 7030:
                    // user maintenance
                    rc = new MaintenanceUserException(rc);
                    return rc;
                default:
                    // not currently handled/moved to a specific exception
                    break;
            }
        }

        // now for ones that rely more on http response codes and messages
        if (rc.getServerMessage() != null && rc.getServerMessage().contains("DuplicateKeyException")) {
            // A DuplicateKeyException server message takes precedence over the HTTP status.
            rc = new UploadDuplicateException(rc);

        } else if (rc.getHttpResponseCode() > 0) {
            switch (rc.getHttpResponseCode()) {
                // Status 400 and status 401 both give UnauthenticatedException.
                case 400: // Bad request
                    // treat like a 401
                    rc = new UnauthenticatedException(rc);
                    break;
                case 401: // Unauthorized
                    rc = new UnauthenticatedException(rc);
                    break;
                case 403: // Forbidden
                    rc = new UnauthorizedException(rc);
                    break;
                case 408: // Request timeout
                    rc = new TimeoutException(rc);
                    break;
                case 429: // Too many requests
                    rc = new RequestLimitExceededException(rc);
                    break;
                case 507: // Insufficient Storage
                    rc = new InsufficientStorageException(rc);
                    break;
                // 531 is not a standard HTTP status. It is mapped to
                // AuthenticationFailureException.
                case 531:
                    rc = new AuthenticationFailureException(rc);
                    break;
                default:
                    // not currently handled/moved to a specific exception
                    break;
            }
        } else if (rc.getMessage() != null && rc.getMessage().contains("SocketTimeoutException")) {
            rc = new TimeoutException(rc);
        }

        // Each specific exception is built from rc, so the status, code and messages gathered
        // earlier are passed into it.
        return rc;
    }
}
