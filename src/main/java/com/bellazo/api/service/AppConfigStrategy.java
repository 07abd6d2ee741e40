/*
 * Fetches an application's configuration with a GET request and copies fields from the "content"
 * object of the JSON reply into fields read by the getters. executeInternal builds the path from
 * the build id and version. Only when both a user and a device id are present does it add the
 * device id parameter and the user's subdomain and OAuth credentials to the shared api object. It
 * stores the reply in the inherited response field, which deserializeJSON then reads, so getters
 * hold server values only after execute and deserialize have run in that order. Fields that are
 * absent or JSON null in the reply keep their defaults: false, -1, 0 or null. cacheCode keys on
 * the build id and version only, so the user and the device id never change the cache entry.
 */
package com.bellazo.api.service;

import com.bellazo.api.core.HTTPResponseCode;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.exception.SerializationException;
import com.bellazo.api.service.model.User;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.StandardToStringStyle;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A <code>service.Strategy</code> implementation for retrieving an application 
 * configuration.
 */
public class AppConfigStrategy extends Strategy {
    /**
     * Keys looked up in the reply's "content" object; each one is read only when it is present and
     * not JSON null.
     */
    protected static final String VIDEO_CATEGORIES_FIELD = "video-categories";
    protected static final String VIDEO_UPLOAD_FIELD = "video-upload";
    protected static final String MEDIA_UPLOAD_LIMIT_FIELD = "max-bytes-per-upload-without-wifi";
    protected static final String AUTO_UPLOAD_BLACKLIST_FIELD = "auto-upload-blacklist-2";
    protected static final String MOTD_ID_FIELD = "motd-id";
    protected static final String MOTD_MESSAGE_FIELD = "motd-message";
    protected static final String UPDATE_CHECK_CUTOFF = "update-check-cutoff";

    /**
     * These two identifiers are copied from the reply as plain strings, with no parsing.
     */
    protected static final String ADMARVEL_PARTNER_ID_FIELD = "admarvel-partner-id";
    protected static final String ADMARVEL_SITE_ID_FIELD = "admarvel-site-id";

    /**
     * Optional: when it is null the request goes out without credentials or the device id, even if
     * uniqueDeviceId is set.
     */
    protected User user;
    protected String build_id;
    protected String version;
    protected String uniqueDeviceId;

    /**
     * Holds the raw string value of the reply field, which is neither split nor parsed.
     */
    protected String mVideoCategories;
    protected int motdId;
    protected String motdMessage;
    protected int updateCheckCutoff;

    protected String adMarvelPartnerId;
    protected String adMarvelSiteId;

    protected boolean videoUploadAllowed = false;
    /**
     * Stays -1 until the reply supplies a value; the getter documents -1 as meaning no limit.
     */
    protected int mediaUploadLimit = -1;
    /**
     * Null until a reply contains the blacklist field; after that it holds the split list, which
     * may be empty.
     */
    protected String[] autoUploadBlacklist;
    protected String[] yumeTriggerPoints;

    /**
     * Create an app config strategy
     * 
     * @param build_id
     * @param version
     * @param uniqueDeviceId
     */
    public AppConfigStrategy(String build_id, String version, String uniqueDeviceId) {
        this.build_id = build_id;
        this.version = version;
        this.uniqueDeviceId = uniqueDeviceId;
    }

    /**
     * Create an app config strategy
     * 
     * @param build_id
     * @param version
     * @param uniqueDeviceId
     * @param user
     */
    public AppConfigStrategy(String build_id, String version, String uniqueDeviceId, User user) {
        // Sets the three shared fields, then attaches the user; this lets executeInternal send an
        // authenticated request when a device id is also set.
        this(build_id, version, uniqueDeviceId);
        this.user = user;
    }

    /**
     * Indicate whether video upload is allowed
     * @return isVideoUploadAllowed
     */
    public boolean isVideoUploadAllowed() {
        return videoUploadAllowed;
    }

    /**
     * Retrieve the media upload limit in bytes.
     * -1 indicates no limit
     * 
     * @return mediaUploadLimit
     */
    public int mediaUploadLimit() {
        return mediaUploadLimit;
    }

    /**
     * @return autoUploadBlacklist
     */
    public String[] getAutoUploadBlacklist() {
        return autoUploadBlacklist;
    }

    /**
     * @return video categories
     */
    public String getVideoCategories() {
        return mVideoCategories;
    }

    /**
     * @return message of the day id
     */
    public int getMotdId() {
        return motdId;
    }

    /**
     * @return message of the day
     */
    public String getMotdMessage() {
        return motdMessage;
    }

    /**
     * @return update check cut off
     */
    public int getUpdateCheckCutoff() {
        return updateCheckCutoff;
    }

    public String getAdMarvelPartnerId() {
        return adMarvelPartnerId;
    }
    public String getAdMarvelSiteId() {
        return adMarvelSiteId;
    }
    public String[] getYumeTriggerPoints() {
        return yumeTriggerPoints;
    }

    @Override
    public void deserializeJSON() throws SerializationException,
            APIException {
        try {
            // Any status other than success becomes an APIException carrying both the HTTP status
            // and the body's "code". If the body lacks "code" or "message", org.json throws a
            // JSONException, which the catch below wraps in a SerializationException.
            if(response.getResponseCode() != HTTPResponseCode.SUCCESS.getCode()) {
                JSONObject jsonObject = new JSONObject(response.getResponseString());
                int responseCode = jsonObject.getInt("code");
                String message = jsonObject.getString("message");
                
                if (message == null) message = "AppConfigStrategy APIException";
                throw new APIException(message, response.getResponseCode(), responseCode);
            }
        
            // Reaching this point means the status was success; a missing "content" object throws
            // a JSONException.
            JSONObject json = new JSONObject(response.getResponseString());
            JSONObject content = json.getJSONObject("content");
            if (!content.isNull(VIDEO_CATEGORIES_FIELD)) {
                mVideoCategories = content.getString(VIDEO_CATEGORIES_FIELD);
            }

            if (!content.isNull(VIDEO_UPLOAD_FIELD)) {
                // Boolean.parseBoolean returns true only for "true" in any letter case, so strings
                // such as "1" or "yes" give false.
                videoUploadAllowed = Boolean.parseBoolean(content.getString(VIDEO_UPLOAD_FIELD));
            }

            if (!content.isNull(MEDIA_UPLOAD_LIMIT_FIELD)) {
                // Integer.parseInt turns "10485760" into 10485760, but non-numeric text such as
                // "10MB" throws NumberFormatException. That is not a JSONException, so it passes
                // through the catch below without being wrapped.
                mediaUploadLimit = Integer.parseInt(content.getString(MEDIA_UPLOAD_LIMIT_FIELD));
            }

            if (!content.isNull(MOTD_ID_FIELD)) {
                motdId = Integer.parseInt(content.getString(MOTD_ID_FIELD));
            }

            if (!content.isNull(MOTD_MESSAGE_FIELD)) {
                motdMessage = content.getString(MOTD_MESSAGE_FIELD);
            }

            if (!content.isNull(UPDATE_CHECK_CUTOFF)) {
                // Unlike the parseInt fields above, optInt falls back to 0 when the value can't be
                // read as a number, so it never throws here.
                updateCheckCutoff = content.optInt(UPDATE_CHECK_CUTOFF, 0);           
            }
            
            if (!content.isNull(ADMARVEL_PARTNER_ID_FIELD)) {
                adMarvelPartnerId = content.getString(ADMARVEL_PARTNER_ID_FIELD);               
            }
            
            if (!content.isNull(ADMARVEL_SITE_ID_FIELD)) {
                adMarvelSiteId = content.getString(ADMARVEL_SITE_ID_FIELD);               
            }
            
            if (!content.isNull(AUTO_UPLOAD_BLACKLIST_FIELD)) {
                // Example: "a//b//c" becomes ["a", "b", "c"].
                autoUploadBlacklist = parseList(content.getString(AUTO_UPLOAD_BLACKLIST_FIELD));               
            }

        } catch (JSONException e) {
            // Every JSON parse failure, including missing required keys, is reported as a
            // SerializationException that keeps the original exception as its cause.
            throw new SerializationException(e.getMessage(), e);
        }
    }

    @Override
    public void deserializeXML() throws SerializationException,
            APIException {
    }

    @Override
    protected void executeInternal() throws OAuthMessageSignerException,
            OAuthExpectationFailedException, IOException, Exception {
        // Only the build id is URL-encoded; the version is inserted as given. Build id "my app"
        // with version "2.1" gives "/application/my+app/config/2.1".
        api.setRequestPath("/application/"
                + URLEncoder.encode(build_id)
                + "/config/"
                + version);
        // Both values must be non-null; a user without a device id produces an unauthenticated
        // request.
        if (user != null && uniqueDeviceId != null) {        
            Map<String, String> parameters = api.getParameters();
            parameters.put("uniqueDeviceId", uniqueDeviceId);
            api.setSubdomain(user.getSubdomain());
            api.setOauthToken(user.getOauthToken());
            api.setOauthTokenSecret(user.getOauthTokenSecret());   
        }
        
        api.setMethod(Strategy.METHOD_GET);
        // The stored response is what deserializeJSON reads, so this call must come first.
        response = api.execute();
    }

    @Override
    public String cacheCode() {
        // Turning off the identity hash keeps this object's memory hash out of the string, so two
        // instances with the same build id and version get equal codes.
        StandardToStringStyle stringStyle = new StandardToStringStyle();
        stringStyle.setUseIdentityHashCode(false);
        return md5(new ToStringBuilder(this, stringStyle)
            .append(build_id)
            .append("/")
            .append(version)
            .toString());
    }

    /**
     * Parses a list of elements delimited by //
     * format is e1//e2//e3...
     * 
     * @param list
     * @return list of elements
     */
    private String[] parseList(String list) {
        // The library treats each "//" as a single separator and merges adjacent ones, so "a////b"
        // gives ["a", "b"]; a null input gives an empty array.
        return (list == null) ? new String[0] : StringUtils.splitByWholeSeparator(list, "//");
    }
}
