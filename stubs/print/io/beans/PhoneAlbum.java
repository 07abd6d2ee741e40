package print.io.beans;

/** Stand-in for the print-shop SDK's PhoneAlbum bean (outside code, not served): a folder (MediaStore bucket) of the phone's photos. */
public class PhoneAlbum {
    private String id;
    private String title;
    private String thumbnailUrl;
    private int count = 1;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /** The file path of its first photo. */
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public int getCount() { return count; }
    public void incCount() { count++; }
}
