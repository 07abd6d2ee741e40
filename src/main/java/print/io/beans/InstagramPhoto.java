/*
 * Parses one Instagram media JSON object into a selectable photo. The id comes from the top level,
 * and the thumbnail and full image come from the nested images object. Any missing level leaves
 * the related fields null or 0.
 */
package print.io.beans;

import org.json.JSONObject;

public class InstagramPhoto extends IPhotoData {

    private String id;
    private String thumbnailUrl;
    private int width;
    private int height;

    /**
     * Parses the Instagram photo object
     * @param jsonObject the json photo object
     */
    public InstagramPhoto(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optString("id");

            JSONObject imgs = jsonObject.optJSONObject("images");
            if (imgs != null) {
                // The thumbnail entry supplies only its URL. Its size is not kept.
                JSONObject thumbnailObj = imgs.optJSONObject("thumbnail");

                if (thumbnailObj != null) {
                    thumbnailUrl = thumbnailObj.optString("url");
                }

                // The standard-resolution entry gives imageUrl and the only width and height this
                // class records.
                JSONObject standardResObj = imgs.optJSONObject("standard_resolution");
                if (standardResObj != null) {
                    imageUrl = standardResObj.optString("url");
                    width = standardResObj.optInt("width");
                    height = standardResObj.optInt("height");
                }
            }
        }
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
