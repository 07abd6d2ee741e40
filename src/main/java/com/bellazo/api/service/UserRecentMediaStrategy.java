/*
 * Lists the user's recent uploads. The reply is a JSON array; each entry is read by
 * UserStrategy.parseMedia into a Media, and getMedia returns the list built by the latest parse.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists a user's latest uploads (GET /user/{username}/recent); the response cache never keeps it.
 */
public class UserRecentMediaStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    /**
     * Empty, never null, until a reply arrives.
     */
    private List<Media> media = new ArrayList<Media>();

    public UserRecentMediaStrategy(User user) {
        super(user);
    }

    public List<Media> getMedia() {
        return media;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        return "/user/" + encode(user.getUsername()) + "/recent";
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        JSONArray array = (JSONArray) content;
        // A new list is built on each parse, so a list handed out earlier keeps its old items; an
        // empty array gives an empty list.
        media = new ArrayList<Media>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // An entry lacking "name" or "url" throws JSONException and leaves media holding only
            // the entries read before it.
            media.add(parseMedia(array.getJSONObject(i)));
        }
    }

}
