package com.bellazo.android.ui.album;

/**
 * Implemented by activities or fragments that use a pager containing
 * {@link com.bellazo.android.ui.album.imagelist.AlbumImagesFragment} and
 * {@link com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsFragment} to detect
 * when a user selects an album.
 */
public interface AlbumSelectedListener {
    /**
     * Receives the chosen album's id and name. AlbumFragment passes the call up to its parent
     * fragment.
     */
    void onAlbumSelected(String albumId, String albumName);
}
