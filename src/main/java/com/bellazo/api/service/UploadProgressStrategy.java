/*
 * Polls the processing stage of a video upload, using the id that was given to
 * UploadStrategy.setUploadProgressID. It sends a GET under the user's path and maps the reply's
 * "stage" field onto the Stage enum.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks how far the server has got with a video upload, by its confirmation id (GET /user/{username}/uploadprogress/{id}).
 */
public class UploadProgressStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    /** The stages the server reports. */
    public enum Stage { INVALID_STAGE, UPLOADING, ENCODING, COMPLETE, FAILURE, UNKNOWN }

    private String uploadProgressId;
    /**
     * Stays INVALID_STAGE until a reply has been parsed, so callers can tell "not asked yet" apart
     * from a reported stage.
     */
    private Stage stage = Stage.INVALID_STAGE;

    public UploadProgressStrategy(User user, String uploadProgressId) {
        super(user);
        this.uploadProgressId = uploadProgressId;
    }

    public Stage getStage() {
        return stage;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        return "/user/" + encode(user.getUsername()) + "/uploadprogress/" + encode(uploadProgressId);
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        try {
            // Upper-cases the reported text before matching, so "encoding" becomes ENCODING. A
            // missing "stage" field throws JSONException out of this method, because only
            // IllegalArgumentException is caught.
            stage = Stage.valueOf(((JSONObject) content).getString("stage").toUpperCase());
        } catch (IllegalArgumentException e) {
            // A name the enum does not know becomes UNKNOWN instead of failing the request.
            stage = Stage.UNKNOWN;
        }
    }

}
