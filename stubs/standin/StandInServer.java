package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Stand-in server (PLAN decision 8): one small program on this machine for the servers that the
 * app's versions call, since those can't be had here. Each version's routes are registered below;
 * all state is in memory. {@link #start(int)} sets the system property {@value #SETTING}, the one
 * setting that points the hosts the code names at this server (PLAN decision 9).
 */
public final class StandInServer {
    public static final String SETTING = "bellazo.server";

    private static StandInServer running;

    private final HttpServer http;
    private final String url;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        // each version's routes
        new standin.c.SmartRoutes(this, url);
        new standin.print.PrintRoutes(this, url);
        http.start();
    }

    /** Starts the server once (port 0: a free port), sets the setting, and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (running == null) running = new StandInServer(port);
        System.setProperty(SETTING, running.url);
        return running.url;
    }

    public void route(String path, HttpHandler handler) {
        http.createContext(path, handler);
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
}
