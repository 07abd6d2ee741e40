package com.bellazo.android;

/** The photos of one vault album (extra "album_name"); its grid tells it of its selection mode and count, as AlbumDetailsActivity's does. */
public class VaultAlbumDetails extends AlbumDetailsActivity {
}
