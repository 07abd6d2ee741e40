/*
 * Sends one photo or video into an album. Callers construct it with the target album and a Media
 * describing the file, then use the setters to choose a source and options. preExecute turns these
 * into request parameters, plus either a url parameter or a multipart file part. parseContent
 * replaces media with the server's description of the stored item. The setters only take effect if
 * called before the request runs, because preExecute reads the fields at that point.
 */
package com.bellazo.api.service;

import com.bellazo.api.core.IFileUploadProgressEventListener;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;
import java.io.InputStream;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a photo or video into an album (POST /album/{owner/path}/upload): the file body from a stream, sent as multipart with
 * progress events, or copied from the URL of media already on the server (save to album).
 */
public class UploadStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private Album album;
    private Media media;
    /**
     * InputStream is not Serializable, so the field is transient; a deserialized copy holds null
     * here and sends no file part.
     */
    private transient InputStream fileInputStream;
    private String url;
    private Double longitude;
    private Double latitude;
    private boolean stripGeoExif;
    private String uploadProgressId;
    /**
     * Defaults to true, so unless told otherwise the reply waits until processing is done.
     */
    private boolean stayConnected = true;

    public UploadStrategy(User user, Album album, Media media) {
        super(user);
        this.album = album;
        this.media = media;
    }

    public void setFileInputStream(InputStream fileInputStream) {
        this.fileInputStream = fileInputStream;
    }

    public InputStream getFileInputStream() {
        return fileInputStream;
    }

    /** Copies the media at this URL instead of sending a file. */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Registers the listener on this strategy's api object, the same object on which preExecute
     * sets up the multipart upload.
     */
    public void addFileUploadProgressEventListenter(IFileUploadProgressEventListener listener) {
        api.addFileUploadProgressEventListener(listener);
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setStripGeoExif(boolean stripGeoExif) {
        this.stripGeoExif = stripGeoExif;
    }

    /** The id under which {@link UploadProgressStrategy} asks after a video's processing. */
    public void setUploadProgressID(String uploadProgressId) {
        this.uploadProgressId = uploadProgressId;
    }

    /** false: the reply comes when the file is received, before a video is processed. */
    public void setStayConnected(boolean stayConnected) {
        this.stayConnected = stayConnected;
    }

    /** The media as the server made it. */
    public Media getMedia() {
        return media;
    }

    @Override
    protected String getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getRequestPath() {
        // The album is always addressed under the signed-in user's name, not under
        // album.getUsername().
        return "/album/" + albumId(user.getUsername(), album.getPath()) + "/upload";
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        Map<String, String> params = api.getParameters();
        // Media.Type.toString gives "image" or "video".
        params.put("type", media.getType().toString());
        if (media.getName() != null) params.put("filename", media.getName());
        if (media.getTitle() != null) params.put("title", media.getTitle());
        if (media.getDescription() != null) params.put("description", media.getDescription());
        // Coordinates are sent only when both are set and geo data is not being stripped; with
        // stripGeoExif true they are dropped even if given.
        if (longitude != null && latitude != null && !stripGeoExif) {
            params.put("longitude", longitude.toString());
            params.put("latitude", latitude.toString());
        }
        // Always sent, as "true" or "false".
        params.put("stripgeoexif", String.valueOf(stripGeoExif));
        if (uploadProgressId != null) params.put("uploadprogressid", uploadProgressId);
        params.put("stayconnected", String.valueOf(stayConnected));
        // A URL takes priority: when both a URL and a stream are set, only the URL is sent and the
        // stream is ignored. With neither set, the request carries no media.
        if (url != null) {
            params.put("url", url);
        } else if (fileInputStream != null) {
            api.setFileUpload("uploadfile", fileInputStream, media.getName(),
                    media.getType() == Media.Type.VIDEO ? "video/*" : "image/*", -1);
        }
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        // Replaces the Media passed to the constructor with a new object; the caller's original
        // instance is not updated.
        media = parseMedia((JSONObject) content);
    }

}
