package standin.b;

import com.sun.net.httpserver.HttpExchange;
import standin.StandInServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /v2/users/{owner}/albums[/{id}[/albums|/media]]: list, create, read, update (title, description,
 * privacy, password, parent: a move) and delete albums, list sub-albums and an album's media.
 * Another user's private albums are hidden.
 */
final class AlbumRoutes {
    private AlbumRoutes() {}

    @SuppressWarnings("unchecked")
    static void handle(PreviousVersionApi api, HttpExchange x, PreviousVersionStore store, PreviousVersionStore.User owner,
            boolean own, String[] p, Map<String, String> q, String method) throws IOException {
        String a = q.getOrDefault("a", "");
        if (p.length == 3) {
            if ("GET".equals(method)) {
                List<Map<String, Object>> l = new ArrayList<>();
                for (PreviousVersionStore.Album al : store.albumsOf(owner.username)) {
                    if (own || !"private".equals(al.privacy)) l.add(store.albumJson(al, a));
                }
                PreviousVersionApi.json(x, 200, wrap("albums", l));
            } else if ("POST".equals(method) && own) {
                Map<String, Object> body = PreviousVersionApi.JSON.readValue(StandInServer.body(x), Map.class);
                String title = (String) body.get("title");
                if (title == null || title.trim().isEmpty()) { PreviousVersionApi.error(x, 400, "An album needs a name.", null); return; }
                Long parent = body.get("parent") == null ? null : ((Number) body.get("parent")).longValue();
                if (parent != null && store.album(parent) == null) { PreviousVersionApi.error(x, 404, "Album not found.", 5000); return; }
                if (nameTaken(store, owner.username, parent == null ? owner.rootAlbumId : parent, title, -1)) {
                    PreviousVersionApi.error(x, 409, "An album with this name already exists here.", null);
                    return;
                }
                PreviousVersionStore.Album al = store.createAlbum(owner.username, title.trim(), (String) body.get("description"),
                        (String) body.get("privacy"), (String) body.get("password"), parent);
                PreviousVersionApi.json(x, 200, store.albumJson(al, a));
            } else {
                PreviousVersionApi.error(x, own ? 405 : 403, "Not allowed.", null);
            }
            return;
        }
        PreviousVersionStore.Album al;
        try {
            al = store.album(Long.parseLong(p[3]));
        } catch (NumberFormatException e) {
            al = null;
        }
        if (al == null || !al.owner.equals(owner.username) || (!own && "private".equals(al.privacy))) {
            PreviousVersionApi.error(x, 404, "Album not found.", 5000);
            return;
        }
        if (p.length == 5 && "albums".equals(p[4])) {
            List<Map<String, Object>> l = new ArrayList<>();
            for (PreviousVersionStore.Album sub : store.subAlbums(al)) if (own || !"private".equals(sub.privacy)) l.add(store.albumJson(sub, a));
            PreviousVersionApi.json(x, 200, wrap("albums", l));
            return;
        }
        if (p.length == 5 && "media".equals(p[4])) {
            List<Map<String, Object>> l = new ArrayList<>();
            List<PreviousVersionStore.Media> in = new ArrayList<>();
            for (PreviousVersionStore.Media m : store.media.values()) if (m.albumId == al.id) in.add(m);
            if ("creationDate".equals(q.get("sort"))) in.sort((m1, m2) -> Long.compare(m2.created, m1.created));
            int offset = Math.max(0, parse(q.get("offset"), 0));
            int limit = Math.max(0, parse(q.get("limit"), Integer.MAX_VALUE));
            for (int i = offset; i < in.size() && i - offset < limit; i++) l.add(store.mediaJson(in.get(i)));
            PreviousVersionApi.json(x, 200, wrap("media", l));
            return;
        }
        switch (method) {
            case "GET":
                PreviousVersionApi.json(x, 200, store.albumJson(al, a));
                return;
            case "PUT": {
                if (!own) { PreviousVersionApi.error(x, 403, "Not allowed.", null); return; }
                Map<String, Object> body = PreviousVersionApi.JSON.readValue(StandInServer.body(x), Map.class);
                if (body.containsKey("parent") && body.get("parent") != null) {
                    long parent = ((Number) body.get("parent")).longValue();
                    PreviousVersionStore.Album target = store.album(parent);
                    if (target == null || parent == al.id || isBelow(store, target, al)) {
                        PreviousVersionApi.error(x, 400, "The album can't be moved there.", null);
                        return;
                    }
                    al.parent = parent;
                }
                if (body.get("title") != null) {
                    String title = ((String) body.get("title")).trim();
                    if (title.isEmpty()) { PreviousVersionApi.error(x, 400, "An album needs a name.", null); return; }
                    if (!title.equals(al.title) && nameTaken(store, owner.username, al.parent == null ? -1 : al.parent, title, al.id)) {
                        PreviousVersionApi.error(x, 409, "An album with this name already exists here.", null);
                        return;
                    }
                    al.title = title;
                }
                if (body.get("description") != null) al.description = (String) body.get("description");
                if (body.get("privacy") != null) al.privacy = (String) body.get("privacy");
                if (body.containsKey("password")) al.password = (String) body.get("password");
                PreviousVersionApi.json(x, 200, store.albumJson(al, a));
                return;
            }
            case "DELETE":
                if (!own || al.parent == null) { PreviousVersionApi.error(x, 403, "Not allowed.", null); return; }
                store.deleteAlbum(al);
                StandInServer.reply(x, 204, "application/json", new byte[0]);
                return;
            default:
                StandInServer.reply(x, 405, "text/plain", "");
        }
    }

    private static boolean nameTaken(PreviousVersionStore store, String owner, long parent, String title, long except) {
        for (PreviousVersionStore.Album other : store.albumsOf(owner)) {
            if (other.id != except && other.parent != null && other.parent == parent && other.title.equalsIgnoreCase(title)) return true;
        }
        return false;
    }

    /** Whether the album lies inside the other (a move there would make a loop). */
    private static boolean isBelow(PreviousVersionStore store, PreviousVersionStore.Album album, PreviousVersionStore.Album other) {
        for (PreviousVersionStore.Album a = album; a != null && a.parent != null; a = store.album(a.parent)) {
            if (a.parent == other.id) return true;
        }
        return false;
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
