/*
 * Template for simple JSON API calls. executeInternal runs preExecute, realExecute and postExecute
 * in that order. Subclasses supply the logger, the HTTP method and the request path, and usually
 * override parseContent. preExecute sets the method and path on the shared api, so an override
 * must call super before adding parameters. deserializeJSON requires a success status, a non-empty
 * body and a "status" of "OK", then passes "content" to parseContent. Error statuses go through
 * parseJSONError to interpretError, which subclasses can override to throw more specific
 * exceptions.
 */
package com.bellazo.api.service;

import com.bellazo.api.core.HTTPResponseCode;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.exception.CommunicationException;
import com.bellazo.api.service.exception.SerializationException;

import java.io.IOException;

import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * A <code>service.Strategy</code> implementation to be used by simple API calls
 * which don't need much special attention and are simple JSON API calls.
 *
 */
public abstract class SimpleStrategy extends Strategy {
    
    private static final long serialVersionUID = 8554941705094983135L;

    /**
     * Gets the package specific logger for this Strategy
     * 
     * @return the logger
     */
    protected abstract Logger getLogger();
    
    /**
     * Gets the method for this Strategy API call
     * 
     * @return the method (one of the constants on {@link Strategy}).
     * Usually it is one of {@link #METHOD_GET} or {@link #METHOD_POST}
     */
    protected abstract String getMethod();

    /**
     * Gets the request path for this Strategy API call
     * 
     * @return the request path of the API call
     */
    protected abstract String getRequestPath();

    /**
     * Parses the main body of JSON data to be parsed.
     * 
     * @param content Generally a {@link JSONObject} but can be other types depending on the response
     * @throws JSONException
     * @throws APIException
     */
    protected void parseContent(Object content) throws APIException, JSONException {
    }

    protected void parseJSONError(String responseString) throws APIException {
        // An empty error body still produces an exception, with JSON code 0. For example, status
        // 500 gives "HTTP Error 500: Missing JSON response".
        if (responseString == null || responseString.length() == 0) {
            throw new APIException("HTTP Error " + response.getResponseCode() + ": Missing JSON response", response.getResponseCode(), 0);
        }

        int responseCode = 0;
        String message = null;
        
        // If the body isn't JSON or lacks "code" or "message", the JSON code becomes 0 and the raw
        // body text becomes the message.
        try {
            JSONObject jsonObject = new JSONObject(response.getResponseString());
            responseCode = jsonObject.getInt("code");
            message = jsonObject.getString("message");
        } catch (JSONException e) {
            responseCode = 0;
            message = response.getResponseString();
        }
        
        // The default interpretError always throws, so unless a subclass changes it this method
        // never returns normally.
        interpretError(response.getResponseCode(), responseCode, message);
    }

    protected void preExecute() {
        // Both values come from the subclass's abstract getters, so those must already return
        // final values when execute is called.
        api.setMethod(getMethod());
        api.setRequestPath(getRequestPath());
    }

    @Override
    protected void executeInternal() throws
            OAuthMessageSignerException, OAuthExpectationFailedException,
            IOException, Exception {
        // Hooks run in fixed order, and realExecute stores the reply in response before
        // postExecute sees it.
        preExecute();
        realExecute();
        postExecute();
    }

    /**
     * Perform the actual execution
     * 
     * @throws Exception any exception that might have occurred
     */
    protected void realExecute() throws Exception {
        response = api.execute();
    }

    /**
     * Empty hook that subclasses can override to work on the stored response.
     */
    protected void postExecute() {
    }

    /**
     * Transforms an error response into an appropriate {@link APIException} and throws it.
     * 
     * @param httpResponseCode the HTTP response code of the error
     * @param jsonResponseCode the specific response code contained within the error response body
     * @param message a server error message, if one was provided, otherwise null
     * @throws APIException
     */
    protected void interpretError(int httpResponseCode, int jsonResponseCode, String message) throws APIException {
        // A null message is replaced by "server error".
        throw new APIException((message == null) ? "server error" : message, httpResponseCode, jsonResponseCode);
    }
    
    @Override
    public void deserializeXML() throws SerializationException, APIException {
    }

    @Override
    public void deserializeJSON() throws SerializationException, APIException {
        // Protect against empty response data
        String responseString = response.getResponseString();
        try {
            if (response.getResponseCode() == HTTPResponseCode.SUCCESS.getCode()) {
                // A success status with a null or empty body is reported as a
                // CommunicationException instead of a parse error.
                if (responseString != null && responseString.length() > 0) {
                    JSONObject json = new JSONObject(responseString);
                    
                    String status = json.getString("status");
                    // The status must equal "OK" exactly, with matching case.
                    if (status == null || !status.equals("OK")) {
                        throw new APIException("Request failed, status: " + status);
                    }
                    
                    // A missing "content" key passes null; a key whose value is JSON null passes
                    // JSONObject.NULL instead.
                    parseContent(json.has("content") ? json.get("content") : null);
                } else {
                    throw new CommunicationException("No response data received");
                }
            } else {
                parseJSONError(responseString);
            }
        } catch (JSONException e) {
            // Logs the raw body through the subclass's logger before wrapping the parse error.
            getLogger().error("deserializeJSON() - Unable to deserialize JSON response, responseString: \"" + responseString + "\"");
            throw new SerializationException(e.getMessage(), e);
        }
    }
}
