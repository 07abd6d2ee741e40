/*
 * Plain holder for one image's thumbnail URL, main URL, id, a PIOImage string and an ad flag.
 */
package com.bellazo.android.pojo;

public class PBImage {

    private String imageThumbUrl,imageMainUrl,image_id,PIOImage;
    private boolean isAd;

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    /**
     * image_id is not assigned here, so getImage_id returns null until setImage_id is called; isAd
     * starts false by Java default, while the other strings start empty.
     */
    public PBImage() {
        imageThumbUrl = "";
        imageMainUrl="";
        PIOImage = "";
    }

    public String getPIOImage() {
        return PIOImage;
    }

    public void setPIOImage(String PIOImage) {
        this.PIOImage = PIOImage;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public String getImageMainUrl() {
        return imageMainUrl;
    }

    public void setImageMainUrl(String imageMainUrl) {
        this.imageMainUrl = imageMainUrl;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }
}
