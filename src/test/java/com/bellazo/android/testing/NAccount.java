/*
 * Makes accounts on the StandIn server over HTTP, apart from the app under test. create registers
 * a user through a GraphQL mutation, logs in, and keeps the token and default album. Every request
 * goes through StandIn.request, with the token attached when one is given. GraphQL calls post a
 * JSON body of query and variables, and data() turns any reported errors into an IOException.
 * Uploads use the REST upload endpoint and expect status 201.
 */
package com.bellazo.android.testing;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A user of the current version's stand-in server (started with {@link StandIn#start}), made and
 * signed in over its own API as another device would: its token and root album, and what the
 * server holds for it (its images), put there and read back through the same API; a test's own
 * GraphQL documents go through {@link #graphql(String, String)}.
 */
public final class NAccount {
    /**
     * Shared by every account made in this JVM, so usernames made in the same nanoTime window
     * still differ.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    public final String username;
    /**
     * Every account gets this password; create registers with the same literal.
     */
    public final String password = "secret-pw";
    public final String token;
    public final String rootAlbumId;

    private NAccount(String username, String token, String rootAlbumId) {
        this.username = username;
        this.token = token;
        this.rootAlbumId = rootAlbumId;
    }

    /** A new user (the free plan), signed in. */
    public static NAccount create(String prefix) throws IOException {
        // With prefix "bob", a nanoTime whose last five digits are 04213, and the second call,
        // this gives bob4213x2.
        String username = prefix + System.nanoTime() % 100000 + "x" + COUNT.incrementAndGet();
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("u", username);
        v.put("e", username + "@mail.example");
        v.put("p", "secret-pw");
        // The registration answer is only checked for errors; the token comes from the separate
        // login that follows.
        data(graphql(null, "mutation($u:String!,$e:String!,$p:String!){registerSimplified(username:$u,email:$e,password:$p,"
                + "captchaToken:\"t\",captchaSource:RECAPTCHA_ANDROID,planId:\"free_monthly\",addons:[]){username}}", v));
        JsonObject user = data(graphql(null, "mutation($u:String!,$p:String!){login(login:$u,password:$p,captchaToken:\"t\","
                + "captchaSource:RECAPTCHA_ANDROID){token defaultAlbum}}", v)).getAsJsonObject("login");
        // defaultAlbum becomes rootAlbumId, the album that upload and imageNames can be given.
        return new NAccount(username, user.get("token").getAsString(), user.get("defaultAlbum").getAsString());
    }

    /** Uploads a file into an album as the app's upload does (taken then, if a date is given); returns the new image's id. */
    public String upload(String albumId, String name, String dateTaken, String mimeType, byte[] bytes) throws IOException {
        // name and dateTaken are URL-encoded (a space becomes +), and dateTaken is left out when
        // it is null.
        HttpURLConnection c = StandIn.request("POST", "/api/uploadMobile?albumId=" + albumId + "&name=" + URLEncoder.encode(name, "UTF-8")
                + (dateTaken == null ? "" : "&dateTaken=" + URLEncoder.encode(dateTaken, "UTF-8")), mimeType, bytes, token);
        // The body is read before the status check so that a failure's message carries it.
        String reply = StandIn.text(c);
        if (c.getResponseCode() != 201) throw new IOException(c.getResponseCode() + " " + reply);
        // A 201 reply is a JSON object holding the new image's id.
        return JsonParser.parseString(reply).getAsJsonObject().get("id").getAsString();
    }

    /** The image as the server has it (id, title, description, ...), or null when it has none. */
    public JsonObject image(String id) throws IOException {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", id);
        try {
            JsonElement image = data(graphql(token, "query($id:String!){image(id:$id){id title description originalFilename}}", v))
                    .get("image");
            // A JSON null or absent image means the server has none.
            return image == null || image.isJsonNull() ? null : image.getAsJsonObject();
        } catch (IOException e) {
            // Errors from data() carry the server's errors JSON as their message; only the
            // not-found one becomes null, and any other is rethrown.
            if (e.getMessage().contains("Image not found")) return null;
            throw e;
        }
    }

    /** The original file names of an album's images. */
    public List<String> imageNames(String albumId) throws IOException {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("a", albumId);
        // One page of at most 1000 items is fetched, so a larger album yields only its first 1000
        // names.
        JsonArray items = data(graphql(token, "query($a:String!){getAlbumImagesV2(albumId:$a,pageSize:1000){items{originalFilename}}}", v))
                .getAsJsonObject("getAlbumImagesV2").getAsJsonArray("items");
        List<String> names = new ArrayList<>();
        for (JsonElement item : items) names.add(item.getAsJsonObject().get("originalFilename").getAsString());
        return names;
    }

    /** The bytes the server keeps for an image. */
    public byte[] bytes(String imageId) throws IOException {
        // A GET with no content type and no body; the token authorises it.
        return StandIn.bytes(StandIn.request("GET", "/images/" + imageId, null, null, token));
    }

    /** A GraphQL document sent as that token (or none): the answer's JSON text. */
    public static String graphql(String token, String document) throws IOException {
        return graphql(token, document, null);
    }

    private static String graphql(String token, String document, Map<String, Object> variables) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("query", document);
        body.put("variables", variables);
        // The LinkedHashMap keeps query ahead of variables in the serialised body.
        byte[] json = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        return StandIn.text(StandIn.request("POST", "/api/graphql", "application/json", json, token));
    }

    /** The data of a GraphQL answer (its errors fail). */
    private static JsonObject data(String answer) throws IOException {
        JsonObject reply = JsonParser.parseString(answer).getAsJsonObject();
        // An errors member fails the call even when data is also present; its JSON text becomes
        // the exception message, which image() inspects.
        if (reply.has("errors") && !reply.get("errors").isJsonNull()) throw new IOException(reply.get("errors").toString());
        // Returns null when the answer has no data object.
        return reply.getAsJsonObject("data");
    }
}
