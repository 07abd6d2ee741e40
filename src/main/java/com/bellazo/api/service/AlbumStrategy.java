/*
 * Fetches one album of the user through a GET request whose query is built from the view,
 * recursion, media type, sort, page and page size set before execution. The parsed reply replaces
 * the album passed in.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one album of a user: its sub-albums and one page of its media (GET /album/{owner/path}).
 */
public class AlbumStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    /**
     * The enum constant names are lower-cased to form the values that are sent, e.g. NESTED
     * becomes "nested".
     */
    public enum ViewType { FLAT, NESTED }
    public enum MediaType { ALL, IMAGES, VIDEOS }
    public enum SortOrder { USER, NEWEST, OLDEST }

    private Album album;
    private ViewType viewType = ViewType.NESTED;
    private boolean recursive;
    private MediaType mediaType = MediaType.ALL;
    private SortOrder sortOrder = SortOrder.USER;
    /**
     * Pages count from 1.
     */
    private int page = 1;
    /**
     * 0 or less leaves out "perpage", so the server's own page size applies.
     */
    private int perPage;

    public AlbumStrategy(User user, Album album) {
        super(user);
        this.album = album;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    /** Pages count from 1. */
    public void setPaging(int page, int perPage) {
        this.page = page;
        this.perPage = perPage;
    }

    public Album getAlbum() {
        return album;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        return "/album/" + albumId(user.getUsername(), album.getPath());
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        // With no setters called, this sends view=nested, recursive=false, media=all, sort=user
        // and page=1.
        api.getParameters().put("view", viewType.name().toLowerCase());
        api.getParameters().put("recursive", String.valueOf(recursive));
        api.getParameters().put("media", mediaType.name().toLowerCase());
        api.getParameters().put("sort", sortOrder.name().toLowerCase());
        api.getParameters().put("page", String.valueOf(page));
        if (perPage > 0) {
            api.getParameters().put("perpage", String.valueOf(perPage));
        }
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        // Replaces the album given to the constructor, so getAlbum returns the parsed result after
        // a reply.
        album = parseAlbum((JSONObject) content);
    }

}
