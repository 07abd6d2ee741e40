/*
 * Builds thumbnail and large-image URLs for a Flickr photo from its farm, server, id and secret
 * fields. width and height are never read from JSON and change only through setters.
 */
package print.io.beans;

import org.json.JSONObject;

public class FlickrPhoto extends IPhotoData  {

    private String thumbnailUrl;
    private int width;
    private int height;

    public FlickrPhoto(JSONObject jsonObject) {
        if (jsonObject != null) {
            // base URL from farm, server, id and secret; the size suffix is appended below
            String baseUrl= String.format("http://farm%s.staticflickr.com/%s/%s_%s_",
                    jsonObject.optString("farm"), jsonObject.optString("server"),
                    jsonObject.optString("id"), jsonObject.optString("secret"));
            thumbnailUrl = baseUrl + "t.jpg";
            imageUrl = baseUrl + "b.jpg";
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
