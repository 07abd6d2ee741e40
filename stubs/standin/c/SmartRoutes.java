package standin.c;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import standin.StandInServer;

/**
 * Part C's endpoints in the stand-in server, with their state in memory: cloud
 * users with their tokens (sign-up POST /v2/users, POST /v2/oauth/token with a password or refresh
 * token grant, the account GET /v2.1/users/{id or name}/?a=account), albums
 * and media (/v2/users/{id or name}/albums[/{album}/media], /v2/users/{user}/media[/{id}]), the
 * uploaded files (/files/...), the Facebook site connection (/v2/callbacks/facebook and
 * /v2/users/{user}/siteConnection/Facebook/albums[/{album}/media]; a Facebook account's albums
 * are put in with POST /facebook/albums?code=), the print images (POST /v2/print/images; GET
 * /v2/print/images/{id}, for the print service, redirects to the photo), the share
 * links (/imageshare.php) and the ad settings (/advsettingsapi.php?id=, changed with POST).
 */
public final class SmartRoutes {
    static final class User {
        String id, name, pbid, email, accessToken, refreshToken, fbCode = "";
        Object password;
        final List<Album> albums = new ArrayList<>();
    }

    static final class Album {
        String id, title, privacy = "public", description = "";
        final List<Media> media = new ArrayList<>();
    }

    static final class Media {
        String id, name, albumId, description = "";
        byte[] data;
    }

    private final StandInServer server;
    private final String base;
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Media> files = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> facebook = new LinkedHashMap<>();
    private final Map<String, String> printImages = new LinkedHashMap<>();
    private final Map<String, String> shares = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> adSettings = new LinkedHashMap<>();

    public SmartRoutes(StandInServer server, String base) {
        this.server = server;
        this.base = base;
        server.route("/v2/", this::v2);
        server.route("/v2.1/users/", this::account);
        server.route("/files/", this::file);
        server.route("/facebook/albums", this::facebookAlbums);
        server.route("/imageshare.php", this::share);
        server.route("/advsettingsapi.php", this::ads);
    }

    private String next() {
        return String.valueOf(ids.incrementAndGet());
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null) return m;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                m.put(kv, "");
            }
        }
        return m;
    }

    private static void json(HttpExchange x, int status, String body) throws IOException {
        StandInServer.reply(x, status, "application/json", body);
    }

    private static void error(HttpExchange x, int status, String message) throws IOException {
        json(x, status, "{\"message\":" + Json.quote(message) + "}");
    }

    private synchronized User byIdOrName(String key) {
        for (User u : users.values()) if (u.id.equals(key) || u.name.equals(key)) return u;
        return null;
    }

    private synchronized User authorized(HttpExchange x) {
        String h = x.getRequestHeaders().getFirst("authorization");
        if (h == null || !h.toLowerCase().startsWith("bearer ")) return null;
        String token = h.substring(7).trim();
        for (User u : users.values()) if (token.equals(u.accessToken)) return u;
        return null;
    }

    private void v2(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String method = x.getRequestMethod();
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        String[] p = path.substring(1).split("/");
        try {
            if (path.equals("/v2/users") && method.equals("POST")) { signUp(x); return; }
            if (path.equals("/v2/oauth/token") && method.equals("POST")) { token(x); return; }
            if (p.length == 4 && path.startsWith("/v2/print/images/") && method.equals("GET")) {
                String url;
                synchronized (this) { url = printImages.get(p[3]); }
                if (url == null) { error(x, 404, "no such print image"); return; }
                x.getResponseHeaders().set("Location", url);
                StandInServer.reply(x, 302, "text/plain", "");
                return;
            }
            User me = authorized(x);
            // the Facebook callback names its account by userId (the pbid) and may come without a bearer
            if (me == null && path.equals("/v2/callbacks/facebook")) {
                synchronized (this) { for (User u : users.values()) if (u.pbid.equals(q.get("userId"))) me = u; }
            }
            if (me == null) { error(x, 401, "invalid or expired access token"); return; }
            if (path.equals("/v2/callbacks/facebook")) { connectFacebook(x, me, q); return; }
            if (path.equals("/v2/print/images") && method.equals("POST")) {
                String id = "print" + next();
                synchronized (this) { printImages.put(id, Json.parse(new String(StandInServer.body(x), StandardCharsets.UTF_8)).get("url").toString()); }
                json(x, 201, "{\"id\":\"" + id + "\"}");
                return;
            }
            if (p.length >= 3 && p[1].equals("users")) {
                User u = byIdOrName(p[2]);
                if (u == null) { error(x, 404, "no such user"); return; }
                if (u != me) { error(x, 403, "not your account"); return; }
                if (p.length == 4 && p[3].equals("albums")) {
                    if (method.equals("POST")) createAlbum(x, u); else listAlbums(x, u);
                    return;
                }
                if (p.length == 6 && p[3].equals("albums") && p[5].equals("media")) { albumMedia(x, u, p[4], q); return; }
                if (p.length == 4 && p[3].equals("media") && method.equals("POST")) { upload(x, u); return; }
                if (p.length == 5 && p[3].equals("media")) { mediaLinks(x, u, p[4]); return; }
                if (p.length >= 6 && p[3].equals("siteConnection") && p[4].equals("Facebook") && p[5].equals("albums")) {
                    facebookOf(x, u, p.length == 8 ? p[6] : null);
                    return;
                }
            }
            error(x, 404, "no route " + path);
        } catch (RuntimeException e) {
            error(x, 400, String.valueOf(e.getMessage()));
        }
    }

    private void signUp(HttpExchange x) throws IOException {
        Map<String, Object> in = Json.parse(new String(StandInServer.body(x), StandardCharsets.UTF_8));
        User u = new User();
        synchronized (this) {
            String name = String.valueOf(in.get("username"));
            if (byIdOrName(name) != null) { error(x, 409, "user name taken"); return; }
            u.id = next();
            u.name = name;
            u.pbid = "pb" + u.id;
            u.email = String.valueOf(in.getOrDefault("email", ""));
            u.password = in.get("password");
            u.accessToken = UUID.randomUUID().toString();
            u.refreshToken = UUID.randomUUID().toString();
            Album root = new Album();
            root.id = next();
            root.title = "";
            u.albums.add(root);
            users.put(u.id, u);
        }
        json(x, 201, "{\"id\":\"" + u.id + "\",\"username\":" + Json.quote(u.name) + ",\"pbid\":\"" + u.pbid
                + "\",\"access_token\":\"" + u.accessToken + "\",\"refresh_token\":\"" + u.refreshToken + "\"}");
    }

    private void token(HttpExchange x) throws IOException {
        Map<String, String> form = query(new String(StandInServer.body(x), StandardCharsets.UTF_8));
        boolean password = "password".equals(form.get("grant_type"));
        if (!password && !"refresh_token".equals(form.get("grant_type"))) { error(x, 400, "unsupported grant_type"); return; }
        synchronized (this) {
            for (User u : users.values()) {
                if (password ? u.name.equals(form.get("username")) && u.password != null && u.password.equals(form.get("password"))
                        : u.refreshToken.equals(form.get("refresh_token"))) {
                    u.accessToken = UUID.randomUUID().toString();
                    json(x, 200, "{\"access_token\":\"" + u.accessToken + "\",\"refresh_token\":\"" + u.refreshToken + "\"}");
                    return;
                }
            }
        }
        error(x, 401, password ? "invalid username or password" : "invalid refresh token");
    }

    /** The account of the signed-in user (a free account, type "0"). */
    private void account(HttpExchange x) throws IOException {
        User me = authorized(x);
        String[] p = x.getRequestURI().getPath().split("/");
        User u = p.length >= 4 ? byIdOrName(p[3]) : null;
        if (me == null || u != me) { error(x, 401, "invalid or expired access token"); return; }
        json(x, 200, "{\"id\":\"" + u.id + "\",\"username\":" + Json.quote(u.name) + ",\"pbid\":\"" + u.pbid
                + "\",\"email\":" + Json.quote(u.email) + ",\"accountType\":\"0\"}");
    }

    private synchronized Album album(User u, String id) {
        for (Album a : u.albums) if (a.id.equals(id)) return a;
        return null;
    }

    private void createAlbum(HttpExchange x, User u) throws IOException {
        Map<String, Object> in = Json.parse(new String(StandInServer.body(x), StandardCharsets.UTF_8));
        String title = String.valueOf(in.get("title"));
        synchronized (this) {
            for (Album a : u.albums) {
                if (a.title.equals(title)) {
                    json(x, 409, "{\"message\":\"album exists\",\"metaData\":{\"id\":\"" + a.id + "\"}}");
                    return;
                }
            }
            Album a = new Album();
            a.id = next();
            a.title = title;
            a.description = String.valueOf(in.getOrDefault("description", ""));
            a.privacy = String.valueOf(in.getOrDefault("privacy", "public"));
            u.albums.add(a);
            json(x, 201, "{\"id\":\"" + a.id + "\",\"title\":" + Json.quote(a.title) + "}");
        }
    }

    private String fileUrl(Media m) {
        return base + "/files/" + m.id + "/" + m.name;
    }

    private String mediaJson(Media m) {
        return "{\"id\":\"" + m.id + "\",\"title\":" + Json.quote(m.name) + ",\"fileUrl\":" + Json.quote(fileUrl(m))
                + ",\"thumbnailUrl\":" + Json.quote(fileUrl(m) + "?size=thumb") + "}";
    }

    private synchronized void listAlbums(HttpExchange x, User u) throws IOException {
        StringBuilder b = new StringBuilder("{\"albums\":[");
        for (int i = 0; i < u.albums.size(); i++) {
            Album a = u.albums.get(i);
            if (i > 0) b.append(',');
            b.append("{\"id\":\"").append(a.id).append("\",\"title\":").append(Json.quote(a.title))
                    .append(",\"privacy\":").append(Json.quote(a.privacy))
                    .append(",\"stats\":{\"imageCount\":").append(a.media.size()).append('}');
            if (!a.media.isEmpty()) b.append(",\"thumbnailUrl\":").append(Json.quote(fileUrl(a.media.get(0)) + "?size=thumb"));
            b.append('}');
        }
        json(x, 200, b.append("]}").toString());
    }

    private synchronized void albumMedia(HttpExchange x, User u, String albumId, Map<String, String> q) throws IOException {
        Album a = album(u, albumId);
        if (a == null) { error(x, 404, "no such album"); return; }
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "18"));
        StringBuilder b = new StringBuilder("{\"media\":[");
        for (int i = offset, n = 0; i < a.media.size() && n < limit; i++, n++) {
            if (n > 0) b.append(',');
            b.append(mediaJson(a.media.get(i)));
        }
        json(x, 200, b.append("],\"total\":").append(a.media.size()).append('}').toString());
    }

    private void upload(HttpExchange x, User u) throws IOException {
        String type = x.getRequestHeaders().getFirst("Content-Type");
        Map<String, Multipart.Part> parts = Multipart.parse(type, StandInServer.body(x));
        Multipart.Part albumPart = parts.get("album");
        Multipart.Part file = null;
        for (Multipart.Part part : parts.values()) if (part.fileName != null) file = part;
        if (file == null) { error(x, 400, "no file"); return; }
        synchronized (this) {
            Album a = albumPart == null ? u.albums.get(0) : album(u, new String(albumPart.data, StandardCharsets.UTF_8));
            if (a == null) { error(x, 404, "no such album"); return; }
            Media m = new Media();
            m.id = next();
            m.name = file.fileName;
            m.albumId = a.id;
            m.data = file.data;
            a.media.add(m);
            files.put(m.id, m);
            json(x, 201, mediaJson(m));
        }
    }

    private synchronized void mediaLinks(HttpExchange x, User u, String mediaId) throws IOException {
        Media m = files.get(mediaId);
        if (m == null || album(u, m.albumId) == null) { error(x, 404, "no such media"); return; }
        String url = fileUrl(m);
        json(x, 200, "{\"id\":\"" + m.id + "\",\"linkcodes\":{\"detailUrl\":" + Json.quote(base + "/media/" + m.id)
                + ",\"imageUrl\":" + Json.quote(url) + ",\"htmlInclude\":" + Json.quote("<a href='" + url + "'><img src='" + url + "'/></a>")
                + ",\"bbcodeInclude\":" + Json.quote("[url=" + url + "][img]" + url + "[/img][/url]") + "}}");
    }

    private void file(HttpExchange x) throws IOException {
        String[] p = x.getRequestURI().getPath().split("/");
        Media m;
        synchronized (this) { m = p.length >= 3 ? files.get(p[2]) : null; }
        if (m == null) { error(x, 404, "no such file"); return; }
        StandInServer.reply(x, 200, m.name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", m.data);
    }

    private void connectFacebook(HttpExchange x, User me, Map<String, String> q) throws IOException {
        if (!me.pbid.equals(q.get("userId"))) { error(x, 400, "userId is not this account"); return; }
        String code = q.getOrDefault("code", "");
        if (code.isEmpty()) { error(x, 400, "code missing"); return; }
        synchronized (this) { me.fbCode = code; }
        json(x, 200, "{\"status\":\"connected\"}");
    }

    private synchronized void facebookOf(HttpExchange x, User u, String albumId) throws IOException {
        if (u.fbCode.isEmpty()) { error(x, 404, "Facebook is not connected"); return; }
        List<Map<String, Object>> albums = facebook.getOrDefault(u.fbCode, new ArrayList<>());
        StringBuilder b = new StringBuilder();
        if (albumId == null) {
            b.append("{\"albums\":[");
            for (int i = 0; i < albums.size(); i++) {
                Map<String, Object> a = albums.get(i);
                List<?> photos = (List<?>) a.get("photos");
                if (i > 0) b.append(',');
                b.append("{\"id\":").append(Json.quote(String.valueOf(a.get("id")))).append(",\"name\":").append(Json.quote(String.valueOf(a.get("name"))))
                        .append(",\"privacy\":").append(Json.quote(String.valueOf(a.getOrDefault("privacy", "public"))))
                        .append(",\"mediaCount\":").append(photos.size());
                if (!photos.isEmpty()) b.append(",\"coverMediaThumbUrl\":").append(Json.quote(String.valueOf(photos.get(0))));
                b.append('}');
            }
            json(x, 200, b.append("]}").toString());
            return;
        }
        for (Map<String, Object> a : albums) {
            if (String.valueOf(a.get("id")).equals(albumId)) {
                b.append('[');
                List<?> photos = (List<?>) a.get("photos");
                for (int i = 0; i < photos.size(); i++) {
                    if (i > 0) b.append(',');
                    b.append("{\"url\":").append(Json.quote(String.valueOf(photos.get(i)))).append(",\"thumbUrl\":").append(Json.quote(String.valueOf(photos.get(i)))).append('}');
                }
                json(x, 200, b.append(']').toString());
                return;
            }
        }
        error(x, 404, "no such Facebook album");
    }

    /** The Facebook account's side: POST /facebook/albums?code=TOKEN with {"name":..,"privacy":..,"photos":[urls]}. */
    private void facebookAlbums(HttpExchange x) throws IOException {
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        Map<String, Object> in = Json.parse(new String(StandInServer.body(x), StandardCharsets.UTF_8));
        String id = "fb" + next();
        in.put("id", id);
        if (!in.containsKey("photos")) in.put("photos", new ArrayList<>());
        synchronized (this) { facebook.computeIfAbsent(q.getOrDefault("code", ""), k -> new ArrayList<>()).add(in); }
        json(x, 201, "{\"id\":\"" + id + "\"}");
    }

    private void share(HttpExchange x) throws IOException {
        String type = x.getRequestHeaders().getFirst("Content-Type");
        Map<String, Multipart.Part> parts = Multipart.parse(type, StandInServer.body(x));
        String id = next();
        Multipart.Part urls = parts.get("imageurl");
        synchronized (this) { shares.put(id, urls == null ? String.valueOf(parts.size()) : new String(urls.data, StandardCharsets.UTF_8)); }
        json(x, 200, "{\"status\":\"Success\",\"sharedurl\":" + Json.quote(base + "/share/" + id) + "}");
    }

    private void ads(HttpExchange x) throws IOException {
        String id = query(x.getRequestURI().getRawQuery()).getOrDefault("id", "");
        synchronized (this) {
            Map<String, String> s = adSettings.computeIfAbsent(id, k -> {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("turn_ad", "0");
                d.put("interstitial", "0");
                d.put("timer_interstitial", "0");
                d.put("rotating_banner", "0");
                d.put("timer_rotating_banner", "0");
                return d;
            });
            if (x.getRequestMethod().equals("POST")) {
                for (Map.Entry<String, Object> e : Json.parse(new String(StandInServer.body(x), StandardCharsets.UTF_8)).entrySet()) {
                    s.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            StringBuilder b = new StringBuilder("{\"status\":\"Success\",\"data\":{");
            int i = 0;
            for (Map.Entry<String, String> e : s.entrySet()) {
                if (i++ > 0) b.append(',');
                b.append(Json.quote(e.getKey())).append(':').append(Json.quote(e.getValue()));
            }
            json(x, 200, b.append("}}").toString());
        }
    }
}
