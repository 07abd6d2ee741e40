/*
 * Plain holder for an image entry or folder, with preview image, path and main image strings plus
 * a folder flag.
 */
package com.bellazo.android.pojo;

public class DBoxDType {

    String previewImage,dBoxPath;
    String mainImage;

    boolean isFolder;

    /**
     * A new instance has empty strings and isFolder false, so it reads as a non-folder entry.
     */
    public DBoxDType() {

        previewImage = "";
        dBoxPath = "";
        mainImage = "";
        isFolder = false;

    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getdBoxPath() {
        return dBoxPath;
    }

    public void setdBoxPath(String dBoxPath) {
        this.dBoxPath = dBoxPath;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public void setIsFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }
}
