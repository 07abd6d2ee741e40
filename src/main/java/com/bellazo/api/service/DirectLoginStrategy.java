/*
 * Logs a user in with a username and password, then fills the same User object with the OAuth
 * token, secret, subdomain and username that the server returns. It plugs into the SimpleStrategy
 * template. getMethod and getRequestPath give a POST to a path ending in the URL-encoded username.
 * preExecute adds the MD5 hex of the password, a flag marking it as hashed, and the device id if
 * one is set. parseContent copies the reply fields onto user, so after execute and deserialize,
 * getUser returns the signed-in credentials.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.User;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.StandardToStringStyle;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A <code>service.Strategy</code> implementation for authenticating a user
 * with a Photobucket account.
 */
public class DirectLoginStrategy extends SimpleStrategy implements Serializable {

    private static final Logger logger = LoggerFactory.getLogger(DirectLoginStrategy.class);

    private String uniqueDeviceId;
    /**
     * Created in the constructor and updated in place by parseContent. Replacing it through
     * setUser changes the request path, the password hash, hashCode and cacheCode.
     */
    private User user;
    
    /**
     * @param username The username of the Photobucket user
     * @param password The password of the Photobucket user
     */
    public DirectLoginStrategy(String username, String password) {
        this.user = new User();
        this.user.setUsername(username);
        this.user.setPassword(password);
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }
    
    @Override
    protected String getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getRequestPath() {
        String encodedUsername;
        try {
            // Every JVM supports UTF-8, so the catch exists only to satisfy the checked exception.
            // Example: "a b@c" becomes "a+b%40c".
            encodedUsername = URLEncoder.encode(user.getUsername(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Unsupported encoding", e);
        }
     
        return "/login/direct/" + encodedUsername;
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        JSONObject json = (JSONObject) content;

        // Each getString throws a JSONException when its key is missing, which the caller reports
        // as a SerializationException. Fields set before the failing key keep their new values.
        user.setOauthToken(json.getString("oauth_token"));
        user.setOauthTokenSecret(json.getString("oauth_token_secret"));
        user.setSubdomain(json.getString("subdomain"));
        user.setUsername(json.getString("username"));
    }
    
    @Override
    protected void preExecute() {
        // The parent sets the method and path first; the parameters below are then added to the
        // same api object.
        super.preExecute();
        
        // Add MD5 hash of PW along with flag indicating PW is hashed.
        String passwordMd5 = md5(user.getPassword());
        
        Map<String, String> parameters = api.getParameters();
        parameters.put("password", passwordMd5);
        parameters.put("hashed", Boolean.TRUE.toString());

        // Add uniqueDeviceId parameter if present.
        if (uniqueDeviceId != null) {
            parameters.put("uniqueDeviceId", uniqueDeviceId);
        }
    }
    
    public String getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    public void setUniqueDeviceId(String uniqueDeviceId) {
        this.uniqueDeviceId = uniqueDeviceId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the user; the device id and the parent's fields are left out.
        return new HashCodeBuilder(27, 3).append(user).toHashCode();
    }
    
    @Override
    public String cacheCode() {
        StandardToStringStyle stringStyle = new StandardToStringStyle();
        stringStyle.setUseIdentityHashCode(false);
        // The cache key comes from the user's string form alone, so logins with the same user data
        // share a code.
        return md5(new ToStringBuilder(this, stringStyle)
            .append(user)
            .toString());
    }
}
