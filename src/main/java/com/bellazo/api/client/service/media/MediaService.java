package com.bellazo.api.client.service.media;

import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.media.MediaIdentifier;
import com.bellazo.api.client.resource.album.media.AlbumMediasResource;
import com.bellazo.api.client.resource.media.MediaSearchIndividualResource;
import com.bellazo.api.client.resource.media.MediaSearchResource;
import com.bellazo.api.client.service.BaseService;
import com.bellazo.api.client.util.MediaAssociation;
import com.bellazo.api.client.util.MediaSortOrder;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.util.List;

import javax.ws.rs.core.MultivaluedMap;

/**
 * Search and album media queries. The fetch-size constants are only published here; no method in
 * this class applies them.
 */
public class MediaService extends BaseService {

    public static final int OPTIMAL_FETCH_SIZE_SEARCH_MEDIA = 60;

    public static final int OPTIMAL_FETCH_SIZE_ALBUM_MEDIA = 150;

    public MediaService(final Client client) {
        super(client);
    }

    /**
     * Fetch all user media that matches the specified search query.
     * 
     * @param searchTerm
     *            term to search for in user media
     * @return list of user media that matches the search query
     */
    public List<Media> searchMedia(final String searchTerm) {

        MultivaluedMap<String, String> params = new MultivaluedMapImpl();
        // The search term is sent as given under "q", with no trimming or null check.
        params.add("q", searchTerm);
        return new MediaSearchResource(client).get(params);
    }

    /**
     * Fetch user media that matches the specified search query, starting at the offset record and fetching at most
     * limit records.
     * 
     * @param searchTerm
     *            term to search for in user media
     * @param offset
     *            offset record to start searching from
     * @param limit
     *            maximum record to fetch starting from the offset record
     * @return list of user media that matches the search query
     */
    public List<Media> searchMedia(final String searchTerm, final int offset, final int limit) {
        MultivaluedMap<String, String> params = new MultivaluedMapImpl();
        params.add("q", searchTerm);
        params.add("offset", String.valueOf(offset));
        params.add("limit", String.valueOf(limit));
        return new MediaSearchResource(client).get(params);
    }

    /**
     * A null list throws NullPointerException in the loop. An empty list still sends the request,
     * with no "a" parameters.
     */
    public Media fetchSearchMedia(MediaIdentifier mediaIdentifier, List<MediaAssociation> assocs) {
        MultivaluedMap<String, String> params = new MultivaluedMapImpl();
        for (MediaAssociation assoc : assocs) {
            // Each association is added under the same key "a", so several values go out as
            // repeated parameters.
            params.add("a", assoc.toString());
        }
        return new MediaSearchIndividualResource(client, mediaIdentifier).get(params);
    }

    /**
     * Fetch all media from the specified album.
     * 
     * @param ident
     *            identifier of the album
     * @return list of all media in the specified album
     */
    public List<Media> fetchAlbumMedia(final AlbumIdentifier ident) {
        return new AlbumMediasResource(client, ident).get();
    }

    /**
     * Fetch media from the specified album.
     * 
     * @param ident
     *            identifier of the album
     * @param params
     *            params to use for the request
     * @return list of all media in the specified album
     */
    public List<Media> fetchAlbumMedia(final AlbumIdentifier ident, final MultivaluedMap<String, String> params) {
        return new AlbumMediasResource(client, ident).get(params);
    }

    /**
     * Every argument except ident is optional. Null values and an empty association list are left
     * out of the request.
     */
    public List<Media> fetchAlbumMedia(final AlbumIdentifier ident, final List<MediaAssociation> assocs,
            final MediaSortOrder sortOrder, final Integer offset, final Integer limit) {

        MultivaluedMap<String, String> params = new MultivaluedMapImpl();

        if (assocs != null && assocs.size() > 0) {
            for (final MediaAssociation assoc : assocs) {
                params.add("a", assoc.toString());
            }
        }

        if (sortOrder != null) {
            params.add("sort", sortOrder.toString());
        }

        if (offset != null) {
            params.add("offset", String.valueOf(offset));
        }

        if (limit != null) {
            params.add("limit", String.valueOf(limit));
        }

        // When no parameter was set, the no-argument get is used instead of sending an empty
        // parameter map.
        if (params.size() > 0) {
            return new AlbumMediasResource(client, ident).get(params);
        } else {
            return new AlbumMediasResource(client, ident).get();
        }
    }

    /**
     * Fetch media from the specified album, starting at the offset record and fetching at most limit records.
     * 
     * @param ident
     *            identifier of the album
     * @param offset
     *            offset record to start searching from
     * @param limit
     *            maximum record to fetch starting from the offset record
     * @return list of all media in the specified album
     */
    public List<Media> fetchAlbumMedia(final AlbumIdentifier ident, final int offset, final int limit) {
        MultivaluedMap<String, String> params = new MultivaluedMapImpl();
        params.add("offset", String.valueOf(offset));
        params.add("limit", String.valueOf(limit));
        return new AlbumMediasResource(client, ident).get(params);
    }
}
