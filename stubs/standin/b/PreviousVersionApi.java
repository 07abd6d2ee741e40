package standin.b;

import com.sun.net.httpserver.HttpExchange;
import org.codehaus.jackson.map.ObjectMapper;
import standin.StandInServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The previous version's REST API (part B), as its Jersey client calls it: the OAuth 2 token
 * endpoint (password, refresh and Facebook grants), registration, the user, albums, media,
 * uploads (single request and chunked), public search, categories, ad settings, the image
 * files the media point at, and the feedback that the app's Appboy stand-in sends. All state
 * lives in {@link PreviousVersionStore}. Authenticated calls go to {base}/v2/... with
 * "Authorization: Bearer"; an unknown or revoked access token gets 401.
 */
public final class PreviousVersionApi {

    static final ObjectMapper JSON = new ObjectMapper();

    private final PreviousVersionStore store;
    private final String base;

    private PreviousVersionApi(String base) {
        this.base = base;
        this.store = new PreviousVersionStore(base);
    }

    /** Registers the routes on the stand-in server. */
    public static PreviousVersionStore register(StandInServer server, String base) {
        PreviousVersionApi api = new PreviousVersionApi(base);
        server.route("/oauth2/token", api::token);
        server.route("/users", api::register);
        server.route("/v2/", api::authenticated);
        server.route("/media", api::search);
        server.route("/categories", api::categories);
        server.route("/ads/settings", api::adSettings);
        server.route("/appboy/feedback", api::feedback);
        server.route("/files/", api::files);
        current = api.store;
        return api.store;
    }

    private static volatile PreviousVersionStore current;

    /** The store of the running server (tests look into it through the system class loader). */
    public static PreviousVersionStore store() {
        return current;
    }

    // --- helpers ---

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            q.merge(k, v, (a, b) -> a + "," + b);
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(HttpExchange x) throws IOException {
        return query(new String(StandInServer.body(x), StandardCharsets.UTF_8));
    }

    static void json(HttpExchange x, int status, Object value) throws IOException {
        StandInServer.reply(x, status, "application/json", JSON.writeValueAsBytes(value));
    }

    static void error(HttpExchange x, int status, String userMessage, Integer pbErrorCode) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userMessage", userMessage);
        if (pbErrorCode != null) body.put("pbErrorCode", pbErrorCode);
        body.put("localMessage", userMessage);
        json(x, status, body);
    }

    static void oauthError(HttpExchange x, int status, String error, String description) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        body.put("error_description", description);
        json(x, status, body);
    }

    private static int intParam(Map<String, String> q, String name, int def) {
        try {
            return q.containsKey(name) ? Integer.parseInt(q.get(name)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int offset = Math.max(0, intParam(q, "offset", 0));
        int limit = Math.max(0, intParam(q, "limit", Integer.MAX_VALUE));
        if (offset >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(offset, (int) Math.min(all.size(), (long) offset + limit)));
    }

    private static Map<String, Object> wrap(String key, Object list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, list);
        return m;
    }

    // --- OAuth 2 ---

    private void token(HttpExchange x) throws IOException {
        if (!"POST".equals(x.getRequestMethod())) { StandInServer.reply(x, 405, "text/plain", ""); return; }
        Map<String, String> f = form(x);
        if (f.getOrDefault("client_id", "").isEmpty()) {
            oauthError(x, 401, "invalid_client", "Unknown client.");
            return;
        }
        String path = x.getRequestURI().getPath();
        PreviousVersionStore.User user;
        String refresh = null;
        synchronized (store) {
            if (path.endsWith("/facebook")) {
                user = store.facebookUser(f.get("facebook_token"));
                if (user == null) { oauthError(x, 401, "invalid_grant", "Facebook sign-in failed."); return; }
            } else if ("password".equals(f.get("grant_type"))) {
                user = store.authenticate(f.get("username"), f.get("password"));
                if (user == null) {
                    oauthError(x, 401, "invalid_grant", "The username or password you entered is incorrect.");
                    return;
                }
            } else if ("refresh_token".equals(f.get("grant_type"))) {
                refresh = f.get("refresh_token");
                user = store.userForRefreshToken(refresh);
                if (user == null) { oauthError(x, 400, "invalid_grant", "The refresh token is not valid."); return; }
            } else {
                oauthError(x, 400, "unsupported_grant_type", "Unsupported grant type.");
                return;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("access_token", store.issueAccessToken(user));
            reply.put("refresh_token", refresh != null ? refresh : store.issueRefreshToken(user));
            reply.put("token_type", "bearer");
            reply.put("expires_in", 3600);
            reply.put("baseUri", base);
            reply.put("username", user.username);
            json(x, 200, reply);
        }
    }

    // --- registration ---

    private void register(HttpExchange x) throws IOException {
        if (!"POST".equals(x.getRequestMethod())) { StandInServer.reply(x, 405, "text/plain", ""); return; }
        Map<String, String> f = form(x);
        String email = f.getOrDefault("email", "").trim();
        String password = f.getOrDefault("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) { error(x, 400, "Please enter a valid email address.", 1001); return; }
        if (password.isEmpty()) { error(x, 400, "Please enter a password.", 1002); return; }
        synchronized (store) {
            if (store.userByEmail(email) != null) {
                error(x, 409, "An account with this email address already exists.", 1003);
                return;
            }
            PreviousVersionStore.User u = store.createUser(email, password, f.get("gender"), f.get("zipCode"),
                    f.get("country"), intParam(f, "birthYear", 0), intParam(f, "birthMonth", 1), intParam(f, "birthDay", 1));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", u.id);
            reply.put("silo", 1);
            reply.put("username", u.username);
            json(x, 200, reply);
        }
    }

    // --- /v2: the signed-in user's resources ---

    private void authenticated(HttpExchange x) throws IOException {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        PreviousVersionStore.User caller;
        synchronized (store) {
            caller = auth != null && auth.startsWith("Bearer ") ? store.userForAccessToken(auth.substring(7)) : null;
        }
        if (caller == null) {
            oauthError(x, 401, "invalid_token", "The access token is not valid.");
            return;
        }
        String[] p = x.getRequestURI().getPath().substring("/v2/".length()).split("/");
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        String method = x.getRequestMethod();
        if (p.length < 2 || !"users".equals(p[0])) { StandInServer.reply(x, 404, "text/plain", ""); return; }
        synchronized (store) {
            PreviousVersionStore.User owner = store.userByName(p[1]);
            if (owner == null) { error(x, 404, "No such user.", null); return; }
            if (p.length == 2) {
                if (owner != caller) { error(x, 403, "Not allowed.", null); return; }
                json(x, 200, store.userJson(owner, q.getOrDefault("a", "")));
                return;
            }
            boolean own = owner == caller;
            switch (p[2]) {
                case "albums":
                    AlbumRoutes.handle(this, x, store, owner, own, p, q, method);
                    return;
                case "media":
                    MediaRoutes.handle(this, x, store, owner, own, p, q, method);
                    return;
                case "chunkUpload":
                    if (!own) { error(x, 403, "Not allowed.", null); return; }
                    MediaRoutes.chunkUpload(x, store, owner);
                    return;
                default:
                    StandInServer.reply(x, 404, "text/plain", "");
            }
        }
    }

    // --- public search, categories, ad settings, files ---

    private void search(HttpExchange x) throws IOException {
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        String[] p = x.getRequestURI().getPath().split("/");
        synchronized (store) {
            if (p.length >= 4) {
                PreviousVersionStore.Media m = store.media(p[3]);
                if (m == null || !m.owner.equals(p[2]) || !store.isPublic(m)) { error(x, 404, "Media not found.", null); return; }
                json(x, 200, store.mediaJson(m));
                return;
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (PreviousVersionStore.Media m : store.searchPublic(q.getOrDefault("q", ""))) found.add(store.mediaJson(m));
            List<Map<String, Object>> result = page(found, q);
            // with paging parameters the reply is a bare array, without them the wrapped list
            if (q.containsKey("q") || q.containsKey("offset") || q.containsKey("limit")) json(x, 200, result);
            else json(x, 200, wrap("media", result));
        }
    }

    private void categories(HttpExchange x) throws IOException {
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        synchronized (store) {
            json(x, 200, wrap("categories", page(store.categoriesJson(), q)));
        }
    }

    private void adSettings(HttpExchange x) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (store) {
            m.put("refreshTime", store.adRefreshSeconds);
        }
        json(x, 200, m);
    }

    /** The feedback form's message, as the Appboy stand-in posts it ({"userId","replyToEmail","message","isBug"}). */
    @SuppressWarnings("unchecked")
    private void feedback(HttpExchange x) throws IOException {
        if (!"POST".equals(x.getRequestMethod())) { StandInServer.reply(x, 405, "text/plain", ""); return; }
        Map<String, Object> body;
        try {
            body = JSON.readValue(StandInServer.body(x), Map.class);
        } catch (IOException e) {
            error(x, 400, "The feedback is not JSON.", null);
            return;
        }
        Object message = body.get("message");
        if (!(message instanceof String) || ((String) message).trim().isEmpty()) { error(x, 400, "The feedback has no message.", null); return; }
        synchronized (store) {
            store.addFeedback((String) body.get("userId"), (String) body.get("replyToEmail"), (String) message,
                    Boolean.TRUE.equals(body.get("isBug")));
        }
        json(x, 201, body);
    }

    private void files(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/files/".length());
        boolean thumb = name.startsWith("th_");
        if (thumb) name = name.substring(3);
        if (name.endsWith("~original")) name = name.substring(0, name.length() - "~original".length());
        if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
        byte[] data;
        String type;
        synchronized (store) {
            if (name.startsWith("cat_")) {
                data = store.categoryImage(name.substring(4));
                type = "image/png";
            } else {
                PreviousVersionStore.Media m = store.media(name);
                data = m == null ? null : m.data;
                type = m == null ? null : m.contentType;
            }
        }
        if (data == null) { StandInServer.reply(x, 404, "text/plain", ""); return; }
        StandInServer.reply(x, 200, type, data);
    }

    String base() {
        return base;
    }
}
