package com.bellazo.api.service;

import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;
import java.util.Map;

/**
 * Shares one photo or video to the named services with a message (POST /media/{url}/share).
 */
public class MediaShareStrategy extends BaseShareStrategy {

    private static final long serialVersionUID = 1L;

    private User user;
    private Media media;

    public MediaShareStrategy(User user, Media media, String message) {
        super(message);
        this.user = user;
        this.media = media;
    }

    @Override
    protected void executeInternal() throws Exception {
        api.setSubdomain(user.getSubdomain());
        api.setOauthToken(user.getOauthToken());
        api.setOauthTokenSecret(user.getOauthTokenSecret());
        api.setMethod(METHOD_POST);
        api.setRequestPath("/media/" + UserStrategy.encode(media.getUrl()) + "/share");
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
        return md5(media.getUrl() + "/share/" + message);
    }

}
