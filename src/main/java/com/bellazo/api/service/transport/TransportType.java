/*
 * Enum of the two reply formats. toString returns each one's lowercase text, "json" or "xml", for
 * use as the format parameter's value.
 */
package com.bellazo.api.service.transport;

/** The reply format asked of the API; its text is the value of the "format" parameter. */
public enum TransportType {
    JSON("json"), XML("xml");

    private final String format;

    TransportType(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return format;
    }
}
