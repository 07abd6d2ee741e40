/*
 * Asks the server for a signed sign-in URL. preExecute adds the redirect target as a parameter
 * after the base class has set up signing, and parseContent stores the reply's "url" field, which
 * getSignedUrl then returns.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a signed address of the site that signs the user in and opens a page there (GET /user/{username}/sitelogin, redirect).
 */
public class SiteLoginStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private String redirect;
    private String signedUrl;

    public SiteLoginStrategy(User user, String redirect) {
        super(user);
        this.redirect = redirect;
    }

    /**
     * Null until a reply has been parsed.
     */
    public String getSignedUrl() {
        return signedUrl;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        return "/user/" + encode(user.getUsername()) + "/sitelogin";
    }

    @Override
    protected void preExecute() {
        // Runs first so the base setup (subdomain, OAuth token and secret) is in place before the
        // redirect parameter is added.
        super.preExecute();
        api.getParameters().put("redirect", redirect);
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        // getString throws JSONException when "url" is missing, so a reply without it leaves
        // signedUrl null.
        signedUrl = ((JSONObject) content).getString("url");
    }

}
