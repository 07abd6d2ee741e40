package print.io.piopublic;

import java.util.List;
import print.io.beans.GenericPhoto;
import print.io.beans.IPhotoData;

/**
 * Stand-in for the print-shop SDK's public PhotoData (outside code, not served): a photo a photo
 * source offers (its image and thumbnail URLs and size), with the selection state of IPhotoData.
 */
public class PhotoData extends IPhotoData {
    protected String thumbnailUrl;
    protected int width;
    protected int height;

    public PhotoData(String imageUrl, String thumbnailUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.height = height;
    }

    public String getThumbnailUrl() { return thumbnailUrl; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }

    public static GenericPhoto findByImageUrl(List<GenericPhoto> photos, String imageUrl) {
        for (GenericPhoto photo : photos) {
            if (photo.getImageUrl() != null && photo.getImageUrl().equals(imageUrl)) return photo;
        }
        return null;
    }
}
