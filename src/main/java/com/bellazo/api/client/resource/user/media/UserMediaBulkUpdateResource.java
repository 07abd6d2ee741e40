/*
 * Joins the ids of a user's media items into one comma-separated path segment, then sends one
 * request that moves them all into an album or deletes them all. The constructor builds the path
 * and stores the item count, which move later reads to decide how to parse the response. Errors
 * from the HTTP layer go through mapException, and any other exception goes through
 * createSpecificApiException.
 */
package com.bellazo.api.client.resource.user.media;

import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.core.MediaType;

/**
 * <p>
 * Update a media collection , including move and delete
 * </p>
 */
public class UserMediaBulkUpdateResource extends BaseOAuthResource {
    /**
     * The item count, set once in the constructor; move reads it to tell a list response from a
     * single-object response.
     */
    int mediaSize = 0;

    /**
     * <p>
     * Construct a media collection resource.
     * </p>
     * 
     * @param client
     *            The API client to use when interacting with the resource.
     */
    public UserMediaBulkUpdateResource(Client client, UserIdentifier user, List<Media> mediaCollection) {
        // The base resource starts with an empty path because the joined ids are only known after
        // the super call; updateUri at the end sets the real path.
        super(client,"");
        this.mediaSize = mediaCollection.size();
        StringBuffer concat = new StringBuffer();
        // Ids 5, 9 and 12 give "5,9,12", with no comma after the last id; an empty list gives an
        // empty segment and a count of 0.
        for (int i=0;i<mediaCollection.size();i++){
            concat.append(mediaCollection.get(i).getId());
            if (i<mediaCollection.size()-1)
                concat.append(",");
        }
        super.updateUri("users/" + user.getIdentifier() + "/media/"+concat.toString());
    }

    public List<Media> move(AlbumIdentifier albumIdentifier) {

        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The request body is a single-entry map whose "album" key holds the target album
            // identifier.
            params.put("album", albumIdentifier.getIdentifier());
            List<Media> newAlbums = null;
            // A count of 0 or 1 takes the else branch, which reads one Media and wraps it in a
            // one-element list, so callers always get a list back.
            if (mediaSize > 1)
            {
                 newAlbums = rootResource.type(MediaType.APPLICATION_JSON_TYPE).accept(MediaType.APPLICATION_JSON_TYPE)
                        .put(new GenericType<List<Media>>(){}, params);
            }
            else 
            {
                newAlbums = new ArrayList<Media>();
                Media md = rootResource.type(MediaType.APPLICATION_JSON_TYPE).accept(MediaType.APPLICATION_JSON_TYPE)
                        .put(Media.class, params);
                newAlbums.add(md);
            }
            return newAlbums;
            
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

    public void delete() {
        try {
            rootResource.delete();
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

}
