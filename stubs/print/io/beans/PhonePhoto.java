package print.io.beans;

/** Stand-in for the print-shop SDK's PhonePhoto bean (outside code, not served): a photo on the phone; its image URL is the file's path. */
public class PhonePhoto extends IPhotoData {
    private final int width;
    private final int height;

    public PhonePhoto(String path, int width, int height) {
        this.imageUrl = path;
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
