/*
 * Static string and tree helpers for album paths. It also fetches the user's whole album tree with
 * one recursive API request and flattens it, rebuilding every album's path from the root.
 */
package com.bellazo.android.utils;

import com.bellazo.android.PbApp;
import com.bellazo.api.service.AlbumStrategy;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;
import com.bellazo.api.service.exception.APIException;

import java.util.ArrayList;
import java.util.List;

/**
 * Album paths: "/" is the user's root album, "/a/b" the album b inside a. Names, parents, joins,
 * and the list of all of a user's albums.
 */
public final class AlbumHelper {

    private AlbumHelper() {
    }

    public static boolean hasParent(String path) {
        // "/" and "a" give false; "/a" and "/a/b" give true.
        return path != null && path.length() > 1 && path.lastIndexOf('/') >= 0;
    }

    /** "/a/b" gives "/a", "/a" gives "/". */
    public static String getParentPath(String path) {
        int slash = path.lastIndexOf('/');
        // A slash at index 0, or none at all, yields the root: "/a" gives "/", and so does "a".
        return slash <= 0 ? "/" : path.substring(0, slash);
    }

    /** The album's own name; the root is called by the username. */
    public static String getName(String path, String username) {
        if (path == null || path.length() == 0 || "/".equals(path)) {
            return username;
        }
        // For "/a/b" this is "b"; a path without any slash comes back whole.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The path of a child album within its parent. */
    public static String getAlbumPath(Album parent, Album child) {
        String parentPath = parent.getPath() == null ? "/" : parent.getPath();
        // Avoids a double slash under the root: parent "/" with child b gives "/b", and parent
        // "/a" gives "/a/b". A parent without a path counts as the root.
        return parentPath.endsWith("/") ? parentPath + child.getName() : parentPath + "/" + child.getName();
    }

    /** Every album of the user, the root first, each before its sub-albums. */
    public static List<Album> fetchAllAlbums(User user) {
        List<Album> result = new ArrayList<Album>();
        Album root = new Album();
        root.setPath("/");
        AlbumStrategy strategy = new AlbumStrategy(user, root);
        strategy.setRecursive(true);
        strategy.setMediaType(AlbumStrategy.MediaType.ALL);
        strategy.setPaging(1, 1);
        try {
            strategy = (AlbumStrategy) PbApp.getApiService().execute(strategy);
            // Flattening starts at "/", whatever path the server put on the returned root.
            collect(strategy.getAlbum(), "/", result);
        } catch (APIException e) {
            // no albums to offer
        }
        // On an API failure nothing has been added, so the caller gets an empty list.
        return result;
    }

    /** Sub-albums come with their path within their parent: each is given its full path. */
    private static void collect(Album album, String path, List<Album> into) {
        // The server-supplied path is overwritten, so the getAlbumPath calls for this album's
        // children see its full path. A root "/" with child a and grandchild b yields "/", "/a"
        // and "/a/b".
        album.setPath(path);
        into.add(album);
        for (Album child : album.getSubalbums()) {
            collect(child, getAlbumPath(album, child), into);
        }
    }
}
