package com.bellazo.api.service;

import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;
import java.util.Map;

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
        api.setSubdomain(user.getSubdomain());
        api.setOauthToken(user.getOauthToken());
        api.setOauthTokenSecret(user.getOauthTokenSecret());
        api.setMethod(METHOD_POST);
        api.setRequestPath("/album/" + UserStrategy.encode(user.getUsername() + (album.getPath() == null || album.getPath().length() == 0 ? "/" : album.getPath())) + "/share");
        Map<String, String> params = api.getParameters();
        params.put("services", encodeServices());
        params.put("message", message == null ? "" : message);
        response = api.execute();
    }

    @Override
    public void deserializeXML() {
    }

    @Override
    public String cacheCode() {
        return md5(user.getUsername() + album.getPath() + "/share/" + message);
    }

}
