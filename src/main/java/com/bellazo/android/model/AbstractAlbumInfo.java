/*
 * Read-only album fields with no setters, so their values arrive through the copy the class
 * comment describes; each subclass fixes its own observed type T.
 */
package com.bellazo.android.model;

import com.bellazo.android.type.AlbumPrivacyMode;

/**
 * The album fields shared by AlbumInfo and SharedAlbumInfo, as getAllAlbums returns them. The
 * repositories fill them by copying the GraphQL result field by field (GsonUtil), so the field
 * names are the query's.
 */
public abstract class AbstractAlbumInfo<T> extends AbstractResourceModelObject<T> {

    private String id;
    /**
     * Stays 0 when the copied result carries no count.
     */
    private int imageCount;
    private String parentAlbumId;
    private AlbumPrivacyMode privacyMode;
    private String title;

    public String getId() {
        return id;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getParentAlbumId() {
        return parentAlbumId;
    }

    public AlbumPrivacyMode getPrivacyMode() {
        return privacyMode;
    }

    public String getTitle() {
        return title;
    }
}
