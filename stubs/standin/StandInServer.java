package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpPrincipal;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Stand-in server: one small program on this machine for the servers that the
 * app's versions call, since those can't be had here. Each version's routes are registered below;
 * all state is in memory. {@link #start(int)} sets the system property {@value #SETTING}, the one
 * setting that points the hosts the code names at this server.
 */
public final class StandInServer {
    public static final String SETTING = "bellazo.server";

    private static StandInServer running;

    private final HttpServer http;
    private final String url;
    /** The path under which this view's routes are mounted ("" for the root). */
    private final String prefix;

    private StandInServer(int port) throws IOException {
        // replies go out at once: with Nagle's wait each request on a local socket takes 40 ms
        System.setProperty("sun.net.httpserver.nodelay", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        prefix = "";
        // each version's routes: the current version at the root, each other version's hosts under
        // a path of their own, so that their paths don't meet
        standin.n.NServer.register(this);
        try {
            new standin.a.OldApi(mount("/a"), url + "/a");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        standin.b.PreviousVersionApi.register(mount("/b"), url + "/b");
        new standin.c.SmartRoutes(mount("/c"), url + "/c");
        new standin.print.PrintRoutes(this, url);
        http.start();
    }

    private StandInServer(StandInServer root, String prefix) {
        http = root.http;
        url = root.url + prefix;
        this.prefix = prefix;
    }

    /** A view of this server whose routes are mounted under prefix, and see their paths without it. */
    public StandInServer mount(String prefix) {
        return new StandInServer(this, prefix);
    }

    /** Starts the server once (port 0: a free port), sets the setting, and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (running == null) running = new StandInServer(port);
        System.setProperty(SETTING, running.url);
        return running.url;
    }

    public void route(String path, HttpHandler handler) {
        if (prefix.isEmpty()) {
            http.createContext(path, handler);
        } else {
            http.createContext(prefix + path, x -> handler.handle(new Mounted(x, prefix)));
        }
    }

    public static byte[] body(HttpExchange x) throws IOException {
        try (InputStream in = x.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    public static void reply(HttpExchange x, int status, String type, String text) throws IOException {
        reply(x, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange x, int status, String type, byte[] data) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    /** An exchange as a mounted view's routes see it: its path without the mount's prefix. */
    private static final class Mounted extends HttpExchange {
        private final HttpExchange x;
        private final URI uri;

        Mounted(HttpExchange x, String prefix) {
            this.x = x;
            URI u = x.getRequestURI();
            String raw = u.toString().substring(prefix.length());
            this.uri = URI.create(raw.isEmpty() ? "/" : raw);
        }

        @Override public Headers getRequestHeaders() { return x.getRequestHeaders(); }
        @Override public Headers getResponseHeaders() { return x.getResponseHeaders(); }
        @Override public URI getRequestURI() { return uri; }
        @Override public String getRequestMethod() { return x.getRequestMethod(); }
        @Override public HttpContext getHttpContext() { return x.getHttpContext(); }
        @Override public void close() { x.close(); }
        @Override public InputStream getRequestBody() { return x.getRequestBody(); }
        @Override public OutputStream getResponseBody() { return x.getResponseBody(); }
        @Override public void sendResponseHeaders(int code, long length) throws IOException { x.sendResponseHeaders(code, length); }
        @Override public InetSocketAddress getRemoteAddress() { return x.getRemoteAddress(); }
        @Override public int getResponseCode() { return x.getResponseCode(); }
        @Override public InetSocketAddress getLocalAddress() { return x.getLocalAddress(); }
        @Override public String getProtocol() { return x.getProtocol(); }
        @Override public Object getAttribute(String name) { return x.getAttribute(name); }
        @Override public void setAttribute(String name, Object value) { x.setAttribute(name, value); }
        @Override public void setStreams(InputStream in, OutputStream out) { x.setStreams(in, out); }
        @Override public HttpPrincipal getPrincipal() { return x.getPrincipal(); }
    }
}
