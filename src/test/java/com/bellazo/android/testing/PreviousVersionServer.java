/*
 * Prepares server data for tests over HTTP through StandIn: it registers accounts, gets
 * password-grant tokens, creates albums, sets privacy and uploads a PNG, all under the /b path
 * prefix. Replies are read with plain string searches, not a JSON parser. The server's store
 * object is reached by reflection through the system class loader, the same loader StandIn starts
 * the server in, so tests can also call store methods directly.
 */
package com.bellazo.android.testing;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sets up the previous version's stand-in server state for a test over HTTP (accounts, photos),
 * and reaches its store through the system class loader.
 */
public final class PreviousVersionServer {
    private PreviousVersionServer() {}

    /**
     * Returns the reply body as text whatever the status, so a failed call shows up only when the
     * expected field is not found.
     */
    private static String post(String path, String contentType, byte[] body, String bearer) throws Exception {
        return StandIn.text(StandIn.request("POST", "/b" + path, contentType, body, bearer));
    }

    /**
     * Takes alternating names and values, and only the values are URL-encoded. Example: form("a",
     * "x y", "b", "1") gives a=x+y&b=1.
     */
    private static String form(String... kv) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (s.length() > 0) s.append('&');
            s.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return s.toString();
    }

    private static String field(String json, String name) {
        // Finds the first string value for the name by plain text search. The +4 skips the quote
        // before the name, the quote after it, the colon and the opening quote of the value.
        // Example: for {"username":"u1"}, i lands on u, and the value ends at the next quote,
        // giving u1.
        int i = json.indexOf("\"" + name + "\":\"") + name.length() + 4;
        return json.substring(i, json.indexOf('"', i));
    }

    /** Registers an account and returns its username. */
    public static String register(String email, String password) throws Exception {
        // Birth date, country, zip code and gender are fixed. autoSelectUsername lets the server
        // choose the username, which the reply carries.
        String reply = post("/users", "application/x-www-form-urlencoded", form("email", email, "password", password,
                "birthYear", "1990", "birthMonth", "5", "birthDay", "17", "country", "US", "zipCode", "10001",
                "gender", "F", "autoSelectUsername", "true").getBytes(StandardCharsets.UTF_8), null);
        return field(reply, "username");
    }

    /** An access token for the account (the password grant). */
    public static String token(String username, String password) throws Exception {
        // Every call requests a fresh token; createAlbum, setPrivacy and upload each fetch their
        // own.
        return field(post("/oauth2/token", "application/x-www-form-urlencoded", form("grant_type", "password",
                "client_id", "test", "client_secret", "test", "username", username, "password", password)
                .getBytes(StandardCharsets.UTF_8), null), "access_token");
    }

    /** Creates an album in the root album (or in the parent given) and returns its id. */
    public static long createAlbum(String username, String password, String title, Long parent) throws Exception {
        // The title is put into the JSON without escaping, so it must not contain quotes or
        // backslashes.
        String reply = post("/v2/users/" + username + "/albums", "application/json", ("{\"title\":\"" + title + "\""
                + (parent == null ? "" : ",\"parent\":" + parent) + "}").getBytes(StandardCharsets.UTF_8), token(username, password));
        // The +5 skips the five characters of "id":, and the number ends at the next comma.
        // Example: {"id":42,"title":"x"} gives 42.
        int i = reply.indexOf("\"id\":") + 5;
        return Long.parseLong(reply.substring(i, reply.indexOf(',', i)));
    }

    /** Sets an album's privacy ("public", "private" or "password"). */
    public static void setPrivacy(String username, String password, long albumId, String privacy) throws Exception {
        HttpURLConnection c = StandIn.request("PUT", "/b/v2/users/" + username + "/albums/" + albumId, "application/json",
                ("{\"privacy\":\"" + privacy + "\"}").getBytes(StandardCharsets.UTF_8), token(username, password));
        // Only 200 counts as success; the body of the reply is not read.
        if (c.getResponseCode() != 200) throw new IllegalStateException("privacy not set: " + c.getResponseCode());
    }

    /** Uploads a small photo into the user's root album. */
    public static void upload(String username, String password, String title) throws Exception {
        upload(username, password, title, null);
    }

    /** Uploads a small photo into the album given (null: the root album). */
    public static void upload(String username, String password, String title, Long albumId) throws Exception {
        String token = token(username, password);
        // The boundary string must not occur in the title or in the PNG bytes.
        String boundary = "b0undary";
        // The parts are the title, the album id when one is given, and then the file part, whose
        // headers end with a blank line. The raw PNG bytes follow, and the closing boundary ends
        // the body.
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n" + title + "\r\n"
                + (albumId == null ? "" : "--" + boundary + "\r\nContent-Disposition: form-data; name=\"album\"\r\n\r\n" + albumId + "\r\n")
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"p.png\"; filename=\"p.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n";
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(body.getBytes(StandardCharsets.UTF_8));
        b.write(Images.PNG);
        b.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        post("/v2/users/" + username + "/media", "multipart/form-data; boundary=" + boundary, b.toByteArray(), token);
    }

    /**
     * Calls StandIn.start first, so the server is running before its store is requested.
     */
    private static Object store() throws Exception {
        StandIn.start();
        return Class.forName("standin.b.PreviousVersionApi", true, ClassLoader.getSystemClassLoader())
                .getMethod("store").invoke(null);
    }

    /** Calls a public method of the server's store by name (its arguments are JDK types). */
    public static Object callStore(String method, Object... args) throws Exception {
        Object store = store();
        // Invokes the first public method with a matching name and argument count. Overloads with
        // the same count are not told apart, so the arguments must fit that method's parameter
        // types; boxed values unbox to primitives.
        for (java.lang.reflect.Method m : store.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(store, args);
        }
        throw new NoSuchMethodException(method);
    }

    /** Revokes every access token the server gave (refresh tokens stay good). */
    public static void expireAccessTokens() throws Exception {
        Object store = store();
        store.getClass().getMethod("expireAccessTokens").invoke(store);
    }

    public static int refreshGrants() throws Exception {
        Object store = store();
        // The cast relies on refreshGrants returning an int, which invoke boxes.
        return (Integer) store.getClass().getMethod("refreshGrants").invoke(store);
    }

    /** The bytes of the photos that upload sends. */
    public static final byte[] PNG = Images.PNG;

    /** A 2x2 PNG. */
    static final class Images {
        /**
         * Decoded once, when Images is first used.
         */
        static final byte[] PNG = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");
    }
}
