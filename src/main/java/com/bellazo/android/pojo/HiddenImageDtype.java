/*
 * Plain holder pairing a trash URL with a main URL for one image.
 */
package com.bellazo.android.pojo;

public class HiddenImageDtype {

    private String imageTrashUrl,imageMainUrl;

    /**
     * Both URLs start as empty strings rather than null.
     */
    public HiddenImageDtype() {
        imageTrashUrl = "";
        imageMainUrl="";
    }

    public String getImageTrashUrl() {
        return imageTrashUrl;
    }

    public void setImageTrashUrl(String imageTrashUrl) {
        this.imageTrashUrl = imageTrashUrl;
    }

    public String getImageMainUrl() {
        return imageMainUrl;
    }

    public void setImageMainUrl(String imageMainUrl) {
        this.imageMainUrl = imageMainUrl;
    }
}
