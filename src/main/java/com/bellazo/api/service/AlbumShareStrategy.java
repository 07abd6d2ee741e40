/*
 * Shares one album of the user by passing its share path, with the message, to the share call of
 * the base class.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;

/**
 * Shares an album to the named services with a message (POST /album/{owner/path}/share).
 */
public class AlbumShareStrategy extends BaseShareStrategy {

    private static final long serialVersionUID = 1L;

    private User user;
    private Album album;

    public AlbumShareStrategy(User user, Album album, String message) {
        super(message);
        this.user = user;
        this.album = album;
    }

    @Override
    protected void executeInternal() throws Exception {
        // A null or empty path becomes "/", so the root album's id is the username followed by
        // "/". The whole id is encoded before "/share" is appended.
        share(user, "/album/" + UserStrategy.encode(user.getUsername() + (album.getPath() == null || album.getPath().length() == 0 ? "/" : album.getPath())) + "/share");
    }

    @Override
    public void deserializeXML() {
    }

    @Override
    public String cacheCode() {
        // The cache key depends on the username, the album path and the message, so the same share
        // with another message gets a different key.
        return md5(user.getUsername() + album.getPath() + "/share/" + message);
    }

}
