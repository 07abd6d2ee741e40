package com.bellazo.android.net;

import java.util.LinkedHashMap;
import java.util.UUID;

import com.apollographql.apollo.request.RequestHeaders;

/**
 * Utility class for common requests and headers.
 */
public final class RequestUtil {
    // Should not be instantiated.
    private RequestUtil() {}

    /**
     * Build request headers holding only a freshly generated correlation ID.
     */
    public static RequestHeaders buildCorrelationIdOnly() {
        // Each call generates a new random UUID, so no two results share an id.
        final String correlationId = UUID.randomUUID().toString();
        // A LinkedHashMap keeps headers in insertion order.
        final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Correlation-Id", correlationId);
        final RequestHeaders sharedHeaders = RequestHeaders.NONE;
        return sharedHeaders.toBuilder().addHeaders(headers).build();
    }
}
