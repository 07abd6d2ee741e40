/*
 * A Photobucket photo with separate id, thumbnail, file and image URLs. It is built directly or
 * converted from a JSON string through ObjectStringifier.
 */
package print.io.beans;

import unnamed.ObjectStringifier;
import unnamed.StringifierException;

public class PhotobucketPhoto extends IPhotoData {

    private String id;
    private String thumbnailUrl;
    private String fileUrl;

    /**
     * fileUrl and the inherited imageUrl are kept as separate values. Neither is derived from the
     * other.
     */
    public PhotobucketPhoto(String id, String thumbnailUrl, String fileUrl, String imageUrl) {
        super();
        this.id = id;
        this.thumbnailUrl = thumbnailUrl;
        this.fileUrl = fileUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * A StringifierException is swallowed and null is returned, so callers must check the result.
     */
    public static PhotobucketPhoto fromJson(String jsonStr) {
        PhotobucketPhoto result = null;
        try {
            ObjectStringifier os = new ObjectStringifier();
            result = os.fromJson(jsonStr, PhotobucketPhoto.class);
        } catch (StringifierException e) {
        }

        return result;
    }

    public String getFileUrl() {
        return fileUrl;
    }


    public String getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
