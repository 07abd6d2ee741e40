/*
 * Lists an album's media with JSON GETs on a path built once, in the constructor, from the owner's
 * identifier and the album's identifier. Both get methods read the reply into a
 * GenericTypeDataList and return its media list; the second adds query parameters. Error statuses
 * go through mapException and every other failure through createSpecificApiException, so callers
 * only ever see ApiException.
 */
package com.bellazo.api.client.resource.album.media;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.generic.GenericTypeDataList;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * The media of one album: users/{owner}/albums/{id}/media, a {"media":[...]} reply.
 */
public class AlbumMediasResource extends BaseOAuthResource {

    public AlbumMediasResource(Client client, AlbumIdentifier album) {
        // The path is fixed at construction, so a different album needs a new resource.
        super(client, "users/" + album.getOwner().getIdentifier() + "/albums/" + album.getIdentifier() + "/media");
    }

    public List<Media> get() throws ApiException {
        try {
            // The anonymous GenericType subclass keeps the generic argument, Media, available at
            // runtime, which a plain class literal would lose; Jackson needs it to type the list
            // elements.
            GenericTypeDataList<Media> data = rootResource.accept(MediaType.APPLICATION_JSON_TYPE).get(
                    new GenericType<GenericTypeDataList<Media>>() {
            });
            return data.getMedia();
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

    public List<Media> get(MultivaluedMap<String, String> queryParameters) throws ApiException {
        try {
            // queryParams returns a new WebResource, so rootResource itself keeps no parameters
            // between calls.
            GenericTypeDataList<Media> data = rootResource.queryParams(queryParameters).accept(MediaType.APPLICATION_JSON_TYPE).get(
                    new GenericType<GenericTypeDataList<Media>>() {
            });
            return data.getMedia();
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }
}
