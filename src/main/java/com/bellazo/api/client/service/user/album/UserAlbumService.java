package com.bellazo.api.client.service.user.album;

import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.resource.user.album.UserAlbumCreateResource;
import com.bellazo.api.client.resource.user.album.UserAlbumUpdateResource;
import com.bellazo.api.client.resource.user.album.UserAlbumsResource;
import com.bellazo.api.client.resource.user.album.UserIndividualAlbumResource;
import com.bellazo.api.client.resource.user.album.UserSubAlbumsResource;
import com.bellazo.api.client.service.BaseService;
import com.bellazo.api.client.util.TreeableCollection;

import java.util.List;

import javax.ws.rs.core.MultivaluedMap;

/**
 * Album lookup, listing, creation, update and deletion for a user. Each call builds a new resource
 * from the shared client.
 */
public class UserAlbumService extends BaseService {

    public UserAlbumService(final Client client) {
        super(client);
    }

    /**
     * Find an album by identifier.
     * 
     * @param identifier
     *            album identifier
     * @return album
     */
    public Album findByIdentifier(final AlbumIdentifier identifier) {
        return new UserIndividualAlbumResource(client, identifier).get();
    }

    /**
     * Find an album by identifier.
     * 
     * @param identifier
     *            album identifier
     * @param includeAlbumStats
     *            album statistics
     * @param includeUniqueLinkCodes
     *            unique album link codes
     * @return album
     */
    public Album findByIdentifier(final AlbumIdentifier identifier, final boolean includeAlbumStats,
            final boolean includeUniqueLinkCodes) {
        // The two flags ask the resource to add stats and unique link codes to the returned album.
        return new UserIndividualAlbumResource(client, identifier).get(includeAlbumStats, includeUniqueLinkCodes);
    }

    /**
     * Fetch all user albums
     * 
     * @param identifier
     *            user identifier
     * @return albums of the user as a treeable collection
     */
    public TreeableCollection<Long, Album> fetchUserAlbumsTreeable(final UserIdentifier identifier) {
        // The same fetch as fetchUserAlbums, with the resulting list wrapped in a
        // TreeableCollection keyed by Long.
        return new TreeableCollection<Long, Album>(fetchUserAlbums(identifier));
    }

    /**
     * Fetch all user albums
     * 
     * @param identifier
     *            user identifier
     * @param params
     *            params to use for the request
     * @return albums of the user as a treeable collection
     */
    public TreeableCollection<Long, Album> fetchUserAlbumsTreeable(final UserIdentifier identifier,
            final MultivaluedMap<String, String> params) {
        // Params are forwarded unchanged to fetchUserAlbums before the result is wrapped.
        return new TreeableCollection<Long, Album>(fetchUserAlbums(identifier, params));
    }

    /**
     * Fetch all user albums
     * 
     * @param identifier
     *            user identifier
     * @return list of albums for the user
     */
    public List<Album> fetchUserAlbums(final UserIdentifier identifier) {
        return new UserAlbumsResource(client, identifier).get();
    }

    /**
     * Fetch user albums based on params
     * 
     * @param identifier
     *            user identifier
     * @param params
     *            list of query params to send to the service for fetching user albums.
     * @return list of albums for the user
     */
    public List<Album> fetchUserAlbums(final UserIdentifier identifier, final MultivaluedMap<String, String> params) {
        return new UserAlbumsResource(client, identifier).get(params);
    }

    /**
     * Fetch sub albums for a given album.
     * 
     * @param identifier
     *            album identifier to fetch sub albums for.
     * @return list of all sub albums
     */
    public List<Album> fetchSubAlbums(final AlbumIdentifier identifier) {
        return new UserSubAlbumsResource(client, identifier).get();
    }

    /**
     * Fetch sub albums for the given album, based on params
     * 
     * @param identifier
     *            album identifier to fetch sub albums for.
     * @param params
     *            list of query params to send to the service for fetching sub albums.
     * @return list of all sub albums
     */
    public List<Album> fetchSubAlbums(final AlbumIdentifier identifier, final MultivaluedMap<String, String> params) {
        return new UserSubAlbumsResource(client, identifier).get(params);
    }

    /**
     * Create a new album for the user.
     * 
     * @param identifier
     *            user identifier
     * @param album
     *            album to create
     * @return album created
     */
    public Album createAlbum(final UserIdentifier identifier, final Album album) {
        // The user identifier, not any owner field on the album, picks the user the album is
        // created under.
        return new UserAlbumCreateResource(client, identifier).create(album);
    }

    /**
     * Update the album.
     * 
     * @param album
     *            album to update
     * @return album updated
     */
    public Album updateAlbum(final Album album) {
        // The target path is built from the album's own id and owner id. Both must be set, or the
        // request goes to the wrong user or album.
        return new UserAlbumUpdateResource(client, new ClientUserAlbumIdentifier(album.getId(), new ClientUserIdentifier(
                album.getOwnerId()))).update(album);
    }

    /**
     * Delete the album
     * 
     * @param album
     *            album to delete
     */
    public void deleteAlbum(final Album album) {
        // Like updateAlbum, deletion targets the album's id under its owner id. Only the album is
        // used to build the address; no body is sent.
        new UserAlbumUpdateResource(client, new ClientUserAlbumIdentifier(album.getId(), new ClientUserIdentifier(album
                .getOwnerId()))).delete();
    }
}
