/*
 * Holds the app's static configuration: debug switches, Glide cache sizes, feature switches, the
 * file provider authority and the server URLs. Debug checks look up a class name or key in static
 * maps, and a missing entry reads as false. The API, download and upload hosts go through
 * hostSetting, so they can be redirected by a system property; the share link and signup URLs
 * cannot.
 */
package com.bellazo.android.app;

import com.bellazo.android.net.ApiService;
import com.bellazo.android.net.RemoteImagesService;
import com.bellazo.android.repository.ImageStorageManager;

import java.util.HashMap;

final public class ConfigManager {

    public static final String DEEP_DEBUG_UPLOADS_KEY = "UPLOADS";
    public static final String DEEP_DEBUG_DOWNLOADS_KEY = "DOWNLOADS";
    public static final String DEEP_DEBUG_AUTHENTICATION_KEY = "AUTH";
    public static final float GLIDE_BITMAP_POOL_ADJUSTMENT = 10f;
    /**
     * 524288000 is 500 × ONE_MEG and 262144000 is 250 × ONE_MEG.
     */
    public static final int GLIDE_EXTERNAL_IMAGE_CACHE_SIZE = 524288000;
    public static final int GLIDE_INTERNAL_IMAGE_CACHE_SIZE = 262144000;
    public static final float GLIDE_MEMORY_CACHE_ADJUSTMENT = 10f;
    private static final boolean DEEP_DEBUG = false;
    /**
     * The app's switches for image hosting (share links) and editing in the photo editor; a user's
     * plan must allow each too (UserProfileInfo).
     */
    private static final boolean ENABLE_EDITING = true;
    private static final boolean ENABLE_HOSTING = true;
    private static final boolean DEEP_DEBUG_SETTING = false;
    private static final String FILE_PROVIDER_AUTHORITY = "com.bellazo.android.fileprovider";
    private static final boolean NORMAL_DEBUG = false;
    private static final int ONE_MEG = 1024 * 1024;
    private static final HashMap<String, Boolean> debugEnabledClasses = new HashMap<>();
    private static final HashMap<String, Boolean> deepDebugEnabledClasses = new HashMap<>();
    private static final HashMap<String, Boolean> debugEnabledTags = new HashMap<>();

    static {
        // String keys and class names share this map; class entries use getName, the fully
        // qualified name that isDeepDebug(Class) looks up.
        deepDebugEnabledClasses.put(DEEP_DEBUG_UPLOADS_KEY, Boolean.FALSE);
        deepDebugEnabledClasses.put(DEEP_DEBUG_DOWNLOADS_KEY, Boolean.FALSE);
        deepDebugEnabledClasses.put(DEEP_DEBUG_AUTHENTICATION_KEY, Boolean.FALSE);
        deepDebugEnabledClasses.put(ApiService.class.getName(), Boolean.FALSE);
        deepDebugEnabledClasses.put(RemoteImagesService.class.getName(), Boolean.TRUE);
        deepDebugEnabledClasses.put(ImageStorageManager.class.getName(), Boolean.FALSE);
    }

    private ConfigManager() {
    }

    public static String buildTag(final Class clazz) {
        // Uses the simple name without the package, e.g. DebugManager gives "PHOTOB.DebugManager".
        return "PHOTOB." + clazz.getSimpleName();
    }

    public static TestAccountCreds getTestAccountCreds() {
        return new TestAccountCreds();
    }

    public static boolean isDebug(final Class<?> clazz) {
        // isDebug() returns false, so this method returns false for every class.
        if (!isDebug()) {
            return false;
        }

        final Boolean enabled = debugEnabledClasses.get(clazz.getName());
        return enabled != null ? enabled : false;
    }

    public static boolean isDeepDebug(final Class<?> clazz) {
        // Unlike isDebug(Class), this is not gated by isDebug(), so an entry set to TRUE, such as
        // RemoteImagesService, reads as true.
        final Boolean enabled = deepDebugEnabledClasses.get(clazz.getName());
        return enabled != null ? enabled : false;
    }

    public static boolean isDeepDebug(final String key) {
        final Boolean enabled = deepDebugEnabledClasses.get(key);
        return enabled != null ? enabled : false;
    }

    public static boolean isDebug(final String key) {
        final Boolean enabled = debugEnabledTags.get(key);
        return enabled != null ? enabled : false;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isEnableEditingEnabled() {
        return ENABLE_EDITING;
    }

    public static boolean isEnableHostingEnabled() {
        return ENABLE_HOSTING;
    }

    public static String getApiHost() {
        return hostSetting("https://app.imagehost.example/api/graphql");
    }

    public static String getDownloadImagesHost() {
        return hostSetting("https://app.imagehost.example/");
    }

    public static String getFileProviderAuthority() {
        return FILE_PROVIDER_AUTHORITY;
    }

    public static String getShareLinkHost() {
        return "https://app.imagehost.example/";
    }

    public static String getSignupUrl() {
        return "https://app.imagehost.example/signup";
    }

    public static String getUploadImagesHost() {
        return hostSetting("https://app.imagehost.example/");
    }

    /**
     * The one setting that points the app at a server on this machine (the system property
     * bellazo.server, a base URL such as http://127.0.0.1:8080): when it is set, the host's
     * scheme, name and port are replaced by it and the path is kept. Unset, the host stays.
     */
    public static String hostSetting(final String host) {
        final String server = System.getProperty("bellazo.server");
        if (server == null || server.isEmpty()) {
            return host;
        }
        // URI.create throws IllegalArgumentException for a malformed host. Only the raw path is
        // kept, with its percent-escapes, so any query or fragment of the host is dropped.
        final String path = java.net.URI.create(host).getRawPath();
        // Trailing slashes are stripped from the server value before the path is appended. For
        // example, a server ending in "/" with path "/api/graphql" yields server plus
        // "/api/graphql", and a host with an empty path gets "/".
        return server.replaceAll("/+$", "") + (path == null || path.isEmpty() ? "/" : path);
    }

    // PUBLIC

    static public class TestAccountCreds {
        public final String email;
        public final String username;
        public final String password;

        public TestAccountCreds() {
            this.email = "";
            this.username = "";
            this.password = "";
        }
    }
}
