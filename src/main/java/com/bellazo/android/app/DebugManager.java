package com.bellazo.android.app;

/**
 * Test hooks that hand back a bad auth token on a fixed cycle of calls. They act only when the
 * AUTH deep-debug key and the matching UPLOADS or DOWNLOADS key are both on. Otherwise the token
 * is returned unchanged.
 */
final public class DebugManager {

    private static final boolean DEBUG_DOWNLOAD_AUTH_TOKEN = true;
    private static final boolean DEBUG_UPLOAD_AUTH_TOKEN = true;
    private static final String INVALID_TOKEN = "***** INVALID TOKEN *****";
    private static final int IMAGE_UPLOAD_FAILURE_THRESHHOLD = 5;
    private static final int IMAGE_DOWNLOAD_FAILURE_THRESHHOLD = 5;
    private static final String LOGTAG = ConfigManager.buildTag(DebugManager.class);
    /**
     * These counters are static, so the cycle carries over across all callers for the life of the
     * process.
     */
    private static int imageUploadCount = 0;
    private static int imageDownloadCount = 0;

    private DebugManager() {
        // not needed
    }

    /**
     * Debug method that can be used to simulate invalid download tokens.
     *
     * @param authToken - The original token
     * @return Either the original token or an invalid token.
     */
    public static String debugImageDownloadAuthToken(final String authToken) {
        if (!ConfigManager.isDeepDebug(ConfigManager.DEEP_DEBUG_AUTHENTICATION_KEY)) {
            return authToken;
        }
        if (!ConfigManager.isDeepDebug(ConfigManager.DEEP_DEBUG_DOWNLOADS_KEY)) {
            return authToken;
        }

        // The count runs 1 to 5 and then starts again at 1. So calls 5, 10, 15 and so on get the
        // invalid token.
        if (DEBUG_DOWNLOAD_AUTH_TOKEN) {
            incrementImageDownloadCount();
            if (imageDownloadCount >= IMAGE_DOWNLOAD_FAILURE_THRESHHOLD) {
                return INVALID_TOKEN;
            }
        }

        return authToken;
    }

    /**
     * Debug method that can be used to simulate invalid upload tokens.
     *
     * @param authToken - The original token
     * @return Either the original token or a corrupted token.
     */
    public static String debugImageUploadAuthToken(final String authToken) {
        if (!ConfigManager.isDeepDebug(ConfigManager.DEEP_DEBUG_AUTHENTICATION_KEY)) {
            return authToken;
        }
        if (!ConfigManager.isDeepDebug(ConfigManager.DEEP_DEBUG_UPLOADS_KEY)) {
            return authToken;
        }

        if (DEBUG_UPLOAD_AUTH_TOKEN) {
            incrementImageUploadCount();
            if (imageUploadCount >= IMAGE_UPLOAD_FAILURE_THRESHHOLD) {
                // Replaces the first character with 'x'. The token must be non-null and at least
                // one character long, or substring throws.
                return "x" + authToken.substring(1);
            }
        }

        return authToken;
    }

    /**
     * Starts again from 0 once the threshold is reached, so the count stays between 1 and the
     * threshold.
     */
    private static void incrementImageDownloadCount() {
        if (imageDownloadCount >= IMAGE_DOWNLOAD_FAILURE_THRESHHOLD) {
            imageDownloadCount = 0;
        }

        ++imageDownloadCount;
    }

    private static void incrementImageUploadCount() {
        if (imageUploadCount >= IMAGE_UPLOAD_FAILURE_THRESHHOLD) {
            imageUploadCount = 0;
        }

        ++imageUploadCount;
    }
}
