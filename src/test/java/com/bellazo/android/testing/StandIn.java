/*
 * Starts the test server in the system class loader and records its base URL in the bellazo.server
 * system property. It then sends raw HTTP requests to that server and reads the replies. request
 * resolves a path against the URL that start returns, so a path request also makes sure the server
 * is running. bytes and text read the body of the connection that request returns.
 */
package com.bellazo.android.testing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in server (stubs/standin) once per JVM, outside Robolectric's instrumenting class
 * loader (through the system class loader), and sets the setting that points the app at it; sends
 * a test's own requests to it.
 */
public final class StandIn {
    private StandIn() {}

    public static String start() {
        try {
            Class<?> server = Class.forName("standin.StandInServer", true, ClassLoader.getSystemClassLoader());
            // The returned base URL is the one request puts in front of relative paths.
            String url = (String) server.getMethod("start", int.class).invoke(null, 0);
            System.setProperty("bellazo.server", url);
            return url;
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as the server class missing from the classpath, are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Sends a request (to a path on the server, or a whole URL; body and token optional): the connection, for its answer. */
    public static HttpURLConnection request(String method, String url, String type, byte[] body, String bearer) throws IOException {
        // A leading slash marks a path on the server; anything else is used as a whole URL.
        HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("/") ? start() + url : url).openConnection();
        c.setRequestMethod(method);
        if (bearer != null) c.setRequestProperty("Authorization", "Bearer " + bearer);
        // Content-Type is set only when there is a body. Writing the body sends the request;
        // without a body, the request goes out when the caller first reads the response.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        return c;
    }

    /** A request's answer (its error's, on a failure status). */
    public static byte[] bytes(HttpURLConnection c) throws IOException {
        // A status of 400 or above reads the error stream, so a failed call returns its error body
        // instead of throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // A null error stream yields an empty array; the loop also stops when read returns -1
            // at the end of the stream.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) b.write(buffer, 0, n);
            return b.toByteArray();
        }
    }

    /** The same, as text. */
    public static String text(HttpURLConnection c) throws IOException {
        return new String(bytes(c), StandardCharsets.UTF_8);
    }
}
