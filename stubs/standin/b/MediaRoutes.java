package standin.b;

import com.sun.net.httpserver.HttpExchange;
import standin.StandInServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /v2/users/{owner}/media[/{id[,id...]}] and /v2/users/{owner}/chunkUpload: recent media, one
 * media item (read, edit title and description, delete), bulk move (body {"album": id}) and bulk
 * delete, uploads in one multipart request and in chunks (the first chunk's reply is the upload
 * id, the last one's the media; the checksum is the MD5 of the whole file).
 */
final class MediaRoutes {
    private MediaRoutes() {}

    @SuppressWarnings("unchecked")
    static void handle(PreviousVersionApi api, HttpExchange x, PreviousVersionStore store, PreviousVersionStore.User owner,
            boolean own, String[] p, Map<String, String> q, String method) throws IOException {
        if (p.length == 3) {
            if ("GET".equals(method)) {
                List<Map<String, Object>> l = new ArrayList<>();
                List<PreviousVersionStore.Media> recent = store.recentMedia(owner.username);
                int offset = Math.max(0, parse(q.get("offset"), 0));
                int limit = Math.max(0, parse(q.get("limit"), Integer.MAX_VALUE));
                for (int i = offset; i < recent.size() && i - offset < limit; i++) {
                    PreviousVersionStore.Media m = recent.get(i);
                    if (own || store.isPublic(m)) l.add(store.mediaJson(m));
                }
                Map<String, Object> wrap = new LinkedHashMap<>();
                wrap.put("media", l);
                PreviousVersionApi.json(x, 200, wrap);
            } else if ("POST".equals(method) && own) {
                Multipart mp = Multipart.parse(x);
                Multipart.Part file = mp.file();
                if (file == null) { PreviousVersionApi.error(x, 400, "No file was sent.", null); return; }
                PreviousVersionStore.Media m = add(store, owner, mp, file.contentType, file.data);
                if (m == null) { PreviousVersionApi.error(x, 404, "The album was not found.", 5000); return; }
                PreviousVersionApi.json(x, 200, store.mediaJson(m));
            } else {
                PreviousVersionApi.error(x, own ? 405 : 403, "Not allowed.", null);
            }
            return;
        }
        String[] ids = p[3].split(",");
        List<PreviousVersionStore.Media> items = new ArrayList<>();
        for (String id : ids) {
            PreviousVersionStore.Media m = store.media(id);
            if (m == null || !m.owner.equals(owner.username) || (!own && !store.isPublic(m))) {
                PreviousVersionApi.error(x, 404, "Media not found.", null);
                return;
            }
            items.add(m);
        }
        switch (method) {
            case "GET":
                PreviousVersionApi.json(x, 200, store.mediaJson(items.get(0)));
                return;
            case "PUT": {
                if (!own) { PreviousVersionApi.error(x, 403, "Not allowed.", null); return; }
                Map<String, Object> body = PreviousVersionApi.JSON.readValue(StandInServer.body(x), Map.class);
                if (body.get("album") != null && !(body.get("album") instanceof Map)) {
                    long albumId = Long.parseLong(String.valueOf(body.get("album")));
                    PreviousVersionStore.Album target = store.album(albumId);
                    if (target == null || !target.owner.equals(owner.username)) { PreviousVersionApi.error(x, 404, "The album was not found.", 5000); return; }
                    for (PreviousVersionStore.Media m : items) m.albumId = albumId;
                } else {
                    for (PreviousVersionStore.Media m : items) {
                        if (body.get("title") != null) m.title = (String) body.get("title");
                        if (body.get("description") != null) m.description = (String) body.get("description");
                    }
                }
                if (ids.length == 1) PreviousVersionApi.json(x, 200, store.mediaJson(items.get(0)));
                else {
                    List<Map<String, Object>> l = new ArrayList<>();
                    for (PreviousVersionStore.Media m : items) l.add(store.mediaJson(m));
                    PreviousVersionApi.json(x, 200, l);
                }
                return;
            }
            case "DELETE":
                if (!own) { PreviousVersionApi.error(x, 403, "Not allowed.", null); return; }
                for (PreviousVersionStore.Media m : items) store.media.remove(m.id);
                StandInServer.reply(x, 204, "application/json", new byte[0]);
                return;
            default:
                StandInServer.reply(x, 405, "text/plain", "");
        }
    }

    private static PreviousVersionStore.Media add(PreviousVersionStore store, PreviousVersionStore.User owner, Multipart mp,
            String contentType, byte[] data) {
        long albumId = owner.rootAlbumId;
        String album = mp.field("album");
        if (album != null && !album.isEmpty() && !"-1".equals(album)) {
            try {
                albumId = Long.parseLong(album);
            } catch (NumberFormatException e) {
                return null;
            }
            PreviousVersionStore.Album a = store.album(albumId);
            if (a == null || !a.owner.equals(owner.username)) return null;
        }
        Long uploadDate = null;
        try {
            if (mp.field("uploadDate") != null) uploadDate = Long.parseLong(mp.field("uploadDate"));
        } catch (NumberFormatException e) {
            // keep the server's time
        }
        return store.addMedia(owner.username, albumId, mp.field("title"), mp.field("description"), contentType, data, uploadDate);
    }

    static void chunkUpload(HttpExchange x, PreviousVersionStore store, PreviousVersionStore.User owner) throws IOException {
        Multipart mp = Multipart.parse(x);
        Multipart.Part file = mp.file();
        int chunk = parse(mp.field("chunk"), -1);
        int chunkCount = parse(mp.field("chunkCount"), -1);
        int chunkSize = parse(mp.field("chunkSize"), -1);
        if (file == null || chunk < 0 || chunkCount < 1 || chunkSize != file.data.length) {
            PreviousVersionApi.error(x, 400, "Bad chunk.", null);
            return;
        }
        String uploadId = mp.field("uploadId");
        PreviousVersionStore.ChunkedUpload up;
        if (uploadId == null) {
            if (chunk != 0 && chunk != 1) { PreviousVersionApi.error(x, 400, "The first chunk must come first.", null); return; }
            uploadId = "up" + store.chunkedUploads.size() + "_" + System.nanoTime();
            up = new PreviousVersionStore.ChunkedUpload();
            up.owner = owner.username;
            store.chunkedUploads.put(uploadId, up);
        } else {
            up = store.chunkedUploads.get(uploadId);
            if (up == null || !up.owner.equals(owner.username)) { PreviousVersionApi.error(x, 404, "Unknown upload.", null); return; }
        }
        up.data.write(file.data, 0, file.data.length);
        up.received++;
        if (up.received < chunkCount) {
            StandInServer.reply(x, 200, "text/plain", uploadId.getBytes(StandardCharsets.UTF_8));
            return;
        }
        store.chunkedUploads.remove(uploadId);
        byte[] whole = up.data.toByteArray();
        String size = mp.field("size");
        if (size != null && Long.parseLong(size) != whole.length) { PreviousVersionApi.error(x, 400, "The file arrived incomplete.", null); return; }
        String checksum = mp.field("checksum");
        if (checksum != null && !checksum.equalsIgnoreCase(md5(whole))) { PreviousVersionApi.error(x, 400, "The checksum does not match.", null); return; }
        PreviousVersionStore.Media m = add(store, owner, mp, file.contentType, whole);
        if (m == null) { PreviousVersionApi.error(x, 404, "The album was not found.", 5000); return; }
        PreviousVersionApi.json(x, 200, store.mediaJson(m));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) s.append(String.format("%02x", b));
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
