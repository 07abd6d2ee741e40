/*
 * Lists the sharing services linked to the user's account. Each element of the reply array becomes
 * a ShareConnection carrying a name, an account name and a connected flag. getConnections returns
 * the list from the latest parse.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.ShareConnection;
import com.bellazo.api.service.model.User;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the sharing services linked to the account (GET /user/{username}/share).
 */
public class UserShareConnectionsStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    /**
     * Empty until a reply is parsed; each parse swaps in a new list rather than appending to this
     * one.
     */
    private List<ShareConnection> connections = new ArrayList<ShareConnection>();

    public UserShareConnectionsStrategy(User user) {
        super(user);
    }

    public List<ShareConnection> getConnections() {
        return connections;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        return "/user/" + encode(user.getUsername()) + "/share";
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        JSONArray array = (JSONArray) content;
        connections = new ArrayList<ShareConnection>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            ShareConnection connection = new ShareConnection();
            // The name is required; a missing name throws JSONException, with the entries before
            // it already added.
            connection.setName(json.getString("name"));
            // isNull also covers an absent key, so getString runs only when there is a real value;
            // otherwise the account name is null.
            connection.setAccountName(json.isNull("account") ? null : json.getString("account"));
            // A service listed without the flag counts as connected.
            connection.setConnected(json.optBoolean("connected", true));
            connections.add(connection);
        }
    }

}
