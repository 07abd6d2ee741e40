/*
 * Parses a Picasa photo feed entry into image URL, size and thumbnail. Width and height come from
 * "$t" wrapper objects. Missing nodes leave the related fields null or 0.
 */
package print.io.beans;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicasaPhoto extends IPhotoData  {

    private String thumbnailUrl;
    private int width;
    private int height;

    /**
     * Parses the Picasa photo object
     *
     * @param jsonObject the json photo object
     */
    public PicasaPhoto(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Each gphoto size value is an object holding the number under "$t".
            JSONObject node = jsonObject.optJSONObject("gphoto$width");
            if (node != null) {
                width = node.optInt("$t");
            }
            node = jsonObject.optJSONObject("gphoto$height");
            if (node != null) {
                height = node.optInt("$t");
            }
            // The full image URL is the "src" of the content object.
            node = jsonObject.optJSONObject("content");
            if (node != null) {
                imageUrl = node.optString("src");
            }

            // Thumnail is defined inside the "media$group" optJSONArray object
            JSONObject mediaGroup = jsonObject.optJSONObject("media$group");
            if (mediaGroup != null) {
                JSONArray thumnails = mediaGroup.optJSONArray("media$thumbnail");
                if (thumnails != null) {
                    // Unlike PicasaAlbum, the last listed thumbnail is taken. For an empty array
                    // the index is -1, optJSONObject returns null, and thumbnailUrl stays null.
                    node = thumnails.optJSONObject(thumnails.length() - 1);
                    if (node != null) {
                        thumbnailUrl = node.optString("url");
                    }
                }
            }

        }
    }

    public int getHeight() {
        return height;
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

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
