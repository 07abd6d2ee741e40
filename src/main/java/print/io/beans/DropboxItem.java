/*
 * Describes a Dropbox file or folder entry as a selectable photo source. The JSON constructor
 * builds its thumbnail and content URLs from the entry's path. Selection state and imageUrl come
 * from IPhotoData. width and height come only from the full constructor or setters.
 */
package print.io.beans;

import org.json.JSONObject;

public class DropboxItem extends IPhotoData {


    private boolean isDir;
    private boolean thumbExists;
    private String path;
    private String thumbnailUrl;
    private int width;
    private int height;


    /**
     * A null JSON object leaves every field at its default, including a null imageUrl.
     */
    public DropboxItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            isDir = jsonObject.optBoolean("is_dir");
            thumbExists = jsonObject.optBoolean("thumb_exists");
            path = jsonObject.optString("path");

            if (path != null) {
                // Only spaces and square brackets are percent-encoded. For example, "/My
                // Pics/a[1].jpg" becomes "/My%20Pics/a%5B1%5D.jpg", and other characters pass
                // through unchanged.
                String posixPath = path.replace(" ", "%20")
                                       .replace("[", "%5B")
                                       .replace("]", "%5D");
                thumbnailUrl = String.format("https://api-content.dropbox.com/1/thumbnails/dropbox%s?size=m", posixPath);
                // Folders point imageUrl at the metadata endpoint, which lists their contents.
                // Files point it at the file-content endpoint.
                if (isDir) {
                    imageUrl = String.format("https://api.dropbox.com/1/metadata/dropbox%s", posixPath);
                } else {
                    imageUrl = String.format("https://api-content.dropbox.com/1/files/dropbox%s", posixPath);
                }
            }

        }
    }

    /**
     * Sets every field directly, including the inherited imageUrl and selected. No URL is derived
     * from path here.
     */
    public DropboxItem(boolean isDir, boolean thumbExists, String path, String thumbnailUrl, String imageUrl, int width, int height, boolean isSelected) {
        super();
        this.isDir = isDir;
        this.thumbExists = thumbExists;
        this.path = path;
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.selected = isSelected;
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDir() {
        return isDir;
    }

    public boolean isThumbExists() {
        return thumbExists;
    }

    public void setDir(boolean isDir) {
        this.isDir = isDir;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbExists(boolean thumbExists) {
        this.thumbExists = thumbExists;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    
    public void setWidth(int width) {
        this.width = width;
    }
}
