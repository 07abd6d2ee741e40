/*
 * Wraps one list that JSON may carry under albums, media or categories. All three property pairs
 * read and write the same data field, so whichever key is present fills it.
 */
package com.bellazo.api.client.model.generic;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GenericTypeDataList<T> {

    private List<T> data;

    /**
     * JsonIgnore keeps the list from also being written under a data key; the three annotated
     * getters still expose it.
     */
    @JsonIgnore
    public List<T> getData() {
        return this.data;
    }

    @JsonProperty("albums")
    public List<T> getAlbums() {
        return this.data;
    }

    @JsonProperty("albums")
    public void setAlbums(List<T> list) {
        this.data = list;
    }

    @JsonProperty("media")
    public List<T> getMedia() {
        return this.data;
    }

    @JsonProperty("media")
    public void setMedia(List<T> list) {
        this.data = list;
    }

    @JsonProperty("categories")
    public List<T> getCategories() {
        return this.data;
    }

    @JsonProperty("categories")
    public void setCategories(List<T> list) {
        this.data = list;
    }
}
