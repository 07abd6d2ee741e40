package standin.b;

import com.sun.net.httpserver.HttpExchange;
import standin.StandInServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /v2/users/{owner}/media[/{id[,id...]}] and /v2/users/{owner}/chunkUpload: recent media, one
 * media item (read, edit title and description, delete), bulk move (body {"album": id}) and bulk
 * delete, uploads in one multipart request and in chunks (the first chunk's reply is the upload
 * id, the last one's the media; the checksum is the SHA-1 of the whole file).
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
                PreviousVersionStore.Media m = add(x, store, owner, mp, file.contentType, file.data);
                if (m != null) PreviousVersionApi.json(x, 200, store.mediaJson(m));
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

    /**
     * Stores an uploaded file in the album the fields name (the root album without one), or
     * answers the refusal and returns null: an unknown album (5000), a full album (5004), or a
     * file that would pass the account's storage (6005).
     */
    private static PreviousVersionStore.Media add(HttpExchange x, PreviousVersionStore store, PreviousVersionStore.User owner,
            Multipart mp, String contentType, byte[] data) throws IOException {
        long albumId = owner.rootAlbumId;
        String album = mp.field("album");
        if (album != null && !album.isEmpty() && !"-1".equals(album)) {
            PreviousVersionStore.Album a;
            try {
                a = store.album(Long.parseLong(album));
            } catch (NumberFormatException e) {
                a = null;
            }
            if (a == null || !a.owner.equals(owner.username)) {
                PreviousVersionApi.error(x, 404, "The album was not found.", 5000);
                return null;
            }
            albumId = a.id;
        }
        if (store.mediaCount(albumId) >= owner.maxAlbumMedia) {
            PreviousVersionApi.error(x, 400, "The album is full.", 5004);
            return null;
        }
        if (store.storageUsed(owner.username) + data.length > owner.maxStorage) {
            PreviousVersionApi.error(x, 400, "You have used all your storage.", 6005);
            return null;
        }
        Long uploadDate = null;
        try {
            if (mp.field("uploadDate") != null) uploadDate = Long.parseLong(mp.field("uploadDate"));
        } catch (NumberFormatException e) {
            // keep the server's time
        }
        return store.addMedia(owner.username, albumId, mp.field("title"), mp.field("description"), contentType, data, uploadDate);
    }

    /**
     * One chunk of an upload. The first one (no uploadId yet) opens the upload and is answered
     * with its id; each chunk is kept by its number, so a chunk sent again replaces itself; the
     * one that completes the count is checked against the size and the SHA-1 checksum the client
     * sends with the last chunk, and is answered with the media.
     */
    static void chunkUpload(HttpExchange x, PreviousVersionStore store, PreviousVersionStore.User owner) throws IOException {
        Multipart mp = Multipart.parse(x);
        Multipart.Part file = mp.file();
        int chunk = parse(mp.field("chunk"), -1);
        int chunkCount = parse(mp.field("chunkCount"), -1);
        int chunkSize = parse(mp.field("chunkSize"), -1);
        if (file == null || chunk < 0 || chunk >= chunkCount || chunkSize != file.data.length) {
            PreviousVersionApi.error(x, 400, "Bad chunk.", null);
            return;
        }
        String uploadId = mp.field("uploadId");
        PreviousVersionStore.ChunkedUpload up;
        if (uploadId == null) {
            uploadId = "up" + store.chunkedUploads.size() + "_" + System.nanoTime();
            up = new PreviousVersionStore.ChunkedUpload();
            up.owner = owner.username;
            store.chunkedUploads.put(uploadId, up);
        } else {
            up = store.chunkedUploads.get(uploadId);
            if (up == null || !up.owner.equals(owner.username)) { PreviousVersionApi.error(x, 404, "Unknown upload.", null); return; }
        }
        up.chunks.put(chunk, file.data);
        if (up.chunks.size() < chunkCount) {
            StandInServer.reply(x, 200, "text/plain", uploadId.getBytes(StandardCharsets.UTF_8));
            return;
        }
        store.chunkedUploads.remove(uploadId);
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        for (byte[] part : up.chunks.values()) all.write(part, 0, part.length);
        byte[] whole = all.toByteArray();
        String size = mp.field("size");
        if (size != null && Long.parseLong(size) != whole.length) { PreviousVersionApi.error(x, 400, "The file arrived incomplete.", null); return; }
        String checksum = mp.field("checksum");
        if (checksum != null && !checksum.equalsIgnoreCase(PreviousVersionStore.sha1(whole))) {
            PreviousVersionApi.error(x, 400, "The checksum does not match.", null);
            return;
        }
        PreviousVersionStore.Media m = add(x, store, owner, mp, file.contentType, whole);
        if (m == null) return;
        m.parts = chunkCount;
        PreviousVersionApi.json(x, 200, store.mediaJson(m));
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
