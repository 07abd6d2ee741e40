/*
 * Plain holder for an original image URL, a cloud image URL, a bucket id and a used name, exposed
 * through matching getters and setters.
 */
package com.bellazo.android.pojo;

public class CloudData {

    private String originalUrlImage,cloudUrlImage,bucketId,usedName;

    /**
     * Every field starts as an empty string, so getters return non-null text until a setter stores
     * null.
     */
    public CloudData() {
        originalUrlImage="";
        cloudUrlImage = "";
        bucketId = "";
        usedName= "";
    }

    public String getOriginalUrlImage() {
        return originalUrlImage;
    }

    public void setOriginalUrlImage(String originalUrlImage) {
        this.originalUrlImage = originalUrlImage;
    }

    public String getCloudUrlImage() {
        return cloudUrlImage;
    }

    public void setCloudUrlImage(String cloudUrlImage) {
        this.cloudUrlImage = cloudUrlImage;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getUsedName() {
        return usedName;
    }

    public void setUsedName(String usedName) {
        this.usedName = usedName;
    }
}
