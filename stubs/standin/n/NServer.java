package standin.n;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.StandInServer;
import standin.n.Store.Failure;
import standin.n.Store.Image;
import standin.n.Store.User;

/**
 * Stand-in server, part N: the routes of the current version's server, paths as the app's
 * ConfigManager and net/Api*Service name them under their hosts:
 * <ul>
 * <li>POST /api/graphql: the GraphQL API (Apollo's JSON {operationName, variables, query}; see Api);
 * <li>POST /api/uploadMobile?albumId=&amp;name=&amp;dateTaken=&amp;md5= with the raw file as the body
 *     and its type as Content-Type: 201 and the new image as JSON ({"id":...});
 * <li>GET /images/ID.EXT[?width=&amp;height=&amp;fit=bounds | ?original=true]: the uploaded bytes,
 *     for the owner's token or to anyone where the album is public.
 * </ul>
 * REST failures answer {"message":...} with their status (401 no or bad token, 403 refused or over
 * the plan's limits, 404 unknown, 415 unsupported file type).
 */
public final class NServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Api api;

    private NServer() throws IOException {
        api = new Api(store);
    }

    /** The registered server, for the test hooks below. */
    private static volatile NServer current;

    public static void register(StandInServer server) throws IOException {
        NServer n = new NServer();
        current = n;
        server.route("/api/graphql", x -> n.handle(x, n::graphql));
        server.route("/api/uploadMobile", x -> n.handle(x, n::upload));
        server.route("/images/", x -> n.handle(x, n::image));
    }

    // ---- test hooks: what the stand-in has no route for (time passing, mail links, an older
    // service's migration); tests call them through the system class loader

    private static Store.User user(String username) {
        Store.User user = current.store.user(username);
        if (user == null) throw new IllegalArgumentException("no user " + username);
        return user;
    }

    /** A token for the user that expires in the given number of seconds. */
    public static String issueToken(String username, long lifetimeSeconds) {
        synchronized (current.store) {
            Store.User user = user(username);
            return current.store.jwt.issue(user.username, user.type, lifetimeSeconds);
        }
    }

    /** The user's email status: "INVALID" until the user follows the link of the activation mail. */
    public static void setEmailStatus(String username, String status) {
        synchronized (current.store) {
            user(username).emailStatus = status;
        }
    }

    /** The user's migration from the older service: its status and how many images it has moved. */
    public static void setMigration(String username, String status, int processed, int total) {
        synchronized (current.store) {
            Store.User user = user(username);
            user.migrationStatus = status;
            user.migrationProcessed = processed;
            user.migrationTotal = total;
        }
    }

    private interface Route {
        void serve(HttpExchange x) throws IOException;
    }

    private void handle(HttpExchange x, Route route) throws IOException {
        try {
            route.serve(x);
        } catch (Failure e) {
            reply(x, e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(x, 500, e.toString());
        } finally {
            x.close();
        }
    }

    private void graphql(HttpExchange x) throws IOException {
        if (!"POST".equals(x.getRequestMethod())) throw new Failure(405, "POST only");
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(StandInServer.body(x), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "The body is not a JSON object");
        }
        Object variables = body.has("variables") ? java(body.get("variables")) : null;
        @SuppressWarnings("unchecked")
        Map<String, Object> result = api.execute(string(body, "query"), string(body, "operationName"),
                variables instanceof Map ? (Map<String, Object>) variables : Collections.<String, Object>emptyMap(),
                new Api.Request(x.getRequestHeaders().getFirst("Authorization"), base(x)));
        StandInServer.reply(x, 200, "application/json; charset=utf-8", GSON.toJson(json(result)));
    }

    private void upload(HttpExchange x) throws IOException {
        if (!"/api/uploadMobile".equals(x.getRequestURI().getPath())) throw new Failure(404, "Not found");
        if (!"POST".equals(x.getRequestMethod())) throw new Failure(405, "POST only");
        Map<String, String> query = query(x);
        byte[] bytes = StandInServer.body(x);
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (store) {
            User user = store.authenticate(x.getRequestHeaders().getFirst("Authorization"));
            Image image = store.upload(user, query.get("albumId"), query.get("name"), query.get("dateTaken"), query.get("md5"),
                    x.getRequestHeaders().getFirst("Content-Type"), bytes);
            String url = base(x) + "/images/" + image.id + "." + image.ext.replaceAll("[^a-z0-9]", "");
            reply.put("id", image.id);
            reply.put("albumId", image.albumId);
            reply.put("title", image.title);
            reply.put("originalFilename", image.originalFilename);
            reply.put("uploadDate", image.uploadDate);
            reply.put("dateTaken", image.dateTaken);
            reply.put("md5", image.md5);
            reply.put("url", url);
        }
        StandInServer.reply(x, 201, "application/json; charset=utf-8", GSON.toJson(json(reply)));
    }

    private void image(HttpExchange x) throws IOException {
        if (!"GET".equals(x.getRequestMethod())) throw new Failure(405, "GET only");
        String name = x.getRequestURI().getPath().substring("/images/".length());
        int dot = name.indexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot);
        Map<String, String> query = query(x);
        for (String size : new String[]{"width", "height"}) {
            if (query.containsKey(size) && !query.get(size).matches("[1-9][0-9]{0,4}")) throw new Failure(400, "Invalid " + size);
        }
        Image image;
        synchronized (store) {
            image = store.images.get(id);
            if (image == null) throw new Failure(404, "Image not found");
            String authorization = x.getRequestHeaders().getFirst("Authorization");
            User user = null;
            if (!"PUBLIC".equals(store.albums.get(image.albumId).privacy)) user = store.authenticate(authorization);
            else if (authorization != null) {
                try {
                    user = store.authenticate(authorization);
                } catch (Failure e) {
                    // a public image: anyone may have it
                }
            }
            image = store.readableImage(user, id);
            // what others fetch counts against the owner's hosting threshold
            if (user == null || !user.username.equals(image.owner)) store.user(image.owner).hostedBytes += image.bytes.length;
        }
        StandInServer.reply(x, 200, image.mime, image.bytes);
    }

    private static void reply(HttpExchange x, int status, String message) throws IOException {
        StandInServer.reply(x, status, "application/json; charset=utf-8", GSON.toJson(json(Collections.singletonMap("message", message))));
    }

    /** The base URL the request reached the server by (the images' URLs are built on it). */
    private static String base(HttpExchange x) {
        String host = x.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + x.getLocalAddress().getPort());
    }

    private static Map<String, String> query(HttpExchange x) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Maps, lists and values as a JSON tree (Gson 2.8's reflection can't reach the JDK's own list classes on JDK 17). */
    private static JsonElement json(Object o) {
        if (o == null) return JsonNull.INSTANCE;
        if (o instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) object.add(String.valueOf(entry.getKey()), json(entry.getValue()));
            return object;
        }
        if (o instanceof Iterable) {
            JsonArray array = new JsonArray();
            for (Object item : (Iterable<?>) o) array.add(json(item));
            return array;
        }
        if (o instanceof Number) return new JsonPrimitive((Number) o);
        if (o instanceof Boolean) return new JsonPrimitive((Boolean) o);
        return new JsonPrimitive(String.valueOf(o));
    }

    /** JSON as graphql-java takes variables: maps, lists, strings, booleans, Integer or Long or Double. */
    private static Object java(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) map.put(entry.getKey(), java(entry.getValue()));
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) list.add(java(item));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        BigDecimal n = p.getAsBigDecimal();
        try {
            return n.intValueExact();
        } catch (ArithmeticException notInt) {
            try {
                return n.longValueExact();
            } catch (ArithmeticException notLong) {
                return n.doubleValue();
            }
        }
    }
}
