package print.io.beans;

/** Stand-in for the print-shop SDK's FacebookPhoto bean (outside code, not served): a photo of a Facebook album. */
public class FacebookPhoto extends IPhotoData {
    private final String thumbnailUrl;
    private final int width;
    private final int height;

    public FacebookPhoto(String imageUrl, String thumbnailUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.height = height;
    }

    public String getThumbnailUrl() { return thumbnailUrl; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
