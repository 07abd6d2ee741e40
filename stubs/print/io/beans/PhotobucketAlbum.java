package print.io.beans;

/** Stand-in for the print-shop SDK's PhotobucketAlbum bean (outside code, not served): an album of the photo service's account. */
public class PhotobucketAlbum {
    private final String id;
    private final String name;

    public PhotobucketAlbum(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }
    public String getName() { return name; }
}
