/*
 * Searches public media by a term with a GET request that carries the type, the page and the page
 * size, and keeps the reported total along with the media of the returned page. Each item is
 * parsed by UserStrategy.parseMedia. The cache key depends on all four inputs.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.model.Media;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Searches public media by a term (GET /search/{term}, type, page, perpage): the type is "media"
 * (photos and videos), "video" or "people" (the media of the user of that name).
 */
public class SearchStrategy extends SimpleStrategy {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SearchStrategy.class);

    private final String term;
    private final String type;
    private final int page;
    private final int perPage;
    private List<Media> media = new ArrayList<Media>();
    /**
     * The total across all pages, as the reply reports it, not the size of media.
     */
    private int totalResults;

    public SearchStrategy(String term, String type, int page, int perPage) {
        this.term = term;
        this.type = type;
        this.page = page;
        this.perPage = perPage;
    }

    public List<Media> getMedia() {
        return media;
    }

    public int getTotalResults() {
        return totalResults;
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        // The term is encoded so that it forms one path segment.
        return "/search/" + UserStrategy.encode(term);
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        api.getParameters().put("type", type);
        api.getParameters().put("page", String.valueOf(page));
        // "perpage" is always sent, even when perPage is 0, unlike AlbumStrategy.
        api.getParameters().put("perpage", String.valueOf(perPage));
    }

    @Override
    protected void parseContent(Object content) throws JSONException {
        JSONObject json = (JSONObject) content;
        // Required: getInt throws JSONException when "total" is missing, and so does getJSONArray
        // for "media".
        totalResults = json.getInt("total");
        JSONArray array = json.getJSONArray("media");
        // A new list is built on every parse, so a list returned earlier by getMedia is left
        // unchanged.
        media = new ArrayList<Media>(array.length());
        for (int i = 0; i < array.length(); i++) {
            media.add(UserStrategy.parseMedia(array.getJSONObject(i)));
        }
    }

    @Override
    public String cacheCode() {
        // Example: the term "cat" with type "media", page 2 and 20 per page hashes
        // "search/media/cat/2/20".
        return md5("search/" + type + "/" + term + "/" + page + "/" + perPage);
    }
}
