package standin.a;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.StandInServer;

/**
 * Stand-in for the oldest version's API (part A): OAuth 1.0a signed requests
 * (HMAC-SHA1, checked against the registered consumer and the users' tokens), replies in the
 * {"status":"OK","content":...} envelope, errors as {"code","message"}. State in memory: users,
 * their tokens, albums (with their privacy and password), media with their bytes, the sites each
 * user has linked for sharing and what was shared there, the processing of uploaded videos,
 * categories and messages of the day.
 */
public final class OldApi {
    /** The consumer the app is built with. */
    static final String CONSUMER_KEY = "YOUR_API_KEY";
    static final String CONSUMER_SECRET = "YOUR_API_PRIVATE_KEY";

    private final String base;
    private final Map<String, UserRec> users = new LinkedHashMap<>();
    private final Map<String, UserRec> byToken = new LinkedHashMap<>();
    private final Map<String, MediaRec> mediaByUrl = new LinkedHashMap<>();
    /** Site sign-ins handed out (GET /user/{name}/sitelogin), by their token: the user and the page asked for. */
    private final Map<String, String[]> siteLogins = new LinkedHashMap<>();
    /** The sites a user can link for sharing. */
    static final List<String> SHARE_SITES = java.util.Arrays.asList("facebook", "twitter");
    private final List<JSONObject> motd = new ArrayList<>();
    private final JSONArray categories = new JSONArray();
    private int nextMotd = 1;
    /** The version the version document announces (utils/VersionInfo: code, name, update URI). */
    private final int latestVersionCode = 2;
    private final String latestVersionName = "1.5.4";
    private final String updateUri = "market://details?id=com.bellazo.android";

    static final class UserRec {
        String name, passwordMd5, email, gender, country, birthdate, token, secret;
        final Map<String, AlbumRec> albums = new TreeMap<>();
        /** Linked sharing sites: site, the account there. */
        final Map<String, String> shares = new TreeMap<>();
        /** What was shared: site, message, media or album. */
        final List<String[]> posts = new ArrayList<>();
        /** Uploaded videos by their upload progress id: the processing stage. */
        final Map<String, String> uploadProgress = new LinkedHashMap<>();
    }

    static final class AlbumRec {
        String path, privacy = "public", password;
        final List<MediaRec> media = new ArrayList<>();
    }

    static final class MediaRec {
        String owner, album, name, title = "", description = "", type = "image", url, thumb;
        long uploaded = System.currentTimeMillis() / 1000;
        byte[] bytes;
    }

    public OldApi(StandInServer server, String base) throws JSONException {
        this.base = base;
        addMessage("Welcome to Bellazo! Your photos, everywhere.");
        categories.put(new JSONObject().put("name", "Animals").put("term", "cat").put("type", "media")
                .put("categories", new JSONArray().put(new JSONObject().put("name", "Cats").put("term", "cat"))
                        .put(new JSONObject().put("name", "Dogs").put("term", "dog"))));
        categories.put(new JSONObject().put("name", "Beaches").put("term", "beach").put("type", "media"));
        server.route("/login/direct/", x -> handle(x, this::login));
        server.route("/user/", x -> handle(x, this::user));
        server.route("/mobilemessage", x -> handle(x, this::messages));
        server.route("/application/", x -> handle(x, this::config));
        server.route("/album/", x -> handle(x, this::album));
        server.route("/media/", x -> handle(x, this::media));
        server.route("/search/", x -> handle(x, this::search));
        server.route("/featured", x -> handle(x, this::featured));
        server.route("/files/", this::file);
        server.route("/sitelogin/", this::siteLogin);
        server.route("/android/version", this::version);
    }

    private void version(HttpExchange x) throws IOException {
        String body = latestVersionCode + "\n" + latestVersionName + "\n" + updateUri + "\n";
        StandInServer.reply(x, 200, "text/plain", body);
    }

    /** Adds a message of the day (no end date). */
    public synchronized void addMessage(String text) throws JSONException {
        motd.add(new JSONObject().put("motd_id", nextMotd++).put("start_date", System.currentTimeMillis() / 1000 - 60)
                .put("end_date", 0).put("message_text", text));
    }

    interface Route {
        Object serve(Request r) throws ApiError, JSONException;
    }

    static final class ApiError extends Exception {
        final int http, code;

        ApiError(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    final class Request {
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> params = new TreeMap<>();
        final Map<String, String> oauth = new TreeMap<>();
        UserRec user;

        Request(HttpExchange x) throws IOException, ApiError {
            method = x.getRequestMethod();
            URI uri = x.getRequestURI();
            for (String seg : uri.getRawPath().split("/")) if (!seg.isEmpty()) path.add(decode(seg));
            parseForm(uri.getRawQuery(), params);
            String type = x.getRequestHeaders().getFirst("Content-Type");
            byte[] body = StandInServer.body(x);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            }
            String auth = x.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("OAuth ")) throw new ApiError(401, 7, "Request is not signed");
            for (String part : auth.substring(6).split(",")) {
                int eq = part.indexOf('=');
                if (eq < 0) continue;
                String v = part.substring(eq + 1).trim();
                if (v.startsWith("\"")) v = v.substring(1, v.length() - 1);
                oauth.put(part.substring(0, eq).trim(), decode(v));
            }
            if (!CONSUMER_KEY.equals(oauth.get("oauth_consumer_key"))) throw new ApiError(401, 7, "Unknown consumer");
            String tokenSecret = "";
            String token = oauth.get("oauth_token");
            if (token != null && !token.isEmpty()) {
                synchronized (OldApi.this) {
                    user = byToken.get(token);
                }
                if (user == null) throw new ApiError(401, 7, "Invalid token");
                tokenSecret = user.secret;
            }
            TreeMap<String, String> all = new TreeMap<>();
            for (Map.Entry<String, String> e : params.entrySet()) all.put(enc(e.getKey()), enc(e.getValue()));
            for (Map.Entry<String, String> e : oauth.entrySet())
                if (!e.getKey().equals("oauth_signature") && !e.getKey().equals("realm")) all.put(enc(e.getKey()), enc(e.getValue()));
            StringBuilder norm = new StringBuilder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                if (norm.length() > 0) norm.append('&');
                norm.append(e.getKey()).append('=').append(e.getValue());
            }
            String baseString = method.toUpperCase() + "&" + enc(base + uri.getRawPath()) + "&" + enc(norm.toString());
            if (!hmac(CONSUMER_SECRET, tokenSecret, baseString).equals(oauth.get("oauth_signature"))) {
                throw new ApiError(401, 7, "Invalid signature");
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                int n = head.indexOf("name=\"");
                if (n < 0) continue;
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                if (head.contains("filename=")) files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                else params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        final Map<String, byte[]> files = new TreeMap<>();

        String param(String name) throws ApiError {
            String v = params.get(name);
            if (v == null) throw new ApiError(400, 100, "Missing parameter: " + name);
            return v;
        }

        UserRec requireUser() throws ApiError {
            if (user == null) throw new ApiError(401, 7, "Authentication required");
            return user;
        }
    }

    private void handle(HttpExchange x, Route route) throws IOException {
        try {
            Object content;
            synchronized (this) {
                content = route.serve(new Request(x));
            }
            StandInServer.reply(x, 200, "application/json",
                    new JSONObject().put("status", "OK").put("content", content == null ? JSONObject.NULL : content).toString());
        } catch (ApiError e) {
            StandInServer.reply(x, e.http, "application/json", error(e.code, e.getMessage()));
        } catch (RuntimeException | JSONException e) {
            StandInServer.reply(x, 500, "application/json", error(0, String.valueOf(e)));
        }
    }

    private static String error(int code, String message) {
        return "{\"status\":\"Exception\",\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
    }

    // --- routes

    private Object login(Request r) throws ApiError, JSONException {
        UserRec u = users.get(r.path.get(2).toLowerCase());
        String pw = r.param("password");
        if (u == null || !("true".equals(r.params.get("hashed")) ? pw.equalsIgnoreCase(u.passwordMd5) : md5(pw).equals(u.passwordMd5))) {
            throw new ApiError(401, 9, "Username or password is incorrect");
        }
        if (u.token != null) byToken.remove(u.token);
        u.token = UUID.randomUUID().toString();
        u.secret = UUID.randomUUID().toString();
        byToken.put(u.token, u);
        return new JSONObject().put("oauth_token", u.token).put("oauth_token_secret", u.secret).put("subdomain", base).put("username", u.name);
    }

    private Object user(Request r) throws ApiError, JSONException {
        String name = r.path.get(1);
        if (r.path.size() == 2 && r.method.equals("POST")) return register(r, name);
        UserRec u = users.get(name.toLowerCase());
        if (u == null) throw new ApiError(404, 8, "No such user: " + name);
        if (r.path.size() == 3 && r.path.get(2).equals("demo")) {
            return new JSONObject().put("username", u.name).put("birthdate", u.birthdate).put("gender", u.gender)
                    .put("country", u.country).put("postalcode", JSONObject.NULL).put("age", JSONObject.NULL);
        }
        if (r.path.size() == 2) return userJson(u);
        if (r.requireUser() != u) throw new ApiError(403, 7, "Not your account");
        String sub = r.path.get(2);
        if (sub.equals("share") && r.path.size() == 3 && r.method.equals("GET")) {
            JSONArray out = new JSONArray();
            for (String site : SHARE_SITES) {
                String account = u.shares.get(site);
                out.put(new JSONObject().put("name", site).put("account", account == null ? JSONObject.NULL : account)
                        .put("connected", account != null));
            }
            return out;
        }
        if (sub.equals("share") && r.path.size() == 4 && r.method.equals("DELETE")) {
            if (u.shares.remove(r.path.get(3)) == null) throw new ApiError(404, 11, "Not linked: " + r.path.get(3));
            return null;
        }
        if (sub.equals("sitelogin") && r.method.equals("GET")) {
            String token = UUID.randomUUID().toString();
            siteLogins.put(token, new String[]{u.name, r.param("redirect")});
            return new JSONObject().put("url", base + "/sitelogin/" + token);
        }
        if (sub.equals("uploadprogress") && r.path.size() == 4) {
            String stage = u.uploadProgress.get(r.path.get(3));
            if (stage == null) throw new ApiError(404, 12, "No such upload");
            return new JSONObject().put("stage", stage);
        }
        throw new ApiError(404, 0, "Not found");
    }

    /**
     * A site sign-in, as the web view opens it (no OAuth: the token is the sign-in). The page asked
     * for is a site's connect page ({@code .../connectcb/{site}_start?callback=...}): the stand-in
     * for the site's own authorization links the site to the account (the account there is named
     * after the user), then sends the browser to the callback. The token is used once.
     */
    private void siteLogin(HttpExchange x) throws IOException {
        String token = x.getRequestURI().getPath().substring("/sitelogin/".length());
        String location;
        synchronized (this) {
            String[] login = siteLogins.remove(token);
            if (login == null) {
                StandInServer.reply(x, 404, "text/plain", "unknown or used sign-in");
                return;
            }
            URI page = URI.create(login[1]);
            String last = page.getPath().substring(page.getPath().lastIndexOf('/') + 1);
            String site = last.endsWith("_start") ? last.substring(0, last.length() - 6) : last;
            if (!SHARE_SITES.contains(site)) {
                StandInServer.reply(x, 404, "text/plain", "no such site: " + site);
                return;
            }
            Map<String, String> query = new TreeMap<>();
            parseForm(page.getRawQuery(), query);
            location = query.get("callback");
            if (location == null) {
                StandInServer.reply(x, 400, "text/plain", "no callback");
                return;
            }
            users.get(login[0].toLowerCase()).shares.put(site, login[0] + "@" + site);
            location += (location.contains("?") ? "&" : "?") + "service=" + enc(site);
        }
        x.getResponseHeaders().set("Location", location);
        StandInServer.reply(x, 302, "text/html", "<a href=\"" + location + "\">Continue</a>");
    }

    /** Shares to each named site: "sent" where the user has linked it, "not sent" elsewhere. */
    private JSONObject share(UserRec u, Request r, String what) throws ApiError, JSONException {
        JSONObject out = new JSONObject();
        String message = r.params.getOrDefault("message", "");
        for (String site : r.param("services").split(",")) {
            if (site.isEmpty()) continue;
            boolean linked = u.shares.containsKey(site);
            if (linked) u.posts.add(new String[]{site, message, what});
            out.put(site, linked ? "sent" : "not sent");
        }
        return out;
    }

    private Object register(Request r, String name) throws ApiError, JSONException {
        if (!name.matches("[a-zA-Z0-9_][-a-zA-Z0-9_]{2,49}")) throw new ApiError(400, 201, "Invalid username");
        if (users.containsKey(name.toLowerCase())) throw new ApiError(409, 202, "Username is already taken");
        String email = r.param("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, 203, "Email is invalid");
        if (!"true".equals(r.params.get("tosaccepted"))) throw new ApiError(400, 204, "Terms of service not accepted");
        UserRec u = new UserRec();
        u.name = name;
        u.passwordMd5 = md5(r.param("password"));
        u.email = email;
        u.gender = r.param("gender");
        u.country = r.param("country");
        u.birthdate = String.format("%04d-%02d-%02d", Integer.parseInt(r.param("birthyear")),
                Integer.parseInt(r.param("birthmonth")), Integer.parseInt(r.param("birthday")));
        AlbumRec root = new AlbumRec();
        root.path = "/";
        u.albums.put("/", root);
        users.put(name.toLowerCase(), u);
        return userJson(u);
    }

    private JSONObject userJson(UserRec u) throws JSONException {
        int pictures = 0;
        for (AlbumRec a : u.albums.values()) pictures += a.media.size();
        return new JSONObject().put("username", u.name).put("album_url", base + "/albums/" + u.name).put("premium", 0)
                .put("public", 1).put("megabytes_allowed", 1024).put("megabytes_used", 0)
                .put("preferred_picture_size", 640).put("total_pictures", pictures);
    }

    private Object messages(Request r) throws JSONException {
        int after = Integer.parseInt(r.params.getOrDefault("motd_id", "0"));
        int limit = Integer.parseInt(r.params.getOrDefault("limit", "10"));
        JSONArray out = new JSONArray();
        for (JSONObject m : motd) if (m.getInt("motd_id") > after && out.length() < limit) out.put(m);
        return out;
    }

    private Object config(Request r) throws JSONException {
        return new JSONObject().put("video-upload", "true").put("max-bytes-per-upload-without-wifi", "10485760")
                .put("update-check-cutoff", "0").put("motd-id", String.valueOf(nextMotd - 1));
    }

    private Object featured(Request r) throws ApiError, JSONException {
        if (r.path.size() == 1) return categories;
        JSONArray found = find(categories, r.path.get(1));
        if (found == null) throw new ApiError(404, 0, "No such category");
        return found;
    }

    private static JSONArray find(JSONArray list, String name) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            JSONArray children = c.optJSONArray("categories");
            if (c.getString("name").equals(name)) return children == null ? new JSONArray().put(c) : children;
            if (children != null) {
                JSONArray inner = find(children, name);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private Object search(Request r) throws JSONException {
        String term = r.path.get(1).toLowerCase();
        String type = r.params.getOrDefault("type", "media");
        int page = Integer.parseInt(r.params.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(r.params.getOrDefault("perpage", "24"));
        List<MediaRec> hits = new ArrayList<>();
        for (UserRec u : users.values()) {
            for (AlbumRec a : u.albums.values()) {
                if (!a.privacy.equals("public")) continue;
                for (MediaRec m : a.media) {
                    boolean match = type.equals("people") ? u.name.equalsIgnoreCase(term)
                            : (m.title + " " + m.description + " " + m.name).toLowerCase().contains(term)
                              && (!type.equals("video") || m.type.equals("video"));
                    if (match) hits.add(m);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(hits.size(), page * perPage); i++) out.put(mediaJson(hits.get(i)));
        return new JSONObject().put("total", hits.size()).put("media", out);
    }

    // --- albums: /album/{owner/path}[/url|/privacy|/upload]

    private Object album(Request r) throws ApiError, JSONException {
        String id = r.path.get(1);
        int slash = id.indexOf('/');
        UserRec owner = users.get((slash < 0 ? id : id.substring(0, slash)).toLowerCase());
        String path = slash < 0 ? "/" : id.substring(slash);
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        if (owner == null) throw new ApiError(404, 8, "No such user");
        AlbumRec album = owner.albums.get(path);
        if (album == null) throw new ApiError(404, 3, "Album not found: " + path);
        String sub = r.path.size() > 2 ? r.path.get(2) : "";
        boolean mine = r.user == owner;
        if (!mine && !album.privacy.equals("public")) throw new ApiError(403, 7, "Album is private");
        switch (r.method + " " + sub) {
            case "GET ":
                return albumJson(owner, album, Integer.parseInt(r.params.getOrDefault("page", "1")),
                        Integer.parseInt(r.params.getOrDefault("perpage", "24")), "true".equals(r.params.get("recursive")));
            case "GET url":
                return new JSONObject().put("url", base + "/albums/" + owner.name + album.path);
            case "GET privacy":
                requireOwner(r, owner);
                return privacyJson(album);
            case "PUT privacy": {
                requireOwner(r, owner);
                String privacy = r.param("privacy");
                if (!privacy.equals("public") && !privacy.equals("private")) throw new ApiError(400, 13, "Invalid privacy: " + privacy);
                String password = r.params.get("password");
                if (password != null && privacy.equals("public")) throw new ApiError(400, 14, "A public album has no password");
                album.privacy = privacy;
                album.password = password == null || password.isEmpty() ? null : password;
                return privacyJson(album);
            }
            case "POST share":
                requireOwner(r, owner);
                return share(owner, r, base + "/albums/" + owner.name + album.path);
            case "POST ": {
                requireOwner(r, owner);
                String name = r.param("name");
                if (!name.matches("[^/]{1,50}")) throw new ApiError(400, 4, "Invalid album name");
                String childPath = (path.equals("/") ? "" : path) + "/" + name;
                if (owner.albums.containsKey(childPath)) throw new ApiError(409, 5, "An album of that name exists");
                AlbumRec child = new AlbumRec();
                child.path = childPath;
                owner.albums.put(childPath, child);
                return albumJson(owner, child, 1, 24, false);
            }
            case "DELETE ": {
                requireOwner(r, owner);
                if (path.equals("/")) throw new ApiError(400, 6, "The root album can't be deleted");
                for (String p : new ArrayList<>(owner.albums.keySet())) {
                    if (p.equals(path) || p.startsWith(path + "/")) {
                        for (MediaRec m : owner.albums.remove(p).media) mediaByUrl.remove(m.url);
                    }
                }
                return null;
            }
            case "POST upload": {
                requireOwner(r, owner);
                MediaRec m = new MediaRec();
                String from = r.params.get("url");
                if (from != null) {
                    MediaRec src = mediaByUrl.get(from);
                    if (src == null) throw new ApiError(404, 10, "No such media");
                    m.bytes = src.bytes;
                    m.type = src.type;
                    m.name = src.name;
                    m.title = src.title;
                    m.description = src.description;
                } else {
                    m.bytes = r.files.getOrDefault("uploadfile", new byte[0]);
                    m.type = r.params.getOrDefault("type", "image");
                    m.name = r.params.getOrDefault("filename", "upload");
                    m.title = r.params.getOrDefault("title", "");
                    m.description = r.params.getOrDefault("description", "");
                    if (m.bytes.length == 0) throw new ApiError(400, 15, "No file was sent");
                }
                String progressId = r.params.get("uploadprogressid");
                // a video's processing is done by the time the reply is read
                if (progressId != null) owner.uploadProgress.put(progressId, "complete");
                return mediaJson(addMedia(owner, album, m));
            }
            default:
                throw new ApiError(405, 0, "Not supported: " + r.method + " " + sub);
        }
    }

    private static JSONObject privacyJson(AlbumRec album) throws JSONException {
        return new JSONObject().put("privacy", album.privacy).put("password", album.password == null ? JSONObject.NULL : album.password);
    }

    private static void requireOwner(Request r, UserRec owner) throws ApiError, JSONException {
        if (r.requireUser() != owner) throw new ApiError(403, 7, "Not your album");
    }

    private MediaRec addMedia(UserRec owner, AlbumRec album, MediaRec m) throws JSONException {
        m.owner = owner.name;
        m.album = album.path;
        String unique = UUID.randomUUID().toString().substring(0, 8);
        m.url = base + "/files/" + owner.name + "/" + unique + "/" + enc(m.name);
        m.thumb = m.url + "?thumb=1";
        album.media.add(m);
        mediaByUrl.put(m.url, m);
        return m;
    }

    /** Adds a photo or video to a user's album directly (a stand-in's way to hold content). */
    public synchronized String putMedia(String username, String albumPath, String name, String title, String type, byte[] bytes) throws JSONException {
        UserRec u = users.get(username.toLowerCase());
        MediaRec m = new MediaRec();
        m.name = name;
        m.title = title;
        m.type = type;
        m.bytes = bytes;
        return addMedia(u, u.albums.get(albumPath), m).url;
    }

    private JSONObject albumJson(UserRec owner, AlbumRec album, int page, int perPage, boolean recursive) throws JSONException {
        int photos = 0, videos = 0;
        for (MediaRec m : album.media) if (m.type.equals("video")) videos++; else photos++;
        JSONArray subs = new JSONArray();
        String prefix = album.path.equals("/") ? "/" : album.path + "/";
        for (AlbumRec a : owner.albums.values()) {
            if (a != album && a.path.startsWith(prefix) && a.path.indexOf('/', prefix.length()) < 0) {
                JSONObject sub = recursive ? albumJson(owner, a, 1, 0, true) : albumJson(owner, a, 1, 0, false).put("album", new JSONArray());
                // a sub-album's path is given within its parent ("/name")
                subs.put(sub.put("path", a.path.substring(prefix.length() - 1)));
            }
        }
        JSONArray media = new JSONArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(album.media.size(), page * perPage); i++) media.put(mediaJson(album.media.get(i)));
        String name = album.path.equals("/") ? owner.name : album.path.substring(album.path.lastIndexOf('/') + 1);
        return new JSONObject().put("name", name).put("path", album.path).put("username", owner.name).put("privacy", album.privacy)
                .put("photo_count", photos).put("video_count", videos).put("subalbum_count", subs.length())
                .put("album", subs).put("media", media);
    }

    private JSONObject mediaJson(MediaRec m) throws JSONException {
        return new JSONObject().put("name", m.name).put("url", m.url).put("thumb", m.thumb).put("title", m.title)
                .put("description", m.description).put("browseurl", base + "/albums/" + m.owner + m.album + "?view=" + enc(m.name))
                .put("albumpath", m.album).put("username", m.owner).put("type", m.type).put("uploaddate", m.uploaded).put("public", true);
    }

    // --- media: /media/{url}[/title|/description|/move]

    private Object media(Request r) throws ApiError, JSONException {
        MediaRec m = mediaByUrl.get(r.path.get(1));
        if (m == null) throw new ApiError(404, 10, "No such media");
        UserRec owner = users.get(m.owner.toLowerCase());
        if (r.requireUser() != owner) throw new ApiError(403, 7, "Not your media");
        String sub = r.path.size() > 2 ? r.path.get(2) : "";
        switch (r.method + " " + sub) {
            case "PUT title":
                m.title = r.param("title");
                return mediaJson(m);
            case "PUT description":
                m.description = r.param("description");
                return mediaJson(m);
            case "DELETE ":
                owner.albums.get(m.album).media.remove(m);
                mediaByUrl.remove(m.url);
                return null;
            case "POST share":
                return share(owner, r, m.url);
            case "POST move": {
                AlbumRec to = owner.albums.get(r.param("album"));
                if (to == null) throw new ApiError(404, 3, "Album not found");
                owner.albums.get(m.album).media.remove(m);
                to.media.add(m);
                m.album = to.path;
                if (r.params.containsKey("name")) m.name = r.params.get("name");
                return mediaJson(m);
            }
            default:
                throw new ApiError(405, 0, "Not supported");
        }
    }

    private void file(HttpExchange x) throws IOException {
        String url = base + x.getRequestURI().getRawPath();
        MediaRec m;
        synchronized (this) {
            m = mediaByUrl.get(url);
        }
        if (m == null) {
            StandInServer.reply(x, 404, "text/plain", "not found");
        } else {
            StandInServer.reply(x, 200, m.type.equals("video") ? "video/mp4" : "image/png", m.bytes);
        }
    }

    // --- helpers

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** OAuth percent-encoding (RFC 3986). */
    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(String consumerSecret, String tokenSecret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((enc(consumerSecret) + "&" + enc(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
