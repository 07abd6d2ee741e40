/*
 * Base class for strategies that post a message to a set of sharing services and collect one
 * result string for each service. A subclass calls share with a user and a request path. That call
 * sets the user's subdomain and OAuth credentials, the POST method and the path, adds the
 * comma-joined service names and the message to the shared api object, and then executes the
 * request. deserializeJSON afterwards reads the stored response and fills results from the reply's
 * "content" object. The services set removes duplicate names and has no fixed order, so the order
 * in the joined string can vary.
 */
package com.bellazo.api.service;

import com.bellazo.api.core.HTTPResponseCode;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.exception.CommunicationException;
import com.bellazo.api.service.exception.SerializationException;
import com.bellazo.api.service.exception.UploadException;
import com.bellazo.api.service.model.User;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseShareStrategy extends Strategy {
    private static final long serialVersionUID = -5551454030117653442L;
    private static final Logger logger = LoggerFactory.getLogger(BaseShareStrategy.class);
    
    protected Map<String, String> results;
    /**
     * Because this is a set, adding the same name twice sends it only once; 5 is only the initial
     * capacity, not a limit.
     */
    protected Set<String> services = new HashSet<String>(5);
    protected String message;
    
    public BaseShareStrategy(String message) {
        this.message = message;    
    }
    
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void addService(String service) {
        services.add(service);
    }
    
    public void addServices(Collection<String> services) {
        this.services.addAll(services);
    }
 
    /**
     * Retrieve the results of the sharing operation.
     * 
     * @return Map&lt;String, String&gt; The key is the service type, the value
     *         is the result returned for that service.
     */
    public Map<String, String> getResults() {
        // Creates the map lazily so callers never get null, whether deserializeJSON has not run or
        // found no results. The map is stored in the field, so later calls return the same
        // instance until a deserialization replaces it.
        if (results == null) {
            results = new HashMap<String, String>(0);
        }
        return results;
    }

    @Override
    public void deserializeJSON() throws SerializationException, APIException {
        String responseString = response.getResponseString();
        try {
            // A status other than success becomes an UploadException with the HTTP status and the
            // body's "code". The body is parsed before the empty-body check below, so an empty
            // error body raises a JSONException and ends up as a SerializationException.
            if (response.getResponseCode() != HTTPResponseCode.SUCCESS.getCode()) {
                JSONObject jsonObject = new JSONObject(response.getResponseString());
                int responseCode = jsonObject.getInt("code");
                String message = jsonObject.getString("message");

                throw new UploadException(message, response.getResponseCode(), responseCode);
            }
            
            // Protect against empty response data
            if (responseString == null || responseString.length() == 0) {
                throw new CommunicationException("No response data received");
            }

            JSONObject json = new JSONObject(response.getResponseString());
            
            String status = json.getString("status");
            // The status must equal "OK" exactly, with matching case, so "ok" fails.
            if (status == null || !status.equals("OK")) {
                throw new APIException("Request failed, status: " + status);
            }
            
            JSONObject content = json.getJSONObject("content");
            // Only create the result map if at least one result is returned.
            // Otherwise leave it empty.
            @SuppressWarnings("unchecked")
            Iterator<String> iter = (Iterator<String>) content.keys();
            if (iter.hasNext()) {
                // The requested service count only sets the map's initial capacity; the keys
                // themselves come from the reply.
                results = new HashMap<String, String>(services.size());
            }
            while (iter.hasNext()) {
                String key = iter.next();
                String result = content.getString(key);
                // Every value is read as a string; if the reply repeats a key, the later value
                // overwrites the earlier one.
                results.put(key, result);
            }

            } catch (JSONException e) {
                // Logs the whole raw response body before wrapping the parse error.
                logger.error("deserializeJSON() - Unable to deserialize JSON response, responseString: \"" + responseString + "\"");
                throw new SerializationException(e.getMessage(), e);
            }
    }

    /**
     * Sends the share as that user (POST requestPath, the services and the message as parameters).
     */
    protected void share(User user, String requestPath) throws Exception {
        // user must not be null; its credentials replace any that are already set on the api
        // object.
        api.setSubdomain(user.getSubdomain());
        api.setOauthToken(user.getOauthToken());
        api.setOauthTokenSecret(user.getOauthTokenSecret());
        api.setMethod(METHOD_POST);
        api.setRequestPath(requestPath);
        Map<String, String> params = api.getParameters();
        params.put("services", encodeServices());
        // A null message is sent as an empty string.
        params.put("message", message == null ? "" : message);
        response = api.execute();
    }

    /**
     * Format the services as a comma delimited string to be sent to the SHARE
     * service.
     * 
     * @return String
     * @throws UnsupportedEncodingException
     */
    protected String encodeServices() throws UnsupportedEncodingException {
        StringBuilder buffer = new StringBuilder();
        for (String service : services) {
            buffer.append(service);
            buffer.append(',');
        }

        // Drops the trailing comma: services "a" and "b" build "a,b," and become "a,b". An empty
        // set yields "".
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }
}
