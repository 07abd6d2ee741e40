/*
 * Holds a Facebook album's id, cover photo id, name, photo count and picture. Every field is set
 * through the constructor or plain setters.
 */
package print.io.beans;

public class FacebookAlbum {
    private String coverPhotoId;
    private String id;
    private String name;
    private int photosCount;
    /**
     * Stays null unless setPicture is called. The constructor does not take it.
     */
    private String picture;

    /**
     * picture is not a constructor argument, so it stays null until setPicture is called.
     */
    public FacebookAlbum(String id, String coverPhotoId, String name, int photosCount) {
        super();
        this.id = id;
        this.coverPhotoId = coverPhotoId;
        this.name = name;
        this.photosCount = photosCount;
    }

    public String getCoverPhotoId() {
        return coverPhotoId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public String getPicture() {
        return picture;
    }

    public void setCoverPhotoId(String coverPhotoId) {
        this.coverPhotoId = coverPhotoId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }


    

}
