package print.io.beans;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONException;
import org.json.JSONObject;
import print.io.piopublic.PhotoData;

/**
 * Stand-in for the print-shop SDK's GenericPhoto bean (outside code, not served): a chosen photo
 * from any photo source: its URLs, size, the source's service id and its place in the choice.
 * Equal by image URL; its unique id names its cached file.
 */
public class GenericPhoto extends PhotoData implements Parcelable {
    public static final Parcelable.Creator<GenericPhoto> CREATOR = new Parcelable.Creator<GenericPhoto>() {
        public GenericPhoto createFromParcel(Parcel in) { return new GenericPhoto(JsonBean.parse(in.readString())); }
        public GenericPhoto[] newArray(int size) { return new GenericPhoto[size]; }
    };

    private int service;
    private int originalWidth;
    private int originalHeight;
    private String localThumbnailUrl;

    public GenericPhoto(String imageUrl, String thumbnailUrl, int width, int height, int service, int index) {
        super(imageUrl, thumbnailUrl, width, height);
        this.service = service;
        originalWidth = width;
        originalHeight = height;
        indexOfPhoto = index;
        selected = true;
    }

    /** forceSelected: a photo the host app passed in, which stays selected. */
    public GenericPhoto(String imageUrl, String thumbnailUrl, int width, int height, boolean forceSelected, int service, int index) {
        this(imageUrl, thumbnailUrl, width, height, service, index);
        setForceSelected(forceSelected);
    }

    public GenericPhoto(PhotoData data, int service, int index) {
        this(data.getImageUrl(), data.getThumbnailUrl(), data.getWidth(), data.getHeight(), service, index);
    }

    public GenericPhoto(JSONObject json) {
        this(json.optString("ImageUrl", null), json.optString("ThumbnailUrl", null), json.optInt("Width"), json.optInt("Height"),
                json.optInt("Service"), json.optInt("Index", -1));
        originalWidth = json.optInt("OriginalWidth", originalWidth);
        originalHeight = json.optInt("OriginalHeight", originalHeight);
        localThumbnailUrl = json.optString("LocalThumbnailUrl", null);
        forceSelected = json.optBoolean("ForceSelected");
        selected = json.optBoolean("Selected", true);
    }

    public int getId() { return getUniqueId(); }
    public int getUniqueId() { return imageUrl == null ? 0 : imageUrl.hashCode() & 0x7fffffff; }
    public int getService() { return service; }
    public int getOriginalWidth() { return originalWidth; }
    public int getOriginalHeight() { return originalHeight; }
    public String getLocalThumbnailUrl() { return localThumbnailUrl; }
    public void setLocalThumbnailUrl(String url) { localThumbnailUrl = url; }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("ImageUrl", imageUrl).put("ThumbnailUrl", thumbnailUrl).put("Width", width)
                    .put("Height", height).put("OriginalWidth", originalWidth).put("OriginalHeight", originalHeight)
                    .put("Service", service).put("Index", indexOfPhoto).put("LocalThumbnailUrl", localThumbnailUrl)
                    .put("ForceSelected", forceSelected).put("Selected", selected);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GenericPhoto && imageUrl != null && imageUrl.equals(((GenericPhoto) o).imageUrl);
    }

    @Override
    public int hashCode() { return getUniqueId(); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
    }
}
