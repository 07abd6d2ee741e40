package print.io.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Picasa album parsed from a feed entry in which each value is wrapped in an object under the
 * "$t" key.
 */
public class PicasaAlbum {

    private String id;
    private int photosCount;
    private String thumbnailUrl;
    private String title;

    /**
     * A field is set only when its wrapper object is present. Otherwise it stays null or 0.
     */
    public PicasaAlbum(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject obj = jsonObject.optJSONObject("title");
            if (obj != null) {
                title = obj.optString("$t");
            }

            JSONObject obj1 = jsonObject.optJSONObject("gphoto$id");
            if (obj1 != null) {
                id = obj1.optString("$t");
            }

            JSONObject obj2 = jsonObject.optJSONObject("gphoto$numphotos");
            if (obj2 != null) {
                photosCount = obj2.optInt("$t");
            }

            // Thumnail is defined inside the "media$group" optJSONArray object
            JSONObject obj3 = jsonObject.optJSONObject("media$group");
            if (obj3 != null) {
                JSONArray thumnails = obj3.optJSONArray("media$thumbnail");
                if (thumnails != null) {
                    // Uses the first thumbnail. An empty array leaves thumbnailUrl null.
                    obj = thumnails.optJSONObject(0);
                    if (obj != null) {
                        thumbnailUrl = obj.optString("url");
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
