/*
 * Holds the HTTP status and the body text of one reply, fixed at construction.
 */
package com.bellazo.api.rest;

import java.io.Serializable;

/** One reply of the API: its HTTP status and its body as text. */
public class RESTfulResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int responseCode;
    /**
     * Never null when built by execute, which uses "" when a reply has no readable body.
     */
    private final String responseString;

    public RESTfulResponse(int responseCode, String responseString) {
        this.responseCode = responseCode;
        this.responseString = responseString;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseString() {
        return responseString;
    }
}
