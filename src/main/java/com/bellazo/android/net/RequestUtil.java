package com.bellazo.android.net;

import java.util.LinkedHashMap;
import java.util.UUID;

import l.b.a.n.a;

/**
 * Utility class for common requests and headers.
 */
public final class RequestUtil {
    // Should not be instantiated.
    private RequestUtil() {}

    /**
     * Build request headers holding only a freshly generated correlation ID.
     */
    public static a buildCorrelationIdOnly() {
        // Each call generates a new random UUID, so no two results share an id.
        final String correlationId = UUID.randomUUID().toString();
        // A LinkedHashMap keeps headers in insertion order.
        final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Correlation-Id", correlationId);
        final a sharedHeaders = a.a;
        return new a(headers);
    }
}
