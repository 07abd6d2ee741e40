/*
 * Keeps AlbumInfo entries in insertion order and answers lookups over them by position, by exact
 * title and for the root album id. getAlbums returns the live internal list, so changes made
 * through it change this collection.
 */
package com.bellazo.android.model;

import android.util.Log;

import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.repository.data.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of AlbumInfo items.
 */
public final class AlbumCollection extends AbstractResourceModelObject<Resource<AlbumCollection>> {

	private static final String LOGTAG = ConfigManager.buildTag(AlbumCollection.class);

	private final List<AlbumInfo> albums = new ArrayList<AlbumInfo>();

	public void add(final AlbumInfo albumInfo) {
		albums.add(albumInfo);
	}
	
	/**
	 * Scans the list and returns the first album whose title equals name exactly, or null when
	 * none matches. An album with a null title throws NullPointerException.
	 */
	public AlbumInfo findByName(final String name) {
		for (final AlbumInfo info : albums) {
			if (info.getTitle().equals(name)) {
				return info;
			}
		}
		return null;
	}
	
	public AlbumInfo get(final int index) {
		return albums.get(index);
	}
	
	public List<AlbumInfo> getAlbums() {
		return albums;
	}

	/**
	 * An album counts as root only when its id equals its own parent id and its title contains
	 * Bucket. Returns the first such id in list order, or null if there is none. For example,
	 * albums a (parent a, title Bucket) and b (parent b, title Bucket) return a and log an error.
	 */
	public String getRootAlbumId() {
		final ArrayList<String> rootIds = new ArrayList<String>(2);
		
		for (AlbumInfo info : albums) {
			String albumId = info.getId();
			
			// An album with a null id throws NullPointerException here.
			if (albumId.equals(info.getParentAlbumId())) {
				String title = info.getTitle();
				if(info.getTitle().contains("Bucket")){
					rootIds.add(albumId);
				}
			}
		}
		
		if (rootIds.isEmpty()) {
			return null;
		} else {
			if (rootIds.size() > 1) {
				Log.e(LOGTAG, "Collection contains more than one root album.");
			}
			
			return rootIds.get(0);
		}
	}
	
	public int size() {
		return albums.size();
	}
}
