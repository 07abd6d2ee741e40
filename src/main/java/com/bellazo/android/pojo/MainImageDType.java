/*
 * Plain holder for a header name, an image URL and a cloud flag, with getters and setters.
 */
package com.bellazo.android.pojo;

public class MainImageDType {

    /**
     * isInCloud is kept as text rather than a boolean, so callers compare strings.
     */
    String headerName,imageURL,isInCloud;

    public String getIsInCloud() {
        return isInCloud;
    }

    public void setIsInCloud(String isInCloud) {
        this.isInCloud = isInCloud;
    }

    public MainImageDType() {
        headerName="";
        imageURL="";
        isInCloud="";

    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
