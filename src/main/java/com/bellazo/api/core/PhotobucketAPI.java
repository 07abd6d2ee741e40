/*
 * Builds one HTTP request, signs it, sends it and returns its status and body as a
 * RESTfulResponse. Callers first use setters to supply the method, path, parameters, credentials,
 * timeouts and an optional file. Then execute runs these steps in order: it copies the parameters
 * and adds "format", chooses a query string or a body from the verb, signs with OAuth through
 * signpost, writes a form-encoded or multipart body (with progress events for the file), and reads
 * the reply. The map returned by getParameters is live, and strategies fill it before execute
 * runs. The connection in flight is kept in a volatile field, so abort on another thread can
 * disconnect it.
 */
package com.bellazo.api.core;

import com.bellazo.api.rest.RESTfulResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;

/**
 * Runs one request of the API for a {@link com.bellazo.api.service.Strategy}: the method and path
 * it sets, its parameters (plus "format"), signed with OAuth 1.0a (HMAC-SHA1: the consumer key and
 * secret, and the user's token and secret where set), sent to the user's subdomain (the API host
 * when none is set), with an optional file body sent as multipart with progress events.
 */
public class PhotobucketAPI {

    /** The API host the code names. */
    public static final String DEFAULT_HOST = "api.bellazo.com";
    /** The one setting (a base URL) that points the API host elsewhere; read first. */
    public static final String HOST_SETTING = "bellazo.server";

    /**
     * Null or empty means the default host. It may be a bare host or a base URL with its scheme,
     * and getBaseUrl drops a trailing slash.
     */
    private String subdomain;
    /**
     * Case does not matter because execute upper-cases it. GET and DELETE put the parameters in
     * the URL; any other verb sends them as a body.
     */
    private String method = "get";
    private String requestPath;
    /**
     * Always sent as the "format" parameter, and it replaces any entry of that name that the
     * caller set.
     */
    private String format = "json";
    /**
     * Insertion order is kept, so the query string, the form body and the multipart parts list
     * parameters in the order they were put.
     */
    private Map<String, String> parameters = new LinkedHashMap<String, String>();

    /**
     * While this is null, sign returns at once and the request goes out unsigned.
     */
    private String oauthConsumerKey;
    private String oauthConsumerSecret;
    private String oauthToken;
    private String oauthTokenSecret;

    /**
     * A null timeout leaves the connection's own default in place.
     */
    private Integer connectionTimeout;
    private Integer soTimeout;

    private String fileParameterName;
    private String fileName;
    private String fileContentType;
    private InputStream fileStream;
    /**
     * -1 means the size is unknown. The value is passed as is to ObservableUpload for progress
     * events.
     */
    private long fileSize = -1;
    /**
     * Notified once per buffer of file bytes written; fireProgress iterates over a copy of this
     * list.
     */
    private final List<IFileUploadProgressEventListener> progressListeners =
            new ArrayList<IFileUploadProgressEventListener>();

    /**
     * Set by execute before any I/O and cleared in its finally block. Volatile so that abort on
     * another thread sees the current value.
     */
    private volatile HttpURLConnection connection;

    /** The API host: the setting when it is set (the stand-in server serves this API under /a), else {@link #DEFAULT_HOST}. */
    public static String getDefaultHost() {
        String setting = System.getProperty(HOST_SETTING);
        return (setting == null || setting.length() == 0) ? DEFAULT_HOST : setting + "/a";
    }

    /**
     * Runs a single request from the current state and blocks until the whole reply body is read.
     * A status of 400 or above does not throw: it comes back in the response code. Network
     * failures, and a disconnect caused by abort, surface as IOException.
     */
    public RESTfulResponse execute() throws IOException, OAuthMessageSignerException,
            OAuthExpectationFailedException, OAuthCommunicationException {
        // Works on a copy so that "format" and any later changes to the copy never leak into the
        // caller's map.
        Map<String, String> params = new LinkedHashMap<String, String>(parameters);
        params.put("format", format);
        String verb = method.toUpperCase();
        boolean inQuery = "GET".equals(verb) || "DELETE".equals(verb);
        // Null values are dropped. Example: {name=My Pics, format=json} becomes
        // "name=My+Pics&format=json".
        String encoded = encode(params);

        String url = getBaseUrl() + requestPath;
        if (inQuery && encoded.length() > 0) {
            // Joins with '&' when the path already carries a query, otherwise with '?'.
            url += (url.indexOf('?') < 0 ? '?' : '&') + encoded;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Published before connecting, so abort can also cut off the connect, the body write or
        // the response read.
        connection = conn;
        try {
            conn.setRequestMethod(verb);
            if (connectionTimeout != null) conn.setConnectTimeout(connectionTimeout);
            if (soTimeout != null) conn.setReadTimeout(soTimeout);
            conn.setUseCaches(false);

            // signed before the content type is set: the form parameters are signed as additional
            // parameters, and signpost reads no body
            sign(conn, inQuery ? null : params);

            String boundary = null;
            if (!inQuery) {
                conn.setDoOutput(true);
                if (fileStream != null) {
                    // A random boundary makes a clash with bytes in the file unlikely.
                    boundary = "----pbapi" + UUID.randomUUID().toString().replace("-", "");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    if (fileSize >= 0) conn.setChunkedStreamingMode(64 * 1024);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
            }
            if (!inQuery) {
                // Opening the output stream sends the headers, so the signature and Content-Type
                // have to be set before this point.
                OutputStream out = conn.getOutputStream();
                try {
                    if (boundary == null) {
                        out.write(encoded.getBytes("UTF-8"));
                    } else {
                        writeMultipart(out, boundary, params);
                    }
                } finally {
                    // Closing the stream ends the request body, which has to happen before the
                    // response is read.
                    out.close();
                }
            }

            int status = conn.getResponseCode();
            // For statuses of 400 and above, HttpURLConnection throws from getInputStream, so the
            // error stream is read instead. When that stream is null (no error body), the body
            // becomes "".
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new RESTfulResponse(status, in == null ? "" : read(in));
        } finally {
            // Runs on every path, so after execute returns or throws, abort finds no connection
            // and returns false.
            conn.disconnect();
            connection = null;
        }
    }

    /** Aborts the request in flight, if any. */
    public void clearHttpRequest() {
        // Same as abort, with its result dropped.
        abort();
    }

    /** Aborts the request in flight: true when there was one. */
    public boolean abort() {
        // Read once into a local, because execute's finally block can set the field to null at any
        // moment.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
            return true;
        }
        return false;
    }

    private void sign(HttpURLConnection conn, Map<String, String> bodyParams) throws OAuthMessageSignerException,
            OAuthExpectationFailedException, OAuthCommunicationException {
        if (oauthConsumerKey == null) {
            return;
        }
        // DefaultOAuthConsumer signs an HttpURLConnection with HMAC-SHA1 and sets its
        // Authorization header. A null secret is passed to it as is.
        OAuthConsumer consumer = new DefaultOAuthConsumer(oauthConsumerKey, oauthConsumerSecret);
        // With no token, only the consumer key and secret sign the request.
        if (oauthToken != null) {
            consumer.setTokenWithSecret(oauthToken, oauthTokenSecret);
        }
        if (bodyParams != null) {
            HttpParameters additional = new HttpParameters();
            for (Map.Entry<String, String> e : bodyParams.entrySet()) {
                // The third argument asks signpost to percent-encode the pair, so that it matches
                // how these parameters appear on the wire.
                additional.put(e.getKey(), e.getValue(), true);
            }
            consumer.setAdditionalParameters(additional);
        }
        // Sets a request header, so it has to run before getOutputStream is called.
        consumer.sign(conn);
    }

    /**
     * Writes each parameter as a form-data part, then the file part, then the closing boundary.
     * The order follows the map, so "format" comes last among the text parts.
     */
    private void writeMultipart(OutputStream out, String boundary, Map<String, String> params) throws IOException {
        for (Map.Entry<String, String> e : params.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        // fileParameterName names the file part. The filename defaults to "upload" and the content
        // type to application/octet-stream.
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileParameterName
                + "\"; filename=\"" + (fileName == null ? "upload" : fileName) + "\"\r\nContent-Type: "
                + (fileContentType == null ? "application/octet-stream" : fileContentType) + "\r\n\r\n")
                .getBytes("UTF-8"));
        ObservableUpload upload = new ObservableUpload(fileSize);
        byte[] buffer = new byte[16 * 1024];
        long sent = 0;
        // Reads until the stream reports its end. The stream is never closed here; it stays with
        // whoever passed it to setFileUpload.
        for (int n; (n = fileStream.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            sent += n;
            // Example: with a 40000-byte file and full 16384-byte reads, events report 16384,
            // 32768 and then 40000 bytes sent.
            upload.setBytesSent(sent);
            fireProgress(upload);
        }
        // The CRLF ends the file content, and the trailing "--" marks the final boundary.
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    private void fireProgress(ObservableUpload upload) {
        FileUploadProgressEvent event = new FileUploadProgressEvent(this, upload);
        // Iterating over a copy lets a listener add listeners during its callback without a
        // ConcurrentModificationException.
        for (IFileUploadProgressEventListener listener : new ArrayList<IFileUploadProgressEventListener>(progressListeners)) {
            listener.fileUploadProgressUpdate(event);
        }
    }

    /**
     * Uses URLEncoder form encoding, so a space becomes '+' and a non-ASCII character becomes its
     * UTF-8 bytes as %XX escapes.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads the whole stream into memory, decodes it as UTF-8 and always closes it, even when
     * reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The subdomain (a host, or a base URL with its scheme), or the API host when none is set. */
    public String getBaseUrl() {
        String host = (subdomain == null || subdomain.length() == 0) ? getDefaultHost() : subdomain;
        if (host.endsWith("/")) host = host.substring(0, host.length() - 1);
        return host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host;
    }

    /**
     * While a stream is set, every verb other than GET and DELETE is sent as multipart. The stream
     * is read through once per execute.
     */
    public void setFileUpload(String parameterName, InputStream stream, String fileName, String contentType, long size) {
        this.fileParameterName = parameterName;
        this.fileStream = stream;
        this.fileName = fileName;
        this.fileContentType = contentType;
        this.fileSize = size;
    }

    public void addFileUploadProgressEventListener(IFileUploadProgressEventListener listener) {
        progressListeners.add(listener);
    }

    /**
     * The live map: puts made here are included in the next execute.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public void setOauthConsumerKey(String oauthConsumerKey) {
        this.oauthConsumerKey = oauthConsumerKey;
    }

    public void setOauthConsumerSecret(String oauthConsumerSecret) {
        this.oauthConsumerSecret = oauthConsumerSecret;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public void setOauthTokenSecret(String oauthTokenSecret) {
        this.oauthTokenSecret = oauthTokenSecret;
    }

    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(Integer connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public Integer getSoTimeout() {
        return soTimeout;
    }

    public void setSoTimeout(Integer soTimeout) {
        this.soTimeout = soTimeout;
    }
}
