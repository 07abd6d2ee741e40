/*
 * Parses a Picasa album feed entry into its title, id, photo count and a thumbnail URL. Values sit
 * inside wrapper objects whose text is under "$t". Any missing wrapper leaves its field null or 0.
 */
package print.io.beans;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicasaAlbum {

    private String id;
    private int photosCount;
    private String thumbnailUrl;
    private String title;

    public PicasaAlbum(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The title is an object whose text is under "$t", not a plain string.
            JSONObject node = jsonObject.optJSONObject("title");
            if (node != null) {
                title = node.optString("$t");
            }

            // The id and photo count live under the "gphoto$" keys, each wrapping its value in
            // "$t".
            JSONObject idWrapper = jsonObject.optJSONObject("gphoto$id");
            if (idWrapper != null) {
                id = idWrapper.optString("$t");
            }

            JSONObject numPhotosWrapper = jsonObject.optJSONObject("gphoto$numphotos");
            if (numPhotosWrapper != null) {
                photosCount = numPhotosWrapper.optInt("$t");
            }

            // Thumnail is defined inside the "media$group" optJSONArray object
            JSONObject mediaGroup = jsonObject.optJSONObject("media$group");
            if (mediaGroup != null) {
                JSONArray thumnails = mediaGroup.optJSONArray("media$thumbnail");
                if (thumnails != null) {
                    // The first listed thumbnail is used. On an empty array optJSONObject(0)
                    // returns null and thumbnailUrl stays null.
                    node = thumnails.optJSONObject(0);
                    if (node != null) {
                        thumbnailUrl = node.optString("url");
                    }
                }
            }

        }
    }

    public String getId() {
        return id;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
