/*
 * Shared base of the per-user requests. A subclass supplies the method and path, and may add
 * parameters in preExecute after calling this class's version, which points the api at the user's
 * subdomain and sets the OAuth token and secret. Subclasses' parseContent methods use parseAlbum
 * and parseMedia to turn reply JSON into model objects. albumId, mediaId and encode build path
 * segments, and cacheCode derives a key from the request's identity.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.commons.lang.builder.StandardToStringStyle;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the strategies made on behalf of a signed-in user: each request goes to the user's
 * subdomain, signed with the user's OAuth token. Holds the readers of the album and media
 * objects of the replies and the identifiers of albums and media in request paths.
 */
public abstract class UserStrategy extends SimpleStrategy {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(UserStrategy.class);

    /**
     * May be null; in that case preExecute sets no subdomain, token or secret.
     */
    protected User user;

    protected UserStrategy(User user) {
        this.user = user;
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        if (user != null) {
            // A user without a subdomain leaves whatever subdomain the api already had.
            if (user.getSubdomain() != null) {
                api.setSubdomain(user.getSubdomain());
            }
            // Token and secret are set even when they are null, replacing any earlier values.
            api.setOauthToken(user.getOauthToken());
            api.setOauthTokenSecret(user.getOauthTokenSecret());
        }
    }

    @Override
    public String cacheCode() {
        StandardToStringStyle stringStyle = new StandardToStringStyle();
        // With the identity hash code turned off, the object's address stays out of the text, so
        // two strategies describing the same request produce the same key.
        stringStyle.setUseIdentityHashCode(false);
        // The key text combines the class name, user name, method, path and the parameters as they
        // stand at call time. Called before preExecute has added parameters, it therefore gives a
        // different key than after.
        return md5(new ToStringBuilder(this, stringStyle)
            .append(getClass().getName())
            .append(user == null ? null : user.getUsername())
            .append(getMethod())
            .append(getRequestPath())
            .append(api.getParameters().toString())
            .toString());
    }

    /** An album's identifier in paths: its owner's username followed by its path ("/" the root). */
    protected String albumId(String username, String path) {
        // An empty or null path means the root. A path without a leading slash gets one, so user
        // "u" with path "Trips" gives "u/Trips", encoded as "u%2FTrips" because the whole id forms
        // one segment.
        String p = (path == null || path.length() == 0) ? "/" : path;
        if (!p.startsWith("/")) p = "/" + p;
        return encode(username + p);
    }

    /** A media item's identifier in paths: its URL. */
    protected static String mediaId(Media media) {
        // media.getUrl() must be set; the encoded URL becomes one path segment.
        return encode(media.getUrl());
    }

    protected static String encode(String s) {
        try {
            // URLEncoder applies form encoding: a space becomes "+" and "/" becomes "%2F".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this branch exists only to satisfy the
            // checked exception.
            throw new RuntimeException("Unsupported encoding", e);
        }
    }

    /**
     * Recurses through nested "album" arrays, so the whole sub-tree in the reply is read. Missing
     * counts become 0, a missing path becomes "/", and a missing privacy reads as public.
     */
    protected static Album parseAlbum(JSONObject json) throws JSONException {
        Album album = new Album();
        album.setName(json.optString("name", ""));
        album.setPath(json.optString("path", "/"));
        album.setUsername(json.optString("username", null));
        album.setPrivacy(Album.Privacy.fromString(json.optString("privacy", "public")));
        album.setPhotoCount(json.optInt("photo_count", 0));
        album.setVideoCount(json.optInt("video_count", 0));
        album.setSubalbumCount(json.optInt("subalbum_count", 0));
        JSONArray subalbums = json.optJSONArray("album");
        if (subalbums != null) {
            for (int i = 0; i < subalbums.length(); i++) {
                // Appends to the list that the new Album already holds.
                album.getSubalbums().add(parseAlbum(subalbums.getJSONObject(i)));
            }
        }
        JSONArray media = json.optJSONArray("media");
        if (media != null) {
            for (int i = 0; i < media.length(); i++) {
                album.getMedia().add(parseMedia(media.getJSONObject(i)));
            }
        }
        return album;
    }

    protected static Media parseMedia(JSONObject json) throws JSONException {
        Media media = new Media();
        // name and url are required and throw JSONException when absent; every other field has a
        // default.
        media.setName(json.getString("name"));
        media.setUrl(json.getString("url"));
        media.setTitle(json.optString("title", ""));
        media.setDescription(json.optString("description", ""));
        media.setThumbUrl(json.optString("thumb", null));
        media.setBrowseUrl(json.optString("browseurl", null));
        media.setUsername(json.optString("username", null));
        media.setType(Media.Type.fromString(json.optString("type", "image")));
        // The reply gives seconds, and multiplying by 1000 gives the milliseconds that Date
        // expects, so 60 becomes 60000. An absent field gives the epoch.
        media.setUploadDate(new Date(json.optLong("uploaddate", 0) * 1000));
        media.setPublic(json.optBoolean("public", true));
        // These fallbacks use values set above, so url and thumb must be read before these lines.
        media.setEnhancedMobileUrl(json.optString("mobile_url", media.getUrl()));
        media.setEnhancedMobileThumbUrl(json.optString("mobile_thumb", media.getThumbUrl()));
        // Only videos get a mobile video URL; images keep null there.
        if (media.getType() == Media.Type.VIDEO) {
            media.setMobileVideoUrl(json.optString("mobile_video_url", media.getUrl()));
        }
        return media;
    }
}
